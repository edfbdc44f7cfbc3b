package org.nortavo.livewallpaperguns.shaders;

/**
 * Sight glass: the directional lighting of DirectionalDiffuseNormalSpecularShader on one texture (base)
 * with a flat tangent-space normal, lit from both sides because glass is drawn without culling. Texels
 * that are clearly red in base mark the sight's dot, which is drawn unlit in dotColor.
 */
public class GlassShader extends DirectionalLitShader {
	private static final String VERTEX_SHADER =
			"uniform mat4 view_proj_matrix;\n" +
			"uniform mat4 matViewInverse;\n" +
			"uniform vec4 directionalLightDirection;\n" +
			"attribute vec4 rm_Vertex;\n" +
			"attribute vec3 rm_Normal;\n" +
			"attribute vec2 rm_TexCoord0;\n" +
			"attribute vec3 rm_Tangent;\n" +
			"attribute vec3 rm_Binormal;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying vec3 vLight;\n" +
			"varying vec3 vView;\n" +
			"void main() {\n" +
			"	gl_Position = view_proj_matrix * rm_Vertex;\n" +
			"	vTexCoord = rm_TexCoord0;\n" +
			"	vec3 light = directionalLightDirection.xyz;\n" +
			"	vec3 view = matViewInverse[3].xyz - rm_Vertex.xyz;\n" +
			"	vLight = vec3(dot(light, rm_Tangent), dot(light, rm_Binormal), dot(light, rm_Normal));\n" +
			"	vView = vec3(dot(view, rm_Tangent), dot(view, rm_Binormal), dot(view, rm_Normal));\n" +
			"}\n";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D base;\n" +
			"uniform vec4 diffuse;\n" +
			"uniform vec4 ambient;\n" +
			"uniform vec4 specularColor;\n" +
			"uniform vec4 dotColor;\n" +
			"uniform float shininess;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying vec3 vLight;\n" +
			"varying vec3 vView;\n" +
			"void main() {\n" +
			"	vec3 l = normalize(vLight);\n" +
			"	vec3 h = normalize(l + normalize(vView));\n" +
			"	float spec = pow(abs(h.z), shininess);\n" +
			"	vec4 color = texture2D(base, vTexCoord);\n" +
			"	vec3 lit = color.rgb * (ambient.rgb + diffuse.rgb * abs(l.z)) + specularColor.rgb * spec;\n" +
			"	float dotMask = clamp(2.0 * (color.r - max(color.g, color.b)), 0.0, 1.0);\n" +
			"	gl_FragColor = vec4(mix(lit, dotColor.rgb, dotMask), 1.0);\n" +
			"}\n";

	private final int mDotColor;

	public GlassShader() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
		mDotColor = uniform("dotColor");
	}

	public int getDotColor() {
		return mDotColor;
	}
}
