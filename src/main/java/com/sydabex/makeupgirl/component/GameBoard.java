/*
 * Draws the items map in type order, scaling artwork coordinates by ratio and anchoring the
 * artwork to the bottom centre of the view. takePhoto renders the same drawing into a bitmap.
 * Horizontal swipes longer than DISTANCE are reported to the listener as previous or next.
 * notifiDataSetChange posts a redraw and then calls onDrawFinished.
 */
package com.sydabex.makeupgirl.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

public class GameBoard extends View implements Constants {
	
	/**
	 * Minimum horizontal travel in pixels, from down to up, that counts as a swipe.
	 */
	private static final float DISTANCE = 15;
	/**
	 * Must be set through setItems before the first draw, because onDraw reads it without a null
	 * check.
	 */
	public HashMap<Integer, Item> items;
	final Handler handler = new Handler();
	/**
	 * Runs through the handler, so postInvalidate only schedules the redraw before onDrawFinished
	 * is called.
	 */
	final Runnable invalidateRunnable = new Runnable() {
		
		@Override
		public void run() {
			
			postInvalidate();
			if (getListener() != null) {
				getListener().onDrawFinished();
			}
		}
	};
	
	float startX = 0;
	float endX = 0;

	private GameBoardListener listener;

	/**
	 * Scale from artwork pixels to view pixels; both XML constructors fix it at 1.
	 */
	private float ratio;

	public GameBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ratio = 1;
		init(context);
	}

	public GameBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		ratio = 1;
		init(context);
	}
	
	public GameBoard(Context context, float ratio) {
		super(context);
		this.ratio = ratio;
		init(context);
	}

	private void init(Context context) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		for (int i = 0; i < 13; i++) {
			
			Item item = items.get(i);
			if (item != null) {
				float top;
				float left;
				if (item.type != TYPE_SLIDE_INSTRUCTION) {
					// Example: ratio 0.5 in a 480x600 view scales the artwork to 320x480, so top =
					// 120 + rect.top*0.5 and left = 80 + rect.left*0.5, which puts the artwork at
					// the bottom centre.
					top = getHeight() - ARTWORK_ORIGINAL_HEIGHT * ratio + item.rect.top * ratio;
					left = (getWidth() - ratio * ARTWORK_ORIGINAL_WIDTH)/ 2 + item.rect.left * ratio;
				} else {
					// The slide instruction is drawn at its own size, bottom-centred, ignoring
					// ratio and rect.
					top = getHeight() - item.bitmap.getHeight();
					left = (getWidth() - item.bitmap.getWidth())/2;
				}
				canvas.drawBitmap(item.bitmap, left, top, null);
			}
		}
		
		super.onDraw(canvas);
	}
	
	public Bitmap takePhoto() {
		// The bitmap matches the view size, and draw() runs onDraw, so it holds what is on screen;
		// the caller owns the result.
		Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(bm);
		
		draw(c);
		
		return bm;
	}

	public void notifiDataSetChange() {
		// The thread only posts to the handler, so the invalidate and the listener call still run
		// on the handler's thread.
		new Thread() {

			@Override
			public void run() {
				handler.post(invalidateRunnable);
			}

		}.start();
	}

	public void setItems(HashMap<Integer, Item> items) {
		this.items = items;
	}

	public HashMap<Integer, Item> getItems() {
		return items;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean ret = true;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			
			startX = event.getX();
			
		} else {
			if(event.getAction() == MotionEvent.ACTION_MOVE) {

				event.getX();
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
				// Example: down at 100 and up at 120 gives +20 > 15, so onPrevious; up at 80 gives
				// -20, so onNext; anything within ±15 does nothing.
				if (event.getX() - startX > DISTANCE) {
					if (getListener() != null) {
						getListener().onPrevious();
					}
				} else if (event.getX() - startX < -DISTANCE) {
					if (getListener() != null) {
						getListener().onNext();
					}
				}
			}
			// ACTION_DOWN returns true so the view keeps getting the rest of the gesture; the
			// other events also go through default handling.
			ret = super.onTouchEvent(event);
		}
		
		return ret;
	}

	public void setListener(GameBoardListener listener) {
		this.listener = listener;
	}

	public GameBoardListener getListener() {
		return listener;
	}
	
	public interface GameBoardListener {
		void onNext();
		void onPrevious();
		void onItemSelected(int type);
		void onDrawFinished();
	}
}
