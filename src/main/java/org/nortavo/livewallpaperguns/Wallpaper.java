package org.nortavo.livewallpaperguns;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.nortavo.livewallpapertulips.common.BaseRenderer;
import org.nortavo.livewallpapertulips.common.BaseWallpaper;

public class Wallpaper extends BaseWallpaper {

	/**
	 * Created when the wallpaper is created.
	 */
	@Override
	public WallpaperService.Engine onCreateEngine() {
		// Preferences are read from the file named after the package in private mode. The dream service
		// and the GL view read the same file.
		return new GunsEngine(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE));
	}

	/**
	 * Wallpaper engine
	 */
	public class GunsEngine extends WallpaperEngine {
		private float		prevX;
		private float		prevY;
		private long		lastTouchTime;
		private GestureDetector	mGesDetect;

		/**
		 * This is set here, refreshed from the GL event queue, and read in onDoubleTap.
		 */
		private Boolean bDoubleTap = false;
		
		/**
		 * Creates wallpaper engine.
		 * @param preferences Preferences with which wallpaper was initialized.
		 */
		public GunsEngine(SharedPreferences preferences) {
			super(preferences);

			bDoubleTap = Prefs.getDoubleTap(mPreferences);
			
			// enable gesture detection
			mGesDetect = new GestureDetector(getContext(), new DoubleTapGestureDetector());
		}
		
		@Override
		protected BaseRenderer getRenderer() {
			// The scene is updated from preferences before the renderer exists. Every setter that
			// follows then copies stored values, so a new renderer starts from the saved state.
			Prefs.updateScene(mPreferences);			
			GunsRenderer renderer = new GunsRenderer(getApplicationContext(), Wallpaper.this);
			renderer.setResources(getResources());
			renderer.setDust(Prefs.getDust(mPreferences));
			renderer.setAutoRotate(Prefs.getAutoRotate(mPreferences));
			renderer.setSpeed(Prefs.getSpeed(mPreferences));
			renderer.setRotation(Prefs.getRotate(mPreferences));
			renderer.setDrawVignette(Prefs.getVignette(mPreferences));
			renderer.setMapTexture(Prefs.getMapType(mPreferences));
			renderer.setCameraMode(Prefs.getCameraMode(mPreferences));
			renderer.setTableTexture(Prefs.getTableTexture(mPreferences));
			renderer.setSkyTexture(Prefs.getSkyTexture(mPreferences));
			renderer.setAnimateShadows(Prefs.getAnimate(mPreferences));
			return renderer;
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		
		/**
		 * Handles offset change. Updates camera position.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			// On the home screen a yOffset of 0 counts as unset and is centred at 0.5. The xOffset
			// is never passed on there.
			if (!isPreview()) {
				if (yOffset == 0.0f)
					renderer.setYOffset(0.5f);
				else
					renderer.setYOffset(yOffset);
			} else {
				// The preview always shows the centred view, whatever the launcher reports.
				renderer.setYOffset(0.5f);
				renderer.setXOffset(0.5f);
			}
		}

		/**
		 * Handles swipe action on screen. Changes current speed.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			// The gesture detector sees every event first, so a double tap and a swipe can both be
			// detected.
			mGesDetect.onTouchEvent(event);
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				prevX = event.getX();
				prevY = event.getY();
				lastTouchTime = System.currentTimeMillis();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// A swipe counts when it moves over 30 px horizontally, |x/y| is above 0.5, and it
				// lasts under 700 ms. For example, x=40, y=60 gives 0.67 and passes, while x=40,
				// y=100 gives 0.4 and fails. With y=0 the ratio is Infinity and passes.
				float x = event.getX() - prevX;
				float y = event.getY() - prevY;
				// if motion was quick enough,   then change speed
				if (Math.abs(x) > 30.f && Math.abs(x / y) > 0.5 && System.currentTimeMillis() - lastTouchTime < 700)
					((GunsRenderer)renderer).changeSpeed(x);
			}
		}
		
		// needed to double tap
		
		public class DoubleTapGestureDetector extends GestureDetector.SimpleOnGestureListener {
		
			@Override
		    public boolean onDoubleTap(MotionEvent e) {		
		        if (bDoubleTap) {
		        	Intent setIntent = new Intent(getContext(), Prefs.class);
		        	setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	getContext().startActivity(setIntent);
		        }
					        
		        // The event is consumed even when the settings shortcut is off.
		        return true;
		    }
		}

		/**
		 * Called when preference is changed.
		 * @param prefs Preferences for this wallpaper.
		 * @param key Key that has been change.
		 */
		@Override
	    public void onSharedPreferenceChanged(final SharedPreferences prefs, String key) {
			// guns
			if(key.contains("pistol_") || key.contains("rifle_") || key.contains("attachment_") || key.contains("deco_")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					// Any key containing pistol_, rifle_, attachment_ or deco_ makes the renderer
					// rebuild the scene on the GL thread.
					@Override
					public void run() {
						((GunsRenderer)renderer).setResetScene(true);
					}
				});
			}			
			
			// double tap
			if (key.equals("doubletap")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					@Override
					public void run() {
						bDoubleTap = Prefs.getDoubleTap(mPreferences);
				    }						
				});
			}
									
			// dust
			if (key.equals("dust")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					@Override
					public void run() {
						((GunsRenderer)renderer).setDust(Prefs.getDust(prefs));
				    }						
				});
			}	
			
			// automatic rotation
			if (key.equals("autorotate")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					@Override
					public void run() {
						((GunsRenderer)renderer).setAutoRotate(Prefs.getAutoRotate(prefs));
				    }						
				});
			}	
						
			// speed
			if (key.equals("speed")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					@Override
					public void run() {
						((GunsRenderer)renderer).setSpeed(Prefs.getSpeed(mPreferences));
				    }						
				});
			}	
			
			// model rotation
			if (key.equals("rotate")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					@Override
					public void run() {
						((GunsRenderer)renderer).setRotation(Prefs.getRotate(prefs));
				    }						
				});
			}
			
			// vignette
			if (key.equals("vignette")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					@Override
					public void run() {
						((GunsRenderer)renderer).setDrawVignette(Prefs.getVignette(prefs));
				    }						
				});
			}
			
			// map
			if (key.equals("deco_map")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					// deco_map also contains deco_, so this key queues a scene reset as well as
					// this texture change.
					@Override
					public void run() {
						((GunsRenderer)renderer).setMapTexture(Prefs.getMapType(prefs));
				    }						
				});
			}		
			
			// camera
			if (key.equals("camera")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					@Override
					public void run() {
						((GunsRenderer)renderer).setCameraMode(Prefs.getCameraMode(prefs));
				    }						
				});
			}	
						
			// table
			if (key.equals("table")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					// The reset and the new texture run in one queued event, so the GL thread
					// applies them together.
					@Override
					public void run() {
						((GunsRenderer)renderer).setResetScene(true);
						((GunsRenderer)renderer).setTableTexture(Prefs.getTableTexture(prefs));
				    }						
				});
			}
			
			// sky
			if (key.equals("sky")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					@Override
					public void run() {
						((GunsRenderer)renderer).setResetScene(true);
						((GunsRenderer)renderer).setSkyTexture(Prefs.getSkyTexture(prefs));
				    }						
				});
			}	
			
			// animate
			if (key.equals("animate")) {
				// first setup is queued on GL thread!
				queueEvent(new Runnable() {
					@Override
					public void run() {
						((GunsRenderer)renderer).setAnimateShadows(Prefs.getAnimate(prefs));
				    }						
				});
			}				
		}
				
	}
	
}
