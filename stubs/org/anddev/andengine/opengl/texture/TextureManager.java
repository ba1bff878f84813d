/* Stand-in for the game engine (org.anddev.andengine): the textures an engine has loaded. */
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextureManager {

	private final List<BitmapTextureAtlas> mTextures = new ArrayList<BitmapTextureAtlas>();

	public void loadTexture(final BitmapTextureAtlas pTexture) {
		this.mTextures.add(pTexture);
	}

	public void loadTextures(final BitmapTextureAtlas... pTextures) {
		this.mTextures.addAll(Arrays.asList(pTextures));
	}
}
