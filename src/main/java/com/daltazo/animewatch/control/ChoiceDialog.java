/*
 * Shows a dialog with no title bar that lists entries through ItemAdapter, while ItemClickListener
 * handles row taps. The adapter and the listener read this dialog's activity and helper fields, so
 * both fields must be set before the list is wired up, as the constructor does. Closing the dialog
 * with its button also ends the host activity, either through finishApp or through finish.
 */
package com.daltazo.animewatch.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daltazo.animewatch.HomeActivity;
import com.daltazo.animewatch.R;
import com.daltazo.animewatch.ads.ImageLoader;

import java.util.List;

public class ChoiceDialog extends Dialog implements View.OnClickListener {

    // Variables
    final Activity activity;
    private TextView titleView;
    private Button closeButton;
    private ListView listView;

    ImageLoader helper;

    public ChoiceDialog(Context context, String title, List entries) {
        super(context);
        // The context must be an Activity; any other context fails this cast.
        this.activity = ((Activity) context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.choice_dialog_layout);
        this.helper = new ImageLoader(context);

        // Views
        this.titleView = (TextView) this.findViewById(R.id.choice_dialog_title);
        this.titleView.setText(title);
        this.closeButton = (Button) this.findViewById(R.id.choice_dialog_close_button);
        this.closeButton.setOnClickListener(this);
        this.listView = (ListView) this.findViewById(R.id.choice_dialog_list);
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        this.listView.setAdapter(new ItemAdapter(this, this.getContext(), R.layout.choice_dialog_item, entries));
        this.listView.setDividerHeight(1);
    }

    public void onClick(View view) {
        if (view == this.closeButton) {
            this.dismiss();
            // On the home screen, finishApp is called instead of a plain finish.
            if(this.activity instanceof HomeActivity)
            {
            	HomeActivity home = (HomeActivity)this.activity;
            	home.finishApp();
            }
            else
            {
            	// Activity
                this.activity.finish();
            }
        }
    }
}
