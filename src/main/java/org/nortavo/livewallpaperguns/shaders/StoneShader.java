/*
 * Lights stone per vertex. The vertex stage computes a diffuse factor and a specular term, and the
 * fragment stage outputs colour * vDiffuse + vSpecular with the colour's alpha. The diffuse factor
 * runs from 0.45 for a normal whose view-space z is 0 or less up to 1.0 when it faces along view
 * z. The specular term adds at most 0.3 to every channel, so bright texels can saturate.
 */
package org.nortavo.livewallpaperguns.shaders;

/**
 * Stone floor: the texture on unit 0 lit per vertex by a light at the camera (the normal taken into view
 * space by matViewInverseTranspose) plus a Blinn highlight from the scene's fixed light, seen from the
 * eye at vViewPosition.
 */
public class StoneShader extends TexturedShader {
	private static final String VERTEX_SHADER =
			"uniform mat4 view_proj_matrix;\n" +
			"uniform mat4 matViewInverseTranspose;\n" +
			"uniform vec4 vViewPosition;\n" +
			"attribute vec4 rm_Vertex;\n" +
			"attribute vec2 rm_TexCoord0;\n" +
			"attribute vec3 rm_Normal;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying float vDiffuse;\n" +
			"varying float vSpecular;\n" +
			"const vec3 LIGHT = vec3(0.305352, 0.580264, 0.755019);\n" +
			"void main() {\n" +
			"	gl_Position = view_proj_matrix * rm_Vertex;\n" +
			"	vTexCoord = rm_TexCoord0;\n" +
			"	vec3 n = normalize(rm_Normal);\n" +
			"	vec3 viewNormal = normalize((matViewInverseTranspose * vec4(n, 0.0)).xyz);\n" +
			"	vec3 toEye = normalize(vViewPosition.xyz - rm_Vertex.xyz);\n" +
			"	vDiffuse = 0.45 + 0.55 * max(viewNormal.z, 0.0);\n" +
			"	vSpecular = 0.3 * pow(max(dot(n, normalize(LIGHT + toEye)), 0.0), 16.0);\n" +
			"}\n";
	/**
	 * Package-visible because PebbleShader reuses it, so any vertex stage paired with it must
	 * write vTexCoord, vDiffuse and vSpecular.
	 */
	static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D sTexture;\n" +
			"varying vec2 vTexCoord;\n" +
			"varying float vDiffuse;\n" +
			"varying float vSpecular;\n" +
			"void main() {\n" +
			"	vec4 color = texture2D(sTexture, vTexCoord);\n" +
			"	gl_FragColor = vec4(color.rgb * vDiffuse + vSpecular, color.a);\n" +
			"}\n";

	private final int mRmNormal;
	/**
	 * Only xyz is read, and it is subtracted from rm_Vertex.xyz directly, so it must be in the
	 * same space as the vertex positions.
	 */
	private final int mVViewPosition;
	/**
	 * The normal is multiplied with w = 0, so only this matrix's rotation and scale reach it. Its
	 * z then sets the diffuse factor.
	 */
	private final int mMatViewInverseTranspose;

	public StoneShader() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
		mRmNormal = attribute("rm_Normal");
		mVViewPosition = uniform("vViewPosition");
		mMatViewInverseTranspose = uniform("matViewInverseTranspose");
	}

	public int getRm_Normal() {
		return mRmNormal;
	}

	public int getvViewPosition() {
		return mVViewPosition;
	}

	public int getMatViewInverseTranspose() {
		return mMatViewInverseTranspose;
	}
}
