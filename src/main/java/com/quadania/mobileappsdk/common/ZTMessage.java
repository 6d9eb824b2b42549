package com.quadania.mobileappsdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result handed to IZTListener: its errcode and a JSON object of string values.
 */
public class ZTMessage {
	public int errcode;
	private JSONObject json_obj = new JSONObject();

	/**
	 * A failed put is only printed, and the message goes on without that key.
	 */
	public void put(String key, String value) {
		try {
			json_obj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJson_obj() {
		return json_obj;
	}
}
