/*
 * Checks the one table behind both the options and the top-five scores, read back through the
 * helper's cursors. A fresh helper seeds seven options and five zero scores for each level from 4
 * to 10. An update returns whether a row matched its name and level, and changes only that row.
 */
package it.zaldalio.colorsnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.zaldalio.colorsnake.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The options and scores table: its seeding and its updates. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private final DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());

	@Test
	public void seedsOptionsAndFiveZeroScoresPerLevel() {
		// Rows come back as name=value in this fixed order.
		assertEquals(Arrays.asList("Medals=0", "Music=1", "Play=0", "Rated=0", "Sound=1", "Theme=1", "Tutor=1"), rows(helper.getOptions()));
		for (int level = 4; level <= 10; level++) {
			assertEquals(Arrays.asList("Score1=0", "Score2=0", "Score3=0", "Score4=0", "Score5=0"), rows(helper.getScores(level)));
		}
	}

	@Test
	public void updatesChangeOnlyTheirRow() {
		SQLiteDatabase db = helper.getWritableDatabase();
		assertTrue(helper.updOptions(db, "Theme", 5));
		// An unknown option name returns false and adds no row, as the list below shows.
		assertFalse(helper.updOptions(db, "Colour", 2));
		assertEquals(Arrays.asList("Medals=0", "Music=1", "Play=0", "Rated=0", "Sound=1", "Theme=5", "Tutor=1"), rows(helper.getOptions()));

		assertTrue(helper.updScores(db, 6, "Score2", 17));
		assertFalse(helper.updScores(db, 6, "Score6", 17));
		assertEquals(Arrays.asList("Score1=0", "Score2=17", "Score3=0", "Score4=0", "Score5=0"), rows(helper.getScores(6)));
		// Level 5 keeps its zeros, so the update at level 6 touched nothing else.
		assertEquals(Arrays.asList("Score1=0", "Score2=0", "Score3=0", "Score4=0", "Score5=0"), rows(helper.getScores(5)));
	}

	private static List<String> rows(Cursor cursor) {
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			// Column 2 holds the row's name and column 3 its value.
			rows.add(cursor.getString(2) + "=" + cursor.getInt(3));
		}
		cursor.close();
		return rows;
	}
}
