/*
 * Builds a real GunsRenderer through Recorder, which logs every model handed to bindBuffers and
 * exposes the camera, so tests can read eye positions and draw order without a GL context. Each
 * test first stores a rifle type and pose with renderer(), which writes them before the renderer
 * is built. The shadow test rebuilds the merged shadow by hand and compares it channel by channel.
 * The camera tests invert the view matrix to get the eye point. The vignette test compares the
 * bound-model lists of two frames.
 */
package org.nortavo.livewallpaperguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.Matrix;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.nortavo.livewallpapertulips.common.FullModel;
import org.nortavo.livewallpapertulips.common.IWallpaper;
import org.nortavo.livewallpapertulips.common.Point3D;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * GunsRenderer's use of the catalog: merged pose shadows, the camera paths, and the vignette.
 * Native graphics, so bitmaps hold real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogRendererTest {

	/** Records the models bound and reaches BaseRenderer's camera state. */
	static class Recorder extends GunsRenderer {
		/**
		 * Models in the order bindBuffers received them, kept across frames until a test clears
		 * the list.
		 */
		final List<FullModel> bound = new ArrayList<FullModel>();

		Recorder(Context c) {
			// The proxy answers getContext with c and every other IWallpaper method, getModelTest
			// included, with null.
			super(c, (IWallpaper) Proxy.newProxyInstance(IWallpaper.class.getClassLoader(),
					new Class<?>[] {IWallpaper.class}, (proxy, m, args) -> m.getName().equals("getContext") ? c : null));
		}

		@Override protected void bindBuffers(FullModel model) {
			bound.add(model);
			// Records first and still delegates, so the frame is drawn as usual.
			super.bindBuffers(model);
		}

		/** The camera position positionCamera sets for the given yaw. */
		float[] camera(float yaw) {
			// positionCamera may rewrite angleYaw (cinematic mode does), so yaw() reads back what
			// it left.
			angleYaw = yaw;
			positionCamera();
			float[] inv = new float[16];
			// The inverse of the view matrix maps camera to world; in column-major layout elements
			// 12 to 14 are its translation, the eye position.
			Matrix.invertM(inv, 0, mVMatrix, 0);
			return new float[] {inv[12], inv[13], inv[14]};
		}

		float yaw() {
			return angleYaw;
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();

	private Recorder renderer(String rifle) {
		app.getSharedPreferences(Prefs.PREFERENCES, 0).edit()
				.putString("rifle_type", rifle).putString("rifle_pose", rifle).commit();
		return new Recorder(app);
	}

	@Test public void uncompressedShadowMergesVisibleInternalAttachments() throws Exception {
		Recorder r = renderer("scar");
		Weapon scar = SceneWeapons.getRifle();
		WeaponPose pose = scar.getPose("scar");
		WeaponAttachment scope = pose.getAttachments().stream().filter(a -> a.getName().equals("scope2")).findFirst().get();

		int[] all = mergedShadow(r, scar, pose);
		// Hiding scope2 must change the merged pixels. The flag and the cached shadow are reset
		// afterwards because the catalog is static and shared with other tests.
		scope.setVisible(false);
		int[] withoutScope = mergedShadow(r, scar, pose);
		scope.setVisible(true);
		scar.setCombinedShadow(null);
		assertFalse(Arrays.equals(all, withoutScope));
	}

	/** Lets the renderer merge the pose's shadow and checks it against SCREEN done by hand. */
	private int[] mergedShadow(Recorder r, Weapon weapon, WeaponPose pose) throws Exception {
		int[] expected = pixels("scar_shadow.png");
		for (WeaponAttachment a : pose.getAttachments()) {
			if (a.isVisible() && !a.isExternal()) {
				int[] over = pixels(a.getShadowTexture());
				for (int i = 0; i < expected.length; i++) {
					int c = 0;
					// s = 0, 8 and 16 cover blue, green and red; alpha is never compared. Shift
					// binds looser than minus, so the whole screen value is shifted. Example: x =
					// y = 128 gives 127 * 127 / 255 = 63, so 255 - 63 = 192.
					for (int s = 0; s <= 16; s += 8) {
						int x = expected[i] >> s & 255, y = over[i] >> s & 255;
						c |= 255 - (255 - x) * (255 - y) / 255 << s;
					}
					expected[i] = c;
				}
			}
		}
		// Without clearing, getCombinedShadowTextureID could reuse an earlier merge.
		weapon.setCombinedShadow(null);
		r.getCombinedShadowTextureID(weapon, pose);
		int[] merged = pixels(weapon.getCombinedShadow());
		for (int i = 0; i < merged.length; i++) {
			for (int s = 0; s <= 16; s += 8) {
				// Each channel may differ by up to 3 from the hand-computed value.
				assertEquals("pixel " + i, expected[i] >> s & 255, merged[i] >> s & 255, 3);
			}
		}
		return merged;
	}

	private int[] pixels(String shadowTexture) throws Exception {
		// Only the textures/scar folder is read, so this helper fits scar shadows only.
		try (InputStream in = app.getAssets().open("textures/scar/" + shadowTexture)) {
			return pixels(BitmapFactory.decodeStream(in));
		}
	}

	private static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	@Test public void circularCameraMovesAlongTheCircleAsYawTurns() {
		Recorder r = renderer("scar");
		float[] start = r.camera(0);
		float radius = (float) Math.hypot(start[0], start[1]);
		double azimuth = Math.atan2(start[1], start[0]);
		double step = 0;
		for (int yaw = 30; yaw < 360; yaw += 30) {
			float[] c = r.camera(yaw);
			assertEquals(radius, Math.hypot(c[0], c[1]), radius * 0.02);
			assertEquals(start[2], c[2], 1);
			// the same 30 degree step each time, in one direction
			double a = Math.atan2(c[1], c[0]), d = Math.IEEEremainder(a - azimuth, 2 * Math.PI);
			step = step == 0 ? d : step;
			assertEquals(step, d, 0.05);
			assertEquals(Math.PI / 6, Math.abs(d), 0.05);
			azimuth = a;
		}
		// A yaw of -0.01 lies just short of a full turn, so the camera must come back next to its
		// start.
		float[] end = r.camera(-0.01f);
		assertEquals(start[0], end[0], 0.5f);
		assertEquals(start[1], end[1], 0.5f);
		// the standing long guns are framed from further out
		float[] minigun = renderer("mg36").camera(0);
		assertTrue(Math.hypot(minigun[0], minigun[1]) > radius);
	}

	@Test public void cinematicCameraPicksANewPassWhenTLeavesTheWindow() {
		Recorder r = renderer("scar");
		r.setCameraMode(CameraMode.Cinematic);
		// The asserted yaws match t = yaw / 360: 10.8 / 360 = 0.03 and 180 / 360 = 0.5.
		r.changeSpeed(-1);
		CameraPath[] paths = Splines.getPathsRifleParts();
		Set<Integer> picked = new HashSet<Integer>();
		for (int i = 0; i < 20; i++) {
			float[] c = r.camera(0);
			assertEquals(10.8f, r.yaw(), 0.001f);
			// t = 0 is outside the window: a pass is picked and the camera starts on it at t = 0.03
			int pass = passAt(paths, c, 0.03);
			assertTrue(pass >= 0);
			picked.add(pass);
			// inside the window the pass is kept
			assertEquals(pass, passAt(paths, r.camera(180), 0.5));
			assertEquals(180f, r.yaw(), 0);
		}
		// Over 20 restarts, more than one pass must have been picked.
		assertTrue(picked.size() > 1);
	}

	/** The index of the pass whose camera is at c at t (run backwards when flipped), or -1. */
	private static int passAt(CameraPath[] paths, float[] c, double t) {
		for (int i = 0; i < paths.length; i++) {
			// Flipped passes are sampled at 1 - t. A pass matches when the summed axis distances
			// are below 0.1, and the first match wins.
			Point3D p = paths[i].getCameraSpline().getCurrentPoint(paths[i].isFlipped() ? 1 - t : t);
			if (Math.abs(p.x - c[0]) + Math.abs(p.y - c[1]) + Math.abs(p.z - c[2]) < 0.1) return i;
		}
		return -1;
	}

	@Test public void vignetteSettingDrawsTheVignetteOverTheScene() throws Exception {
		Recorder r = renderer("scar");
		r.setTableTexture(Prefs.OPT_TABLE_DEF);
		r.setSkyTexture(Prefs.OPT_SKY_DEF);
		r.onSurfaceCreated(null, null);
		r.onSurfaceChanged(null, 1080, 1920);
		r.onDrawFrame(null);
		List<FullModel> on = new ArrayList<FullModel>(r.bound);
		r.bound.clear();
		r.setDrawVignette(false);
		Thread.sleep(50);
		r.onDrawFrame(null);

		// fmVignette is private to GunsRenderer, so it is read by reflection.
		Object vignette = EngineHost.field(GunsRenderer.class, "fmVignette", r);
		assertFalse(r.bound.contains(vignette));
		// The second frame must bind the same models as the first minus its last one, and that
		// last one is the vignette, so the vignette is drawn after everything else.
		assertEquals(r.bound, on.subList(0, on.size() - 1));
		assertSame(vignette, on.get(on.size() - 1));
	}
}
