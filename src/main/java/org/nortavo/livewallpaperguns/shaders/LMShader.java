/*
 * Draws with two texture coordinate sets, the first for the colour texture and the second for the
 * light map. The fragment multiplies the colour's rgb by the light map's rgb and keeps the
 * colour's alpha.
 */
package org.nortavo.livewallpaperguns.shaders;

/**
 * Plain light-mapped draw: sTexture times the light map sLM.
 */
public class LMShader extends BaseShader {
	/**
	 * Package-visible because LMTableShader reuses this vertex stage, so its attribute and varying
	 * names must stay as that fragment stage expects.
	 */
	static final String VERTEX_SHADER =
			"uniform mat4 view_proj_matrix;\n" +
			"attribute vec4 rm_Vertex;\n" +
			"attribute vec2 rm_TexCoord0;\n" +
			"attribute vec2 rm_TexCoord1;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying vec2 vLMCoord;\n" +
			"void main() {\n" +
			"	gl_Position = view_proj_matrix * rm_Vertex;\n" +
			"	vTexCoord = rm_TexCoord0;\n" +
			"	vLMCoord = rm_TexCoord1;\n" +
			"}\n";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D sTexture;\n" +
			"uniform sampler2D sLM;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying vec2 vLMCoord;\n" +
			"void main() {\n" +
			"	vec4 color = texture2D(sTexture, vTexCoord);\n" +
			"	gl_FragColor = vec4(color.rgb * texture2D(sLM, vLMCoord).rgb, color.a);\n" +
			"}\n";

	/**
	 * Caches no uniform or attribute locations of its own.
	 */
	public LMShader() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
	}
}
