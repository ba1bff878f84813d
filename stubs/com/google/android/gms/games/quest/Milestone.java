/* Stand-in for Google Play Games services (com.google.android.gms.games): a step of a quest, with its reward. */
package com.google.android.gms.games.quest;

public interface Milestone {

	String getMilestoneId();

	byte[] getCompletionRewardData();
}
