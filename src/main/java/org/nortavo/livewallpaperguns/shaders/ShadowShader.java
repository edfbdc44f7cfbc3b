package org.nortavo.livewallpaperguns.shaders;

/**
 * Shadow sheet for the blend dst * (1 - src): a white shadow texel leaves the pixel lit by ambient only,
 * a black one leaves it unchanged.
 */
public class ShadowShader extends TexturedShader {
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D sTexture;\n" +
			"uniform vec4 ambient;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"	vec3 shadow = texture2D(sTexture, vTexCoord).rgb;\n" +
			"	gl_FragColor = vec4(shadow * (1.0 - ambient.rgb), 1.0);\n" +
			"}\n";

	private final int mSTexture;
	private final int mAmbient;

	public ShadowShader() {
		super(DiffuseShader.VERTEX_SHADER, FRAGMENT_SHADER);
		mSTexture = uniform("sTexture");
		mAmbient = uniform("ambient");
	}

	public int getSTexture() {
		return mSTexture;
	}

	public int getAmbient() {
		return mAmbient;
	}
}
