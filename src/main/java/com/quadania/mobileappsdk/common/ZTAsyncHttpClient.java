/*
 * Wraps the async HTTP client so that a GET can drive a WebView loading indicator and be repeated
 * later. get records the last parameters and handler, and calls the page's loading() script on the
 * UI thread when both a WebView and an activity were given. It then sends the request, and reGet
 * resends it to a new URL with the recorded pair.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class ZTAsyncHttpClient extends AsyncHttpClient {

	private WebView mWebview = null;
	private Activity mActivity = null;
	private RequestParams mParams = null;
	private ZTAsyncHttpResponseHandler mResponseHandler = null;

	public ZTAsyncHttpClient(Activity activity, WebView wv) {
		mActivity = activity;
		mWebview = wv;
	}

	public void get(String url, RequestParams params,
			ZTAsyncHttpResponseHandler responseHandler) {
		mParams = params;
		mResponseHandler = responseHandler;
		if (mWebview != null && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mWebview.loadUrl("javascript:loading();");
				}
			});
		}
		super.get(url, params, responseHandler);
	}

	/**
	 * Before any get, both recorded values are null.
	 */
	public void reGet(String url) {
		get(url, mParams, mResponseHandler);
	}
}
