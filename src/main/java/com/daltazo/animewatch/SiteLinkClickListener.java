/*
 * Click handler for a featured site's action button that opens a MessageDialog with the source's
 * name as title and its comment as body. Both are looked up in SourceUtil by the entry's id.
 * SiteListAdapter builds a new one each time it binds a featured row.
 */
package com.daltazo.animewatch;

import android.view.View;

import com.daltazo.animewatch.dialog.MessageDialog;
import com.daltazo.animewatch.model2.Genre;
import com.daltazo.animewatch.source.SourceUtil;

class SiteLinkClickListener implements View.OnClickListener {
    final SiteListAdapter adapter;
    private final Genre entry;

    SiteLinkClickListener(SiteListAdapter adapter, Genre entry) {
        super();
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        MessageDialog messageDialog = new MessageDialog(adapter.activity);
        messageDialog.setTitleAndMessage(SourceUtil.getSourceName(entry.getId()), SourceUtil.getComment(entry.getId()));
        messageDialog.show();

    }
}
