package com.daltazo.animewatch.model2;

import java.util.ArrayList;

/**
 * A raw ArrayList used as one page of results.
 */
public class ResultList extends ArrayList {
	public ResultList() {
	}
}
