/*
 * Checks how the menu's intro music follows the screen's pause and resume, read from the engine's
 * log entries. Music that is on pauses with the screen and plays again from 0 ms. Music switched
 * off in the options logs nothing across a pause and resume.
 */
package it.zaldalio.colorsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Job 12: enabled music pauses with the screen and restarts from the start on resume. */
@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {

	@Test
	public void musicPausesAndRestarts() {
		ActivityController<?> menu = Player.launch();
		// The log is cleared so that only the pause and resume entries are read.
		ShadowLog.clear();
		menu.pause();
		assertEquals("Music pause intromusic.mp3", Player.lastLog("AndEngine"));
		menu.resume();
		List<String> log = Player.log("AndEngine");
		// Resume seeks back to 0 ms and then plays, as the last two entries.
		assertEquals("Music seekTo intromusic.mp3 0 ms", log.get(log.size() - 2));
		assertEquals("Music play intromusic.mp3 from 0 ms", log.get(log.size() - 1));
	}

	@Test
	public void disabledMusicStaysSilent() {
		Player.launch();
		Player.setOption("Music", 0);
		// The first launch created the database, so this second launch reads Music=0.
		ActivityController<?> menu = Player.launch();
		ShadowLog.clear();
		menu.pause().resume();
		assertFalse(Player.log("AndEngine").toString().contains("intromusic"));
	}
}
