/*
 * Stores app settings as text in the Setting table, one row per fixed numeric Id, behind a lazily
 * created singleton. The public getters and setters map each setting to its Id: 1 ad enabled, 2 ad
 * id, 3 rated, 4 play count, 5 dub, 10 big ad forced, 11 entry ad, 12 exit ad and 13 banner ad.
 * Booleans are kept as "1" or "0". loadSetting inserts the default the first time an Id is read,
 * and saveSetting only updates, so a value saved before the first read of its Id is not stored.
 * Each call opens and closes its own DatabaseHelper on the application context.
 */
package com.daltazo.animewatch.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltazo.animewatch.StaticContext;
import com.daltazo.animewatch.ads.HttpHelper;

public class SettingsStore {
	public static SettingsStore instance = null;
	
	public static SettingsStore getInstance() {
		if(instance==null) {
			instance = new SettingsStore();
		}
		return instance;
		}
	
	private SettingsStore() {		
	}	
	
	/**
	 * An update that matches zero rows raises no error, so a missing Id passes unnoticed apart
	 * from the log line.
	 */
	private void saveSetting(int settingId, String settingValue) {
		DatabaseHelper dbHelper=null;
		try {
			dbHelper = new DatabaseHelper(StaticContext.getAppContext());
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        ContentValues updateData = new ContentValues();		
			updateData.put("Value", settingValue);
			db.update("Setting", updateData, "Id=?", new String[]{settingId+""});
			HttpHelper.logError(" --------- Save config " + settingId + ":" + settingValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(dbHelper!=null) {
				dbHelper.close();
			}
		}
	}
		
	private String loadSetting(int settingId, String defaultVal) {
		String sql = "SELECT Value FROM Setting WHERE Id = " + settingId;
		DatabaseHelper dbHelper=null;
		try {
			dbHelper = new DatabaseHelper(StaticContext.getAppContext());			
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        Cursor resSet = db.rawQuery(sql, null);
	        boolean hasResult = false;
	        String settingValue = defaultVal;
			// At most one row can match, because Id is the primary key.
			if(resSet.moveToNext()) {
				hasResult = true;
	        	settingValue = resSet.getString(0);	        	
				HttpHelper.logError(" --------- Read config " + settingId + ":" + settingValue);
	        }
	        resSet.close();
	        // On the first read of an Id the default is inserted, so later saveSetting updates
	        // have a row to change.
	        if(!hasResult) {
	        	ContentValues newData = new ContentValues();
				newData.put("Id", settingId);
				newData.put("Value", settingValue);
				db.insertOrThrow("Setting", null, newData);
	        }
	        // The finally block still closes the helper before this value reaches the caller.
	        return settingValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {			
			if(dbHelper!=null) dbHelper.close();		        
		}
		// Reached only when an exception was caught, so failures read as the default.
		return defaultVal;
	}

	public void setEntryAd(String settingVal) {
		this.saveSetting(11, settingVal);
	}
	
	public void setBigAdForced(boolean settingVal) {
		this.saveSetting(10, (settingVal ? "1" : "0"));
	}
	
	public String getEntryAd() {
		return this.loadSetting(11, "");
	}

	public void setExitAd(String settingVal) {
		this.saveSetting(12, settingVal);
	}
	public void setAdEnabled(boolean settingVal) {
		this.saveSetting(1, (settingVal ? "1" : "0"));
	}
	
	public String getExitAd() {
		return this.loadSetting(12, "");
	}	
	
	public void setBannerAd(String settingVal) {
		this.saveSetting(13, settingVal);
	}
	
	public void setDubEnabled(boolean settingVal) {
		this.saveSetting(5, (settingVal ? "1" : "0"));
	}
	
	public String getBannerAd() {
		return this.loadSetting(13, "");
	}
	
	
	public void setAdId(String settingVal) {
		this.saveSetting(2, settingVal);
	}
	
	public boolean isBigAdForced() {
		// Big ads read as forced until this is stored; the other flags default to false.
		return "1".equals(this.loadSetting(10, "1")); 
	}
	
	public boolean isAdEnabled() {
		return "1".equals(this.loadSetting(1, "0")); 
	}
	
	public String getAdId() {
		return this.loadSetting(2, "");
	}
	
	public boolean isDubEnabled() {
		return "1".equals(this.loadSetting(5, "0")); 
	}
	
	
	public int getPlayCount() {
		// For example, a stored "4" parses to 4; a non-numeric value makes parseInt throw, and the
		// count reads as 0.
		String counterStr = this.loadSetting(4, "0");
		int playCount = 0;
		try {
			playCount = Integer.parseInt(counterStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playCount; 
	}
	
	public void incrementPlayCount() {
		// Reading first also creates the row with "0" if it is missing, so the first call writes
		// "1".
		int playCount = this.getPlayCount();
		playCount++;
		this.saveSetting(4, playCount + "");
	}
	
	public boolean isRated() {
		return "1".equals(this.loadSetting(3, "0")); 
	}
	
	public void setRated() {
		// The rated flag can only be set to "1" here.
		this.saveSetting(3, "1");
	}
}
