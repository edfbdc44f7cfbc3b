package org.nortavo.livewallpapertulips.common;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Keyframe animation of a triangle list (x, y, z, u, v a vertex): animate(t) puts the frame at t
 * into getBuffer().
 * Keyframes asset, little-endian: int32 floatsPerFrame; then frameCount frames of floatsPerFrame
 * float32 each.
 */
public class AnimationContainer {
	private float[][] mFrames;
	private boolean mInterpolate;
	private boolean mLoop;
	private FloatBuffer mBuffer;

	/**
	 * Reads the keyframes asset and shows its first frame.
	 * @param interpolate blend towards the next frame between keyframes, else step
	 * @param loop t past the last frame wraps to the first, else stays on the last
	 */
	public void loadKeyframes(Context context, boolean interpolate, String name, int frameCount, boolean loop) {
		ByteBuffer file = ByteBuffer.wrap(GLLoader.readAsset(context.getAssets(), name)).order(ByteOrder.LITTLE_ENDIAN);
		int floatsPerFrame = file.getInt();
		FloatBuffer floats = file.asFloatBuffer();
		mFrames = new float[frameCount][floatsPerFrame];
		for (float[] frame : mFrames)
			floats.get(frame);
		mInterpolate = interpolate;
		mLoop = loop;
		mBuffer = ByteBuffer.allocateDirect(floatsPerFrame * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) mBuffer.put(mFrames[0])).position(0);
	}

	/**
	 * Puts the frame at t in [0, 1] into the buffer: frame (int)(t * frameCount), blended towards
	 * the next one when interpolating.
	 */
	public void animate(float t) {
		float position = t * mFrames.length;
		float[] from = mFrames[frameIndex((int) position)];
		float[] to = mInterpolate ? mFrames[frameIndex((int) position + 1)] : from;
		float blend = position - (int) position;
		for (int i = 0; i < from.length; i++)
			mBuffer.put(i, from[i] + (to[i] - from[i]) * blend);
	}

	/**
	 * The current frame's vertices.
	 */
	public FloatBuffer getBuffer() {
		return mBuffer;
	}

	private int frameIndex(int frame) {
		return mLoop ? frame % mFrames.length : Math.min(frame, mFrames.length - 1);
	}
}
