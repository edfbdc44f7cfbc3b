/*
 * Looks up two attribute locations and one uniform location in the constructor, right after super
 * has run, and keeps them in final fields. The getters, which implement IDiffuseShader, return
 * those locations unchanged.
 */
package org.nortavo.livewallpaperguns.shaders;

/**
 * A program drawing rm_Vertex and rm_TexCoord0 through view_proj_matrix; subclasses look up what they add.
 */
public abstract class TexturedShader extends BaseShader implements IDiffuseShader {
	private final int mRmVertex;
	private final int mRmTexCoord0;
	private final int mViewProjMatrix;

	protected TexturedShader(String vertexSource, String fragmentSource) {
		super(vertexSource, fragmentSource);
		mRmVertex = attribute("rm_Vertex");
		mRmTexCoord0 = attribute("rm_TexCoord0");
		mViewProjMatrix = uniform("view_proj_matrix");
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
}
