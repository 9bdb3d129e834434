package com.sydabex.utility;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

public class BitmapUtil {

	/**
	 * Scales the bitmap to width x height, then turns it by degrees; the source is left as it is.
	 */
	public static BitmapDrawable scaleAndRotate(Bitmap bitmap, int width, int height, float degrees) {
		Matrix matrix = new Matrix();
		// postScale comes before postRotate, so scaling happens first. Example: 100x50 scaled to
		// 200x200 uses factors 2 and 4.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		matrix.postRotate(degrees);
		// Filtering smooths the scaled pixels. A turn that is not a multiple of 90 degrees makes
		// the result larger than width x height.
		return new BitmapDrawable(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true));
	}
}
