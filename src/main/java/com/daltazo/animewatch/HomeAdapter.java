/*
 * Binds ActionMenuItem entries to home menu rows that show an icon and a title. Both views are
 * cached in a HomeViewHolder set as the row's tag. Colours come from the Theme singleton, and
 * backgrounds follow the activity's highlightSelection flag and selectedPosition.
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
import com.daltazo.animewatch.dialog.ActionMenuItem;

import java.util.List;

class HomeAdapter extends ArrayAdapter {
    final HomeActivity activity;
    private LayoutInflater inflater;

    public HomeAdapter(HomeActivity activity, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);

        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        HomeViewHolder viewHolder;

        if (rowView == null) {
            rowView = this.inflater.inflate(R.layout.home_item, null);
            viewHolder = new HomeViewHolder(this);
            viewHolder.titleView = (TextView) rowView
                    .findViewById(R.id.listitemtext);
            viewHolder.iconView = (ImageView) rowView
                    .findViewById(R.id.itemicon);
            // Text colour is fixed at inflation; only text, icon and background change per bind.
            viewHolder.titleView.setTextColor(Theme.getInstance().titleColor);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (HomeViewHolder) rowView.getTag();
        }

        // With highlightSelection off the background is not set here, so a reused row keeps its
        // previous one.
        if (activity.highlightSelection) {
            if (position == activity.selectedPosition) {
                rowView.setBackgroundDrawable(Theme.makeGradient(Theme
                        .getInstance().selectedGradient));
            } else {
                // Rows 0, 2, 4 use evenRowColor and rows 1, 3, 5 use oddRowColor, unless the
                // row is selected.
                if (position % 2 == 0) {
                    rowView.setBackgroundColor(Theme.getInstance().evenRowColor);
                } else {
                    rowView.setBackgroundColor(Theme.getInstance().oddRowColor);
                }
            }
        }

        // The cast assumes the list holds only ActionMenuItem objects.
        ActionMenuItem entry = (ActionMenuItem) this.getItem(position);
        String title = entry.title;

        viewHolder.titleView.setText(title);
        // entry.icon is used as a drawable resource id.
        viewHolder.iconView.setImageResource(entry.icon);

        return (rowView);
    }
}
