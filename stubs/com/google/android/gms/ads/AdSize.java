/*
 * Plain stand-in for Google Mobile Ads' AdSize, which this build cannot fetch. It holds only the
 * banner size that BannerAdHelper asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * Only these two package fields exist, where the real AdSize offers getters such as getWidth
	 * and getHeight.
	 */
	final int widthDp, heightDp;

	public AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
