/*
 * Worker thread that fetches the latest list from the loading dialog's source and delivers it to
 * the listener along with the site id. The dialog is dismissed on success and on failure; errors
 * are reported through onErrorMessage.
 */
package com.daltazo.animewatch.dialog;

import com.daltazo.animewatch.adapter.MessageListener;
import com.daltazo.animewatch.model2.ShowList;

/**
 * Waits 100 ms, then delivers [ShowList, siteId] from getLatestAnime.
 */
class TopRatedTask extends Thread {

		TopRatedTask(LoadingDialog dlg, int id) {
			dialog = dlg;
			requestId = id;
		}

		@Override
		public void run() {

			try {
				Thread.sleep(100L);
			} catch (Exception ex) {
			}
			try {
				// A null service or a thrown fetch error lands in the catch below.
				ShowList result = dialog.service.getLatestAnime();
				
				if (dialog.listener != null) {
					// siteId is read from the dialog at delivery time.
					dialog.listener.onActionEvent(requestId, new Object[]{result, dialog.siteId});
				}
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
