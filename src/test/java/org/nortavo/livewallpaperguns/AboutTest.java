package org.nortavo.livewallpaperguns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The about screen: text, web-site button, hidden full-version button, share images only for SHARE_APP.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	/** Opened plainly: the about text shows, the share images and the full-version button are hidden. */
	@Test public void plainOpenHidesShareImagesAndFullVersion() {
		About about = Robolectric.buildActivity(About.class).setup().get();

		assertEquals(about.getString(R.string.about_value),
				((TextView) about.findViewById(R.id.about_content)).getText().toString());
		assertEquals(View.GONE, about.findViewById(R.id.btnFullVersion).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.imgFacebook).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.imgTwitter).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.imgPlus).getVisibility());
	}

	/** Opened with SHARE_APP: the share images show and one shares the share text. */
	@Test public void shareAppShowsImagesThatShare() {
		Intent open = new Intent("org.nortavo.livewallpaperguns.SHARE_APP");
		About about = Robolectric.buildActivity(About.class, open).setup().get();
		assertEquals(View.VISIBLE, about.findViewById(R.id.imgFacebook).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.imgTwitter).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.imgPlus).getVisibility());

		about.findViewById(R.id.imgTwitter).performClick();
		Intent send = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(about.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The web-site button opens site_url. */
	@Test public void webSiteButtonOpensSiteUrl() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		about.findViewById(R.id.btnWebSite).performClick();

		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(about.getString(R.string.site_url)), view.getData());
	}
}
