/* Stand-in for the game engine (org.anddev.andengine): keeps the screen's aspect ratio. Nothing is drawn here, so it only
 * takes its ratio. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
