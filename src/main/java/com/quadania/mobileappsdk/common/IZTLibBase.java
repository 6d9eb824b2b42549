/*
 * Abstract base for a platform-specific SDK adapter, held as a process-wide singleton together
 * with a shared user-info object and the current pay info. newInstance must run first: it builds
 * the user info from the bundled properties asset, creates the adapter class that the asset names,
 * and binds the activity, and the other methods need both. Game callbacks such as login, role
 * creation and level-up mostly copy values into the user info, and payQuadaNia later sends those
 * values to the pay service. Results reach the game's listener through sendMessage, which goes
 * through a main-looper handler. Most lifecycle hooks here are overridable and only log.
 */
package com.quadania.mobileappsdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IZTLibBase {
	private static final long mSDKVersion = 441L;

	public long getSDKVersion(){
		return mSDKVersion;
	}
	/* SDK运行时信息 */
	private boolean mDebugMode = false;
	protected IZTListener mListener = null;
	/**
	 * Singleton adapter, created once by newInstance and cleared by delInstance.
	 */
	private static IZTLibBase mInstanceLib = null;
	/**
	 * Replaced with a fresh object on every newInstance call, even when the adapter already
	 * exists.
	 */
	private static ZTUserInfo mInstanceUserInfo = null;
	/**
	 * Pay info of the latest order accepted by payQuadaNia. The response callback reads it, and
	 * subclasses can reach it through getPayInfo.
	 */
	private static ZTPayInfo mInstancePayInfo = null;
	protected int mTencentLoginType;
	public void setTencentLoginType(int login_type){
		this.mTencentLoginType = login_type;
	}
	protected String mAppName;
	/**
	 * Activity used for preferences, toasts and intents. Both newInstance and setActivity
	 * overwrite it.
	 */
	protected Activity mActivity;
	protected Activity mLoginActivity;
	protected Activity mGameActivity;
	protected boolean mIsLandScape;
	/**
	 * Guard that allows only one pay request in flight. isPaying sets it, and the pay response
	 * callbacks clear it.
	 */
	private boolean mPaying = false;

	@SuppressLint("SimpleDateFormat")
	public void initQuadaNia(String gameID, String appName, boolean isLandscape,
			IZTListener listener) {
		// Relies on newInstance having already set mActivity and the user info, since both are
		// used below without checks.
		Log.d("giant", "init quadania");
		Log.d("giant", "The sdk version is:"+this.getSDKVersion());
		mAppName = appName;
		mIsLandScape = isLandscape;
		mListener = listener;
		// 记录game_id和channel_id
		ZTUserInfo userinfo = getUserInfo();
		userinfo.set("game_id", gameID);
		// Stores the game id and the adapter's platform number (as channel_id) in shared
		// preferences, alongside the in-memory user info.
		ZTSharedPrefs.putPair(mActivity, "game_id", gameID);
		ZTSharedPrefs.putPair(mActivity, "channel_id",
				String.valueOf(getPlatform()));
		ZTDeviceUtil.initDeviceInfo(mActivity);
		String currentVersion = ZTDeviceInfo.getInstance().getAppVersionName();
		// 判断最新版本号
		String lastVersion = ZTSharedPrefs
				.getString(mActivity, "LatestVersion");
		if (lastVersion != null && lastVersion.equals("") == false)
			ZTLog.d("game latest version: " + lastVersion);

		// An empty stored LatestVersion is treated as a first install. In that case an activation
		// request is fired, and firstrun, the install time and the current version are recorded.
		// Otherwise the stored version is rewritten only when it differs from the running one.
		if (lastVersion != null && lastVersion.equals("")) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			// 成功安装
			RequestParams params = new RequestParams();
			params.put("channel", String.valueOf(getPlatform()));
			params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
			params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
			params.put("game_id", gameID);
			AsyncHttpClient client = new AsyncHttpClient();
			ZTLog.d("http://stat.sdkvendor.example/active?" + params.toString());
			// The response is not examined; the request only reports the install.
			client.get("http://stat.sdkvendor.example/active", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
						}
					});

			userinfo.set("firstrun", "1");
			ZTSharedPrefs.putPair(mActivity, "firstInstallTime",
					formatter.format(curDate));
			// Once stored, this value is non-empty, so later starts skip the first-install branch.
			ZTSharedPrefs.putPair(mActivity, "LatestVersion", currentVersion);
		} else if (!ZTSharedPrefs.getString(mActivity, "LatestVersion")
				.equals(currentVersion)) {
			ZTSharedPrefs.putPair(mActivity, "LatestVersion", currentVersion);
		}
	}

	public void destroyQuadaNia() {
		Log.d("giant", "onDestroy quadania");
	}

	public void loginQuadaNia(String zoneId, String zoneName, boolean isAutoLogin) {
		ZTUserInfo userinfo = getUserInfo();
		userinfo.set("zoneId", zoneId);
		userinfo.set("zoneName", zoneName);
		ZTSharedPrefs.putPair(mActivity, "last_login_time",
				String.valueOf(System.currentTimeMillis()));
		Log.d("giant", "login quadania");
	}

	public void setZoneId(String zoneid) {
		ZTUserInfo userinfo = getUserInfo();
		userinfo.set("zoneId", zoneid);
		Log.d("giant", "setZoneId quadania");
	}

	public void loginOkQuadaNia(String role_id, String role_name,
			String role_level, String zone_id, String zone_name) {
		ZTUserInfo userinfo = getUserInfo();
		userinfo.set("charid", role_id);
		userinfo.set("charname", role_name);
		userinfo.set("charlevel", role_level);
		userinfo.set("zoneId", zone_id);
		userinfo.set("zoneName", zone_name);
		Log.d("giant", "loginOK quadania");
	}

	public void createRoleQuadaNia(String role_id, String role_name,
			String role_level, String zone_id, String zoneName) {
		ZTUserInfo userinfo = getUserInfo();
		userinfo.set("charid", role_id);
		userinfo.set("charname", role_name);
		userinfo.set("charlevel", role_level);
		userinfo.set("zoneId", zone_id);
		userinfo.set("zoneName", zoneName);
		Log.d("giant", "create role quadania");
	}

	public void roleLevelUpQuadaNia(String roleId, String roleName,
			String zoneId, String zoneName, int newLevel) {
		ZTUserInfo userinfo = getUserInfo();
		userinfo.set("charname", roleName);
		userinfo.set("charid", roleId);
		userinfo.set("charname", roleName);
		userinfo.set("charlevel", String.valueOf(newLevel));
		userinfo.set("zoneId", zoneId);
		userinfo.set("zoneName", zoneName);
		Log.d("giant", "roleLevelUp quadania");
	}

	/**
	 * Fetches a config JSON keyed by game, app version and channel. For game "12", version "1.0"
	 * and channel "3", the path ends in "12-1.0-3-android.json".
	 */
	public void openBBSZTGame(final String gameid, final String channelid) {
		Log.d("giant", "openBBS quadania");
		AsyncHttpClient client = new AsyncHttpClient();
		String getUri = "http://sdk.sdkvendor.example/config/" + gameid + "-"
				+ ZTDeviceInfo.getInstance().getAppVersionName() + "-";
		getUri += channelid + "-";
		getUri += "android.json";
		Log.d("giant", getUri);
		client.get(getUri, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json_obj = new JSONObject(response);
					// The "extra" field holds JSON as a string, so it is parsed a second time. If
					// it is missing, the exception is only printed and nothing opens.
					String extraString = json_obj.getString("extra");
					JSONObject extra_json = new JSONObject(extraString);
					if (extra_json.has("bbs_url")) {
						String getBBSURL = extra_json.getString("bbs_url");
						String bbsURL = "https://bbs.sdkvendor.example/passport.php?action=auth&game_id="
								+ gameid;
						// Logged-out users send an empty auth_code. The target URL is URL-encoded
						// because it is nested as a query value.
						String auth_code = "";
						if (isLogined() == true) {
							auth_code = ZTSharedPrefs.getString(mActivity,
									"auth_code");
						}
						bbsURL += "&auth_code=" + auth_code;
						bbsURL += "&url=" + URLEncoder.encode(getBBSURL, "UTF-8");
						Log.d("giant", "bbs url: " + getBBSURL);

						Intent intent = new Intent("android.intent.action.VIEW");
						Uri content_url = Uri.parse(bbsURL);
						intent.setData(content_url);
						mActivity.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				Log.d("giant", content);
			}
		});
	}

	/**
	 * Login state is only the presence of accid in the user info; nothing in this class sets it.
	 */
	public boolean isLogined() {
		ZTUserInfo userinfo = getUserInfo();
		return userinfo.get("accid") != null;
	}

	public void switchAccountQuadaNia() {
		Log.d("giant", "switchAccount quadania");
	}

	private String getPayUrl() {
		ZTUserInfo userinfo = getUserInfo();
		// Built from the config.domain.pay entry that newInstance loads from the asset.
		return userinfo.get("config.domain.pay") + "/service/create";
	}

	/**
	 * Returns true only when a request was actually sent. The outcome arrives later, either as a
	 * QUADANIA_PAY message or through postPayQuadaNia once an order is created.
	 */
	public boolean payQuadaNia(ZTPayInfo payinfo) {
		boolean requestSent = false;

		Log.d("giant", "pay quadania");

		if (true == isLogined() ) {
			// isPaying both tests and claims the guard, so a second call before the response
			// arrives is refused with a toast.
			if (true == isPaying()) {
				Toast.makeText(mActivity, "上一次付费请求还没完成",
						Toast.LENGTH_SHORT).show();
			} else {
				mInstancePayInfo = payinfo;
				RequestParams params = new RequestParams();
				params.put("adapter", getAdapter());
				params.put("game_id", mInstanceUserInfo.get("game_id"));
				params.put("channel_id", String.valueOf(getPlatform()));
				params.put("zone_id", mInstanceUserInfo.get("zoneId"));
				params.put("openid", mInstanceUserInfo.get("accid"));
				// The amount is divided by 100 for the server, so an amount of 600 is sent as
				// "6.0".
				params.put("amount",
						String.valueOf(mInstancePayInfo.getAmount() / 100.0f));
				params.put("os_type", "android");

				String ad_id = getUserInfo().get("config.ad_id");
				if (ad_id != null) {
					params.put("ad_id", ad_id);
				}

				// With a network login, the network account is sent. Otherwise the stored account
				// is sent, but only when it is non-empty.
				if (ZTSharedPrefs.getString(mActivity, "lastlogintype").equals(
						"network") == true) {
					params.put("account",
							ZTSharedPrefs.getString(mActivity,
									"networkaccount"));
				} else {
					String account = ZTSharedPrefs.getString(mActivity,
							"account");
					if (account.equals("") == false) {
						params.put("account", account);
					}
				}
				params.put("product_id", payinfo.getProductId());
				params.put("product_name", mInstancePayInfo.getProductName());
				params.put("server_name", mInstanceUserInfo.get("zoneName"));
				params.put("character", mInstanceUserInfo.get("charname"));
				if (payinfo.getToken() != null) {
					params.put("vendor_access_token", payinfo.getToken());
				}
				params.put("uid", getUserInfo().get("accid"));
				params.put("extra", mInstancePayInfo.getExtra());
				params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
				params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
				params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
				AsyncHttpClient client = new AsyncHttpClient();
				String domainurl = getPayUrl();
				ZTLog.d(domainurl + "?" + params.toString());
				client.get(domainurl, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						ZTLog.d(response);
						// 解析response
						clearPaying();
						int rescode = 0;
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("code")) {
								rescode = jsonObject.getInt("code");
							} else {
								// A missing code counts as a failure (-1), just like any non-zero
								// code.
								rescode = -1;
							}
							if (rescode == 0) {
								try {
									if (jsonObject.has("extra")) {
										mInstancePayInfo
												.setJsonExtra(jsonObject
														.getJSONObject("extra"));
									}
									String order_id = jsonObject
											.getString("order_id");
									if (order_id != null
											&& order_id.length() != 0) {
										mInstancePayInfo.setOrderId(order_id);
										// Posted to the main looper, so the subclass's payment
										// step runs on the UI thread.
										libBaseHandler.post(new Runnable() {
											@Override
											public void run() {
												postPayQuadaNia();
											}
										});
									} else {
										ZTGiantCommonUtils.showDialogAlert(
												mActivity, "错误", "创建订单失败");
										failure();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									ZTGiantCommonUtils.showDialogAlert(
											mActivity, "错误", "Json解析失败");
									failure();
								}
							} else {
								failure();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ZTGiantCommonUtils.showDialogAlert(mActivity, "错误",
									"Json解析失败");
							failure();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						clearPaying();
						failure();
					}

					// Reports the failure to the listener as QUADANIA_PAY with errcode -1.
					private void failure() {
						ZTMessage msg = new ZTMessage();
						msg.errcode = -1;
						IZTLibBase.this.sendMessage(ZTConsts.QUADANIA_PAY, msg);
					}
				});
				requestSent = true;
			}
		} else {
			Toast.makeText(mActivity, "请先登录", Toast.LENGTH_SHORT).show();
		}

		return requestSent;
	}

	public void toolBarQuadaNia() {
		Log.d("giant", "show toolbar quadania");
	}

	public void hideToolBar() {
		Log.d("giant", "hide toolbar quadania");
	}

	public void onConfigurationChangedQuadaNia(Configuration newConfig) {
		Log.d("giant", "onConfigurationChanged quadania");
	}

	public boolean isHasQuitDialog() {
		return false;
	}

	public boolean isHasSwitchAccountQuadaNia() {
		return false;
	}

	public boolean isHasCenterQuadaNia() {
		return false;
	}

	public void enterCenterQuadaNia() {
		Log.d("giant", "enter center quadania");
	}

	public void onPauseQuadaNia() {
		Log.d("giant", "onPause quadania");
	}

	public void onStopQuadaNia() {
		Log.d("giant", "onStop quadania");
	}

	public void onStartQuadaNia() {
		Log.d("giant", "onStart quadania");
	}

	public void onRestartQuadaNia() {
		Log.d("giant", "onRestart quadania");
	}

	public void onResumeQuadaNia() {
		Log.d("giant", "onResume quadania");
	}
	
	/**
	 * Looks up a public method with this name that takes one JSONObject, on the singleton rather
	 * than on this, and invokes it. An unknown name or a throwing method is only printed.
	 */
	public void callMethodByName(String methodName, JSONObject param_json) {
		  try {
			Method method = getInstance().getClass().getMethod(methodName, JSONObject.class);
			method.invoke(getInstance(), param_json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onActivityResultQuadaNia(int requestCode, int resultCode,
			Intent data) {
		Log.d("giant", "onActivityResult quadania");
	}

	public void onNewIntentQuadaNia(Intent intent) {
		Log.d("giant", "onNewIntent quadania");
	}

	/**
	 * With no quit dialog, QUADANIA_QUIT is reported at once with errcode 0.
	 */
	public void quitQuadaNia() {
		Log.d("giant", "quit quadania");
		ZTMessage msg = new ZTMessage();
		msg.errcode = 0;
		sendMessage(ZTConsts.QUADANIA_QUIT, msg);
	}

	public final void enableDebugMode() {
		mDebugMode = true;
	}

	public final boolean getDebugMode() {
		return mDebugMode;
	}

	/**
	 * Synchronized so concurrent calls cannot create two adapters. Each call rebuilds the user
	 * info from the config asset. Only the first call creates the class named by config.sdk.class
	 * through its no-arg constructor. Returns false when that class cannot be created or is not an
	 * IZTLibBase.
	 */
	public static synchronized boolean newInstance(Activity context) {
		newUserInfoInstance();

		try {
			Properties vProperties = new Properties();
			// A missing asset is only printed, which leaves the user info without config entries.
			InputStream in = context.getAssets().open("ztsdk_config.properties");
			// 加载输入流
			vProperties.load(in);
			in.close();
			mInstanceUserInfo.putAll(vProperties);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (mInstanceLib == null) {
			try {
				Class<?> sdkClass = Class.forName(mInstanceUserInfo
						.get("config.sdk.class"));
				Constructor<?> constructor;
				constructor = sdkClass.getDeclaredConstructor();
				// setAccessible lets the adapter keep a non-public no-arg constructor.
				constructor.setAccessible(true);
				Object obj = constructor.newInstance();

				if (obj instanceof IZTLibBase) {
					mInstanceLib = (IZTLibBase) obj;
				}
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Runs on every call, so a later activity replaces the earlier one as both main and game
		// activity.
		if (mInstanceLib != null) {
			mInstanceLib.mActivity = context;
			mInstanceLib.mGameActivity = context;
		}

		return mInstanceLib != null;
	}

	private static void newUserInfoInstance() {
		Constructor<?> constructor;
		try {
			constructor = ZTUserInfo.class.getDeclaredConstructor();
			// Lets ZTUserInfo keep a non-public constructor.
			constructor.setAccessible(true);
			Object obj = constructor.newInstance();

			if (obj instanceof ZTUserInfo) {
				mInstanceUserInfo = (ZTUserInfo) obj;
			}
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Afterwards, getInstance, getUserInfo and getPayInfo return null until newInstance runs
	 * again.
	 */
	public static synchronized void delInstance() {
		mInstanceLib = null;
		mInstanceUserInfo = null;
		mInstancePayInfo = null;
	}

	public static IZTLibBase getInstance() {
		return mInstanceLib;
	}

	public static ZTUserInfo getUserInfo() {
		return mInstanceUserInfo;
	}

	protected static ZTPayInfo getPayInfo() {
		return mInstancePayInfo;
	}

	/**
	 * Sent as the adapter parameter of the pay request.
	 */
	protected abstract String getAdapter();

	/**
	 * 子类必须实现
	 * 
	 * @return
	 */
	public abstract int getPlatform();

	public void setActivity(Activity activity) {
		mActivity = activity;
		mLoginActivity = activity;
	}

	public boolean isLandscape() {
		return mIsLandScape;
	}

	public final Context getContext() {
		return mActivity;
	}

	public final String getAppName() {
		return mAppName;
	}

	/**
	 * Runs on the main looper, so listener callbacks arrive on the UI thread. Runnables posted
	 * with post also pass through here, but their msg.obj is null, so only ZTMessage payloads
	 * reach the listener.
	 */
	private Handler libBaseHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			if (mListener != null) {
				if (msg.obj instanceof ZTMessage) {
					ZTMessage data = (ZTMessage) msg.obj;
					if (data.errcode == 0) {
						// Successful login results get the URL-encoded device model, IMEI, IP and
						// MAC added before delivery.
						if (ZTConsts.QUADANIA_LOGIN == msg.what) {
							try {
								data.put(
										"mobile_type",
										URLEncoder.encode(ZTDeviceInfo.getInstance()
												.getDeviceModel(), "UTF-8"));
								data.put("imei",
										ZTDeviceInfo.getInstance().getDeviceId());
								data.put("ip", ZTDeviceInfo.getInstance().getAppIp());
								data.put("mac", ZTDeviceInfo.getInstance().getAppMac());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
					// Failed results are delivered too, each with its own errcode.
					mListener.onFinished(msg.what, data.errcode, data.getJson_obj());
				}
			}
		}
	};

	public final void sendMessage(int what, ZTMessage data) {
		android.os.Message msg = libBaseHandler.obtainMessage();
		msg.what = what;
		msg.obj = data;
		libBaseHandler.sendMessage(msg);
	}

	protected abstract void postPayQuadaNia();

	/**
	 * Test-and-set: returns the previous flag and always leaves it true. The first caller gets
	 * false and owns the slot until clearPaying.
	 */
	private synchronized boolean isPaying() {
		boolean ret = mPaying;
		if (mPaying == false)
			mPaying = true;
		return ret;
	}

	private synchronized void clearPaying() {
		mPaying = false;
	}

	public boolean isDebugMode() {
		return mDebugMode;
	}
}
