package org.nortavo.livewallpaperguns;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Merges two bitmaps on the CPU (GunsRenderer combines shadow textures this way).
 */
public class BitmapMerger {

	/** Draws first into out, then second over it with the given PorterDuff mode. */
	public static void mergeBitmaps(Bitmap first, Bitmap second, Bitmap out, PorterDuff.Mode mode) {
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(first, 0, 0, null);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(mode));
		canvas.drawBitmap(second, 0, 0, paint);
	}
}
