/*
 * Starts the wallpaper engine through EngineHost on a 480 x 800 surface, waits for its renderer's
 * first frames, then checks the work done on the GL thread. Stored pistol choices become a loaded
 * pose with model indices and shadow data. A preference committed while the engine runs changes
 * the renderer's dust flag as read from the GL thread. Dust rotation advances in step with real
 * elapsed time. After each test, the engine that test started is stopped.
 */
package org.nortavo.livewallpaperguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine Wallpaper creates draws GunsRenderer on its GL thread and hands it preference changes
 * there.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {
	private Wallpaper.GunsEngine engine;

	@After
	public void stop() {
		// The engine stays null when a test fails before EngineHost.start returns, so there is
		// nothing to stop.
		if (engine != null)
			EngineHost.stop(engine);
	}

	@Test
	public void rendersStoredWeaponsOnGlThread() {
		// Committed before the engine starts, so the choices are already stored when its first
		// frames are drawn.
		prefs().edit().putString("pistol_type", "glock").putString("pistol_pose", "glocknormal").commit();
		engine = EngineHost.start(480, 800);
		EngineHost.awaitFrames(EngineHost.renderer(engine), 3, 20000);

		WeaponPose pose = SceneWeapons.getPistolPose();
		assertEquals("glocknormal", pose.getName());
		// A positive index count shows that the pose's model data was read, not just its name.
		assertTrue(pose.getParts().get(0).getModel().getNumIndeces() > 0);
		assertTrue(pose.getShadow().getBuffer().capacity() > 0);
	}

	@Test
	public void preferenceChangeReachesRendererOnGlThread() throws Exception {
		engine = EngineHost.start(480, 800);
		final GunsRenderer renderer = EngineHost.renderer(engine);
		EngineHost.awaitFrames(renderer, 1, 20000);

		// Committed after the first frame, so the renderer has to take up the change while it is
		// running.
		prefs().edit().putBoolean("dust", false).commit();
		// Slot 0 holds the thread name and slot 1 holds bDust, both read inside the queued event.
		final Object[] seen = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		engine.queueEvent(new Runnable() {
			@Override
			public void run() {
				seen[0] = Thread.currentThread().getName();
				seen[1] = EngineHost.field(GunsRenderer.class, "bDust", renderer);
				done.countDown();
			}
		});
		// The wait is capped at 20 seconds; false means the queued event never ran.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// GLSurfaceView names its render thread "GLThread " plus an id, so this prefix shows the
		// event ran there.
		assertTrue((String) seen[0], ((String) seen[0]).startsWith("GLThread"));
		assertEquals(false, seen[1]);
	}

	/** GunsRenderer moves by the steps it measures from lastFrameTime; they add up to the time passed. */
	@Test
	public void frameStepsAddUpToElapsedTime() throws Exception {
		engine = EngineHost.start(480, 800);
		GunsRenderer renderer = EngineHost.renderer(engine);
		EngineHost.awaitFrames(renderer, 1, 20000);

		float before = (Float) EngineHost.field(GunsRenderer.class, "dustRotation", renderer);
		Thread.sleep(1000);
		// The test counts each unit of dustRotation as 15000 ms of frame steps. For example, a
		// rise of about 0.0667 over the one-second sleep gives about 1000 ms.
		float dustMs = ((Float) EngineHost.field(GunsRenderer.class, "dustRotation", renderer) - before) * 15000;
		// The 500 to 1500 ms window allows for frames that do not land exactly at the ends of the
		// sleep.
		assertTrue(dustMs + " ms", dustMs > 500 && dustMs < 1500);
	}

	/**
	 * Uses the same store name as the app and mode 0, which is private to the app.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Prefs.PREFERENCES, 0);
	}
}
