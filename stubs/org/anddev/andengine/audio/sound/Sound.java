/* Stand-in for the game engine (org.anddev.andengine): a sound effect. There is no sound device here: it logs each play. */
package org.anddev.andengine.audio.sound;

import android.util.Log;

public class Sound {

	private final String mName;

	Sound(final String pName) {
		this.mName = pName;
	}

	public void play() {
		Log.i("AndEngine", "Sound play " + this.mName);
	}
}
