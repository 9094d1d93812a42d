package com.daltazo.animewatch.dialog;

import com.daltazo.animewatch.adapter.MessageListener;
import com.daltazo.animewatch.model2.ResultList;

/**
 * Worker thread that waits half a second and then fetches one page of shows through getAnimePage.
 * It delivers the page to the loading dialog's listener as [Integer page, ResultList] and
 * dismisses the dialog. Errors go to onErrorMessage.
 */
class CategoryShowsPageTask extends Thread {

    CategoryShowsPageTask(LoadingDialog loadingdialog, String query, int page, int id) {
        this.dialog = loadingdialog;
        this.category = query;
        this.page = page;
        this.requestId = id;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500L);
        } catch (Exception ex) {
        }
        try {
            ResultList result = dialog.service.getAnimePage(category, page);
            if (dialog.listener != null) {
                // If the listener itself throws here, the catch below also reports an error for
                // the same request id.
                dialog.listener.onActionEvent(requestId, new Object[]{Integer.valueOf(page), result});
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            // The listener is read once into a local, so the null check and the call use the same
            // reference even if onStop clears the field in between.
            MessageListener listener = dialog.listener;
            if (listener != null) {
                listener.onErrorMessage(requestId, msg);
            }
            dialog.dismiss();
        }
    }

    final LoadingDialog dialog;
    private final String category;
    private final int page;
    private final int requestId;
}
