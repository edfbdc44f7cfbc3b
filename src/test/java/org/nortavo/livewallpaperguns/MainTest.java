package org.nortavo.livewallpaperguns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher: opens the live-wallpaper picker preset to Wallpaper, or the general chooser with a hint.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/** Where the system has the preset picker, Main asks it for the Wallpaper component. */
	@Test public void opensPickerPresetToWallpaper() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), new ResolveInfo());
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
		assertEquals(new ComponentName(main, Wallpaper.class),
				started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName.class));
	}

	/** Where nothing takes the preset picker, Main opens the general chooser and hints what to select. */
	@Test public void fallsBackToChooserWithHint() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals(main.getString(R.string.select_wallpaper), ShadowToast.getTextOfLatestToast());
	}
}
