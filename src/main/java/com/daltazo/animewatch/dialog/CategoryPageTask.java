/*
 * Background worker that loads one numbered page of a category through the loading dialog's
 * source. It reports the page to the dialog's listener on this thread, tagged with its page
 * number, and then dismisses the dialog. Failures are reported through onErrorMessage under the
 * same request id.
 */
package com.daltazo.animewatch.dialog;

import com.daltazo.animewatch.adapter.MessageListener;
import com.daltazo.animewatch.model2.ShowList;

class CategoryPageTask extends Thread {

    /**
     * Waits 500 ms, then fetches one page with getCategoryPage(category, page).
     */
    CategoryPageTask(LoadingDialog dlg, String url, int page, int id) {
        dialog = dlg;
        category = url;
        this.page = page;
        requestId = id;
    }

    @Override
    public void run() {

        try {
            // An interrupt only cuts the wait short; the fetch still runs.
            Thread.sleep(500L);
        } catch (Exception exception) {
        }
        try {
            ShowList result = dialog.service.getCategoryPage(category, page);
            if (dialog.listener != null) {
                // The payload is [Integer page, ShowList], so page 2 arrives as [2, list].
                dialog.listener.onActionEvent(requestId, new Object[]{Integer.valueOf(page), result});
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            // Some exceptions carry no message, so toString supplies at least the class name.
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
    private final int page;
    private final int requestId;
}
