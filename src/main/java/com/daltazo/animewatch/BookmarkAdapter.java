package com.daltazo.animewatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltazo.animewatch.source.SourceUtil;
import com.daltazo.animewatch.model.MediaItem;
import com.daltazo.animewatch.ads.Theme;

import java.util.List;

/**
 * Renders bookmark rows for ListFavoriteActivity. A bookmark with a null URL renders as the "No
 * bookmarks" row.
 */
class BookmarkAdapter extends ArrayAdapter {
	final ListFavoriteActivity activity;
	private LayoutInflater inflater;

	private Theme theme = Theme.getInstance();

	public BookmarkAdapter(ListFavoriteActivity activity, Context context,
			int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Linear scan on getId(). When nothing matches it returns getCount(), so callers must check
	 * the result against the count.
	 */
	public int findPositionById(long id) {
		int size = this.getCount();
		int pos = 0;
		for (; pos < size; pos++) {
			MediaItem item = (MediaItem)this.getItem(pos);
			if (item.getId() == id) {
				break;
			}
		}
		return pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		BookmarkViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.bookmark_item, null);
			holder = new BookmarkViewHolder(this);
			holder.titleView = (TextView) vi
					.findViewById(R.id.txtBmMangaTitle);
			holder.titleView.setTextColor(theme.titleColor);

			holder.subtitleView = (TextView) vi.findViewById(R.id.txtBmDetail);
			holder.subtitleView.setTextColor(theme.subtextColor);

			holder.thumbnailView = (ImageView) vi.findViewById(
					R.id.imgSite);
			
			holder.statusIconView = (ImageView) vi.findViewById(
					R.id.imgCompleteStatus);
			holder.actionIconView = (ImageView) vi.findViewById(
					R.id.actionIcon);

			// Rows alternate between two colours by even or odd position.
			vi.setBackgroundColor((position % 2) == 0 ? Theme
					.getInstance().evenRowColor : Theme
					.getInstance().oddRowColor);

			vi.setTag(holder);
		} else {
			holder = (BookmarkViewHolder) convertView.getTag();
		}

		// A selected row gets the gradient, and other rows are re-striped because a recycled view
		// may still carry it or the other stripe.
		if (activity.highlightSelection && position == activity.selectedPosition) {
			vi.setBackgroundDrawable(Theme.makeGradient(
					theme.selectedGradient));
		} else {
			vi.setBackgroundColor((position % 2) == 0 ? theme.evenRowColor
					: theme.oddRowColor);
		}

		MediaItem item = (MediaItem) this.getItem(position);
		if (item.getUrl() != null) {
			String title = item.getName();
			int episodeIndex = item.getEpisodeIndex();
			int totalEpisodes = item.getTotalEpisodes();
			holder.titleView.setText(title);
			
			String subtitle = "";
			// The subtitle appears only when the episode index is zero or more. The page is one-based,
			// so episode page 2 shows "Page 3".
			if (totalEpisodes > 0 && episodeIndex >= 0) {
				subtitle = String.format("Episode %s - Page %d",
						item.getEpisodeTitle(), item.getEpisodePage() + 1);
			} else if (episodeIndex >= 0) {
				subtitle = String.format("Episode %s - Page %d",
						item.getEpisodeTitle(), item.getEpisodePage() + 1);
			} 
			holder.subtitleView.setText(subtitle);
			// The thumbnail comes from the site id through SourceUtil.getIconRes.
			holder.thumbnailView.setImageResource(SourceUtil
					.getIconRes(item.getSiteId()));

			// Icons are cleared on every bind so a recycled view shows none.
			holder.statusIconView.setImageBitmap(null);
			holder.actionIconView.setImageBitmap(null);
		} else {
			holder.titleView.setText("No bookmarks");
			holder.subtitleView.setText("");

			holder.thumbnailView.setImageBitmap(null);

			holder.statusIconView.setImageBitmap(null);
			holder.actionIconView.setImageBitmap(null);
		}
		
		return vi;
	}
}
