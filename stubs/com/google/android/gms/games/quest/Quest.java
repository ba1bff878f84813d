/* Stand-in for Google Play Games services (com.google.android.gms.games): a quest, handed to the game by Play
 * Games when the player completes it. */
package com.google.android.gms.games.quest;

public interface Quest {

	String getQuestId();

	String getName();

	Milestone getCurrentMilestone();
}
