/* Stand-in for the game engine (org.anddev.andengine): a music track. There is no sound device here: it keeps its
 * state (playing, looping, position) and logs what it does. */
package org.anddev.andengine.audio.music;

import android.util.Log;

public class Music {

	private final String mName;
	private boolean mPlaying;
	private boolean mLooping;
	private int mPositionMillis;

	Music(final String pName) {
		this.mName = pName;
	}

	public void play() {
		this.mPlaying = true;
		Log.i("AndEngine", "Music play " + this.mName + " from " + this.mPositionMillis + " ms");
	}

	public void pause() {
		this.mPlaying = false;
		Log.i("AndEngine", "Music pause " + this.mName);
	}

	public void seekTo(final int pMilliseconds) {
		this.mPositionMillis = pMilliseconds;
		Log.i("AndEngine", "Music seekTo " + this.mName + " " + pMilliseconds + " ms");
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
		Log.i("AndEngine", "Music looping " + this.mName + " " + pLooping);
	}
}
