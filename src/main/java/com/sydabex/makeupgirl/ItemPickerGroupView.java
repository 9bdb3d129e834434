/*
 * Shows a toggle button beside a ViewFlipper holding two rows of type pickers, makeup types in the
 * first and hair, clothing, jewellery and background in the second. Pressing the button animates
 * the flipper to the other row. Both rows are built in the constructor, so setItemPickerListener
 * can be called right after creating the group and passes one listener to both rows.
 */
package com.sydabex.makeupgirl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.sydabex.makeupgirl.component.Constants;
import com.sydabex.makeupgirl.component.Item;
import com.norroza.makeupgirl.R;

import java.util.ArrayList;

/**
 * @Class Name: ItemPickerGroupView
 * 
 * @Description: switches between two rows of item type pickers
 */
public class ItemPickerGroupView extends LinearLayout implements Constants {

	/**
	 * Holds picker1 then picker2; showNext alternates between them.
	 */
	private ViewFlipper switcher;

	private ItemPickerView.ItemPickerListener itemPickerListener;

	private ItemPickerView picker1;
	private ItemPickerView picker2;

	/**
	 * @param context
	 */
	public ItemPickerGroupView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		Button button = new Button(context);

		button.setOnClickListener(buttonListener);
		button.setBackgroundResource(R.drawable.button_refresh_selector);
		addView(button);

		// create pick1;
		this.switcher = new ViewFlipper(context);
		switcher.setPadding(5, 0, 0, 0);
		// Each row's items only carry a type and a button drawable; their bitmaps are null.
		picker1 = new ItemPickerView(context, getListItemTypePick1());
		switcher.addView(picker1);
		// create pick2
		picker2 = new ItemPickerView(context, getListItemTypePick2());
		switcher.addView(picker2);
		// The second row starts hidden so only the first shows until the button is pressed.
		picker2.setVisibility(GONE);
		addView(switcher);
	}

	/**
	 * @Description
	 * 
	 * @param group
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @return
	 **/
	private ViewGroup.MarginLayoutParams createMarginLayout(LinearLayout.LayoutParams group, int left, int top, int right, int bottom) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(group);
		margin.setMargins(left, top, right, bottom);
		return margin;
	}

	private ArrayList<Item> getListItemTypePick1() {
		ArrayList<Item> list = new ArrayList<Item>();

		// The third argument is the button drawable, which ItemPickerView reads back from
		// layerLevel.
		Item item = new Item("", TYPE_LIPSTICK, R.drawable.button_lipstick_selector, null);
		list.add(item);

		item = new Item("", TYPE_EYESHADOW, R.drawable.button_eyeshadow_selector, null);
		list.add(item);

		item = new Item("", TYPE_BLUSHON, R.drawable.button_cheek_selector, null);
		list.add(item);

		item = new Item("", TYPE_EYECOLOR, R.drawable.button_eye_selector, null);
		list.add(item);

		item = new Item("", TYPE_MASCARA, R.drawable.button_mascara_selector, null);
		list.add(item);
		return list;
	}

	private ArrayList<Item> getListItemTypePick2() {
		ArrayList<Item> list = new ArrayList<Item>();

		Item item = new Item("", TYPE_HAIR, R.drawable.button_hair_selector, null);
		list.add(item);

		item = new Item("", TYPE_HAIR_ACCESORIES, R.drawable.button_hair_accesories_selector, null);
		list.add(item);

		item = new Item("", TYPE_CLOTHES, R.drawable.button_clothes_selector, null);
		list.add(item);

		item = new Item("", TYPE_NECKLACE, R.drawable.button_necklace_selector, null);
		list.add(item);

		item = new Item("", TYPE_EARRING, R.drawable.button_earrings_selector, null);
		list.add(item);

		item = new Item("", TYPE_BACKGROUND, R.drawable.button_background_selector, null);
		list.add(item);
		return list;
	}

	OnClickListener buttonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Animations are set on each press before showNext, so both the outgoing and incoming
			// rows slide upward.
			switcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in));
			switcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));

			switcher.showNext();
		}
	};

	/**
	 * set a listener for pickview
	 * 
	 * @param itemPickerListener
	 *            the itemPickerListener to set
	 */
	public void setItemPickerListener(ItemPickerView.ItemPickerListener itemPickerListener) {
		// The listener is also kept here for getItemPickerListener; both rows share it.
		this.itemPickerListener = itemPickerListener;
		picker1.setLisener(itemPickerListener);
		picker2.setLisener(itemPickerListener);
	}

	/**
	 * get the itemPickerListener
	 * 
	 * @return the itemPickerListener
	 */
	public ItemPickerView.ItemPickerListener getItemPickerListener() {
		return itemPickerListener;
	}

}
