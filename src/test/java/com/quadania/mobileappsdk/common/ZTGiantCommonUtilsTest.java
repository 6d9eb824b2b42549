/*
 * Checks ZTGiantCommonUtils' input checks against the toast or dialog message each failure shows,
 * its MD5 helper against a known digest, and ZTAsyncHttpClient's handling of a JSON answer, a
 * non-JSON answer and a refused connection, using StandInServer as the remote end.
 */
package com.quadania.mobileappsdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.loopj.android.http.RequestParams;
import com.valrovo.sg.uc.SampleAppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ZTGiantCommonUtilsTest extends SampleAppTestBase {

	@Test
	public void loginAndRegisterRules() {
		assertTrue(ZTGiantCommonUtils.loginValidate(activity, "player", "secret"));
		assertFalse(ZTGiantCommonUtils.loginValidate(activity, "", "secret"));
		// An empty user name is refused with its own toast; the next check does the same for a
		// null password.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(ZTGiantCommonUtils.loginValidate(activity, "player", null));
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		assertTrue(ZTGiantCommonUtils.registValidate(activity, "player", "abc123"));
		// Registration passwords of 6 to 20 letters or digits pass.
		assertTrue(ZTGiantCommonUtils.registValidate(activity, "player", "a1234567890123456789"));
		// These fail: 5 and 21 characters, one with a space and one with a symbol.
		for (String bad : new String[] { "abc12", "a12345678901234567890", "abc 123", "abc12!" }) {
			assertFalse(bad, ZTGiantCommonUtils.registValidate(activity, "player", bad));
			assertEquals("密码格式错误，请输入数字或者字母", ShadowToast.getTextOfLatestToast());
		}

		// A format error from changePasswordValidate shows in an alert dialog, not a toast; "abc"
		// is three characters, below the six needed.
		assertFalse(ZTGiantCommonUtils.changePasswordValidate(activity, "player", "old", "abc"));
		assertEquals("密码格式错误，请输入数字或者字母", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(ZTGiantCommonUtils.changePasswordValidate(activity, "player", "old", "abc123"));

		// With no active network even valid input is refused, with the network toast.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(ZTGiantCommonUtils.loginValidate(activity, "player", "secret"));
		assertEquals("网路未连接，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void md5OfAKnownString() {
		// The digest is compared as 32 lowercase hex characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ZTGiantCommonUtils.getMD5Str("abc"));
	}

	@Test
	public void httpClientHandsJsonOnAndToastsFailures() throws Exception {
		// A one-element array, so the anonymous handler can set the answer that the test thread
		// then reads.
		final JSONObject[] answer = new JSONObject[1];
		ZTAsyncHttpResponseHandler handler = new ZTAsyncHttpResponseHandler(activity) {
			@Override
			public void handleHttpResponse(JSONObject jsonData) {
				answer[0] = jsonData;
			}
		};
		// a handler built with a dialog leaves it to that handler alone
		ProgressDialog dialog = ProgressDialog.show(activity, "", "...");
		new ZTAsyncHttpResponseHandler(activity, dialog) {
			@Override
			public void handleHttpResponse(JSONObject jsonData) {
			}
		};
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(activity, null);
		// Only game_id is sent, so StandInServer answers {"code":1,"info":"openid is missing"},
		// which still reaches the handler as JSON.
		client.get("http://pay.sample.example/service/create", new RequestParams("game_id", "5012"), handler);
		waitFor("the JSON answer", () -> answer[0] != null);
		assertEquals(1, answer[0].getInt("code"));
		assertTrue(dialog.isShowing());

		// /crasher answers plain "OK", which cannot be parsed as JSON.
		client.get("http://crash.sample.example/crasher", null, handler);
		waitForToast("JSON解析错误");
		// Nothing listens on port 1, so the connection is refused.
		client.get("http://localhost:1/", null, handler);
		waitForToast("连接异常");
	}
}
