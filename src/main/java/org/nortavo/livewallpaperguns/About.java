/*
 * Extends the shared about screen: it reports a full version to the base class, and hides the
 * three share images unless the activity was started with this package's share action.
 */
package org.nortavo.livewallpaperguns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.nortavo.livewallpapertulips.common.AboutActivity;

public class About extends AboutActivity {
	@Override protected Boolean isFullVersion() {
		return true;
	}
	
	@Override protected String getFullVersionPackageName() {
		return "";
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// Share buttons are shown only when opened with the share action
		Intent intent = getIntent();
		// The constant string calls equals, so an intent with no action counts as a non-share
		// launch and the images are hidden.
		if(!(getPackageName() + ".SHARE_APP").equals(intent.getAction())) {
			ImageView imgFacebook = findViewById(R.id.imgFacebook);
			ImageView imgTwitter = findViewById(R.id.imgTwitter);
			ImageView imgPlus = findViewById(R.id.imgPlus);
			
			imgFacebook.setVisibility(View.GONE);
			imgTwitter.setVisibility(View.GONE);
			imgPlus.setVisibility(View.GONE);
		}
	}	
}
