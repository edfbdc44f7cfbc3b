package org.nortavo.livewallpaperguns.shaders;

/**
 * Weapon parts: base colour lit by a directional light (w = 0) through a tangent-space normal map,
 * with a Blinn highlight scaled by the specular map. The eye position is the translation of
 * matViewInverse; positions and the light are in world space.
 */
public class DirectionalDiffuseNormalSpecularShader extends DirectionalLitShader {
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D base;\n" +
			"uniform sampler2D normalMap;\n" +
			"uniform sampler2D specularMap;\n" +
			"uniform vec4 diffuse;\n" +
			"uniform vec4 ambient;\n" +
			"uniform vec4 specularColor;\n" +
			"uniform float shininess;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying vec3 vLight;\n" +
			"varying vec3 vView;\n" +
			"void main() {\n" +
			"	vec3 n = normalize(texture2D(normalMap, vTexCoord).xyz * 2.0 - 1.0);\n" +
			"	vec3 l = normalize(vLight);\n" +
			"	vec3 h = normalize(l + normalize(vView));\n" +
			"	float spec = pow(max(dot(n, h), 0.0), shininess);\n" +
			"	vec4 color = texture2D(base, vTexCoord);\n" +
			"	vec3 lit = color.rgb * (ambient.rgb + diffuse.rgb * max(dot(n, l), 0.0));\n" +
			"	lit += specularColor.rgb * texture2D(specularMap, vTexCoord).rgb * spec;\n" +
			"	gl_FragColor = vec4(lit, color.a);\n" +
			"}\n";

	private final int mNormalMap;
	private final int mSpecularMap;

	public DirectionalDiffuseNormalSpecularShader() {
		super(FRAGMENT_SHADER);
		mNormalMap = uniform("normalMap");
		mSpecularMap = uniform("specularMap");
	}

	public int getNormalMap() {
		return mNormalMap;
	}

	public int getSpecularMap() {
		return mSpecularMap;
	}
}
