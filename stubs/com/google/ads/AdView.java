package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad library's banner: a plain grey slot of the banner's size. Ads are a
 * service that can't be had here, so loadAd loads nothing.
 */
public class AdView extends View {

	private final AdSize mSize;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		mSize = size;
		setBackgroundColor(0xff9e9e9e);
	}

	/**
	 * Empty here, unlike the ad library, whose loadAd requests an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (mSize.width * density), (int) (mSize.height * density));
	}
}
