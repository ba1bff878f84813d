/* Stand-in for the game engine (org.anddev.andengine): moves an entity in a straight line. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class MoveModifier extends DurationEntityModifier {

	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		super(pDuration);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pDone) {
		pEntity.setPosition(between(this.mFromX, this.mToX, pDone), between(this.mFromY, this.mToY, pDone));
	}
}
