/*
 * Callback that receives each ActionEvent raised by the list screens and menus.
 */
package com.daltazo.animewatch.adapter;

public interface ActionListener {
	void onAction(ActionEvent event);
}
