/*
 * Each URL getter ignores its version argument and returns null.
 */
package com.quadania.mobileappsdk.common;

public class QuadaNiaURLAdapter {

	public static String getLoginURL(long curSDKVersion) {

		return null;
	}

	public static String getPayURL(long curSDKVersion) {

		return null;
	}

	public static String getPayNotifyURL(long curSDKVersion) {

		return null;
	}

}
