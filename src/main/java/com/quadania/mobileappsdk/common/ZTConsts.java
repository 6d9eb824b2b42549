/*
 * Holds the SDK's shared string and integer constants, grouped into nested holder classes: user
 * data keys, JSON field names, login type codes, SharedPreferences keys, HTTP parameter names,
 * configuration keys and service paths. Nothing here has state or behaviour; other classes read
 * the values directly, as getMD5Str in ZTGiantCommonUtils does with ENDCOD for its byte encoding.
 * Several groups repeat the same string, such as "token", "account" and "auth_code", so editing
 * one copy leaves the others unchanged.
 */
package com.quadania.mobileappsdk.common;

/**
 * 项目常量定义
 */
public final class ZTConsts {
	/**
	 * Charset name passed to String.getBytes when hashing; a name the platform does not support
	 * makes that call throw UnsupportedEncodingException.
	 */
	public static final String ENDCOD = "UTF-8";

	public static final String LATESTVERSION = "LatestVersion";
	public static final String FIRSTINSTALLTIME = "firstInstallTime";

	public static final long QUADANIA_FOUR = 400;

	/**
	 * Operation codes are distinct integers; no constant here takes 0x02 or 0x05, so a new code
	 * can use either without clashing.
	 */
	public static final int QUADANIA_LOGIN = 0X01;
	public static final int QUADANIA_PAY = 0X03;
	public static final int QUADANIA_QUIT = 0X04;
	public static final int QUADANIA_ANTIADDICTION = 0X06;
	public static final int QUADANIA_LOGOUT = 0X07;
	public static final int QUADANIA_INIT = 0X08;
	public static final int QUADANIA_SWITCH = 0X09;

	/** User数据项常量： */
	public static final class User {

		public static final String GAMEMODE = "game_mode";

		public static final String GAMEID = "game_id";

		public static final String ACCID = "accid";
		public static final String TOKEN = "token";
		public static final String CHARID = "charid";

		public static final String ACCOUNT = "account";
		public static final String ZONEID = "zoneId";

		public static final String CHARNAME = "charname";
		public static final String CHARLEVEL = "charlevel";

		public static final String ORDER_ID = "order_id";
		public static final String ZONENAME = "zoneName";
		public static final String CREDIT = "credit";

	}

	public static final class JsonParams {
		public static final String TOKEN = "token";
		public static final String UID = "uid";
		public static final String CODE = "code";
		public static final String AUTH_CODE = "auth_code";
	}

	/** QQ登录或者微信登录标志 */
	public static final class TencentLoginType {
		/**
		 * Integer flags telling the two Tencent login routes apart: one for WeChat and two for QQ.
		 */
		public static final int WECHAT = 1;
		public static final int QQ = 2;
	}

	/** SharedPreferences中的常量定义：key */
	public static final class SharePreferenceParams {
		public static final String ACCOUNT = "account";
		public static final String PASSWORD = "password";
		public static final String AUTH_CODE = "auth_code";
		public static final String LAST_LOGIN_TIME = "last_login_time";
		/**
		 * Same string as the top-level LATESTVERSION, so both constants name one key.
		 */
		public static final String LATEST_VERSION = "LatestVersion";
		public static final String GAME_ID = "game_id";
		public static final String CHANNEL_ID = "channel_id";
		public static final String LASTLOGINTYPE = "lastlogintype";
		public static final String NETWORKACCOUNT = "networkaccount";
		public static final String NETWORKPASSWORD = "networkpassword";
	}

	public static final class HTTPParams {
		public static final String ACCOUNT = "account";
		public static final String PASSWORD = "password";
		public static final String OSTYPE = "os_type";
		public static final String MOBILE_TYPE = "device_type";
		public static final String GAMEID = "game_id";
		public static final String IMEI = "imei";
		public static final String IP = "ip";
		public static final String MOBILE = "mobile";
		public static final String MAC = "mac";
		/**
		 * Unlike the other members of this group, which are parameter names, this one holds a bare
		 * digit string rather than a field name.
		 */
		public static final String GAMETESTSTATUS = "2";
	}

	public static final class Config {

		/**
		 * Dotted configuration key names; the values they refer to are not stored here.
		 */
		public static final String CHANNELID = "config.channel_id";
		public static final String APPKEY = "config.appkey";
		public static final String APPID = "config.appid";
		public static final String SDK_CLASS = "config.sdk.class";

		public static final String ACTIVE_URL = "http://stat.gamestats.example/active";

		/**
		 * These paths begin with a slash and carry no host, unlike ACTIVE_URL and GIANTNETWORKURL,
		 * which are complete URLs; a path needs a base address joined in front before it can be
		 * requested.
		 */
		public static final String LOGINURL = "/api/account/login";
		public static final String REGISTERURL = "/api/account/register";
		public static final String REGISTERSMSURL = "/api/account/register-send";
		public static final String CHANGEPWDURL = "/api/account/change-password";
		public static final String CHANGEPWD2URL = "/api/account/change-password2";
		public static final String CHANGEPWDSMSURL = "/api/account/change-password2-send";

		public static final String BindPhoneURL = "/api/account/bind-mobile";
		public static final String BindURL = "/api/account/bind-mobile-send";

		public static final String CONVERTURL = "/service/login";

		public static final String GEN_ORDER_URL = "/service/create";
		public static final String PAY_NOTIFY_URL = "/service/notify";
		public static final String GIANTNETWORKURL = "http://203.0.113.20:8191/MobileSDKService/LoginServlet";
	}

	public static final class JSon {
		public static final String OPERATION = "operation";
		public static final String ACTION = "action";
		public static final String ERRMSG = "errmsg";
		/**
		 * User-facing message rather than a field name; it says the data returned by the interface
		 * is badly formatted.
		 */
		public static final String MSG_FORMAT_ERR = "接口返回数据格式有误";
		public static final String SYSTEM = "system";
		public static final String CARRIER = "carrier";
		public static final String OSVERSION = "osVersion";
		public static final String HARDWARE = "hardware";
		public static final String USETIME = "useTime";
		public static final String INSTALLTIME = "installTime";
		public static final String CHANNEL = "channel";
		public static final String PACKAGEID = "packageId";
		public static final String APPIP = "appIP";
		public static final String APPNAME = "appName";
		public static final String RESOLUTION = "resolution";
		public static final String HARDWAREID = "hardwareId";
		public static final String ADDMONEY = "addMoney";
	}

}
