package com.sydabex.makeupgirl.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;

import com.sydabex.makeupgirl.component.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Implements Constants only to use its TYPE_, PATH_ and ARTWORK_ values without a prefix.
 */
public class MakeupGirlUtils implements Constants {

	/**
	 * The band of the 640x960 artwork where each type sits on the girl; every band spans the
	 * full width.
	 */
	public static HashMap<Integer, Rect> initRect() {
		// Bands may overlap: hair, 0 to 520, covers both eye bands, 180 to 260.
		HashMap<Integer, Rect> map = new HashMap<Integer, Rect>();
		map.put(TYPE_BACKGROUND, band(0, ARTWORK_ORIGINAL_HEIGHT));
		map.put(TYPE_DEFAULT_GIRL, band(0, ARTWORK_ORIGINAL_HEIGHT));
		map.put(TYPE_CLOTHES, band(560, ARTWORK_ORIGINAL_HEIGHT));
		map.put(TYPE_NECKLACE, band(470, 580));
		map.put(TYPE_LIPSTICK, band(340, 400));
		map.put(TYPE_BLUSHON, band(270, 350));
		map.put(TYPE_EYECOLOR, band(210, 260));
		map.put(TYPE_EYESHADOW, band(180, 230));
		map.put(TYPE_MASCARA, band(190, 250));
		map.put(TYPE_HAIR, band(0, 520));
		map.put(TYPE_HAIR_ACCESORIES, band(0, 180));
		map.put(TYPE_EARRING, band(280, 420));
		map.put(TYPE_SLIDE_INSTRUCTION, band(0, ARTWORK_ORIGINAL_HEIGHT));
		return map;
	}

	/**
	 * Rect takes left, top, right and bottom, so band(340, 400) is ARTWORK_ORIGINAL_WIDTH wide and
	 * 60 high.
	 */
	private static Rect band(int top, int bottom) {
		return new Rect(0, top, ARTWORK_ORIGINAL_WIDTH, bottom);
	}

	public static HashMap<Integer, String> putPath() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(TYPE_BACKGROUND, PATH_BACKGROUND);
		map.put(TYPE_DEFAULT_GIRL, PATH_DEFAULT_GIRL);
		map.put(TYPE_CLOTHES, PATH_CLOTHES);
		map.put(TYPE_NECKLACE, PATH_NECKLACE);
		map.put(TYPE_LIPSTICK, PATH_LIPSTICK);
		map.put(TYPE_BLUSHON, PATH_BLUSHON);
		map.put(TYPE_EYECOLOR, PATH_EYECOLOR);
		map.put(TYPE_EYESHADOW, PATH_EYESHADOW);
		map.put(TYPE_MASCARA, PATH_MASCARA);
		map.put(TYPE_HAIR, PATH_HAIR);
		map.put(TYPE_HAIR_ACCESORIES, PATH_HAIR_ACCESORIES);
		map.put(TYPE_EARRING, PATH_EARRING);
		map.put(TYPE_SLIDE_INSTRUCTION, PATH_SLIDE_INSTRUCTION);
		return map;
	}

	/**
	 * Returns the part of the bitmap inside rect; the source is recycled when asked and when it
	 * is not itself the result.
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, Rect rect, boolean recycle) {
		// rect must lie inside the bitmap, or createBitmap throws IllegalArgumentException. When
		// rect covers the whole bitmap, createBitmap may hand back the source itself, hence the
		// check before recycling.
		Bitmap crop = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
		if (recycle && crop != bitmap) {
			bitmap.recycle();
		}
		return crop;
	}

	/**
	 * Writes the photo as a JPEG file on the sdcard; null when the sdcard is not mounted or the
	 * file can't be written.
	 */
	public static File imageFile(Bitmap bitmap) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "MakeupGirl");
		// Each photo is named by the current time in milliseconds, so photos from earlier calls
		// are kept.
		File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			// The result of mkdirs is not checked; a missing folder shows up as the IOException
			// thrown when the stream opens.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}
}
