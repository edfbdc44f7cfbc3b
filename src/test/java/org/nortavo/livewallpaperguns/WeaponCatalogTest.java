/*
 * Writes pistol and rifle choices into the app's preferences, runs Prefs.updateScene on them
 * without any engine, and then checks SceneWeapons. The selected weapons must be the catalog's own
 * instances, and the selected poses must be those weapons' own poses. The pistol takes the stored
 * texture suffix. Attachment keys switch visibility or choose a texture variation. The attachment
 * helper finds an attachment in a pose by name.
 */
package org.nortavo.livewallpaperguns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored weapon choices reach the catalog: Prefs.updateScene sets SceneWeapons' weapons,
 * poses, texture suffixes and attachment visibility.
 */
@RunWith(RobolectricTestRunner.class)
public class WeaponCatalogTest {

	@Test public void updateSceneAppliesStoredChoices() {
		SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences(Prefs.PREFERENCES, 0);
		// Each attachment key is "attachment_" plus the pose name plus the attachment name. The
		// value "none" hides an attachment, a colour shows it in that variation, and the boolean
		// false on the ak clip hides that clip.
		p.edit().putString("pistol_type", "glock").putString("pistol_pose", "glockextended")
				.putString("pistol_texture", "flecktarn")
				.putString("attachment_glockextendedsight", "none")
				.putString("attachment_glockextendedflashlight", "tan")
				.putString("rifle_type", "ak").putString("rifle_pose", "ak")
				.putString("rifle_texture", "black")
				.putBoolean("attachment_akclip", false).commit();

		Prefs.updateScene(p);

		Weapon glock = SceneWeapons.getPistol();
		// assertSame demands the catalog's own Weapon instance, not an equal copy.
		assertSame(SceneWeapons.getPistols().get("glock"), glock);
		assertSame(glock.getPose("glockextended"), SceneWeapons.getPistolPose());
		assertEquals("flecktarn", SceneWeapons.getPistolTextureSuffix());
		assertFalse(attachment(SceneWeapons.getPistolPose(), "sight").isVisible());
		WeaponAttachment flashlight = attachment(SceneWeapons.getPistolPose(), "flashlight");
		assertTrue(flashlight.isVisible());
		assertEquals("tan", flashlight.getCurrentTextureVariation());

		assertSame(SceneWeapons.getRifles().get("ak"), SceneWeapons.getRifle());
		assertSame(SceneWeapons.getRifle().getPose("ak"), SceneWeapons.getRiflePose());
		// the ak offers no textures, so a stored suffix is not applied
		assertEquals("", SceneWeapons.getRifleTextureSuffix());
		assertFalse(attachment(SceneWeapons.getRiflePose(), "clip").isVisible());
		// deco_clip stays visible, so the akclip key hides only the attachment named clip.
		assertTrue(attachment(SceneWeapons.getRiflePose(), "deco_clip").isVisible());
	}

	private static WeaponAttachment attachment(WeaponPose pose, String name) {
		for (WeaponAttachment a : pose.getAttachments()) {
			if (a.getName().equals(name)) return a;
		}
		// Thrown instead of returning null, so a missing attachment fails the test with its name
		// as the message.
		throw new AssertionError(name);
	}
}
