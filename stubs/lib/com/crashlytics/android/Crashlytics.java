package com.crashlytics.android;

import android.content.Context;

/**
 * Stand-in for the Crashlytics crash reporting library, which no registry serves.
 * Starting it does nothing: no crash is reported anywhere.
 */
public class Crashlytics {

	public static void start(Context context) {
	}
}
