package com.quadania.mobileappsdk.common;

import android.content.Context;

/**
 * The app's resource ids by name; 0 where the app has none of that name.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		// The lookup uses the app's package name, so the resource must be in the app itself.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
