/*
 * Row of equally weighted buttons built from ToolbarItem entries. Items are collected with
 * addItem, then addButtons creates one button per item and tags it with the item's id. Taps go
 * through ToolbarClickListener to the listener set with setListener.
 */
package com.daltazo.animewatch.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltazo.animewatch.adapter.ActionListener;

import java.util.ArrayList;
import java.util.List;

public class Toolbar extends LinearLayout {

	// Variables
	private Context context;
	private List items;
	/**
	 * Package-visible so that ToolbarClickListener can read it at click time; it may be null.
	 */
	ActionListener listener;

	public Toolbar(Context context) {
		super(context);
		this.items = new ArrayList();
		this.context = context;
	}

	// Constructor
	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.items = new ArrayList();
		this.context = context;
	}

	/**
	 * Adds an item; its button is created by the next addButtons call.
	 */
	public void addItem(ToolbarItem item) {
		this.items.add(item);
	}

	public void addButtons() {
		// Each call creates buttons for every item in the list, not only for those added since the
		// last call.
		for (Object object : items) {
			ToolbarItem item = (ToolbarItem) object;
			Button button = new Button(this.context);
			button.setText(item.getTitle());
			button.setTag(item.getId());
			button.setFocusable(false);
			button.setFocusableInTouchMode(false);

			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.weight = 1;

			button.setOnClickListener(new ToolbarClickListener(this));
			this.addView(button, params);
		}
	}

	public int getNumberButton() {
		return this.items.size();
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

}
