/*
 * Merges several child adapters into one list and puts a header row before each child's rows.
 * addSection appends a Section in call order. Every position-based method walks the sections in
 * that order, subtracting each section's size (its row count plus one for the header) until the
 * position falls inside one. View types are remapped so that 0 is the header and each child's
 * types follow the blocks of earlier sections.
 */
package com.daltazo.animewatch.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltazo.animewatch.R;
import com.daltazo.animewatch.ads.Theme;

import java.util.ArrayList;
import java.util.List;

public class SectionedAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Shared by all instances; item types start at 1, so they never collide with the header type.
	 */
	private static int headerType = 0;
	private List<Section> sections = new ArrayList<Section>();

	public SectionedAdapter(Activity activity) {
		inflater = activity.getLayoutInflater();
	}

	protected View createHeaderView(String title, int sectionPos, View convertView, ViewGroup parent)
	{
		View result = null;
		if (convertView != null)
			result = convertView;
		else
			result = inflater.inflate(R.layout.group_headline_item, null);

		LinearLayout panel = (LinearLayout) result
				.findViewById(R.id.group_panel);
		panel.setBackgroundDrawable(Theme.makeGradient(Theme.getInstance().focusGradient));

		TextView label = (TextView) result.findViewById(R.id.group_title);
		label.setText(title);
		label.setTextColor(Theme.getInstance().sectionTitleColor);
		return result;
	}

	public void addSection(String title, Adapter adapter) {
		sections.add(new Section(this, title, adapter));
	}

	public int getCount() {
		int total = 0;
		for (Section section : sections)
			total += section.adapter.getCount() + 1;
		return total;
	}

	public Object getItem(int position) {
		for (Section section : sections) {
			if (position == 0)
				return section;
			// Example: a section with 3 rows has size 4, so positions 1 to 3 map to child rows 0
			// to 2, and position 4 moves on to the next section's header.
			int size = section.adapter.getCount() + 1;
			if (position < size)
				return section.adapter.getItem(position - 1);
			position -= size;
		}
		return null;
	}
	
	public long getItemId(int position) {
		return position;
	}


	public int getItemViewType(int position) {
		int typeOffset = 1;
		for (Section section : sections) {
			if (position == 0)
				return headerType;
			int size = section.adapter.getCount() + 1;
			// Example: if the first section has 2 types, the offset becomes 1 + 2 = 3, so the
			// second section's type 0 is reported as 3.
			if (position < size)
				return typeOffset + section.adapter.getItemViewType(position-1);
			position -= size;
			typeOffset += section.adapter.getViewTypeCount();
		}
		return -1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionNum = 0;
		for (Section section : sections) {
			if (position == 0) {
				return createHeaderView(section.title, sectionNum, convertView, parent);
			}

			int adapterSize = section.adapter.getCount() + 1;
			if (position < adapterSize)
				return section.adapter.getView(position - 1, convertView, parent);

			position -= adapterSize;
			sectionNum++;
		}
		return null;
	}

	/**
	 * One header type plus every child's type count; this must match the offsets built in
	 * getItemViewType.
	 */
	public int getViewTypeCount() {
		int typeCount = 1;
		for (Section section : sections) {
			typeCount += section.adapter.getViewTypeCount();
		}
		return typeCount;
	}

	public boolean isEnabled(int position) {
		return getItemViewType(position) != headerType;
	}

}
