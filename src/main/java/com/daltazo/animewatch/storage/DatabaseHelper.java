/*
 * Opens the app's SQLite file sanime.db at schema version 1 and creates its two tables, Setting
 * and Bookmark, when the file is first made; upgrades only log.
 */
package com.daltazo.animewatch.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltazo.animewatch.ads.HttpHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "sanime.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String inpSql="";
		//create settings table
		inpSql="CREATE  TABLE  Setting  (Id  INTEGER  PRIMARY  KEY,  Value TEXT NOT NULL); ";
		db.execSQL(inpSql);
		
		//create book mark table
		inpSql="CREATE  TABLE  Bookmark  (Id  INTEGER  PRIMARY  KEY  AUTOINCREMENT, "+ 
		" AnimeTitle TEXT NOT NULL, AnimeLink TEXT NOT NULL, EpisodeIdx INTEGER NOT NULL, EpisodeLink TEXT, "+ 
		"EpisodeTitle TEXT, EpisodePage INTEGER NOT NULL, SiteId INTEGER NOT NULL, TotalEpisode INTEGER NOT NULL);";
		db.execSQL(inpSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No schema change happens here.
		HttpHelper.logError("---------- On upgrade db to version: "+newVersion+ " from: "+oldVersion);
	}

}
