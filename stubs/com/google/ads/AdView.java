package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdMob SDK's banner. Ads are not rebuilt: it shows a plain banner-sized area
 * and fetches nothing.
 */
public class AdView extends FrameLayout {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new FrameLayout.LayoutParams((int) (adSize.getWidth() * density),
				(int) (adSize.getHeight() * density)));
		setBackgroundColor(Color.DKGRAY);
	}

	/** Nothing is fetched: the stand-in has no ad server. */
	public void loadAd(AdRequest request) {
	}
}
