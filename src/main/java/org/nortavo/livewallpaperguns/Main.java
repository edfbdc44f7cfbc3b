/*
 * Extends the shared main activity and gives Wallpaper as the wallpaper class it uses.
 */
package org.nortavo.livewallpaperguns;

import org.nortavo.livewallpapertulips.common.MainActivity;

public class Main extends MainActivity {
	@Override protected Class<?> getWallpaperClass() {				
		return Wallpaper.class;
	}		
}
