/*
 * Hosts the guns renderer in a standalone GLSurfaceView, which the dream service uses as its
 * content. The constructor sets the EGL factories, builds the renderer and copies the scene
 * settings from the package-named preferences into it. Only after that does it attach the
 * renderer. The surface size is recorded on every change, and fast horizontal swipes adjust the
 * spin speed.
 */
package org.nortavo.livewallpaperguns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.example.objLoader.TDModel;

import org.nortavo.livewallpapertulips.common.BaseWallpaper;
import org.nortavo.livewallpapertulips.common.IWallpaper;

public class WallpaperGLSurfaceView extends GLSurfaceView implements IWallpaper {
	
	private Context mContext;
	
	private BroadcastReceiver batteryReceiver;
	private IntentFilter filterBattery;
	
    protected int surfaceWidth;
    protected int surfaceHeight;
    
    protected SharedPreferences mPreferences; 
    
	private GunsRenderer renderer;
    
	public WallpaperGLSurfaceView(Context context) {
		super(context);
		
		mContext = context;
		this.setEGLContextFactory(new BaseWallpaper.ContextFactory());
		this.setEGLConfigChooser(new BaseWallpaper.ConfigChooser(5, 6, 5, 0, 16, 0, false));
		
		renderer = new GunsRenderer(context, this);
		
		mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		
		// Settings are read once, here. This view registers no preference listener, so later
		// preference changes take effect only in a newly created view.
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
		
		this.setRenderer(renderer);
	}

	// dream implementation starts here
	
    /**
     * Called when surface is destroyed
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	super.surfaceDestroyed(holder);
    }
    
    /**
     * Called when surface has changed - stores its size
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        
        // The width and height are zero until the first surfaceChanged, and
        // getSurfaceWidth/getSurfaceHeight return them unchanged.
        surfaceHeight = height;
        surfaceWidth = width;
        
    }
    
    /**
     * Returns surface width
     * @return Surf. width.
     */
    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    /**
     * Returns surface height
     * @return Surf. height.
     */
    public int getSurfaceHeight() {
        return surfaceHeight;
    }

	@Override
	public TDModel getModelTest() {
		// This view supplies no test model.
		return null;
	}

	/**
	 * The swipe start position and time are held between ACTION_DOWN and ACTION_UP.
	 */
	private float prevX;
	private float prevY;
	private long lastTouchTime;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			prevX = event.getX();
			prevY = event.getY();
			lastTouchTime = System.currentTimeMillis();
		}
		
		// if user swiped to left/right then increase/decrease spin  		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Example: a swipe from (100,400) to (250,420) in 300 ms gives x=150 and y=20. Then
			// |x|=150>30, |x/y|=7.5>0.5 and 300<700, so changeSpeed(150) is called, and the sign
			// of x gives the direction. If y is 0, the float division gives Infinity, which still
			// passes the ratio test.
			float x = event.getX() - prevX;
			float y = event.getY() - prevY;
			// if motion was quick enough,   then change speed
			if (Math.abs(x) > 30.f && Math.abs(x / y) > 0.5 && System.currentTimeMillis() - lastTouchTime < 700)
				renderer.changeSpeed(x);
		}
		// Returning true consumes ACTION_DOWN, which Android requires before it delivers the later
		// ACTION_UP of the same gesture.
		return true;
	}
		
}
