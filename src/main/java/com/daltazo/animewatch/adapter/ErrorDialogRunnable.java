/*
 * When run, shows an error dialog with the stored message. BaseActivity posts it to its handler
 * from onErrorMessage.
 */
package com.daltazo.animewatch.adapter;

class ErrorDialogRunnable implements Runnable {
	final BaseActivity owner;
	private final String message;

	ErrorDialogRunnable(BaseActivity owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		this.owner.showErrorDialog(this.message);
	}
}
