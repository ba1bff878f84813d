package it.zaldalio.colorsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the credits behind the info button, with the store links. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

	@Test
	public void credits() {
		J_MenuGeneral menu = Player.launchMenu();
		Player.tap(menu, menu.btnInfo);
		// One second lets the panel slide down to larbtndown.
		Player.idle(1);
		assertTrue(menu.iscreditsopen);
		assertEquals(menu.larbtndown, menu.spriteCredits.getY(), 0);

		Player.tap(menu, menu.cRate);
		Player.tap(menu, menu.cOther);
		// started returns intents oldest first, so the rating link comes first.
		List<Intent> links = Player.started(menu);
		assertEquals(Intent.ACTION_VIEW, links.get(0).getAction());
		assertEquals("http://market.android.com/details?id=it.zaldalio.colorsnake", links.get(0).getDataString());
		assertEquals("http://play.google.com/store/apps/developer?id=Alex%20Sample", links.get(1).getDataString());

		// The info button toggles it; it also closes on a tap, an upward swipe and back.
		Player.tap(menu, menu.btnInfo);
		Player.idle(1);
		assertFalse(menu.iscreditsopen);
		// A closed panel is parked one screen height above the top.
		assertEquals(-menu.gParam.CAMERA_HEIGHT, menu.spriteCredits.getY(), 0);
		Player.assertClosesOnTapSwipeAndBack(menu, menu.btnInfo, () -> menu.spriteCredits, () -> menu.iscreditsopen);
	}
}
