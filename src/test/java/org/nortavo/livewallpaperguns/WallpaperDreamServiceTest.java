package org.nortavo.livewallpaperguns;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The daydream, started as the system starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDreamServiceTest {

	/**
	 * The dream shows the scene's GL view and takes touches when 'dream_interactive' is on (it is
	 * off by default).
	 */
	@Test public void showsSceneInteractiveAsSet() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(Prefs.PREFERENCES, 0).edit()
				.putBoolean(Prefs.OPT_INTERACTIVE, true).commit();
		WallpaperDreamService dream = DreamHost.start(WallpaperDreamService.class);

		assertTrue(DreamHost.content(dream) instanceof WallpaperGLSurfaceView);
		assertTrue(dream.isInteractive());
	}
}
