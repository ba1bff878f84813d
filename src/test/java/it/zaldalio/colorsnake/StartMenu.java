package it.zaldalio.colorsnake;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): opens the launcher activity that the manifest names, lets it
 * load, and prints what the menu loaded. Not a test: the test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenu {

	@Test
	public void start() {
		J_MenuGeneral menu = Player.launchMenu();
		// Lets posted work run before anything is printed, such as the sign-in callback that the
		// client stub posts to the main looper.
		Player.idle(1);
		System.out.println("Launcher activity: " + menu.getClass().getSimpleName());
		System.out.println("Options read from the database: theme " + menu.ActiveTheme + ", music " + menu.isMusicActive
				+ ", sound " + menu.isSoundActive + ", plays " + menu.numPlay);
		System.out.println("Signed in to Play Games: " + menu.isSignedIn());
		System.out.println("Banner shown: " + (Player.<View>field(menu, "adView").getVisibility() == View.VISIBLE));
	}
}
