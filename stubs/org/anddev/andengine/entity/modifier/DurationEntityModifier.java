/* Stand-in for the game engine (org.anddev.andengine): a modifier that runs linearly over its duration and
 * ends exactly on its end values. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public abstract class DurationEntityModifier implements IEntityModifier {

	private final float mDuration;
	private float mSecondsElapsed;

	protected DurationEntityModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		this.onApply(pEntity, this.isFinished() ? 1 : this.mSecondsElapsed / this.mDuration);
		return used;
	}

	@Override
	public boolean isFinished() {
		return this.mSecondsElapsed >= this.mDuration;
	}

	/** Sets the entity's values at pDone, from 0 (start) to 1 (end). */
	protected abstract void onApply(Entity pEntity, float pDone);

	protected static float between(final float pFrom, final float pTo, final float pDone) {
		return pDone >= 1 ? pTo : pFrom + (pTo - pFrom) * pDone;
	}
}
