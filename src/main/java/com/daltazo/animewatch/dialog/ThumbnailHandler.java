/*
 * Runs on the dialog's thread and puts a downloaded bitmap into DetailDialog's thumbnail, then
 * starts the thumbnail's animation through showWithAnimation.
 */
package com.daltazo.animewatch.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ThumbnailHandler extends Handler
{

	ThumbnailHandler(DetailDialog dialog, Context context)
	{
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void handleMessage(Message message)
	{
		Bitmap bitmap = (Bitmap)message.obj;
		dialog.thumbnail.setImageBitmap(bitmap);
		dialog.contentLayout.postInvalidate();
		// The view is hidden and then made visible again by showWithAnimation, with false
		// selecting the slide-out-top animation.
		dialog.thumbnail.setVisibility(View.GONE);
		dialog.showWithAnimation(context, dialog.thumbnail, false);
	}

	final DetailDialog dialog;
	private final Context context;
}
