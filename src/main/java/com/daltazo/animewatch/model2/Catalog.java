package com.daltazo.animewatch.model2;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds page lists keyed by integer position, plus the page count, the site id and one data value
 * of any type.
 */
public class Catalog implements Serializable {
	private int totalPages;
	private int siteId;
	private HashMap items;
	private Object data;

	public Catalog() {
		this.items = new HashMap();
	}

	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * Negative positions return null without a lookup, and so does an absent key.
	 */
	public ShowList getItem(int pos) {
		if (pos < 0)
			return null;
		else
			return (ShowList) items.get(pos);
	}

	public void putItem(int index, ShowList list) {
		items.put(index, list);
	}

	public void setData(Object obj) {
		data = obj;
	}

	public Object getData() {
		return data;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
}
