/*
 * Plays one full game on each board, entering as a player does through the menu's three play
 * squares. Each test launches the menu, taps a square, opens the board that the tap started, and
 * passes it with its side to playToTheEnd. That helper checks the first step, lets
 * Player.playUntilTrapped drive the snake until no step is left, then waits for the game to end.
 * Last it checks the pickup counts, the stored score and play count, the game-over frame and the
 * Play Games calls.
 */
package it.zaldalio.colorsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import it.zaldalio.colorsnake.global.ClassSpriteCasella;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 to 4: a game on each board, started from the menu and played by touches to its end. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	@Test
	public void play5x5() {
		J_MenuGeneral menu = Player.launchMenu();
		playToTheEnd(Player.playFromMenu(menu, menu.btnPlay), 5);
	}

	@Test
	public void play6x6() {
		J_MenuGeneral menu = Player.launchMenu();
		playToTheEnd(Player.playFromMenu(menu, menu.btnPlay2), 6);
	}

	@Test
	public void play7x7() {
		J_MenuGeneral menu = Player.launchMenu();
		playToTheEnd(Player.playFromMenu(menu, menu.btnPlay3), 7);
	}

	private static void playToTheEnd(Activity board, int size) {
		// The cells are read by reflection, so one helper serves all three board classes; a side
		// of 6 must give 36 cells.
		List<ClassSpriteCasella> cells = Player.field(board, "vCaselle");
		assertEquals(size * size, cells.size());
		// The head starts top-left in colour 1, and no pickup lies in its row or column.
		Player.drag(board, size, 1, 1, 2, 1);
		// The new head at (2,1) takes colour 2, the colour that was due. The old head's status
		// rises to 2, and the due colour moves on to 3.
		assertEquals(1, Player.cell(cells, size, 2, 1).getStatus());
		assertEquals(2, Player.cell(cells, size, 2, 1).getColor());
		assertEquals(2, Player.cell(cells, size, 1, 1).getStatus());
		assertEquals(3, (int) Player.<Integer>field(board, "nextcolor"));

		Player.playUntilTrapped(board, size);
		int points = Player.field(board, "points");
		int[] counts = new int[6];
		String[] names = { "pd1", "pd2", "pd3", "ps1", "ps2", "ps3" };
		for (int i = 0; i < 6; i++) {
			counts[i] = Player.field(board, names[i]);
		}
		assertEquals(points, counts[0] + counts[1] + counts[2] + counts[3] + counts[4] + counts[5]);
		// The board still counts the game as running right after the last move; it only sees the
		// trapped head once time passes, hence the idle below.
		assertTrue(Player.<Boolean>field(board, "isgamerunning"));

		Player.idle(4);

		assertFalse(Player.<Boolean>field(board, "isgamerunning"));
		assertTrue(Player.log("AndEngine").contains("Sound play gong.mp3"));
		// Scores are seeded at zero, so this game's points take first place in the top five kept
		// for this board's side.
		assertEquals(points, Player.value(size, "Score1"));
		// The play count starts at 0 on a fresh database and rises by one when a game ends.
		assertEquals(1, Player.option("Play"));
		Sprite finish = Player.field(board, "spriteFinish");
		assertEquals((float) Player.<Float>field(board, "larbtnmenu"), finish.getY(), 0);
		// The finish frame shows its texts in this order: the title, the six counts in field
		// order, then the points.
		assertEquals(Arrays.asList(board.getString(R.string.GAME_over), "" + counts[0], "" + counts[1], "" + counts[2], "" + counts[3],
				"" + counts[4], "" + counts[5], points + " " + board.getString(R.string.GAME_points)), Player.texts((Entity) finish));
		List<String> games = Player.log("PlayGames");
		// Each Play Games id carries the board's side, so the three tests check different ids.
		assertTrue(games.contains("Leaderboards.submitScore placeholder_leaderboard_" + size + "x" + size + " " + points));
		assertTrue(games.contains("Events.increment placeholder_event_" + size + "x" + size + "_played_games 1"));
		assertTrue(games.contains("Achievements.unlock placeholder_achievement_juststarted"));
	}
}
