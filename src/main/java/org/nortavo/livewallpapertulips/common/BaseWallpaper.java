package org.nortavo.livewallpapertulips.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.example.objLoader.TDModel;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Live wallpaper service whose engines draw a BaseRenderer with OpenGL ES on their surface.
 */
public abstract class BaseWallpaper extends WallpaperService implements IWallpaper {

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public TDModel getModelTest() {
		return null;
	}

	/**
	 * Creates an OpenGL ES 3 context where the display gives one, else ES 2.
	 */
	public static class ContextFactory implements GLSurfaceView.EGLContextFactory {
		private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

		/** Whether the context this thread created last is ES 3; BaseRenderer reads it on its GL thread. */
		private static final ThreadLocal<Boolean> sES3 = new ThreadLocal<Boolean>();

		@Override
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
			EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
					new int[] {EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE});
			boolean es3 = context != null && context != EGL10.EGL_NO_CONTEXT;
			sES3.set(es3);
			if (!es3)
				context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
						new int[] {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
			return context;
		}

		/**
		 * Whether the context the calling thread created last is ES 3.
		 */
		static boolean isES3() {
			return Boolean.TRUE.equals(sES3.get());
		}

		@Override
		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			egl.eglDestroyContext(display, context);
		}
	}

	/**
	 * Chooses an ES 2 config with exactly the given colour sizes and at least the given depth and
	 * stencil sizes, multisampled (4 samples) when asked for and the display has one.
	 */
	public static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
		private static final int EGL_OPENGL_ES2_BIT = 4;

		private final int mRed;
		private final int mGreen;
		private final int mBlue;
		private final int mAlpha;
		private final int mDepth;
		private final int mStencil;
		private final boolean mMultisample;

		public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil, boolean multisample) {
			mRed = red;
			mGreen = green;
			mBlue = blue;
			mAlpha = alpha;
			mDepth = depth;
			mStencil = stencil;
			mMultisample = multisample;
		}

		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			EGLConfig config = null;
			if (mMultisample)
				config = choose(egl, display, EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4);
			if (config == null)
				config = choose(egl, display);
			if (config == null)
				throw new IllegalArgumentException("No EGL config matches");
			return config;
		}

		/**
		 * The first config matching the sizes among those the display offers for them and the
		 * extra attributes, else the first offered, else null.
		 */
		private EGLConfig choose(EGL10 egl, EGLDisplay display, int... extra) {
			int[] spec = {EGL10.EGL_RED_SIZE, mRed, EGL10.EGL_GREEN_SIZE, mGreen, EGL10.EGL_BLUE_SIZE, mBlue,
					EGL10.EGL_ALPHA_SIZE, mAlpha, EGL10.EGL_DEPTH_SIZE, mDepth, EGL10.EGL_STENCIL_SIZE, mStencil,
					EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT};
			int[] attributes = new int[spec.length + extra.length + 1];
			System.arraycopy(spec, 0, attributes, 0, spec.length);
			System.arraycopy(extra, 0, attributes, spec.length, extra.length);
			attributes[attributes.length - 1] = EGL10.EGL_NONE;

			int[] count = new int[1];
			egl.eglChooseConfig(display, attributes, null, 0, count);
			if (count[0] <= 0)
				return null;
			EGLConfig[] configs = new EGLConfig[count[0]];
			egl.eglChooseConfig(display, attributes, configs, configs.length, count);
			for (EGLConfig config : configs) {
				if (attribute(egl, display, config, EGL10.EGL_RED_SIZE) == mRed
						&& attribute(egl, display, config, EGL10.EGL_GREEN_SIZE) == mGreen
						&& attribute(egl, display, config, EGL10.EGL_BLUE_SIZE) == mBlue
						&& attribute(egl, display, config, EGL10.EGL_ALPHA_SIZE) == mAlpha
						&& attribute(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= mDepth
						&& attribute(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= mStencil)
					return config;
			}
			return configs[0];
		}

		private static int attribute(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
			int[] value = new int[1];
			return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
		}
	}

	/**
	 * Engine drawing getRenderer() on its surface through a GL view, and listening to the
	 * preferences it was made with.
	 */
	public abstract class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		protected SharedPreferences mPreferences;
		protected BaseRenderer renderer;
		private EngineGLSurfaceView mGLView;

		public WallpaperEngine(SharedPreferences preferences) {
			mPreferences = preferences;
			mPreferences.registerOnSharedPreferenceChangeListener(this);
		}

		/**
		 * Makes the renderer this engine draws.
		 */
		protected abstract BaseRenderer getRenderer();

		/**
		 * Runs the event on the GL thread, before the next frame.
		 */
		public void queueEvent(Runnable event) {
			mGLView.queueEvent(event);
		}

		/**
		 * Takes touch events and sets up the GL view with getRenderer(). The view registered
		 * itself as a callback of this engine's surface holder, through which WallpaperService
		 * hands it every surface event, so the engine's own surface methods don't pass them on.
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			mGLView = new EngineGLSurfaceView();
			mGLView.setEGLContextFactory(new ContextFactory());
			mGLView.setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0, false));
			renderer = getRenderer();
			mGLView.setRenderer(renderer);
		}

		/**
		 * Resumes drawing when shown; pauses when hidden, which releases the GL context, so the
		 * next surface creation loads the scene again.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible)
				mGLView.onResume();
			else
				mGLView.onPause();
		}

		/**
		 * Stops listening to the preferences and ends the GL thread.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			mPreferences.unregisterOnSharedPreferenceChangeListener(this);
			mGLView.onDestroy();
		}

		/**
		 * GL view drawing on the engine's surface: its holder is the engine's.
		 */
		private class EngineGLSurfaceView extends GLSurfaceView {

			EngineGLSurfaceView() {
				super(BaseWallpaper.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			/**
			 * Ends the GL thread, as leaving a window does.
			 */
			void onDestroy() {
				onDetachedFromWindow();
			}
		}
	}
}
