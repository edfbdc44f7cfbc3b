package org.nortavo.livewallpaperguns;

import java.util.ArrayList;
import java.util.List;

/**
 * An optional piece of a pose (clip, scope, bullets beside the gun ...), shown or hidden and
 * textured from the settings. An external one lies apart and has its own shadow; an internal
 * one's shadow is merged into the pose shadow.
 */
public class WeaponAttachment extends WeaponElement {

	private boolean mExternal = false;
	private boolean mReuseModelShadowTexture = false;
	private WeaponPart mReuseTexturesPart;
	private boolean mVisible = true;
	private final List<String> mTextureVariations = new ArrayList<String>();
	private String mCurrentTextureVariation;

	public WeaponAttachment(String name) {
		super(name);
	}

	public boolean isExternal() {
		return mExternal;
	}

	public void setExternal(boolean external) {
		mExternal = external;
	}

	/** True when the attachment's shadow is drawn with the pose's shadow texture. */
	public boolean getReuseModelShadowTexture() {
		return mReuseModelShadowTexture;
	}

	public void setReuseModelShadowTexture(boolean reuseModelShadowTexture) {
		mReuseModelShadowTexture = reuseModelShadowTexture;
	}

	/** The part whose textures this attachment's parts take; null when they load their own. */
	public WeaponPart getReuseTexturesPart() {
		return mReuseTexturesPart;
	}

	public void setReuseTexturesPart(WeaponPart reuseTexturesPart) {
		mReuseTexturesPart = reuseTexturesPart;
	}

	/** Visible unless set otherwise. */
	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public void addTextureVariation(String variation) {
		mTextureVariations.add(variation);
	}

	public List<String> getTextureVariations() {
		return mTextureVariations;
	}

	/** The chosen texture suffix; null until the settings set one. */
	public String getCurrentTextureVariation() {
		return mCurrentTextureVariation;
	}

	public void setCurrentTextureVariation(String currentTextureVariation) {
		mCurrentTextureVariation = currentTextureVariation;
	}
}
