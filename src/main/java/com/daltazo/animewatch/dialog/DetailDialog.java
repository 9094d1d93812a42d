/*
 * Pop-up that shows one media item's title, genres, description and thumbnail. The constructor
 * builds the content area in code below the layout's header and footer. showDetails fills the text
 * at once and starts a ThumbnailLoader thread for the image. That thread posts the scaled bitmap
 * to ThumbnailHandler, which runs on the thread that built the dialog, puts the image into the
 * thumbnail view and runs showWithAnimation on it. The dialog must therefore be constructed on a
 * thread with a Looper, or creating the handler fails.
 */
package com.daltazo.animewatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltazo.animewatch.R;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.ads.HttpHelper;
import com.daltazo.animewatch.ads.Theme;

public class DetailDialog
	extends Dialog
	implements android.view.View.OnClickListener
{

	/**
	 * The width ThumbnailLoader scales bitmaps down to.
	 */
	final int thumbSize = 180;
	private TextView titleView;
	private TextView genresView;
	private LinearLayout genreViewBox;
	private TextView genresLabel;
    private TextView descriptionLabel;
	private TextView ratingView;
	private TextView descriptionView;
	private int siteId;
	private Button closeButton;
	private LinearLayout headerLayout;
	private LinearLayout footerLayout;
	/**
	 * These three are package-private so ThumbnailLoader and ThumbnailHandler can reach them.
	 */
	LinearLayout contentLayout;
	ImageView thumbnail;
	Handler handler;



	public DetailDialog(Context context, int siteId)
	{
		super(context);
		// The feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_details);
		this.siteId = siteId;
		titleView = (TextView)findViewById(R.id.header_text);
		headerLayout = (LinearLayout)findViewById(R.id.layout_header);
		footerLayout = (LinearLayout)findViewById(R.id.diag_footer);
        contentLayout = (LinearLayout)findViewById(R.id.diag_content);
		genresLabel = new TextView(context);
		descriptionView = new TextView(context);
        descriptionLabel = new TextView(context);
		genresView = new TextView(context);
		thumbnail = new ImageView(context);
        // The thumbnail wraps its bitmap and sits centred 3 px below the header.
        final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        lp2.topMargin = 3;
		thumbnail.setLayoutParams(lp2);
        // With MATRIX scaling and no matrix set, the bitmap is drawn at its own size from the
        // top-left corner.
        thumbnail.setScaleType(ImageView.ScaleType.MATRIX);
		Theme theme = Theme.getInstance();
		genresLabel.setText("Genres:");
		genresLabel.setTextColor(theme.linkColor);
        descriptionLabel.setText("Description:");
        descriptionLabel.setTextColor(theme.linkColor);
		descriptionView.setTextColor(theme.highlightTextColor);
		genresView.setTextColor(theme.highlightTextColor);
		// lp gives the labels a 10 px left margin, and lp1 indents the values 15 px beneath them.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(10, 5, 5, 0);
        final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.setMargins(15, 0, 5, 0);
		// The order of these calls sets the order on screen: image, genres label, genres,
		// description label, description.
		contentLayout.addView(thumbnail);
        contentLayout.addView(genresLabel, lp);
        contentLayout.addView(genresView, lp1);
        contentLayout.addView(descriptionLabel, lp);
        contentLayout.addView(descriptionView, lp1);
		closeButton = (Button)findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		// The Handler binds to the Looper of the thread running this constructor, and that thread
		// later applies the bitmap.
		handler = new ThumbnailHandler(this, context);
		headerLayout.setBackgroundDrawable(Theme.makeGradient(theme.toolbarGradient));
		footerLayout.setBackgroundDrawable(Theme.makeGradient(theme.pressedGradient));
		contentLayout.setBackgroundColor(theme.chromeColor);
		titleView.setTextColor(theme.dialogTitleColor);
	}

	/**
	 * true selects the slide-in animation, and false selects anim_slide_out_top. The view is made
	 * visible either way once the animation starts.
	 */
	protected void showWithAnimation(Context context, View view, boolean isFadeIn)
	{
		// animation resource ids
		int animId = isFadeIn ? R.anim.anim_slide_in : R.anim.anim_slide_out_top;
		Animation an = AnimationUtils.loadAnimation(context, animId);
		view.startAnimation(an);
		view.setVisibility(View.VISIBLE);
	}

	public void showDetails(MediaItem item)
	{
		titleView.setText(item.title);
		String genres = item.genres;
		// Empty or missing genres and description are shown as a single space.
		genresView.setText(HttpHelper.isEmpty(genres) ? " " : genres);
		descriptionView.setText(HttpHelper.isEmpty(item.description) ? " " : item.description);
		String thumbUrl = item.imageUrl;
		// An empty imageUrl, which MediaItem starts with, means no thumbnail is fetched.
		if(thumbUrl != null && !thumbUrl.equals(""))
		{
			// Each call starts its own thread, so two quick calls race and the bitmap handled last
			// stays.
			ThumbnailLoader loader = new ThumbnailLoader(this, thumbUrl);
			loader.start();
		}
	}

	@Override
	public void onClick(View view)
	{
		if(view == closeButton)
		{
			dismiss();
		}
	}

}
