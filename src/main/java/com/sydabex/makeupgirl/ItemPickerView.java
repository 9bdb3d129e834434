package com.sydabex.makeupgirl;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydabex.makeupgirl.component.Item;

import java.util.ArrayList;

/**
 * @Class Name: ItemPickerView
 * @Description: Show a RadioGroup in horizontal
 */
public class ItemPickerView extends RadioGroup {

	private static final int MARGIN = 4;

	private ItemPickerListener lisener;

	/**
	 * @param context
	 */
	public ItemPickerView(Context context, ArrayList<Item> clotheItems) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		final WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		int widthButton = winManager.getDefaultDisplay().getWidth();
		// Each button is one sixth of seven eighths of the screen width; a 480 screen gives 70.
		widthButton = (widthButton - widthButton / 8) / 6;

		for (int i = 0; i < clotheItems.size(); i++) {
			final Item item = clotheItems.get(i);
			RadioButton image = new RadioButton(context);
			image.setWidth(widthButton);
			// layerLevel carries the drawable resource of the button
			image.setButtonDrawable(item.layerLevel);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks before a listener is set are ignored.
					if (lisener != null) {
						lisener.onItemPicked(item);
					}
				}
			});
			addView(image);
		}
	}

	/**
	 * @param lister
	 *            the listener to set
	 */
	public void setLisener(ItemPickerListener lister) {
		this.lisener = lister;
	}

	/**
	 * get the listener
	 * 
	 * @return the listener
	 */
	public ItemPickerListener getLisener() {
		return lisener;
	}

	/**
	 * Interface definition for a callback to be invoked when an item is picked.
	 */
	public interface ItemPickerListener {
		public void onItemPicked(Item clothe);
	}

}
