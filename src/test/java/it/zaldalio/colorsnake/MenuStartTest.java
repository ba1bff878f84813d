/*
 * Launches the app through its launcher intent and checks that the menu creates the database and
 * then reads it. On a first run, the menu should find the seeded options, tint its squares for
 * theme 1, start its music and keep the ad view hidden. With options written beforehand, the menu
 * should read that theme, keep the music silent and show the ad.
 */
package it.zaldalio.colorsnake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import it.zaldalio.colorsnake.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher opens the menu, which makes and reads the database. */
@RunWith(RobolectricTestRunner.class)
public class MenuStartTest {

	@Test
	public void firstRunSeedsTheDatabaseAndShowsTheDefaultTheme() {
		J_MenuGeneral menu = Player.launchMenu();

		assertEquals(1, Player.option("Sound"));
		assertEquals(1, Player.option("Music"));
		assertEquals(1, Player.option("Theme"));
		assertEquals(0, Player.option("Play"));
		assertEquals(0, Player.option("Medals"));
		assertEquals(0, Player.value(7, "Score5"));
		// The tints are compared exactly, with zero tolerance.
		assertArrayEquals(new float[] { 0.1f, 0.1f, 0.8f }, Player.colour(menu.btnlat11), 0);
		assertArrayEquals(new float[] { 0.9f, 0.1f, 0.1f }, Player.colour(menu.btnlat43), 0);
		// The intro music loops and starts at 0 ms.
		assertTrue(Player.log("AndEngine").contains("Music looping intromusic.mp3 true"));
		assertTrue(Player.log("AndEngine").contains("Music play intromusic.mp3 from 0 ms"));
		assertEquals(View.INVISIBLE, Player.<View>field(menu, "adView").getVisibility());
	}

	@Test
	public void storedOptionsAreRead() {
		// Opening one cursor creates and seeds the database first; without a row to match,
		// updOptions would change nothing.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getOptions().close();
		Player.setOption("Theme", 4);
		Player.setOption("Music", 0);
		Player.setOption("Play", 3);

		J_MenuGeneral menu = Player.launchMenu();

		assertArrayEquals(new float[] { 0.05f, 0.05f, 0.05f }, Player.colour(menu.btnlat22), 0);
		assertFalse(Player.log("AndEngine").contains("Music play intromusic.mp3 from 0 ms"));
		// After three stored plays, the ad view is visible, while the first run kept it hidden.
		assertEquals(View.VISIBLE, Player.<View>field(menu, "adView").getVisibility());
	}
}
