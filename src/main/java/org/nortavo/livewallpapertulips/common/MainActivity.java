package org.nortavo.livewallpapertulips.common;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Launcher activity shared by the live wallpapers: opens the system's live-wallpaper picker
 * preset to the wallpaper the subclass names.
 */
public abstract class MainActivity extends Activity {
	/**
	 * The live wallpaper service the picker is preset to.
	 */
	protected abstract Class<?> getWallpaperClass();

	/**
	 * Shows the main layout and starts the picker; where no activity takes the preset picker,
	 * starts the general live-wallpaper chooser with a hint which wallpaper to select.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(this, getWallpaperClass()));
		if (getPackageManager().resolveActivity(intent, 0) == null) {
			intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			Toast.makeText(this, R.string.select_wallpaper, Toast.LENGTH_LONG).show();
		}
		startActivity(intent);
	}
}
