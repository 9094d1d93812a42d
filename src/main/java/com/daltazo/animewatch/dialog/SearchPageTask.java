/*
 * Worker thread that loads one page of search results from the loading dialog's source. It
 * delivers the page to the listener together with its page number, then dismisses the dialog.
 * Errors are reported by message through onErrorMessage.
 */
package com.daltazo.animewatch.dialog;

import com.daltazo.animewatch.adapter.MessageListener;
import com.daltazo.animewatch.model2.ShowList;

class SearchPageTask extends Thread {

    /**
     * Waits 500 ms, then fetches getSearchPage(query, page).
     */
    SearchPageTask(LoadingDialog dlg, String url, int page, int id) {
        dialog = dlg;
        query = url;
        this.page = page;
        requestId = id;
    }

    @Override
    public void run() {

        try {
            // Interruption is ignored and the fetch proceeds.
            Thread.sleep(500L);
        } catch (Exception ex) {
        }
        try {
            ShowList result = dialog.service.getSearchPage(query, page);

            if (dialog.listener != null) {
                // The payload is [Integer page, ShowList]; for page 3 it is [3, list].
                dialog.listener.onActionEvent(requestId, new Object[]{Integer.valueOf(page), result});
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            // toString is used when the exception has no message.
            String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            MessageListener listener = dialog.listener;
            if(listener != null)
                listener.onErrorMessage(requestId, msg);
            dialog.dismiss();
        }

    }

    final LoadingDialog dialog;
    private final String query;
    private final int page;
    private final int requestId;
}
