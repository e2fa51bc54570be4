/*
 * Caches each Typeface by file name under assets/fonts, creating it on the first request and
 * returning that same object afterwards.
 */
package com.lanronex.baselottery.application.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads the fonts from the assets folder once and keeps them by name.
 */
public class FontFactory {

	private static FontFactory instance_ = null;
	private HashMap<String, Typeface> fonts_ = new HashMap<String, Typeface>();

	public static synchronized FontFactory getInstance() {
		if (instance_ == null) {
			instance_ = new FontFactory();
		}
		return instance_;
	}

	/**
	 * Synchronized so concurrent first requests for one name create it once; the context is used
	 * only on a cache miss.
	 */
	public synchronized Typeface getFont(Context context, String name) {
		Typeface font = fonts_.get(name);
		if (font == null) {
			font = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
			fonts_.put(name, font);
		}
		return font;
	}
}
