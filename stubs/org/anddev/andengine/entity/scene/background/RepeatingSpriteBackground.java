/* Stand-in for the game engine (org.anddev.andengine): a tiled background. The screens only declare fields of
 * this type. */
package org.anddev.andengine.entity.scene.background;

public class RepeatingSpriteBackground {
}
