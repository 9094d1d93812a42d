/*
 * Single shared palette that the screens read their colours from, with makeGradient turning any
 * two-entry array into a drawable for a background. The values are plain public ints and arrays,
 * so a change made through getInstance is seen by every later reader, including screens drawn
 * after it.
 */
package com.daltazo.animewatch.ads;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Colours and two-stop gradients of the screens. Each text colour is readable on the background
 * it is drawn on: dark text on the light rows and panels, light text on the dark headers.
 */
public class Theme {
	/**
	 * Created lazily by the first getInstance call and kept for the life of the process.
	 */
	private static Theme instance = null;

	// light backgrounds: content, alternating rows
	public int chromeColor = 0xFFFFFFFF;
	public int evenRowColor = 0xFFFFFFFF;
	public int oddRowColor = 0xFFEEEEEE;
	public int strokeColor = 0xFFFF9800;

	// text on light backgrounds
	public int titleColor = 0xFF212121;
	public int subtextColor = 0xFF616161;
	public int highlightTextColor = 0xFF212121;
	public int linkColor = 0xFF1565C0;
	public int primaryTextColor = 0xFF3E2723;
	public int buttonTextColor = 0xFF263238;
	public int tabTextColor = 0xFF212121;

	// text on dark backgrounds
	public int headerTextColor = 0xFFFFFFFF;
	public int dialogTitleColor = 0xFFFFFFFF;
	public int selectedTextColor = 0xFFFFFFFF;
	public int sectionTitleColor = 0xFFFFFFFF;

	// dark gradients: screen header, dialog header, pager, section header
	public int[] backgroundGradient = { 0xFF1565C0, 0xFF0D47A1 };
	public int[] toolbarGradient = { 0xFF37474F, 0xFF263238 };
	public int[] headerGradient = { 0xFF455A64, 0xFF37474F };
	public int[] focusGradient = { 0xFF546E7A, 0xFF455A64 };

	// light gradients: selected row, bookmarked episode, hint bar, panels, dividers
	public int[] selectedGradient = { 0xFFBBDEFB, 0xFF90CAF9 };
	public int[] buttonGradient = { 0xFFFFB74D, 0xFFFF9800 };
	public int[] cardGradient = { 0xFFFFF9C4, 0xFFFFF59D };
	public int[] listGradient = { 0xFFECEFF1, 0xFFCFD8DC };
	public int[] panelGradient = { 0xFFECEFF1, 0xFFCFD8DC };
	public int[] pressedGradient = { 0xFFCFD8DC, 0xFFB0BEC5 };
	public int[] footerGradient = { 0xFFE0E0E0, 0xFFBDBDBD };

	public static Theme getInstance() {
		if (instance == null) {
			instance = new Theme();
		}
		return instance;
	}

	/**
	 * TOP_BOTTOM paints entry 0 at the top and the last entry at the bottom, so in each pair above
	 * the first value is the top colour and the second the bottom one.
	 */
	public static Drawable makeGradient(int[] gradient) {
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient);
	}
}
