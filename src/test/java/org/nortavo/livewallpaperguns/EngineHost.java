package org.nortavo.livewallpaperguns;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

import org.nortavo.livewallpapertulips.common.BaseRenderer;
import org.nortavo.livewallpapertulips.common.BaseWallpaper;
import org.robolectric.Robolectric;

/**
 * Drives a Wallpaper engine as WallpaperService would: surface events go to the engine and to
 * its holder's callbacks (WallpaperService.attach can't run under Robolectric).
 */
final class EngineHost {

	private EngineHost() {
	}

	/**
	 * Creates the engine, gives it a surface of the given size and makes it visible.
	 */
	static Wallpaper.GunsEngine start(int width, int height) {
		Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
		Wallpaper.GunsEngine engine = (Wallpaper.GunsEngine) wallpaper.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		for (SurfaceHolder.Callback callback : callbacks(holder))
			callback.surfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGB_565, width, height);
		for (SurfaceHolder.Callback callback : callbacks(holder))
			callback.surfaceChanged(holder, PixelFormat.RGB_565, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/**
	 * The engine's renderer.
	 */
	static GunsRenderer renderer(Wallpaper.GunsEngine engine) {
		return (GunsRenderer) field(BaseWallpaper.WallpaperEngine.class, "renderer", engine);
	}

	/**
	 * Waits until the renderer has drawn the given number of frames; fails after timeoutMs.
	 */
	static void awaitFrames(GunsRenderer renderer, int frames, long timeoutMs) {
		for (long waited = 0; (Integer) field(BaseRenderer.class, "framesCount", renderer) < frames; waited += 20) {
			if (waited > timeoutMs)
				throw new AssertionError("fewer than " + frames + " frames in " + timeoutMs + " ms");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Destroys the surface and the engine.
	 */
	static void stop(Wallpaper.GunsEngine engine) {
		SurfaceHolder holder = engine.getSurfaceHolder();
		for (SurfaceHolder.Callback callback : callbacks(holder))
			callback.surfaceDestroyed(holder);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
	}

	private static SurfaceHolder.Callback[] callbacks(SurfaceHolder holder) {
		((BaseSurfaceHolder) holder).ungetCallbacks();
		return ((BaseSurfaceHolder) holder).getCallbacks();
	}

	/**
	 * A field that the owner class keeps to itself, read from target.
	 */
	static Object field(Class<?> owner, String name, Object target) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
