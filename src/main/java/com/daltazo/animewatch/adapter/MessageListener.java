package com.daltazo.animewatch.adapter;

/**
 * BaseActivity shows the onErrorMessage text in a dialog and ignores the code.
 */
public abstract interface MessageListener {
	public abstract void onErrorMessage(int paramInt, String paramString);

	public abstract void onActionEvent(int paramInt, Object[] paramArrayOfObject);
}
