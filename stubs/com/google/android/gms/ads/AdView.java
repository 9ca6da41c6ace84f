/*
 * Plain stand-in for Google Mobile Ads' banner view. It takes the banner's room in the layout and
 * shows no ad: loadAd, pause, resume and destroy do nothing, and nothing goes to the network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize = AdSize.BANNER;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * Drops the id, which the real view keeps for its ad requests.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Does nothing, where the real AdView requests a banner over the network and shows it.
	 */
	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Sized straight from the ad size in dp times density, e.g. 320x50 at density 2 gives
		// 640x100.
		setMeasuredDimension((int) (adSize.widthDp * density), (int) (adSize.heightDp * density));
	}
}
