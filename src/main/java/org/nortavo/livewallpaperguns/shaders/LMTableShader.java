/*
 * Uses LMShader's vertex stage with a fragment stage that multiplies the colour texel by the light
 * map, diffuseScale and the ambient rgb, keeping the texel's alpha. For example, a light-map value
 * of 0.5 with diffuseScale 2.0 and ambient 0.8 scales the colour by 0.8.
 */
package org.nortavo.livewallpaperguns.shaders;

/**
 * Light-mapped table: diffuse sTexture times light map sLM times diffuseScale, tinted by the ambient colour.
 */
public class LMTableShader extends TexturedShader implements IDiffuseScaledLMShader {
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D sTexture;\n" +
			"uniform sampler2D sLM;\n" +
			"uniform float diffuseScale;\n" +
			"uniform vec4 ambient;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying vec2 vLMCoord;\n" +
			"void main() {\n" +
			"	vec4 color = texture2D(sTexture, vTexCoord);\n" +
			"	vec3 light = texture2D(sLM, vLMCoord).rgb * diffuseScale * ambient.rgb;\n" +
			"	gl_FragColor = vec4(color.rgb * light, color.a);\n" +
			"}\n";

	private final int mRmTexCoord1;
	private final int mSTexture;
	private final int mSLM;
	private final int mDiffuseScale;
	private final int mAmbient;

	public LMTableShader() {
		super(LMShader.VERTEX_SHADER, FRAGMENT_SHADER);
		// This is the light-map coordinate declared by LMShader's vertex stage, returned through
		// IDiffuseScaledLMShader.
		mRmTexCoord1 = attribute("rm_TexCoord1");
		mSTexture = uniform("sTexture");
		mSLM = uniform("sLM");
		// A plain float that lets light maps stored darker than intended be brightened, since it
		// multiplies the light map before the ambient tint.
		mDiffuseScale = uniform("diffuseScale");
		mAmbient = uniform("ambient");
	}

	@Override
	public int getRm_TexCoord1() {
		return mRmTexCoord1;
	}

	public int getSTexture() {
		return mSTexture;
	}

	public int getSLM() {
		return mSLM;
	}

	public int getDiffuseScale() {
		return mDiffuseScale;
	}

	public int getAmbient() {
		return mAmbient;
	}
}
