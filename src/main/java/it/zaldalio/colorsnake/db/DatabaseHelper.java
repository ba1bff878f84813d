/*
 * Keeps game options and per-level scores in one SQLite table of level, datatype and value rows.
 * onCreate builds the table from the GameScoresTable names and seeds it. Level 0 holds the
 * options, and levels 4 to 10 each hold five zeroed slots, Score1 to Score5. The two readers
 * return the rows of one level sorted by datatype. The two updaters only rewrite rows that already
 * exist, so they rely on that seeding. The insert and update helpers write through the
 * SQLiteDatabase their caller passes in.
 */
package it.zaldalio.colorsnake.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.MessageFormat;

public class DatabaseHelper extends SQLiteOpenHelper {

	// Constants --------------------------
	private static final String DATABASE_NAME = "jake.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty, so existing databases
	 * would keep their old table and rows unchanged.
	 */
	private static final int SCHEMA_VERSION = 1;

	// Constructor ------------------------
	@SuppressWarnings("static-access")
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// MessageFormat fills {0} to {4} with the table and column names, so the schema follows
		// GameScoresTable; _ID autoincrements.
		String sql = "CREATE TABLE {0} ({1} INTEGER PRIMARY KEY AUTOINCREMENT, {2} INTEGER NOT NULL,"
				+ "{3} TEXT NOT NULL,{4} INTEGER NOT NULL);";
		String sqlquery = MessageFormat.format(sql, GameScoresTable.TABLE_NAME, GameScoresTable._ID,
				GameScoresTable.LEVEL, GameScoresTable.DATATYPE, GameScoresTable.VALUE);
		db.execSQL(sqlquery);
		// Seeding uses the handle given to onCreate, so every default row exists on first open,
		// before any read or update.
		inizializzaDB(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// inizializza il db azzerando le table
	protected void inizializzaDB(SQLiteDatabase db) {
		// opzioni (level 0)
		inserisciScore(db, 0, "Sound", 1);
		inserisciScore(db, 0, "Music", 1);
		inserisciScore(db, 0, "Theme", 1);
		inserisciScore(db, 0, "Play", 0);
		inserisciScore(db, 0, "Rated", 0);
		inserisciScore(db, 0, "Tutor", 1);
		inserisciScore(db, 0, "Medals", 0);

		// Levels 1 to 3 get no rows, so getScores(2) returns an empty cursor.
		inserisciScore(db, 4, "Score1", 0);
		inserisciScore(db, 4, "Score2", 0);
		inserisciScore(db, 4, "Score3", 0);
		inserisciScore(db, 4, "Score4", 0);
		inserisciScore(db, 4, "Score5", 0);

		inserisciScore(db, 5, "Score1", 0);
		inserisciScore(db, 5, "Score2", 0);
		inserisciScore(db, 5, "Score3", 0);
		inserisciScore(db, 5, "Score4", 0);
		inserisciScore(db, 5, "Score5", 0);

		inserisciScore(db, 6, "Score1", 0);
		inserisciScore(db, 6, "Score2", 0);
		inserisciScore(db, 6, "Score3", 0);
		inserisciScore(db, 6, "Score4", 0);
		inserisciScore(db, 6, "Score5", 0);

		inserisciScore(db, 7, "Score1", 0);
		inserisciScore(db, 7, "Score2", 0);
		inserisciScore(db, 7, "Score3", 0);
		inserisciScore(db, 7, "Score4", 0);
		inserisciScore(db, 7, "Score5", 0);

		inserisciScore(db, 8, "Score1", 0);
		inserisciScore(db, 8, "Score2", 0);
		inserisciScore(db, 8, "Score3", 0);
		inserisciScore(db, 8, "Score4", 0);
		inserisciScore(db, 8, "Score5", 0);

		inserisciScore(db, 9, "Score1", 0);
		inserisciScore(db, 9, "Score2", 0);
		inserisciScore(db, 9, "Score3", 0);
		inserisciScore(db, 9, "Score4", 0);
		inserisciScore(db, 9, "Score5", 0);
		
		inserisciScore(db, 10, "Score1", 0);
		inserisciScore(db, 10, "Score2", 0);
		inserisciScore(db, 10, "Score3", 0);
		inserisciScore(db, 10, "Score4", 0);
		inserisciScore(db, 10, "Score5", 0);
	}

	// Utils --------------------------------

	/**
	 * 
	 * @param db
	 * @param level
	 *            livello (0 = opzioni)
	 * @param datatype
	 *            nome dell'opzione o del punteggio
	 * @param valore
	 *            valore
	 */
	public void inserisciScore(SQLiteDatabase db, int level, String datatype, int valore) {
		// There is no duplicate check: inserting the same level and datatype twice gives two rows,
		// and a later update then changes both.
		ContentValues values = new ContentValues();
		values.put(GameScoresTable.LEVEL, level);
		values.put(GameScoresTable.DATATYPE, datatype);
		values.put(GameScoresTable.VALUE, valore);
		db.insert(GameScoresTable.TABLE_NAME, null, values);
	}

	// preleva le options
	public Cursor getOptions() {
		SQLiteDatabase db = getReadableDatabase();
		// The option rows come back sorted alphabetically by name: Medals, Music, Play, Rated,
		// Sound, Theme, Tutor.
		return (db.query(GameScoresTable.TABLE_NAME, GameScoresTable.COLUMNS, GameScoresTable.LEVEL + " = "
				+ "0", null, null, null, GameScoresTable.DATATYPE));
	}

	// preleva i punteggi del livello pLevel
	public Cursor getScores(int pLevel) {
		SQLiteDatabase db = getReadableDatabase();
		// The int is concatenated into the selection, for example "level = 5"; the one-digit
		// suffixes keep Score1 to Score5 in numeric order.
		return (db.query(GameScoresTable.TABLE_NAME, GameScoresTable.COLUMNS, GameScoresTable.LEVEL + " = "
				+ pLevel, null, null, null, GameScoresTable.DATATYPE));
	}

	/**
	 * Update opzioni
	 * 
	 * @param db
	 * @param oStr
	 *            nome vincolo
	 * @param oVal
	 *            valore
	 * @return
	 */
	public boolean updOptions(SQLiteDatabase db, String oStr, int oVal) {
		ContentValues values = new ContentValues();
		values.put(GameScoresTable.LEVEL, 0);
		values.put(GameScoresTable.DATATYPE, oStr);
		values.put(GameScoresTable.VALUE, oVal);
		// Level and datatype are rewritten to the values they already hold. The result is true
		// only if a row matched, so an unseeded name returns false and inserts nothing.
		return db.update(GameScoresTable.TABLE_NAME, values, "datatype=? AND level=0",
				new String[] { oStr }) > 0;
	}

	/**
	 *  Update scores
	 * 
	 * @param db
	 * @param pLevel
	 *            int del livello
	 * @param pStr
	 *            nome del punteggio
	 * @param pVal
	 *            valore
	 * @return
	 */
	public boolean updScores(SQLiteDatabase db, int pLevel, String pStr, int pVal) {
		ContentValues values = new ContentValues();
		values.put(GameScoresTable.LEVEL, pLevel);
		values.put(GameScoresTable.DATATYPE, pStr);
		values.put(GameScoresTable.VALUE, pVal);
		// For example, updScores(db, 5, "Score3", 120) sets the value of that single seeded row to
		// 120. A level outside 4 to 10 matches no row and returns false.
		return db.update(GameScoresTable.TABLE_NAME, values, "datatype=? AND level=" + pLevel,
				new String[] { pStr }) > 0;
	}

}
