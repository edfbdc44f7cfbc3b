package org.nortavo.livewallpaperguns;

import org.nortavo.livewallpapertulips.common.Point3D;
import org.nortavo.livewallpapertulips.common.Spline3D;

/**
 * The camera paths around the weapons lying on the table at the origin (Z up): a closed circle
 * for the circular camera and a few shorter passes for the cinematic one, each for rifles and,
 * a little wider and higher, for the standing long guns (minigun type). Each path is given as
 * x, y, z triples of camera points and of look-at points.
 */
public class Splines {

	private static final CameraPath RIFLE_CIRCLE = path(false,
			new float[] {140, 0, 150,  99, 99, 150,  0, 140, 150,  -99, 99, 150,  -140, 0, 150,
					-99, -99, 150,  0, -140, 150,  99, -99, 150,  140, 0, 150},
			new float[] {0, 0, 0,  0, 0, 0});

	private static final CameraPath MINIGUN_CIRCLE = path(false,
			new float[] {165, 0, 170,  117, 117, 170,  0, 165, 170,  -117, 117, 170,  -165, 0, 170,
					-117, -117, 170,  0, -165, 170,  117, -117, 170,  165, 0, 170},
			new float[] {0, 0, 15,  0, 0, 15});

	private static final CameraPath[] RIFLE_PARTS = {
			// low pass along the near side
			path(false, new float[] {-130, -100, 50,  0, -115, 45,  130, -100, 50},
					new float[] {-50, 0, 0,  0, 0, 0,  50, 0, 0}),
			// high diagonal pass over the far side
			path(false, new float[] {-110, 90, 160,  -10, 120, 140,  100, 100, 150},
					new float[] {-20, 10, 0,  0, 0, 0,  20, -10, 0}),
			// rising pass in front of the muzzles
			path(false, new float[] {150, -40, 40,  140, 20, 90,  120, 60, 150},
					new float[] {20, 0, 5,  0, 0, 0,  -10, 0, 0}),
			// arc behind the stocks, run backwards
			path(true, new float[] {-120, -80, 120,  -140, 0, 100,  -120, 80, 120},
					new float[] {0, 0, 0,  -10, 0, 0,  0, 0, 0}),
	};

	private static final CameraPath[] MINIGUN_PARTS = {
			path(false, new float[] {-155, -120, 65,  0, -140, 60,  155, -120, 65},
					new float[] {-60, 0, 15,  0, 0, 15,  60, 0, 15}),
			path(false, new float[] {-130, 110, 175,  -10, 145, 155,  120, 120, 165},
					new float[] {-25, 10, 15,  0, 0, 15,  25, -10, 15}),
			path(false, new float[] {180, -50, 55,  170, 25, 105,  145, 70, 165},
					new float[] {25, 0, 20,  0, 0, 15,  -10, 0, 15}),
			path(true, new float[] {-145, -95, 135,  -170, 0, 115,  -145, 95, 135},
					new float[] {0, 0, 15,  -10, 0, 15,  0, 0, 15}),
	};

	public static CameraPath getPathRifleCircle() {
		return RIFLE_CIRCLE;
	}

	public static CameraPath getPathMinigunCircle() {
		return MINIGUN_CIRCLE;
	}

	public static CameraPath[] getPathsRifleParts() {
		return RIFLE_PARTS;
	}

	public static CameraPath[] getPathsMinigunParts() {
		return MINIGUN_PARTS;
	}

	/** Builds a path from x, y, z triples of camera and look-at points. */
	private static CameraPath path(boolean flipped, float[] camera, float[] lookat) {
		CameraPath path = new CameraPath();
		path.setCameraSpline(spline(camera));
		path.setLookatSpline(spline(lookat));
		path.setFlipped(flipped);
		return path;
	}

	private static Spline3D spline(float[] xyz) {
		Point3D[] points = new Point3D[xyz.length / 3];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point3D(xyz[i * 3], xyz[i * 3 + 1], xyz[i * 3 + 2]);
		}
		return new Spline3D(points);
	}
}
