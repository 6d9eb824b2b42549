/*
 * Response handler for JSON endpoints. It closes the progress dialog or the WebView loading
 * indicator, then hands the parsed body to the subclass. On success with status 200 and a
 * non-empty body, handleHttpResponse receives the JSON object. A parse error, an empty body or any
 * other status shows a long toast instead. On failure, the content text is toasted when present
 * and not "null"; otherwise a generic connection message is shown.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.WebView;

import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTLog;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTToast;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZTAsyncHttpResponseHandler extends
		AsyncHttpResponseHandler {

	private ProgressDialog mDialog = null;
	private WebView mWebview = null;
	private Activity mActivity;

	public ZTAsyncHttpResponseHandler(Activity activity) {
		mActivity = activity;
	}

	public ZTAsyncHttpResponseHandler(Activity activity, ProgressDialog dialog) {
		mActivity = activity;
		mDialog = dialog;
	}

	/**
	 * Pairs with ZTAsyncHttpClient: its get calls loading(), and this handler calls
	 * loading('close').
	 */
	public ZTAsyncHttpResponseHandler(Activity activity, WebView webview) {
		mActivity = activity;
		mWebview = webview;
	}

	public ProgressDialog getProgressDialog() {
		return mDialog;
	}

	/**
	 * 处理Response
	 * 
	 * @param jsonData
	 * @throws JSONException
	 */
	public abstract void handleHttpResponse(JSONObject jsonData)
			throws JSONException;

	@Override
	public void onSuccess(int statusCode, String content) {
		if (mDialog != null) {
			// Goes through runOnUiThread so that the dialog is touched on the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDialog.dismiss();
				}
			});
		}
		if (mWebview != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWebview.loadUrl("javascript:loading('close');");
				}
			});
		}
		ZTLog.d("status code:" + statusCode + "\ncontent:" + content);

		if (statusCode == 200) {
			if (content != null && content.length() >= 0
					&& content.equals("") == false) {
				try {
					JSONObject jsonData = new JSONObject(content);
					// A JSONException thrown by the subclass's handleHttpResponse lands in the
					// same catch and shows the same toast.
					handleHttpResponse(jsonData);
				} catch (JSONException e) {
					e.printStackTrace();
					ZTToast.showLong(mActivity, "JSON解析错误");
				}
			} else {
				ZTToast.showLong(mActivity, "response内容为空");
			}
		} else {
			ZTToast.showLong(mActivity, "服务器错误-code:" + statusCode);
		}
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (mWebview != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWebview.loadUrl("javascript:loading('close');");
				}
			});
		}
		super.onFailure(error, content);

		if (content != null && !"null".equals(content) && content.length() > 0) {
			ZTToast.showLong(mActivity, content);
		} else {
			ZTToast.showLong(mActivity, "连接异常");
		}
	}
}
