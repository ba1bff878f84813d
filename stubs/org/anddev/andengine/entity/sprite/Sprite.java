/* Stand-in for the game engine (org.anddev.andengine): a rectangle that would show a texture
 * region; it is sized from the region, and nothing is drawn. It can be a touch area: it contains
 * a scene point that falls inside its rectangle placed at its own and its parents' positions
 * added up, and it ignores touches unless a screen overrides onAreaTouched. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity {

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/**
	 * Scale and rotation are ignored here, unlike AndEngine, which tests the transformed shape.
	 */
	public boolean contains(final float pX, final float pY) {
		final float left = this.getSceneX();
		final float top = this.getSceneY();
		return pX >= left && pX <= left + this.mWidth && pY >= top && pY <= top + this.mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
