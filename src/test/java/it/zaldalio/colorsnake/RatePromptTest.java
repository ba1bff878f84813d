/*
 * Checks the rate prompt through the Rated and Play options. Each launch with a non-negative Rated
 * adds one to it, and with Rated 2 and 26 plays the menu shows the rate dialog. The dialog's three
 * buttons store -1 (and open the store page), 0 or -2. The two negative values stop both the
 * counting and the prompt.
 */
package it.zaldalio.colorsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import it.zaldalio.colorsnake.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: counted launches and plays lead to the rate dialog, whose answers are stored. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

	@Test
	public void answersAreStored() {
		J_MenuGeneral menu = launchWith(2, 26);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Player.click(dialog, menu.getString(R.string.RATE_opt1));
		// Choosing to rate stores -1, starts a view of the market page for this package and closes
		// the dialog.
		assertEquals(-1, Player.option("Rated"));
		assertEquals("http://market.android.com/details?id=it.zaldalio.colorsnake", Player.started(menu).get(0).getDataString());
		assertFalse(dialog.isShowing());

		launchWith(2, 26);
		// The menu from the first launch is used here only to look up the button text.
		Player.click(ShadowDialog.getLatestDialog(), menu.getString(R.string.RATE_opt2));
		// The second button sets Rated back to 0, where the launch count starts.
		assertEquals(0, Player.option("Rated"));
		launchWith(2, 26);
		Player.click(ShadowDialog.getLatestDialog(), menu.getString(R.string.RATE_opt3));
		assertEquals(-2, Player.option("Rated"));
	}

	@Test
	public void launchesAreCounted() {
		launchWith(0, 0);
		assertEquals(1, Player.option("Rated"));
		// With Rated 2, 25 plays are one short of the prompt, so no dialog appears and the launch
		// only raises Rated to 3.
		launchWith(2, 25);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(3, Player.option("Rated"));
		launchWith(-1, 30);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(-1, Player.option("Rated"));
		launchWith(-2, 30);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(-2, Player.option("Rated"));
	}

	/**
	 * The options are opened and closed once through DatabaseHelper before Rated and Play are
	 * written. The menu then launches and reads the values.
	 */
	private static J_MenuGeneral launchWith(int rated, int plays) {
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getOptions().close();
		Player.setOption("Rated", rated);
		Player.setOption("Play", plays);
		return Player.launchMenu();
	}
}
