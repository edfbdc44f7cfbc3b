package org.nortavo.livewallpaperguns.shaders;

/**
 * A textured program that also reads the tangent frame: rm_Normal, rm_Tangent and rm_Binormal.
 */
public abstract class TangentSpaceShader extends TexturedShader {
	private final int mRmNormal;
	private final int mRmTangent;
	private final int mRmBinormal;

	protected TangentSpaceShader(String vertexSource, String fragmentSource) {
		super(vertexSource, fragmentSource);
		mRmNormal = attribute("rm_Normal");
		mRmTangent = attribute("rm_Tangent");
		mRmBinormal = attribute("rm_Binormal");
	}

	public int getRm_Normal() {
		return mRmNormal;
	}

	public int getRm_Tangent() {
		return mRmTangent;
	}

	public int getRm_Binormal() {
		return mRmBinormal;
	}
}
