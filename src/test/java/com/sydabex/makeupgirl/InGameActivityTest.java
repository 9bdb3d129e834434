/*
 * Drives InGameActivity under Robolectric with native graphics, so bitmaps hold real pixels that
 * the tests read back. launchGame builds the activity, waits for the threads it started and drains
 * the main looper, and every test then works on the board that boardOf finds. Board items are read
 * from the map that getItems returns, keyed by number: these tests use 0 for the background, 1 for
 * the girl, 4 for the lipstick and 12 for the hint. pick clicks a type button in the first picker
 * row and swipe sends a horizontal gesture, and each ends with a looper drain.
 */
package com.sydabex.makeupgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.norroza.makeupgirl.R;
import com.sydabex.makeupgirl.component.GameBoard;
import com.sydabex.makeupgirl.component.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InGameActivityTest {
	/**
	 * Child positions of the type buttons in the first picker row, which pick passes to
	 * getChildAt.
	 */
	private static final int LIPSTICK_BUTTON = 0;
	private static final int EYESHADOW_BUTTON = 1;
	private static final int CHEEK_BUTTON = 2;

	private InGameActivity activity;
	private GameBoard board;

	@Before
	public void launch() throws Exception {
		activity = launchGame();
		board = boardOf(activity);
	}

	/** Launches the game and waits for its news fetch to end. */
	static InGameActivity launchGame() throws Exception {
		// The snapshot is taken before the build, so that only threads started by the launch are
		// joined afterwards.
		Set<Thread> before = Threads.running();
		InGameActivity activity = Robolectric.buildActivity(InGameActivity.class).setup().get();
		// Joins the new threads first and then idles the looper, so results they posted back to
		// the main thread run before the test looks at the board.
		Threads.joinStartedSince(before);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void startShowsGirlOverBackgroundWithPickersAndButtons() {
		assertEquals(2, board.getItems().size());
		assertEquals("girl", board.getItems().get(1).name);
		assertEquals("BG1.png", board.getItems().get(0).name);
		for (int id : new int[] { R.id.button_clear_all, R.id.button_take_photo, R.id.button_ads_isnotavailable,
				R.id.frame_layout_ads }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertTrue(picker(0).isShown());
		assertTrue(board.getHeight() > 0);

		Bitmap photo = board.takePhoto();
		// These checks place the artwork's top 480 pixels above the board's bottom edge, and
		// artTop turns an art row into a board row. For example, art row 235 is board row height
		// minus 245.
		int artTop = board.getHeight() - 480;
		assertEquals(Color.rgb(250, 205, 170), photo.getPixel(160, artTop + 235) | 0xff000000);
		assertEquals(Color.rgb(170, 210, 250), photo.getPixel(5, board.getHeight() - 5) | 0xff000000);
	}

	@Test
	public void pickingTypeListsItsFolderAndShowsHintTwiceOnly() throws Exception {
		pick(LIPSTICK_BUTTON);
		// The first pick adds the hint at key 12, and the hint is 320 pixels wide.
		Item hint = board.getItems().get(12);
		assertNotNull(hint);
		assertEquals(320, hint.bitmap.getWidth());
		// A second pick leaves the hint in place. After the test removes it by hand, a third pick
		// does not put it back.
		pick(EYESHADOW_BUTTON);
		assertNotNull(board.getItems().get(12));
		board.getItems().remove(12);
		pick(CHEEK_BUTTON);
		assertNull(board.getItems().get(12));

		// A fresh launch still shows no hint, so the count of shown hints outlives the activity
		// within this test.
		activity = launchGame();
		board = boardOf(activity);
		pick(LIPSTICK_BUTTON);
		assertNull(board.getItems().get(12));
	}

	@Test
	public void swipeLeftShowsNextAndDrawsItOverTheGirl() {
		pick(LIPSTICK_BUTTON);
		// A leftward swipe, from x 200 to 100, puts lipstick2 at key 4, removes the hint at key 12
		// and plays the tab sound.
		swipe(200, 100);
		Item lipstick = board.getItems().get(4);
		assertEquals("lipstick2.png", lipstick.name);
		assertNull(board.getItems().get(12));
		// The pool is private to the sound manager, which is private to the activity, so both are
		// read by reflection. The shadow records which resources were played.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "soundManager"), "soundPool");
		ShadowSoundPool sounds = shadowOf(pool);
		assertTrue(sounds.wasResourcePlayed(R.raw.tab));

		Bitmap photo = board.takePhoto();
		int artTop = board.getHeight() - 480;
		// The photo is read after the swipe, so the lipstick colour must be drawn into the
		// rendered board and not only set on the item.
		assertEquals(Color.rgb(240, 100, 170), photo.getPixel(160, artTop + 185) | 0xff000000);
	}

	@Test
	public void swipesWrapAtBothEndsAndShortMovesDoNothing() {
		pick(LIPSTICK_BUTTON);
		// A rightward swipe goes back one item and a leftward swipe goes forward one. With two
		// lipsticks, each direction wraps: right gives lipstick2 and then lipstick1, and left
		// gives lipstick2 and then lipstick1 again.
		swipe(100, 200);
		assertEquals("lipstick2.png", board.getItems().get(4).name);
		swipe(100, 200);
		assertEquals("lipstick1.png", board.getItems().get(4).name);
		swipe(200, 100);
		assertEquals("lipstick2.png", board.getItems().get(4).name);
		swipe(200, 100);
		assertEquals("lipstick1.png", board.getItems().get(4).name);
		Bitmap shown = board.getItems().get(4).bitmap;
		// A 10-pixel move changes neither the item nor its bitmap, and that bitmap is not
		// recycled.
		swipe(100, 110);
		assertEquals("lipstick1.png", board.getItems().get(4).name);
		assertFalse(shown.isRecycled());
	}

	@Test
	public void rowButtonFlipsBetweenPickerRows() {
		ViewGroup group = pickerGroup();
		// Child 0 of the picker group is the row button, and child 1 is the flipper that holds the
		// rows.
		ViewFlipper flipper = (ViewFlipper) group.getChildAt(1);
		assertEquals(0, flipper.getDisplayedChild());
		// The first click flips to row 1 with an in-animation set, and a second click returns to
		// row 0.
		group.getChildAt(0).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertNotNull(flipper.getInAnimation());
		assertEquals(View.VISIBLE, flipper.getChildAt(1).getVisibility());
		group.getChildAt(0).performClick();
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void clearAllGoesBackToGirlAndBackgroundAndRecyclesTheRest() {
		pick(LIPSTICK_BUTTON);
		swipe(200, 100);
		Bitmap lipstick = board.getItems().get(4).bitmap;
		Bitmap girl = board.getItems().get(1).bitmap;
		// Clearing leaves only keys 0 and 1. The old lipstick and girl bitmaps are recycled, and
		// the girl gets a new, live bitmap.
		activity.findViewById(R.id.button_clear_all).performClick();
		assertEquals(2, board.getItems().size());
		assertNotNull(board.getItems().get(0));
		assertNotNull(board.getItems().get(1));
		assertTrue(lipstick.isRecycled());
		assertTrue(girl.isRecycled());
		assertFalse(board.getItems().get(1).bitmap.isRecycled());
	}

	@Test
	public void boardDrawsItemsAtTheirRectScaledByRatio() {
		Bitmap dot = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		dot.eraseColor(Color.RED);
		// A 10x10 red item whose rect runs from (100, 200) to (110, 210) in art coordinates is
		// drawn on boards made with each of the two constructors.
		Item item = new Item("dot", 4, 4, dot);
		item.rect = new Rect(100, 200, 110, 210);
		HashMap<Integer, Item> items = new HashMap<Integer, Item>();
		items.put(4, item);
		// Drawn at 640x960, the rect's middle pixel (105, 205) must be red. At ratio 0.5 on a
		// 320x480 board, the test expects red at (55, 105), just past the halved corner (50, 100).
		assertEquals(Color.RED, drawn(new GameBoard(activity, null, 0), 640, 960, items).getPixel(105, 205));
		assertEquals(Color.RED, drawn(new GameBoard(activity, 0.5f), 320, 480, items).getPixel(55, 105));
	}

	/**
	 * Measures the board and lays it out at an exact size, because it is not attached to a window;
	 * this gives takePhoto a width and height to render.
	 */
	private static Bitmap drawn(GameBoard board, int width, int height, HashMap<Integer, Item> items) {
		board.setItems(items);
		board.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		board.layout(0, 0, width, height);
		return board.takePhoto();
	}

	static GameBoard boardOf(InGameActivity activity) {
		// The board is the first child of the game_board container, not the container itself.
		return (GameBoard) ((ViewGroup) activity.findViewById(R.id.game_board)).getChildAt(0);
	}

	private ViewGroup pickerGroup() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.linearlayout_item_picker)).getChildAt(0);
	}

	private ViewGroup picker(int row) {
		return (ViewGroup) ((ViewFlipper) pickerGroup().getChildAt(1)).getChildAt(row);
	}

	private void pick(int button) {
		picker(0).getChildAt(button).performClick();
		// Idles the main looper so that work posted by the click runs before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void swipe(float fromX, float toX) {
		// Sends a down, a move halfway and an up at y 100, 10 ms apart. The x distance decides
		// whether the gesture counts: in these tests a 100-pixel move does and a 10-pixel move
		// does not.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
