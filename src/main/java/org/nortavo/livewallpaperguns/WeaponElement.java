package org.nortavo.livewallpaperguns;

import java.util.ArrayList;
import java.util.List;

import org.nortavo.livewallpapertulips.common.AnimationContainer;

/**
 * What a pose and an attachment share: a name, the parts drawn for it, and its shadow (texture
 * name, keyframes and GL texture id).
 */
public abstract class WeaponElement {

	private final String mName;
	private final List<WeaponPart> mParts = new ArrayList<WeaponPart>();
	private String mShadowTexture;
	private boolean mCompressedShadowTexture = false;
	private AnimationContainer mShadow;
	private int mShadowTextureID;

	protected WeaponElement(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void addPart(WeaponPart part) {
		mParts.add(part);
	}

	public List<WeaponPart> getParts() {
		return mParts;
	}

	/** The shadow texture's file name inside textures/<weapon>/. */
	public String getShadowTexture() {
		return mShadowTexture;
	}

	public void setShadowTexture(String shadowTexture) {
		mShadowTexture = shadowTexture;
	}

	/** False unless set: such a shadow is merged from PNGs on the CPU instead of loaded as ETC1. */
	public boolean isCompressedShadowTexture() {
		return mCompressedShadowTexture;
	}

	public void setCompressedShadowTexture(boolean compressedShadowTexture) {
		mCompressedShadowTexture = compressedShadowTexture;
	}

	/** The shadow keyframes; null until loaded (setting null makes the renderer load them again). */
	public AnimationContainer getShadow() {
		return mShadow;
	}

	public void setShadow(AnimationContainer shadow) {
		mShadow = shadow;
	}

	public int getShadowTextureID() {
		return mShadowTextureID;
	}

	public void setShadowTextureID(int shadowTextureID) {
		mShadowTextureID = shadowTextureID;
	}
}
