package org.nortavo.livewallpaperguns;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.opengl.Matrix;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.nortavo.livewallpapertulips.common.BaseRenderer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: Robolectric plays Android and starts each of the app's entry points as the
 * system would (launcher, live wallpaper, daydream, settings, about), printing what the app did.
 * Run it with `mvn -q test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/**
	 * Starts every entry point in turn.
	 */
	@Test public void start() throws Exception {
		launcher();
		wallpaper();
		dream();
		settings();
		about();
	}

	/**
	 * The launcher icon: Main, on a system that has the live-wallpaper picker.
	 */
	@SuppressWarnings("deprecation")
	private static void launcher() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), new ResolveInfo());
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent picker = shadowOf(main).getNextStartedActivity();
		StringBuilder line = new StringBuilder("launcher: " + picker.getAction());
		Bundle extras = picker.getExtras();
		for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
			line.append(' ').append(key).append('=').append(extras.get(key));
		}
		System.out.println(line);
	}

	/**
	 * The live wallpaper on a 1080 x 1920 home screen, drawing for about a second after its first
	 * frame.
	 */
	private static void wallpaper() throws Exception {
		Wallpaper.GunsEngine engine = EngineHost.start(1080, 1920);
		GunsRenderer renderer = EngineHost.renderer(engine);
		EngineHost.awaitFrames(renderer, 1, 60000);
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		EngineHost.stop(engine);
		System.out.println("wallpaper: " + EngineHost.field(BaseRenderer.class, "framesCount", renderer) + " frames drawn on 1080 x 1920");
		System.out.println("pistol: " + weapon(SceneWeapons.getPistol(), SceneWeapons.getPistolPose()));
		System.out.println("rifle: " + weapon(SceneWeapons.getRifle(), SceneWeapons.getRiflePose()));
		List<String> decos = new ArrayList<String>();
		for (WeaponPose pose : new WeaponPose[] {SceneDecos.getGrenadePose1(), SceneDecos.getGrenadePose2(),
				SceneDecos.getKnifePose(), SceneDecos.getBinocularsPose(), SceneDecos.getCompassPose(),
				SceneDecos.getLighterPose(), SceneDecos.getMolotovPose(), SceneDecos.getCardsPose(),
				SceneDecos.getAshtrayPose()}) {
			if (pose != null) {
				decos.add(loaded(pose));
			}
		}
		System.out.println("decorations: " + String.join(", ", decos));
		// The frame ends with the vignette's look-at in the view matrix; the scene camera is placed again.
		renderer.positionCamera();
		float[] camera = new float[16];
		Matrix.invertM(camera, 0, (float[]) EngineHost.field(BaseRenderer.class, "mVMatrix", renderer), 0);
		System.out.printf("camera: (%.1f, %.1f, %.1f)%n", camera[12], camera[13], camera[14]);
	}

	/**
	 * The daydream, started by the system's dream manager.
	 */
	private static void dream() throws Exception {
		WallpaperDreamService dream = DreamHost.start(WallpaperDreamService.class);
		System.out.println("dream: " + DreamHost.content(dream).getClass().getSimpleName()
				+ ", interactive " + dream.isInteractive() + ", fullscreen " + dream.isFullscreen());
	}

	/**
	 * The settings screen: each top-level entry, with the entries a group holds.
	 */
	@SuppressWarnings("deprecation")
	private static void settings() {
		PreferenceScreen screen = Robolectric.buildActivity(Prefs.class).setup().get().getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference preference = screen.getPreference(i);
			StringBuilder line = new StringBuilder("settings: " + preference.getTitle());
			if (preference instanceof PreferenceGroup) {
				PreferenceGroup group = (PreferenceGroup) preference;
				for (int j = 0; j < group.getPreferenceCount(); j++) {
					line.append(j == 0 ? ": " : ", ").append(group.getPreference(j).getTitle());
				}
			}
			System.out.println(line);
		}
	}

	/**
	 * The about screen: its title and the visible texts and images.
	 */
	private static void about() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		System.out.println("about: title " + about.getTitle());
		show(about.findViewById(android.R.id.content));
	}

	/**
	 * Prints a visible view's text or image name, or those of its visible children.
	 */
	private static void show(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim();
			System.out.println("about: " + view.getClass().getSimpleName() + " "
					+ (text.length() > 70 ? text.substring(0, 70) + "..." : text));
		} else if (view instanceof ImageView && view.getId() != View.NO_ID) {
			System.out.println("about: image " + view.getResources().getResourceEntryName(view.getId()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * A weapon with its pose and the attachments it shows.
	 */
	private static String weapon(Weapon weapon, WeaponPose pose) {
		List<String> shown = new ArrayList<String>();
		for (WeaponAttachment attachment : pose.getAttachments()) {
			if (attachment.isVisible()) {
				shown.add(attachment.getName());
			}
		}
		return weapon.getName() + ", pose " + loaded(pose) + ", attachments: " + String.join(", ", shown);
	}

	/**
	 * A pose's name if the renderer loaded it (loading reads its shadow keyframes).
	 */
	private static String loaded(WeaponPose pose) {
		return pose.getShadow() != null ? pose.getName() : pose.getName() + " (not loaded)";
	}
}
