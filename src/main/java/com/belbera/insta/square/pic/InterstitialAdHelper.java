/*
 * Wraps one full-screen interstitial ad. The constructor sets the unit id and starts a load.
 * showAd displays the current ad, then requests the next one with the same AdRequest.
 */
package com.belbera.insta.square.pic;

import android.content.Context;

import com.belbera.insta.square.picapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdHelper {

	private InterstitialAd interstitialAd;
	AdRequest adRequest;

	public InterstitialAdHelper(Context context) {
		this.interstitialAd = new InterstitialAd(context);
		adRequest = new AdRequest.Builder().build();
		interstitialAd.setAdUnitId(context.getString(R.string.ADMOB_INTRESTITIAL_ADUNIT_ID));
		interstitialAd.loadAd(adRequest);
	}

	public final void reloadAd() {
		interstitialAd.loadAd(adRequest);
	}

	public final void showAd() {
		interstitialAd.show();
		reloadAd();
	}

}
