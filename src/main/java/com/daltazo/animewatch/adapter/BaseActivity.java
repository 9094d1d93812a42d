/*
 * Base screen that gives subclasses menu building, animated showing and hiding of views, toasts
 * and error dialogs. Menu selections are routed into onAction as events with code 0. Errors
 * reported through onErrorMessage are posted as a runnable to a handler created in onCreate, so
 * the dialog appears on the thread that created that handler. onCreate must therefore run before
 * any error is reported. onAction and onActionEvent are empty here, and subclasses override them
 * to react.
 */
package com.daltazo.animewatch.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltazo.animewatch.R;

public abstract class BaseActivity extends Activity implements ActionListener,
		MessageListener {
	/**
	 * Order counter for added menu items. It is raised before each add, so the first item gets
	 * order 2 and the next gets 3.
	 */
	private int menuItemCount = 1;
	private int unsetValue = -100;

	public boolean isLoading = false;
	public boolean isRefreshing = false;
	public LinearLayout bannerContainer;
	private Handler uiHandler;

	public MenuItem addMenuItem(Menu menu, int id, String text, int iconId) {
		this.menuItemCount += 1;
		MenuItem mi = menu.add(1, id, this.menuItemCount, text);
		mi.setIcon(iconId);
		return mi;
	}

	@Override
	public void onErrorMessage(int code, String message) {
		// Posting hands the dialog to the handler's thread. uiHandler stays null until onCreate
		// runs.
		this.uiHandler.post(new ErrorDialogRunnable(this, message));
	}

	@Override
	public void onActionEvent(int code, Object[] params) {
	}

	public void showView(View v, boolean variant) {
		// Animates only when the view is not already visible, so repeat calls do nothing.
		if (v.getVisibility() != View.VISIBLE) {
			int animationId = R.anim.anim_slide_out_top;
			// variant picks between two animation resources, and the view is made visible as soon
			// as the animation starts.
			if (variant) {
				animationId = R.anim.anim_slide_in;
			}
			Animation fade = AnimationUtils.loadAnimation(this, animationId);
			v.startAnimation(fade);
			v.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAction(ActionEvent event) {
	}

	public void showToast(String message, int duration) {
		// Exceptions from building or showing the toast are printed and swallowed rather than
		// passed to the caller.
		try {
			Toast.makeText(this, message, duration).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void hideView(View v, boolean variant) {
		// Only a visible view is animated out and set to GONE.
		if (v.getVisibility() == View.VISIBLE) {
			int animationId = R.anim.anim_slide_in_top;
			if (variant) {
				animationId = R.anim.anim_slide_out;
			}
			Animation fade = AnimationUtils.loadAnimation(this, animationId);
			v.startAnimation(fade);
			v.setVisibility(View.GONE);
		}
	}

	public void showErrorDialog(String error) {
		// Missing or null-pointer messages are replaced by a generic error code
		if ((error == null) || (error.indexOf("null pointer") >= 0)) {
			error = "Error 1203";
		}
		try {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(error);
			alert.setPositiveButton("OK", null);
			alert.create().show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showShortToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.uiHandler = new ToastMessageHandler(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		int mid = mi.getItemId();
		// A menu selection becomes action code 0, with the item id as its only argument.
		onAction(new ActionEvent(0, new Object[] { Integer.valueOf(mid) }));
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
