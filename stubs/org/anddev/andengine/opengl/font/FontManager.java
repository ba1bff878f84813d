/* Stand-in for the game engine (org.anddev.andengine): would hand loaded fonts to the renderer.
 * Nothing is drawn here, so loading keeps nothing. */
package org.anddev.andengine.opengl.font;

public class FontManager {

	public void loadFont(final Font pFont) {
	}
}
