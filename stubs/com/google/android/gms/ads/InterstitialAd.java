/*
 * Plain stand-in for Google Mobile Ads' full-screen ad. It never has an ad to load, so show does
 * nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Fetches nothing, unlike the real class, which requests a full-screen ad for show to display.
	 */
	public void loadAd(AdRequest request) {
	}

	public void show() {
	}
}
