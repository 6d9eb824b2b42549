/*
 * Carries a result code in mWhat and a text reply between QuadaNiaActive and its listener. The
 * two-argument constructor sets code and text, while the no-argument one starts with code -1 and
 * empty text. The parseJson methods turn a JSON object string into a flat key-to-string map that
 * getString reads, and keep the parsed object for getJsonObj. parseJsonObject keeps only the
 * object and leaves the map untouched.
 */
package com.valrovo.ztactiveplugin;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MZTMessage {
	public int mWhat; // message标记
	private String mResponseString; // 请求结果。设置请求结果数据时，调用setResponse方法；获着数据时，调用getResponse方法
	private HashMap<String, String> mMapInfomationHashMap; // 请求返回的信息

	private JSONObject json_Object;

	public MZTMessage() {
		mMapInfomationHashMap = new HashMap<String, String>();
		mWhat = -1;
		mResponseString = "";
	}

	public MZTMessage(int what, String s) {
		mMapInfomationHashMap = new HashMap<String, String>();
		this.mWhat = what;
		mResponseString = s;
	}

	/**
	 * Returns null until a parseJson call has stored the key.
	 */
	public String getString(String name) {
		return mMapInfomationHashMap.containsKey(name) ? mMapInfomationHashMap
				.get(name) : null;
	}

	/**
	 * 设置请求返回的string
	 */
	public void setResponse(String s) {
		mResponseString = s;
	}

	/**
	 * 获得设置请求返回的string
	 */
	public String getResponse() {
		return mResponseString;
	}

	/**
	 * 解析json
	 */
	public void parseJson() {
		// The map is cleared first, so input that is not JSON leaves it empty while json_Object
		// keeps its previous value.
		if (mMapInfomationHashMap.size() != 0) {
			mMapInfomationHashMap.clear();
		}
		try {
			json_Object = new JSONObject(mResponseString);

			Iterator<?> iter = json_Object.keys();
			while (iter.hasNext()) {
				String key = iter.next().toString();
				String value = json_Object.getString(key);
				mMapInfomationHashMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析json
	 */
	public void parseJson(String json_string) {
		mMapInfomationHashMap.clear();
		
		try {
			json_Object = new JSONObject(json_string);
			Iterator<?> iter = json_Object.keys();
			while (iter.hasNext()) {
				String key = iter.next().toString();
				String value = json_Object.getString(key);
				mMapInfomationHashMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public JSONObject getJsonObj()
	{
		return json_Object;
	}
	
	public void parseJsonObject(String json_string) {
		
		try {
			json_Object = new JSONObject(json_string);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
