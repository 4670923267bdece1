package com.calsator.MyApplication;

import android.app.Application;

import com.calsator.Utils.SortUtil;

public class MyApplication extends Application {
	private static MyApplication instance;
	private static final SortUtil sortUtil = new SortUtil();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this runs; FileCache reads the cache folder through it.
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * The sort order and lowest seller credit that each item search sends.
	 */
	public static SortUtil getSortUtil() {
		return sortUtil;
	}
}
