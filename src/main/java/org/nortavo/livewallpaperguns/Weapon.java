package org.nortavo.livewallpaperguns;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One weapon (or decoration) of the catalog: its poses by name in the order they were added, the
 * texture variations offered for it, and the shadow bitmap GunsRenderer merged for it.
 */
public class Weapon {

	private final String mName;
	private final Map<String, WeaponPose> mPoses = new LinkedHashMap<String, WeaponPose>();
	private final List<String> mTextureVariations = new ArrayList<String>();
	private Bitmap mCombinedShadow;

	public Weapon(String name) {
		mName = name;
	}

	/** The name doubles as the asset directory under models/ and textures/. */
	public String getName() {
		return mName;
	}

	/** Adds the pose under its own name; the first pose added is the default one. */
	public void addPose(WeaponPose pose) {
		mPoses.put(pose.getName(), pose);
	}

	/** Null when this weapon has no pose of that name. */
	public WeaponPose getPose(String name) {
		return mPoses.get(name);
	}

	/** The poses by name, in insertion order. */
	public Map<String, WeaponPose> getPoses() {
		return mPoses;
	}

	/** Adds a texture suffix offered in the settings ("" stands for the plain textures). */
	public void addTextureVariation(String variation) {
		mTextureVariations.add(variation);
	}

	public List<String> getTextureVariations() {
		return mTextureVariations;
	}

	/** The pose shadow merged with its internal attachments' shadows, cached by GunsRenderer. */
	public Bitmap getCombinedShadow() {
		return mCombinedShadow;
	}

	public void setCombinedShadow(Bitmap combinedShadow) {
		mCombinedShadow = combinedShadow;
	}
}
