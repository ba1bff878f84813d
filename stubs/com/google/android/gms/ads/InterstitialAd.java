/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): a full-screen ad. There is no ad network here: a load
 * finishes at once, and a show uses the loaded ad up. It logs its calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String mAdUnitId;
	private boolean mLoaded;

	public InterstitialAd(final Context pContext) {
	}

	public void setAdUnitId(final String pAdUnitId) {
		this.mAdUnitId = pAdUnitId;
	}

	public void loadAd(final AdRequest pAdRequest) {
		this.mLoaded = true;
		Log.i("Ads", "InterstitialAd loadAd " + this.mAdUnitId);
	}

	public boolean isLoaded() {
		return this.mLoaded;
	}

	public void show() {
		if (this.mLoaded) {
			this.mLoaded = false;
			Log.i("Ads", "InterstitialAd show " + this.mAdUnitId);
		}
	}
}
