/*
 * Opens the options panel from the menu's gear and works each control, reading its effect back
 * from the database and the engine log. The theme arrows step through six themes and wrap at both
 * ends. Each change is saved and repaints both the menu squares and the panel's own sample. The
 * music and sound switches each flip a stored 0 or 1. Last, the panel must close by a tap, a swipe
 * and back, and end one screen height above the top.
 */
package it.zaldalio.colorsnake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the options panel behind the gear: themes, music, sound, and closing it. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void options() {
		J_MenuGeneral menu = Player.launchMenu();
		Player.tap(menu, menu.btnOptions);
		Player.idle(1);
		assertTrue(menu.isoptionsopen);
		assertEquals(menu.larbtndown, menu.spriteOptions.getY(), 0);

		// The theme arrows wrap around both ways, save the theme and recolour the menu.
		Player.tap(menu, menu.oArrowL);
		// Left from theme 1 wraps to 6, and right from 6 wraps back to 1.
		assertEquals(6, Player.option("Theme"));
		assertArrayEquals(new float[] { 0.60f, 0.68f, 0.40f }, Player.colour(menu.btnlat31), 0);
		// The panel's sample takes the same tint as the menu square.
		assertArrayEquals(new float[] { 0.60f, 0.68f, 0.40f }, Player.colour(menu.oColor1), 0);
		Player.tap(menu, menu.oArrowR);
		assertEquals(1, Player.option("Theme"));
		Player.tap(menu, menu.oArrowR);
		assertEquals(2, Player.option("Theme"));
		assertArrayEquals(new float[] { 1.0f, 0.35f, 0.35f }, Player.colour(menu.btnlat22), 0);

		Player.tap(menu, menu.spriteMusic);
		assertEquals(0, Player.option("Music"));
		// Music off pauses the intro music, and music on restarts it from 0 ms.
		assertEquals("Music pause intromusic.mp3", Player.lastLog("AndEngine"));
		Player.tap(menu, menu.spriteMusic);
		assertEquals(1, Player.option("Music"));
		assertEquals("Music play intromusic.mp3 from 0 ms", Player.lastLog("AndEngine"));
		Player.tap(menu, menu.spriteSound);
		assertEquals(0, Player.option("Sound"));
		Player.tap(menu, menu.spriteSound);
		assertEquals(1, Player.option("Sound"));
		// Turning the sound back on plays this sound.
		assertEquals("Sound play success.mp3", Player.lastLog("AndEngine"));

		Player.assertClosesOnTapSwipeAndBack(menu, menu.btnOptions, () -> menu.spriteOptions, () -> menu.isoptionsopen);
		assertEquals(-menu.gParam.CAMERA_HEIGHT, menu.spriteOptions.getY(), 0);
	}
}
