/*
 * Plays one 5x5 game to its end, then works each button of the game-over frame in turn. The
 * top-five panel must close by a tap, a swipe and back, and still leave the frame showing. The
 * achievements and leaderboard buttons start Play Games screens, and the leaderboard screen gets
 * the 5x5 id. Restart shows an interstitial, hides the frame and gives a board that takes steps
 * again. A second game then ends, and exit finishes the screen.
 */
package it.zaldalio.colorsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the game-over frame's restart, exit, top-five, achievements and leaderboard buttons. */
@RunWith(RobolectricTestRunner.class)
public class GameOverFrameTest {

	@Test
	public void gameOverFrame() {
		J_MenuGeneral menu = Player.launchMenu();
		// With the count at 59, ending this game brings it to 60, so the restart below falls on a
		// play that shows an interstitial.
		Player.setOption("Play", 59);
		J_Game5x5 board = (J_Game5x5) Player.playFromMenu(menu, menu.btnPlay);
		Player.playUntilTrapped(board, 5);
		Player.idle(4);
		assertEquals(60, Player.option("Play"));

		// The top-five panel closes on a tap, an upward swipe and back.
		Player.tap(board, board.btnScores);
		Player.idle(1);
		assertTrue(board.isscoresopen);
		assertEquals(board.larbtnmenu, board.spriteScores.getSceneY(), 0.01);
		// The panel's second text is the first place, this game's points.
		assertEquals("1.  " + board.points + " pts", Player.texts(board.spriteScores).get(1));
		Player.assertClosesOnTapSwipeAndBack(board, board.btnScores, () -> board.spriteScores, () -> board.isscoresopen);
		// Closing the panel leaves the finish frame where the game end put it.
		assertEquals(board.larbtnmenu, board.spriteFinish.getY(), 0);

		Player.tap(board, board.btnAch);
		Player.tap(board, board.btnLead);
		List<Intent> screens = Player.started(board);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screens.get(0).getAction());
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", screens.get(1).getAction());
		assertEquals(board.getString(R.string.leaderboard_5x5), screens.get(1).getStringExtra("leaderboardId"));

		// Restart on the sixtieth play: an interstitial, then a new board.
		Player.tap(board, board.btnRestart);
		Player.idle(1);
		assertTrue(Player.log("Ads").contains("InterstitialAd show YOUR_INTERSTITIAL_AD_UNIT_ID"));
		// Restart lifts the frame one screen height above the top, out of view.
		assertEquals(-board.gParam.CAMERA_HEIGHT, board.spriteFinish.getY(), 0);
		assertTrue(board.isgamerunning);
		assertEquals(0, board.points);
		assertEquals(1, board.headX);
		assertEquals(1, board.headY);
		// A step down from (1,1) moves the head, so the new board takes moves.
		Player.drag(board, 5, 1, 1, 1, 2);
		assertEquals(2, board.headY);

		Player.playUntilTrapped(board, 5);
		Player.idle(4);
		Player.tap(board, board.btnExit);
		assertTrue(board.isFinishing());
	}
}
