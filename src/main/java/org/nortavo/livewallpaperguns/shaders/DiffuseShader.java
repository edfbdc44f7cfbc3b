package org.nortavo.livewallpaperguns.shaders;

/**
 * Plain textured draw (sTexture), used for the sky and the bloom composite.
 */
public class DiffuseShader extends BaseShader implements IDiffuseShader {
	private static final String VERTEX_SHADER =
			"uniform mat4 view_proj_matrix;\n" +
			"attribute vec4 rm_Vertex;\n" +
			"attribute vec2 rm_TexCoord0;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"	gl_Position = view_proj_matrix * rm_Vertex;\n" +
			"	vTexCoord = rm_TexCoord0;\n" +
			"}\n";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D sTexture;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"	gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
			"}\n";

	private final int mRmVertex;
	private final int mRmTexCoord0;
	private final int mViewProjMatrix;
	private final int mSTexture;

	public DiffuseShader() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
		mRmVertex = attribute("rm_Vertex");
		mRmTexCoord0 = attribute("rm_TexCoord0");
		mViewProjMatrix = uniform("view_proj_matrix");
		mSTexture = uniform("sTexture");
	}

	@Override
	public int getRm_Vertex() {
		return mRmVertex;
	}

	@Override
	public int getRm_TexCoord0() {
		return mRmTexCoord0;
	}

	@Override
	public int getView_proj_matrix() {
		return mViewProjMatrix;
	}

	public int getSTexture() {
		return mSTexture;
	}
}
