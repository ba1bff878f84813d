/* Stand-in for the game engine (org.anddev.andengine): fades an entity's alpha. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class AlphaModifier extends DurationEntityModifier {

	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration);
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pDone) {
		pEntity.setAlpha(between(this.mFromAlpha, this.mToAlpha, pDone));
	}
}
