package org.nortavo.livewallpaperguns.shaders;

/**
 * Pebbles: the texture on unit 0 lit per vertex by the scene's fixed light with a Blinn highlight. No
 * model matrix is passed, so the vertex's world position is recovered from its clip position through
 * projInverseMatrix and matViewInverse; the eye is matViewInverse's translation.
 */
public class PebbleShader extends TexturedShader {
	private static final String VERTEX_SHADER =
			"uniform mat4 view_proj_matrix;\n" +
			"uniform mat4 matViewInverse;\n" +
			"uniform mat4 projInverseMatrix;\n" +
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
			"	vec4 eyePosition = projInverseMatrix * gl_Position;\n" +
			"	vec4 worldPosition = matViewInverse * vec4(eyePosition.xyz / eyePosition.w, 1.0);\n" +
			"	vec3 toEye = normalize(matViewInverse[3].xyz - worldPosition.xyz);\n" +
			"	vec3 n = normalize(rm_Normal);\n" +
			"	vDiffuse = 0.4 + 0.6 * max(dot(n, LIGHT), 0.0);\n" +
			"	vSpecular = 0.5 * pow(max(dot(n, normalize(LIGHT + toEye)), 0.0), 24.0);\n" +
			"}\n";

	private final int mRmNormal;
	private final int mMatViewInverse;
	private final int mProjInverseMatrix;

	public PebbleShader() {
		super(VERTEX_SHADER, StoneShader.FRAGMENT_SHADER);
		mRmNormal = attribute("rm_Normal");
		mMatViewInverse = uniform("matViewInverse");
		mProjInverseMatrix = uniform("projInverseMatrix");
	}

	public int getRm_Normal() {
		return mRmNormal;
	}

	public int getMatViewInverse() {
		return mMatViewInverse;
	}

	public int getProjInverseMatrix() {
		return mProjInverseMatrix;
	}
}
