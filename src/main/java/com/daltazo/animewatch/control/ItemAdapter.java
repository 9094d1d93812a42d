/*
 * Renders each AdEntry in the choice dialog as a row with a title, a description and an icon. Each
 * row is inflated once, and its child views are cached in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups. The icon is requested through the dialog's ImageLoader.
 */
package com.daltazo.animewatch.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltazo.animewatch.R;
import com.daltazo.animewatch.model.AdEntry;

import java.util.List;

class ItemAdapter extends ArrayAdapter {

	final ChoiceDialog dialog;
	
	private LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
			android.content.Context.LAYOUT_INFLATER_SERVICE);

	public ItemAdapter(ChoiceDialog dialog, Context context, int resource,
			List objects) {
		super(context, resource, objects);
		this.dialog = dialog;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Item
		View layout = convertView;
		// The list must hold AdEntry objects; any other element fails this cast.
		AdEntry ad = (AdEntry) getItem(position);

		// View holder
		ViewHolder viewHolder = null;
		if (layout == null) {
			layout = inflater.inflate(R.layout.choice_dialog_item, null);

			// Holder
			viewHolder = new ViewHolder(this);

			// Views
			viewHolder.titleView = (TextView) layout
					.findViewById(R.id.choice_dialog_title);
			viewHolder.descView = (TextView) layout
					.findViewById(R.id.choice_dialog_item_desc);
			viewHolder.iconView = (ImageView) layout
					.findViewById(R.id.choice_dialog_item_icon);

			layout.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) layout.getTag();
		}

		if (ad != null) {
			viewHolder.titleView.setText(ad.title);
			viewHolder.descView.setText(ad.description);
			// Tags the icon with its URL and resets it to the placeholder before the image is
			// requested, so a recycled row does not keep showing the previous entry's icon.
			viewHolder.iconView.setTag(ad.iconUrl);
			viewHolder.iconView.setImageResource(R.drawable.choice_icon);
			this.dialog.helper.display(ad.iconUrl, viewHolder.iconView);
		}

		return layout;
	}

}
