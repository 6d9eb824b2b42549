package com.quadania.mobileappsdk.common;

public class QuadaNiaURLAdapter {

	/**
	 * Every method here returns null regardless of curSDKVersion; callers must handle a null URL.
	 */
	public static String getLoginURL(long curSDKVersion) {

		String URL = null;

		return URL;
	}

	public static String getPayURL(long curSDKVersion) {

		String URL = null;

		return URL;
	}

	public static String getPayNotifyURL(long curSDKVersion) {

		String URL = null;

		return URL;
	}

}
