package org.nortavo.livewallpaperguns.shaders;

/**
 * Vignette from a per-vertex AO value (1 = untouched, 0 = black), output as a grey colour for a
 * multiplicative blend over the scene: glBlendFunc(GL_ZERO, GL_SRC_COLOR).
 */
public class VertexVignetteShader extends BaseShader {
	private static final String VERTEX_SHADER =
			"uniform mat4 view_proj_matrix;\n" +
			"attribute vec4 rm_Vertex;\n" +
			"attribute float rm_AO;\n" +
			"varying float vAO;\n" +
			"void main() {\n" +
			"	gl_Position = view_proj_matrix * rm_Vertex;\n" +
			"	vAO = rm_AO;\n" +
			"}\n";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"varying float vAO;\n" +
			"void main() {\n" +
			"	gl_FragColor = vec4(vec3(vAO), 1.0);\n" +
			"}\n";

	private final int mRmVertex;
	private final int mRmAO;
	private final int mViewProjMatrix;

	public VertexVignetteShader() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
		mRmVertex = attribute("rm_Vertex");
		mRmAO = attribute("rm_AO");
		mViewProjMatrix = uniform("view_proj_matrix");
	}

	public int getRm_Vertex() {
		return mRmVertex;
	}

	public int getRM_AO() {
		return mRmAO;
	}

	public int getView_proj_matrix() {
		return mViewProjMatrix;
	}
}
