package org.nortavo.livewallpaperguns.shaders;

/**
 * Sight glass: the directional lighting of DirectionalDiffuseNormalSpecularShader on one texture (base)
 * with a flat tangent-space normal, lit from both sides because glass is drawn without culling. Texels
 * that are clearly red in base mark the sight's dot, which is drawn unlit in dotColor.
 */
public class GlassShader extends DirectionalLitShader {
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
		super(FRAGMENT_SHADER);
		mDotColor = uniform("dotColor");
	}

	public int getDotColor() {
		return mDotColor;
	}
}
