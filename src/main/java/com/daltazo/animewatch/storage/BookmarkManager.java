/*
 * Keeps an in-memory list of Bookmark table rows as MediaItem objects behind a lazily created
 * singleton. Reads go through loadBookmarks, which runs when the cached list is null or empty, or
 * on request in getBookmarks. Add, update and remove write the database first and then patch the
 * cached list to match. Every database call opens its own DatabaseHelper and closes it in a
 * finally block. After a load the list is in Id-descending order, new items go to the front,
 * sortBookmarks reorders it in place, and clearCache drops it so the next read rebuilds it.
 */
package com.daltazo.animewatch.storage;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltazo.animewatch.ads.HttpHelper;
import com.daltazo.animewatch.model.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton caching Bookmark rows as MediaItem objects. url holds the anime link and name the
 * title.
 */
public class BookmarkManager {
	
	/**
	 * Public and mutable; getInstance creates it on first use.
	 */
	public static BookmarkManager instance;	
    /**
     * Shared by every method and returned directly from getBookmarks, so callers see later
     * additions, removals and sorts.
     */
    private List bookmarks = new ArrayList();
    
    private BookmarkManager() {
    }
    
    public static BookmarkManager getInstance() {
    	if(instance == null) {
    		instance = new BookmarkManager();    		
    	}
    	return instance;
    }
    
    /**
     * Replaces the list with a fresh one filled from the table, newest Id first. Cursor columns
     * are read by position, so the getInt and getString indices must follow the order of the
     * projection array. If opening the database or running the query throws, the outer catch
     * swallows it and the previous list stays. An error inside the loop leaves only the rows read
     * so far.
     */
    private void loadBookmarks(Activity theActivity) {
    	try {
			DatabaseHelper dbHelper = new DatabaseHelper(theActivity);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor getCur = db.query("Bookmark",new String[]{"Id","AnimeTitle","AnimeLink","EpisodeIdx","EpisodePage","EpisodeTitle","TotalEpisode","SiteId","EpisodeLink"}, null, null,null, null,"Id DESC");
			try {
				 bookmarks = new ArrayList();
				 while(getCur.moveToNext()) {
					 MediaItem cuItem = new MediaItem();
					 cuItem.setId(getCur.getInt(0));
					 cuItem.setName(getCur.getString(1));
					 cuItem.setUrl(getCur.getString(2));
					 cuItem.setEpisodeIndex(getCur.getInt(3));
					 cuItem.setEpisodePage(getCur.getInt(4));
					 cuItem.setEpisodeTitle(getCur.getString(5));
					 cuItem.setTotalEpisodes(getCur.getInt(6));
					 cuItem.setSiteId(getCur.getInt(7));
					 cuItem.setEpisodeLink(getCur.getString(8));
					 HttpHelper.logError(String.format("------- Bm:%s - link: %s - idx episode: %d",cuItem.getName(),cuItem.getUrl(),cuItem.getEpisodeIndex()));
					 bookmarks.add(cuItem);
				 }
				 getCur.close();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			finally {
				 getCur.close();
				 dbHelper.close();  
			}
    	}catch (Exception e) {}	 
    	
    }
    
    /**
     * Reloads when the cache is null, empty or reload is true, so an empty table is queried again
     * on each call.
     */
    public List getBookmarks(Activity theActivity, boolean reload) {    	
    	if(bookmarks == null || bookmarks.size()==0 || reload) {
    		this.loadBookmarks(theActivity);
    	}
        return bookmarks;
    }

    public void removeBookmark(Activity theActivity, int bId) {
    	try {    
    		DatabaseHelper dbHelper = new DatabaseHelper(theActivity);
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
    		try{
	    		// The database row is deleted first; the cached item is removed only if the delete
	    		// did not throw.
	    		db.delete("Bookmark", "Id=?", new String[]{String.valueOf(bId)});
	    		for(Iterator iterator = bookmarks.iterator(); iterator.hasNext();) {
	    			MediaItem cuItem = (MediaItem)iterator.next();
	    			if(cuItem.getId() == bId) {
	    				// Removing through the list during iteration works only because the loop
	    				// breaks at once; another next() call would throw
	    				// ConcurrentModificationException.
	    				bookmarks.remove(cuItem);
	    				break;
	    			}
	    		}
    		} catch (Exception e) {e.printStackTrace();}
    		finally {
    			dbHelper.close();
    		}
    	}catch (Exception e) {	e.printStackTrace();}
    }
    
    /**
     * In memory, only the episode page, index, link and total change. The episode title keeps its
     * old value until the next reload.
     */
    public void updateEpisode(Activity theActivity, int bId, int pgIdx, int epIdx,String chapterLink, String chapterTitle,int totalEp) {
    	try {    
    		DatabaseHelper dbHelper = new DatabaseHelper(theActivity);
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
    		try{
    			ContentValues updateData = new ContentValues();
    			updateData.put("EpisodeIdx", epIdx);
    			updateData.put("EpisodePage", pgIdx);
    			updateData.put("TotalEpisode",totalEp);
    			updateData.put("EpisodeLink",chapterLink);
    			updateData.put("EpisodeTitle",chapterTitle);
    			HttpHelper.logError("------------- update episode idx, page idx:"+epIdx+","+pgIdx);
    			HttpHelper.logError("------------- update bm id:"+bId);
    			HttpHelper.logError("------------- update chapter link:"+chapterLink);
	    		// The row is matched by Id; an unknown bId updates no row and no cached item.
	    		db.update("Bookmark", updateData, "Id=?", new String[]{String.valueOf(bId)});
	    		HttpHelper.logError("---------- Update success for bm id:"+bId);
	    		//update in memory bookmark
	    		for(Iterator iterator = bookmarks.iterator(); iterator.hasNext();) {
	    			MediaItem cuItem = (MediaItem)iterator.next();
	    			// There is no break here, so every cached item with this Id is updated.
	    			if(cuItem.getId() == bId) {
	    				cuItem.setEpisodePage(pgIdx);
	    				cuItem.setEpisodeIndex(epIdx);
	    				cuItem.setEpisodeLink(chapterLink);
	    				cuItem.setTotalEpisodes(totalEp);
	    			}
	    		}
    		} catch (Exception e) {
    			e.printStackTrace();    			
    		}
    		finally {
    			dbHelper.close();
    		}
    	}catch (Exception e) {	e.printStackTrace();}    	
    }
    
    /**
     * The new row Id is stored in id. The item goes to index 0, matching the Id DESC load order.
     * If the insert throws, the list is left unchanged.
     */
    public void addBookmark(Activity theActivity, MediaItem theBookmark) {
    	try {    
    		DatabaseHelper dbHelper = new DatabaseHelper(theActivity);
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
    		// EpisodeTitle is not written, so the new row stores NULL for it. AnimeTitle and
    		// AnimeLink are NOT NULL in the schema, so a null name or url makes insertOrThrow
    		// throw.
    		ContentValues newData = new ContentValues();
    		newData.put("AnimeLink", theBookmark.getUrl());    		
    		newData.put("AnimeTitle", theBookmark.getName());
    		newData.put("TotalEpisode", theBookmark.getTotalEpisodes());
    		newData.put("EpisodeIdx", theBookmark.getEpisodeIndex());
    		newData.put("EpisodeLink", theBookmark.getEpisodeLink());
    		newData.put("EpisodePage", theBookmark.getEpisodePage());
    		newData.put("SiteId", theBookmark.getSiteId());
    		try {
				long newId=db.insertOrThrow("Bookmark", null, newData);
				// SQLite returns the row id as a long; it is narrowed to int to match MediaItem
				// ids.
				theBookmark.setId((int)newId);
				HttpHelper.logError("----------------- ID of new insert:"+newId);
				bookmarks.add(0,theBookmark);
			}catch (Exception e) {e.printStackTrace();}
			finally {
				dbHelper.close();
			}
    	} catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    /**
     * Converts the other model's MediaItem. Its id becomes the bookmark url, which is the key that
     * hasBookmark, findBookmark and removeBookmarkByLink match on. Index and page start at -1 and
     * the link starts empty.
     */
    public void addBookmarkFromMedia(Activity theActivity, com.daltazo.animewatch.model2.MediaItem theMedia) {
    	MediaItem cuItem = new MediaItem();
    	cuItem.setName(theMedia.title);
    	cuItem.setUrl(theMedia.id);
    	cuItem.setTotalEpisodes(theMedia.totalEpisodes);
    	cuItem.setSiteId(theMedia.siteId);
    	cuItem.setEpisodeIndex(-1);
    	cuItem.setEpisodeLink("");
    	cuItem.setEpisodePage(-1);
    	this.addBookmark(theActivity, cuItem);
    }
    
    public boolean hasBookmark(Activity theActivity, String title) {
    	if(bookmarks == null || bookmarks.size()==0) {
    		this.loadBookmarks(theActivity);
    	}
    	// Although the parameter is named title, the loop matches it against each item's url. A
    	// null argument returns false without searching.
    	if(title== null || bookmarks == null) return false;
    	
    	for(Iterator iterator = bookmarks.iterator(); iterator.hasNext();) {
			MediaItem cuItem = (MediaItem)iterator.next();
			// Calling equals on the argument means an item with a null url simply does not match.
			if(title.equals(cuItem.getUrl())) return true;		
		}
    	return false;
    }
    
    public MediaItem findBookmark(Activity theActivity, String title) {
    	if(bookmarks == null || bookmarks.size()==0) {
    		this.loadBookmarks(theActivity);
    	}    	
    	MediaItem resultItem = null;
    	// Returns the first item whose url equals the argument, or null when none does.
    	for(Iterator iterator = bookmarks.iterator(); iterator.hasNext();) {
			MediaItem cuItem = (MediaItem)iterator.next();
			if(cuItem.getUrl().equals(title)) {
				resultItem = cuItem;
				break;
			}
		}
		return resultItem;    	
    }
    
    public void clearCache() {
    	// The next getBookmarks, hasBookmark, findBookmark, sortBookmarks or removeBookmarkByLink
    	// call reloads from the database.
    	this.bookmarks = null;
    }
    
    public void sortBookmarks(Activity theActivity, int sType) {
    	//int sType, 0=by ID desc, 1=by name, 2=by site id
    	if(bookmarks == null || bookmarks.size()==0) {
    		this.loadBookmarks(theActivity);
    	}    	
		// A list still empty after a reload leaves nothing to sort.
		if(bookmarks.size() ==0) return;
    	// Sorts the cached list in place; Collections.sort is stable, so items with equal keys
    	// keep their earlier relative order. Any other sType leaves the order unchanged.
    	switch (sType) {
		case 0:
			Collections.sort(bookmarks, new IdDescComparator(this));
			break;
			
		case 1:
			// Case 1 sorts by name, since TitleComparator compares getName.
			Collections.sort(bookmarks, new TitleComparator(this));
			break;
		case 2:
			Collections.sort(bookmarks, new SiteIdComparator(this));
			break;
		default:
			break;
		}
    }
    
    /**
     * Only the cached list is searched, reloaded only after clearCache, so a link not yet loaded is
     * not removed.
     */
    public void removeBookmarkByLink(Activity theActivity, String urlKey) {
    	// bmId stays -1 when no item matches; foundTerm, not bmId, decides whether removeBookmark
    	// runs.
    	int bmId = -1;
    	boolean foundTerm = false;
    	if(bookmarks == null) this.loadBookmarks(theActivity);
    	for(Iterator iterator = bookmarks.iterator(); iterator.hasNext();) {
			MediaItem cuItem = (MediaItem)iterator.next();
			if(cuItem.getUrl().equals(urlKey)) {
				bmId = cuItem.getId();
				foundTerm = true;
				break;
			}
		}
    	HttpHelper.logError("----- Remove bm:"+urlKey+"    bmId:"+bmId);
    	// Hands both the database delete and the cache removal to removeBookmark, using the Id
    	// that was found.
    	if(foundTerm) this.removeBookmark(theActivity, bmId);
    }
}
