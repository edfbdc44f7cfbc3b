/*
 * Builds the Prefs activity through Robolectric after seeding SharedPreferences, then looks up its
 * preference tree by key. The helpers check that each list has a title and labelled entries. They
 * also check that a weapon screen's last preference is an attachments category with one entry per
 * attachment of the pose, keyed "attachment_" + pose name + attachment name, in the pose's order.
 * The tests cover both weapon screens, the decoration lists, switching the rifle, an attachment's
 * texture variations, and the dream settings screen.
 */
package org.nortavo.livewallpaperguns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * The settings screens built from xml/settings.xml and xml/dreamsettings.xml, with the weapon
 * screens Prefs fills and titles by the string names it builds.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsScreenTest {

	/** Opens the settings as Android does, after storing the given key/value pairs. */
	private static Prefs open(String... keyValues) {
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
				.getSharedPreferences(Prefs.PREFERENCES, Context.MODE_PRIVATE).edit();
		// Arguments come in key/value pairs; an odd count makes keyValues[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			e.putString(keyValues[i], keyValues[i + 1]);
		}
		e.commit();
		// setup() runs create, start and resume, so the screens are filled by the time this
		// returns.
		return Robolectric.buildActivity(Prefs.class).setup().get();
	}

	/** Every entry of a list has a label. */
	private static void assertLabelled(ListPreference list) {
		// The key is the failure message, which names the list that failed.
		assertNotNull(list.getKey(), list.getTitle());
		for (CharSequence entry : list.getEntries()) {
			assertNotNull(list.getKey(), entry);
		}
	}

	/** The attachments category of a weapon screen, checked to hold one titled entry per attachment of the pose. */
	private static AttachmentsCategory attachments(Prefs prefs, String prefix, WeaponPose pose) {
		PreferenceScreen screen = (PreferenceScreen) prefs.findPreference(prefix + "settings");
		// Relies on the attachments category being the screen's last child.
		AttachmentsCategory category = (AttachmentsCategory) screen.getPreference(screen.getPreferenceCount() - 1);
		assertNotNull(category.getTitle());
		List<WeaponAttachment> all = pose.getAttachments();
		assertEquals(all.size(), category.getPreferenceCount());
		for (int i = 0; i < all.size(); i++) {
			Preference p = category.getPreference(i);
			assertEquals("attachment_" + pose.getName() + all.get(i).getName(), p.getKey());
			assertNotNull(p.getKey(), p.getTitle());
		}
		return category;
	}

	@Test
	public void settingsOpenWithBothWeaponScreensFilled() {
		Prefs prefs = open();
		for (String prefix : new String[] {Prefs.PISTOL_PREFIX, Prefs.RIFLE_PREFIX}) {
			boolean pistol = prefix.equals(Prefs.PISTOL_PREFIX);
			ListPreference type = (ListPreference) prefs.findPreference(prefix + "type");
			// Entry values must follow the catalog map's key order.
			assertArrayEquals((pistol ? SceneWeapons.getPistols() : SceneWeapons.getRifles()).keySet().toArray(), type.getEntryValues());
			assertLabelled(type);
			assertNotNull(type.getSummary());

			Weapon weapon = pistol ? SceneWeapons.getPistol() : SceneWeapons.getRifle();
			ListPreference pose = (ListPreference) prefs.findPreference(prefix + "pose");
			assertArrayEquals(weapon.getPoses().keySet().toArray(), pose.getEntryValues());
			assertLabelled(pose);
			// Attachments are checked for the pose the list currently holds.
			attachments(prefs, prefix, weapon.getPose(pose.getValue()));
		}
		Preference share = prefs.findPreference("share");
		// This is the action AboutTest opens About with to show the share images.
		assertEquals("org.nortavo.livewallpaperguns.SHARE_APP", share.getIntent().getAction());
		assertNotNull(share.getTitle());
	}

	@Test
	public void decorationListsOfferEachPoseOfTheirModelAndNone() {
		Prefs prefs = open();
		Weapon[] models = {SceneDecos.getGrenade1(), SceneDecos.getGrenade2(), SceneDecos.getKnife(), SceneDecos.getBinoculars(),
				SceneDecos.getCompass(), SceneDecos.getLighter(), SceneDecos.getMolotov(), SceneDecos.getCards(), SceneDecos.getAshtray()};
		for (Weapon model : models) {
			// Each decoration list is keyed by its model's name.
			ListPreference list = (ListPreference) prefs.findPreference(model.getName());
			assertLabelled(list);
			CharSequence[] values = list.getEntryValues();
			// One value per pose, plus DECO_NONE as the last value.
			assertEquals(model.getPoses().size() + 1, values.length);
			assertEquals(Prefs.DECO_NONE, values[values.length - 1]);
			for (int i = 0; i < values.length - 1; i++) {
				assertNotNull(values[i].toString(), model.getPose(values[i].toString()));
			}
		}
	}

	@Test
	public void choosingAnotherRifleStoresItsFirstPoseAndRebuildsTheScreen() {
		Prefs prefs = open();
		((ListPreference) prefs.findPreference("rifle_type")).setValue("benelli");

		Weapon benelli = SceneWeapons.getRifles().get("benelli");
		// First in the map's iteration order, the same order the pose list offers.
		String first = benelli.getPoses().keySet().iterator().next();
		assertEquals(first, prefs.getSharedPreferences(Prefs.PREFERENCES, 0).getString("rifle_pose", null));
		assertSame(benelli, SceneWeapons.getRifle());
		ListPreference pose = (ListPreference) prefs.findPreference("rifle_pose");
		assertArrayEquals(benelli.getPoses().keySet().toArray(), pose.getEntryValues());
		assertEquals(first, pose.getValue());
		assertEquals("Benelli M4", prefs.findPreference("rifle_type").getSummary());
		attachments(prefs, Prefs.RIFLE_PREFIX, benelli.getPose(first));
	}

	@Test
	public void poseWithTextureVariationsOffersThem() {
		// Seeds the glock, its glocknormal pose and the "tan" variation of that pose's sight.
		Prefs prefs = open("pistol_type", "glock", "pistol_pose", "glocknormal", "attachment_glocknormalsight", "tan");
		WeaponPose pose = SceneWeapons.getPistols().get("glock").getPose("glocknormal");
		attachments(prefs, Prefs.PISTOL_PREFIX, pose);

		ListPreference sight = (ListPreference) prefs.findPreference("attachment_glocknormalsight");
		// Index 4 is taken as the sight, tying the test to the catalog's attachment order.
		List<String> variations = pose.getAttachments().get(4).getTextureVariations();
		assertArrayEquals(variations.toArray(), sight.getEntryValues());
		assertLabelled(sight);
		// The summary shows the label of the stored value, not the value itself.
		assertEquals("Tan", sight.getSummary());
		assertNotNull(prefs.findPreference("pistol_texture"));
	}

	@Test
	public void dreamSettingsOpen() {
		DreamPrefs prefs = Robolectric.buildActivity(DreamPrefs.class).setup().get();
		// Without a stored value the interactive box is unchecked. The wallpaper_settings entry
		// opens Prefs, and the dream screen has no pistol settings.
		assertFalse(((CheckBoxPreference) prefs.findPreference(Prefs.OPT_INTERACTIVE)).isChecked());
		assertEquals(Prefs.class.getName(), prefs.findPreference("wallpaper_settings").getIntent().getComponent().getClassName());
		assertNull(prefs.findPreference("pistol_settings"));
	}
}
