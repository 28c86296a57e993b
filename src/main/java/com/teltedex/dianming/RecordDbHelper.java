/*
 * Creates the record table in the local SQLite database that DMHandler writes to, with an
 * autoincrement _id plus name, state and date columns. onCreate runs only when the database is
 * first created. onUpgrade does nothing, so raising the version keeps the old table unchanged.
 */
package com.teltedex.dianming;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordDbHelper extends SQLiteOpenHelper{
	public static String recordTable = "record";
	public static String nameColumn = "name";
	public static String dateColumn = "date";
	public static String stateColumn = "state";
	
	private String createSql = "CREATE TABLE " + recordTable + 
			"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			nameColumn + " TEXT," +
			stateColumn + " TEXT," +
			dateColumn + " TIMESTAMP)";
	
	public RecordDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
