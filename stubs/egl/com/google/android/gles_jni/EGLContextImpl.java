// Test-only stand-in for the device's com.google.android.gles_jni.EGLContextImpl. The real class
// makes a GLImpl, whose static initialiser calls native code that does not exist under Robolectric
// (javax.microedition.khronos.egl is loaded outside Robolectric's sandbox, so no shadow can help).
// Compiled from stubs/egl for the tests only, ahead of android-all on the class path.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * An EGL context handle of the stand-in display (see EGLImpl).
 */
public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	/**
	 * There is no GL10 implementation here: renderers get null and draw through GLES20.
	 */
	@Override
	public GL getGL() {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(mEGLContext);
	}
}
