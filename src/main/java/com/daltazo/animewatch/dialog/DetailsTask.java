/*
 * Worker thread that fetches one item's details by id after a half-second pause. It overwrites the
 * fetched title with the one the caller supplied and delivers the MediaItem to the loading
 * dialog's listener. Failures, including a null result, end in onErrorMessage, and the dialog is
 * dismissed either way.
 */
package com.daltazo.animewatch.dialog;

import com.daltazo.animewatch.adapter.MessageListener;
import com.daltazo.animewatch.model2.MediaItem;

class DetailsTask extends Thread {

    /**
     * id is the url given to loadDetails.
     */
    DetailsTask(LoadingDialog dlg, String id, String title, int requestId) {
        dialog = dlg;
        this.id = id;
        this.title = title;
        this.requestId = requestId;
    }

    @Override
    public void run() {

        try {
            Thread.sleep(500L);
        } catch (Exception ignore) {
        }
        try {
            MediaItem result = dialog.service.getAnimeDetails(id);
            // The caller's title replaces whatever the source parsed; a null result throws here
            // and takes the error path.
            result.title = title;

            if (dialog.listener != null) {
                // The payload is a one-element array holding the MediaItem.
                dialog.listener.onActionEvent(requestId, new Object[]{result});
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            // The message falls back to toString when getMessage is null.
            String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            MessageListener listener = dialog.listener;
            if (listener != null) {
                listener.onErrorMessage(requestId, msg);
            }
            dialog.dismiss();
        }
    }

    final LoadingDialog dialog;
    private final String id;
    private final String title;
    private final int requestId;
}
