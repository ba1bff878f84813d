/* Stand-in for the game engine (org.anddev.andengine): what a TimerHandler calls when its time has passed. */
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {

	void onTimePassed(TimerHandler pTimerHandler);
}
