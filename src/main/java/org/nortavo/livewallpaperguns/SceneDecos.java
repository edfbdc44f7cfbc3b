/*
 * Builds a fixed set of decoration models when the class is first used. Each model is a Weapon
 * that holds named WeaponPose variants, and each pose is made of textured WeaponPart pieces.
 * Callers choose a variant for each slot by name through the setXPose methods, which look the pose
 * up on that slot's model and cache it in a static field. The getXPose methods return that cached
 * pose. Every field is static, so one selection per slot is shared by all users in the process.
 */
package org.nortavo.livewallpaperguns;

public class SceneDecos {	
	//models
	private static Weapon grenade1 = new Weapon("deco_grenade1");
	private static Weapon grenade2;
	private static Weapon knife;
	private static Weapon binoculars;
	private static Weapon compass;
	private static Weapon lighter;
	private static Weapon molotov;
	private static Weapon cards;
	private static Weapon ashtray;	
		
	/**
	 * Each pose field stays null until its setter has run at least once.
	 */
	private static  WeaponPose grenadePose1;
	private static  WeaponPose grenadePose2;
	private static  WeaponPose knifePose;
	private static  WeaponPose binocularsPose;
	private static  WeaponPose compassPose;
	private static  WeaponPose lighterPose;
	private static  WeaponPose molotovPose;
	private static  WeaponPose cardsPose;
	private static  WeaponPose ashtrayPose;
	
	// static init
    static {
        // grenades1
		WeaponPose pose = new WeaponPose("frag1");
		// Every part in this block passes a mesh name, three texture file names and
		// ShaderType.DiffuseNormalSpecular. The first and third texture files are .pkm and the
		// second is .png.
		pose.addPart(new WeaponPart("grenade1_frag-tnb", "FragGrenade_d.pkm", "FragGrenade_n.png", "FragGrenade_s.pkm", ShaderType.DiffuseNormalSpecular));
		// The shadow-texture flag is stored per pose, so each pose added below sets it again.
		pose.setCompressedShadowTexture(true);
		grenade1.addPose(pose);
		
		pose = new WeaponPose("flashbang1");
		pose.addPart(new WeaponPart("grenade1_flashbang-tnb", "Flashbang_d.pkm", "Flashbang_n.png", "Flashbang_s.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		grenade1.addPose(pose);
		
		pose = new WeaponPose("m34_1");
		pose.addPart(new WeaponPart("grenade1_m34-tnb", "M34Grenade_d.pkm", "M34Grenade_n.png", "M34Grenade_s.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		grenade1.addPose(pose);
		
		pose = new WeaponPose("m84_1");
		pose.addPart(new WeaponPart("grenade1_m84-tnb", "M84Grenade_d.pkm", "M84Grenade_n.png", "M84Grenade_s.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		grenade1.addPose(pose);
		
		pose = new WeaponPose("smoke1");
		pose.addPart(new WeaponPart("grenade1_smoke-tnb", "SmokeGrenade_d.pkm", "SmokeGrenade_n.png", "SmokeGrenade_s.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		grenade1.addPose(pose);
		
		// grenades2
		grenade2 = new Weapon("deco_grenade2");
		// The second grenade slot reuses grenade1's texture files with its own meshes. Its pose
		// names end in 2 instead of 1, so the two slots can be chosen independently.
		pose = new WeaponPose("frag2");
		pose.addPart(new WeaponPart("grenade2_frag-tnb", "FragGrenade_d.pkm", "FragGrenade_n.png", "FragGrenade_s.pkm", ShaderType.DiffuseNormalSpecular));		
		pose.setCompressedShadowTexture(true);
		grenade2.addPose(pose);
				
		pose = new WeaponPose("flashbang2");
		pose.addPart(new WeaponPart("grenade2_flashbang-tnb","Flashbang_d.pkm", "Flashbang_n.png", "Flashbang_s.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		grenade2.addPose(pose);
				
		pose = new WeaponPose("m34_2");
		pose.addPart(new WeaponPart("grenade2_m34-tnb","M34Grenade_d.pkm", "M34Grenade_n.png", "M34Grenade_s.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		grenade2.addPose(pose);
		
		pose = new WeaponPose("m84_2");
		pose.addPart(new WeaponPart("grenade2_m84-tnb","M84Grenade_d.pkm", "M84Grenade_n.png", "M84Grenade_s.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		grenade2.addPose(pose);
		
		pose = new WeaponPose("smoke2");
		pose.addPart(new WeaponPart("grenade2_smoke-tnb", "SmokeGrenade_d.pkm", "SmokeGrenade_n.png", "SmokeGrenade_s.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		grenade2.addPose(pose);
		
				
		// knifes
		knife = new Weapon("deco_knife");
		pose = new WeaponPose("knife1");
		pose.addPart(new WeaponPart("knife1_1-tnb","T_Knife_01_D.pkm", "T_Knife_01_N.png", "T_Knife_01_S.pkm", ShaderType.DiffuseNormalSpecular));		
		pose.setCompressedShadowTexture(true);
		knife.addPose(pose);
		
		pose = new WeaponPose("knife2");
		pose.addPart(new WeaponPart("knife1_3-tnb", "T_Knife_01_D.pkm", "T_Knife_01_N.png", "T_Knife_01_S.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		knife.addPose(pose);
		
		pose = new WeaponPose("knife3");
		// knife3 and knife4 reuse the knife1_1 and knife1_3 meshes from knife1 and knife2. They
		// swap in the _02 diffuse and specular files but keep the _01 normal map.
		pose.addPart(new WeaponPart("knife1_1-tnb", "T_Knife_02_D.pkm", "T_Knife_01_N.png", "T_Knife_02_S.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		knife.addPose(pose);
		
		pose = new WeaponPose("knife4");
		pose.addPart(new WeaponPart("knife1_3-tnb", "T_Knife_02_D.pkm", "T_Knife_01_N.png", "T_Knife_02_S.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		knife.addPose(pose);
				
		// binoculars
		binoculars = new Weapon("deco_binoculars");
		pose = new WeaponPose("binoculars1");
		pose.addPart(new WeaponPart("binoculars1-tnb", "Binoculars_d_less_dirt.pkm", "Binoculars_n.png", "Binoculars_s.pkm", ShaderType.DiffuseNormalSpecular));		
		pose.setCompressedShadowTexture(true);
		binoculars.addPose(pose);
		
		// compass
		compass = new Weapon("deco_compass");
		pose = new WeaponPose("compass");
		pose.addPart(new WeaponPart("compass1-tnb", "compass_diffuse.pkm", "compass_normal.png", "compass_specular.pkm", ShaderType.DiffuseNormalSpecular));		
		pose.setCompressedShadowTexture(true);
		compass.addPose(pose);
		
		// This pose differs from "compass" only in its diffuse texture.
		pose = new WeaponPose("compass_grey");
		pose.addPart(new WeaponPart("compass1-tnb", "compass_diffuse_grey.pkm", "compass_normal.png", "compass_specular.pkm", ShaderType.DiffuseNormalSpecular));		
		pose.setCompressedShadowTexture(true);
		compass.addPose(pose);
		
		// lighter
		lighter = new Weapon("deco_lighter");
		pose = new WeaponPose("zippo");
		pose.addPart(new WeaponPart("deco1_zippo-tnb", "MolotovCocktail_d.pkm", "MolotovCocktail_n.png", "MolotovCocktail_s.pkm", ShaderType.DiffuseNormalSpecular));		
		pose.setCompressedShadowTexture(true);
		lighter.addPose(pose);
		
		// molotov
		molotov = new Weapon("deco_molotov");
		pose = new WeaponPose("molotov");
		pose.addPart(new WeaponPart("deco2_molotov-tnb", "MolotovCocktail_d.pkm", "MolotovCocktail_n.png", "MolotovCocktail_s.pkm", ShaderType.DiffuseNormalSpecular));		
		pose.setCompressedShadowTexture(true);
		molotov.addPose(pose);
		
		// The "dollars" pose belongs to the molotov model, so setMolotovPose("dollars") shows it
		// in the molotov slot in place of the bottle.
		pose = new WeaponPose("dollars");
		pose.addPart(new WeaponPart("deco2_dollars-tnb", "dollars_diffuse.pkm", "normal.png", "black.pkm", ShaderType.DiffuseNormalSpecular));		
		pose.setCompressedShadowTexture(true);
		molotov.addPose(pose);
		
		// cards
		cards = new Weapon("deco_cards");
		pose = new WeaponPose("deco_cards");
		pose.addPart(new WeaponPart("deco3_cards-tnb", "cards_diffuse.pkm", "normal.png", "black.pkm", ShaderType.DiffuseNormalSpecular));		
		pose.setCompressedShadowTexture(true);
		cards.addPose(pose);
		
		// Likewise, the dogtag is a pose of the cards model and is chosen through setCardsPose.
		pose = new WeaponPose("deco_dogtag");
		pose.addPart(new WeaponPart("deco3_dogtag-tnb", "dogtag_diffuse.pkm", "dogtag_normal.png", "dogtag_specular.pkm", ShaderType.DiffuseNormalSpecular));		
		pose.setCompressedShadowTexture(true);
		cards.addPose(pose);
		
		// ashtray
		ashtray = new Weapon("deco_ashtray");
		pose = new WeaponPose("deco_ashtray");		
		pose.addPart(new WeaponPart("deco4_ashtray-tnb", "ashtray_diffuse.pkm", "normal.png", "white.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		ashtray.addPose(pose);
				
		// This is the only pose with two parts, and both are drawn together. It repeats the plain
		// ashtray part and adds the cigarettes mesh.
		pose = new WeaponPose("deco_ashtraycigarettes");
		pose.addPart(new WeaponPart("deco4_ashtray-tnb", "ashtray_diffuse.pkm", "normal.png", "white.pkm", ShaderType.DiffuseNormalSpecular));
		pose.addPart(new WeaponPart("deco4_cigarettes-tnb", "cigarette_diffuse.pkm", "normal.png", "cigarette-specular.pkm", ShaderType.DiffuseNormalSpecular));
		pose.setCompressedShadowTexture(true);
		ashtray.addPose(pose);	
    }
	
	public static  Weapon getGrenade1(){
		return grenade1;
	}
	
	public static Weapon getGrenade2() {
		return grenade2;
	}

	public static WeaponPose getGrenadePose1() {
		return grenadePose1;
	}
	
	/**
	 * Names are looked up only on grenade1, so "frag2" belongs to grenade2 and is not among
	 * grenade1's poses. Whatever getPose returns for a name is stored as is.
	 */
	public static void setGrenadePose1(String poseName) {
		grenadePose1 = grenade1.getPose(poseName);
	}
	
	public static WeaponPose getGrenadePose2() {
		return grenadePose2;
	}
	
	public static void setGrenadePose2(String poseName) {
		grenadePose2 = grenade2.getPose(poseName);
	}
	
	public static Weapon getKnife() {
		return knife;
	}

	public static WeaponPose getKnifePose() {
		return knifePose;
	}

	public static void setKnifePose(String poseName) {
		knifePose = knife.getPose(poseName);
	}
	
	public static Weapon getBinoculars() {
		return binoculars;
	}

	public static WeaponPose getBinocularsPose() {
		return binocularsPose;
	}

	public static void setBinocularsPose(String poseName) {
		binocularsPose = binoculars.getPose(poseName);
	}
	
	public static Weapon getCompass() {
		return compass;
	}

	public static WeaponPose getCompassPose() {
		return compassPose;
	}

	public static void setCompassPose(String poseName) {
		compassPose = compass.getPose(poseName);
	}
	
	public static Weapon getLighter() {
		return lighter;
	}

	public static WeaponPose getLighterPose() {
		return lighterPose;
	}

	public static void setLighterPose(String poseName) {
		lighterPose = lighter.getPose(poseName);
	}
	
	public static Weapon getMolotov() {
		return molotov;
	}

	public static WeaponPose getMolotovPose() {
		return molotovPose;
	}

	public static void setMolotovPose(String poseName) {
		molotovPose = molotov.getPose(poseName);
	}	

	public static Weapon getCards() {
		return cards;
	}

	/**
	 * Replacing the model does not update cardsPose. The old pose stays cached until setCardsPose
	 * runs again and reads from the new model.
	 */
	public static void setCards(Weapon cards) {
		SceneDecos.cards = cards;
	}	
	
	public static WeaponPose getCardsPose() {
		return cardsPose;
	}

	public static void setCardsPose(String poseName) {
		cardsPose = cards.getPose(poseName);
	}

	public static Weapon getAshtray() {
		return ashtray;
	}

	/**
	 * As with setCards, ashtrayPose keeps the previous model's pose until setAshtrayPose is called
	 * again.
	 */
	public static void setAshtray(Weapon ashtray) {
		SceneDecos.ashtray = ashtray;
	}	
	
	public static WeaponPose getAshtrayPose() {
		return ashtrayPose;
	}

	public static void setAshtrayPose(String poseName) {
		ashtrayPose = ashtray.getPose(poseName);
	}	
	
}
