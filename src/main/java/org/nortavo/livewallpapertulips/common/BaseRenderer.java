package org.nortavo.livewallpapertulips.common;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

/**
 * Renderer of a wallpaper scene: loads its GL data for each new GL context and draws frames at
 * most maxFPS a second.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer {
	protected static final String TAG = "LiveWallpaper";
	protected static final int FLOAT_SIZE_BYTES = 4;

	protected Context mContext;
	protected IWallpaper mWallpaper;

	protected boolean bDebug;
	/** Frames a second onDrawFrame keeps to. */
	protected int maxFPS = 30;
	protected boolean bTilt;
	/** Whether onDrawFrame draws the vignette over the scene. */
	protected boolean bVignette;
	/** Whether the GL context takes PVRTC textures (read for each new context). */
	protected boolean bPVRTC;
	protected float yOffset;
	protected float angleYaw;
	/** When the last frame began (ms); a subclass measures its step from it. */
	protected long lastFrameTime;
	protected long cameraTimer;
	protected int framesCount;

	protected float[] mVMatrix = new float[16];
	protected float[] mProjMatrix = new float[16];
	protected float[] mMMatrix = new float[16];
	protected float[] mMVPMatrix = new float[16];
	protected float[] mOrthoMatrix = new float[16];

	private Resources mResources;
	private GLLoader mGLLoader;
	private boolean mES3;
	/** When the last frame started drawing, after its wait (ms). */
	private long mDrawStartTime;

	public BaseRenderer(Context context, IWallpaper wallpaper) {
		mContext = context;
		mWallpaper = wallpaper;
		mResources = context.getResources();
	}

	/**
	 * Sets the resources whose assets the GL loader reads (from the next GL context on).
	 */
	public void setResources(Resources resources) {
		mResources = resources;
	}

	/**
	 * The texture loader of the current GL context.
	 */
	public GLLoader getGLLoader() {
		return mGLLoader;
	}

	/**
	 * Whether the current GL context is OpenGL ES 3.
	 */
	public boolean isES3() {
		return mES3;
	}

	/**
	 * A new surface comes with a new GL context: starts from an empty texture cache, reads the
	 * context's ES 3 and PVRTC support, then creates the shaders and loads the GL data.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mGLLoader = new GLLoader(mResources.getAssets());
		mES3 = BaseWallpaper.ContextFactory.isES3();
		String extensions = glGetString(GL_EXTENSIONS);
		bPVRTC = extensions != null && extensions.contains("GL_IMG_texture_compression_pvrtc");
		createShaders();
		loadGLData();
	}

	/**
	 * Sets the viewport and mOrthoMatrix, which maps x and y in [-1, 1] to the whole surface.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glViewport(0, 0, width, height);
		Matrix.orthoM(mOrthoMatrix, 0, -1f, 1f, -1f, 1f, -100f, 100f);
	}

	/**
	 * Waits out the rest of the frame time maxFPS allows, draws the scene (and the vignette when
	 * bVignette) and counts the frame. Then lastFrameTime becomes the time this frame began, from
	 * which a subclass measured its step before calling here, so the steps add up to the time
	 * that passed, the wait included.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		long frameTime = System.currentTimeMillis();
		long wait = mDrawStartTime + 1000 / maxFPS - frameTime;
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		mDrawStartTime = System.currentTimeMillis();
		drawObjects();
		if (bVignette)
			drawVignette();
		framesCount++;
		lastFrameTime = frameTime;
	}

	/**
	 * Loads the GL data of a new context: the models, then the textures.
	 */
	protected void loadGLData() {
		loadModels();
		loadTextures();
	}

	protected abstract void loadModels();

	protected abstract void loadTextures();

	/**
	 * Creates the shader programs in the current GL context.
	 */
	protected abstract void createShaders();

	/**
	 * Draws the scene.
	 */
	protected abstract void drawObjects();

	/**
	 * Sets the view matrix mVMatrix.
	 */
	protected abstract void positionCamera();

	/**
	 * Draws the vignette over the scene.
	 */
	protected abstract void drawVignette();

	/**
	 * Frees the GL objects the renderer made.
	 */
	public abstract void freeGLResources();

	/**
	 * Takes the launcher's horizontal wallpaper offset, 0 to 1.
	 */
	public abstract void setXOffset(float xOffset);

	/**
	 * Takes the launcher's vertical wallpaper offset, 0 to 1.
	 */
	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}

	/**
	 * Takes the device's vertical orientation, 0 to 1; the base renderer does not follow it.
	 */
	public void setOrientationCoeffY(float coeffY) {
	}

	/**
	 * Deletes the cached textures, so they load again.
	 */
	protected void clearCache() {
		mGLLoader.clearCache();
	}

	/**
	 * Binds the model's vertex and index buffers.
	 */
	protected void bindBuffers(FullModel model) {
		glBindBuffer(GL_ARRAY_BUFFER, model.getBufferCoordsID());
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, model.getBufferIndecesID());
	}

	/**
	 * Unbinds the vertex and index buffers, for drawing from Java buffers.
	 */
	protected void unbindBuffers() {
		glBindBuffer(GL_ARRAY_BUFFER, 0);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	/**
	 * Binds the texture to the texture unit and points the sampler uniform at that unit.
	 */
	protected void setTexture2D(int unit, int texture, int uniform) {
		glActiveTexture(GL_TEXTURE0 + unit);
		glBindTexture(GL_TEXTURE_2D, texture);
		glUniform1i(uniform, unit);
	}

	/**
	 * Logs each pending GL error after the operation op.
	 */
	protected void checkGlError(String op) {
		int error;
		while ((error = glGetError()) != GL_NO_ERROR)
			Log.e(TAG, op + ": glError " + error);
	}

	/**
	 * Rotates the matrix by angle degrees about the axis (x, y, z).
	 */
	protected void rotateMatrix(float[] m, int offset, float angle, float x, float y, float z) {
		Matrix.rotateM(m, offset, angle, x, y, z);
	}

	/**
	 * Writes the inverse of src into dst.
	 */
	protected void invertMatrix(float[] dst, int dstOffset, float[] src, int srcOffset) {
		Matrix.invertM(dst, dstOffset, src, srcOffset);
	}

	/**
	 * Limits value to [min, max].
	 */
	protected float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Sets a perspective projection with the vertical field of view fovDegrees.
	 */
	protected void setFOV(float[] projection, float fovDegrees, float aspect, float near, float far) {
		Matrix.perspectiveM(projection, 0, fovDegrees, aspect, near, far);
	}
}
