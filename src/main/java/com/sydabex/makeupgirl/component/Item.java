/*
 * Holds one drawable layer with its name, type code, layer level, bitmap and artwork-space rect,
 * ordered by layer level.
 */
package com.sydabex.makeupgirl.component;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class Item implements Comparable<Object> {
	
	public String name;
	public int type;
	public int layerLevel;
	public Bitmap bitmap;
	/**
	 * Given in the 640x960 artwork space; GameBoard reads it for every type except the slide
	 * instruction, so those items need it set.
	 */
	public Rect rect;
	
	public Item() {
		
	}
	
	public Item(String name, int type, int layer, Bitmap bitmap) {
		this.name = name;
		this.type = type;
		this.layerLevel = layer;
		this.bitmap = bitmap;
	}
	
	/**
	 * Frees the bitmap, so the item must not be drawn afterwards.
	 */
	public void recycle() {
		bitmap.recycle();
	}

	@Override
	public int compareTo(Object another) {
		// Orders by ascending layer level, so levels 2 and 5 give -3 and level 2 sorts first; a
		// non-Item compares as equal.
		return another instanceof Item ? layerLevel - ((Item)another).layerLevel : 0;
	}

}
