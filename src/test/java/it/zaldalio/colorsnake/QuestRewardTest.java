/*
 * Checks, under Robolectric, that a quest completed while the menu or a game board is open is
 * claimed through Play Games, and that the bonusStars value of its reward is added to the stored
 * Medals option. The quest helper builds each quest from an id and the raw reward text. Listener
 * registration and claims are checked in the PlayGames log, which the Games stub writes only while
 * the client is connected.
 */
package it.zaldalio.colorsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: a completed quest is claimed and its bonus stars are added to the stored medals. */
@RunWith(RobolectricTestRunner.class)
public class QuestRewardTest {

	@Test
	public void rewardIsAddedToTheMedals() {
		J_MenuGeneral menu = Player.launchMenu();
		// The listener is logged under its class's simple name, so this shows that the menu itself
		// was registered as the quest listener.
		assertTrue(Player.log("PlayGames").contains("Quests.registerQuestUpdateListener J_MenuGeneral"));

		menu.onQuestCompleted(quest("q1", "{\"bonusStars\":5}"));
		// The milestone id comes from the helper, so q1 gives q1-milestone.
		assertTrue(Player.log("PlayGames").contains("Quests.claim q1 q1-milestone"));
		assertEquals(5, Player.option("Medals"));
		menu.onQuestCompleted(quest("q2", "{\"bonusStars\":3}"));
		// Rewards add up: 5 from q1 plus 3 from q2 gives 8.
		assertEquals(8, Player.option("Medals"));
	}

	@Test
	public void rewardWithoutStarsAddsNothing() {
		J_MenuGeneral menu = Player.launchMenu();
		// btnPlay opens a J_Game5x5 board, which takes quest completions just as the menu does.
		J_Game5x5 board = (J_Game5x5) Player.playFromMenu(menu, menu.btnPlay);
		board.onQuestCompleted(quest("q3", "{\"medals\":4}"));
		board.onQuestCompleted(quest("q4", "not json"));
		// A reward that is not JSON is still claimed. Neither it nor a reward without bonusStars
		// changes Medals.
		assertTrue(Player.log("PlayGames").contains("Quests.claim q4 q4-milestone"));
		assertEquals(0, Player.option("Medals"));
	}

	/**
	 * Builds a quest whose current milestone holds the reward text as UTF-8 bytes, which the game
	 * reads as completion reward data.
	 */
	private static Quest quest(final String id, final String reward) {
		final Milestone milestone = new Milestone() {
			@Override
			public String getMilestoneId() {
				return id + "-milestone";
			}

			@Override
			public byte[] getCompletionRewardData() {
				return reward.getBytes(Charset.forName("UTF-8"));
			}
		};
		return new Quest() {
			@Override
			public String getQuestId() {
				return id;
			}

			@Override
			public String getName() {
				return "Quest " + id;
			}

			@Override
			public Milestone getCurrentMilestone() {
				return milestone;
			}
		};
	}
}
