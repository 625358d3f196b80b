/*
 * Opens the app's SQLite database Players.sqlite at version 1 and creates a single Player table of
 * per-player statistics, club, position and value columns. SQLiteOpenHelper calls onCreate when
 * the file is first made and onUpgrade when the stored version is lower than the one passed here.
 */
package com.pelvadex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper{
	static final String name="Players.sqlite";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	static final int version=1;
	
	public DatabaseHelper(Context context)
	{
		super(context,name,null,version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {

		
		// pk is filled in automatically; IF NOT EXISTS makes running this again a no-op when the
		// table already exists.
		String dataQuery="CREATE TABLE IF NOT EXISTS Player(pk INTEGER PRIMARY KEY AUTOINCREMENT,Assist TEXT ,Best_Player INTEGER,Clean_Sheet INTEGER,Club_Abbreviation TEXT,Club_ID TEXT ,Club_Name TEXT,Game_GK_Jersey TEXT,Game_Jersey TEXT,Goal INTEGER,Goals_Conceded INTEGER,Is_Banned TEXT,Is_Injured TEXT,Is_Suspended TEXT,Minutes_Played INTEGER,Own_Goal INTEGER,Penalty_Missed INTEGER,Penalty_Saved INTEGER,Player_ID TEXT,Player_Name TEXT,Points INTEGER,Points_Per_Game INTEGER,Points_Per_Gameweek INTEGER,Position_Abbreviation TEXT,Position_ID TEXT,Position_Name TEXT,Price_Fall INTEGER,Price_Rise INTEGER,Red_Card INTEGER,Save INTEGER,Transfers_In INTEGER,Transfers_In_Gameweek INTEGER,Transfers_Out INTEGER,Transfers_Out_Gameweek INTEGER,Value REAL,Yellow_Card INTEGER,FStatus INTEGER)";
		db.execSQL(dataQuery);
		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		
		// Since the create statement uses IF NOT EXISTS, an upgrade leaves an existing Player
		// table and its rows as they were.
		onCreate(db);
	}
	
	private void doDBCheck() {
		File dbFile = new File("data/data/com.pelvadex/databases/Players.sqlite");
		if (dbFile.exists())
			dbFile.delete();
		
	}


}
