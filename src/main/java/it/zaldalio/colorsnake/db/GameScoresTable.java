/*
 * Names the scores table and its columns; COLUMNS is the projection DatabaseHelper queries, with
 * _ID taken from BaseColumns.
 */
package it.zaldalio.colorsnake.db;

import android.provider.BaseColumns;

public interface GameScoresTable extends BaseColumns {

	public static final String TABLE_NAME = "scores";

	public static final String LEVEL = "level";
	public static final String DATATYPE = "datatype";
	public static final String VALUE = "value";

	public static final String[] COLUMNS = { _ID, LEVEL, DATATYPE, VALUE };

}
