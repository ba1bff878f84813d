/* Stand-in for Google Play Games services (com.google.android.gms.games): the calls that the screens make. There is
 * no Play Games server here: each call is logged, and a call on a client that is not connected
 * throws IllegalStateException, as the real client does. The intents of the Play Games screens
 * name the screen they show. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.quest.QuestUpdateListener;

import java.util.Arrays;

public final class Games {

	private static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_";

	private Games() {
	}

	private static void call(final GoogleApiClient pClient, final String pCall) {
		if (!pClient.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		// This only logs the call, unlike Play Games services, which send it on to the Play Games
		// server.
		Log.i("PlayGames", pCall);
	}

	public static void signOut(final GoogleApiClient pClient) {
		call(pClient, "signOut");
	}

	public static final class Achievements {

		public static void unlock(final GoogleApiClient pClient, final String pId) {
			call(pClient, "Achievements.unlock " + pId);
		}

		public static void increment(final GoogleApiClient pClient, final String pId, final int pSteps) {
			call(pClient, "Achievements.increment " + pId + " " + pSteps);
		}

		public static Intent getAchievementsIntent(final GoogleApiClient pClient) {
			call(pClient, "Achievements.getAchievementsIntent");
			// The intent only names a screen with a made-up action. Starting it opens no Play
			// Games screen, unlike the real intent.
			return new Intent(ACTION_SHOW + "ACHIEVEMENTS");
		}
	}

	public static final class Leaderboards {

		public static void submitScore(final GoogleApiClient pClient, final String pLeaderboardId, final long pScore) {
			call(pClient, "Leaderboards.submitScore " + pLeaderboardId + " " + pScore);
		}

		public static Intent getLeaderboardIntent(final GoogleApiClient pClient, final String pLeaderboardId) {
			call(pClient, "Leaderboards.getLeaderboardIntent " + pLeaderboardId);
			return new Intent(ACTION_SHOW + "LEADERBOARD").putExtra("leaderboardId", pLeaderboardId);
		}

		public static Intent getAllLeaderboardsIntent(final GoogleApiClient pClient) {
			call(pClient, "Leaderboards.getAllLeaderboardsIntent");
			return new Intent(ACTION_SHOW + "LEADERBOARDS");
		}
	}

	public static final class Events {

		public static void increment(final GoogleApiClient pClient, final String pEventId, final int pSteps) {
			call(pClient, "Events.increment " + pEventId + " " + pSteps);
		}
	}

	public static final class Quests {

		public static void registerQuestUpdateListener(final GoogleApiClient pClient, final QuestUpdateListener pListener) {
			call(pClient, "Quests.registerQuestUpdateListener " + pListener.getClass().getSimpleName());
		}

		public static void claim(final GoogleApiClient pClient, final String pQuestId, final String pMilestoneId) {
			call(pClient, "Quests.claim " + pQuestId + " " + pMilestoneId);
		}

		public static Intent getQuestsIntent(final GoogleApiClient pClient, final int[] pQuestSelectors) {
			call(pClient, "Quests.getQuestsIntent " + Arrays.toString(pQuestSelectors));
			return new Intent(ACTION_SHOW + "QUESTS").putExtra("questSelectors", pQuestSelectors);
		}
	}
}
