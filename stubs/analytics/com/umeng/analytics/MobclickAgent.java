/*
 * Stand-in for the analytics service's client library (no served version has onError(Context)).
 * It sends nothing anywhere: each call only logs what it was given.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onError(Context context) {
		Log.i(TAG, "onError " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	/**
	 * Logs only; the library records the event.
	 */
	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent " + eventId + " " + label);
	}
}
