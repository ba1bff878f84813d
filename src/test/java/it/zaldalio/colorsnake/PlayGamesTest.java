/*
 * Checks Play Games on the menu and on a board, through the screens they start and the calls they
 * log. Once signed in, the menu moves the console square off to the left and shows three squares
 * that start the achievements, leaderboards and quests screens. Signing out from the options swaps
 * the squares back, and the achievements square then only shows an alert; the console square signs
 * in again. A board whose client has disconnected still ends its game and counts the play, but
 * logs no score, event or achievement.
 */
package it.zaldalio.colorsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 9: Play Games sign-in and sign-out, its screens, and a finished game's report. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	@Test
	public void signInAndOut() {
		J_MenuGeneral menu = Player.launchMenu();
		// The sign-in callback runs only once the looper has run, so the check waits a second
		// first.
		Player.idle(1);
		assertTrue(menu.isSignedIn());
		// While signed in, the console square sits two larbtndown widths left of the screen, and
		// the three squares sit at the top.
		assertEquals(-2 * menu.larbtndown, menu.btnConsole.getX(), 0);
		assertEquals(0, menu.btnAch.getY(), 0);
		Player.tap(menu, menu.btnAch);
		Player.tap(menu, menu.btnLead);
		Player.tap(menu, menu.btnQuests);
		List<Intent> screens = Player.started(menu);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screens.get(0).getAction());
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", screens.get(1).getAction());
		assertEquals("com.google.android.gms.games.SHOW_QUESTS", screens.get(2).getAction());

		// Sign out from the options: the console comes back and the three squares leave.
		Player.tap(menu, menu.btnOptions);
		Player.idle(1);
		Player.tap(menu, menu.oSignout);
		assertFalse(menu.isSignedIn());
		assertTrue(Player.log("PlayGames").contains("signOut"));
		Player.tap(menu, menu.btnAch);
		// Signed out, the achievements square shows this message in an alert instead of a screen.
		assertEquals(menu.getString(R.string.achievements_not_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		menu.onBackPressed();
		Player.idle(1);
		// After back and a second, the console square is back at the left edge and the three
		// squares are lifted out of view.
		assertEquals(0, menu.btnConsole.getX(), 0);
		assertEquals(-2 * menu.larbtndown, menu.btnAch.getY(), 0);

		// The console square signs in again.
		Player.tap(menu, menu.btnConsole);
		Player.idle(1);
		assertTrue(menu.isSignedIn());
		assertEquals(-2 * menu.larbtndown, menu.btnConsole.getX(), 0);
		assertEquals(0, menu.btnQuests.getY(), 0);
	}

	@Test
	public void gameEndedSignedOutReportsNothing() {
		J_MenuGeneral menu = Player.launchMenu();
		J_Game5x5 board = (J_Game5x5) Player.playFromMenu(menu, menu.btnPlay);
		// Disconnecting makes isSignedIn false without a sign-out call, so the board treats the
		// game as unsigned.
		board.getApiClient().disconnect();
		Player.playUntilTrapped(board, 5);
		Player.idle(4);

		assertFalse(board.isgamerunning);
		// The play is still counted, even though nothing goes to Play Games.
		assertEquals(1, Player.option("Play"));
		for (String call : Player.log("PlayGames")) {
			assertFalse(call, call.startsWith("Leaderboards") || call.startsWith("Events") || call.startsWith("Achievements"));
		}
	}
}
