/*
 * Edits the wallpaper's settings and applies them to the scene, using one named SharedPreferences
 * file. Static getters read single options and fall back to the constants here when a key is
 * absent. updateScene copies the stored weapon, pose, texture, attachment and decoration choices
 * into the static state of SceneWeapons and SceneDecos. onCreate inflates the settings XML against
 * the named file, applies the scene, then builds the pistol and rifle sub-screens at runtime from
 * the weapon maps. While resumed, the activity listens for changes; for weapon keys it updates
 * SceneWeapons and rebuilds that weapon's sub-screen so lists and summaries match the new choice.
 */
package org.nortavo.livewallpaperguns;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.Map;

import org.nortavo.livewallpaperguns.SceneWeapons.WeaponType;

/**
 * Key strings are the only link between stored values and the code that reads them. If one is
 * renamed, values saved under the old key are no longer read, and the getters and updateWeapon
 * quietly return their defaults.
 */
public class Prefs extends PreferenceActivity implements OnSharedPreferenceChangeListener
{
    // Main

    public static final String CATEGORY_COMMON = "common";

    /**
     * Value stored by a list-type attachment preference to hide the attachment; updateWeapon
     * compares against it before treating the value as a texture variation.
     */
    public static final String ATTACHMENT_NONE_VALUE = "none";
    public static final String ATTACHMENT_NONE_LABEL = "attachment_none";
    /**
     * Fallback for a list-type attachment key with no stored value. It differs from the none
     * value, so updateWeapon shows the attachment and passes this value to
     * setCurrentTextureVariation.
     */
    public static final String ATTACHMENT_DEFAULT = "";


    /**
     * Name of the preferences file. onCreate also gives it to the PreferenceManager, so the
     * inflated screen and the static getters read and write the same file.
     */
    public static final String PREFERENCES = "org.nortavo.livewallpaperguns";

    /**
     * Key suffixes joined to PISTOL_PREFIX or RIFLE_PREFIX without a separator; for example
     * "pistol_" + "type" gives "pistol_type". This one names the PreferenceScreen that
     * fillWeaponPreferences empties and refills.
     */
    public static final String OPT_WEAPON_SETTINGS_GROUP = "settings";
    public static final String OPT_WEAPON_TYPE = "type";
    /**
     * Description and url are string resource names, not keys. fillWeaponPreferences looks them up
     * as prefix + suffix + "_" + weapon name, for example "pistol_description_" followed by the
     * weapon name.
     */
    public static final String OPT_WEAPON_DESCRIPTION = "description";
    public static final String OPT_WEAPON_POSE = "pose";
    public static final String OPT_WEAPON_TEXTURE = "texture";
    public static final String OPT_WEAPON_TEXTURE_DEF = "";
    public static final String OPT_WEAPON_URL = "url";
    /**
     * Looked up with an empty prefix, so the resource name is exactly this string.
     */
    public static final String OPT_INFO_DESCRIPTION = "weapon_info_description";

    
    // Rifle
    
    public static final String RIFLE_PREFIX = "rifle_";
    /**
     * Used by updateWeapon when nothing is stored. The type selects the weapon from the rifle map,
     * and the pose is then looked up by name on that weapon.
     */
    public static final String OPT_RIFLE_POSE_DEF = "scar";
    public static final String OPT_RIFLE_TYPE_DEF = "scar";
    
    
    // Pistol
    
    public static final String PISTOL_PREFIX = "pistol_";
    /**
     * Same pairing for the pistol: the type "1911" is looked up in the pistol map, and "1911open"
     * is requested from that weapon's poses.
     */
    public static final String OPT_PISTOL_POSE_DEF = "1911open";
    public static final String OPT_PISTOL_TYPE_DEF = "1911";
    

    // Attachments
    
    public static final String ATTACHMENT_PREFIX = "attachment_";
    public static final String CATEGORY_ATTACHMENTS = "attachments";
    /**
     * Prefix for category title resources, giving names such as "category_pistol_common" and
     * "category_attachments".
     */
    public static final String CATEGORY_PREFIX = "category_";

    // Decorations
    
    public static final String DECO_PREFIX = "deco_";

    public static final String DECO_GRENADE1 = "deco_grenade1";
    public static final String DECO_GRENADE1_DEF = "frag1";
    public static final String DECO_GRENADE2 = "deco_grenade2";
    public static final String DECO_GRENADE2_DEF = "m84_2";
    public static final String DECO_KNIFE = "deco_knife";
    public static final String DECO_KNIFE_DEF = "knife1";
    public static final String DECO_BINOCULARS = "deco_binoculars";
    public static final String DECO_BINOCULARS_DEF = "binoculars1";
    public static final String DECO_COMPASS = "deco_compass";
    public static final String DECO_COMPASS_DEF = "compass";
    public static final String DECO_LIGHTER = "deco_lighter";
    public static final String DECO_LIGHTER_DEF = "zippo";
    public static final String DECO_MOLOTOV = "deco_molotov";
    public static final String DECO_MOLOTOV_DEF = "molotov";
    public static final String DECO_CARDS = "deco_cards";
    public static final String DECO_CARDS_DEF = "deco_cards";
    public static final String DECO_ASHTRAY = "deco_ashtray";
    public static final String DECO_ASHTRAY_DEF = "deco_ashtray";
    public static final String DECO_NONE = "none";
    
    
    // Scene options

    public static final String OPT_LIGHTS = "lights";
    public static final String OPT_SWAP = "swap";
    public static final String OPT_STONES_FIGURE = "stones_figure";
    public static final String OPT_STONECOLOR_A = "stones_color_a";
    public static final String OPT_STONECOLOR_B = "stones_color_b";
    public static final String OPT_STONEGLOSS_A = "stones_gloss_a";
    public static final String OPT_STONEGLOSS_B = "stones_gloss_b";
    public static final String OPT_DUST = "dust";
    public static final String OPT_ANTIALIASING = "aa";
    public static final String OPT_MARKS = "marks";
    public static final String OPT_FLOOR = "floor";
    public static final String OPT_DECO = "deco";
    public static final String OPT_CAMERA = "camera";
    public static final String OPT_ROTATE = "rotate";
    public static final String OPT_AUTOROTATE = "autorotate";
    public static final String OPT_SPEED = "speed";
    public static final String OPT_ANIMATE = "animate";
    
    public static final String OPT_DOUBLETAP = "doubletap";
    private static final boolean OPT_DOUBLETAP_DEF = true;

    public static final String OPT_INTERACTIVE = "dream_interactive";
    private static final boolean OPT_INTERACTIVE_DEF = false;
    
    public static final String OPT_TABLE = "table";
    public static final String OPT_TABLE_DEF = "wood3.pkm";
    public static final String OPT_SKY = "sky";
    public static final String OPT_SKY_DEF = "sky2.png";
    public static final String OPT_VIGNETTE = "vignette";
    public static final String OPT_DECO_MAP = "deco_map";
    public static final String OPT_DECO_MAP_DEF = "paper_blueprint.png"; 

    public static final String OPT_VARIETY = "variety";
    public static final String OPT_CAMERA_DEF = "circular"; 

    private static final boolean OPT_LIGHTS_DEF = true;
    private static final boolean OPT_SWAP_DEF = false;
    /**
     * String defaults belong to options stored as strings. getFloor, getVariety, getDeco and
     * getSpeed turn these into numbers with Integer.parseInt, which throws NumberFormatException
     * if the stored text is not a decimal integer.
     */
    private static final String OPT_STONES_FIGURE_DEF = "0";
    private static final String OPT_STONECOLOR_A_DEF = "4";
    private static final String OPT_STONECOLOR_B_DEF = "5";
    private static final String OPT_STONEGLOSS_A_DEF = "0";
    private static final String OPT_STONEGLOSS_B_DEF = "0";
    private static final boolean OPT_DUST_DEF = true;
    private static final boolean OPT_MARKS_DEF = true;
    private static final boolean OPT_ANTIALIASING_DEF = true;
    private static final String OPT_VARIETY_DEF = "0";
    private static final String OPT_FLOOR_DEF = "5";
    /**
     * Parses to -1 through getDeco when no deco value is stored.
     */
    private static final String OPT_DECO_DEF = "-1";
    private static final boolean OPT_ROTATE_DEF = true;
    private static final boolean OPT_AUTOROTATE_DEF = true;
    private static final String OPT_SPEED_DEF = "1";
    private static final boolean OPT_VIGNETTE_DEF = true;
    private static final boolean OPT_ANIMATE_DEF = true;

    /**
     * getVariety maps stored values 0, 1 and 2 to these constants in declaration order.
     */
    public enum StonesVariety {Both, First, Second};
    
    public static String getMapType(SharedPreferences p) {
        return p.getString(OPT_DECO_MAP, OPT_DECO_MAP_DEF);
    }

    public static String getTableTexture(SharedPreferences p) {
        return p.getString(OPT_TABLE, OPT_TABLE_DEF);
    }

    public static String getSkyTexture(SharedPreferences p) {
        return p.getString(OPT_SKY, OPT_SKY_DEF);
    }

    /**
     * Only the exact value "circular" selects Circular. Any other stored string, including an
     * unknown one, gives Cinematic.
     */
    public static CameraMode getCameraMode(SharedPreferences p) {
        if (p.getString(OPT_CAMERA, OPT_CAMERA_DEF).equals("circular")) {
            return CameraMode.Circular;
        } else {
            return CameraMode.Cinematic;
        }
    }

    public static boolean getLights(SharedPreferences p) {
        return p.getBoolean(OPT_LIGHTS, OPT_LIGHTS_DEF);
    }
    
    public static boolean getInteractive(SharedPreferences p) {
        return p.getBoolean(OPT_INTERACTIVE, OPT_INTERACTIVE_DEF);
    }

    public static boolean getAntialiansing(SharedPreferences p) {
        return p.getBoolean(OPT_ANTIALIASING, OPT_ANTIALIASING_DEF);
    }

    public static boolean getMarks(SharedPreferences p) {
        return p.getBoolean(OPT_MARKS, OPT_MARKS_DEF);
    }

    /**
     * Parses the stored string, so "5" (the default) returns 5.
     */
    public static int getFloor(SharedPreferences p) {
        return Integer.parseInt(p.getString(OPT_FLOOR, OPT_FLOOR_DEF));
    }

    public static boolean getDoubleTap(SharedPreferences p) {
        return p.getBoolean(OPT_DOUBLETAP, OPT_DOUBLETAP_DEF);
    }
    
    public static boolean getSwap(SharedPreferences p) {
        return p.getBoolean(OPT_SWAP, OPT_SWAP_DEF);
    }
    
    /**
     * Stored "2" returns Second. An out-of-range number such as "7" falls to the default branch
     * and returns Both, the same as "0".
     */
    public static StonesVariety getVariety(SharedPreferences p) {
        switch (Integer.parseInt(p.getString(OPT_VARIETY, OPT_VARIETY_DEF))) {
        case 0: return StonesVariety.Both;
        case 1: return StonesVariety.First;
        case 2: return StonesVariety.Second;
        default: return StonesVariety.Both;
        }
    }

    public static int getDeco(SharedPreferences p) {
        return Integer.parseInt(p.getString(OPT_DECO, OPT_DECO_DEF));
    }

    public static boolean getDust(SharedPreferences p) {
        return p.getBoolean(OPT_DUST, OPT_DUST_DEF);
    }
    
    public static boolean getRotate(SharedPreferences p) {
        return p.getBoolean(OPT_ROTATE, OPT_ROTATE_DEF);
    }

    public static boolean getAutoRotate(SharedPreferences p) {
        return p.getBoolean(OPT_AUTOROTATE, OPT_AUTOROTATE_DEF);
    }

    public static int getSpeed(SharedPreferences p) {
        return Integer.parseInt(p.getString(OPT_SPEED, OPT_SPEED_DEF));
    }

    public static boolean getVignette(SharedPreferences p) {
        return p.getBoolean(OPT_VIGNETTE, OPT_VIGNETTE_DEF);
    }

    public static boolean getAnimate(SharedPreferences p) {
        return p.getBoolean(OPT_ANIMATE, OPT_ANIMATE_DEF);
    }

    
    /**
     * Protected so a subclass can inflate a different settings XML and keep the rest of the setup.
     */
    protected int getSettingsResource() {
        return R.xml.settings;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below must run in order. updateScene first pushes the stored choices into
        // SceneWeapons; only then are getPistol and getRifle read to build the two sub-screens.
        super.onCreate(savedInstanceState);

        // Force preferences name
        PreferenceManager pm = getPreferenceManager();
        // The name must be set before addPreferencesFromResource, so the inflated preferences read
        // and write the same file that getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) and
        // the static getters use.
        pm.setSharedPreferencesName(PREFERENCES);
        addPreferencesFromResource(getSettingsResource());
        
        // Opens the same named file that the PreferenceManager was pointed at above, so
        // updateScene sees the values the screen edits.
        SharedPreferences p = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        updateScene(p);    
        fillWeaponPreferences(PISTOL_PREFIX, SceneWeapons.getPistols(), SceneWeapons.getPistol(), OPT_PISTOL_TYPE_DEF);
        fillWeaponPreferences(RIFLE_PREFIX, SceneWeapons.getRifles(), SceneWeapons.getRifle(), OPT_RIFLE_TYPE_DEF);
    }
    
    /**
     * Applies the pistol, then the rifle, then the decorations. It writes only scene state and
     * never changes stored preferences.
     */
    public static void updateScene(SharedPreferences p) {
        updateWeapon(p, PISTOL_PREFIX, WeaponType.Pistol, OPT_PISTOL_TYPE_DEF, OPT_PISTOL_POSE_DEF);
        updateWeapon(p, RIFLE_PREFIX, WeaponType.Rifle, OPT_RIFLE_TYPE_DEF, OPT_RIFLE_POSE_DEF);
        updateDecos(p);
    }

    /**
     * Reads each decoration key, using its matching _DEF when absent, and passes the pose name to
     * SceneDecos unchanged.
     */
    private static void updateDecos(SharedPreferences p) {
        final String grenade1 = p.getString(DECO_GRENADE1, DECO_GRENADE1_DEF);
        final String grenade2 = p.getString(DECO_GRENADE2, DECO_GRENADE2_DEF);
        final String knife = p.getString(DECO_KNIFE, DECO_KNIFE_DEF);
        final String binoculars = p.getString(DECO_BINOCULARS, DECO_BINOCULARS_DEF);
        final String compass = p.getString(DECO_COMPASS, DECO_COMPASS_DEF);
        final String lighter = p.getString(DECO_LIGHTER, DECO_LIGHTER_DEF);
        final String molotov = p.getString(DECO_MOLOTOV, DECO_MOLOTOV_DEF);
        final String cards = p.getString(DECO_CARDS, DECO_CARDS_DEF);
        final String ashtray = p.getString(DECO_ASHTRAY, DECO_ASHTRAY_DEF);

        SceneDecos.setGrenadePose1(grenade1);
        SceneDecos.setGrenadePose2(grenade2);
        SceneDecos.setKnifePose(knife);
        SceneDecos.setBinocularsPose(binoculars);
        SceneDecos.setCompassPose(compass);
        SceneDecos.setLighterPose(lighter);
        SceneDecos.setMolotovPose(molotov);
        SceneDecos.setCardsPose(cards);
        SceneDecos.setAshtrayPose(ashtray);
    }    

    /**
     * Given the "rifle_" prefix and nothing stored, it reads "rifle_type" and gets "scar", then
     * fetches that weapon from the rifle map and stores it in SceneWeapons. The stored type must
     * be a key of that map, because the weapon's methods are called next.
     */
    public static void updateWeapon(SharedPreferences p, String prefix, WeaponType weapontype, String weapondef, String posedef) {
        final String weaponName = p.getString(prefix + OPT_WEAPON_TYPE, weapondef);

        final Weapon weapon = SceneWeapons.getWeapons(weapontype).get(weaponName);
        SceneWeapons.setWeapon(weapontype, weapon);

        // The pose is looked up by name on the weapon just chosen, so the stored pose name needs
        // to belong to that weapon.
        final String poseName = p.getString(prefix + OPT_WEAPON_POSE, posedef);
        SceneWeapons.setPose(weapontype, weapon.getPose(poseName));

        // A stored texture suffix is used only if the current weapon has texture variations.
        // Otherwise the suffix is reset to the default, so a suffix saved for another weapon is
        // not applied.
        if (SceneWeapons.getWeapon(weapontype).getTextureVariations().size() > 0) {
            final String textureSuffix = p.getString(prefix + OPT_WEAPON_TEXTURE, OPT_WEAPON_TEXTURE_DEF);
            SceneWeapons.setWeaponTextureSuffix(weapontype, textureSuffix);
        } else {
            SceneWeapons.setWeaponTextureSuffix(weapontype, OPT_WEAPON_TEXTURE_DEF);
        }
        
        // A pose can be null here; in that case the attachment loop is skipped.
        if (SceneWeapons.getPose(weapontype) != null) {
            for (WeaponAttachment attachment : SceneWeapons.getPose(weapontype).getAttachments()) {
                // No texture variations - switcher
                if (attachment.getTextureVariations().size() == 0) {
                    // Toggle attachments are stored as booleans under the pose-specific key and
                    // are visible by default.
                    attachment.setVisible(p.getBoolean(ATTACHMENT_PREFIX + poseName + attachment.getName(), true));

                // Texture variations - list
                } else {
                    // List attachments store either the chosen variation name or the none value.
                    String currentAttachmentValue = p.getString(ATTACHMENT_PREFIX + poseName + attachment.getName(), ATTACHMENT_DEFAULT);
                    if (currentAttachmentValue.equals(ATTACHMENT_NONE_VALUE)) {  // None
                        attachment.setVisible(false);
                        
                    } else {
                        attachment.setVisible(true);
                        attachment.setCurrentTextureVariation(currentAttachmentValue);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds one weapon's sub-screen from scratch. If the settings XML has no screen with the
     * key prefix + "settings", the method does nothing. removeAll runs first, so refilling from
     * the listener replaces the entries instead of duplicating them.
     */
    @SuppressWarnings("deprecation")
    private void fillWeaponPreferences(String prefix, Map<String, Weapon> weapons, Weapon weapon, String defWeaponName) {
        PreferenceScreen weaponSettings = (PreferenceScreen) findPreference(prefix + OPT_WEAPON_SETTINGS_GROUP);
        
        if (weaponSettings != null) {
            weaponSettings.removeAll();
            
            // Common settings category
            PreferenceCategory commonCategory = new PreferenceCategory(this);
            // The title resource name is "category_" + prefix + "common", for example
            // "category_pistol_common".
            commonCategory.setTitle(getLocalizedStringByName(CATEGORY_PREFIX, prefix + CATEGORY_COMMON));
            weaponSettings.addPreference(commonCategory);
            
            // Weapon type
            ListPreference weaponTypePref = new ListPreference(this);
            if (prefix.equals(PISTOL_PREFIX)) {
                weaponTypePref.setIcon(R.drawable.ic_pistol);
            } else {
                weaponTypePref.setIcon(R.drawable.ic_rifle);
            }
            weaponTypePref.setTitle(getLocalizedStringByName(prefix, OPT_WEAPON_TYPE));
            weaponTypePref.setKey(prefix + OPT_WEAPON_TYPE);
    
            // Entry values are the map's keys, in the map's iteration order; they are what gets
            // stored under prefix + "type".
            final String[] weaponNames = weapons.keySet().toArray(new String[]{});        
            weaponTypePref.setEntryValues(weaponNames);
            // Labels come from resources named prefix + "type_" + weapon name. A label whose
            // resource is missing becomes null.
            final String[] localizedWeaponNames = getLocalizedWeaponNames(weaponNames, prefix, OPT_WEAPON_TYPE);
            weaponTypePref.setEntries(localizedWeaponNames);
            weaponTypePref.setDefaultValue(defWeaponName);
            commonCategory.addPreference(weaponTypePref);
            // The summary shows the localized label of the stored value, not the raw key.
            SharedPreferences p = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            updateWeaponPreferenceSummary(p, weaponTypePref.getKey(), prefix, OPT_WEAPON_TYPE);
            
            // Weapon info
            final String weaponDescription = getLocalizedStringByName(prefix, OPT_WEAPON_DESCRIPTION + "_" + weapon.getName()); 
            final String weaponURL = getLocalizedStringByName(prefix, OPT_WEAPON_URL + "_" + weapon.getName()); 

            if (weaponDescription != null) {
                Preference wInfo = new Preference(this);
                wInfo.setIcon(R.drawable.ic_info);
                wInfo.setTitle(weaponDescription);
                wInfo.setSummary(getLocalizedStringByName("", OPT_INFO_DESCRIPTION));
                wInfo.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(weaponURL)));
                commonCategory.addPreference(wInfo);
    
            } 
            
            // Texture
            if (weapon.getTextureVariations().size() > 0) {
                
                ListPreference weaponTexturesPref = new ListPreference(this);
                weaponTexturesPref.setIcon(R.drawable.ic_color);
                weaponTexturesPref.setTitle(getLocalizedStringByName(prefix, OPT_WEAPON_TEXTURE));
                weaponTexturesPref.setKey(prefix + OPT_WEAPON_TEXTURE);
    
                final String[] texturesNames = weapon.getTextureVariations().toArray(new String[]{});        
                weaponTexturesPref.setEntryValues(texturesNames);
                // Labels are looked up as prefix + "texture_" + weapon name + "_" + variation, so
                // each weapon has its own texture names.
                final String[] localizedNames = getLocalizedWeaponNames(texturesNames, prefix, OPT_WEAPON_TEXTURE + "_" + weapon.getName());
                weaponTexturesPref.setEntries(localizedNames);
                weaponTexturesPref.setDefaultValue(OPT_WEAPON_TEXTURE_DEF);
                commonCategory.addPreference(weaponTexturesPref);
                updateWeaponPreferenceSummary(p, weaponTexturesPref.getKey(), prefix, OPT_WEAPON_TEXTURE + "_" + weapon.getName());
            }
    
            // Weapon pose
            ListPreference weaponPosePref = new ListPreference(this);
            if (prefix.equals(PISTOL_PREFIX)) {
                weaponPosePref.setIcon(R.drawable.ic_pistol);
            } else {
                weaponPosePref.setIcon(R.drawable.ic_rifle);
            }
            weaponPosePref.setTitle(getLocalizedStringByName(prefix, OPT_WEAPON_POSE));
            weaponPosePref.setKey(prefix + OPT_WEAPON_POSE);
    
            // The default pose is the first key of the weapon's pose map, so the weapon needs at
            // least one pose. The listener uses the same first-pose rule when the weapon type
            // changes.
            final String[] poseNames = weapon.getPoses().keySet().toArray(new String[]{});        
            weaponPosePref.setEntryValues(poseNames);
            final String[] localizedPoseNames = getLocalizedWeaponNames(poseNames, prefix, OPT_WEAPON_POSE);
            weaponPosePref.setEntries(localizedPoseNames);
            weaponPosePref.setDefaultValue(poseNames[0]);
            commonCategory.addPreference(weaponPosePref);
            updateWeaponPreferenceSummary(p, weaponPosePref.getKey(), prefix, OPT_WEAPON_POSE);
            
            // Attachments
            final AttachmentsCategory attachmentsCategory = new AttachmentsCategory(this);
            attachmentsCategory.setTitle(getLocalizedStringByName(CATEGORY_PREFIX, CATEGORY_ATTACHMENTS));
            attachmentsCategory.setWeapon(weapon);
            // getValue is read after addPreference, when the list has taken on its stored or
            // default value. The attachments category is therefore built for the pose currently
            // selected.
            attachmentsCategory.setPoseName(weaponPosePref.getValue());
            weaponSettings.addPreference(attachmentsCategory);
    
            // Only one pose - disable variation
            if (weapon.getPoses().size() == 1) {
                weaponPosePref.setEnabled(false);
            }
        }
    }
    
    /**
     * For the names {"1911"}, prefix "pistol_" and settings "type", this looks up the resource
     * "pistol_type_1911". Output positions line up with input positions, and missing resources
     * give null.
     */
    private String[] getLocalizedWeaponNames(String[] nonLocalizedNames, String prefix, String settings) {
        String[] localizedNames = new String[nonLocalizedNames.length];
        for (int i = 0; i < nonLocalizedNames.length; i++) {
            localizedNames[i] = getLocalizedStringByName(prefix, settings + "_" + nonLocalizedNames[i]);
        }
        return localizedNames;
    }

    /**
     * getIdentifier returns 0 when no string resource has the joined name, and this method then
     * returns null. Of the callers here, only the description lookup checks for null.
     */
    private String getLocalizedStringByName(String prefix, String name) {
        int id = getResources().getIdentifier(prefix + name, "string", getPackageName());
        if (id != 0) {
            return getResources().getString(id);
        } else {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers on the preference screen's file, which is the named file set in onCreate.
        // Changes made while the activity is paused are not seen here; they are applied the next
        // time onCreate runs updateScene.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters to match onResume, so the listener is active only while the activity is in
        // the foreground.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The checks are independent ifs. A weapon key matches at most one of the six equality
        // tests, while attachment and deco keys are matched by prefix further down.
        if (key.equals(PISTOL_PREFIX + OPT_WEAPON_TYPE)) {
            final String newPistolName = sharedPreferences.getString(key, "");
            final Weapon weapon = SceneWeapons.getPistols().get(newPistolName);
            SceneWeapons.setPistol(weapon);
            // A new weapon always starts on its first pose, the same rule fillWeaponPreferences
            // uses for the list's default.
            final String[] posesNames = weapon.getPoses().keySet().toArray(new String[]{});
            final String newPoseName = posesNames[0];
            SceneWeapons.setPistolPose(weapon.getPose(newPoseName));
            
            // update pistol pose in prefs
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Writing the pose keeps the stored pose valid for the new weapon, since updateWeapon
            // looks the stored pose name up on the stored weapon. If this changes the stored
            // value, the write also reaches this listener under the pose key.
            editor.putString(PISTOL_PREFIX + OPT_WEAPON_POSE, newPoseName);
            editor.commit();

            // refill weapon preferences 
            fillWeaponPreferences(PISTOL_PREFIX, SceneWeapons.getPistols(), SceneWeapons.getPistol(), OPT_PISTOL_TYPE_DEF);
        }        

        if (key.equals(RIFLE_PREFIX + OPT_WEAPON_TYPE)) {
            final String newRifleName = sharedPreferences.getString(key, "");
            final Weapon weapon = SceneWeapons.getRifles().get(newRifleName);
            SceneWeapons.setRifle(weapon);
            // Same steps as the pistol branch, using the rifle map and keys.
            final String[] posesNames = weapon.getPoses().keySet().toArray(new String[]{});
            final String newPoseName = posesNames[0];
            SceneWeapons.setRiflePose(weapon.getPose(newPoseName));
            
            // update rifle pose in prefs
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(RIFLE_PREFIX + OPT_WEAPON_POSE, newPoseName);
            editor.commit();

            // refill weapon preferences 
            fillWeaponPreferences(RIFLE_PREFIX, SceneWeapons.getRifles(), SceneWeapons.getRifle(), OPT_RIFLE_TYPE_DEF);
        }  
        
        if (key.equals(PISTOL_PREFIX + OPT_WEAPON_POSE)) {
            fillWeaponPreferences(PISTOL_PREFIX, SceneWeapons.getPistols(), SceneWeapons.getPistol(), OPT_PISTOL_TYPE_DEF);
            // Here the pose is passed by name, unlike the type branch, which passes the Pose
            // object.
            final String poseName = sharedPreferences.getString(key, "");
            SceneWeapons.setPistolPose(poseName);
        }

        if (key.equals(PISTOL_PREFIX + OPT_WEAPON_TEXTURE)) {
            // Applies the new suffix to the scene, then rebuilds the screen so the texture summary
            // shows the new label.
            final String newTextureSuffix = sharedPreferences.getString(PISTOL_PREFIX + OPT_WEAPON_TEXTURE, OPT_WEAPON_TEXTURE_DEF);
            SceneWeapons.setPistolTextureSuffix(newTextureSuffix);
            fillWeaponPreferences(PISTOL_PREFIX, SceneWeapons.getPistols(), SceneWeapons.getPistol(), OPT_PISTOL_TYPE_DEF);
        }

        if (key.equals(RIFLE_PREFIX + OPT_WEAPON_POSE)) {
            // Rifle counterpart of the pistol pose branch: it rebuilds the rifle screen and then
            // applies the pose by name.
            fillWeaponPreferences(RIFLE_PREFIX, SceneWeapons.getRifles(), SceneWeapons.getRifle(), OPT_RIFLE_TYPE_DEF);
            final String poseName = sharedPreferences.getString(key, "");
            SceneWeapons.setRiflePose(poseName);
        }
        
        if (key.equals(RIFLE_PREFIX + OPT_WEAPON_TEXTURE)) {
            final String newTextureSuffix = sharedPreferences.getString(RIFLE_PREFIX + OPT_WEAPON_TEXTURE, OPT_WEAPON_TEXTURE_DEF);
            SceneWeapons.setRifleTextureSuffix(newTextureSuffix);
            fillWeaponPreferences(RIFLE_PREFIX, SceneWeapons.getRifles(), SceneWeapons.getRifle(), OPT_RIFLE_TYPE_DEF);
        }
        
        // update shadow for attachments
        if (key.startsWith(ATTACHMENT_PREFIX)) {
            if (SceneWeapons.getPistolPose() != null) {
                for (WeaponAttachment pa : SceneWeapons.getPistolPose().getAttachments()) {
                    pa.setShadow(null);
                }
            }
            if (SceneWeapons.getRiflePose() != null) {
                for (WeaponAttachment ra : SceneWeapons.getRiflePose().getAttachments()) {
                    ra.setShadow(null);
                }
            }
        }

        // Decorations
        if (key.startsWith(DECO_PREFIX)) {
            // Re-reads all decoration keys, not just the one that changed.
            updateDecos(sharedPreferences);
        }
    }

    /**
     * The last parameter is the setting name used in the resource lookup. With key "pistol_type"
     * storing "1911", the summary becomes the resource "pistol_type_1911", or null if that
     * resource is missing. If the key has no preference on screen, nothing happens.
     */
    private void updateWeaponPreferenceSummary(SharedPreferences sharedPreferences, String key, String prefPrefix, String prefix) {
        Preference pref = findPreference(key);
        if (pref != null) {
            final String newSummary = getLocalizedStringByName(prefPrefix, prefix + "_" + sharedPreferences.getString(key, ""));
            pref.setSummary(newSummary);
        }
    }

    /**
     * The empty body skips the default restore, so after the activity is recreated the screens
     * come only from onCreate and the stored preferences.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
    }

    /**
     * The empty body stores nothing in the bundle; all state lives in the preferences file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    
}
