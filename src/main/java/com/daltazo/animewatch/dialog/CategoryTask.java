/*
 * Worker thread that fetches a whole category Catalog from the loading dialog's source. It stamps
 * the Catalog with the category it was fetched with and returns it together with a display name.
 * Any failure is reported through onErrorMessage.
 */
package com.daltazo.animewatch.dialog;

import com.daltazo.animewatch.adapter.MessageListener;
import com.daltazo.animewatch.model2.Catalog;

class CategoryTask extends Thread {

    CategoryTask(LoadingDialog dlg, String url, int id, String category) {
        dialog = dlg;
        // The url argument is what gets fetched; the category argument is only a label kept as
        // categoryName.
        this.category = url;
        requestId = id;
        categoryName = category;
    }

    @Override
    public void run() {

        try {
            Thread.sleep(500L);
        } catch (Exception exception) {
        }
        try {
            Catalog catalog = dialog.service.getCategory(category);
            // The fetched category value is attached to the Catalog and can be read back with
            // getData.
            catalog.setData(category);
            if (dialog.listener != null) {
                // The payload is [Catalog, categoryName]; categoryName may be null or empty and is
                // passed through unchanged.
                dialog.listener.onActionEvent(requestId, new Object[]{catalog, categoryName});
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
    private final String category;
    private final int requestId;
    private final String categoryName;
}
