/*
 * A game's activity that builds the SDK, inits it with this activity as listener, and shows the
 * splash. Buttons call the SDK, and results come back to onFinished. There they are toasted as
 * what/errcode json, a successful login starts the activation plug-in and a quit closes the
 * activity. Every lifecycle callback and activity result is forwarded to the matching SDK hook.
 */
package com.valrovo.sg.uc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.QuadaNiaSplash;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.valrovo.QuadaNiaActive;
import com.valrovo.ztactiveplugin.IMZTActiveTListener;
import com.valrovo.ztactiveplugin.ZTActiveView;

import org.json.JSONObject;

/**
 * The uc sample app: a game's activity that creates the SDK, inits it and calls it from its
 * buttons; a successful login starts the cd-key activation plug-in.
 */
public class MainActivity extends Activity implements IZTListener, IMZTActiveTListener,
		View.OnClickListener {
	/**
	 * Passed both to initQuadaNia and to the activation plug-in; the tests read it too.
	 */
	public static final String GAME_ID = "5012";

	/**
	 * Each id here gets this activity as its click listener, and onClick has a case for every one.
	 */
	private static final int[] BUTTONS = { R.id.quadania_test_btn_login, R.id.quadania_test_btn_pay,
			R.id.quadania_test_btn_switchaccount, R.id.quadania_test_btn_antiaddictionquery,
			R.id.quadania_test_btn_toolbar, R.id.quadania_test_btn_center, R.id.quadania_test_btn_quit };

	private IZTLibBase mLib;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadania_test_activity_main);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		// newInstance must run before getInstance; MainActivityTest checks that the instance built
		// here is a ZTLibUC.
		IZTLibBase.newInstance(this);
		mLib = IZTLibBase.getInstance();
		mLib.enableDebugMode();
		// This activity is the listener, so each later SDK call reports back through
		// onFinished(int, int, JSONObject).
		mLib.initQuadaNia(GAME_ID, getString(R.string.app_name), false, this);
		startActivity(new Intent(this, QuadaNiaSplash.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quadania_test_btn_login:
			mLib.loginQuadaNia("1", "zone1", false);
			break;
		case R.id.quadania_test_btn_pay:
			ZTPayInfo payInfo = new ZTPayInfo();
			// Amount is in fen: 100 fen reaches the pay server as "1.0", as MainActivityTest
			// checks.
			payInfo.setAmount(100);
			payInfo.setProductId("gold60");
			payInfo.setProductName("60 gold");
			payInfo.setExtra("sample");
			mLib.payQuadaNia(payInfo);
			break;
		case R.id.quadania_test_btn_switchaccount:
			mLib.switchAccountQuadaNia();
			break;
		case R.id.quadania_test_btn_antiaddictionquery:
			// Its result arrives as a QUADANIA_ANTIADDICTION onFinished.
			mLib.callMethodByName("antiAddictionQuery", new JSONObject());
			break;
		case R.id.quadania_test_btn_toolbar:
			mLib.toolBarQuadaNia();
			break;
		case R.id.quadania_test_btn_center:
			mLib.enterCenterQuadaNia();
			break;
		case R.id.quadania_test_btn_quit:
			mLib.quitQuadaNia();
			break;
		}
	}

	@Override
	public void onFinished(int what, int errcode, JSONObject json) {
		Toast.makeText(this, what + "/" + errcode + " " + json, Toast.LENGTH_SHORT).show();
		// Only a successful login starts the plug-in, using the accid from the login JSON; the
		// landscape flag is set before the window is shown.
		if (what == ZTConsts.QUADANIA_LOGIN && errcode == 0) {
			ZTActiveView.mIsLandscape = mLib.isLandscape();
			QuadaNiaActive.getInstance().init(GAME_ID, String.valueOf(mLib.getPlatform()),
					json.optString(ZTConsts.User.ACCID), this, this);
			QuadaNiaActive.getInstance().showActiveWindow();
		} else if (what == ZTConsts.QUADANIA_QUIT) {
			// Any errcode on QUADANIA_QUIT closes the activity.
			finish();
		}
	}

	@Override
	public void onFinished(int what, String result) {
		Toast.makeText(this, "active " + what + " " + result, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mLib.onStartQuadaNia();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mLib.onRestartQuadaNia();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLib.onResumeQuadaNia();
	}

	@Override
	protected void onPause() {
		// The teardown hooks run before super, while the setup hooks on start, restart and resume
		// run after it.
		mLib.onPauseQuadaNia();
		super.onPause();
	}

	@Override
	protected void onStop() {
		mLib.onStopQuadaNia();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mLib.destroyQuadaNia();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mLib.onActivityResultQuadaNia(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mLib.onNewIntentQuadaNia(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mLib.onConfigurationChangedQuadaNia(newConfig);
	}
}
