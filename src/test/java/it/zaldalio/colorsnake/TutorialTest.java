/*
 * Plays through the tutorial that the first tap on Play opens over the 5x5 board. It covers the
 * first page, the moving demo snake, four Next taps through pages two to five, and closing the
 * tutorial with a last Next or with Back. A later tap on the second play button then starts the
 * 6x6 game alone.
 */
package it.zaldalio.colorsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the tutorial over the very first game, its pages and its demo board. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void tutorialOnTheFirstPlay() {
		J_MenuGeneral menu = Player.launchMenu();
		Player.tap(menu, menu.btnPlay);
		List<Intent> started = Player.started(menu);
		// The board's intent comes before the tutorial's, and the two are opened in that order.
		assertEquals(J_Game5x5.class.getName(), started.get(0).getComponent().getClassName());
		assertEquals(J_GameTutorial.class.getName(), started.get(1).getComponent().getClassName());
		Player.open(started.get(0));
		J_GameTutorial tutorial = (J_GameTutorial) Player.open(started.get(1));

		assertEquals(tutorial.getString(R.string.TUT_page1), Player.field(tutorial.TutorialText, "mText"));
		Player.idle(4);
		// The demo board has run by now: its head is on row 1, at column 2 or further.
		assertEquals(1, tutorial.headY);
		assertTrue(tutorial.headX >= 2);
		int[] pages = { R.string.TUT_page2, R.string.TUT_page3, R.string.TUT_page4, R.string.TUT_page5 };
		for (int page : pages) {
			Player.tap(tutorial, tutorial.btnNext);
			assertEquals(tutorial.getString(page), Player.field(tutorial.TutorialText, "mText"));
		}
		Player.idle(3);
		// A Next after the fifth page ends the tutorial.
		Player.tap(tutorial, tutorial.btnNext);
		assertTrue(tutorial.isFinishing());

		// A fresh tutorial from the same intent also closes on Back, without going through the
		// pages.
		J_GameTutorial again = (J_GameTutorial) Player.open(started.get(1));
		again.onBackPressed();
		assertTrue(again.isFinishing());

		// Only the very first play opens it.
		Player.tap(menu, menu.btnPlay2);
		started = Player.started(menu);
		assertEquals(1, started.size());
		assertEquals(J_Game6x6.class.getName(), started.get(0).getComponent().getClassName());
	}
}
