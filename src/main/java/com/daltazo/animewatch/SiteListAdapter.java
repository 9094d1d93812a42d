/*
 * Binds Genre entries to site rows, each with a source icon, a title and an action button. The
 * title is the entry's name plus a language suffix chosen by getSortOrder. The icon, and whether
 * the action button shows, come from SourceUtil keyed by getId. Row backgrounds follow the
 * activity's highlightSelection flag and selectedPosition.
 */
package com.daltazo.animewatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltazo.animewatch.ads.Theme;
import com.daltazo.animewatch.model2.Genre;
import com.daltazo.animewatch.source.SourceUtil;

import java.util.List;

class SiteListAdapter extends ArrayAdapter {
    final ListSiteActivity activity;
    private LayoutInflater inflater;

    public SiteListAdapter(final ListSiteActivity activity, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);

        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        SiteViewHolder viewHolder = null;

        if (rowView == null) {
            rowView = this.inflater.inflate(R.layout.site_list_item, null);
            viewHolder = new SiteViewHolder(this);
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.listitemtext);
            viewHolder.iconView = (ImageView) rowView.findViewById(R.id.listitemicon);
            viewHolder.titleView.setTextColor(Theme.getInstance().titleColor);
            viewHolder.actionButton = (ImageView) rowView.findViewById(R.id.moreButton);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (SiteViewHolder) rowView.getTag();
        }

        // With highlightSelection off no background is set, so a reused row keeps the one it had.
        if (activity.highlightSelection) {
            if (position == activity.selectedPosition) {
                rowView.setBackgroundDrawable(Theme.makeGradient(Theme.getInstance().selectedGradient));
            } else {
                if (position % 2 == 0) {
                    rowView.setBackgroundColor(Theme.getInstance().evenRowColor);
                } else {
                    rowView.setBackgroundColor(Theme.getInstance().oddRowColor);
                }
            }
        }

        Genre entry = (Genre) this.getItem(position);
        String title = entry.getName();
        // Sort orders 2 to 6 each append a fixed suffix in parentheses. Example: order 4 gives
        // "Name (Deutsch)", while order 1 or 7 leaves the name as it is.
        if (entry.getSortOrder() == 2) {
            title += " (Fran√ßais)";
        } else if (entry.getSortOrder() == 3) {
            title += " (Espa\u221a\u00b1ol)";
        } else if (entry.getSortOrder() == 4) {
            title += " (Deutsch)";
        } else if (entry.getSortOrder() == 5) {
            title += " (Italiano)";
        } else if (entry.getSortOrder() == 6) {
            title += " (Russian)";
        }

        // Both branches set the listener and the visibility, since a reused row may still carry
        // the previous entry's button state.
        if (SourceUtil.isFeatured(entry.getId())) {
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            // A new listener per bind captures this row's entry, so a click acts on the current
            // item rather than an earlier one.
            viewHolder.actionButton.setOnClickListener(new SiteLinkClickListener(this, entry));
        } else {
            viewHolder.actionButton.setOnClickListener(null);
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            viewHolder.actionButton.setVisibility(View.INVISIBLE);
        }

        viewHolder.titleView.setText(title);
        viewHolder.iconView.setImageResource(SourceUtil.getIconRes(entry.getId()));

        return (rowView);
    }
}
