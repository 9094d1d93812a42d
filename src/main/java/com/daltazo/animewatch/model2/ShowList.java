/*
 * A raw ArrayList used as a list of shows.
 */
package com.daltazo.animewatch.model2;

import java.util.ArrayList;

public class ShowList extends ArrayList {
	public ShowList() {
	}
}
