/* Stand-in for the game engine (org.anddev.andengine): places an image from the assets on a texture atlas and
 * gives the region it takes, sized from the image's bounds. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTextureAtlasTextureRegionFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Missing image asset " + sAssetBasePath + pAssetPath, e);
		}
		if (pTexturePositionX + bounds.outWidth > pBitmapTextureAtlas.mWidth || pTexturePositionY + bounds.outHeight > pBitmapTextureAtlas.mHeight) {
			throw new IllegalArgumentException(pAssetPath + " exceeds the bounds of its texture atlas");
		}
		// Unlike AndEngine, the image is never added to the atlas, so the region keeps only its
		// size, not its position.
		return new TextureRegion(bounds.outWidth, bounds.outHeight);
	}
}
