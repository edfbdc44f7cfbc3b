package org.nortavo.livewallpaperguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Touches on the running wallpaper engine: swipes turn the camera, a double tap opens the settings.
 * The engine times a swipe with System.currentTimeMillis, which Robolectric leaves real in the
 * app's classes, so a slow finger takes real time.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTouchTest {

	/**
	 * Auto-rotation turns the camera one way (impulse +1); a slow or vertical swipe leaves it, a
	 * quick swipe to the right turns it the other way and one to the left back again.
	 */
	@Test public void quickHorizontalSwipeTurnsCamera() throws Exception {
		Wallpaper.GunsEngine engine = EngineHost.start(1080, 1920);
		GunsRenderer renderer = EngineHost.renderer(engine);
		EngineHost.awaitFrames(renderer, 1, 60000);

		swipe(engine, 300, 0, 800);
		swipe(engine, 300, 700, 0);
		assertEquals(1f, impulse(renderer), 0f);
		swipe(engine, 300, 0, 0);
		assertTrue(impulse(renderer) < 0);
		swipe(engine, -300, 0, 0);
		assertTrue(impulse(renderer) > 0);
	}

	/**
	 * With 'doubletap' on (the default), a double tap opens the settings.
	 */
	@Test public void doubleTapOpensSettings() {
		doubleTap(EngineHost.start(1080, 1920));

		assertEquals(Prefs.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * With 'doubletap' off, a double tap opens nothing.
	 */
	@Test public void doubleTapOffOpensNothing() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Prefs.PREFERENCES, 0).edit()
				.putBoolean(Prefs.OPT_DOUBLETAP, false).commit();
		doubleTap(EngineHost.start(1080, 1920));

		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Moves a finger by dx, dy pixels, taking ms milliseconds.
	 */
	private static void swipe(Wallpaper.GunsEngine engine, float dx, float dy, long ms) throws InterruptedException {
		long down = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, 900, 0));
		Thread.sleep(ms);
		engine.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 400 + dx, 900 + dy, 0));
	}

	/**
	 * Taps twice on one spot, 100 ms apart.
	 */
	private static void doubleTap(Wallpaper.GunsEngine engine) {
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 900, 0));
		engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 400, 900, 0));
		engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 400, 900, 0));
		engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 400, 900, 0));
	}

	/**
	 * The renderer's rotation impulse: its sign is the way the camera turns.
	 */
	private static float impulse(GunsRenderer renderer) {
		return (Float) EngineHost.field(GunsRenderer.class, "rotationImpulse", renderer);
	}
}
