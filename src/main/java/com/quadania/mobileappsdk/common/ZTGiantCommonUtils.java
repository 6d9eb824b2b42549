/*
 * Static helpers for the SDK's account screens: MD5 hashing of a string, form checks for login,
 * registration and password changes, and feedback through toasts or modal dialogs. Each check
 * tests its conditions in order, reports only the first failure to the user and returns false, or
 * returns true when all pass. Toasts and dialogs are posted with runOnUiThread, so the checks can
 * be called from any thread that holds the Activity. Log output is gated by the debug flag on
 * IZTLibBase.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZTGiantCommonUtils {

	/**
	 * 得到字符串的MD5值
	 */
	public static String getMD5Str(String str) {
		// Stays null if no MD5 provider exists, and then the input string is returned unchanged
		// instead of a hash; a null input throws NullPointerException, which is not caught.
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes(ZTConsts.ENDCOD));
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (messageDigest != null) {
			byte[] byteArray = messageDigest.digest();

			if (byteArray != null) {
				StringBuilder md5StrBuff = new StringBuilder();

				for (byte element : byteArray) {
					// Masking with 0xFF turns the signed byte into 0 to 255, and %02x pads to two
					// lowercase hex digits, so byte -1 gives "ff", byte 10 gives "0a", and the
					// 16-byte digest becomes 32 characters.
					md5StrBuff.append(String.format("%02x", element & 0xFF));
				}

				str = md5StrBuff.toString();
			}
		}
		return str;
	}

	public static boolean loginValidate(Activity activity, String str_username, String str_passwd) {
		boolean valid = false;
		// The network is checked before the fields, so with no connection only that toast appears,
		// even if both fields are empty.
		if (!ZTDeviceUtil.netIsAvailable(activity)) {
			ZTToast.showShort(activity, "网路未连接，请检查网络");
		}
		else if (str_username == null || str_username.equals("") || str_username.length() <= 0) {
			ZTToast.showShort(activity, "用户名不能为空");
		}
		else if (str_passwd == null || str_passwd.equals("") || str_passwd.length() <= 0) {
			ZTToast.showShort(activity, "密码不能为空");
		}
		else {
			valid = true;
		}
		return valid;
	}

	public static boolean registValidate(Activity activity, String username, String password) {
		boolean valid = false;
		if (username == null || username.equals("") || username.length() < 0) {
			ZTToast.showShort(activity, "输入帐号不能为空");
		}
		else if (password == null || password.equals("") || password.length() < 0) {
			ZTToast.showShort(activity, "输入密码不能为空");
		}
		else {

			// The password must be 6 to 20 ASCII letters or digits: "abc12" fails on length,
			// "abc_123" fails on the underscore, and "abc123" passes. The username is only checked
			// for being non-empty, and no network check is made here.
			Pattern patt_pass = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
			Matcher match_pass = patt_pass.matcher(password);
			if (!match_pass.matches()) {
				ZTToast.showShort(activity, "密码格式错误，请输入数字或者字母");
			}
			else {
				valid = true;
			}
		}
		return valid;
	}

	public static boolean registerPhoneValidate(Activity activity, String phoneNum, String captcha) {
		boolean valid = false;
		if (!ZTDeviceUtil.netIsAvailable(activity)) {
			ZTToast.showShort(activity, "网路未连接，请检查网络");
		}
		else if (phoneNum == null || phoneNum.equals("") || phoneNum.length() < 0) {
			ZTToast.showShort(activity, "手机号不能为空");
		}
		else if (captcha == null || captcha.equals("") || captcha.length() < 0) {
			ZTToast.showShort(activity, "验证码不能为空");
		}
		else {
			valid = true;
		}
		return valid;
	}

	public static boolean changePasswordBySMSValidate(Activity activity, String account, String code, String newPwd) {
		boolean valid = false;
		// These two change-password checks report through a blocking dialog instead of a toast,
		// and apply the same 6-to-20 letters-or-digits rule to the new password only.
		if (account == null || account.equals("")) {
			showDialogAlert(activity, "失败", "手机号不能为空");
		}
		else if (code == null || code.equals("")) {
			showDialogAlert(activity, "失败", "验证码不能为空");
		}
		else if (newPwd == null || newPwd.equals("")) {
			showDialogAlert(activity, "失败", "新密码不能为空");
		}
		else {

			Pattern patt_pass = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
			Matcher match_pass = patt_pass.matcher(newPwd);
			if (!match_pass.matches()) {
				showDialogAlert(activity, "失败", "密码格式错误，请输入数字或者字母");
			}
			else {
				valid = true;
			}
		}
		return valid;
	}

	public static boolean changePasswordValidate(Activity activity, String account, String oldPwd, String newPwd) {
		boolean valid = false;
		if (account == null || account.equals("")) {
			showDialogAlert(activity, "失败", "账号不能为空");
		}
		else if (oldPwd == null || oldPwd.equals("")) {
			showDialogAlert(activity, "失败", "旧密码不能为空");
		}
		else if (newPwd == null || newPwd.equals("")) {
			showDialogAlert(activity, "失败", "新密码不能为空");
		}
		else {

			Pattern patt_pass = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
			Matcher match_pass = patt_pass.matcher(newPwd);
			if (!match_pass.matches()) {
				showDialogAlert(activity, "失败", "密码格式错误，请输入数字或者字母");
			}
			else {
				valid = true;
			}
		}
		return valid;
	}

	public static void showDialogAlert(final Activity activity, final String title, final String content) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(content);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				// The dialog cannot be dismissed with back or an outside tap; only the OK button
				// closes it, and its listener adds nothing to the default dismissal.
				builder.setCancelable(false);
				builder.show();
			}
		});
	}

	public static class ZTToast {

		public static void showLong(final Activity activity, final String message) {
			// Posting through runOnUiThread lets callers on worker threads show a toast.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				}
			});
		}

		public static void showShort(final Activity activity, final String message) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static class ZTLog {

		public static void d(String content) {
			// Writes only when IZTLibBase reports debug mode, and logs at warning level under the
			// tag "giant" despite the method name.
			if (IZTLibBase.getInstance().isDebugMode()) {
				Log.w("giant", content);
			}
		}

	}

}
