/*
 * Shows each StreamSource of a SeasonList as a one-line row labelled with its name field. A row is
 * inflated once and its TextView is cached in a CatalogViewHolder set as the tag. Backgrounds
 * depend on the activity's highlightSelection flag and selectedPosition, read on every bind, and
 * on colours from the Theme singleton.
 */
package com.daltazo.animewatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltazo.animewatch.ads.Theme;
import com.daltazo.animewatch.model2.SeasonList;
import com.daltazo.animewatch.model2.StreamSource;

class CatalogAdapter extends ArrayAdapter {
    final ListCatalogActivity activity;
    private LayoutInflater inflater;

    /**
     * The SeasonList goes to the untyped ArrayAdapter constructor, so getItem(position) returns
     * its elements; the warning comes from the raw adapter type.
     */
    @SuppressWarnings("unchecked")
    public CatalogAdapter(final ListCatalogActivity activity,
                          Context context, int textViewResourceId, SeasonList objects) {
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
        CatalogViewHolder viewHolder;

        if (rowView == null) {
            rowView = this.inflater.inflate(R.layout.catalog_list_item, null);
            viewHolder = new CatalogViewHolder(this);
            viewHolder.titleView = (TextView) rowView
                    .findViewById(R.id.catalogtext);
            viewHolder.titleView.setTextColor(Theme.getInstance().titleColor);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (CatalogViewHolder) convertView.getTag();
        }

        // When highlightSelection is false no background is set here, so a row keeps whatever
        // background it already has.
        if (activity.highlightSelection) {
            if (position == activity.selectedPosition) {
                // The selected row gets a gradient built anew from selectedGradient on each bind.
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

        // The cast assumes every element of the list is a StreamSource.
        StreamSource entry = (StreamSource) this.getItem(position);
        viewHolder.titleView.setText(entry.name);

        return (rowView);
    }
}
