/* Stand-in for Google Analytics (com.google.analytics.tracking.android): tracks which activities
 * are started. Nothing is sent anywhere; it logs each call. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static EasyTracker sInstance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(final Context pContext) {
		if (sInstance == null) {
			sInstance = new EasyTracker();
		}
		return sInstance;
	}

	public void activityStart(final Activity pActivity) {
		Log.i("Analytics", "activityStart " + pActivity.getClass().getSimpleName());
	}

	public void activityStop(final Activity pActivity) {
		Log.i("Analytics", "activityStop " + pActivity.getClass().getSimpleName());
	}
}
