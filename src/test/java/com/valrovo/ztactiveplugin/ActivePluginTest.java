/*
 * Exercises the activation plug-in (QuadaNiaActive, ZTActiveView, LoginJsObject and MZTMessage)
 * against StandInServer's cd-key endpoints. Before each test the plug-in is initialised for a
 * fresh uid and its results are collected as "what result" strings. waitForResult returns the
 * first matching one and clears the list, so the next wait sees only newer results.
 */
package com.valrovo.ztactiveplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valrovo.QuadaNiaActive;
import com.valrovo.sg.uc.MainActivity;
import com.valrovo.sg.uc.SampleAppTestBase;
import com.valrovo.stubs.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class ActivePluginTest extends SampleAppTestBase {
	private final List<String> results = new ArrayList<String>();
	/**
	 * Activations stay in StandInServer between tests, so a uid unique to each test starts out not
	 * activated.
	 */
	private final String uid = "uid" + System.nanoTime();

	@Before
	public void initPlugin() throws Exception {
		QuadaNiaActive.getInstance().init(MainActivity.GAME_ID, "12", uid, activity, (what, result) -> results.add(what + " " + result));
		// init reports what 5 once it is done, so each test starts after it.
		waitForResult("5 ");
	}

	private String waitForResult(final String prefix) throws InterruptedException {
		// The list is filled by the plug-in and read here while the main looper is idled.
		waitFor("a result starting with " + prefix + " in " + results, () -> results.stream().anyMatch(r -> r.startsWith(prefix)));
		String result = results.stream().filter(r -> r.startsWith(prefix)).findFirst().get();
		results.clear();
		return result;
	}

	private ZTActiveView openView() {
		// MainActivity may have set this static flag on login, so it is reset before each view is
		// built.
		ZTActiveView.mIsLandscape = false;
		return Robolectric.buildActivity(ZTActiveView.class).setup().get();
	}

	@Test
	public void isActivedTellsANewAccountFromAnActivatedOne() throws Exception {
		QuadaNiaActive.getInstance().isActived();
		waitForResult("4 ");
		// The key has spaces around it and still activates. Each key in StandInServer works once
		// per server run, so the tests use different keys.
		new LoginJsObject().okcdkey(" QN3B-8R6T-5W2C ");
		waitForResult("0 active successful");
		QuadaNiaActive.getInstance().isActived();
		// 4 meant not yet activated; after activating, the same query gives 3.
		waitForResult("3 ");
	}

	@Test
	public void showActiveWindowOpensThePageWithItsInterface() throws Exception {
		QuadaNiaActive.getInstance().showActiveWindow();
		waitForIntent(activity, ZTActiveView.class.getName());
		// The started intent is only checked; a separate view is built to read its WebView.
		WebView web = (WebView) ((ViewGroup) openView().findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/ztgameactiveres/", page.baseUrl);
		assertTrue(page.data.contains("href=\"p.css\""));
		assertTrue(page.data.contains("loginJsObject.okcdkey("));
		assertTrue(shadowOf(web).getJavascriptInterface("loginJsObject") instanceof LoginJsObject);
	}

	@Test
	public void getcdkeyOpensTheBrowserOnTheServersUrl() throws Exception {
		new LoginJsObject().getcdkey();
		// getcdkey reports what 2 and opens the browser on the url from the is-activated answer.
		waitForResult("2 ");
		Intent browser = waitForIntent(activity, Intent.ACTION_VIEW);
		assertEquals("http://activation.example/game-cdkey/get?game_id=5012", browser.getDataString());
	}

	@Test
	public void okcdkeyActivatesWithAGoodKeyAndReportsAWrongOne() throws Exception {
		ZTActiveView view = openView();
		new LoginJsObject().okcdkey("NOT-A-KEY");
		// A refused key reports -1 with the server's info text and leaves the view open.
		assertEquals("-1 unknown or used cd-key", waitForResult("-1 "));
		assertFalse(view.isFinishing());
		new LoginJsObject().okcdkey("QN7K-2M4P-9X1A");
		waitForResult("0 active successful");
		assertTrue(view.isFinishing());
		assertTrue(StandInServer.isActivated(MainActivity.GAME_ID, uid));
	}

	@Test
	public void closeviewAndTheBackKey() throws Exception {
		ZTActiveView view = openView();
		// The back key is consumed but does not close the view; only closeview does.
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(view.isFinishing());
		new LoginJsObject().closeview();
		waitForResult("6 ");
		assertTrue(view.isFinishing());
	}

	@Test
	public void aServerThatDoesNotAnswerCountsAsActivated() throws Exception {
		// With nothing listening, isActived treats the account as activated; the finally block
		// restarts the server for the later tests.
		StandInServer.stop();
		try {
			QuadaNiaActive.getInstance().isActived();
			waitForResult("0 active successful when server not responding");
		} finally {
			StandInServer.start();
		}
	}

	@Test
	public void parseJsonMakesKeysReadable() {
		MZTMessage message = new MZTMessage(0, "{\"status\":\"1\",\"count\":2}");
		message.parseJson();
		assertEquals("1", message.getString("status"));
		assertEquals("2", message.getString("count"));
		// The numeric 2 reads as "2", and a key that is not present gives null.
		assertNull(message.getString("url"));
	}
}
