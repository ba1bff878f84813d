/* Stand-in for the game engine (org.anddev.andengine): a text in a font, sized by measuring its lines with
 * the font. It draws nothing. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class Text extends Entity {

	private final String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
		super(pX, pY);
		this.mText = pText;
		final String[] lines = pText.split("\n");
		for (final String line : lines) {
			this.mWidth = Math.max(this.mWidth, pFont.getStringWidth(line));
		}
		this.mHeight = lines.length * pFont.getLineHeight();
	}
}
