/* Stand-in for Google Play Games services (com.google.android.gms.games): what Play Games calls when the player
 * completes a quest. */
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {

	void onQuestCompleted(Quest pQuest);
}
