package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * The game's listener for the SDK's results; what is one of ZTConsts' QUADANIA_ codes.
 */
public interface IZTListener {
	/**
	 * MainActivity treats errcode 0 as success; json holds the result's string values.
	 */
	void onFinished(int what, int errcode, JSONObject json);
}
