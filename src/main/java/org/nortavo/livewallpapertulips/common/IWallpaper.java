package org.nortavo.livewallpapertulips.common;

import android.content.Context;

import com.example.objLoader.TDModel;

/**
 * What a renderer knows of the wallpaper or view that hosts it.
 */
public interface IWallpaper {

	/**
	 * The context the renderer loads its assets through.
	 */
	Context getContext();

	/**
	 * A model loaded by the host for testing, or null.
	 */
	TDModel getModelTest();
}
