/* Stand-in for the game engine (org.anddev.andengine): a change of an entity over time, run on the engine's
 * ticks. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public interface IEntityModifier {

	/** Runs for at most pSecondsElapsed and returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, Entity pEntity);

	boolean isFinished();
}
