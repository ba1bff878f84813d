/* Stand-in for the game engine (org.anddev.andengine): a text that the screens replace as it changes. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Text {

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}
}
