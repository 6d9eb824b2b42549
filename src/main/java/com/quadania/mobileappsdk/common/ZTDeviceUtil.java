/*
 * Fills the shared ZTDeviceInfo from the package manager, the secure settings, the Wi-Fi service
 * and Build, and checks for a connected network; both methods work from the given Activity and
 * keep no state of their own.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class ZTDeviceUtil {

	/**
	 * Reads the app's version name, the device id, the Wi-Fi MAC and IP and the model into
	 * ZTDeviceInfo.
	 */
	public static void initDeviceInfo(Activity activity) {
		ZTDeviceInfo info = ZTDeviceInfo.getInstance();
		try {
			info.mAppVersionName = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// The version name then keeps its earlier value, null on a first call, and the
			// remaining fields are still read.
			e.printStackTrace();
		}
		info.mDeviceId = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		WifiManager wifi = (WifiManager) activity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		info.mAppMac = wifiInfo.getMacAddress();
		int ip = wifiInfo.getIpAddress();
		info.mAppIp = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
				+ ((ip >> 24) & 0xFF);
		info.mDeviceModel = Build.MODEL;
	}

	public static boolean netIsAvailable(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no active network, which gives false.
		return network != null && network.isConnected();
	}
}
