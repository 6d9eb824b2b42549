/*
 * Adapts the uc channel SDK to IZTLibBase. Login stores the channel's account id in user info and
 * in the shared prefs, then reports QUADANIA_LOGIN. Pay hands the order id and the amount in fen
 * to the channel and reports QUADANIA_PAY. The anti-addiction query reports
 * QUADANIA_ANTIADDICTION. Each result reaches the game through sendMessage as a ZTMessage.
 */
package com.valrovo.sg.uc;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.valrovo.stubs.UcChannelSdk;

import org.json.JSONObject;

/**
 * The uc channel's adapter; IZTLibBase.newInstance loads it from config.sdk.class.
 */
public class ZTLibUC extends IZTLibBase {

	@Override
	protected String getAdapter() {
		return "uc";
	}

	@Override
	public int getPlatform() {
		// parseInt throws if the configured channel id is absent or not a number.
		return Integer.parseInt(getUserInfo().get(ZTConsts.Config.CHANNELID));
	}

	@Override
	public void loginQuadaNia(String zoneId, String zoneName, boolean isAutoLogin) {
		super.loginQuadaNia(zoneId, zoneName, isAutoLogin);
		UcChannelSdk.login(mActivity, new UcChannelSdk.Callback() {
			@Override
			public void onResult(int code, String accountId) {
				ZTMessage msg = new ZTMessage();
				msg.errcode = code;
				// On failure the message carries only the errcode, so the game gets an empty JSON
				// object.
				if (code == 0) {
					getUserInfo().set(ZTConsts.User.ACCID, accountId);
					ZTSharedPrefs.putPair(mActivity, ZTConsts.SharePreferenceParams.ACCOUNT, accountId);
					msg.put(ZTConsts.User.ACCID, accountId);
				}
				sendMessage(ZTConsts.QUADANIA_LOGIN, msg);
			}
		});
	}

	@Override
	protected void postPayQuadaNia() {
		ZTPayInfo payInfo = getPayInfo();
		UcChannelSdk.pay(mActivity, payInfo.getOrderId(), payInfo.getAmount(), new UcChannelSdk.Callback() {
			@Override
			public void onResult(int code, String orderId) {
				ZTMessage msg = new ZTMessage();
				msg.errcode = code;
				// The order id is sent even when the channel reports failure, so the game can tell
				// which order failed.
				msg.put(ZTConsts.User.ORDER_ID, orderId);
				sendMessage(ZTConsts.QUADANIA_PAY, msg);
			}
		});
	}

	/**
	 * Reached through callMethodByName("antiAddictionQuery", ...); answers with "adult" "1" or "0".
	 */
	public void antiAddictionQuery(JSONObject params) {
		// Uses the accid stored by a successful login; before one, get returns null.
		UcChannelSdk.antiAddictionQuery(getUserInfo().get(ZTConsts.User.ACCID), new UcChannelSdk.Callback() {
			@Override
			public void onResult(int code, String adult) {
				ZTMessage msg = new ZTMessage();
				msg.errcode = code;
				msg.put("adult", adult);
				sendMessage(ZTConsts.QUADANIA_ANTIADDICTION, msg);
			}
		});
	}
}
