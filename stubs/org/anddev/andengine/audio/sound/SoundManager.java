/* Stand-in for the game engine (org.anddev.andengine): keeps the sounds loaded for one activity. There is no sound device here. */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
