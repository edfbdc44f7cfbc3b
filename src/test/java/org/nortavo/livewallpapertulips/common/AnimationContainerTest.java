/*
 * Loads a shadow asset into AnimationContainer and compares the buffer shown at several animation
 * times with frames read directly from the file. The reference reader takes the file as a
 * little-endian int giving the float count per frame, followed by three frames of floats.
 */
package org.nortavo.livewallpapertulips.common;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationContainerTest {
	private static final String SHADOW = "models/1911/shadow_1911open";

	/** As GunsRenderer loads shadows: 3 keyframes, stepping, looping. */
	@Test
	public void shadowKeyframesStepAndLoop() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AnimationContainer shadow = new AnimationContainer();
		shadow.loadKeyframes(context, false, SHADOW, 3, true);

		float[][] frames;
		try (InputStream in = context.getAssets().open(SHADOW)) {
			ByteBuffer file = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
			frames = new float[3][file.getInt()];
			// The float view starts just after the int and keeps the little-endian order.
			FloatBuffer floats = file.asFloatBuffer();
			for (float[] frame : frames)
				floats.get(frame);
		}
		float[] times = {0.1f, 0.5f, 0.9f, 1f};
		// Three stepped frames split 0 to 1 into thirds, so 0.1, 0.5 and 0.9 show frames 0, 1 and
		// 2. Looping wraps 1.0 back to frame 0.
		int[] expected = {0, 1, 2, 0};
		for (int i = 0; i < times.length; i++) {
			shadow.animate(times[i]);
			float[] shown = new float[frames[0].length];
			// Rewound before each read, because get leaves the position at the end.
			shadow.getBuffer().position(0);
			shadow.getBuffer().get(shown);
			assertArrayEquals("t=" + times[i], frames[expected[i]], shown, 0f);
		}
	}
}
