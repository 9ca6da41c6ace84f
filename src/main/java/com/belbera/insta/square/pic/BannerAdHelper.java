/*
 * Creates a standard-size banner AdView, adds it to the activity's bannerAd container and requests
 * an ad at once. Callers forward lifecycle events through bannerView.
 */
package com.belbera.insta.square.pic;

import android.app.Activity;
import android.widget.LinearLayout;

import com.belbera.insta.square.picapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAdHelper {

	public AdView bannerView;
	LinearLayout container;

	public BannerAdHelper(Activity activity) {
		bannerView = new AdView(activity);
		bannerView.setAdSize(AdSize.BANNER);
		bannerView.setAdUnitId(activity.getString(R.string.ADMOB_BANNER_ADUNIT_ID));
		// setContentView must already have run with a layout holding R.id.bannerAd, or
		// findViewById returns null.
		container = (LinearLayout) activity.findViewById(R.id.bannerAd);
		container.addView(bannerView);
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerView.loadAd(adRequest);
	}
}
