/*
 * Shows the String carried by a message with what -1233 as a short toast on the handler's thread.
 * Messages with other codes are ignored.
 */
package com.daltazo.animewatch.adapter;

import android.os.Handler;
import android.os.Message;

class ToastMessageHandler extends Handler {
	final BaseActivity activity;

	ToastMessageHandler(BaseActivity owner) {
		this.activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1233: {
			String message = (String) msg.obj;
			this.activity.showShortToast(message);
		}

			break;
		}
	}
}
