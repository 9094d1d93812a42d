/*
 * Comparator behind sortBookmarks type 1; the raw Object arguments are cast to MediaItem before
 * comparing.
 */
package com.daltazo.animewatch.storage;

import com.daltazo.animewatch.model.MediaItem;

import java.util.Comparator;

/**
 * Orders bookmarks by name (getName), ascending and case-sensitive, using String.compareTo.
 */
class TitleComparator implements Comparator {
    final BookmarkManager manager;

    TitleComparator(BookmarkManager manager)
    {
        this.manager = manager;
    }

    public int compareTitles(MediaItem mediaitem, MediaItem mediaitem1)
    {
        // Uppercase letters sort before lowercase, so "Zeta" precedes "alpha"; a null name on the
        // first item throws NullPointerException.
        return mediaitem.getName().compareTo(mediaitem1.getName());
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareTitles((MediaItem)obj, (MediaItem)obj1);
    }
}
