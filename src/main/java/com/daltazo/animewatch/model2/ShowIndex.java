package com.daltazo.animewatch.model2;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds ResultList pages keyed by integer position, plus the page count, the site id and one data
 * value.
 */
public class ShowIndex implements Serializable {
	private int totalPages;
	private int siteId;
	private HashMap items;
	private Object data;

	public ShowIndex() {
		this.items = new HashMap();
	}

	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * Negative positions return null, as do keys never stored.
	 */
	public ResultList getItem(int pos) {
		if (pos < 0)
			return null;
		else
			return (ResultList) items.get(pos);
	}

	public void putItem(int index, ResultList list) {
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

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
}
