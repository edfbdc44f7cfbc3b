package org.nortavo.livewallpapertulips.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * About screen shared by the live wallpapers: the about text, a web-site button, a full-version
 * button (hidden in the full version) and share images.
 */
public abstract class AboutActivity extends Activity {
	/**
	 * Whether this app is the full version (then the full-version button is hidden).
	 */
	protected abstract Boolean isFullVersion();

	/**
	 * Package name of the full version, whose store page the full-version button opens.
	 */
	protected abstract String getFullVersionPackageName();

	/**
	 * Shows the about layout and wires its buttons and share images.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setTitle(R.string.about_title);
		((TextView) findViewById(R.id.about_content)).setText(R.string.about_value);

		findViewById(R.id.btnWebSite).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_url))));
			}
		});

		View btnFullVersion = findViewById(R.id.btnFullVersion);
		if (isFullVersion()) {
			btnFullVersion.setVisibility(View.GONE);
		} else {
			btnFullVersion.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getFullVersionPackageName())));
				}
			});
		}

		View.OnClickListener share = new View.OnClickListener() {
			@Override public void onClick(View v) {
				shareApp();
			}
		};
		findViewById(R.id.imgFacebook).setOnClickListener(share);
		findViewById(R.id.imgTwitter).setOnClickListener(share);
		findViewById(R.id.imgPlus).setOnClickListener(share);
	}

	/**
	 * Offers the share text to whichever app the user picks.
	 */
	private void shareApp() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
		send.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
		startActivity(Intent.createChooser(send, getString(R.string.setting_share)));
	}
}
