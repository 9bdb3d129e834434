/*
 * Runs the dress-up screen. It sizes the artwork to the screen width, builds a board holding a
 * default girl and background, and reacts to the type picker and the board's previous/next
 * callbacks by loading asset images into the board's layer map. Picking a type lists that type's
 * asset folder and resets the cursor to 0. Previous/next then move through that list and replace
 * the item stored under that type. Bitmaps are recycled whenever an item is replaced, cleared or
 * the activity is destroyed. A background thread fetches news and shows the newest unseen entry
 * once.
 */
package com.sydabex.makeupgirl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.sydabex.common.ConfigManager;
import com.sydabex.makeupgirl.component.Constants;
import com.sydabex.makeupgirl.component.GameBoard;
import com.sydabex.makeupgirl.component.Item;
import com.sydabex.makeupgirl.utils.MakeupGirlUtils;
import com.sydabex.makeupgirl.utils.SoundManager;
import com.sydabex.news.News;
import com.sydabex.news.NewsDialog;
import com.sydabex.news.NewsXMLHandler;
import com.sydabex.utility.AndroidUtil;
import com.sydabex.utility.BitmapUtil;
import com.norroza.makeupgirl.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InGameActivity extends Activity implements Constants, View.OnClickListener {
	public static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private static final int TYPE_NONE = -1;
	private static final int SLIDE_NONE = -1;
	private static final String FIST_LOAD = "fist_load";
	/**
	 * Number of type changes that show the swipe hint on a first run; the counter is read from
	 * config under FIST_LOAD.
	 */
	private static final int DEFAULT_SHOW_SLIDE = 2;

	private int showSlideInstruction;// how many slide is showed

	private SoundManager soundManager;
	private GameBoard gameBoard;

	private ArrayList<String> currentFiles;
	private int maxItemChild;
	private int currentPosition;
	private String folder;
	private ConfigManager config;
	/**
	 * Item per type (layer key); createDefault replaces it, and onDestroy recycles the bitmaps of
	 * whichever map it last holds.
	 */
	HashMap<Integer, Item> mapItems = new HashMap<Integer, Item>();
	private Bitmap photoBitmap;
	private int width;
	private int height;
	/**
	 * Crop rectangle per item type; getBitmap and every new Item look up their rect here by type.
	 */
	HashMap<Integer, Rect> mapRect;
	HashMap<Integer, String> mapTypePath;

	private float ratio;

	/**
	 * Previous/next wrap around the current type's file list: with 5 files, previous from 0 goes
	 * to 4 and next from 4 goes to 0.
	 */
	GameBoard.GameBoardListener gameBoardListener = new GameBoard.GameBoardListener() {
		@Override
		public void onPrevious() {
			soundManager.playSound(R.raw.tab);
			if (currentPosition > 0) {
				currentPosition--;
			} else {
				// With no files (maxItemChild 0) this yields -1, which changeItem turns into an
				// empty file name.
				currentPosition = maxItemChild - 1;
			}
			changeItem(currentPosition);
		}

		@Override
		public void onNext() {
			soundManager.playSound(R.raw.tab);
			if (currentPosition < maxItemChild - 1) {
				currentPosition++;
			} else {
				currentPosition = 0;
			}
			changeItem(currentPosition);
		}

		@Override
		public void onItemSelected(int position) {
		}

		@Override
		public void onDrawFinished() {
		}
	};
	/**
	 * Picking a type button only switches the browsed type; no image changes until previous or
	 * next is pressed.
	 */
	ItemPickerView.ItemPickerListener itemPickerListener = new ItemPickerView.ItemPickerListener() {
		@Override
		public void onItemPicked(Item item) {
			changeItemType(item.type);
		}
	};
	private int currentType = TYPE_NONE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_game_layout);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		// Keeps the artwork's aspect ratio at screen width; ratio scales artwork coordinates, e.g.
		// a screen half the artwork width gives 0.5.
		height = width * ARTWORK_ORIGINAL_HEIGHT / ARTWORK_ORIGINAL_WIDTH;
		// ratio base on screen 640
		ratio = (float) width / ARTWORK_ORIGINAL_WIDTH;

		// width and ratio must be set first, since initGameBoard builds the board with ratio and
		// its default bitmaps are scaled to width.
		initAds();
		initSound();
		initGameBoard();
		initItemPicker();
		Button clearAll = (Button) findViewById(R.id.button_clear_all);
		clearAll.setOnClickListener(this);
		Button takePhoto = (Button) findViewById(R.id.button_take_photo);
		takePhoto.setOnClickListener(this);
		// load config
		config = new ConfigManager(this);
		// Remaining hint count; the config value is only written when it reaches the else branch
		// in changeItemType.
		showSlideInstruction = config.getInt(FIST_LOAD, DEFAULT_SHOW_SLIDE);
		
		final SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
		// Network work runs off the UI thread; the dialog itself is posted back with
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<News> arrayOfNews = NewsXMLHandler.getNews();
				// Shows only a first entry with a nonzero id that differs from the id stored last
				// time, so each news item appears once.
				if (arrayOfNews.size() > 0 && arrayOfNews.get(0).id != 0
						&& arrayOfNews.get(0).id != sp.getInt("last_news", 0)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Skips the dialog if the activity is closing by the time the fetch
							// returns.
							if (!isFinishing()) {
								NewsDialog.showDialog(InGameActivity.this, arrayOfNews.get(0));
								// Stored only after showing, so a fetch that ends during finishing
								// will be shown again next launch.
								sp.edit().putInt("last_news", arrayOfNews.get(0).id).commit();
							}
						}
					});

				}
			}
		}).start();

	}

	/**
	 * Puts a banner ad into the ad frame; the fallback button opens a web page through an
	 * ACTION_VIEW intent.
	 */
	private void initAds() {
		FrameLayout adsLayout = (FrameLayout) findViewById(R.id.frame_layout_ads);
		Button buttonAdsNotAvail = (Button) findViewById(R.id.button_ads_isnotavailable);
		buttonAdsNotAvail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bit.ly/rtkgAz"));
				startActivity(viewIntent);
			}
		});

		AdView ads = new AdView(this, AdSize.BANNER, ADMOB_PUBLISHER_ID);
		adsLayout.addView(ads);

		AdRequest request = new AdRequest();
		//-- Start loading the ad in the background --
		ads.loadAd(request);
		ads.setAlwaysDrawnWithCacheEnabled(true);

		Log.i("InGameActivity.initAds()", "debug----> " + request + "/" + ads);
	}

	private void initSound() {
		soundManager = new SoundManager(this);
		soundManager.addSound(R.raw.camera, R.raw.camera);
		soundManager.addSound(R.raw.tab, R.raw.tab);
	}

	private void initGameBoard() {
		// Rects must be loaded before createDefault, because getBitmap crops by them.
		mapRect = MakeupGirlUtils.initRect();
		mapTypePath = MakeupGirlUtils.putPath();
		LinearLayout main = (LinearLayout) findViewById(R.id.game_board);
		gameBoard = new GameBoard(getApplicationContext(), ratio);
		gameBoard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mapItems = createDefault();
		gameBoard.setItems(mapItems);
		gameBoard.setListener(gameBoardListener);
		main.addView(gameBoard);
	}

	private void initItemPicker() {
		ItemPickerGroupView group = new ItemPickerGroupView(getApplicationContext());
		group.setItemPickerListener(itemPickerListener);
		LinearLayout itemPickerLayout = (LinearLayout) findViewById(R.id.linearlayout_item_picker);
		itemPickerLayout.addView(group);
	}

	/**
	 * replace mapItem by a default map
	 */
	private void clearAll() {
		// The new map is handed to the board and redrawn before the old bitmaps are recycled, so
		// the board never draws a recycled bitmap.
		HashMap<Integer, Item> old = mapItems;
		mapItems = createDefault();

		gameBoard.setItems(mapItems);
		gameBoard.notifiDataSetChange();
		recycleAll(old);
	}

	/**
	 * Recycles each non-null bitmap; the map itself keeps its entries.
	 */
	private void recycleAll(HashMap<Integer, Item> map) {
		Set<Map.Entry<Integer, Item>> sets = map.entrySet();
		for (Map.Entry<Integer, Item> set : sets) {
			Item value = set.getValue();
			if (value.bitmap != null) {
				value.bitmap.recycle();
			}
		}
	}

	/**
	 * @Description create default map contain two element background and girl
	 * 
	 * @return
	 **/
	private HashMap<Integer, Item> createDefault() {
		HashMap<Integer, Item> mapItems = new HashMap<Integer, Item>();
		Item girl = new Item();
		girl.layerLevel = 1;
		girl.name = "girl";
		girl.type = TYPE_DEFAULT_GIRL;
		// currentType is set before each getBitmap call because getBitmap crops with
		// mapRect.get(currentType).
		currentType = TYPE_DEFAULT_GIRL;
		girl.bitmap = getBitmap(PATH_DEFAULT_GIRL);
		girl.rect = mapRect.get(currentType);
		mapItems.put(TYPE_DEFAULT_GIRL, girl);

		Item bg = new Item();
		bg.layerLevel = 0;
		bg.name = "BG1.png";
		bg.type = TYPE_BACKGROUND;
		currentType = TYPE_BACKGROUND;
		bg.bitmap = getBitmap(PATH_BACKGROUND + "/" + bg.name);
		bg.rect = mapRect.get(currentType);
		mapItems.put(TYPE_BACKGROUND, bg);
		// reset currentType
		currentType = TYPE_NONE;
		return mapItems;
	}

	/**
	 * Decodes an asset, crops it to the current type's rect, scales it to screen width and crop
	 * height times ratio, and returns null if the asset can't be opened. It overwrites the height
	 * field as a side effect.
	 */
	private Bitmap getBitmap(String path) {
		Bitmap bitmap = null;
		try {
			InputStream in = getAssets().open(path);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			Bitmap crop = MakeupGirlUtils.cropBitmap(bitmap, mapRect.get(currentType), true);
			height = (int) (crop.getHeight() * ratio);
			bitmap = Bitmap.createScaledBitmap(crop, width, height, true);
			crop.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Scales an asset to screen width keeping its aspect ratio, e.g. 800x600 at width 400 becomes
	 * 400x300.
	 */
	private Bitmap getBGBitmap(String path) {
		Bitmap bitmap = null;
		try {
			Bitmap scale = BitmapFactory.decodeStream(getAssets().open(path));
			height = scale.getHeight() * width / scale.getWidth();
			bitmap = Bitmap.createScaledBitmap(scale, width, height, true);
			scale.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * @Description change the type of Item
	 * 
	 * @param itemType
	 **/
	private void changeItemType(int itemType) {
		// Re-picking the active type does nothing, so the file list and cursor are kept.
		if (this.currentType != itemType) {
			// change file folder
			this.folder = mapTypePath.get(itemType);
			// update file list
			this.currentFiles = AndroidUtil.getAssetFiles(this, folder);
			this.currentType = itemType;
			this.currentPosition = 0;
			// The file count bounds the previous/next wrap in the board listener.
			this.maxItemChild = currentFiles.size();

			// Slot 12 holds the swipe hint. It sits in the board's map, and changeItem removes it.
			if (showSlideInstruction > 0) {
				// With the default count of 2, the first two type changes show the hint and later
				// ones take the else branch and persist SLIDE_NONE.
				Item slide = new Item();
				slide.layerLevel = 0;
				slide.rect = mapRect.get(TYPE_SLIDE_INSTRUCTION);
				slide.name = "slide.png";
				slide.type = TYPE_SLIDE_INSTRUCTION;
				try {
					InputStream in = getAssets().open(PATH_INGAME + slide.name);
					Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					// On narrow screens the hint is scaled to screen width keeping its aspect,
					// e.g. 480x120 at width 320 becomes 320x80; wider screens use it unscaled.
					if (width <= 320) {
						Bitmap temp = BitmapUtil.scaleAndRotate(bm, width, (int) (width / (float) bm.getWidth() * bm.getHeight()),
								0f).getBitmap();
						bm.recycle();
						bm = temp;
					}

					slide.bitmap = bm;
				} catch (IOException e) {
					e.printStackTrace();
				}

				Item old = gameBoard.getItems().put(TYPE_SLIDE_INSTRUCTION, slide);
				if (old != null) {
					old.bitmap.recycle();
				}

				gameBoard.notifiDataSetChange();

				showSlideInstruction--;
			} else {
				config.putInt(FIST_LOAD, SLIDE_NONE);
				showSlideInstruction = SLIDE_NONE;
			}
		}
	}

	/**
	 * @param position
	 * 
	 **/
	private Item changeItem(int position) {
		// Swaps in the image at position for the current type and returns the item it replaced,
		// whose bitmap is already recycled, or null. Before any type is picked, currentFiles is
		// null and nothing happens.
		Item old = null;
		// do nothing in this case
		if (this.currentFiles == null) {
			old = null;
		} else {
			// The first previous/next after a type change removes the swipe hint and frees its
			// bitmap.
			if (gameBoard.getItems().containsKey(TYPE_SLIDE_INSTRUCTION)) {
				old = gameBoard.getItems().remove(TYPE_SLIDE_INSTRUCTION);
				old.bitmap.recycle();
			}
			String fileName = "";
			// A negative position, from an empty list, leaves the file name empty.
			if (position > -1) {
				fileName = this.currentFiles.get(position);
			}
			String path = this.folder + "/" + fileName;
			Bitmap bm = getBitmap(path);
			if (bm == null) {
				old = null;
			} else {
				// The type is also passed in the slot the picker rows use for the layer level, so
				// the item's layer follows its type number.
				Item newItem = new Item(fileName, this.currentType, this.currentType, bm);
				newItem.rect = mapRect.get(currentType);
				old = this.gameBoard.getItems().put(this.currentType, newItem);

				// The board is refreshed with the new item before the old bitmap is recycled.
				gameBoard.notifiDataSetChange();
				if (old != null) {
					old.bitmap.recycle();
				}
			}
		}

		return old;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the board when the activity comes back to the foreground.
		gameBoard.notifiDataSetChange();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_clear_all) {
			clearAll();
		} else if (id == R.id.button_take_photo) {
			soundManager.playSound(R.raw.camera);
			// Captures the board as a bitmap and keeps it in photoBitmap, which onDestroy
			// recycles.
			photoBitmap = gameBoard.takePhoto();
			SharingDialog dialog = new SharingDialog(InGameActivity.this, photoBitmap);
			dialog.show();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The photo and the current items are recycled here; items already replaced were recycled
		// when they were swapped out.
		if (photoBitmap != null) {
			photoBitmap.recycle();
		}
		recycleAll(mapItems);
	}
}
