package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * One order: the game fills amount (in fen), product and extra; the pay server adds the order id
 * and its JSON extra.
 */
public class ZTPayInfo {
	/**
	 * In fen: MainActivity's setAmount(100) reaches the pay server as amount "1.0".
	 */
	private int mAmount;
	private String mProductId;
	private String mProductName;
	private String mToken;
	private String mExtra;
	private JSONObject mJsonExtra;
	private String mOrderId;

	public int getAmount() {
		return mAmount;
	}

	public void setAmount(int amount) {
		mAmount = amount;
	}

	public String getProductId() {
		return mProductId;
	}

	public void setProductId(String productId) {
		mProductId = productId;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String productName) {
		mProductName = productName;
	}

	public String getToken() {
		return mToken;
	}

	public String getExtra() {
		return mExtra;
	}

	public void setExtra(String extra) {
		mExtra = extra;
	}

	public void setJsonExtra(JSONObject jsonExtra) {
		mJsonExtra = jsonExtra;
	}

	public String getOrderId() {
		return mOrderId;
	}

	/**
	 * This is set from the pay server's answer, and ZTLibUC passes it to the channel's pay.
	 */
	public void setOrderId(String orderId) {
		mOrderId = orderId;
	}
}
