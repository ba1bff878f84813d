/* Stand-in for the game engine (org.anddev.andengine): a sprite that would be drawn behind a
 * scene. Nothing is drawn here. */
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.Sprite;

public class SpriteBackground {

	public SpriteBackground(final Sprite pSprite) {
	}
}
