/*
 * Shows the scene as a full-screen dream. It reads the interactive flag from the package-named
 * preferences file, then sets a new GL view as its content.
 */
package org.nortavo.livewallpaperguns;

import android.content.Context;
import android.service.dreams.DreamService;

public class WallpaperDreamService extends DreamService {

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		setInteractive(Prefs.getInteractive(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)));
		this.setFullscreen(true);
		WallpaperGLSurfaceView glView = new WallpaperGLSurfaceView(this);
		this.setContentView(glView);
	}

}
