/*
 * Callbacks for reporting either an error message or an action code with arguments.
 */
package com.daltazo.animewatch.adapter;

public interface MessageListener {
	void onErrorMessage(int code, String message);

	void onActionEvent(int code, Object[] args);
}
