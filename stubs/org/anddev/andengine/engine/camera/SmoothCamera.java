/* Stand-in for the game engine (org.anddev.andengine): a camera that would move smoothly; it never moves here. */
package org.anddev.andengine.engine.camera;

public class SmoothCamera extends Camera {

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
	}
}
