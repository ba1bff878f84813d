/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): a banner view. There is no ad network here: it is an
 * empty view, and a load finishes at once. It logs its calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	private AdSize mAdSize;
	private String mAdUnitId;

	public AdView(final Context pContext) {
		super(pContext);
	}

	public void setAdSize(final AdSize pAdSize) {
		this.mAdSize = pAdSize;
	}

	public void setAdUnitId(final String pAdUnitId) {
		this.mAdUnitId = pAdUnitId;
	}

	public void loadAd(final AdRequest pAdRequest) {
		Log.i("Ads", "AdView loadAd " + this.mAdSize + " " + this.mAdUnitId);
	}
}
