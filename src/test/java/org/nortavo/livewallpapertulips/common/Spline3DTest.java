/*
 * Builds a spline through four control points and checks that evaluating it at i / 3 returns point
 * i to within 1e-4 on each axis.
 */
package org.nortavo.livewallpapertulips.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Spline3DTest {

	@Test
	public void passesThroughControlPoints() {
		Point3D[] points = {new Point3D(0, 0, 0), new Point3D(10, 5, 2), new Point3D(20, -5, 4), new Point3D(30, 0, 8)};
		Spline3D spline = new Spline3D(points);
		for (int i = 0; i < points.length; i++) {
			// Four points make three spans, so 0, 1/3, 2/3 and 1 fall on the points.
			Point3D p = spline.getCurrentPoint(i / 3.0);
			assertEquals(points[i].x, p.x, 1e-4f);
			assertEquals(points[i].y, p.y, 1e-4f);
			assertEquals(points[i].z, p.z, 1e-4f);
		}
	}
}
