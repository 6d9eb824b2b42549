/*
 * Stores and reads string pairs in the app-private preferences file ztsdk_prefs; putPair writes
 * synchronously with commit, so a getString right after it sees the new value.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;

/**
 * The SDK's stored pairs; a key never set reads as "".
 */
public class ZTSharedPrefs {
	private static final String PREFS_NAME = "ztsdk_prefs";

	public static void putPair(Context context, String key, String value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(key, "");
	}
}
