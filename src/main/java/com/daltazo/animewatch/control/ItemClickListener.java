/*
 * Dismisses the dialog, opens the tapped entry's url with an ACTION_VIEW intent, then finishes the
 * host activity.
 */
package com.daltazo.animewatch.control;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daltazo.animewatch.model.AdEntry;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceDialog dialog;
	
	ItemClickListener(ChoiceDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		// Get Item
		ListView listView = (ListView) adapter;
		Object object = listView.getItemAtPosition(position);

		// Dismiss dialog
		dialog.dismiss();
		
		// Activity
		try {
			AdEntry ad = (AdEntry) object;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url));
			dialog.activity.startActivity(intent);
			// Reached only if startActivity succeeds; any exception, such as a failed cast or no
			// app to handle the intent, leaves the activity open.
			dialog.activity.finish();
		} catch (Exception e) {
			
		}
	}

}
