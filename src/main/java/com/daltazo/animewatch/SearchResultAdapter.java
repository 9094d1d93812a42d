/*
 * Renders search result rows for ListSearchActivity from a ShowList, reusing inflated rows through
 * a SearchResultViewHolder kept as the view's tag. Each bind picks a background from the
 * activity's selectedPosition, then fills the title and star from the item, or fills the
 * placeholder text. Theme text colours are applied only when a row is first inflated.
 */
package com.daltazo.animewatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltazo.animewatch.storage.BookmarkManager;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.ShowList;
import com.daltazo.animewatch.ads.Theme;

/**
 * Renders search results. A star marks bookmarked items, and an empty id renders as "No items".
 */
class SearchResultAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	final ListSearchActivity activity;

	public SearchResultAdapter(ListSearchActivity activity, Context context,
			int textViewResourceId, ShowList objects) {
		// ArrayAdapter keeps the given list as its backing store, so add and clear change objects
		// itself.
		super(context, textViewResourceId, objects);
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		SearchResultViewHolder holder;
		// Only a fresh row is inflated and searched for its children; recycled rows get their
		// holder back from the tag, so the layout ids must match what the holder expects.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.search_result_item, null);
			holder = new SearchResultViewHolder(this);
			holder.titleView = (TextView) vi
					.findViewById(R.id.txtMgTitle);
			holder.subtitleView = (TextView) vi.findViewById(R.id.txtChapInfo);
			holder.thumbnailView = (ImageView) vi.findViewById(
					R.id.imgCompleteStatus);
			holder.favoriteIconView = (ImageView) vi.findViewById(
					R.id.favoriteIcon);

			holder.titleView.setTextColor(Theme.getInstance().titleColor);
			holder.subtitleView.setTextColor(Theme.getInstance().subtextColor);

			vi.setTag(holder);
		} else {
			holder = (SearchResultViewHolder) convertView.getTag();
		}

		// The background is set on every bind so a recycled row loses any previous selection
		// gradient.
		if (position == activity.selectedPosition) {
			vi.setBackgroundDrawable(Theme.makeGradient(
					Theme.getInstance().selectedGradient));
		} else {
			// Stripes by parity: positions 0 and 2 get evenRowColor, while 1 and 3 get
			// oddRowColor.
			vi.setBackgroundColor((position % 2) == 0 ? Theme
					.getInstance().evenRowColor : Theme
					.getInstance().oddRowColor);
		}

		MediaItem item = (MediaItem) this.getItem(position);
		// An empty id marks the placeholder row.
		if (!item.id.equals("")) {
			holder.titleView.setText(item.title);
			// Subtitle and thumbnail are cleared even for real results, so a recycled row never
			// keeps stale content there.
			holder.subtitleView.setText("");

			holder.thumbnailView.setImageBitmap(null);

			// The bookmark lookup runs on every bind, so the star follows changes made elsewhere.
			if (BookmarkManager.getInstance().hasBookmark(activity,
					item.id)) {
				holder.favoriteIconView.setImageResource(R.drawable.ic_rating);
			} else {
				holder.favoriteIconView.setImageBitmap(null);
			}
		} else {
			holder.titleView.setText("No items");
			holder.subtitleView.setText("");

			holder.thumbnailView.setImageBitmap(null);
			holder.favoriteIconView.setImageBitmap(null);
		}

		return vi;
	}
}
