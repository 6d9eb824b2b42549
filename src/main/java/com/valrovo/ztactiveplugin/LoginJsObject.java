/*
 * Exposed to the active page's JavaScript as loginJsObject, and each method forwards to the shared
 * QuadaNiaActive instance. getcdkey queries the activation link, okcdkey submits a cdkey, and
 * closeview reports CLOSED and then finishes the view.
 */
package com.valrovo.ztactiveplugin;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.valrovo.QuadaNiaActive;

public class LoginJsObject {
	@JavascriptInterface
	public void getcdkey(){
		Log.d("active", "getcdkey called");
		QuadaNiaActive.getInstance().queryActiveURL();
	}
	
	@JavascriptInterface
	public void okcdkey(String cdkey){
		Log.d("active", "okcdkey called:" + cdkey);
		QuadaNiaActive.getInstance().doActive(cdkey);
	}
	
	@JavascriptInterface
	public void closeview(){
		QuadaNiaActive.getInstance().shouldClosed();
		Log.d("active", "closeview called");
		ZTActiveView.CloseView();
	}
}
