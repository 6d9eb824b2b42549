package com.quadania.mobileappsdk.common;

import java.util.HashMap;
import java.util.Properties;

/**
 * The session's user data and the config file's settings, string keys and values. IZTLibBase
 * builds the one instance by reflection.
 */
public class ZTUserInfo {
	private final HashMap<String, String> mValues = new HashMap<String, String>();

	/**
	 * The constructor is private, so the instance comes only from IZTLibBase's reflection.
	 */
	private ZTUserInfo() {
	}

	public synchronized void set(String key, String value) {
		mValues.put(key, value);
	}

	public synchronized String get(String key) {
		return mValues.get(key);
	}

	/**
	 * A key already present is overwritten, and defaults of the Properties are included through
	 * stringPropertyNames.
	 */
	public synchronized void putAll(Properties properties) {
		for (String key : properties.stringPropertyNames()) {
			mValues.put(key, properties.getProperty(key));
		}
	}
}
