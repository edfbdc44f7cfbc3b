package org.nortavo.livewallpaperguns;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.nortavo.livewallpaperguns.SceneWeapons.WeaponType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Loads the scene through GunsRenderer for every choice the settings offer; the loaders throw on
 * a missing asset, so each choice's models and textures must all be there.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	private static final String[] DECO_KEYS = { Prefs.DECO_GRENADE1, Prefs.DECO_GRENADE2, Prefs.DECO_KNIFE,
			Prefs.DECO_BINOCULARS, Prefs.DECO_COMPASS, Prefs.DECO_LIGHTER, Prefs.DECO_MOLOTOV, Prefs.DECO_CARDS,
			Prefs.DECO_ASHTRAY };
	private final Wallpaper mWallpaper = Robolectric.setupService(Wallpaper.class);
	private final SharedPreferences mPrefs = mWallpaper.getSharedPreferences(Prefs.PREFERENCES, Context.MODE_PRIVATE);

	/** Every pistol and rifle pose, in turn with each weapon and attachment texture variation. */
	@Test
	public void everyWeaponPoseLoads() {
		// Without decorations each load lists only the weapons' asset folders, which is the slow
		// part under Robolectric.
		SharedPreferences.Editor noDecos = mPrefs.edit();
		for (String key : DECO_KEYS)
			noDecos.putString(key, Prefs.DECO_NONE);
		noDecos.commit();
		for (WeaponType type : new WeaponType[] { WeaponType.Pistol, WeaponType.Rifle }) {
			String prefix = type == WeaponType.Pistol ? Prefs.PISTOL_PREFIX : Prefs.RIFLE_PREFIX;
			for (Weapon weapon : SceneWeapons.getWeapons(type).values()) {
				List<String> textures = weapon.getTextureVariations();
				for (WeaponPose pose : weapon.getPoses().values()) {
					// Round k takes the k-th variation of each list; an attachment past its last
					// one gets the settings' default "".
					int rounds = Math.max(1, textures.size());
					for (WeaponAttachment a : pose.getAttachments())
						if (a.getTextureVariations().size() > 0)
							rounds = Math.max(rounds, a.getTextureVariations().size() + 1);
					for (int k = 0; k < rounds; k++) {
						SharedPreferences.Editor editor = mPrefs.edit()
								.putString(prefix + Prefs.OPT_WEAPON_TYPE, weapon.getName())
								.putString(prefix + Prefs.OPT_WEAPON_POSE, pose.getName());
						String choice = weapon.getName() + "/" + pose.getName();
						if (textures.size() > 0) {
							editor.putString(prefix + Prefs.OPT_WEAPON_TEXTURE, textures.get(k % textures.size()));
							choice += " texture " + textures.get(k % textures.size());
						}
						for (WeaponAttachment a : pose.getAttachments()) {
							List<String> variations = a.getTextureVariations();
							if (variations.size() > 0) {
								String variation = k < variations.size() ? variations.get(k) : Prefs.ATTACHMENT_DEFAULT;
								editor.putString(Prefs.ATTACHMENT_PREFIX + pose.getName() + a.getName(), variation);
								choice += " " + a.getName() + " " + variation;
							}
						}
						editor.commit();
						forgetLoadedShadows(weapon);
						load(choice, Prefs.OPT_TABLE_DEF, Prefs.OPT_SKY_DEF, Prefs.OPT_DECO_MAP_DEF);
					}
				}
			}
		}
	}

	/** Every decoration pose, together with every table, sky and map choice. */
	@Test
	public void everyDecorationAndSceneChoiceLoads() {
		Weapon[] decos = { SceneDecos.getGrenade1(), SceneDecos.getGrenade2(), SceneDecos.getKnife(),
				SceneDecos.getBinoculars(), SceneDecos.getCompass(), SceneDecos.getLighter(), SceneDecos.getMolotov(),
				SceneDecos.getCards(), SceneDecos.getAshtray() };
		String[] tables = { "wood3.pkm", "stone1.pkm" };
		String[] skies = { "sky2.png", "sky1.png" };
		String[] maps = { "paper_blueprint.png", "paper_map.png", "" };
		int rounds = maps.length;
		for (Weapon deco : decos)
			rounds = Math.max(rounds, deco.getPoses().size());
		for (int k = 0; k < rounds; k++) {
			SharedPreferences.Editor editor = mPrefs.edit();
			String choice = "";
			for (int i = 0; i < decos.length; i++) {
				List<String> poses = new ArrayList<String>(decos[i].getPoses().keySet());
				editor.putString(DECO_KEYS[i], poses.get(k % poses.size()));
				choice += poses.get(k % poses.size()) + " ";
				forgetLoadedShadows(decos[i]);
			}
			editor.commit();
			load(choice, tables[k % tables.length], skies[k % skies.length], maps[k % maps.length]);
		}
	}

	/**
	 * The catalog is static and keeps loaded shadow keyframes and the merged shadow bitmap, which
	 * would skip their assets on the next load.
	 */
	private static void forgetLoadedShadows(Weapon weapon) {
		weapon.setCombinedShadow(null);
		for (WeaponPose pose : weapon.getPoses().values()) {
			pose.setShadow(null);
			for (WeaponAttachment a : pose.getAttachments())
				a.setShadow(null);
		}
	}

	/** A new renderer reads the stored choices and loads them all on its first surface. */
	private void load(String choice, String table, String sky, String map) {
		GunsRenderer renderer = new GunsRenderer(mWallpaper, mWallpaper);
		renderer.setTableTexture(table);
		renderer.setSkyTexture(sky);
		renderer.setMapTexture(map);
		try {
			renderer.onSurfaceCreated(null, null);
		} catch (RuntimeException e) {
			throw new AssertionError(choice + " with " + table + ", " + sky + ", map '" + map + "'", e);
		}
	}
}
