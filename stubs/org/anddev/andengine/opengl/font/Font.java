/* Stand-in for the game engine (org.anddev.andengine): a typeface at a size, used to measure texts. */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

	private final Paint mPaint = new Paint();
	private final float mSize;

	Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mSize = pSize;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	public float getStringWidth(final String pText) {
		return this.mPaint.measureText(pText);
	}

	/**
	 * AndEngine takes this from the font's ascent and descent, not its size.
	 */
	public float getLineHeight() {
		return this.mSize;
	}
}
