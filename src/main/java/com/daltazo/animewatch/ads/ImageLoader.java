/*
 * Each display call downloads the url on a new background thread through HttpHelper, then posts
 * the result to the main looper for the view update. The caller must set the view's tag to that
 * same url before calling, otherwise the check fails and no image is ever set.
 */
package com.daltazo.animewatch.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Loads images off the UI thread. A row may be recycled while its image loads, so the bitmap is
 * set only if the view's tag still holds that url.
 */
public class ImageLoader {
	private final Handler uiHandler;

	public ImageLoader(Context context) {
		uiHandler = new Handler(context.getMainLooper());
	}

	public void display(final String url, final ImageView imageView) {
		new Thread() {
			@Override
			public void run() {
				try {
					// A null bitmap leaves the view unchanged; any exception is only printed and
					// the view also stays as it was.
					final Bitmap bitmap = HttpHelper.downloadBitmap(url, null);
					// Only the view update is posted to the main thread, where views must be
					// touched; the download itself stays on the worker.
					uiHandler.post(new Runnable() {
						public void run() {
							if (bitmap != null && url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
