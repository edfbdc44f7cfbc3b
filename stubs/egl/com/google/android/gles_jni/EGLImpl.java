// Test-only stand-in for the device's EGL display, com.google.android.gles_jni.EGLImpl, whose
// static initialiser calls native code that does not exist under Robolectric
// (javax.microedition.khronos.egl is loaded outside Robolectric's sandbox, so no shadow can help).
// Compiled from stubs/egl for the tests only, ahead of android-all on the class path, so that a
// GLSurfaceView's GL thread reaches its renderer; GLES20 calls stay Robolectric's no-ops.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL with one display whose one config offers exactly the attributes asked for; every call
 * succeeds as on a working display.
 */
public class EGLImpl implements EGL10 {
	private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);

	/** Handles of created contexts and surfaces. */
	private long mNextHandle = 1;

	/** Context, draw surface and display made current on each thread. */
	private final ThreadLocal<Object[]> mCurrent = new ThreadLocal<>();

	/**
	 * The config: each attribute answers the value last asked for it (0 when never asked).
	 */
	private static class Config extends EGLConfig {
		final int[] mAttributes;

		Config(int[] attributes) {
			mAttributes = attributes;
		}

		int get(int attribute) {
			for (int i = 0; i + 1 < mAttributes.length && mAttributes[i] != EGL_NONE; i += 2) {
				if (mAttributes[i] == attribute)
					return mAttributes[i + 1];
			}
			return 0;
		}
	}

	@Override
	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return DISPLAY;
	}

	@Override
	public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		if (majorMinor != null) {
			majorMinor[0] = 1;
			majorMinor[1] = 4;
		}
		return true;
	}

	@Override
	public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
		if (configs != null && size > 0)
			configs[0] = new Config(attributes.clone());
		count[0] = 1;
		return true;
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
		return eglChooseConfig(display, new int[] {EGL_NONE}, configs, size, count);
	}

	@Override
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		value[0] = ((Config) config).get(attribute);
		return true;
	}

	@Override
	public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes) {
		return new EGLContextImpl(mNextHandle++);
	}

	@Override
	public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attributes) {
		return new EGLSurfaceImpl(mNextHandle++);
	}

	@Override
	public synchronized EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) {
		return new EGLSurfaceImpl(mNextHandle++);
	}

	@Override
	public synchronized EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attributes) {
		return new EGLSurfaceImpl(mNextHandle++);
	}

	@Override
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		mCurrent.set(new Object[] {context, draw, display});
		return true;
	}

	@Override
	public EGLContext eglGetCurrentContext() {
		Object[] current = mCurrent.get();
		return current == null ? EGL_NO_CONTEXT : (EGLContext) current[0];
	}

	@Override
	public EGLSurface eglGetCurrentSurface(int readDraw) {
		Object[] current = mCurrent.get();
		return current == null ? EGL_NO_SURFACE : (EGLSurface) current[1];
	}

	@Override
	public EGLDisplay eglGetCurrentDisplay() {
		Object[] current = mCurrent.get();
		return current == null ? EGL_NO_DISPLAY : (EGLDisplay) current[2];
	}

	@Override
	public boolean eglReleaseThread() {
		mCurrent.remove();
		return true;
	}

	@Override
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		value[0] = 0;
		return true;
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		value[0] = 0;
		return true;
	}

	@Override
	public String eglQueryString(EGLDisplay display, int name) {
		return name == EGL_VERSION ? "1.4" : "";
	}

	@Override
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		return true;
	}

	@Override
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	@Override
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	@Override
	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	@Override
	public int eglGetError() {
		return EGL_SUCCESS;
	}

	@Override
	public boolean eglWaitGL() {
		return true;
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
