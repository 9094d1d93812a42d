/*
 * Orders bookmarks by site id, smallest first, for sortBookmarks type 2.
 */
package com.daltazo.animewatch.storage;

import com.daltazo.animewatch.model.MediaItem;

import java.util.Comparator;

class SiteIdComparator implements Comparator {
		final BookmarkManager manager;		    

	    SiteIdComparator(BookmarkManager bookmarkmanager)
	    {
	        this.manager = bookmarkmanager;
	    }

	    public int compareSiteId(MediaItem theOne, MediaItem theOther)
	    {
	        // Site ids 2 and 5 give 2 - 5 = -3, so the item from site 2 comes first.
	        return theOne.getSiteId() - theOther.getSiteId();
	    }

	    @Override
	    public int compare(Object obj, Object obj1)
	    {
	        return compareSiteId((MediaItem)obj, (MediaItem)obj1);
	    }	    
}
