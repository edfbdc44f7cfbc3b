/*
 * Reuses Prefs but loads its entries from the dreamsettings XML resource.
 */
package org.nortavo.livewallpaperguns;

public class DreamPrefs extends Prefs {
	@Override protected int getSettingsResource() {
		return R.xml.dreamsettings;
	}
}
