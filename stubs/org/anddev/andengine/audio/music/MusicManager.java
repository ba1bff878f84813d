/* Stand-in for the game engine (org.anddev.andengine): keeps the music loaded for one activity. There is no sound device here. */
package org.anddev.andengine.audio.music;

public class MusicManager {
}
