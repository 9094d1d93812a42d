/*
 * Shows a two-section list, Version and Contact, built from AboutItem rows in a SectionedAdapter,
 * and turns a tap on the Contact row into a feedback email. A tap arrives in onAction with code 1
 * and the tapped AboutItem as its first argument. Only an item whose index equals ACTION_FEEDBACK
 * starts the email.
 */
package com.daltazo.animewatch;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.daltazo.animewatch.adapter.ActionEvent;
import com.daltazo.animewatch.adapter.SectionedAdapter;
import com.daltazo.animewatch.adapter.SimpleListActivity;

public class AboutActivity extends SimpleListActivity {
	private final int ACTION_FEEDBACK = 1;
	private final String FEEDBACK_ADDRESS = "feedback@mail.example";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setTitle("About");
		SectionedAdapter adapter = new SectionedAdapter(this);
		adapter.addSection("Version", new AboutAdapter(this, this, R.layout.about_item,
				new AboutItem[] { new AboutItem(this, -1, "Version 1.0.1", "") }));
		adapter.addSection("Contact", new AboutAdapter(this, this, R.layout.about_item,
				new AboutItem[] { new AboutItem(this, ACTION_FEEDBACK, FEEDBACK_ADDRESS, "Send feedback") }));
		setAdapter(adapter);
	}
	
	private void sendFeedbackEmail(){
		Intent intent=new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {FEEDBACK_ADDRESS});
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[Version 1.0.1] Anime Watcher Feedback");
		
		// The body starts with the device manufacturer, model and Android release, joined by
		// dashes, so each message identifies the sender's device.
		intent.putExtra(android.content.Intent.EXTRA_TEXT,Build.MANUFACTURER+"-"+Build.MODEL+"-"+Build.VERSION.RELEASE + "\n");
		// If no installed app handles ACTION_SEND, startActivity throws ActivityNotFoundException;
		// it is caught and only printed, so the tap has no visible effect.
		try {
			startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}	
	}

	@Override
	public void onAction(ActionEvent evt) {
		switch(evt.getCode()){
		case 1:
			AboutItem item = (AboutItem) evt.getArgs()[0];
			switch (item.index) {
			case ACTION_FEEDBACK:
				sendFeedbackEmail();
				break;
			}				
			break;
		}
	}
}
