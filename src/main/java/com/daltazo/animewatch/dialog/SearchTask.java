/*
 * Worker thread that, after a half-second pause, asks the loading dialog's source for the video
 * links of one item. It hands the list to the listener or reports the error, and dismisses the
 * dialog in both cases.
 */
package com.daltazo.animewatch.dialog;

import com.daltazo.animewatch.adapter.MessageListener;
import java.util.List;

class SearchTask extends Thread {

    SearchTask(LoadingDialog loadingdialog, String query, int id) {
        this.dialog = loadingdialog;
        this.query = query;
        this.requestId = id;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500L);
        } catch (Exception exception) {
        }
        try {
            // The query here is the url passed to loadVideoLinks.
            List links = dialog.service.getVideoLinks(query);
            if (dialog.listener != null) {
                // The payload is a one-element array holding the raw List, which may be empty.
                dialog.listener.onActionEvent(requestId, new Object[]{links});
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            MessageListener listener = dialog.listener;
            if(listener != null) {
                listener.onErrorMessage(requestId, msg);
            }
            dialog.dismiss();
        }
    }

    final LoadingDialog dialog;
    private final String query;
    private final int requestId;
}
