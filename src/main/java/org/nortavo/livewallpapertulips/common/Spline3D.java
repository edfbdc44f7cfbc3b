package org.nortavo.livewallpapertulips.common;

/**
 * A Catmull-Rom curve through its control points. A path whose last point repeats its first is
 * closed: the curve runs smoothly through that point.
 */
public class Spline3D {
	private final Point3D[] mPoints;
	private final boolean mClosed;

	public Spline3D(Point3D... controlPoints) {
		mPoints = controlPoints;
		Point3D first = controlPoints[0];
		Point3D last = controlPoints[controlPoints.length - 1];
		mClosed = controlPoints.length > 2 && first.x == last.x && first.y == last.y && first.z == last.z;
	}

	/**
	 * Returns the point at t in [0, 1]: t = 0 gives the first control point, t = 1 the last, and
	 * each segment between two control points takes an equal share of t.
	 */
	public Point3D getCurrentPoint(double t) {
		int segments = mPoints.length - 1;
		double u = t * segments;
		int i = Math.min((int) u, segments - 1);
		float s = (float) (u - i);
		Point3D p0 = point(i - 1);
		Point3D p1 = mPoints[i];
		Point3D p2 = mPoints[i + 1];
		Point3D p3 = point(i + 2);
		return new Point3D(interpolate(p0.x, p1.x, p2.x, p3.x, s),
				interpolate(p0.y, p1.y, p2.y, p3.y, s),
				interpolate(p0.z, p1.z, p2.z, p3.z, s));
	}

	/**
	 * The control point at index i; beyond the ends an open path repeats its end point and a
	 * closed one continues from its other end.
	 */
	private Point3D point(int i) {
		int last = mPoints.length - 1;
		if (i < 0)
			return mClosed ? mPoints[last - 1] : mPoints[0];
		if (i > last)
			return mClosed ? mPoints[1] : mPoints[last];
		return mPoints[i];
	}

	/**
	 * Catmull-Rom between p1 (s = 0) and p2 (s = 1).
	 */
	private static float interpolate(float p0, float p1, float p2, float p3, float s) {
		return 0.5f * (2 * p1 + (p2 - p0) * s + (2 * p0 - 5 * p1 + 4 * p2 - p3) * s * s
				+ (3 * p1 - p0 - 3 * p2 + p3) * s * s * s);
	}
}
