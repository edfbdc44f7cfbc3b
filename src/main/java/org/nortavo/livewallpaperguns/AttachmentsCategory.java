/*
 * Fills a settings category with one entry for each attachment of a weapon pose, at the moment the
 * category joins a preference hierarchy. The caller must call setWeapon and setPoseName before
 * that moment, or nothing is added. An attachment with no texture variations becomes a checkbox
 * that defaults to on. Any other attachment becomes a list, whose labels and summary come from
 * string resources found by name at runtime.
 */
package org.nortavo.livewallpaperguns;

import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

public class AttachmentsCategory extends PreferenceCategory {

	private Weapon weapon;
	private String poseName;
	
	@Override protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);
		
		// If either field is unset, or the pose is not found, the method returns and the category
		// stays empty.
		if(weapon==null || poseName==null)
			return;
		
		WeaponPose pose = this.weapon.getPose(poseName);
		if(pose==null)
			return;
				
		for(WeaponAttachment att : pose.getAttachments()) {
			List<String> variations = att.getTextureVariations();
			if(variations.size()==0) {
				// Attachment without texture variations is simply toggled on or off
				CheckBoxPreference checkBoxPreference = new CheckBoxPreference(getContext());
				checkBoxPreference.setIcon(R.drawable.ic_decos);
				// The key joins the pose and attachment names with no separator, while resource
				// names put an underscore between them. For example, pose "a" with attachment "b"
				// gives the key attachment_ab and the title resource attachment_a_b.
				checkBoxPreference.setKey("attachment_" + pose.getName() + att.getName());
				String title = getLocalizedStringByName("attachment_", pose.getName() + "_" + att.getName());
				checkBoxPreference.setTitle(title);
				checkBoxPreference.setDefaultValue(true);
				addPreference(checkBoxPreference);
			} else {
				ListPreference listPreference = new ListPreference(getContext());
				listPreference.setIcon(R.drawable.ic_decos);				
				listPreference.setTitle(getLocalizedStringByName("attachment_", pose.getName() + "_" + att.getName()));
				listPreference.setKey("attachment_" + pose.getName() + att.getName());
				String []arr = variations.toArray(new String[0]);
				listPreference.setEntries(getLocalizedWeaponNames(arr, "attachment_", pose.getName() + "_" + att.getName()));
				// The stored values are the raw variation names. The localized names are only
				// displayed, and they line up with the values by index.
				listPreference.setEntryValues(arr);
				listPreference.setDefaultValue("");
				addPreference(listPreference);
				
				
				// The summary is read from the preferences file named after the package, and it is
				// set only here, as the category is attached.
				SharedPreferences sp = getContext().getSharedPreferences("org.nortavo.livewallpaperguns", Context.MODE_PRIVATE);		
				updatePreferenceSummary(sp, listPreference.getKey(), "attachment_", pose.getName() + "_" + att.getName());
			}
		}
	}
	
	private void updatePreferenceSummary(SharedPreferences sp, String key, String prefix, String baseStringName) {
		Preference preference = findPreference(key);
		if(preference==null)
			return;
				
		// With nothing stored, the value is empty, so the name looked up ends in an underscore,
		// for example attachment_a_b_.
		String value = sp.getString(key, "");		
		String summary = getLocalizedStringByName(prefix, baseStringName + "_"+value);
		preference.setSummary(summary);
	}
	
	private String getLocalizedStringByName(String prefix, String value) {
		// getIdentifier returns 0 when no resource has that name. The method then returns null, so
		// that title, summary or entry is left null.
		int id = getContext().getResources().getIdentifier(prefix + value, "string", getContext().getPackageName());
		if(id!=0)
			return getContext().getResources().getString(id);
		return null;
	}

	/**
	 * Entries match weaponNames by index, each the string prefix + baseStringName + "_" + name.
	 * Missing strings leave null entries.
	 */
	private String[] getLocalizedWeaponNames(String[] weaponNames, String prefix, String baseStringName) {
		String[] locWeaponNames = new String[weaponNames.length];
		for(int i=0; i<weaponNames.length; i++) {
			locWeaponNames[i] = getLocalizedStringByName(prefix, baseStringName + "_" + weaponNames[i]);
		}
		return locWeaponNames;
	}
	
	public AttachmentsCategory(Context context) {
		super(context);
	}
	
	public AttachmentsCategory(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	public Weapon getWeapon() {
		return this.weapon;
	}
	
	public void setWeapon(Weapon weapon) {
		this.weapon = weapon;
	}

	public String getPoseName() {
		return poseName;
	}
	
	public void setPoseName(String poseName) {
		this.poseName = poseName;
	}
	
}
