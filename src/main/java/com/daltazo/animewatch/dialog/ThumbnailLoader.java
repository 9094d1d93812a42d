/*
 * Background thread that downloads one image, scales it down to thumbSize width if it is wider,
 * and posts it to the dialog's handler.
 */
package com.daltazo.animewatch.dialog;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Message;

import com.daltazo.animewatch.ads.HttpHelper;

class ThumbnailLoader extends Thread
{

	ThumbnailLoader(DetailDialog dialog, String url)
	{
		super();
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void run()
	{
		// Any failure is swallowed, so the thumbnail simply stays empty.
		try
		{
			Bitmap bm = HttpHelper.downloadBitmap(url, null);
			// A null download sends nothing.
			if(bm != null)
			{
				// scale down to the thumbnail width
				if(bm.getWidth() > dialog.thumbSize)
				{
					// Width and height scale by the same factor; a 360×500 image gives sx 0.5 and
					// becomes 180×250.
					float sx = (float) dialog.thumbSize / bm.getWidth();
				Matrix matrix = new Matrix();
				matrix.postScale(sx, sx);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
				}
				Message message = new Message();
				message.obj = bm;
				dialog.handler.sendMessage(message);
			}
		}
		catch(Exception exception) { }
	}

	private final String url;
	final DetailDialog dialog;
}
