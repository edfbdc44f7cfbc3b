/*
 * Builds the plain texture program. The vertex stage projects rm_Vertex through view_proj_matrix
 * and passes the first texture coordinate on, and the fragment stage outputs the sampled texel
 * unchanged, alpha included.
 */
package org.nortavo.livewallpaperguns.shaders;

/**
 * Plain textured draw (sTexture), used for the sky and the bloom composite.
 */
public class DiffuseShader extends TexturedShader {
	/**
	 * Package-visible because ShadowShader pairs this vertex stage with its own fragment stage.
	 */
	static final String VERTEX_SHADER =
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

	private final int mSTexture;

	public DiffuseShader() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
		// Read once, after the superclass constructor has linked the program; it is -1 if the
		// sampler is not active.
		mSTexture = uniform("sTexture");
	}

	public int getSTexture() {
		return mSTexture;
	}
}
