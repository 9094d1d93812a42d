package com.daltazo.animewatch.model;

import java.io.Serializable;

/**
 * Serializable bean of strings and ints. Setters store values as given, with no checks. Unset ints
 * stay 0 and unset strings stay null.
 */
public class MediaItem implements Serializable {

	// Variables
	private String name;
	private String path;
	private String url;
	private String label;
	private int position;
	private int size;
	private int type;
	private int count;
	private int level;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCount() {
		return count;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getPath() {
		return path;
	}

	public int getLevel() {
		return level;
	}

	public int getPosition() {
		return position;
	}

	public String getLabel() {
		return label;
	}

}
