package org.nortavo.livewallpaperguns;

import org.nortavo.livewallpapertulips.common.FullModel;

/**
 * One mesh of a pose or attachment with its texture file names and shader; the renderer keeps the
 * loaded model on it.
 */
public class WeaponPart {

	private final String mModelName;
	private final String mDiffuseTexture;
	private final String mNormalTexture;
	private final String mSpecularTexture;
	private final ShaderType mShaderType;
	private FullModel mModel;

	public WeaponPart(String modelName, String diffuseTexture, String normalTexture, String specularTexture, ShaderType shaderType) {
		mModelName = modelName;
		mDiffuseTexture = diffuseTexture;
		mNormalTexture = normalTexture;
		mSpecularTexture = specularTexture;
		mShaderType = shaderType;
	}

	public String getModelName() {
		return mModelName;
	}

	public String getDiffuseTexture() {
		return mDiffuseTexture;
	}

	public String getNormalTexture() {
		return mNormalTexture;
	}

	public String getSpecularTexture() {
		return mSpecularTexture;
	}

	public ShaderType getShaderType() {
		return mShaderType;
	}

	/** Null until GunsRenderer loads the model. */
	public FullModel getModel() {
		return mModel;
	}

	public void setModel(FullModel model) {
		mModel = model;
	}
}
