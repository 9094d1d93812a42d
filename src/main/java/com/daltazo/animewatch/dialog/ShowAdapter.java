/*
 * List adapter for ChoiceDialog rows. Each row shows the entry's title and an optional icon. Rows
 * are recycled: a new row is inflated and themed only when no old row is offered, and a ViewHolder
 * kept in the row's tag spares later lookups.
 */
package com.daltazo.animewatch.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltazo.animewatch.R;
import com.daltazo.animewatch.ads.Theme;

import java.util.List;

class ShowAdapter extends ArrayAdapter {

	public ShowAdapter(ChoiceDialog dlg, Context context, int id, List items) {
		// The id goes to ArrayAdapter only; getView always inflates R.layout.menu_item itself.
		super(context, id, items);
		dialog = dlg;
		inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder;
		// The Theme colours are applied only to freshly inflated rows and stay on recycled ones.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_item, null);
			holder = new ViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.header_text);
			holder.iconView = (ImageView)convertView.findViewById(R.id.hyperlink_item_check);
			holder.titleView.setTextColor(Theme.getInstance().titleColor);
			convertView.setBackgroundColor(Theme.getInstance().chromeColor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Every item must be an ActionMenuItem, or this cast throws.
		ActionMenuItem actionitem = (ActionMenuItem)getItem(position);
		holder.titleView.setText(actionitem.title);
		int i = actionitem.icon;
		// A negative icon clears the image, so a recycled row does not keep the previous entry's
		// icon.
		if (i >= 0)
			holder.iconView.setImageResource(i);
		else
			holder.iconView.setImageBitmap(null);
		return convertView;
	}

	final ChoiceDialog dialog;
	private LayoutInflater inflater;
}
