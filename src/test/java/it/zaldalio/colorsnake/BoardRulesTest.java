package it.zaldalio.colorsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import it.zaldalio.colorsnake.global.ClassSpriteCasella;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.sprite.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that the boards rest on: steps, the trapped head, the top five and pickups. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

	/** A 5x5 board with only the head, colour 1, at (1,1); colour 2 is due. */
	private static J_Game5x5 emptyBoard() {
		// Status 0 is an empty cell, a positive status is a snake cell (1 is the head, higher is
		// older) and a negative one is a pickup: -1 a dot, -2 a star.
		J_Game5x5 board = Robolectric.buildActivity(J_Game5x5.class).setup().get();
		// Clearing every cell removes the pickups placed at start, so each test lays out only what
		// it needs.
		for (ClassSpriteCasella cell : board.vCaselle) {
			cell.setStatus(0, 0);
		}
		// Cell 0 is (1,1), since the index is (y-1)*size + x-1.
		board.vCaselle.get(0).setStatus(1, 1);
		return board;
	}

	private static ClassSpriteCasella cell(J_Game5x5 board, int x, int y) {
		return Player.cell(board.vCaselle, 5, x, y);
	}

	@Test
	public void steps() {
		J_Game5x5 board = emptyBoard();
		// A diagonal step, a jump and a dot of a colour not due are refused.
		Player.drag(board, 5, 1, 1, 2, 2);
		Player.drag(board, 5, 1, 1, 3, 1);
		// A dot of colour 1 while colour 2 is due.
		cell(board, 2, 1).setStatus(-1, 1);
		Player.drag(board, 5, 1, 1, 2, 1);
		assertEquals(1, board.headX);
		assertEquals(1, board.headY);
		assertEquals(0, cell(board, 2, 2).getStatus());
		assertEquals(-1, cell(board, 2, 1).getStatus());

		// A dot of the colour due grows the snake, scores, and comes back elsewhere.
		cell(board, 2, 1).setStatus(-1, 2);
		Player.drag(board, 5, 1, 1, 2, 1);
		assertEquals(2, board.headX);
		// The snake starts three long, so one dot makes it 4.
		assertEquals(4, board.lensnake);
		assertEquals(1, board.points);
		assertEquals(1, board.pd2);
		int pickups = 0;
		for (ClassSpriteCasella cell : board.vCaselle) {
			pickups += cell.getStatus() < 0 && cell.getColor() == 2 ? 1 : 0;
		}
		assertEquals(1, pickups);

		// A star shrinks it by two, but never below three.
		board.lensnake = 6;
		// A star must also be of the colour due: after a colour 2 dot, colour 3 is due.
		cell(board, 3, 1).setStatus(-2, 3);
		Player.drag(board, 5, 2, 1, 3, 1);
		assertEquals(4, board.lensnake);
		assertEquals(1, board.ps3);
		cell(board, 4, 1).setStatus(-2, 1);
		// Length 4 less two would be 2, so it stops at 3; points are now 3, one for the dot and
		// one for each star.
		Player.drag(board, 5, 3, 1, 4, 1);
		assertEquals(3, board.lensnake);
		assertEquals(3, board.points);
		// At length 3 the oldest cell, the old head, is cleared.
		assertEquals(0, cell(board, 1, 1).getStatus());

		// The colours cycle 2, 3, 1 on plain steps, and the tail follows the head.
		for (int y = 2; y <= 4; y++) {
			cell(board, 4, y).setStatus(0, 0);
			Player.drag(board, 5, 4, y - 1, 4, y);
		}
		assertEquals(2, cell(board, 4, 2).getColor());
		assertEquals(3, cell(board, 4, 3).getColor());
		assertEquals(1, cell(board, 4, 4).getColor());
		assertEquals(2, board.nextcolor);
		// With length 3 after three steps the head is (4,4), so (4,2) is the oldest kept cell and
		// (4,1) has dropped off.
		assertEquals(0, cell(board, 4, 1).getStatus());
		assertEquals(3, cell(board, 4, 2).getStatus());
	}

	@Test
	public void gameEndsOnlyWhenTheHeadIsTrapped() {
		J_Game5x5 trapped = emptyBoard();
		cell(trapped, 2, 1).setStatus(2, 3);
		cell(trapped, 1, 2).setStatus(-1, 1);
		J_Game5x5 free = emptyBoard();
		cell(free, 2, 1).setStatus(2, 3);
		cell(free, 1, 2).setStatus(-2, 2);
		// The trap check runs on a timer, not on the last move; on the trapped board the only open
		// neighbour holds a dot of colour 1 while 2 is due, and the free board's neighbour holds a
		// star of colour 2.
		Player.idle(3);
		assertFalse(trapped.isgamerunning);
		assertTrue(free.isgamerunning);
	}

	@Test
	public void topFiveKeepsTiesInPlace() throws Exception {
		J_Game5x5 board = emptyBoard();
		board.rec1 = 50;
		board.rec2 = 45;
		board.rec3 = 40;
		board.rec4 = 30;
		board.rec5 = 20;
		board.points = 40;
		// savescores reads points and writes rows Score1 to Score5 of level 5.
		Player.call(board, "savescores");
		assertTopFive(50, 45, 40, 40, 30);
		// A 30 equal to the fifth score does not displace it; 60 pushes every score down and drops
		// the last.
		board.points = 30;
		Player.call(board, "savescores");
		assertTopFive(50, 45, 40, 40, 30);
		board.points = 60;
		Player.call(board, "savescores");
		assertTopFive(60, 50, 45, 40, 40);
	}

	private static void assertTopFive(int... scores) {
		for (int i = 0; i < 5; i++) {
			assertEquals(scores[i], Player.value(5, "Score" + (i + 1)));
		}
	}

	@Test
	public void interstitialOnlyOnEveryTenthPlayPastFifty() throws Exception {
		J_Game5x5 board = emptyBoard();
		// 50 is not past fifty and 61 is not a tenth play, so only the call at 70 may show an ad.
		board.numPlay = 50;
		Player.call(board, "restartGame");
		board.numPlay = 61;
		Player.call(board, "restartGame");
		assertFalse(Player.log("Ads").toString().contains("InterstitialAd show"));
		board.numPlay = 70;
		Player.call(board, "restartGame");
		assertTrue(Player.log("Ads").toString().contains("InterstitialAd show"));
	}

	@Test
	public void pickupsReachEveryFreeCell() throws Exception {
		// Cells 24 and 25, both out of the head's row and column, are the only free ones.
		J_Game6x6 six = Robolectric.buildActivity(J_Game6x6.class).setup().get();
		six.headX = 6;
		six.headY = 1;
		assertBothChosen(six, six.vCaselle);
		J_Game7x7 seven = Robolectric.buildActivity(J_Game7x7.class).setup().get();
		seven.headX = 1;
		seven.headY = 1;
		assertBothChosen(seven, seven.vCaselle);
	}

	@Test
	public void aDotThatFillsTheBoardLeavesItsPickupOff() throws Exception {
		// The snake (33 cells) and three dots fill the 6x6 board; the head at (1,1) eats the dot
		// due at (2,1), so no free cell is left for the next one.
		J_Game6x6 six = Robolectric.buildActivity(J_Game6x6.class).setup().get();
		for (ClassSpriteCasella cell : six.vCaselle) {
			cell.setStatus(9, 1);
		}
		six.vCaselle.get(0).setStatus(1, 1);
		six.vCaselle.get(1).setStatus(-1, 2);
		six.vCaselle.get(34).setStatus(-1, 3);
		six.vCaselle.get(35).setStatus(-1, 1);
		six.headX = 1;
		six.headY = 1;
		six.nextcolor = 2;
		six.lensnake = 33;
		Sprite dot = Player.field(six, "dot2");
		dot.setPosition(six.vCaselle.get(1).getX(), six.vCaselle.get(1).getY());
		// Run on its own daemon thread with a ten-second limit, so a search for a free cell that
		// never ends fails the test instead of hanging the run.
		FutureTask<Object> step = new FutureTask<Object>(() -> Player.call(six, "verifyStep", 2, 1));
		Thread thread = new Thread(step);
		thread.setDaemon(true);
		thread.start();
		assertEquals(true, step.get(10, TimeUnit.SECONDS));
		assertEquals(2, six.headX);
		assertEquals(34, six.lensnake);
		assertEquals(1, six.points);
		// With no free cell the next dot is parked at x = CAMERA_WIDTH, off the right edge.
		assertEquals((float) Player.<Integer>field(six, "CAMERA_WIDTH"), dot.getX(), 0f);
	}

	private static void assertBothChosen(Activity board, List<ClassSpriteCasella> cells) throws Exception {
		for (ClassSpriteCasella cell : cells) {
			cell.setStatus(9, 1);
		}
		int[] chosen = new int[2];
		// If the two cells were chosen evenly, the chance that one is never picked in 60 tries is
		// 2 * 2^-60.
		for (int i = 0; i < 60; i++) {
			// Both are emptied each round, since a call leaves one of them holding the new pickup.
			cells.get(24).setStatus(0, 0);
			cells.get(25).setStatus(0, 0);
			Player.call(board, "colorDotRandom", 1);
			chosen[0] += cells.get(24).getStatus() < 0 ? 1 : 0;
			chosen[1] += cells.get(25).getStatus() < 0 ? 1 : 0;
		}
		assertTrue(chosen[0] > 0);
		assertTrue(chosen[1] > 0);
	}
}
