/*
 * Carries an integer action code and its argument array from the list and menu listeners to an
 * ActionListener.
 */
package com.daltazo.animewatch.adapter;

public class ActionEvent {
	private int code;
	private Object[] args;

	public ActionEvent(int eventCode, Object[] parameters) {
		this.code = eventCode;
		this.args = parameters;
	}

	public int getCode() {
		return this.code;
	}

	public Object[] getArgs() {
		return this.args;
	}
}
