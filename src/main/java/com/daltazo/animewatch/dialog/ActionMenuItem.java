/*
 * Plain holder for one menu row; the constructor leaves data null, so it holds a value only once a
 * caller assigns one.
 */
package com.daltazo.animewatch.dialog;

/**
 * One row of a menu: its action id, its title, its icon and a value the action carries.
 */
public class ActionMenuItem {
	public int id;
	public String title;
	public int icon;
	public Object data;

	public ActionMenuItem(int id, String title, int icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}
}
