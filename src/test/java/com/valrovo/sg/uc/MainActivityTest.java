/*
 * Drives MainActivity through its buttons and SDK calls. It checks the toasts that onFinished
 * shows as what/errcode json, and what reaches StandInServer: install reports, orders and crash
 * reports. It also checks the log lines written in debug mode and the activities started. Each
 * test starts from the activity SampleAppTestBase builds afresh; waits idle the main looper until
 * an asynchronous result shows.
 */
package com.valrovo.sg.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.QuadaNiaSplash;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.valrovo.stubs.StandInServer;
import com.valrovo.ztactiveplugin.ZTActiveView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends SampleAppTestBase {

	@Test
	public void startBuildsTheSdkReportsTheInstallAndShowsTheSplash() throws Exception {
		assertTrue(IZTLibBase.getInstance() instanceof ZTLibUC);
		assertEquals("1.0", ZTSharedPrefs.getString(activity, "LatestVersion"));
		Intent splash = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuadaNiaSplash.class.getName(), splash.getComponent().getClassName());
		waitFor("the install report", () -> !StandInServer.installs().isEmpty());
		// StandInServer keeps running between tests and its list keeps growing, so the newest
		// report is the one to check.
		Map<String, String> report = StandInServer.installs().get(StandInServer.installs().size() - 1);
		assertEquals("5012", report.get("game_id"));
		assertEquals("12", report.get("channel"));
		// debug logging and the lifecycle hooks
		assertTrue(ShadowLog.getLogsForTag("giant").stream().anyMatch(l -> l.msg.startsWith("http://stat.sdkvendor.example/active?")));
		// Pausing calls onPauseQuadaNia, which in debug mode logs under tag "giant".
		controller.pause();
		assertTrue(ShadowLog.getLogsForTag("giant").stream().anyMatch(l -> l.msg.equals("onPause quadania")));
	}

	@Test
	public void splashShowsThePlaceholderAndClosesAfterThreeSeconds() {
		QuadaNiaSplash splash = Robolectric.buildActivity(QuadaNiaSplash.class).setup().get();
		ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(ResourceUtil.getDrawableId(splash, "ztgamesplashscreen"), shadowOf(image.getBackground()).getCreatedFromResId());
		// Without this check a missing drawable would give 0 on both sides and the equality above
		// would still pass.
		assertTrue(ResourceUtil.getDrawableId(splash, "ztgamesplashscreen") != 0);
		// Still open after two seconds, finishing after three.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(!splash.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loginGivesTheAccountAndTheDeviceFields() throws Exception {
		click(R.id.quadania_test_btn_login);
		// The toast reads "1/0 {...}"; the prefix is four characters, so substring(4) leaves only
		// the JSON.
		JSONObject json = new JSONObject(waitForToast("1/0 ").substring(4));
		// UcChannelSdk makes its account ids start with "uc".
		assertTrue(json.getString("accid").startsWith("uc"));
		assertEquals(json.getString("accid"), ZTSharedPrefs.getString(activity, "account"));
		for (String key : new String[] { "mobile_type", "imei", "ip", "mac" }) {
			assertTrue(key, json.has(key));
		}
		// the activation plug-in starts after the login
		waitForToast("active 5 ");
		// waitForIntent skips the splash started in onCreate and waits for the activation view.
		waitForIntent(activity, ZTActiveView.class.getName());
	}

	@Test
	public void payNeedsALoginThenCreatesTheOrderAndIsRefusedWhilePending() throws Exception {
		click(R.id.quadania_test_btn_pay);
		// Pay before any login is refused at once.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		click(R.id.quadania_test_btn_login);
		waitForToast("1/0 ");
		IZTLibBase lib = IZTLibBase.getInstance();
		lib.createRoleQuadaNia("r1", "Hero", "1", "1", "zone1");
		lib.roleLevelUpQuadaNia("r1", "Hero", "2", "zone2", 11);
		lib.setZoneId("1");
		// The level passed as int 11 is stored in user info as the string "11".
		assertEquals("11", IZTLibBase.getUserInfo().get("charlevel"));
		int orders = StandInServer.orders().size();
		click(R.id.quadania_test_btn_pay);
		// The second click comes while the first order is still open, so it is refused with its
		// own toast.
		click(R.id.quadania_test_btn_pay);
		assertEquals("上一次付费请求还没完成", ShadowToast.getTextOfLatestToast());
		String paid = waitForToast("3/");
		// UcChannelSdk answers unpaid by default, so the pay result is errcode -1.
		assertTrue(paid, paid.startsWith("3/-1 "));
		// orders was the count before the clicks, so this index is the one new order; the refused
		// click made none.
		Map<String, String> order = StandInServer.orders().get(orders);
		assertTrue(paid, paid.contains(order.get("order_id")));
		// zone_id comes from setZoneId and server_name from the level-up call; 100 fen arrives as
		// amount "1.0".
		assertEquals("1", order.get("zone_id"));
		assertEquals("zone2", order.get("server_name"));
		assertEquals("Hero", order.get("character"));
		assertEquals("1.0", order.get("amount"));
		assertEquals("gold60", order.get("product_id"));
		assertEquals(ZTSharedPrefs.getString(activity, "account"), order.get("account"));
		// a refused order reaches the game as a failure
		lib.payQuadaNia(new ZTPayInfo());
		// An empty ZTPayInfo has no product id, so the server refuses it and the game gets -1 with
		// an empty JSON object, without an order id.
		waitForToast("3/-1 {}");
	}

	@Test
	public void antiAddictionQueryReachesTheAdapter() throws Exception {
		click(R.id.quadania_test_btn_antiaddictionquery);
		// UcChannelSdk answers "0" by default.
		assertEquals("0", new JSONObject(waitForToast("6/0 ").substring(4)).getString("adult"));
	}

	@Test
	public void switchAccountToolbarAndCenterReachTheSdk() {
		click(R.id.quadania_test_btn_switchaccount);
		click(R.id.quadania_test_btn_toolbar);
		click(R.id.quadania_test_btn_center);
		// In debug mode these three calls only show as log lines under tag "giant".
		for (String call : new String[] { "switchAccount quadania", "show toolbar quadania", "enter center quadania" }) {
			assertTrue(call, ShadowLog.getLogsForTag("giant").stream().anyMatch(l -> l.msg.equals(call)));
		}
	}

	@Test
	public void quitFinishesTheActivity() throws Exception {
		click(R.id.quadania_test_btn_quit);
		waitForToast("4/0 ");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bbsOpensTheBrowserOnTheConfiguredUrl() throws Exception {
		IZTLibBase.getInstance().openBBSZTGame(MainActivity.GAME_ID, "12");
		String url = waitForIntent(activity, Intent.ACTION_VIEW).getDataString();
		// The forum address comes from StandInServer's /config/ answer, whose fid is the game id;
		// it travels as the url query parameter.
		assertTrue(url, url.startsWith("https://bbs.sdkvendor.example/passport.php?action=auth&game_id=5012&"));
		assertEquals(url, "http://bbs.sdkvendor.example/forum.php?mod=forumdisplay&fid=5012", Uri.parse(url).getQueryParameter("url"));
	}

	@Test
	public void crashReportReachesTheCollector() throws Exception {
		ACRA.getErrorReporter().handleException(new IllegalStateException("crash-report-test"));
		// ACRA posts the report in the background, so the test waits until its text shows among
		// the bodies posted to /crasher.
		waitFor("the report at /crasher", () -> StandInServer.crashReports().stream().anyMatch(r -> r.contains("crash-report-test")));
	}
}
