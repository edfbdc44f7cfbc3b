/*
 * Runs one direction of a separable blur. Each fragment sums five samples of sTexture along the
 * offset vector and scales the sum by bloomFactor. Setting only texelOffsetX in one pass and only
 * texelOffsetY in the next gives a two-dimensional blur. Unlike the rm_ programs, it uses its own
 * attribute names a_position and a_texCoord and the matrix uMVPMatrix, and it exposes their
 * locations itself.
 */
package org.nortavo.livewallpaperguns.shaders;

/**
 * One step of a separable blur: five taps of weight 1, 4, 6, 4, 1 (over 16) spaced by
 * (texelOffsetX, texelOffsetY) around the texel, multiplied by bloomFactor.
 */
public class FastBlurShader extends BaseShader {
	private static final String VERTEX_SHADER =
			"uniform mat4 uMVPMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec2 a_texCoord;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"	gl_Position = uMVPMatrix * a_position;\n" +
			"	vTexCoord = a_texCoord;\n" +
			"}\n";
	/**
	 * The weights 0.375, 0.25 and 0.0625 are 6/16, 4/16 and 1/16, and they total 0.375 + 2*0.25 +
	 * 2*0.0625 = 1.0. So an even area keeps its value when bloomFactor is 1 and doubles when it is
	 * 2.
	 */
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D sTexture;\n" +
			"uniform float texelOffsetX;\n" +
			"uniform float texelOffsetY;\n" +
			"uniform float bloomFactor;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"	vec2 offset = vec2(texelOffsetX, texelOffsetY);\n" +
			"	vec4 sum = texture2D(sTexture, vTexCoord) * 0.375;\n" +
			"	sum += (texture2D(sTexture, vTexCoord - offset) + texture2D(sTexture, vTexCoord + offset)) * 0.25;\n" +
			"	sum += (texture2D(sTexture, vTexCoord - 2.0 * offset) + texture2D(sTexture, vTexCoord + 2.0 * offset)) * 0.0625;\n" +
			"	gl_FragColor = sum * bloomFactor;\n" +
			"}\n";

	private final int mAPosition;
	private final int mATexCoord;
	private final int mUMVPMatrix;
	private final int mSTexture;
	/**
	 * Offsets are in texture coordinates. On a 256-texel-wide target, one texel is 1/256 ≈ 0.0039,
	 * and the outer taps then reach two texels away.
	 */
	private final int mTexelOffsetX;
	private final int mTexelOffsetY;
	private final int mBloomFactor;

	public FastBlurShader() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
		mAPosition = attribute("a_position");
		mATexCoord = attribute("a_texCoord");
		mUMVPMatrix = uniform("uMVPMatrix");
		mSTexture = uniform("sTexture");
		mTexelOffsetX = uniform("texelOffsetX");
		mTexelOffsetY = uniform("texelOffsetY");
		mBloomFactor = uniform("bloomFactor");
	}

	public int getA_position() {
		return mAPosition;
	}

	public int getA_texCoord() {
		return mATexCoord;
	}

	public int getuMVPMatrix() {
		return mUMVPMatrix;
	}

	public int getsTexture() {
		return mSTexture;
	}

	public int getTexelOffsetX() {
		return mTexelOffsetX;
	}

	public int getTexelOffsetY() {
		return mTexelOffsetY;
	}

	public int getBloomFactor() {
		return mBloomFactor;
	}
}
