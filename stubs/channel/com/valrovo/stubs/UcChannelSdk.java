/*
 * A plain stand-in for the uc channel's SDK, which can't be had here; the uc adapter
 * (com.valrovo.sg.uc.ZTLibUC) calls it. Sign-in always succeeds with an account id made from the
 * device. Billing answers unpaid, and anti-addiction answers "not verified as an adult", unless a
 * test's own call says otherwise.
 */
package com.valrovo.stubs;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

public class UcChannelSdk {

	public interface Callback {
		/** code is 0 on success; data is the account id, the order id or the adult flag. */
		void onResult(int code, String data);
	}

	private static boolean sPaid = false;
	private static boolean sAdult = false;

	/** For tests only: what billing and the anti-addiction query answer from now on. */
	public static void setAnswersForTest(boolean paid, boolean adult) {
		sPaid = paid;
		sAdult = adult;
	}

	public static void login(Activity activity, Callback callback) {
		String device = Build.MODEL + Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		callback.onResult(0, "uc" + Integer.toHexString(device.hashCode()));
	}

	public static void pay(Activity activity, String orderId, int amountFen, Callback callback) {
		callback.onResult(sPaid ? 0 : -1, orderId);
	}

	public static void antiAddictionQuery(String accountId, Callback callback) {
		callback.onResult(0, sAdult ? "1" : "0");
	}
}
