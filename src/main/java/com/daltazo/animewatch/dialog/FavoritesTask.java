/*
 * Worker thread that fetches the site's genre list through getGenres after a half-second pause. It
 * delivers the list to the loading dialog's listener and dismisses the dialog; on failure it
 * reports the message through onErrorMessage instead.
 */
package com.daltazo.animewatch.dialog;

import com.daltazo.animewatch.adapter.MessageListener;
import com.daltazo.animewatch.model2.SeasonList;

class FavoritesTask extends Thread {

    FavoritesTask(LoadingDialog dlg, int id) {
        dialog = dlg;
        requestId = id;
    }

    @Override
    public void run() {

        try {
            Thread.sleep(500L);
        } catch (Exception exception) {
        }
        try {
            // The result is a SeasonList, which carries a siteId alongside its entries.
            SeasonList result = dialog.service.getGenres();
            // Without braces, only the onActionEvent call is guarded; dismiss runs in every case.
            if (dialog.listener != null)
                dialog.listener.onActionEvent(requestId, new Object[]{
                        result
                });
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            MessageListener listener = dialog.listener;
            if(listener != null)
                listener.onErrorMessage(requestId, msg);
            dialog.dismiss();
        }

    }

    final LoadingDialog dialog;
    private final int requestId;
}
