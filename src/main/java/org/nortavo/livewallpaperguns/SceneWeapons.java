/*
 * Builds, once at class load, a static catalog of pistol and rifle models, and keeps the scene's
 * current pistol and rifle selection in static fields. The static initializer creates each Weapon,
 * fills its WeaponPose objects with WeaponPart meshes and WeaponAttachment groups, and then files
 * the weapons into two insertion-ordered maps keyed by short ids. Callers read those maps through
 * getWeapons, getPistols or getRifles, pick a Weapon for a slot, and then choose a pose (by
 * object, or by name on the current weapon) and a texture suffix for that slot. The
 * WeaponType-keyed methods route Pistol and Rifle to the matching pair of fields. Deco has no
 * branch in any of them. All state is static, so every caller in the process shares one selection
 * per slot.
 */
package org.nortavo.livewallpaperguns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Has no instance state; every member is static, and the catalog is fixed by the time any method
 * can run, because the static block finishes before the first access.
 */
public class SceneWeapons {

	/**
	 * Chooses the slot for the type-keyed accessors. Pistol and Rifle each have their own fields
	 * and map. Deco matches no case, so the getters return null for it and the setters leave
	 * everything unchanged.
	 */
	public static enum WeaponType { Pistol, Rifle, Deco }

	/**
	 * The selected pistol, null until setPistol or setWeapon(Pistol, ...) runs. The setters accept
	 * any Weapon, so it need not be one of the mapPistols values.
	 */
	private static Weapon pistol;
	/**
	 * The selected rifle, with the same rules as pistol. It is filled only through setRifle or
	 * setWeapon(Rifle, ...).
	 */
	private static Weapon rifle;
	/**
	 * The pose chosen for the pistol slot. Changing the pistol does not touch this field, so after
	 * setPistol it still holds whatever pose was set before, until a pose setter runs.
	 */
	private static WeaponPose pistolPose;
	private static WeaponPose riflePose;
	
	/**
	 * A per-slot texture suffix that starts as an empty string. Within this class it is only
	 * stored and returned, never combined with texture names here.
	 */
	private static String pistolTextureSuffix = "";
	private static String rifleTextureSuffix = "";
	
	/**
	 * Delegates to the pistol or rifle field. A null weaponType throws NullPointerException,
	 * because a Java switch on a null enum reference does.
	 */
	public static Weapon getWeapon(WeaponType weaponType) {
		switch(weaponType) {
		case Pistol:
			return pistol;
		case Rifle:
			return rifle;
		}
		// Reached only for Deco, since both other constants return inside the switch.
		return null;
	}
	/**
	 * Mirrors getWeapon for the current pose: it returns null for Deco and throws on a null type.
	 */
	public static WeaponPose getPose(WeaponType weaponType) {
		switch(weaponType) {
		case Pistol:
			return pistolPose;
		case Rifle:
			return riflePose;
		}
		return null;
	}
	
	/**
	 * Routes through setPistol or setRifle, so both entry points write the same field. The slot's
	 * pose is left as it was, so callers set the pose after the weapon. Deco is ignored without
	 * any signal.
	 */
	public static void setWeapon(WeaponType weaponType, Weapon weapon) {
		switch(weaponType) {
		case Pistol:
			setPistol(weapon);
			break;
		case Rifle:
			setRifle(weapon);
			break;
		}
	}
	/**
	 * The object-based pose setter. It does not check that the pose was built for the slot's
	 * current weapon. The String overloads look the pose up on that weapon instead.
	 */
	public static void setPose(WeaponType weaponType, WeaponPose pose) {
		switch(weaponType) {
		case Pistol:
			setPistolPose(pose);
			break;
		case Rifle:
			setRiflePose(pose);
			break;
		}
	}
	
	/**
	 * The pistol catalog, keyed by short id. LinkedHashMap keeps insertion order, so iteration
	 * yields glock, 375, 1911, browning (the order of the put calls), not the build order, in
	 * which 1911 comes before glock.
	 */
	private static final Map<String, Weapon> mapPistols = new LinkedHashMap<String, Weapon>();
	/**
	 * Declared final without an initializer, so the static block must assign it exactly once. The
	 * assignment happens right after the pistols are registered, and reading it earlier in the
	 * block would not compile.
	 */
	private static final Map<String, Weapon> mapRifles;

	static {
		//Flintlock
		Weapon w = new Weapon("flintlock");
		
		// Scratch references reused for every weapon in the block. Each new object overwrites
		// them, so any pose needed later is first saved in its own local (pose1911Open,
		// glockNormalPose, scarPose, ...) before p is reassigned.
		WeaponPose p;
		WeaponPart wp;
		
		// Every pose follows the same sequence: construct it, add mesh parts, add any attachments,
		// set the shadow options, and pass it to the weapon with addPose.
		p = new WeaponPose("flintlock1");
		{
			//Parts Start
			wp = new WeaponPart("flintlock1-tnb", "FLP_diffuse.pkm", "FLP_normal.png", "FLP_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		// The shadow image name and the compressed flag are set by two separate calls, and the
		// flag call repeats for each pose that needs it.
		p.setShadowTexture("flintlock1_shadow.png");
		p.setCompressedShadowTexture(true);
		w.addPose(p);
		
		p = new WeaponPose("flintlock2");
		{
			//Parts Start
			wp = new WeaponPart("flintlock2-tnb", "FLP_diffuse.pkm", "FLP_normal.png", "FLP_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		p.setShadowTexture("flintlock2_shadow.png");
		p.setCompressedShadowTexture(true);
		w.addPose(p);
		//Flintlock
		//1911
		w = new Weapon("1911");
		// Saved because w is reassigned for the glock next, and the pistol registration at the end
		// of the pistol section needs this reference.
		Weapon weapon1911 = w;
		
		WeaponAttachment a;
		
		// Only this 1911 pose builds WeaponAttachment objects. 1911closed receives this pose's
		// list through setAttachments.
		p = new WeaponPose("1911open");
		{
			//Parts Start
			wp = new WeaponPart("1911_open_body-tnb", "1911_body_diffuse.pkm", "1911_body_normal.png", "1911_body_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			wp = new WeaponPart("1911_open_trigger-tnb", "1911_clip_diffuse.pkm", "1911_clip_normal.png", "1911_clip_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("bullets");
			{
				wp = new WeaponPart("1911_bullets-tnb", "1911_clip_diffuse.pkm", "1911_clip_normal.png", "1911_clip_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			// The shadow name pistol_bullet_shadow.png is also used by the glock, 375 and browning
			// bullets. Only this bullets attachment adds a texture variation.
			a.setShadowTexture("pistol_bullet_shadow.png");
			a.setExternal(true);
			a.addTextureVariation("hollow");
			a.setCompressedShadowTexture(true);
			p.addAttachment(a);
			// Unlike bullets, the clip gives no shadow image of its own and calls
			// setReuseModelShadowTexture(true) instead.
			a = new WeaponAttachment("clip");
			{
				wp = new WeaponPart("1911_clip-tnb.bin", "1911_clip_diffuse.pkm", "1911_clip_normal.png", "1911_clip_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			p.addAttachment(a);
			//Attachments End
		}
		p.setShadowTexture("1911open_shadow.png");
		p.setCompressedShadowTexture(true);
		// Kept in a local so that the closed pose can read its attachments after p points
		// elsewhere.
		WeaponPose pose1911Open = p;
		w.addPose(p);

		p = new WeaponPose("1911closed");
		{
			//Parts Start
			wp = new WeaponPart("1911_closed_body-tnb", "1911_body_diffuse.pkm", "1911_body_normal.png", "1911_body_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			wp = new WeaponPart("1911_closed_trigger-tnb", "1911_clip_diffuse.pkm", "1911_clip_normal.png", "1911_clip_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			p.setShadowTexture("1911closed_shadow.png");
			p.setCompressedShadowTexture(true);
			// Passes the open pose's getAttachments() result instead of constructing new
			// attachments. It depends on pose1911Open having both bullets and clip already added,
			// which happens above.
			p.setAttachments(pose1911Open.getAttachments());
		}
		w.addPose(p);
		//1911
		//Glock
		w = new Weapon("glock");
		// Saved for the registration with mapPistols under the key "glock".
		Weapon glockWeapon = w;

		p = new WeaponPose("glocknormal");
		{
			//Parts Start
			wp = new WeaponPart("glock_body_no_clip-tnb", "glock_diffuse.pkm", "glock_normal.png", "glock_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			wp = new WeaponPart("glock_clip-tnb", "glock_diffuse.pkm", "glock_normal.png", "glock_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("bullets");
			{
				wp = new WeaponPart("glock_bullets-tnb", "glock_diffuse.pkm", "glock_normal.png", "glock_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setShadowTexture("pistol_bullet_shadow.png");
			a.setExternal(true);
			p.addAttachment(a);
			a = new WeaponAttachment("clip");
			{
				wp = new WeaponPart("glock_deco_clip-tnb", "glock_diffuse.pkm", "glock_normal.png", "glock_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setReuseModelShadowTexture(true);
			a.setExternal(true);
			a.addTextureVariation("extended");
			p.addAttachment(a);
			// flashlight, silencer and sight each call setVisible(true) and setExternal(false).
			// The two external attachments above never call setVisible.
			a = new WeaponAttachment("flashlight");
			{
				wp = new WeaponPart("glock_flashlight-tnb", "glock_flashlight_diffuse.pkm", "glock_flashlight_normal.png", "glock_flashlight_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setShadowTexture("glock_flashlight_shadow.png");
			a.setVisible(true);
			a.setExternal(false);
			a.addTextureVariation("tan");
			p.addAttachment(a);
			a = new WeaponAttachment("silencer");
			{
				wp = new WeaponPart("glock_silencer-tnb", "glock_silencer_diffuse.pkm", "glock_silencer_normal.png", "glock_silencer_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setShadowTexture("glock_silencer_shadow.png");
			a.setVisible(true);
			a.setExternal(false);
			a.addTextureVariation("tan_worn");
			p.addAttachment(a);
			a = new WeaponAttachment("sight");
			{
				wp = new WeaponPart("glock_sight-tnb", "glock_sight_diffuse.pkm", "glock_sight_normal.png", "glock_sight_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
				// This is a second part inside one attachment, drawn with ShaderType.Glass. Every
				// Glass part in this file passes null for the normal and specular names, while no
				// other part does.
				wp = new WeaponPart("glock_sight_glass-tnb", "glock_sight.pkm", null, null, ShaderType.Glass);
				a.addPart(wp);
			}
			a.setShadowTexture("glock_sight_shadow.png");
			a.setVisible(true);
			a.setExternal(false);
			// Sight is the only glock attachment with three texture variations, added in the order
			// tan, tan_worn, worn.
			a.addTextureVariation("tan");
			a.addTextureVariation("tan_worn");
			a.addTextureVariation("worn");
			p.addAttachment(a);
			//Attachments End
		}
		// Referenced after p moves on, so that glockextended can take this pose's attachments.
		WeaponPose glockNormalPose = p;
		w.addPose(p);
		
		p = new WeaponPose("glockextended");
		{
			//Parts Start
			wp = new WeaponPart("glock_body_no_clip-tnb", "glock_diffuse.pkm", "glock_normal.png", "glock_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			wp = new WeaponPart("glock_extended_clip-tnb", "glock_diffuse_extended.pkm", "glock_normal_extended.png", "glock_specular_extended.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		w.addPose(p);
		// Here setAttachments runs after addPose. p still refers to the same glockextended object
		// that was passed to addPose.
		p.setAttachments(glockNormalPose.getAttachments());
		
		// Weapon-level variations for the glock: seven names, the first one empty. The 1911, 375
		// and browning add none.
		w.addTextureVariation("");
		w.addTextureVariation("a_tac_olive");
		w.addTextureVariation("a_tac_tan");
		w.addTextureVariation("black_worn");
		w.addTextureVariation("diff");
		w.addTextureVariation("flecktarn");
		w.addTextureVariation("tan_clean");
		
		//Glock
		//.375 Magnum
		w = new Weapon("375");
		// Saved for registration under the key "375".
		Weapon magnumWeapon = w;

		p = new WeaponPose("375open");
		{
			//Parts Start
			wp = new WeaponPart("375_open-tnb", "375_diffuse.pkm", "375_normal.png", "375_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("bullets");
			{
				wp = new WeaponPart("375_bullets-tnb", "375_diffuse.pkm", "375_normal.png", "375_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("pistol_bullet_shadow.png");
			p.addAttachment(a);
			a = new WeaponAttachment("speedloader");
			{
				wp = new WeaponPart("375_deco_speedloader-tnb", "375_diffuse.pkm", "375_normal.png", "375_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			p.addAttachment(a);
			//Attachments End
		}
		// The 375 poses set the compressed-shadow flag but never call setShadowTexture on the pose
		// itself.
		p.setCompressedShadowTexture(true);
		// Held so that 375closed can read the open pose's attachments.
		WeaponPose magnumOpenPose = p;
		w.addPose(p);
		
		p = new WeaponPose("375closed");
		{
			//Parts Start
			wp = new WeaponPart("375_closed-tnb", "375_diffuse.pkm", "375_normal.png", "375_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			p.setCompressedShadowTexture(true);
			// This call sits inside the pose block, after the compressed flag, and before addPose.
			p.setAttachments(magnumOpenPose.getAttachments());
		}
		w.addPose(p);
		//.375 Magnum
		//Browning
		w = new Weapon("browning");
		// Saved for registration under the key "browning".
		Weapon browningWeapon = w;

		// browning has four poses. Only pose0 builds an attachment, and poses 1 to 3 take pose0's
		// list.
		p = new WeaponPose("browning_pose0");
		{
			//Parts Start
			wp = new WeaponPart("browning_pose0-tnb", "browning_diffuse.pkm", "browning_normal.png", "browning_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("bullets");
			{
				// The bullet mesh uses the parabellum texture set instead of the browning maps.
				wp = new WeaponPart("browning_bullets-tnb", "parabellum_diffuse.pkm", "parabellum_normal.png", "parabellum_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("pistol_bullet_shadow.png");
			p.addAttachment(a);
			//Attachments End
		}
		p.setCompressedShadowTexture(true);
		// Read by the setAttachments calls of the three later poses.
		WeaponPose browningPose0 = p;
		w.addPose(p);

		p = new WeaponPose("browning_pose1");
		{
			//Parts Start
			wp = new WeaponPart("browning_pose1-tnb", "browning_diffuse.pkm", "browning_normal.png", "browning_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			p.setCompressedShadowTexture(true);
			// Each later pose reads browningPose0.getAttachments() instead of building its own
			// bullets.
			p.setAttachments(browningPose0.getAttachments());
		}
		w.addPose(p);

		p = new WeaponPose("browning_pose2");
		{
			//Parts Start
			wp = new WeaponPart("browning_pose2-tnb", "browning_diffuse.pkm", "browning_normal.png", "browning_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			p.setAttachments(browningPose0.getAttachments());
			p.setCompressedShadowTexture(true);
		}
		w.addPose(p);
		
		p = new WeaponPose("browning_pose3");
		{
			//Parts Start
			wp = new WeaponPart("browning_pose3-tnb", "browning_diffuse.pkm", "browning_normal.png", "browning_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			p.setAttachments(browningPose0.getAttachments());
			p.setCompressedShadowTexture(true);
		}
		w.addPose(p);
		//Browning
		

		mapPistols.put("glock", glockWeapon);
		mapPistols.put("375", magnumWeapon);
		mapPistols.put("1911", weapon1911);
		mapPistols.put("browning", browningWeapon);
		// The single assignment of the final rifle map. Everything put into it comes from the
		// rifle and shotgun sections below.
		mapRifles = new LinkedHashMap<String, Weapon>();

		//SCAR-H
		w = new Weapon("scar");
		// Saved for registration under the key "scar".
		Weapon scarWeapon = w;

		// The scar pose builds seven attachments: clip, deco_ammo, deco_ammo_large, bullets,
		// grenade_launcher, scope1 and scope2. scar_collapsed receives them.
		p = new WeaponPose("scar");
		{
			//Parts Start
			wp = new WeaponPart("scar_body-tnb", "scar_diffuse.pkm", "scar_normal.png", "scar_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			wp = new WeaponPart("scar_stock_expanded-tnb", "scar_diffuse.pkm", "scar_normal.png", "scar_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("clip");
			{
				wp = new WeaponPart("scar_ammo-tnb", "scar_ammo_diffuse.pkm", "scar_ammo_normal.png", "scar_ammo_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			// Every attachment in this file that calls setExternal(false) also sets its own shadow
			// texture. Many external deco magazines instead call setReuseModelShadowTexture(true).
			a.setExternal(false);
			a.setShadowTexture("scar_shadow_ammo.png");
			a.addTextureVariation("large");
			p.addAttachment(a);
			a = new WeaponAttachment("deco_ammo");
			{
				wp = new WeaponPart("scar_deco_ammo-tnb", "scar_ammo_diffuse.pkm", "scar_ammo_normal.png", "scar_ammo_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			p.addAttachment(a);
			a = new WeaponAttachment("deco_ammo_large");
			{
				// The large deco magazine uses its own _large texture set, while deco_ammo shares
				// the clip's ammo textures.
				wp = new WeaponPart("scar_deco_ammo-tnb_large", "scar_ammo_diffuse_large.pkm", "scar_ammo_normal_large.png", "scar_ammo_specular_large.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			p.addAttachment(a);
			a = new WeaponAttachment("bullets");
			{
				wp = new WeaponPart("scar_bullets-tnb", "762_diffuse.pkm", "762_normal.png", "762_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("762_bullet_shadow.png");
			p.addAttachment(a);
			
			a = new WeaponAttachment("grenade_launcher");
			{
				wp = new WeaponPart("scar_grenade_launcher-tnb", "scar_grenade_launcher_diffuse.pkm", "scar_grenade_launcher_normal.png", "scar_grenade_launcher_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("scar_shadow_grenade_launcher.png");
			p.addAttachment(a);
			a = new WeaponAttachment("scope1");
			{
				wp = new WeaponPart("scar_scope1-tnb", "scar_scope1_diffuse.pkm", "scar_scope1_normal.png", "scar_scope1_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
				// scope1 and scope2 both use sight2.pkm for their Glass part.
				wp = new WeaponPart("scar_scope1_glass-tnb", "sight2.pkm", null, null, ShaderType.Glass);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("scar_shadow_scope1.png");
			p.addAttachment(a);
			a = new WeaponAttachment("scope2");
			{
				wp = new WeaponPart("scar_scope2-tnb", "scar_scope2_diffuse.pkm", "scar_scope2_normal.png", "scar_scope2_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
				wp = new WeaponPart("scar_scope2_glass-tnb", "sight2.pkm", null, null, ShaderType.Glass);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("scar_shadow_scope2.png");
			p.addAttachment(a);
			//Attachments End
		}
		// Held so that scar_collapsed can read these attachments after p is reassigned.
		WeaponPose scarPose = p;
		w.addPose(p);
		
		// This pose differs from scar only in the stock part: scar_stock_collapsed in place of
		// scar_stock_expanded.
		p = new WeaponPose("scar_collapsed");
		{
			//Parts Start
			wp = new WeaponPart("scar_body-tnb", "scar_diffuse.pkm", "scar_normal.png", "scar_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			wp = new WeaponPart("scar_stock_collapsed-tnb", "scar_diffuse.pkm", "scar_normal.png", "scar_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		w.addPose(p);
		// setAttachments runs after addPose, as for glockextended.
		p.setAttachments(scarPose.getAttachments());
		//SCAR-H
		//G3
		w = new Weapon("g3");
		Weapon g3Weapon = w;

		// g3 has a single pose, so nothing else reads its attachments.
		p = new WeaponPose("g3");
		{
			//Parts Start
			wp = new WeaponPart("g3-tnb", "g3_diffuse.pkm", "g3_normal.png", "g3_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("clip");
			{
				wp = new WeaponPart("g3_clip-tnb", "g3_diffuse.pkm", "g3_normal.png", "g3_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("g3_clip_shadow.png");
			p.addAttachment(a);
			a = new WeaponAttachment("grip");
			{
				wp = new WeaponPart("g3_grip-tnb", "g3_grip_diffuse.pkm", "g3_grip_normal.png", "g3_grip_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("g3_grip_shadow.png");
			p.addAttachment(a);
			a = new WeaponAttachment("scope");
			{
				wp = new WeaponPart("g3_scope-tnb", "g3_scope_diffuse.pkm", "g3_scope_normal.png", "g3_scope_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("g3_scope_shadow.png");
			p.addAttachment(a);
			a = new WeaponAttachment("deco_clip");
			{
				wp = new WeaponPart("g3_deco_clip-tnb", "g3_diffuse.pkm", "g3_normal.png", "g3_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			p.addAttachment(a);
			a = new WeaponAttachment("deco_bullets");
			{
				wp = new WeaponPart("g3_deco_bullets-tnb", "762_diffuse.pkm", "762_normal.png", "762_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("762_bullet_shadow.png");
			p.addAttachment(a);
			//Attachments End
		}
		w.addPose(p);
		// Two weapon-level variations, the first one empty.
		w.addTextureVariation("");
		w.addTextureVariation("black");
		//G3
		//AK47
		w = new Weapon("ak");
		Weapon akWeapon = w;

		// AK47 has one pose, and its specular map uses the _spec name instead of _specular.
		p = new WeaponPose("ak");
		{
			//Parts Start
			wp = new WeaponPart("ak47-tnb", "ak47_diffuse.pkm", "ak47_normal.png", "ak47_spec.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("clip");
			{
				wp = new WeaponPart("ak47_clip-tnb", "ak47_diffuse.pkm", "ak47_normal.png", "ak47_spec.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("ak_shadow_clip.png");
			p.addAttachment(a);
			a = new WeaponAttachment("deco_clip");
			{
				wp = new WeaponPart("ak47_deco_clip-tnb", "ak47_diffuse.pkm", "ak47_normal.png", "ak47_spec.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			p.addAttachment(a);
			a = new WeaponAttachment("deco_bullets");
			{
				wp = new WeaponPart("ak47_deco_bullets-tnb", "ak47_diffuse.pkm", "ak47_normal.png", "ak47_spec.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("762_bullet_shadow.png");
			p.addAttachment(a);
			//Attachments End
		}
		w.addPose(p);
		//AK47
		//AK74
		w = new Weapon("ak74");
		Weapon ak74Weapon = w;

		// The two ak74 poses each build their own deco_clip and deco_bullets. The two poses end up
		// with separate WeaponAttachment objects that have identical settings.
		p = new WeaponPose("ak74_extended");
		{
			//Parts Start
			wp = new WeaponPart("ak74_extended-tnb", "AKS-74U_d.pkm", "AKS-74U_n.png", "AKS-74U_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("deco_clip");
			{
				// The texture names are empty strings. The attachment is pointed at the pose's
				// body part through setReuseTexturesPart below.
				wp = new WeaponPart("ak74_deco_clip-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			// This reads the pose's first part, so it must run after the body part is added above.
			// If it moved before p.addPart, index 0 would hold no part.
			a.setReuseTexturesPart(p.getParts().get(0));
			p.addAttachment(a);
			a = new WeaponAttachment("deco_bullets");
			{
				// Bullets use the 556 texture set with the 762_bullet_shadow.png image. The mg36,
				// famas and m16 bullets combine the same two.
				wp = new WeaponPart("ak74_bullets-tnb", "556_diffuse.pkm", "556_normal.png", "556_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("762_bullet_shadow.png");
			p.addAttachment(a);
			//Attachments End
		}
		w.addPose(p);

		p = new WeaponPose("ak74_folded");
		{
			//Parts Start
			wp = new WeaponPart("ak74_folded-tnb", "AKS-74U_d.pkm", "AKS-74U_n.png", "AKS-74U_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("deco_clip");
			{
				wp = new WeaponPart("ak74_deco_clip-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			// This is the same pattern as the extended pose: the first part is now ak74_folded,
			// because p is the new pose.
			a.setReuseTexturesPart(p.getParts().get(0));
			p.addAttachment(a);
			a = new WeaponAttachment("deco_bullets");
			{
				wp = new WeaponPart("ak74_bullets-tnb", "556_diffuse.pkm", "556_normal.png", "556_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("762_bullet_shadow.png");
			p.addAttachment(a);
			//Attachments End
		}
		w.addPose(p);
		//AK74
		//QBZ95
		w = new Weapon("qbz");
		Weapon qbzWeapon = w;

		// The qbz and xm8 sections skip the block braces that other weapons use. Those braces only
		// group code, because p, wp and a are declared once for the whole initializer.
		p = new WeaponPose("qbz");
		//Parts Start
		wp = new WeaponPart("qbz-tnb", "QBZ-95_d.pkm", "QBZ-95_n.png", "QBZ-95_s.pkm", ShaderType.DiffuseNormalSpecular);
		p.addPart(wp);
		//Parts End
		//Attachments Start
		a = new WeaponAttachment("clip");
		{
			// All three qbz attachments have empty texture names and call setReuseTexturesPart
			// with the qbz body part.
			wp = new WeaponPart("qbz_clip-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(false);
		a.setReuseTexturesPart(p.getParts().get(0));
		a.setShadowTexture("shadow_qbz_clip.png");
		p.addAttachment(a);
		a = new WeaponAttachment("decoclip");
		{
			wp = new WeaponPart("qbz_decoclip-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(true);
		a.setReuseTexturesPart(p.getParts().get(0));
		a.setReuseModelShadowTexture(true);
		p.addAttachment(a);
		a = new WeaponAttachment("decobullets");
		{
			wp = new WeaponPart("qbz_decobullets-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(true);
		a.setReuseTexturesPart(p.getParts().get(0));
		a.setShadowTexture("762_bullet_shadow.png");
		p.addAttachment(a);
		//Attachments End
		w.addPose(p);		
		//QBZ95
		//XM8
		w = new Weapon("xm8");
		Weapon xm8Weapon = w;

		p = new WeaponPose("xm8_collapsed");
		//Parts Start
		wp = new WeaponPart("xm8_collapsed-tnb", "XM8_d.pkm", "XM8_n.png", "XM8_s.pkm", ShaderType.DiffuseNormalSpecular);
		p.addPart(wp);
		//Parts End
		//Attachments Start
		a = new WeaponAttachment("clip");
		{
			wp = new WeaponPart("xm8_clip-tnb", "XM8_d.pkm", "XM8_n.png", "XM8_s.pkm", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(false);
		a.setShadowTexture("shadow_xm8_clip.png");
		p.addAttachment(a);
		a = new WeaponAttachment("deco_clip");
		{
			wp = new WeaponPart("xm8_deco_clip-tnb", "XM8_d.pkm", "XM8_n.png", "XM8_s.pkm", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(true);
		a.setReuseModelShadowTexture(true);
		p.addAttachment(a);
		a = new WeaponAttachment("bullets");
		{
			wp = new WeaponPart("xm8_bullets-tnb", "XM8_d.pkm", "XM8_n.png", "XM8_s.pkm", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(true);
		a.setShadowTexture("762_bullet_shadow.png");
		p.addAttachment(a);
		//Attachments End
		final WeaponPose xm8CollapsedPose = p;
		w.addPose(p);

		p = new WeaponPose("xm8_extended");
		//Parts Start
		wp = new WeaponPart("xm8_extended-tnb", "XM8_d.pkm", "XM8_n.png", "XM8_s.pkm", ShaderType.DiffuseNormalSpecular);
		p.addPart(wp);
		//Parts End
		p.setAttachments(xm8CollapsedPose.getAttachments());
		w.addPose(p);
		
		// Three weapon-level variations, the first one empty.
		w.addTextureVariation("");
		w.addTextureVariation("green");
		w.addTextureVariation("grey");
		//XM8		

		//MG36
		w = new Weapon("mg36");
		Weapon mg36Weapon = w;

		p = new WeaponPose("mg36");
		{
			//Parts Start
			wp = new WeaponPart("mg36-tnb", "MG36_d.pkm", "MG36_n.png", "MG36_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			// The second part uses the scope textures with the DiffuseNormalSpecular shader, not
			// Glass.
			wp = new WeaponPart("mg36_glass-tnb", "scope_diffuse.pkm", "scope_normal.png", "scope_specular.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("drum");
			{
				wp = new WeaponPart("mg36_drum-tnb", "MG36_d.pkm", "MG36_n.png", "MG36_s.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("shadow_mg36_drum.png");
			p.addAttachment(a);
			a = new WeaponAttachment("deco_drum");
			{
				wp = new WeaponPart("mg36_deco_drum-tnb", "MG36_d.pkm", "MG36_n.png", "MG36_s.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			p.addAttachment(a);
			a = new WeaponAttachment("bullets");
			{
				wp = new WeaponPart("mg36_bullets-tnb", "556_diffuse.pkm", "556_normal.png", "556_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("762_bullet_shadow.png");
			p.addAttachment(a);
			// Only the mg36 pose and famas_standing call setCameraType, both with
			// PartType.Minigun. No other pose in this file calls it, famas_laying included.
			p.setCameraType(PartType.Minigun);
			//Attachments End
		}
		w.addPose(p);
		//MG36		
		//Famas
		w = new Weapon("famas");
		Weapon famasWeapon = w;
	
		// The two famas poses build separate attachments with prefixed names. Only famas_laying
		// adds an internal laying_clip.
		p = new WeaponPose("famas_standing");
		{
			//Parts Start
			wp = new WeaponPart("famas_standing-tnb", "Famas_d.pkm", "Famas_n.png", "Famas_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("standing_deco_clip");
			{
				wp = new WeaponPart("famas_standing_deco_clip-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			a.setReuseTexturesPart(p.getParts().get(0));
			p.addAttachment(a);
			a = new WeaponAttachment("standing_bullets");
			{
				wp = new WeaponPart("famas_standing_bullets-tnb", "556_diffuse.pkm", "556_normal.png", "556_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("762_bullet_shadow.png");
			p.addAttachment(a);
			//Attachments End
		}
		// Only famas_standing sets the compressed flag, and famas_laying never calls it.
		p.setCompressedShadowTexture(true);
		p.setCameraType(PartType.Minigun);
		w.addPose(p);

		p = new WeaponPose("famas_laying");
		{
			//Parts Start
			wp = new WeaponPart("famas_laying-tnb", "Famas_d.pkm", "Famas_n.png", "Famas_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("laying_deco_clip");
			{
				wp = new WeaponPart("famas_laying_deco_clip-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			// Points at famas_laying's own body part, because p was reassigned at the start of
			// this pose.
			a.setReuseTexturesPart(p.getParts().get(0));
			p.addAttachment(a);
			a = new WeaponAttachment("laying_bullets");
			{
				wp = new WeaponPart("famas_laying_bullets-tnb", "556_diffuse.pkm", "556_normal.png", "556_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("762_bullet_shadow.png");
			p.addAttachment(a);
			a = new WeaponAttachment("laying_clip");
			{
				wp = new WeaponPart("famas_laying_clip-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setReuseTexturesPart(p.getParts().get(0));
			a.setShadowTexture("shadow_famas_laying_clip.png");
			p.addAttachment(a);
			//Attachments End
		}
		w.addPose(p);
		//Famas

		//M16
		w = new Weapon("m16");
		Weapon m16Weapon = w;

		// m16 has a single pose, built with the same clip, deco_clip and deco_bullets pattern as
		// the AK47.
		p = new WeaponPose("m16");
		{
			//Parts Start
			wp = new WeaponPart("m16-tnb", "M16_d.pkm", "M16_n.png", "M16_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("clip");
			{
				wp = new WeaponPart("m16_clip-tnb", "M16_d.pkm", "M16_n.png", "M16_s.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("shadow_m16_clip.png");
			p.addAttachment(a);
			a = new WeaponAttachment("deco_clip");
			{
				wp = new WeaponPart("m16_deco_clip-tnb", "M16_d.pkm", "M16_n.png", "M16_s.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			p.addAttachment(a);
			a = new WeaponAttachment("deco_bullets");
			{
				wp = new WeaponPart("m16_bullets-tnb", "556_diffuse.pkm", "556_normal.png", "556_specular.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setShadowTexture("762_bullet_shadow.png");
			p.addAttachment(a);
			//Attachments End
		}
		w.addPose(p);							
		//M16
		
		//AUG
		w = new Weapon("aug");
		Weapon augWeapon = w;
		
		// Both aug poses build their own clip, deco_clip and bullets, and each carries a scope
		// part textured like the mg36 glass.
		p = new WeaponPose("aug");
		//Parts Start
		wp = new WeaponPart("aug-tnb", "SteyrAUG_d.pkm", "SteyrAUG_n.png", "SteyrAUG_s.pkm", ShaderType.DiffuseNormalSpecular);
		p.addPart(wp);
		wp = new WeaponPart("aug_glass-tnb", "scope_diffuse.pkm", "scope_normal.png", "scope_specular.pkm", ShaderType.DiffuseNormalSpecular);
		p.addPart(wp);
		//Parts End
		//Attachments Start
		a = new WeaponAttachment("clip");
		{
			wp = new WeaponPart("aug_clip-tnb", "SteyrAUG_d.pkm", "SteyrAUG_n.png", "SteyrAUG_s.pkm", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(false);
		a.setShadowTexture("aug_clip_shadow.png");
		// The aug clip names its own texture files and also calls setReuseTexturesPart with the
		// aug body part.
		a.setReuseTexturesPart(p.getParts().get(0));
		p.addAttachment(a);
		a = new WeaponAttachment("deco_clip");
		{
			wp = new WeaponPart("aug_deco_clip-tnb", "SteyrAUG_d.pkm", "SteyrAUG_n.png", "SteyrAUG_s.pkm", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(true);
		a.setReuseModelShadowTexture(true);
		a.setReuseTexturesPart(p.getParts().get(0));
		p.addAttachment(a);	
		a = new WeaponAttachment("bullets");
		{
			wp = new WeaponPart("aug_bullets-tnb", "SteyrAUG_d.pkm", "SteyrAUG_n.png", "SteyrAUG_s.pkm", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(true);
		a.setShadowTexture("762_bullet_shadow.pkm");
		p.addAttachment(a);
		//Attachments End
		w.addPose(p);

		// This is the second aug pose. It repeats aug_glass, and only its body mesh differs from
		// the first pose.
		p = new WeaponPose("aug1");
		//Parts Start
		wp = new WeaponPart("aug1-tnb", "SteyrAUG_d.pkm", "SteyrAUG_n.png", "SteyrAUG_s.pkm", ShaderType.DiffuseNormalSpecular);
		p.addPart(wp);
		wp = new WeaponPart("aug_glass-tnb", "scope_diffuse.pkm", "scope_normal.png", "scope_specular.pkm", ShaderType.DiffuseNormalSpecular);
		p.addPart(wp);
		//Parts End
		//Attachments Start
		a = new WeaponAttachment("clip");
		{
			wp = new WeaponPart("aug_clip-tnb", "SteyrAUG_d.pkm", "SteyrAUG_n.png", "SteyrAUG_s.pkm", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(false);
		a.setShadowTexture("aug_clip_shadow.png");
		a.setReuseTexturesPart(p.getParts().get(0));
		p.addAttachment(a);
		a = new WeaponAttachment("deco_clip");
		{
			wp = new WeaponPart("aug_deco_clip-tnb", "SteyrAUG_d.pkm", "SteyrAUG_n.png", "SteyrAUG_s.pkm", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(true);
		a.setReuseModelShadowTexture(true);
		a.setReuseTexturesPart(p.getParts().get(0));
		p.addAttachment(a);	
		a = new WeaponAttachment("bullets");
		{
			wp = new WeaponPart("aug_bullets-tnb", "SteyrAUG_d.pkm", "SteyrAUG_n.png", "SteyrAUG_s.pkm", ShaderType.DiffuseNormalSpecular);
			a.addPart(wp);
		}
		a.setExternal(true);
		a.setShadowTexture("762_bullet_shadow.pkm");
		p.addAttachment(a);
		//Attachments End
		w.addPose(p);		
		
		// Three weapon-level variations for the aug, the first one empty.
		w.addTextureVariation("");
		w.addTextureVariation("black");
		w.addTextureVariation("green");
		//AUG
		
		//Benelli M4
		w = new Weapon("benelli");
		
		Weapon benelliWeapon = w;
		// These are declared before the four poses so that the shared bullets block after them can
		// reach both right-hand poses.
		WeaponPose benelliRightExtendedPose;
		WeaponPose benelliRightCollapsedPose = null;
		
		// The two left poses build no clip attachment, and only the right-hand poses add one.
		p = new WeaponPose("benelli_left_collapsed");
		{
			//Parts Start
			wp = new WeaponPart("benelli_left_collapsed-tnb", "Benelli_M4_d.pkm", "Benelli_M4_n.png", "Benelli_M4_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		p.setCompressedShadowTexture(true);
		// Saved for the shared bullets block, because p is reassigned for the next pose.
		WeaponPose benelliLeftCollapsedPose = p;
		w.addPose(p);
		
		p = new WeaponPose("benelli_left_extended");
		{
			//Parts Start
			wp = new WeaponPart("benelli_left_extended-tnb", "Benelli_M4_d.pkm", "Benelli_M4_n.png", "Benelli_M4_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		p.setCompressedShadowTexture(true);
		WeaponPose benelliLeftExtendedPose = p;
		w.addPose(p);
		
		p = new WeaponPose("benelli_right_collapsed");
		{
			//Parts Start
			wp = new WeaponPart("benelli_right_collapsed-tnb", "Benelli_M4_d.pkm", "Benelli_M4_n.png", "Benelli_M4_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("clip");
			{
				// This clip part has empty texture names and is tied to the right pose's body part
				// through setReuseTexturesPart.
				wp = new WeaponPart("benelli_clip-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("benelli_right_clip_shadow.png");
			a.setReuseTexturesPart(p.getParts().get(0));
			p.addAttachment(a);
			//Attachments End
		}
		benelliRightCollapsedPose = p;
		w.addPose(p);
		
		p = new WeaponPose("benelli_right_extended");
		{
			//Parts Start
			wp = new WeaponPart("benelli_right_extended-tnb", "Benelli_M4_d.pkm", "Benelli_M4_n.png", "Benelli_M4_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("clip");
			{
				wp = new WeaponPart("benelli_clip-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("benelli_right_clip_shadow.png");
			a.setReuseTexturesPart(p.getParts().get(0));
			p.addAttachment(a);
			//Attachments End
		}
		benelliRightExtendedPose = p;
		w.addPose(p);
		
		// the bullets attachment is shared by all Benelli poses
		{
			// This must come after all four poses exist. One WeaponAttachment object is passed to
			// four addAttachment calls, so a setter called on a afterwards changes that single
			// object.
			a = new WeaponAttachment("bullets");
			{
				wp = new WeaponPart("benelli_bullets-tnb", "Benelli_M4_d.pkm", "Benelli_M4_n.png", "Benelli_M4_s.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setCompressedShadowTexture(true);
			// shell_shadow.pkm with the compressed flag is the shadow setting for the bullets of
			// benelli, spas, saiga, striker and sawedoff.
			a.setShadowTexture("shell_shadow.pkm");
			benelliLeftCollapsedPose.addAttachment(a);
			benelliLeftExtendedPose.addAttachment(a);
			benelliRightCollapsedPose.addAttachment(a);
			benelliRightExtendedPose.addAttachment(a);
		}
		//Benelli M4

		//SPAS12
		w = new Weapon("spas");
		Weapon spasWeapon = w;
		
		// spas has one pose with a single external bullets attachment.
		p = new WeaponPose("spas");
		{
			//Parts Start
			wp = new WeaponPart("spas-tnb", "SPAS-12_d.pkm", "SPAS-12_n.png", "SPAS-12_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("bullets");
			{
				wp = new WeaponPart("spas_bullets-tnb", "shell_diffuse.pkm", "shell_normal.png", "shell_spec.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setCompressedShadowTexture(true);
			a.setShadowTexture("shell_shadow.pkm");
			p.addAttachment(a);
			//Attachments End
		}
		p.setCompressedShadowTexture(true);
		w.addPose(p);

		//SPAS12
		
		//Saiga12
		w = new Weapon("saiga");
		Weapon saigaWeapon = w;
		
		p = new WeaponPose("saiga_extended");
		{
			//Parts Start
			wp = new WeaponPart("saiga_extended-tnb", "Saiga-12_d.pkm", "Saiga-12_n.png", "Saiga-12_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("clip");
			{
				wp = new WeaponPart("saiga_extended-clip-tnb", "Saiga-12_d.pkm", "Saiga-12_n.png", "Saiga-12_s.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("saiga_extended_clip_shadow.png");
			a.setReuseTexturesPart(p.getParts().get(0));
			p.addAttachment(a);
			//Attachments End
		}
		// The two Saiga poses are the only poses in this file that pass false to
		// setCompressedShadowTexture.
		p.setCompressedShadowTexture(false);
		WeaponPose saigaExtendedPose = p;
		w.addPose(p);
		
		p = new WeaponPose("saiga_folded");
		{
			//Parts Start
			wp = new WeaponPart("saiga_folded-tnb", "Saiga-12_d.pkm", "Saiga-12_n.png", "Saiga-12_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("clip");
			{
				wp = new WeaponPart("saiga_folded-clip-tnb", "Saiga-12_d.pkm", "Saiga-12_n.png", "Saiga-12_s.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("saiga_extended_clip_shadow.png");
			a.setReuseTexturesPart(p.getParts().get(0));
			p.addAttachment(a);
			//Attachments End
		}
		p.setCompressedShadowTexture(false);
		WeaponPose saigaFoldedPose = p;
		w.addPose(p);
		
		{
			// This is built after both Saiga poses and passed to each of them, folded first. The
			// decoclip carries two parts, its own mesh and a shell.
			a = new WeaponAttachment("decoclip");
			{
				wp = new WeaponPart("saiga-decoclip-tnb", "Saiga-12_d.pkm", "Saiga-12_n.png", "Saiga-12_s.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
				wp = new WeaponPart("saiga-decoclip-shell-tnb", "shell_diffuse.pkm", "shell_normal.png", "shell_spec.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setReuseModelShadowTexture(true);
			saigaFoldedPose.addAttachment(a);
			saigaExtendedPose.addAttachment(a);
		}
		{
			// A second shared attachment is added to both poses in the same order, after decoclip.
			a = new WeaponAttachment("bullets");
			{
				wp = new WeaponPart("saiga-bullets-tnb", "shell_diffuse.pkm", "shell_normal.png", "shell_spec.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setCompressedShadowTexture(true);
			a.setShadowTexture("shell_shadow.pkm");
			saigaFoldedPose.addAttachment(a);
			saigaExtendedPose.addAttachment(a);
		}
		//Saiga12

		//Striker12
		w = new Weapon("striker");
		Weapon strikerWeapon = w;
		
		// Three striker poses are built with no attachments inside their blocks. The shared
		// bullets are added once all three exist.
		p = new WeaponPose("striker_extended");
		{
			//Parts Start
			wp = new WeaponPart("striker_extended-tnb", "striker_d.pkm", "striker_n.png", "striker_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		p.setCompressedShadowTexture(true);
		WeaponPose strikerExtendedPose = p;
		w.addPose(p);
		
		p = new WeaponPose("striker_collapsed");
		{
			//Parts Start
			wp = new WeaponPart("striker_collapsed-tnb", "striker_d.pkm", "striker_n.png", "striker_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		p.setCompressedShadowTexture(true);
		WeaponPose strikerCollapsedPose = p;
		w.addPose(p);
		
		p = new WeaponPose("striker_standing");
		{
			//Parts Start
			wp = new WeaponPart("striker_standing-tnb", "striker_d.pkm", "striker_n.png", "striker_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		p.setCompressedShadowTexture(true);
		WeaponPose strikerStandingPose = p;
		w.addPose(p);
		
		{
			a = new WeaponAttachment("bullets");
			{
				wp = new WeaponPart("striker_bullets-tnb", "shell_diffuse.pkm", "shell_normal.png", "shell_spec.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setCompressedShadowTexture(true);
			a.setShadowTexture("shell_shadow.pkm");
			// The single bullets object is added to the standing, extended and collapsed poses, in
			// that order.
			strikerStandingPose.addAttachment(a);
			strikerExtendedPose.addAttachment(a);
			strikerCollapsedPose.addAttachment(a);
		}
		//Striker12
		
		//Double Barreled Sawed Off
		w = new Weapon("sawedoff");
		Weapon sawedoffWeapon = w;
		
		p = new WeaponPose("sawedoff_open");
		{
			//Parts Start
			wp = new WeaponPart("sawedoff_open-tnb", "sawedoff_d.pkm", "sawedoff_n.png", "sawedoff_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
			//Attachments Start
			a = new WeaponAttachment("shells");
			{
				wp = new WeaponPart("sawedoff_open_shells-tnb", "", "", "", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(false);
			a.setShadowTexture("sawedoff_open_shadow.pkm");
			a.setReuseTexturesPart(p.getParts().get(0));
			p.addAttachment(a);
			//Attachments End
		}
		p.setCompressedShadowTexture(true);
		WeaponPose sawedoffOpenPose = p;
		w.addPose(p);
		
		p = new WeaponPose("sawedoff_double");
		{
			//Parts Start
			wp = new WeaponPart("sawedoff_double-tnb", "sawedoff_d.pkm", "sawedoff_n.png", "sawedoff_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		p.setCompressedShadowTexture(true);
		WeaponPose sawedoffDoublePose = p;
		w.addPose(p);
		
		p = new WeaponPose("sawedoff_standing");
		{
			//Parts Start
			wp = new WeaponPart("sawedoff_standing-tnb", "sawedoff_d.pkm", "sawedoff_n.png", "sawedoff_s.pkm", ShaderType.DiffuseNormalSpecular);
			p.addPart(wp);
			//Parts End
		}
		p.setCompressedShadowTexture(true);
		WeaponPose sawedoffStandingPose = p;
		w.addPose(p);
		
		{
			// One bullets object is passed to all three sawedoff poses after each pose is built.
			a = new WeaponAttachment("bullets");
			{
				wp = new WeaponPart("sawedoff_bullets-tnb", "sawedoff_d.pkm", "sawedoff_n.png", "sawedoff_s.pkm", ShaderType.DiffuseNormalSpecular);
				a.addPart(wp);
			}
			a.setExternal(true);
			a.setCompressedShadowTexture(true);
			a.setShadowTexture("shell_shadow.pkm");
			sawedoffDoublePose.addAttachment(a);
			sawedoffOpenPose.addAttachment(a);
			sawedoffStandingPose.addAttachment(a);
		}
		//Double Barreled Sawed Off
		
		mapRifles.put("scar", scarWeapon);
		mapRifles.put("g3", g3Weapon);
		mapRifles.put("ak", akWeapon);
		mapRifles.put("ak74", ak74Weapon);
		mapRifles.put("famas", famasWeapon);
		mapRifles.put("aug", augWeapon);
		mapRifles.put("xm8", xm8Weapon);
		mapRifles.put("mg36", mg36Weapon);
		mapRifles.put("m16", m16Weapon);
		mapRifles.put("qbz", qbzWeapon);
		mapRifles.put("benelli", benelliWeapon);
		mapRifles.put("spas", spasWeapon);
		mapRifles.put("saiga", saigaWeapon);
		mapRifles.put("striker", strikerWeapon);
		mapRifles.put("sawedoff", sawedoffWeapon);
	}
	
	/**
	 * Returns the catalog map itself, not a copy. Deco gets null, and a null type throws
	 * NullPointerException.
	 */
	public static Map<String, Weapon> getWeapons(WeaponType weaponType) {
		switch (weaponType) {
		case Pistol:
			return getPistols();
		case Rifle:
			return getRifles();
		}
		
		return null;
	}
	
	/**
	 * Both getters hand out the static map, so a put or remove by any caller changes the catalog
	 * that every other caller sees.
	 */
	public static Map<String, Weapon> getPistols() { return mapPistols; }
	public static Map<String, Weapon> getRifles() { return mapRifles; }
	
	public static Weapon getPistol() {
		return pistol;
	}
	/**
	 * Replaces only the weapon. pistolPose and pistolTextureSuffix keep their previous values.
	 */
	public static void setPistol(Weapon pistol) {
		SceneWeapons.pistol = pistol;
	}
	public static Weapon getRifle() {
		return rifle;
	}
	public static void setRifle(Weapon rifle) {
		SceneWeapons.rifle = rifle;
	}
	public static WeaponPose getPistolPose() {
		return pistolPose;
	}
	/**
	 * Stores the given pose without checking it against the current pistol.
	 */
	public static void setPistolPose(WeaponPose pistolPose) {
		SceneWeapons.pistolPose = pistolPose;
	}
	/**
	 * Looks the name up through getPose on the selected pistol and stores the result as is. With
	 * no pistol selected the call does nothing, and the previous pose stays.
	 */
	public static void setPistolPose(String pistolPoseName) {
		if (pistol != null) {
			SceneWeapons.pistolPose = pistol.getPose(pistolPoseName);
		}
	}
	public static WeaponPose getRiflePose() {
		return riflePose;
	}
	/**
	 * Stores the given pose without checking it against the current rifle.
	 */
	public static void setRiflePose(WeaponPose riflePose) {
		SceneWeapons.riflePose = riflePose;
	}
	/**
	 * Same as the pistol overload: it is ignored while rifle is null, and otherwise stores
	 * rifle.getPose's result as is.
	 */
	public static void setRiflePose(String riflePoseName) {
		if (rifle != null) {
			SceneWeapons.riflePose = rifle.getPose(riflePoseName);
		}
	}
	public static String getPistolTextureSuffix() {
		return pistolTextureSuffix;
	}
	/**
	 * Stores any string, null included. Nothing here validates it against a weapon's texture
	 * variations.
	 */
	public static void setPistolTextureSuffix(String suffix) {
		SceneWeapons.pistolTextureSuffix = suffix;
	}
	public static String getRifleTextureSuffix() {
		return rifleTextureSuffix;
	}
	public static void setRifleTextureSuffix(String suffix) {
		SceneWeapons.rifleTextureSuffix = suffix;
	}	
	/**
	 * Reads the slot's suffix. Deco returns null, which differs from the empty starting value of
	 * the two fields.
	 */
	public static String getWeaponTextureSuffix(WeaponType weaponType) {
		switch(weaponType) {
			case Pistol:
				return getPistolTextureSuffix();
			case Rifle:
				return getRifleTextureSuffix();
		}
		return null;
	}
	/**
	 * Writes the slot's suffix through the per-slot setter. Deco leaves both fields unchanged.
	 */
	public static void setWeaponTextureSuffix(WeaponType weaponType, String suffix) {
		switch(weaponType) {
			case Pistol:
				setPistolTextureSuffix(suffix);
				break;
			case Rifle:
				setRifleTextureSuffix(suffix);
				break;
		}
	}
}
