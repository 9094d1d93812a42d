/*
 * Background thread that waits half a second, runs a keyword search on the loading dialog's
 * source, and passes the resulting Catalog to the dialog's listener as a one-element array. The
 * dialog is then dismissed. Any exception goes to onErrorMessage instead, and the dialog is
 * dismissed on that path too.
 */
package com.daltazo.animewatch.dialog;

import com.daltazo.animewatch.adapter.MessageListener;
import com.daltazo.animewatch.model2.Catalog;

class CatalogTask extends Thread {

    CatalogTask(LoadingDialog dlg, String url, int id) {
        dialog = dlg;
        keyword = url;
        requestId = id;
    }

    @Override
    public void run() {

        try {
            Thread.sleep(500L);
        } catch (Exception ignore) {
        }
        try {
            Catalog result = dialog.service.search(keyword);
            // The keyword travels with the Catalog through getData. A null result throws at this
            // call and takes the error path.
            result.setData(keyword);
            if (dialog.listener != null) {
                // The listener runs on this worker thread, not on the UI thread.
                dialog.listener.onActionEvent(requestId, new Object[]{result});
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            MessageListener listener = dialog.listener;
            if (listener != null) {
                listener.onErrorMessage(requestId, msg);
            }
            dialog.dismiss();
        }

    }

    final LoadingDialog dialog;
    private final String keyword;
    private final int requestId;
}
