/*
 * Turns a tap on a ChoiceDialog row into an ActionEvent with code 4. The event carries the tapped
 * entry followed by the dialog's two extra values.
 */
package com.daltazo.animewatch.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daltazo.animewatch.adapter.ActionEvent;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView adapterview, View view, int pos, long id)
	{
		ListView listview = (ListView)adapterview;
		Object item = listview.getItemAtPosition(pos);
		// The dialog closes before the listener runs, so the listener may open another dialog.
		dialog.dismiss();
		// The listener is called without a null check, so every ChoiceDialog needs a non-null
		// listener.
		dialog.listener.onAction(new ActionEvent(4, new Object[] {
			item, dialog.firstArg, dialog.secondArg
		}));
	}

	ItemClickListener(ChoiceDialog itemclickdialog) {

		dialog = itemclickdialog;

	}

	final ChoiceDialog dialog;
}
