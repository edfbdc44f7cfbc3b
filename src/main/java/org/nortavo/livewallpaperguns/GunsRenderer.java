/*
 * Draws a live-wallpaper scene of weapons and props on a table with OpenGL ES 2.0. The constructor
 * reads the scene selection from preferences. loadGLData uploads models, textures and shadow
 * keyframes for every pose, and drawObjects issues each frame's draw calls in a fixed order:
 * weapons, shadows, table, sky, table edge, dust, bloom and vignette. onDrawFrame first advances
 * yaw, pitch and the dust and shadow phases from the time since lastFrameTime, then hands over to
 * BaseRenderer.onDrawFrame. On ES3 contexts, two 256×256 framebuffers ping-pong a blur of a
 * separate weapon pass, and the result is added over the frame. Public setters only flip fields;
 * table and map changes also request a scene reset that the next loadGLData carries out.
 */
package org.nortavo.livewallpaperguns;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.nortavo.livewallpaperguns.shaders.DiffuseShader;
import org.nortavo.livewallpaperguns.shaders.DirectionalDiffuseNormalSpecularShader;
import org.nortavo.livewallpaperguns.shaders.FastBlurShader;
import org.nortavo.livewallpaperguns.shaders.GlassShader;
import org.nortavo.livewallpaperguns.shaders.IDiffuseScaledLMShader;
import org.nortavo.livewallpaperguns.shaders.IDiffuseShader;
import org.nortavo.livewallpaperguns.shaders.LMShader;
import org.nortavo.livewallpaperguns.shaders.LMTableShader;
import org.nortavo.livewallpaperguns.shaders.PebbleShader;
import org.nortavo.livewallpaperguns.shaders.PistolShader;
import org.nortavo.livewallpaperguns.shaders.ShadowShader;
import org.nortavo.livewallpaperguns.shaders.SnowflakeShader;
import org.nortavo.livewallpaperguns.shaders.StoneShader;
import org.nortavo.livewallpaperguns.shaders.VertexVignetteShader;
import org.nortavo.livewallpapertulips.common.AnimationContainer;
import org.nortavo.livewallpapertulips.common.BaseRenderer;
import org.nortavo.livewallpapertulips.common.DummyShader;
import org.nortavo.livewallpapertulips.common.FullModel;
import org.nortavo.livewallpapertulips.common.GLLoader;
import org.nortavo.livewallpapertulips.common.IWallpaper;
import org.nortavo.livewallpapertulips.common.Point3D;

import static android.opengl.GLES20.*;

public class GunsRenderer extends BaseRenderer {
    /**
     * Sizes the three dust offset arrays and sets how many sprites drawObjects draws, one draw
     * call each.
     */
    private static final int DUST_COUNT = 20;
    /**
     * fillParticles picks each dust radius uniformly in [DUST_RADIUS_INNER, DUST_RADIUS_OUTER), so
     * sprites fill a ring around the origin in the x/y plane.
     */
    private static final float DUST_RADIUS_INNER = 2f;
    private static final float DUST_RADIUS_OUTER = 180f;
    /**
     * Amplitude of the sinusoidal drift added to each dust sprite every frame, so a sprite moves
     * at most ±10 units per axis from its fixed offset.
     */
    private static final float DUST_WONDER = 10f;
    /**
     * Dust heights are drawn uniformly from [DUST_MIN_Z, DUST_MAX_Z).
     */
    private static final float DUST_MIN_Z = 12f;
    private static final float DUST_MAX_Z = 40f;
    /**
     * Base impulses that changeSpeed divides by autoRotationSpeed; both are negative, so a
     * positive swipe speed gives a negative yaw impulse.
     */
    private static final float CAMERA_ROTATION_IMPULSE_CINEMATIC = -6f;
    private static final float CAMERA_ROTATION_IMPULSE = -15f;
    /**
     * Upper bound on |rotationImpulse|; onDrawFrame clamps to ±40 after decay.
     */
    private static final float ROTATION_IMPULSE = 40f;
    /**
     * Milliseconds per degree of yaw per unit of impulse: a 35 ms frame at impulse 1 adds 35/350 =
     * 0.1° in circular mode and 35/50 = 0.7° in cinematic mode. positionCamera(double) also uses
     * the cinematic value as its orbit radius.
     */
    private static final float YAW_COEFF_CINEMATIC_CAMERA = 50f;
    private static final float YAW_COEFF_NORMAL = 350f;
    /**
     * Multipliers on the base field of view in setCameraFOV: the sky uses 2.5, so 25° becomes
     * 62.5° in landscape and 40° becomes 100° in portrait.
     */
    private static final float FOV_NORMAL = 1.0f;
    private static final float FOV_WIDE = 2.5f;
    /**
     * Cinematic paths run only while t = angleYaw/360 stays strictly inside (0.02, 0.98), that is
     * yaw between 7.2° and 352.8°; outside it positionCamera switches path.
     */
    private static final float PATH_START_COEFFICIENT = 0.02f;
    private static final float PATH_END_COEFFICIENT = 0.98f;
    /**
     * Periods in milliseconds of the three saw-tooth timers: getBaseRotation (2 s),
     * getSlowRotation (30 s) and getFastRotation (180 ms).
     */
    protected long rotationSpeed = 2000;
    protected long slowRotationSpeed = 30000;
    protected long slowRotationTimer = 0;
    protected long fastRotationTimer = 0;
    protected long fastRotationSpeed = 180;
    private long startTimeMillis;
    /**
     * Bytes of combined shadow bitmaps uploaded during the current loadGLData, added to the
     * loader's own count in the debug log.
     */
    private long memoryUsed;
    /**
     * Empty or null selects the flat floor model; any other value loads the table with a map
     * overlay textured from textures/table/<mapTexture>.
     */
    private String mapTexture = "";
    private String skyTexture = "";
    private String tableTexture;
    private float batteryLevel = 1;
    /**
     * Maps an asset directory path to its listing so that AssetManager.list runs once per
     * directory; a failed listing is stored as null too.
     */
    private HashMap<String, String[]> mapAssetsDirectories;

    private float[] mInvMatrix = new float[16];
    private float[] mProjInvMatrix = new float[16];
    private Boolean bDeco = false;
    private Deco[] decorations;

    private float rotationSpeedPitch = 60000;
    private float rotationSpeedDust = 15000;
    private float rotationSpeedShadows = 180;

    private Boolean bCleanUpCache = false;
    private boolean bDust = true;
    private Boolean bRotation = true;
    private boolean bAutoRotate = false;
    private float autoRotationSpeed = 1;
    private boolean bResetScene = false;
    private Boolean bDrawVignette = true;

    /**
     * Full-screen quad as a triangle strip, 4 vertices of 5 interleaved floats (x, y, z, u, v),
     * shared by drawVignette and drawBloom through mTriangleVerticesVignette.
     */
    private float[] mQuadTriangles = {
            // X, Y, Z, U, V
            -1f, -1f, -5.0f, 0.f, 0.f,
            1f, -1f, -5.0f, 1f, 0.f,
            -1f, 1f, -5.0f, 0.f, 1f,
            1f, 1f, -5.0f, 1f, 1f,
    };

    /**
     * Direct buffer created only in initBloom, so drawVignette and drawBloom may only run when
     * isES3() was true at surface creation.
     */
    private FloatBuffer mTriangleVerticesVignette;
    private Random random = new Random();

    private FullModel fmTable;
    private FullModel fmTableEdge;
    private FullModel fmTableMap;
    private FullModel fmVignette;
    private FullModel fmSky;
    private FullModel fmDust;

    private float[] mInvTrMatrix = new float[16];
    private int mDummyDiffuse;
    private int mDummyNormal;

    /**
     * anglePitch is the target pitch and currentPitch eases towards it in onDrawFrame.
     */
    private float anglePitch;
    private float currentPitch;
    private Point3D pointCameraPosition = new Point3D();

    private int screenWidth;
    private int screenHeight;

    /**
     * Bloom render targets: framebufferHandle renders into mBloomTextureID and
     * framebufferVertHandle into mBloomVertTextureID, each with its own 16-bit depth renderbuffer.
     */
    private int framebufferHandle;
    private int framebufferVertHandle;
    private int depthbufferHandle;
    private int depthbufferVertHandle;
    private int mBloomTextureID;
    private int mBloomVertTextureID;
    private int mBloomFBWidth;
    private int mBloomFBHeight;
    /**
     * One texel in the 256-wide bloom texture, 1/256 ≈ 0.0039, the base sample step of the blur.
     */
    private float m_fTexelOffset;

    private DiffuseShader shaderDiffuse;
    private StoneShader shaderStone;
    private PebbleShader shaderPebble;
    private LMShader shaderLM;
    private SnowflakeShader shaderDust;
    private VertexVignetteShader shaderVertexVignette;
    private PistolShader shaderPistol;
    private ShadowShader shaderShadow;
    private DirectionalDiffuseNormalSpecularShader shaderDirectional;
    private GlassShader shaderGlass;
    private LMTableShader shaderLMTable;
    private FastBlurShader shaderFastBlur;

    private Weapon weaponPistol, weaponRifle;
    private WeaponPose posePistol, poseRifle;
    private Map<String, Weapon> mapRifles;
    private Map<String, Weapon> mapPistols;

    /**
     * rotationImpulse is the signed yaw speed; shadowsRotation and dustRotation are phases kept in
     * [0, 1) by updateRotations.
     */
    private float rotationImpulse, shadowsRotation, dustRotation;
    private int currentDeco;
    private int currentFloor;
    /**
     * Fixed per-sprite dust positions, filled once by fillParticles.
     */
    private float[] dustXOffset, dustYOffset, dustZOffset;
    private boolean bAnimateShadows;

    private boolean bAccelerometer;

    private CameraMode cameraMode = CameraMode.Circular;

    /**
     * Index into the current cinematic path array; positionCamera replaces it each time t leaves
     * the allowed window.
     */
    private int currentCameraPathIndex = 0;


    /**
     * Sets base-renderer options, then loads the weapon selection and dust layout.
     * mapAssetsDirectories is created last, which works because neither fill method reads it.
     */
    public GunsRenderer(Context context, IWallpaper mWallpaper) {
        super(context, mWallpaper);

        yOffset = 0.5f;
        bDebug = false;
        maxFPS = 35;
        anglePitch = 0;
        bAccelerometer = false;
        bTilt = true;
        bVignette = false;

        fillWeapons();
        fillParticles();
        mapAssetsDirectories = new HashMap<String, String[]>();
    }

    /**
     * Hands the app's private preferences to Prefs.updateScene, then takes both weapons and their
     * poses from SceneWeapons. loadGLData calls this again after a reset, so these four fields get
     * new objects whose shadow data is not yet loaded.
     */
    private void fillWeapons() {
        Prefs.updateScene(mContext.getSharedPreferences("org.nortavo.livewallpaperguns", Context.MODE_PRIVATE));
        weaponPistol = SceneWeapons.getPistol();
        posePistol = SceneWeapons.getPistolPose();
        weaponRifle = SceneWeapons.getRifle();
        poseRifle = SceneWeapons.getRiflePose();
    }

    /**
     * Runs its body only while the arrays are null, so repeated calls keep the same layout.
     * Positions are sampled in polar form: angle π/2 with radius 100 gives x = 100, y ≈ 0.
     */
    private void fillParticles() {
        if (dustXOffset == null) {
            dustXOffset = new float[DUST_COUNT];
            dustYOffset = new float[DUST_COUNT];
            dustZOffset = new float[DUST_COUNT];
            for (int i = 0; i < DUST_COUNT; i++) {
                double angle = Math.random() * 2 * Math.PI;
                double radius = Math.random() * (DUST_RADIUS_OUTER - DUST_RADIUS_INNER) + DUST_RADIUS_INNER;
                dustXOffset[i] = (float) (Math.sin(angle) * radius);
                dustYOffset[i] = (float) (Math.cos(angle) * radius);
                dustZOffset[i] = (float) Math.random() * (DUST_MAX_Z - DUST_MIN_Z) + DUST_MIN_Z;
            }

        }
    }

    /**
     * Empty because models are loaded in loadGLData instead.
     */
    @Override
    protected void loadModels() {

    }

    /**
     * Empty because textures are loaded in loadGLData instead.
     */
    @Override
    protected void loadTextures() {

    }

    /**
     * Builds every shader object this renderer may use; drawObjects switches between them with
     * use().
     */
    @Override
    protected void createShaders() {
        shaderDiffuse = new DiffuseShader();
        shaderStone = new StoneShader();
        shaderPebble = new PebbleShader();
        shaderLM = new LMShader();
        shaderDust = new SnowflakeShader();
        shaderVertexVignette = new VertexVignetteShader();
        shaderPistol = new PistolShader();
        shaderShadow = new ShadowShader();
        shaderDirectional = new DirectionalDiffuseNormalSpecularShader();
        shaderGlass = new GlassShader();
        shaderLMTable = new LMTableShader();
        shaderFastBlur = new FastBlurShader();

    }

    /**
     * Lets the base class drop its caches, then asks the JVM to collect the released bitmaps.
     */
    @Override
    protected void clearCache() {
        super.clearCache();
        System.gc();
    }

    /**
     * Uploads every model and texture the frame needs; all draw paths in drawObjects assume it has
     * run. memoryUsed restarts at zero here, so the debug figure covers only this load.
     */
    @Override
    protected void loadGLData() {
        memoryUsed = 0;
        long start = System.currentTimeMillis();

        // A pending reset frees the table's GL resources and the cache, and recycles each weapon's
        // cached combined shadow bitmap. This happens before fillWeapons replaces the weapon
        // objects, which would otherwise leave those bitmaps unreachable but unrecycled.
        if (bResetScene) {
            if (fmTable != null) {
                fmTable.freeGLResources();
                fmTable = null;
            }
            clearCache();
            bResetScene = false;
            if (weaponPistol != null && weaponPistol.getCombinedShadow() != null) {
                weaponPistol.getCombinedShadow().recycle();
                weaponPistol.setCombinedShadow(null);
            }
            if (weaponRifle != null && weaponRifle.getCombinedShadow() != null) {
                weaponRifle.getCombinedShadow().recycle();
                weaponRifle.setCombinedShadow(null);
            }
            System.gc();
            fillWeapons();
        }

        // Without a map the flat floor is loaded. With a map the table model is loaded, plus an
        // overlay that reuses the table's lightmap texture ID. fmTableMap is only loaded in this
        // branch, and drawObjects tests the same mapTexture condition before drawing it.
        if (mapTexture == null || mapTexture.equals("")) {
            fmTable = FullModel.loadModel(fmTable, mWallpaper.getContext(), "models/table/floor_flat_diffuse");
            fmTable.setDiffuseID(getGLLoader().loadETC1Texture("textures/table/" + tableTexture));
            fmTable.setLightMapID(getGLLoader().loadETC1Texture("textures/table/floor_flat_lm.pkm"));
        } else {
            fmTable = FullModel.loadModel(fmTable, mWallpaper.getContext(), "models/table/table_with_map_diffuse");
            fmTable.setDiffuseID(getGLLoader().loadETC1Texture("textures/table/" + tableTexture));
            fmTable.setLightMapID(getGLLoader().loadETC1Texture("textures/table/floor_flat_lm.pkm"));
            fmTableMap = FullModel.loadModel(fmTableMap, mWallpaper.getContext(), "models/table/table_map_diffuse");
            fmTableMap.setDiffuseID(getGLLoader().loadETC1Texture("textures/table/" + mapTexture));
            fmTableMap.setLightMapID(fmTable.getLightMapID());
        }
        fmTableEdge = FullModel.loadModel(fmTableEdge, mWallpaper.getContext(), "models/table/table_edge_diffuse");
        fmSky = FullModel.loadModel(fmSky, mWallpaper.getContext(), "models/sky");
        // The sky is loaded from a non-compressed image, unlike the table's ETC1 .pkm textures.
        fmSky.setDiffuseID(getGLLoader().loadTextureNonPremultiplied("textures/sky/" + skyTexture, false, false, false));
        fmDust = FullModel.loadModel(fmDust, mWallpaper.getContext(), "models/quad_dust");
        fmDust.setDiffuseID(getGLLoader().loadETC1Texture("textures/dust.pkm"));
        fmVignette = FullModel.loadModel(fmVignette, mWallpaper.getContext(), "models/vignette-round-vntao");

        // Loads the two weapon poses, then each deco pose that SceneDecos returns as non-null.
        // drawWeaponParts and the shadow calls in drawObjects visit the same poses and skip nulls
        // the same way.
        loadWeaponPose(posePistol, weaponPistol, SceneWeapons.WeaponType.Pistol);
        loadWeaponPose(poseRifle, weaponRifle, SceneWeapons.WeaponType.Rifle);

        if (SceneDecos.getGrenadePose1() != null)
            loadWeaponPose(SceneDecos.getGrenadePose1(), SceneDecos.getGrenade1(), SceneWeapons.WeaponType.Deco);
        if (SceneDecos.getGrenadePose2() != null)
            loadWeaponPose(SceneDecos.getGrenadePose2(), SceneDecos.getGrenade2(), SceneWeapons.WeaponType.Deco);
        if (SceneDecos.getKnifePose() != null)
            loadWeaponPose(SceneDecos.getKnifePose(), SceneDecos.getKnife(), SceneWeapons.WeaponType.Deco);
        if (SceneDecos.getBinocularsPose() != null)
            loadWeaponPose(SceneDecos.getBinocularsPose(), SceneDecos.getBinoculars(), SceneWeapons.WeaponType.Deco);
        if (SceneDecos.getCompassPose() != null)
            loadWeaponPose(SceneDecos.getCompassPose(), SceneDecos.getCompass(), SceneWeapons.WeaponType.Deco);
        if (SceneDecos.getLighterPose() != null)
            loadWeaponPose(SceneDecos.getLighterPose(), SceneDecos.getLighter(), SceneWeapons.WeaponType.Deco);
        if (SceneDecos.getMolotovPose() != null)
            loadWeaponPose(SceneDecos.getMolotovPose(), SceneDecos.getMolotov(), SceneWeapons.WeaponType.Deco);
        if (SceneDecos.getCardsPose() != null)
            loadWeaponPose(SceneDecos.getCardsPose(), SceneDecos.getCards(), SceneWeapons.WeaponType.Deco);
        if (SceneDecos.getAshtrayPose() != null)
            loadWeaponPose(SceneDecos.getAshtrayPose(), SceneDecos.getAshtray(), SceneWeapons.WeaponType.Deco);

        mDummyDiffuse = getGLLoader().loadETC1Texture("textures/black.pkm");
        mDummyNormal = getGLLoader().loadTextureNonPremultiplied("textures/normal.png", false, false, false);

        // Reports load time and texture memory: for example 3 MB from the loader plus a 1 MB
        // combined shadow logs 4096 kB.
        if (bDebug) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "============================================ Loading time:" + (end - start) + " ms.");
            Log.d(TAG, "Memory used for textures:" + (getGLLoader().getMemoryUsed() + memoryUsed) / 1024 + " kB");
        }

        checkGlError("loadGLData");
    }

    /**
     * Loads everything one pose needs. Shadow keyframes are loaded only while the pose has none,
     * so only poses created by fillWeapons trigger a load. The shadow texture is either built by
     * merging PNGs in getCombinedShadowTextureID or read as a finished ETC1 file. Parts then load
     * with the suffix for the weapon type, before any attachment, so an attachment can copy
     * texture IDs from a part through getReuseTexturesPart. For weapon w and pose p, the keyframes
     * come from "models/w/shadow_p".
     */
    private void loadWeaponPose(WeaponPose pose, Weapon weapon, SceneWeapons.WeaponType type) {
        if (pose.getShadow() == null) {
            pose.setShadow(new AnimationContainer());
            pose.getShadow().loadKeyframes(mContext, false, "models/" + weapon.getName() + "/shadow_" + pose.getName(), 3, true);
        }
        if (!pose.isCompressedShadowTexture()) {
            pose.setShadowTextureID(getCombinedShadowTextureID(weapon, pose));
        } else {
            pose.setShadowTextureID(getGLLoader().loadETC1Texture("textures/" + weapon.getName() + "/" + pose.getName() + "_shadow.pkm", true, false));
        }
        // Each part loads its model and textures through loadPartGLData; the suffix picks a
        // type-specific variant when one is listed.
        for (int i = 0; i < pose.getParts().size(); i++) {
            loadPartGLData(pose.getParts().get(i), weapon, null, SceneWeapons.getWeaponTextureSuffix(type));
        }
        for (int i = 0; i < pose.getAttachments().size(); i++) {
            WeaponAttachment attachment = pose.getAttachments().get(i);
            // Hidden attachments get no GL data, and drawWeapon and drawShadows skip them as well.
            if (attachment.isVisible()) {
                for (int j = 0; j < attachment.getParts().size(); j++) {
                    // An attachment without texture variations loads its parts unsuffixed;
                    // otherwise its current variation becomes the suffix.
                    if (attachment.getTextureVariations().size() == 0)
                        loadPartGLData(attachment.getParts().get(j), weapon, attachment.getReuseTexturesPart(), null);
                    else
                        loadPartGLData(attachment.getParts().get(j), weapon, attachment.getReuseTexturesPart(), attachment.getCurrentTextureVariation());
                }
                // Only external attachments get their own shadow mesh and texture; internal ones
                // are merged into the pose's combined shadow bitmap instead.
                if (attachment.isExternal()) {
                    if (attachment.getShadow() == null) {
                        attachment.setShadow(new AnimationContainer());
                        if (attachment.getTextureVariations().size() == 0) {
                            attachment.getShadow().loadKeyframes(mContext, false, "models/" + weapon.getName() + "/shadow_" + weapon.getName() + "_" + attachment.getName(), 3, true);
                        } else {
                            // For a variation the keyframe base name is suffixed by prefix match
                            // against the model directory listing, e.g. "shadow_w_scope" becomes
                            // "shadow_w_scope_red" when such an entry exists.
                            String[] items = getCachedAssetsList("models/" + weapon.getName());
                            attachment.getShadow().loadKeyframes(mContext, false, getAssetNameWithSuffix("models/" + weapon.getName() + "/shadow_" + weapon.getName() + "_" + attachment.getName(), attachment.getCurrentTextureVariation(), items), 3, true);
                        }
                    }
                    // Either shares the pose's shadow texture ID or loads the attachment's own
                    // ETC1 shadow file.
                    if (attachment.getReuseModelShadowTexture()) {
                        attachment.setShadowTextureID(pose.getShadowTextureID());
                    } else {
                        attachment.setShadowTextureID(getGLLoader().loadETC1Texture("textures/" + weapon.getName() + "/" + attachment.getShadowTexture(), false, false));
                    }
                }
            }
        }

        checkGlError("loadWeaponPose " + pose.getName());
    }

    /**
     * Returns the listing of an asset directory, hitting AssetManager only on the first request
     * for a path. On IOException, items stays null and null is cached, so later calls for that
     * path return null without retrying.
     */
    private String[] getCachedAssetsList(String path) {
        String[] items = mapAssetsDirectories.get(path);
        if (items == null) {
            try {
                items = mContext.getAssets().list(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mapAssetsDirectories.put(path, items);
        }
        return items;
    }

    /**
     * Loads a part's model, choosing a suffixed variant if listed, and then the textures its
     * shader type needs. DiffuseNormalSpecular loads diffuse, specular and normal maps, or copies
     * all three IDs from reusePart, which must already be loaded. Glass loads only a diffuse map.
     * Any other shader type gets just the model.
     */
    private void loadPartGLData(WeaponPart part, Weapon weapon, WeaponPart reusePart, String suffix) {
        String[] items;
        items = getCachedAssetsList("models/" + weapon.getName());
        part.setModel(FullModel.loadModel(part.getModel(), mWallpaper.getContext(), getAssetNameWithSuffix("models/" + weapon.getName() + "/" + part.getModelName(), suffix, items)));
        if (part.getShaderType() == ShaderType.DiffuseNormalSpecular) {
            if (reusePart == null) {
                items = getCachedAssetsList("textures/" + weapon.getName());
                part.getModel().setDiffuseID(getGLLoader().loadETC1Texture(getAssetNameWithSuffix("textures/" + weapon.getName() + "/" + part.getDiffuseTexture(), suffix, items)));
                part.getModel().setSpecularMapID(getGLLoader().loadETC1Texture(getAssetNameWithSuffix("textures/" + weapon.getName() + "/" + part.getSpecularTexture(), suffix, items)));
                // When bPVRTC is set, the normal map is loaded as a 4-bpp PVRTC texture; otherwise
                // it is loaded as an uncompressed non-premultiplied image.
                if (bPVRTC) {
                    part.getModel().setNormalMapID(getGLLoader().loadPVRTCTexture(getAssetNameWithSuffix("textures/" + weapon.getName() + "/" + part.getNormalTexture(), suffix, items), GLLoader.GL_COMPRESSED_RGB_PVRTC_4BPPV1_IMG));

                } else {
                    part.getModel().setNormalMapID(getGLLoader().loadTextureNonPremultiplied(getAssetNameWithSuffix("textures/" + weapon.getName() + "/" + part.getNormalTexture(), suffix, items), false, false, false));
                }
            } else {
                part.getModel().setDiffuseID(reusePart.getModel().getDiffuseID());
                part.getModel().setSpecularMapID(reusePart.getModel().getSpecularMapID());
                part.getModel().setNormalMapID(reusePart.getModel().getNormalMapID());
            }
        }
        if (part.getShaderType() == ShaderType.Glass) {
            items = getCachedAssetsList("textures/" + weapon.getName());
            part.getModel().setDiffuseID(getGLLoader().loadETC1Texture(getAssetNameWithSuffix("textures/" + weapon.getName() + "/" + part.getDiffuseTexture(), suffix, items)));
        }
    }

    /**
     * Returns the suffixed asset name when the directory listing holds it, else the name
     * unchanged; a null suffix always returns the name as given.
     */
    private String getAssetNameWithSuffix(String name, String suffix, String[] items) {
        if (suffix != null) {
            // build stripped texture name with suffix
            int extensionPos = name.lastIndexOf('.');
            // With an extension the match is exact: "textures/w/body.pkm" with suffix "gold"
            // becomes "textures/w/body_gold.pkm" only if "body_gold.pkm" is listed.
            if (extensionPos >= 0) {
                String extension = name.substring(extensionPos + 1);
                String suffixedName = name.substring(0, extensionPos) + "_" + suffix + "." + extension;
                String assetName = suffixedName.substring(suffixedName.lastIndexOf("/") + 1); // strip path

                for (int i = 0; i < items.length; i++) {
                    if (items[i].equals(assetName)) {
                        return suffixedName;
                    }
                }

            } else {
                // Without an extension any listed entry starting with the suffixed name counts, so
                // "models/w/body" with "gold" matches "body_gold.bin" as well as
                // "body_golden.bin".
                String suffixedName = name + "_" + suffix;
                String assetName = suffixedName.substring(suffixedName.lastIndexOf("/") + 1); // strip path
                for (int i = 0; i < items.length; i++) {
                    String asset = items[i];
                    if (asset.startsWith(assetName)) {
                        return suffixedName;
                    }
                }
            }
        }

        return name;
    }


    /**
     * Binds the model's vertex and index buffers; later glVertexAttribPointer offsets and
     * glDrawElements read from these bound buffers.
     */
    @Override
    protected void bindBuffers(FullModel model) {
        glBindBuffer(GL_ARRAY_BUFFER, model.getBufferCoordsID());
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, model.getBufferIndecesID());
    }

    /**
     * Must run before any draw that passes a client-side FloatBuffer to glVertexAttribPointer
     * (shadows, bloom, vignette quad), since with a buffer bound that argument would be taken as
     * an offset.
     */
    @Override
    protected void unbindBuffers() {
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * Advances camera yaw and pitch from the time since lastFrameTime before the base renderer
     * draws. lastFrameTime is set in this file only in onSurfaceChanged and, when zero, in
     * getBaseRotation.
     */
    @Override
    public void onDrawFrame(GL10 glUnused) {
        // With both rotation and auto-rotation off, the camera stays at yaw 0.
        if (!bRotation && !bAutoRotate) {
            angleYaw = 0;
        } else {
            // Auto-rotation alone resets the impulse to 2/autoRotationSpeed every frame, so user
            // swipes have no lasting effect.
            if (!bRotation && bAutoRotate) {
                rotationImpulse = 2.0f / autoRotationSpeed;
            }
            // Exactly ±1 skips decay. Any other impulse shrinks by the factor 1 − dt/600: a 30 ms
            // frame multiplies by 0.95, so 15 becomes 14.25. Once below 1/autoRotationSpeed it
            // snaps to that floor with the same sign when auto-rotating, or to 0 otherwise.
            if (rotationImpulse != 1 && rotationImpulse != -1) {
                rotationImpulse *= 1 - ((System.currentTimeMillis() - lastFrameTime) / 600f);
                if (Math.abs(rotationImpulse) < 1.0f / autoRotationSpeed) {
                    if (bAutoRotate) {
                        if (rotationImpulse < 0)
                            rotationImpulse = -1.0f / autoRotationSpeed;
                        else
                            rotationImpulse = 1.0f / autoRotationSpeed;
                    } else {
                        rotationImpulse = 0;
                    }

                }
            }
            if (Math.abs(rotationImpulse) > ROTATION_IMPULSE) {
                if (rotationImpulse < 0)
                    rotationImpulse = -ROTATION_IMPULSE;
                else
                    rotationImpulse = ROTATION_IMPULSE;
            }
            // Cinematic mode divides by 50 instead of 350, so the same impulse moves 7 times
            // faster: 30 ms at impulse 1 gives 0.6° against about 0.086°.
            if (cameraMode == CameraMode.Circular)
                angleYaw += ((System.currentTimeMillis() - lastFrameTime) / YAW_COEFF_NORMAL) * rotationImpulse;
            else {
                angleYaw += ((System.currentTimeMillis() - lastFrameTime) / YAW_COEFF_CINEMATIC_CAMERA) * rotationImpulse;
            }
            // Java's % keeps the sign, so angleYaw stays in (−360, 360); positionCamera maps
            // negative values back into [0, 1).
            angleYaw %= 360;
        }
        // Moves currentPitch towards anglePitch at a rate proportional to the gap: step =
        // dt·|diff|/1000, so a 20° gap and a 30 ms frame move 0.6°. Gaps of 0.5° or less are left
        // alone, and updateRotations runs after this step, so the easing chases the previous
        // frame's target.
        float targetDiff = anglePitch - currentPitch;
        if (Math.abs(targetDiff) > 0.5f) {
            float duration = 1000 / Math.abs(targetDiff);
            float step = (System.currentTimeMillis() - lastFrameTime) / duration * Math.signum(targetDiff);
            currentPitch += step;
        }
        updateRotations();

        super.onDrawFrame(glUnused);

    }

    /**
     * Advances the time-driven phases. anglePitch becomes a 60 s phase in [0, 1) while rotating
     * and 0.5 otherwise. setOrientationCoeffY writes the same field in degrees, so whichever
     * writes last sets the next easing target. Dust completes a cycle every 15 s and shadows every
     * 180 ms.
     */
    private void updateRotations() {
        if (!bRotation && !bAutoRotate) {
            anglePitch = 0.5f;
        } else {
            anglePitch += (System.currentTimeMillis() - lastFrameTime) / rotationSpeedPitch;
            anglePitch %= 1;
        }
        dustRotation += (System.currentTimeMillis() - lastFrameTime) / rotationSpeedDust;
        dustRotation %= 1;
        shadowsRotation += (System.currentTimeMillis() - lastFrameTime) / rotationSpeedShadows;
        shadowsRotation %= 1;
    }

    /**
     * Saw-tooth in [0, 1] over rotationSpeed ms: 500 ms into a 2000 ms period gives 0.25. The
     * timer restarts once more than a full period has passed. It also seeds lastFrameTime on first
     * use so that the first delta is not the whole epoch.
     */
    double getBaseRotation() {
        long currentTime = System.currentTimeMillis();
        if (lastFrameTime == 0)
            lastFrameTime = currentTime;
        if ((cameraTimer == 0) || (currentTime - cameraTimer) > rotationSpeed) {
            cameraTimer = currentTime;
        }
        return (currentTime - cameraTimer) / (double) rotationSpeed;
    }

    /**
     * Same saw-tooth over slowRotationSpeed (30 s) with its own timer, so it is independent of the
     * other two.
     */
    double getSlowRotation() {
        long currentTime = System.currentTimeMillis();
        if ((slowRotationTimer == 0) || (currentTime - slowRotationTimer) > slowRotationSpeed) {
            slowRotationTimer = currentTime;
        }
        return (double) (currentTime - slowRotationTimer) / slowRotationSpeed;
    }

    /**
     * 180 ms saw-tooth that drawObjects passes to weapon brightness and to shadow keyframe
     * animation.
     */
    double getFastRotation() {
        long currentTime = System.currentTimeMillis();
        if ((fastRotationTimer == 0) || (currentTime - fastRotationTimer) > fastRotationSpeed) {
            fastRotationTimer = currentTime;
        }
        return (double) (currentTime - fastRotationTimer) / fastRotationSpeed;
    }


    /**
     * Draws one frame in a fixed order whose blend and depth states depend on each other: weapons,
     * then shadows multiplied into white, then table, sky, table edge, dust, bloom and vignette.
     * The clear colour is white because the shadow and table blends multiply into the existing
     * pixels.
     */
    @Override
    protected void drawObjects() {
        float rotation;

        // Every 3,000,000 ms (50 minutes) the FPS counting window restarts.
        if (System.currentTimeMillis() - startTimeMillis > 3000000) {
            startTimeMillis = System.currentTimeMillis();
            framesCount = 0;
        }

        rotation = (float) getFastRotation();
        glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        glDepthMask(true);
        glEnable(GL_DEPTH_TEST);
        glDisable(GL_BLEND);
        glEnable(GL_CULL_FACE);
        glCullFace(GL_BACK);

        // The camera and normal FOV must be set before the bloom pass, which renders the weapons
        // through the same view and projection.
        positionCamera();
        setCameraFOV(FOV_NORMAL);
        if (isES3()) {
            glBindFramebuffer(GL_FRAMEBUFFER, framebufferHandle);
            glViewport(0, 0, mBloomFBWidth, mBloomFBHeight);
            glClearColor(0, 0, 0, 1);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            glEnable(GL_CULL_FACE);
            glCullFace(GL_BACK);
            glDepthMask(true);
            drawWeaponParts(rotation, true);
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
            glViewport(0, 0, screenWidth, screenHeight);
            unbindBuffers();
            blurBloomHQ(1.0f, 2, 2.5f);
        }


        // drawBloom overwrote mVMatrix with its own look-at, so the camera is placed again before
        // the visible pass.
        positionCamera();
        drawWeaponParts(rotation, false);
        // Shadows are drawn without depth writes and blend as dst = dst·(1 − src): a shadow value
        // of 0.4 over the white clear leaves 0.6.
        glDepthMask(false);
        glEnable(GL_BLEND);
        glBlendFunc(GL_ZERO, GL_ONE_MINUS_SRC_COLOR);
        drawShadows(posePistol, rotation);
        drawShadows(poseRifle, rotation);
        drawShadows(SceneDecos.getGrenadePose1(), rotation);
        drawShadows(SceneDecos.getGrenadePose2(), rotation);
        drawShadows(SceneDecos.getKnifePose(), rotation);
        drawShadows(SceneDecos.getBinocularsPose(), rotation);
        drawShadows(SceneDecos.getCompassPose(), rotation);
        drawShadows(SceneDecos.getLighterPose(), rotation);
        drawShadows(SceneDecos.getMolotovPose(), rotation);
        drawShadows(SceneDecos.getCardsPose(), rotation);
        drawShadows(SceneDecos.getAshtrayPose(), rotation);

        glDepthMask(true);
        // The table colour is multiplied into the white-cleared, shadow-darkened pixels (dst =
        // dst * src) rather than replacing them. The table does write depth.
        glBlendFunc(GL_ZERO, GL_SRC_COLOR);
        shaderLMTable.use();
        setTexture2D(0, fmTable.getDiffuseID(), shaderLMTable.getSTexture());
        setTexture2D(1, fmTable.getLightMapID(), shaderLMTable.getSLM());
        // A diffuse scale of 1.15 for the table against 1.0 for the map overlay below; both use
        // the same constant ambient colour.
        glUniform1f(shaderLMTable.getDiffuseScale(), 1.15f);
        glUniform4f(shaderLMTable.getAmbient(), 0.7647f, 0.7686f, 0.7725f, 1.0f);
        drawLMVBOTranslatedRotatedScaled(shaderLMTable, fmTable, 0, 0, 0, 0, 0, 0, 1, 1, 1);

        // Same condition as in loadGLData, so fmTableMap is only drawn when it was loaded; it
        // keeps the table's lightmap bound on unit 1.
        if (mapTexture != null && mapTexture.length() != 0) {
            glUniform1f(shaderLMTable.getDiffuseScale(), 1.0f);
            setTexture2D(0, fmTableMap.getDiffuseID(), shaderLMTable.getSTexture());
            drawLMVBOTranslatedRotatedScaled(shaderLMTable, fmTableMap, 0, 0, 0, 0, 0, 0, 1, 1, 1);
        }

        // The sky uses the wide FOV and is drawn after the opaque geometry with depth writes and
        // blending off; the normal FOV is restored right after for the table edge.
        setCameraFOV(FOV_WIDE);
        glDepthMask(false);
        glDisable(GL_BLEND);
        shaderDiffuse.use();
        setTexture2D(0, fmSky.getDiffuseID(), shaderDiffuse.getSTexture());
        drawDiffuseVBOTranslatedRotatedScaled(shaderDiffuse, fmSky, 0, 0, 0, 0, 0, 0,
                1.2f, 1.2f, 1.2f);

        // Texture units 0 and 1 and the table uniforms are set again because shaderDiffuse rebound
        // unit 0 for the sky. The edge then draws with ordinary alpha blending and no depth
        // writes.
        setCameraFOV(FOV_NORMAL);
        shaderLMTable.use();
        setTexture2D(0, fmTable.getDiffuseID(), shaderLMTable.getSTexture());
        setTexture2D(1, fmTable.getLightMapID(), shaderLMTable.getSLM());
        glUniform1f(shaderLMTable.getDiffuseScale(), 1.15f);
        glUniform4f(shaderLMTable.getAmbient(), 0.7647f, 0.7686f, 0.7725f, 1.0f);
        glDepthMask(false);
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        drawLMVBOTranslatedRotatedScaled(shaderLMTable, fmTableEdge, 0, 0, 0, 0, 0, 0,
                1f, 1f, 1f);

        glDepthMask(true);
        // Dust blends as screen-like brightening (dst + src·(1 − dst)'s analogue, GL_ONE and
        // GL_ONE_MINUS_SRC_COLOR), without depth writes. Buffers and attributes are bound once
        // before the loop, and drawSnowflakeVBO only sets matrices and draws.
        if (bDust) {
            glEnable(GL_BLEND);
            glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_COLOR);
            glDepthMask(false);
            shaderDust.use();
            setTexture2D(0, fmDust.getDiffuseID(), shaderDust.getsTexture());
            bindBuffers(fmDust);
            glEnableVertexAttribArray(shaderDust.getaPosition());
            glEnableVertexAttribArray(shaderDust.getaTextureCoord());
            glVertexAttribPointer(shaderDust.getaPosition(), 3, GL_FLOAT, false, 5 * FLOAT_SIZE_BYTES, 0);
            glVertexAttribPointer(shaderDust.getaTextureCoord(), 2, GL_FLOAT, false, 5 * FLOAT_SIZE_BYTES, 3 * FLOAT_SIZE_BYTES);
            for (int i = 0; i < DUST_COUNT; i++) {
                positionCamera();
                // Each sprite drifts on a circle-like path phase-shifted by its index: at
                // dustRotation 0, sprite 1 is offset by sin(1)·10 ≈ 8.4 in x and z.
                float x = (float) (Math.sin(dustRotation * 2 * Math.PI + i) * DUST_WONDER);
                float y = (float) (Math.cos(dustRotation * 2 * Math.PI - i) * DUST_WONDER);
                float z = (float) (Math.sin(dustRotation * 2 * Math.PI + i) * DUST_WONDER);
                // Cycles sprites through eight offsets 0, 0.125 … 0.875: sprite 11 gets 3·0.125 =
                // 0.375.
                float offset = (i % 8) * 0.125f;
                glUniform1f(shaderDust.getScale(), 1.0f);
                glUniform1f(shaderDust.getSpriteOffset(), offset);
                glUniform4f(shaderDust.getColor(), 0.22f, 0.22f, 0.22f, 1.0f);
                drawSnowflakeVBO(fmDust, dustXOffset[i] + x, dustYOffset[i] + y, dustZOffset[i] + z);
            }
            glDepthMask(true);
        }

        // Adds the blurred bloom texture over the frame with GL_ONE, GL_ONE; blending is still
        // enabled from the table edge even when dust is off. Buffers are unbound first because
        // drawVignette reads the client-side quad.
        if (isES3()) {
            unbindBuffers();
            shaderDiffuse.use();
            glBlendFunc(GL_ONE, GL_ONE);
            setTexture2D(0, mBloomVertTextureID, shaderDiffuse.getSTexture());
            drawVignette();
        }

        // The vignette darkens the finished frame: dst = dst * ao, over everything drawn.
        if (bDrawVignette) {
            // Depth testing is switched off here and stays off until the start of the next
            // drawObjects enables it again.
            shaderVertexVignette.use();
            glDisable(GL_DEPTH_TEST);
            glEnable(GL_BLEND);
            glBlendFunc(GL_ZERO, GL_SRC_COLOR);
            drawVertexColorVignette(fmVignette);
        }
    }

    /**
     * Draws both weapon poses and every deco pose with the same rotation; null poses return at
     * once inside drawWeapon.
     */
    private void drawWeaponParts(float rotation, boolean isReflection) {
        drawWeapon(poseRifle, rotation, isReflection);
        drawWeapon(posePistol, rotation, isReflection);
        drawWeapon(SceneDecos.getGrenadePose1(), rotation, isReflection);
        drawWeapon(SceneDecos.getGrenadePose2(), rotation, isReflection);
        drawWeapon(SceneDecos.getKnifePose(), rotation, isReflection);
        drawWeapon(SceneDecos.getBinocularsPose(), rotation, isReflection);
        drawWeapon(SceneDecos.getCompassPose(), rotation, isReflection);
        drawWeapon(SceneDecos.getLighterPose(), rotation, isReflection);
        drawWeapon(SceneDecos.getMolotovPose(), rotation, isReflection);
        drawWeapon(SceneDecos.getCardsPose(), rotation, isReflection);
        drawWeapon(SceneDecos.getAshtrayPose(), rotation, isReflection);
    }

    /**
     * Builds mVMatrix from a spline path at t = angleYaw/360. Circular mode wraps negative t, e.g.
     * yaw −90 gives −0.25 and then 0.75, and picks the rifle or minigun circle from the rifle
     * pose's camera type. Cinematic mode runs one path from a set and switches paths near the
     * ends.
     */
    @Override
    protected void positionCamera() {
        if (cameraMode == CameraMode.Circular) {
            double t = angleYaw / 360;
            if (t < 0) {
                t = 1 + t;
            }
            if (poseRifle.getCameraType() == PartType.Rifle) {
                positionCameraByPath(t, Splines.getPathRifleCircle());
            } else {
                positionCameraByPath(t, Splines.getPathMinigunCircle());
            }
        } else {
            CameraPath[] paths;
            double t = angleYaw / 360;
            if (poseRifle.getCameraType() == PartType.Rifle) {
                paths = Splines.getPathsRifleParts();
            } else {
                paths = Splines.getPathsMinigunParts();
            }

            // Outside (0.02, 0.98), negative t included, a random path is drawn, with one redraw
            // if it equals the current one. Yaw then jumps to 10.8° (t = 0.03) when the impulse is
            // positive or 349.2° (t = 0.97) otherwise, so later calls in the same frame stay
            // inside the window.
            if (!(t < PATH_END_COEFFICIENT && t > PATH_START_COEFFICIENT)) {
                int prevCameraPathIndex = currentCameraPathIndex;
                int nextIndex = random.nextInt(paths.length);
                if (nextIndex == prevCameraPathIndex) {
                    currentCameraPathIndex = random.nextInt(paths.length);
                } else {
                    currentCameraPathIndex = nextIndex;
                }
                if (rotationImpulse > 0) {
                    angleYaw = 10.8f;
                } else {
                    angleYaw = 349.2f;
                }
                t = angleYaw / 360;
            }
            CameraPath path = paths[currentCameraPathIndex];
            if (t < 0) {
                t = 1 + t;
            }
            // Flipped paths run backwards, so t 0.03 samples the path at 0.97.
            if (path.isFlipped()) t = 1 - t;
            positionCameraByPath(t, path);
        }
    }


    @Override
    protected void drawVignette() {
        ((Buffer) mTriangleVerticesVignette).position(0);
        // Reads positions from float 0 and texture coordinates from float 3 of the client quad,
        // stride 20 bytes. The caller must have shaderDiffuse in use and no array buffer bound;
        // the ortho matrix maps the quad to the screen.
        glVertexAttribPointer(shaderDiffuse.getRm_Vertex(), 3, GL_FLOAT, false,
                5 * FLOAT_SIZE_BYTES, mTriangleVerticesVignette);
        ((Buffer) mTriangleVerticesVignette).position(3);
        glEnableVertexAttribArray(shaderDiffuse.getRm_Vertex());
        glVertexAttribPointer(shaderDiffuse.getRm_TexCoord0(), 2, GL_FLOAT, false,
                5 * FLOAT_SIZE_BYTES, mTriangleVerticesVignette);
        glEnableVertexAttribArray(shaderDiffuse.getRm_TexCoord0());
        glUniformMatrix4fv(shaderDiffuse.getView_proj_matrix(), 1, false, mOrthoMatrix, 0);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        checkGlError("glDrawArrays");

    }

    /**
     * Blurs the bloom image by ping-ponging between the two framebuffers, never reading and
     * writing the same texture in one pass. Passes 1 to 3 apply fBloomFactor: horizontal into the
     * vertical texture, vertical back, then diagonal at half offset into the vertical texture.
     * Each loop round adds a vertical and a horizontal pass at offset × fBlurSpread, so (1, 2,
     * 2.5) gives 7 passes at up to 2.5/256 ≈ 0.0098. Because the last write always lands in
     * mBloomVertTextureID, drawObjects composites that texture.
     */
    private void blurBloomHQ(float fBloomFactor, int iBlurCount, float fBlurSpread) {
        shaderFastBlur.use();
        glUniform1i(shaderFastBlur.getsTexture(), 0);
        glUniform1f(shaderFastBlur.getBloomFactor(), fBloomFactor);

        glBindFramebuffer(GL_FRAMEBUFFER, framebufferVertHandle);
        glViewport(0, 0, mBloomFBWidth, mBloomFBHeight);
        glUniform1f(shaderFastBlur.getTexelOffsetX(), m_fTexelOffset);
        glUniform1f(shaderFastBlur.getTexelOffsetY(), 0f);
        setTexture2D(0, mBloomTextureID, shaderFastBlur.getsTexture());

        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        drawBloom();

        glBindFramebuffer(GL_FRAMEBUFFER, framebufferHandle);
        glViewport(0, 0, mBloomFBWidth, mBloomFBHeight);
        glUniform1f(shaderFastBlur.getTexelOffsetX(), 0f);
        glUniform1f(shaderFastBlur.getTexelOffsetY(), m_fTexelOffset);
        setTexture2D(0, mBloomVertTextureID, shaderFastBlur.getsTexture());

        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        drawBloom();

        glBindFramebuffer(GL_FRAMEBUFFER, framebufferVertHandle);
        glViewport(0, 0, mBloomFBWidth, mBloomFBHeight);
        glUniform1f(shaderFastBlur.getTexelOffsetX(), m_fTexelOffset / 2.0f);
        glUniform1f(shaderFastBlur.getTexelOffsetY(), m_fTexelOffset / 2.0f);
        setTexture2D(0, mBloomTextureID, shaderFastBlur.getsTexture());

        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        drawBloom();

        // Only the first three passes use fBloomFactor; the spread passes blur with factor 1.
        glUniform1f(shaderFastBlur.getBloomFactor(), 1.0f);

        for (int i = 0; i < iBlurCount; i++) {
            glBindFramebuffer(GL_FRAMEBUFFER, framebufferHandle);
            glViewport(0, 0, mBloomFBWidth, mBloomFBHeight);
            glUniform1f(shaderFastBlur.getTexelOffsetX(), 0f);
            glUniform1f(shaderFastBlur.getTexelOffsetY(), m_fTexelOffset * fBlurSpread);
            setTexture2D(0,
                    mBloomVertTextureID, shaderFastBlur.getsTexture());

            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            drawBloom();

            glBindFramebuffer(GL_FRAMEBUFFER, framebufferVertHandle);
            glViewport(0, 0, mBloomFBWidth, mBloomFBHeight);
            glUniform1f(shaderFastBlur.getTexelOffsetX(), m_fTexelOffset * fBlurSpread);
            glUniform1f(shaderFastBlur.getTexelOffsetY(), 0f);
            setTexture2D(0,
                    mBloomTextureID, shaderFastBlur.getsTexture());

            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            drawBloom();
        }
        // Restores the default framebuffer and full-screen viewport so drawing resumes on screen.
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        glViewport(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws the blur quad with the current blur uniforms. Its setLookAtM overwrites the shared
     * mVMatrix, which is why drawObjects calls positionCamera after the bloom pass.
     */
    private void drawBloom() {

        Matrix.setLookAtM(mVMatrix, 0, 0f, 0f, 0f,
                0f, 0f, 10f,
                0f, 1f, 0f);

        ((Buffer) mTriangleVerticesVignette).position(0);
        glVertexAttribPointer(shaderFastBlur.getA_position(), 3, GL_FLOAT, false,
                5 * FLOAT_SIZE_BYTES, mTriangleVerticesVignette);
        ((Buffer) mTriangleVerticesVignette).position(3);
        glEnableVertexAttribArray(shaderFastBlur.getA_position());
        glVertexAttribPointer(shaderFastBlur.getA_texCoord(), 2, GL_FLOAT, false,
                5 * FLOAT_SIZE_BYTES, mTriangleVerticesVignette);
        glEnableVertexAttribArray(shaderFastBlur.getA_texCoord());
        glUniformMatrix4fv(shaderFastBlur.getuMVPMatrix(), 1, false, mOrthoMatrix, 0);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        checkGlError("glDrawArrays");
    }

    /**
     * Draws a pose's shadow mesh, plus the shadows of its visible external attachments, with the
     * shadow shader. When bAnimateShadows is set, keyframes are animated by the 180 ms phase.
     * Buffers are unbound because drawShadow feeds client-side FloatBuffers.
     */
    private void drawShadows(WeaponPose weaponPose, float rotation) {
        if (weaponPose != null) {
            shaderShadow.use();
            setTexture2D(0, weaponPose.getShadowTextureID(), shaderShadow.getSTexture());
            glUniform4f(shaderShadow.getAmbient(), 0.41175f, 0.499995f, 0.65295f, 1.0f);
            if (bAnimateShadows)
                weaponPose.getShadow().animate(clamp(rotation, 0f, 1f));
            unbindBuffers();
            drawShadow(weaponPose.getShadow(), 0, 0);
            for (int i = 0; i < weaponPose.getAttachments().size(); i++) {
                WeaponAttachment attachment = weaponPose.getAttachments().get(i);
                if (attachment.isVisible()) {
                    if (attachment.isExternal() && attachment.getShadow() != null) {
                        if (bAnimateShadows)
                            attachment.getShadow().animate(clamp(rotation, 0f, 1f));
                        // Each external attachment binds its own shadow texture, so unit 0 is left
                        // holding the last attachment's texture; the next pose rebinds its own.
                        setTexture2D(0, attachment.getShadowTextureID(), shaderShadow.getSTexture());
                        drawShadow(attachment.getShadow(), 0, 0);
                    }
                }
            }
        }

    }

    /**
     * Sets the full GL state each part needs rather than relying on the previous draw. Opaque
     * DiffuseNormalSpecular parts write depth without blending; glass is blended and culling-free,
     * and its changes are undone afterwards. Parts with any other shader type draw nothing.
     * Reflection mode swaps in the black diffuse and flat normal textures and lowers the specular
     * colour from 2.5 to 1.1.
     */
    private void drawWeaponPart(WeaponPart part, float brightness, boolean isReflection) {
        FullModel model = part.getModel();
        if (part.getShaderType() == ShaderType.DiffuseNormalSpecular) {
            glDepthMask(true);
            glEnable(GL_DEPTH_TEST);
            glDisable(GL_BLEND);
            glEnable(GL_CULL_FACE);
            glCullFace(GL_BACK);
            shaderDirectional.use();
            if (isReflection) {
                setTexture2D(0, mDummyDiffuse, shaderDirectional.getBase());
                setTexture2D(1, model.getSpecularMapID(), shaderDirectional.getSpecularMap());
                setTexture2D(2, mDummyNormal, shaderDirectional.getNormalMap());
            } else {
                setTexture2D(0, model.getDiffuseID(), shaderDirectional.getBase());
                setTexture2D(1, model.getSpecularMapID(), shaderDirectional.getSpecularMap());
                setTexture2D(2, model.getNormalMapID(), shaderDirectional.getNormalMap());
            }
            glUniform4f(shaderDirectional.getDiffuse(), 0.7647f * brightness, 0.7686f * brightness, 0.7725f * brightness, 1f);
            glUniform4f(shaderDirectional.getAmbient(), 0.2745f, 0.3333f, 0.4353f, 1f);
            glUniform4f(shaderDirectional.getDirectionalLightDirection(), 0.305352f, 0.580264f, 0.755019f, 0.0f);
            glUniform1f(shaderDirectional.getShininess(), 10.0f);
            if (isReflection) {
                glUniform4f(shaderDirectional.getSpecularColor(), 1.1f, 1.1f, 1.1f, 1.0f);
            } else {
                glUniform4f(shaderDirectional.getSpecularColor(), 2.5f, 2.5f, 2.5f, 1.0f);
            }
            drawPartDirectional(model, 0, 0, 0, 1f);
        }
        if (part.getShaderType() == ShaderType.Glass) {
            glDepthMask(false);
            glEnable(GL_DEPTH_TEST);
            glEnable(GL_BLEND);
            // Glass blends as src·(1 − dst) + dst·(1 − src): src 0.5 over dst 0.4 gives 0.5·0.6 +
            // 0.4·0.5 = 0.5.
            glBlendFunc(GL_ONE_MINUS_DST_COLOR, GL_ONE_MINUS_SRC_COLOR);
            glDisable(GL_CULL_FACE);
            shaderGlass.use();
            setTexture2D(0, model.getDiffuseID(), shaderGlass.getBase());
            glUniform4f(shaderGlass.getDiffuse(), 0.7647f * brightness, 0.7686f * brightness, 0.7725f * brightness, 1f);
            glUniform4f(shaderGlass.getSpecularColor(), 1.0f, 1.0f, 1.0f, 1.0f);
            glUniform4f(shaderGlass.getAmbient(), 0.6f, 0.6f, 0.6f, 1f);
            glUniform4f(shaderGlass.getDirectionalLightDirection(), 0.305352f, 0.580264f, 0.755019f, 0.0f);
            glUniform1f(shaderGlass.getShininess(), 10.0f);
            glUniform4f(shaderGlass.getDotColor(), 1.0f, 0.0f, 0.0f, 1f);
            drawPartGlass(model, 0, 0, 0, 1f);
            glDisable(GL_BLEND);
            glEnable(GL_CULL_FACE);
            glDepthMask(true);
        }
    }

    /**
     * Brightness runs from 0.9 to 1.0 with the 180 ms phase, e.g. rotation 0.5 gives 0.95, and is
     * shared by the pose's parts and its visible attachments.
     */
    private void drawWeapon(WeaponPose weaponPose, float rotation, boolean isReflection) {
        if (weaponPose != null) {
            float brightness = 0.9f + 0.1f * rotation;
            for (int i = 0; i < weaponPose.getParts().size(); i++) {
                drawWeaponPart(weaponPose.getParts().get(i), brightness, isReflection);
            }
            for (int i = 0; i < weaponPose.getAttachments().size(); i++) {
                WeaponAttachment attachment = weaponPose.getAttachments().get(i);
                if (attachment.isVisible()) {
                    for (int j = 0; j < attachment.getParts().size(); j++) {
                        drawWeaponPart(attachment.getParts().get(j), brightness, isReflection);
                    }
                }
            }
        }

    }

    private void drawShadow(AnimationContainer animationContainer, float translateZ, float translateY) {
        ((Buffer) animationContainer.getBuffer()).position(0);
        // The keyframe buffer holds 5 floats per vertex (x, y, z, u, v), so a capacity of 900
        // floats draws 180 vertices, or 60 triangles.
        glVertexAttribPointer(shaderShadow.getRm_Vertex(), 3, GL_FLOAT, false, 5 * FLOAT_SIZE_BYTES, animationContainer.getBuffer());
        glEnableVertexAttribArray(shaderShadow.getRm_Vertex());
        ((Buffer) animationContainer.getBuffer()).position(3);
        glVertexAttribPointer(shaderShadow.getRm_TexCoord0(), 2, GL_FLOAT, false, 5 * FLOAT_SIZE_BYTES, animationContainer.getBuffer());
        glEnableVertexAttribArray(shaderShadow.getRm_TexCoord0());

        // A zero-angle setRotateM resets mMMatrix to identity before the (0, translateY,
        // translateZ) shift; every caller in this file passes zeros. The MVP is projection × view
        // × model.
        Matrix.setIdentityM(mMMatrix, 0);
        Matrix.setRotateM(mMMatrix, 0, 0, 1, 0, 0);
        rotateMatrix(mMMatrix, 0, 0, 0, 1, 0);
        Matrix.translateM(mMMatrix, 0, 0, translateY + 0, translateZ);
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mMVPMatrix, 0);
        glUniformMatrix4fv(shaderShadow.getView_proj_matrix(), 1, false, mMVPMatrix, 0);
        glDrawArrays(GL_TRIANGLES, 0, animationContainer.getBuffer().capacity() / 5);

        checkGlError("glDrawArrays");
    }

    /**
     * Draws with the pistol shader's 14-float layout: position 0–2, normal 3–5, uv 6–7, tangent
     * 8–10, binormal 11–13. The caller must have shaderPistol in use and its textures bound.
     */
    protected void drawPistol(FullModel model, float translateX, float translateY, float translateZ, float scale) {

        bindBuffers(model);
        glEnableVertexAttribArray(shaderPistol.getRm_TexCoord0());
        glEnableVertexAttribArray(shaderPistol.getRm_Vertex());
        glEnableVertexAttribArray(shaderPistol.getRm_Normal());
        glEnableVertexAttribArray(shaderPistol.getRm_Binormal());
        glEnableVertexAttribArray(shaderPistol.getRm_Tangent());

        glVertexAttribPointer(shaderPistol.getRm_Vertex(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 0);
        glVertexAttribPointer(shaderPistol.getRm_Normal(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 3 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shaderPistol.getRm_TexCoord0(), 2, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 6 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shaderPistol.getRm_Tangent(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 8 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shaderPistol.getRm_Binormal(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 11 * FLOAT_SIZE_BYTES);


        Matrix.setIdentityM(mMMatrix, 0);
        Matrix.setRotateM(mMMatrix, 0, 0, 1, 0, 0);
        rotateMatrix(mMMatrix, 0, 0, 0, 1, 0);
        // Translations are divided by 2.54 before use, so 25.4 moves 10 scene units.
        Matrix.translateM(mMMatrix, 0, translateX / 2.54f, translateY / 2.54f, translateZ / 2.54f);
        Matrix.scaleM(mMMatrix, 0, scale, scale, scale);
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mMVPMatrix, 0);
        glUniformMatrix4fv(shaderPistol.getView_proj_matrix(), 1, false, mMVPMatrix, 0);
        // getNumIndeces() is multiplied by 3, so it counts triangles rather than indices.
        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);

        checkGlError("glDrawElements");
    }


    /**
     * Same 14-float layout and model transform as drawPistol. It also uploads the inverse of the
     * view matrix, which the directional shader receives as matViewInverse; drawWeaponPart always
     * passes zero translation and scale 1.
     */
    protected void drawPartDirectional(FullModel model, float translateX, float translateY, float translateZ, float scale) {

        bindBuffers(model);
        glEnableVertexAttribArray(shaderDirectional.getRm_TexCoord0());
        glEnableVertexAttribArray(shaderDirectional.getRm_Vertex());
        glEnableVertexAttribArray(shaderDirectional.getRm_Normal());
        glEnableVertexAttribArray(shaderDirectional.getRm_Binormal());
        glEnableVertexAttribArray(shaderDirectional.getRm_Tangent());

        glVertexAttribPointer(shaderDirectional.getRm_Vertex(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 0);
        glVertexAttribPointer(shaderDirectional.getRm_Normal(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 3 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shaderDirectional.getRm_TexCoord0(), 2, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 6 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shaderDirectional.getRm_Tangent(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 8 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shaderDirectional.getRm_Binormal(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 11 * FLOAT_SIZE_BYTES);


        Matrix.setIdentityM(mMMatrix, 0);
        Matrix.setRotateM(mMMatrix, 0, 0, 1, 0, 0);
        rotateMatrix(mMMatrix, 0, 0, 0, 1, 0);
        Matrix.translateM(mMMatrix, 0, translateX / 2.54f, translateY / 2.54f, translateZ / 2.54f);
        Matrix.scaleM(mMMatrix, 0, scale, scale, scale);
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mMVPMatrix, 0);

        Matrix.setIdentityM(mInvMatrix, 0);
        invertMatrix(mInvMatrix, 0, mVMatrix, 0);
        glUniformMatrix4fv(shaderDirectional.getMatViewInverse(), 1, false, mInvMatrix, 0);

        glUniformMatrix4fv(shaderDirectional.getView_proj_matrix(), 1, false, mMVPMatrix, 0);
        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);

        checkGlError("glDrawElements");
    }


    /**
     * Glass counterpart of drawPartDirectional with the same layout, model transform and inverse
     * view upload.
     */
    protected void drawPartGlass(FullModel model, float translateX, float translateY, float translateZ, float scale) {

        bindBuffers(model);
        glEnableVertexAttribArray(shaderGlass.getRm_TexCoord0());
        glEnableVertexAttribArray(shaderGlass.getRm_Vertex());
        glEnableVertexAttribArray(shaderGlass.getRm_Normal());
        glEnableVertexAttribArray(shaderGlass.getRm_Binormal());
        glEnableVertexAttribArray(shaderGlass.getRm_Tangent());

        glVertexAttribPointer(shaderGlass.getRm_Vertex(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 0);
        glVertexAttribPointer(shaderGlass.getRm_Normal(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 3 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shaderGlass.getRm_TexCoord0(), 2, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 6 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shaderGlass.getRm_Tangent(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 8 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shaderGlass.getRm_Binormal(), 3, GL_FLOAT, false, 14 * FLOAT_SIZE_BYTES, 11 * FLOAT_SIZE_BYTES);


        Matrix.setIdentityM(mMMatrix, 0);
        Matrix.setRotateM(mMMatrix, 0, 0, 1, 0, 0);
        rotateMatrix(mMMatrix, 0, 0, 0, 1, 0);
        Matrix.translateM(mMMatrix, 0, translateX / 2.54f, translateY / 2.54f, translateZ / 2.54f);
        Matrix.scaleM(mMMatrix, 0, scale, scale, scale);
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mMVPMatrix, 0);

        Matrix.setIdentityM(mInvMatrix, 0);
        invertMatrix(mInvMatrix, 0, mVMatrix, 0);
        glUniformMatrix4fv(shaderGlass.getMatViewInverse(), 1, false, mInvMatrix, 0);

        glUniformMatrix4fv(shaderGlass.getView_proj_matrix(), 1, false, mMVPMatrix, 0);
        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);

        checkGlError("glDrawElements");
    }

    /**
     * Indexed-mesh shadow draw using the 5-float position/uv layout; unlike
     * drawShadow(AnimationContainer, …) it needs the model's buffers bound, which it does itself.
     */
    protected void drawShadow(FullModel model, float translateX, float translateY, float translateZ, float scale) {

        bindBuffers(model);
        setAttribsIDiffuseVT(shaderShadow);

        Matrix.setIdentityM(mMMatrix, 0);
        Matrix.setRotateM(mMMatrix, 0, 0, 1, 0, 0);
        rotateMatrix(mMMatrix, 0, 0, 0, 1, 0);
        Matrix.translateM(mMMatrix, 0, translateX / 2.54f, translateY / 2.54f, translateZ / 2.54f);
        Matrix.scaleM(mMMatrix, 0, scale, scale, scale);
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mMVPMatrix, 0);
        glUniformMatrix4fv(shaderShadow.getView_proj_matrix(), 1, false, mMVPMatrix, 0);
        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);

        checkGlError("glDrawElements");
    }

    /**
     * Draws the vignette mesh in screen space with the ortho matrix. Vertices have 9 floats:
     * position 0–2 and the darkening factor at float 8; floats 3–7 are not read here.
     */
    protected void drawVertexColorVignette(FullModel model) {

        bindBuffers(model);
        glEnableVertexAttribArray(shaderVertexVignette.getRm_Vertex());
        glEnableVertexAttribArray(shaderVertexVignette.getRM_AO());

        glVertexAttribPointer(shaderVertexVignette.getRm_Vertex(), 3, GL_FLOAT, false, 9 * FLOAT_SIZE_BYTES, 0);
        glVertexAttribPointer(shaderVertexVignette.getRM_AO(), 1, GL_FLOAT, false, 9 * FLOAT_SIZE_BYTES, 8 * FLOAT_SIZE_BYTES);


        glUniformMatrix4fv(shaderVertexVignette.getView_proj_matrix(), 1, false, mOrthoMatrix, 0);
        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);

        checkGlError("glDrawElements");
    }

    /**
     * Interleaved 5-float layout: position at float 0, uv at float 3.
     */
    protected void setAttribsIDiffuseVT(IDiffuseShader shader) {
        glEnableVertexAttribArray(shader.getRm_Vertex());
        glEnableVertexAttribArray(shader.getRm_TexCoord0());
        glVertexAttribPointer(shader.getRm_Vertex(), 3, GL_FLOAT, false, 5 * FLOAT_SIZE_BYTES, 0);
        glVertexAttribPointer(shader.getRm_TexCoord0(),
                2, GL_FLOAT, false, 5 * FLOAT_SIZE_BYTES, 3 * FLOAT_SIZE_BYTES);
    }

    /**
     * 8-float stride with position and uv at the same offsets; the remaining 3 floats are skipped.
     */
    protected void setAttribsIDiffuseVTN(IDiffuseShader shader) {
        glEnableVertexAttribArray(shader.getRm_Vertex());
        glEnableVertexAttribArray(shader.getRm_TexCoord0());
        glVertexAttribPointer(shader.getRm_Vertex(), 3, GL_FLOAT, false, 8 * FLOAT_SIZE_BYTES, 0);
        glVertexAttribPointer(shader.getRm_TexCoord0(),
                2, GL_FLOAT, false, 8 * FLOAT_SIZE_BYTES, 3 * FLOAT_SIZE_BYTES);
    }

    /**
     * 8-float layout with the normal at float 5, for stone meshes.
     */
    protected void setAttribsIDiffuseVTN(StoneShader shader) {
        glEnableVertexAttribArray(shader.getRm_Vertex());
        glEnableVertexAttribArray(shader.getRm_TexCoord0());
        glEnableVertexAttribArray(shader.getRm_Normal());
        glVertexAttribPointer(shader.getRm_Vertex(), 3, GL_FLOAT, false, 8 * FLOAT_SIZE_BYTES, 0);
        glVertexAttribPointer(shader.getRm_TexCoord0(),
                2, GL_FLOAT, false, 8 * FLOAT_SIZE_BYTES, 3 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shader.getRm_Normal(),
                3, GL_FLOAT, false, 8 * FLOAT_SIZE_BYTES, 5 * FLOAT_SIZE_BYTES);
    }

    /**
     * Same 8-float layout as the stone overload, for pebble meshes.
     */
    protected void setAttribsIDiffuseVTN(PebbleShader shader) {
        glEnableVertexAttribArray(shader.getRm_Vertex());
        glEnableVertexAttribArray(shader.getRm_TexCoord0());
        glEnableVertexAttribArray(shader.getRm_Normal());
        glVertexAttribPointer(shader.getRm_Vertex(), 3, GL_FLOAT, false, 8 * FLOAT_SIZE_BYTES, 0);
        glVertexAttribPointer(shader.getRm_TexCoord0(),
                2, GL_FLOAT, false, 8 * FLOAT_SIZE_BYTES, 3 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shader.getRm_Normal(),
                3, GL_FLOAT, false, 8 * FLOAT_SIZE_BYTES, 5 * FLOAT_SIZE_BYTES);
    }

    /**
     * Builds mMMatrix and mMVPMatrix = projection × view × model. Matrix.translateM and scaleM
     * multiply on the right, so scale acts on vertices before translation; the three rotations
     * follow in x, y, z call order.
     */
    protected void calculateMVPMatrix(float translateX, float translateY, float translateZ, float rotateX, float rotateY, float rotateZ, float scaleX, float scaleY, float scaleZ) {
        Matrix.setIdentityM(mMMatrix, 0);
        Matrix.setRotateM(mMMatrix, 0, 0, 1, 0, 0);
        rotateMatrix(mMMatrix, 0, 0, 0, 1, 0);
        Matrix.translateM(mMMatrix, 0, translateX, translateY, translateZ);
        Matrix.scaleM(mMMatrix, 0, scaleX, scaleY, scaleZ);
        rotateMatrix(mMMatrix, 0, rotateX, 1, 0, 0);
        rotateMatrix(mMMatrix, 0, rotateY, 0, 1, 0);
        rotateMatrix(mMMatrix, 0, rotateZ, 0, 0, 1);
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mMVPMatrix, 0);
    }

    /**
     * Uploads the MVP and the camera position from pointCameraPosition, then reuses mMVPMatrix as
     * scratch for a transposed matrix sent as matViewInverseTranspose. mMVPMatrix therefore no
     * longer holds the MVP when this returns.
     */
    protected void drawStoneVBOTranslatedRotatedScaled(StoneShader shader, FullModel model, float translateX, float translateY, float translateZ,
                                                       float rotateX, float rotateY, float rotateZ, float scaleX, float scaleY, float scaleZ) {
        bindBuffers(model);
        setAttribsIDiffuseVTN(shader);

        calculateMVPMatrix(translateX, translateY, translateZ, rotateX, rotateY, rotateZ, scaleX, scaleY, scaleZ);

        glUniformMatrix4fv(shader.getView_proj_matrix(), 1, false, mMVPMatrix, 0);
        glUniform4f(shaderStone.getvViewPosition(), pointCameraPosition.x, pointCameraPosition.y, pointCameraPosition.z, 1.0F);

        Matrix.setIdentityM(mMVPMatrix, 0);
        Matrix.setRotateM(mMMatrix, 0, 0, 1, 0, 0);
        rotateMatrix(mMMatrix, 0, 0, 0, 1, 0);
        Matrix.translateM(mMMatrix, 0, translateX, translateY, translateZ);
        Matrix.scaleM(mMMatrix, 0, scaleX, scaleY, scaleZ);
        rotateMatrix(mMMatrix, 0, rotateX, 1, 0, 0);
        rotateMatrix(mMMatrix, 0, rotateY, 0, 1, 0);
        rotateMatrix(mMMatrix, 0, rotateZ, 0, 0, 1);
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
        invertMatrix(mMVPMatrix, 0, mVMatrix, 0);
        Matrix.transposeM(mInvTrMatrix, 0, mMVPMatrix, 0);
        glUniformMatrix4fv(shader.getMatViewInverseTranspose(), 1, false, mInvTrMatrix, 0);

        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);

        checkGlError("glDrawElements");

    }

    /**
     * Uploads the MVP plus the inverses of the view and projection matrices, kept in mInvMatrix
     * and mProjInvMatrix.
     */
    protected void drawPebbleVBOTranslatedRotatedScaled(PebbleShader shader, FullModel model, float translateX, float translateY, float translateZ,
                                                        float rotateX, float rotateY, float rotateZ, float scaleX, float scaleY, float scaleZ) {
        bindBuffers(model);
        setAttribsIDiffuseVTN(shader);

        calculateMVPMatrix(translateX, translateY, translateZ, rotateX, rotateY, rotateZ, scaleX, scaleY, scaleZ);

        glUniformMatrix4fv(shader.getView_proj_matrix(), 1, false, mMVPMatrix, 0);
        Matrix.setIdentityM(mInvMatrix, 0);
        invertMatrix(mInvMatrix, 0, mVMatrix, 0);
        glUniformMatrix4fv(shader.getMatViewInverse(), 1, false, mInvMatrix, 0);

        Matrix.setIdentityM(mProjInvMatrix, 0);
        invertMatrix(mProjInvMatrix, 0, mProjMatrix, 0);
        glUniformMatrix4fv(shader.getProjInverseMatrix(), 1, false, mProjInvMatrix, 0);


        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);

        checkGlError("glDrawElements");

    }

    /**
     * Sends world-view (the view matrix with only a translation appended) and projection as
     * separate uniforms. Buffers and attributes must already be bound, as drawObjects does once
     * before its dust loop.
     */
    protected void drawSnowflakeVBO(FullModel model, float translateX, float translateY, float translateZ) {
        for (int i = 0; i < 16; i++) {
            mMVPMatrix[i] = mVMatrix[i];
        }
        Matrix.translateM(mMVPMatrix, 0, translateX, translateY, translateZ);
        glUniformMatrix4fv(shaderDust.getWorldView(), 1, false, mMVPMatrix, 0);
        glUniformMatrix4fv(shaderDust.getProjection(), 1, false, mProjMatrix, 0);
        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);
        checkGlError("glDrawElements");
    }

    /**
     * Draws a mesh with two uv sets through an IDiffuseScaledLMShader; textures and other uniforms
     * are set by the caller.
     */
    protected void drawLMVBOTranslatedRotatedScaled(IDiffuseScaledLMShader shader, FullModel
            model, float translateX, float translateY, float translateZ, float rotateX,
                                                    float rotateY, float rotateZ, float scaleX, float scaleY, float scaleZ) {
        bindBuffers(model);
        setAttribsILM_VTL(shader);

        calculateMVPMatrix(translateX, translateY, translateZ, rotateX, rotateY, rotateZ, scaleX, scaleY, scaleZ);
        glUniformMatrix4fv(shader.getView_proj_matrix(), 1, false, mMVPMatrix, 0);
        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);
        checkGlError("glDrawElements");

    }

    /**
     * 7-float layout: position 0–2, first uv 3–4, second uv 5–6.
     */
    private void setAttribsILM_VTL(IDiffuseScaledLMShader shader) {
        glEnableVertexAttribArray(shader.getRm_Vertex());
        glEnableVertexAttribArray(shader.getRm_TexCoord0());
        glEnableVertexAttribArray(shader.getRm_TexCoord1());
        glVertexAttribPointer(shader.getRm_Vertex(), 3, GL_FLOAT, false, 7 * FLOAT_SIZE_BYTES, 0);
        glVertexAttribPointer(shader.getRm_TexCoord0(), 2, GL_FLOAT, false, 7 * FLOAT_SIZE_BYTES, 3 * FLOAT_SIZE_BYTES);
        glVertexAttribPointer(shader.getRm_TexCoord1(), 2, GL_FLOAT, false, 7 * FLOAT_SIZE_BYTES, 5 * FLOAT_SIZE_BYTES);
    }

    /**
     * 5-float position/uv draw used for the sky.
     */
    protected void drawDiffuseVBOTranslatedRotatedScaled(IDiffuseShader shader, FullModel
            model, float translateX, float translateY, float translateZ, float rotateX, float rotateY,
                                                         float rotateZ, float scaleX, float scaleY, float scaleZ) {
        bindBuffers(model);
        setAttribsIDiffuseVT(shader);

        calculateMVPMatrix(translateX, translateY, translateZ, rotateX, rotateY, rotateZ, scaleX, scaleY, scaleZ);
        glUniformMatrix4fv(shader.getView_proj_matrix(), 1, false, mMVPMatrix, 0);
        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);
        checkGlError("glDrawElements");

    }

    /**
     * Same as drawDiffuseVBOTranslatedRotatedScaled but for meshes stored with the 8-float stride.
     */
    protected void drawDiffuseVBOTranslatedRotatedScaled2(IDiffuseShader shader, FullModel
            model, float translateX, float translateY, float translateZ, float rotateX, float rotateY,
                                                          float rotateZ, float scaleX, float scaleY, float scaleZ) {
        bindBuffers(model);
        setAttribsIDiffuseVTN(shader);

        calculateMVPMatrix(translateX, translateY, translateZ, rotateX, rotateY, rotateZ, scaleX, scaleY, scaleZ);

        glUniformMatrix4fv(shader.getView_proj_matrix(), 1, false, mMVPMatrix, 0);
        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);

        checkGlError("glDrawElements");

    }


    /**
     * Draws a 5-float mesh with a DummyShader at an identity model transform.
     */
    protected void drawGenericObjectVBO(DummyShader shader, FullModel model) {
        bindBuffers(model);
        // Bind position and texcoord
        glEnableVertexAttribArray(shader.maPositionHandle);
        glEnableVertexAttribArray(shader.maTextureHandle);

        glVertexAttribPointer(shader.maPositionHandle, 3, GL_FLOAT, false, 5 * FLOAT_SIZE_BYTES, 0);
        glVertexAttribPointer(shader.maTextureHandle, 2, GL_FLOAT, false, 5 * FLOAT_SIZE_BYTES, 3
                * FLOAT_SIZE_BYTES);

        Matrix.setIdentityM(mMMatrix, 0);
        Matrix.setRotateM(mMMatrix, 0, 0, 1, 0, 0);
        rotateMatrix(mMMatrix, 0, 0, 0, 1, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mMVPMatrix, 0);

        glUniformMatrix4fv(shader.muMVPMatrixHandle, 1, false, mMVPMatrix, 0);

        // Draw
        glDrawElements(GL_TRIANGLES, model.getNumIndeces() * 3, GL_UNSIGNED_SHORT, 0);
        checkGlError("glDrawElements");
    }

    /**
     * Creates a texture whose content comes from two fixed shadow PNGs in assets. They are merged
     * with PorterDuff SCREEN into a new ARGB_8888 bitmap sized to the first, so 0.5 and 0.5 give 1
     * − 0.5·0.5 = 0.75. The merged bitmap is uploaded, and all three bitmaps are recycled after
     * the upload.
     */
    protected int mixTexture(String configName, String resource, Boolean clampToEdge) {

        // Create a new texture ID
        int output;
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        output = textures[0];

        // The texture must be bound before its parameters and image are set; minification is
        // GL_NEAREST, and no mipmaps are made.
        glBindTexture(GL_TEXTURE_2D, output);

        // Filtering
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);

        // Wrapping
        if (clampToEdge) {
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        } else {
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
        }

        InputStream textureStream = null;
        try {
            textureStream = mWallpaper.getContext().getAssets().open("textures/flintlock1_shadow.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream textureStream1 = null;
        try {
            textureStream1 = mWallpaper.getContext().getAssets().open("textures/flintlock2_shadow.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap textureBitmap = null;
        Bitmap texture2Bitmap = null;
        Bitmap mergedBitmap = null;
        try {

            textureBitmap = BitmapFactory.decodeStream(textureStream);

            texture2Bitmap = BitmapFactory.decodeStream(textureStream1);
            mergedBitmap = Bitmap.createBitmap(textureBitmap.getWidth(), textureBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            BitmapMerger.mergeBitmaps(textureBitmap, texture2Bitmap, mergedBitmap, PorterDuff.Mode.SCREEN);

        } finally {
            // Cleanup
            try {
                if (textureStream != null)
                    textureStream.close();
            } catch (IOException e) {
                // do nothing
            }
            try {
                if (textureStream1 != null)
                    textureStream1.close();
            } catch (IOException e) {
                // do nothing
            }
        }

        GLUtils.texImage2D(GL_TEXTURE_2D, 0, mergedBitmap, 0);
        mergedBitmap.recycle();

        textureBitmap.recycle();
        texture2Bitmap.recycle();


        return output;
    }

    /**
     * Returns a new GL texture holding the weapon's combined shadow bitmap, building it on first
     * use. It decodes the pose shadow PNG, then SCREEN-merges each visible internal attachment's
     * shadow into a fresh bitmap, recycling the inputs. The result stays on the weapon unrecycled,
     * so later calls upload it again without decoding. Only a reset in loadGLData recycles and
     * clears it. The cache is keyed by weapon alone: once set, any pose passed with this weapon
     * gets the same bitmap.
     */
    protected int getCombinedShadowTextureID(Weapon weapon, WeaponPose weaponPose) {
        Bitmap shadowBitmap = null;
        if (weapon.getCombinedShadow() == null) {
            if (bDebug) Log.d(TAG, "Loading new bitmaps for combined shadow");
            InputStream textureStream = null;
            try {
                textureStream = mWallpaper.getContext().getAssets().open("textures/" + weapon.getName() + "/" + weaponPose.getName() + "_shadow.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            shadowBitmap = BitmapFactory.decodeStream(textureStream);
            if (textureStream != null)
                try {
                    textureStream.close();
                } catch (IOException e) {
                }

            InputStream attachmentStream = null;
            Bitmap attachmentBitmap = null, mergedBitmap = null;
            boolean bAttachmentVisible = false;
            for (int i = 0; i < weaponPose.getAttachments().size(); i++) {
                WeaponAttachment attachment = weaponPose.getAttachments().get(i);
                if (attachment.isVisible() && !attachment.isExternal()) {
                    try {
                        if (attachment.getTextureVariations().size() == 0)
                            attachmentStream = mWallpaper.getContext().getAssets().open("textures/" + weapon.getName() + "/" + attachment.getShadowTexture());
                        else {
                            String[] items = getCachedAssetsList("textures/" + weapon.getName());
                            // Attachments with texture variations take their shadow file through
                            // the suffix lookup, e.g. "scope_shadow.png" becomes
                            // "scope_shadow_red.png" when listed.
                            attachmentStream = mWallpaper.getContext().getAssets().open(getAssetNameWithSuffix("textures/" + weapon.getName() + "/" + attachment.getShadowTexture(), attachment.getCurrentTextureVariation(), items));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    attachmentBitmap = BitmapFactory.decodeStream(attachmentStream);
                    if (attachmentStream != null)
                        try {
                            attachmentStream.close();
                        } catch (IOException e) {
                        }
                    mergedBitmap = Bitmap.createBitmap(shadowBitmap.getWidth(), shadowBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    BitmapMerger.mergeBitmaps(shadowBitmap, attachmentBitmap, mergedBitmap, PorterDuff.Mode.SCREEN);
                    shadowBitmap.recycle();
                    attachmentBitmap.recycle();
                    shadowBitmap = mergedBitmap;
                    bAttachmentVisible = true;
                }
            }
            // After any merge, mergedBitmap and shadowBitmap refer to the same bitmap, so either
            // branch stores the final combined image.
            weapon.setCombinedShadow(bAttachmentVisible ? mergedBitmap : shadowBitmap);
            System.gc();
        }
        if (bDebug) Log.d(TAG, "Combining shadow");
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        int output = textures[0];
        glBindTexture(GL_TEXTURE_2D, output);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        // The bitmap is uploaded with clamped edges; memoryUsed grows by width × 4 × height,
        // 1,048,576 bytes for 512×512.
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, weapon.getCombinedShadow(), 0);
        memoryUsed += weapon.getCombinedShadow().getWidth() * 4 * weapon.getCombinedShadow().getHeight();

        return output;
    }

    /**
     * Places the camera on a circle of radius 50 around the origin at angleYaw, looking at the
     * origin with z up: yaw 90 gives x = 50, y ≈ 0. Height bobs as 150 + 4·sin(2π·elapsedTime)
     * when tilt is on without the accelerometer, e.g. 154 at 0.25, and is 0 otherwise.
     */
    protected void positionCamera(double elapsedTime) {
        float height = bTilt && !bAccelerometer ? (float) (Math.sin(elapsedTime * Math.PI * 2) * 4) + 150 : 0;
        pointCameraPosition.x = 0;
        pointCameraPosition.y = 0;
        pointCameraPosition.z = height;
        float sinYaw = (float) Math.sin(angleYaw / 360 * 2 * 3.141592f);
        float cosYaw = (float) Math.cos(angleYaw / 360 * 2 * 3.141592f);

        pointCameraPosition.x = sinYaw * YAW_COEFF_CINEMATIC_CAMERA;
        pointCameraPosition.y = cosYaw * YAW_COEFF_CINEMATIC_CAMERA;

        Matrix.setIdentityM(mVMatrix, 0);
        Matrix.setLookAtM(mVMatrix, 0, pointCameraPosition.x, pointCameraPosition.y, pointCameraPosition.z,
                0f, 0f, 0f,
                0f, 0f, 1f);
    }

    /**
     * Samples the camera and look-at splines at the same t and builds the view matrix with z as
     * up.
     */
    protected void positionCameraByPath(double t, CameraPath path) {
        Point3D po = path.getCameraSpline().getCurrentPoint(t);
        Point3D to = path.getLookatSpline().getCurrentPoint(t);
        Matrix.setIdentityM(mVMatrix, 0);
        Matrix.setLookAtM(mVMatrix, 0, po.x, po.y, po.z,
                to.x, to.y, to.z,
                0f, 0f, 1f);
    }

    /**
     * Sets a 25° field of view in landscape and 40° in portrait, with near 20 and far 1000. A zero
     * height keeps aspect 1. lastFrameTime is reset so the first frame's yaw and pitch deltas are
     * small, and the screen size stored here is what setCameraFOV and the bloom pass restore the
     * viewport to.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        super.onSurfaceChanged(gl, w, h);
        startTimeMillis = System.currentTimeMillis();
        framesCount = 0;

        // Adjust the projection to the new aspect ratio
        float ratio = 1;
        if (h > 0)
            ratio = (float) w / h;
        if (w >= h) {
            setFOV(mProjMatrix, 25, ratio, 20, 1000);
        } else {
            setFOV(mProjMatrix, 40, ratio, 20, 1000);
        }

        // drawObjects clears with white each frame, so this black clear colour only matters for
        // anything drawn before it.
        glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        screenWidth = w;
        screenHeight = h;
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Rebuilds the projection with the same base angles as onSurfaceChanged scaled by ratio, so
     * FOV_NORMAL reproduces it exactly and FOV_WIDE widens it 2.5 times.
     */
    private void setCameraFOV(float ratio) {
        float aspect = 1;
        if (screenHeight > 0)
            aspect = (float) screenWidth / screenHeight;
        if (screenWidth >= screenHeight) {
            setFOV(mProjMatrix, 25 * ratio, aspect, 20, 1000);
        } else {
            setFOV(mProjMatrix, 40 * ratio, aspect, 20, 1000);
        }
    }

    /**
     * A cache cleanup requested by setFloor is carried out when a new surface is created. Bloom
     * targets exist only when the context is ES3, matching the isES3 checks in drawObjects.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        if (bCleanUpCache) {
            clearCache();
            bCleanUpCache = false;
        }

        if (isES3()) {
            initBloom();
        }
    }

    /**
     * Creates the bloom resources. The two 256×256 textures, loaded from placeholder images,
     * become colour targets of two framebuffers, each with its own 16-bit depth renderbuffer of
     * the same size. An incomplete framebuffer is only logged. The shared quad buffer is also
     * created here.
     */
    private void initBloom() {

        if (bCleanUpCache) {
            clearCache();
            bCleanUpCache = false;
        }
        mBloomTextureID = getGLLoader().loadTextureNonPremultiplied(
                "textures/empty256.png",
                true, false, false
        );
        mBloomVertTextureID = getGLLoader().loadTextureNonPremultiplied(
                "textures/empty256_2.png",
                true, false, false
        );

        mBloomFBHeight = 256;
        mBloomFBWidth = 256;
        m_fTexelOffset = 1.0f / mBloomFBWidth / 1.0f;

        //prepare framebuffer for blurring
        ByteBuffer frameBufferData = ByteBuffer.allocateDirect(4);
        frameBufferData.order(ByteOrder.nativeOrder());
        IntBuffer frameBufferIntData = frameBufferData.asIntBuffer();
        // glGenFramebuffers writes the new name into the direct native-order IntBuffer, read back
        // at index 0.
        GLES20.glGenFramebuffers(1, frameBufferIntData);
        framebufferHandle = frameBufferIntData.get(0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mBloomTextureID);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferHandle);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mBloomTextureID, 0);
        checkGlError("FB 1");
        ByteBuffer depthBufferData = ByteBuffer.allocateDirect(4);
        depthBufferData.order(ByteOrder.nativeOrder());
        IntBuffer depthBufferIntData = depthBufferData.asIntBuffer();
        GLES20.glGenRenderbuffers(1, depthBufferIntData);
        checkGlError("FB 1 - glGenRenderbuffers");

        depthbufferHandle = depthBufferIntData.get(0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthbufferHandle);
        checkGlError("FB 1 - glBindRenderbuffer");
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
                GLES20.GL_DEPTH_COMPONENT16, mBloomFBWidth, mBloomFBHeight);
        checkGlError("FB 1 - glRenderbufferStorage");
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, depthbufferHandle);
        checkGlError("FB 1 - glFramebufferRenderbuffer");
        // Check if the frame buffer built correctly.
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // GL_FRAMEBUFFER_COMPLETE is the only status treated as success; anything else is logged
        // and setup continues.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.d(TAG, "Error creating framebufer 1: " + status);
        }

        // Unbinding leaves the default framebuffer active so later drawing reaches the screen.
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        //prepare framebuffer for blurring
        frameBufferData = ByteBuffer.allocateDirect(4);
        frameBufferData.order(ByteOrder.nativeOrder());
        frameBufferIntData = frameBufferData.asIntBuffer();
        GLES20.glGenFramebuffers(1, frameBufferIntData);
        framebufferVertHandle = frameBufferIntData.get(0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mBloomVertTextureID);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferVertHandle);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mBloomVertTextureID, 0);
        checkGlError("FB 2");
        depthBufferData = ByteBuffer.allocateDirect(4);
        depthBufferData.order(ByteOrder.nativeOrder());
        depthBufferIntData = depthBufferData.asIntBuffer();
        GLES20.glGenRenderbuffers(1, depthBufferIntData);
        checkGlError("FB 2 - glGenRenderbuffers");

        depthbufferVertHandle = depthBufferIntData.get(0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthbufferVertHandle);
        checkGlError("FB 2 - glBindRenderbuffer");
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
                GLES20.GL_DEPTH_COMPONENT16, mBloomFBWidth, mBloomFBHeight);
        checkGlError("FB 2 - glRenderbufferStorage");
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, depthbufferVertHandle);
        checkGlError("FB 2 - glFramebufferRenderbuffer");
        status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.d(TAG, "Error creating framebufer 2: " + status);
        }

        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Copies the quad vertices into a direct buffer, which glVertexAttribPointer needs for
        // client-side arrays, and rewinds it to 0.
        mTriangleVerticesVignette = ByteBuffer.allocateDirect(
                mQuadTriangles.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        ((Buffer) mTriangleVerticesVignette.put(mQuadTriangles)).position(0);
    }

    /**
     * Stores the vertical offset for the base renderer.
     */
    @Override
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * Horizontal offsets are ignored; the camera is driven only by rotation and the path splines.
     */
    @Override
    public void setXOffset(float xOffset) {
    }

    /**
     * Turns a swipe into a yaw impulse whose sign follows the sign of speed, zero counting as
     * positive, and whose size is divided by autoRotationSpeed. Because both base impulses are
     * negative, speed 3 in cinematic mode at autoRotationSpeed 1 gives −6; onDrawFrame then decays
     * it.
     */
    public void changeSpeed(float speed) {
        float impulse;
        if (cameraMode == CameraMode.Cinematic) impulse = CAMERA_ROTATION_IMPULSE_CINEMATIC;
        else {
            impulse = CAMERA_ROTATION_IMPULSE;
        }
        if (speed < 0)
            rotationImpulse = -impulse / autoRotationSpeed;
        else
            rotationImpulse = impulse / autoRotationSpeed;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Maps coeffY to a pitch target in degrees, −180·(coeffY − 0.5), clamped to [−10, 85]: 0.5
     * gives 0, 0.4 gives 18, 0 gives 85 (from 90) and 1 gives −10.
     */
    @Override
    public void setOrientationCoeffY(float coeffY) {
        super.setOrientationCoeffY(coeffY);
        anglePitch = clamp(-180 * (coeffY - 0.5f), -10, 85);
    }

    @Override
    public void freeGLResources() {
    }

    public void setAccelerometer(boolean bAccelerometer) {
        this.bAccelerometer = bAccelerometer;
    }

    /**
     * Marks the cache for cleanup, which only happens at the next onSurfaceCreated.
     */
    public void setFloor(int type) {
        currentFloor = type;
        bCleanUpCache = true;
    }

    /**
     * Any negative type turns decorations off.
     */
    public void setDeco(int type) {
        currentDeco = type;
        bDeco = (currentDeco >= 0);
    }

    public void setDust(boolean bShowDust) {
        bDust = bShowDust;
    }

    /**
     * Ignored in cinematic mode, which setCameraMode forces to auto-rotate; leaving cinematic mode
     * keeps bAutoRotate as it was.
     */
    public void setAutoRotate(boolean bAutoRotate) {
        if (cameraMode != CameraMode.Cinematic)
            this.bAutoRotate = bAutoRotate;
    }

    public void setSpeed(float speed) {
        this.autoRotationSpeed = speed;
    }

    public void setRotation(Boolean bRotation) {
        this.bRotation = bRotation;
    }

    public void setDrawVignette(Boolean bDrawVignette) {
        this.bDrawVignette = bDrawVignette;
    }

    /**
     * The reset runs at the start of the next loadGLData and then clears itself.
     */
    public void setResetScene(boolean resetScene) {
        this.bResetScene = resetScene;
    }

    /**
     * A new map changes which table models load, so it requests a full scene reset.
     */
    public void setMapTexture(String mapTexture) {
        this.mapTexture = mapTexture;
        setResetScene(true);
    }

    /**
     * Unlike the map and table setters this requests no reset; the new sky is picked up at the
     * next loadGLData.
     */
    public void setSkyTexture(String skyTexture) {
        this.skyTexture = skyTexture;
    }

    public void setCameraMode(CameraMode cameraMode) {
        this.cameraMode = cameraMode;
        if (cameraMode == CameraMode.Cinematic) {
            bAutoRotate = true;
        }
    }

    /**
     * Requests a reset so the table and floor reload with the new texture file.
     */
    public void setTableTexture(String tableTexture) {
        this.tableTexture = tableTexture;
        setResetScene(true);
    }

    /**
     * When set, drawShadows drives shadow keyframes with the 180 ms phase; when not, the shadows
     * keep their last keyframe state.
     */
    public void setAnimateShadows(boolean bAnimateShadows) {
        this.bAnimateShadows = bAnimateShadows;
    }
}
