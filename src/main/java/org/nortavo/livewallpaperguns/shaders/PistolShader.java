package org.nortavo.livewallpaperguns.shaders;

/**
 * Self-contained weapon draw that needs only view_proj_matrix: the texture on unit 0 lit by the scene's
 * fixed light, which is taken into the tangent frame and shaded with a flat tangent-space normal.
 */
public class PistolShader extends TangentSpaceShader {
	private static final String VERTEX_SHADER =
			"uniform mat4 view_proj_matrix;\n" +
			"attribute vec4 rm_Vertex;\n" +
			"attribute vec3 rm_Normal;\n" +
			"attribute vec2 rm_TexCoord0;\n" +
			"attribute vec3 rm_Tangent;\n" +
			"attribute vec3 rm_Binormal;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying vec3 vLight;\n" +
			"const vec3 LIGHT = vec3(0.305352, 0.580264, 0.755019);\n" +
			"void main() {\n" +
			"	gl_Position = view_proj_matrix * rm_Vertex;\n" +
			"	vTexCoord = rm_TexCoord0;\n" +
			"	vLight = vec3(dot(LIGHT, rm_Tangent), dot(LIGHT, rm_Binormal), dot(LIGHT, rm_Normal));\n" +
			"}\n";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D base;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying vec3 vLight;\n" +
			"void main() {\n" +
			"	float diffuse = max(normalize(vLight).z, 0.0);\n" +
			"	vec4 color = texture2D(base, vTexCoord);\n" +
			"	gl_FragColor = vec4(color.rgb * (0.3 + 0.75 * diffuse), color.a);\n" +
			"}\n";

	public PistolShader() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
	}
}
