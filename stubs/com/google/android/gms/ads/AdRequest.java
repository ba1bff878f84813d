/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): a request for an ad. There is no ad network here. */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
