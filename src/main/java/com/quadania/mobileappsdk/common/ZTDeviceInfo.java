/*
 * Holds, in one shared instance, the app version name, device id, Wi-Fi MAC and IP, and model;
 * ZTDeviceUtil.initDeviceInfo writes the package-private fields, and each field is null until
 * written.
 */
package com.quadania.mobileappsdk.common;

/**
 * What ZTDeviceUtil.initDeviceInfo read of the app and the device.
 */
public class ZTDeviceInfo {
	private static final ZTDeviceInfo mInstance = new ZTDeviceInfo();

	String mAppVersionName;
	String mDeviceId;
	String mAppMac;
	String mAppIp;
	String mDeviceModel;

	public static ZTDeviceInfo getInstance() {
		return mInstance;
	}

	public String getAppVersionName() {
		return mAppVersionName;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public String getAppMac() {
		return mAppMac;
	}

	public String getAppIp() {
		return mAppIp;
	}

	public String getDeviceModel() {
		return mDeviceModel;
	}
}
