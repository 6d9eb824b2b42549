/*
 * Each getter calls getSDKVersion on the IZTLibBase instance, discards that result, ignores its
 * own argument and returns null.
 */
package com.quadania.mobileappsdk.common;

public class QuadaNiaUtils {

	public static String getCreateOrderURL(long curSDKVersion) {

		IZTLibBase.getInstance().getSDKVersion();

		return null;

	}

	/**
	 * 账号信息转换
	 */
	public static String getConvertURL(long curSDKVersion) {

		IZTLibBase.getInstance().getSDKVersion();

		return null;

	}

	/** 
	 * 服务器充值成功回调接口
	 */
	public static String getNotifyURL(long curSDKVersion) {

		IZTLibBase.getInstance().getSDKVersion();

		return null;

	}

}
