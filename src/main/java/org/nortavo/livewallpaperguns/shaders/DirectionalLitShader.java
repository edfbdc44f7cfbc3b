package org.nortavo.livewallpaperguns.shaders;

/**
 * A tangent-space program lit by directionalLightDirection, seen from matViewInverse's translation: the
 * base texture with diffuse, ambient and a specularColor highlight of the given shininess.
 */
public abstract class DirectionalLitShader extends TangentSpaceShader {
	private final int mMatViewInverse;
	private final int mBase;
	private final int mDiffuse;
	private final int mAmbient;
	private final int mDirectionalLightDirection;
	private final int mShininess;
	private final int mSpecularColor;

	protected DirectionalLitShader(String vertexSource, String fragmentSource) {
		super(vertexSource, fragmentSource);
		mMatViewInverse = uniform("matViewInverse");
		mBase = uniform("base");
		mDiffuse = uniform("diffuse");
		mAmbient = uniform("ambient");
		mDirectionalLightDirection = uniform("directionalLightDirection");
		mShininess = uniform("shininess");
		mSpecularColor = uniform("specularColor");
	}

	public int getMatViewInverse() {
		return mMatViewInverse;
	}

	public int getBase() {
		return mBase;
	}

	public int getDiffuse() {
		return mDiffuse;
	}

	public int getAmbient() {
		return mAmbient;
	}

	public int getDirectionalLightDirection() {
		return mDirectionalLightDirection;
	}

	public int getShininess() {
		return mShininess;
	}

	public int getSpecularColor() {
		return mSpecularColor;
	}
}
