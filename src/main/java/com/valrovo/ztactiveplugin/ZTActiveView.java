/*
 * Full-screen activity that shows the activation page from app assets in a WebView and bridges it
 * to Java through LoginJsObject. The last created instance is kept in a static field, so CloseView
 * can finish it from anywhere, as QuadaNiaActive does after a successful activation. mIsLandscape,
 * read in onCreate, picks both the screen orientation and the stylesheet name written into the
 * page.
 */
package com.valrovo.ztactiveplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ZTActiveView extends Activity
{
	/**
	 * Cleared in onDestroy only if it still points to the activity being destroyed, so a newer
	 * instance is not lost when an older one goes away.
	 */
	private static ZTActiveView mInstance = null;
	private WebView m_pWebView = null;
	public static boolean mIsLandscape = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInstance = this;
		loadWebView(mIsLandscape);
	}

	@Override
	protected void onDestroy()
	{
		if (mInstance == this)
		{
			mInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * Does nothing when no view is showing; finish only schedules destruction, so mInstance stays
	 * set until onDestroy.
	 */
	public static void CloseView()
	{
		if (mInstance != null)
		{
			mInstance.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean value = false;
		switch (keyCode)
		{
		// The back key is consumed and never closes this activity.
		case KeyEvent.KEYCODE_BACK:
			value = true;
			break;
		default:
			value = super.onKeyDown(keyCode, event);
			break;
		}
		return value;
	}

	@SuppressLint("NewApi")
	public void loadWebView(boolean isLandScape)
	{
		m_pWebView = new WebView(this);
		m_pWebView.clearView();
		m_pWebView.setBackgroundColor(Color.TRANSPARENT);
		
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			m_pWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  
		}
		
		m_pWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(m_pWebView);
		
		if (isLandScape)
		{
			// Below API 9 only fixed landscape is requested; from 9 on, sensor landscape allows
			// either landscape side.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
		else
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		WebSettings webSettings = m_pWebView.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			webSettings.setAllowUniversalAccessFromFileURLs(true);
		}
		
		m_pWebView.setEnabled(true);
		//清除缓存
		m_pWebView.clearCache(false);
		webSettings.setSupportZoom(false);
		
		StringBuilder buf=new StringBuilder();  
		try
		{
			// If the asset cannot be read, the page loads whatever text was read before the error,
			// possibly none, instead of failing.
			InputStream htmlStream=getAssets().open("ztgameactiveres/index.html");
			
			BufferedReader in=new BufferedReader
				(new InputStreamReader(htmlStream));  
			String str;  
			while ((str=in.readLine()) != null) 
			{  
				buf.append(str);
				buf.append('\n');
			}   
			in.close(); 
		}
		catch(IOException e)
		{
			e.printStackTrace();  
		}		
		
		String html = buf.toString();
		
		if(isLandScape)
		{
			// The page template carries the ###cssfile### placeholder: landscape gets l.css and
			// portrait gets p.css, both resolved against the base URL given below.
			html = html.replace("###cssfile###", "l.css");
		}
		else
		{
			html = html.replace("###cssfile###", "p.css");
		}
		
		// Registered before loading so scripts on the first page can already call getcdkey,
		// okcdkey and closeview.
		m_pWebView.addJavascriptInterface(new LoginJsObject(), "loginJsObject");
		
		// The asset folder base URL lets relative links such as the stylesheet resolve inside
		// ztgameactiveres.
		m_pWebView.loadDataWithBaseURL("file:///android_asset/ztgameactiveres/", html, "text/html", "utf-8", null);
		
		m_pWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}
		});
		
		m_pWebView.setWebChromeClient(new WebChromeClient()
		{
			// Shows JavaScript alerts as a non-cancelable dialog, so the page stays paused until
			// OK confirms the result.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

				new AlertDialog.Builder(ZTActiveView.this).setTitle("javaScript dialog").setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						}).setCancelable(false).create().show();

				return true;
			};
		});
	}
}
