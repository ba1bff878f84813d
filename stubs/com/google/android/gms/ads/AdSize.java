/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): the size of a banner. */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	private final int mWidth;
	private final int mHeight;

	private AdSize(final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public String toString() {
		return this.mWidth + "x" + this.mHeight;
	}
}
