/* Stand-in for the game engine (org.anddev.andengine): a texture that images are placed on; an image must fit
 * inside it. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

	final int mWidth;
	final int mHeight;

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/**
	 * AndEngine removes the sources placed on the atlas; here nothing is kept.
	 */
	public void clearTextureAtlasSources() {
	}
}
