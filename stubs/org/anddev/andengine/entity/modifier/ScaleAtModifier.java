/* Stand-in for the game engine (org.anddev.andengine): scales an entity. Nothing is drawn here, so the centre
 * that the scale is around is only taken. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ScaleAtModifier extends DurationEntityModifier {

	private final float mFromScale;
	private final float mToScale;

	public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pScaleCenterX, final float pScaleCenterY) {
		super(pDuration);
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pDone) {
		pEntity.setScale(between(this.mFromScale, this.mToScale, pDone));
	}
}
