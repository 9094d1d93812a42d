/*
 * Click handler for the catalog screen's search button; it reads the activity's keyword field when
 * clicked and passes any non-empty text to the activity's postSearchQuery.
 */
package com.daltazo.animewatch;

import android.view.View;

/**
 * Starts a catalog search from the keyword field.
 */
class CatalogSearchClickListener implements View.OnClickListener {
    final ListCatalogActivity activity;

    CatalogSearchClickListener(ListCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The field is read at click time, so the query is whatever the field holds when the
        // button is pressed.
        String keyword = activity.keywordInput.getText().toString();
        // Only an empty keyword is ignored; whitespace is still sent.
        if (!keyword.equals("")) {
            activity.postSearchQuery(keyword);
        }
    }
}
