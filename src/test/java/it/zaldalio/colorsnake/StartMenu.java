package it.zaldalio.colorsnake;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): opens the launcher activity that the manifest names, lets it
 * load, and prints what the menu loaded. Not a test: the test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenu {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> activity = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		J_MenuGeneral menu = (J_MenuGeneral) Robolectric.buildActivity(activity, launcher).setup().get();
		ViewGroup frame = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Launcher activity: " + activity.getSimpleName());
		System.out.println("Options read from the database: theme " + menu.ActiveTheme + ", music " + menu.isMusicActive
				+ ", sound " + menu.isSoundActive + ", plays " + menu.numPlay);
		System.out.println("Signed in to Play Games: " + menu.isSignedIn());
		System.out.println("Banner shown: " + (frame.getChildAt(1).getVisibility() == View.VISIBLE));
	}
}
