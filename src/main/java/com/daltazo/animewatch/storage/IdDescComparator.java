/*
 * Orders bookmarks by Id, largest first, for sortBookmarks type 0.
 */
package com.daltazo.animewatch.storage;

import com.daltazo.animewatch.model.MediaItem;

import java.util.Comparator;

class IdDescComparator implements Comparator {
    final BookmarkManager manager;
    
    IdDescComparator(BookmarkManager bookmarkmanager)
    {
        this.manager = bookmarkmanager;
    }
    
    public int compareIdDesc(MediaItem theOne, MediaItem theOther)
    {
        // Subtracting in reverse gives descending order: Ids 3 and 7 yield 7 - 3 = 4, so the item
        // with Id 7 sorts first.
        return theOther.getId() - theOne.getId();
    }
    
    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareIdDesc((MediaItem)obj, (MediaItem)obj1);
    }    
}
