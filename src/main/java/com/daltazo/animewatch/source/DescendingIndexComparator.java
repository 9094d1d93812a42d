/*
 * Orders EpisodeItems by their number field, highest first; AnimeZeroSource.getAnimePage uses it
 * so the last link on a page comes first.
 */
package com.daltazo.animewatch.source;

import com.daltazo.animewatch.model2.EpisodeItem;
import java.util.Comparator;

class DescendingIndexComparator implements Comparator {

    final AnimeZeroSource source;

    DescendingIndexComparator(AnimeZeroSource s) {
        source = s;
    }

    /**
     * Returns 1 when first is smaller, so larger numbers sort earlier; e.g. 0 vs 2 gives 1,
     * placing 2 before 0. Equal numbers give 0, and Collections.sort keeps their existing order.
     */
    public int compareByIndex(EpisodeItem first, EpisodeItem second) {
        if (first.number < second.number)
            return 1;
        else if (first.number > second.number)
            return -1;
        else
            return 0;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByIndex((EpisodeItem) first, (EpisodeItem) second);
    }
}
