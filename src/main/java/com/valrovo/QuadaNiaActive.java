/*
 * Drives a cdkey activation flow against an HTTP activation service and reports outcomes to one
 * listener as an integer code plus text. init stores the game, channel, user, activity and
 * listener in static fields that every later request reads, so it must run before any other call.
 * Each request posts form fields with AsyncHttpClient and reads a JSON reply whose code and nested
 * info string decide the outcome. The outcome is wrapped in an MZTMessage and handed to
 * sendMessage, which passes it to a main-looper Handler that calls the listener's onFinished on
 * the main thread.
 */
package com.valrovo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valrovo.ztactiveplugin.IMZTActiveTListener;
import com.valrovo.ztactiveplugin.MZTMessage;
import com.valrovo.ztactiveplugin.ZTActiveView;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class QuadaNiaActive
{
	
	/**
	 * Codes passed as what to onFinished. SUCCESS and SERVER_NOT_RESPONDE are both 0, so the
	 * listener receives the same code for both.
	 */
	public static final int QUADANIA_ACTIVE_FAILED = -1;
	public static final int QUADANIA_ACTIVE_INIT = 5;
	public static final int QUADANIA_ACTIVE_CLOSED = 6;
	public static final int QUADANIA_QUERY_CODEURL = 2;
	public static final int QUADANIA_ACTIVE_SUCCESS = 0;
	public static final int QUADANIA_ACTIVE_SERVER_NOT_RESPONDE = 0;
	public static final int QUADANIA_NONEED_ACTIVE = 3;
	public static final int QUADANIA_NEED_ACTIVE = 4;
	
	private static String mGameId = null;
	
	private static QuadaNiaActive mInstance = null;
	
	private static Activity mContext = null;
	
	private static String mChannalId = null;
	private static String mUid = null;
	
	private static final String activeURI = "http://activation.example/game-cdkey/active";
	private static final String needActiveURI = "http://activation.example/game-cdkey/is-activated";
	private static String mActiveURLString = null;
	
	/**
	 * Public and static, so it can be replaced outside init; the handler reads it at delivery
	 * time, not at send time.
	 */
	public static IMZTActiveTListener mListener = null;

	/**
	 * Bound to the main looper, so onFinished runs on the UI thread whichever thread called
	 * sendMessage.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			// Messages whose obj is not an MZTMessage, or that arrive while no listener is set,
			// are dropped after normal handling.
			if(mListener != null && msg.obj instanceof MZTMessage)
			{
				MZTMessage data = (MZTMessage)msg.obj;
				String response = data.getResponse();
				mListener.onFinished(msg.what, response);
			}
		};
	};
	
	/**
	 * Used for every network failure, JSON parse error and failed browser launch; it reports code
	 * 0 with a fixed text, the same code as a successful activation.
	 */
	private static void ExceptionActiveSucess()
	{
		MZTMessage msg = new MZTMessage(QUADANIA_ACTIVE_SERVER_NOT_RESPONDE, "active successful when server not responding");
		QuadaNiaActive.getInstance().sendMessage(msg);
	}
	
	/**
	 * Posts the trimmed cdkey with the stored ids and the saved account; a null cdkey throws from
	 * trim before any request. Reply {"code":"0"} closes the active view and reports SUCCESS, and
	 * {"code":"1","info":"bad"} reports FAILED with "bad". A reply without code, or one that is
	 * not JSON, falls to the catch and reports code 0.
	 */
	public void doActive(String cdkey)
	{
		cdkey = cdkey.trim();
		
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		
		String account = ZTSharedPrefs.getString(mContext, "account");
		
		params.put("game_id", mGameId);
		params.put("uid", mUid);
		params.put("channel_id", mChannalId);
		params.put("cdkey", cdkey);
		params.put("account", account);
		
		Log.d("active", activeURI + "?" + params.toString());
		
		client.post(activeURI, params, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onSuccess(String response)
			{
				Log.d("active", response);
				
				try
				{
					String info = "";
					
					JSONObject json_obj = new JSONObject(response);
					
					String code = json_obj.getString("code");
					
					if("0".equals(code))
					{
						ZTActiveView.CloseView();
						
						MZTMessage msg = new MZTMessage(QUADANIA_ACTIVE_SUCCESS, "active successful");
						
						QuadaNiaActive.this.sendMessage(msg);
					}
					else
					{
						// info is optional; without it the failure text stays empty.
						if(json_obj.has("info"))
						{
							info = json_obj.getString("info");
						}
						
						MZTMessage msg = new MZTMessage(QUADANIA_ACTIVE_FAILED, info);
						
						QuadaNiaActive.this.sendMessage(msg);
					}
					
				}
				catch(JSONException e)
				{
					e.printStackTrace();
					ExceptionActiveSucess();
				}
				
			}
			
			@Override
			public void onFailure(Throwable error, String content)
			{
				Log.d("active", content);
				ExceptionActiveSucess();
			}
		});
	}
	
	/**
	 * Copies the code into what and attaches the whole message as obj so the handler can read its
	 * text. Handler.sendMessage queues the message, so delivery comes after this call returns,
	 * even on the main thread.
	 */
	public final void sendMessage(MZTMessage message)
	{
		Message msg = new Message();
		msg.what = message.mWhat;
		msg.obj = message;
		
		if(mHandler != null)
		{
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Asks the service whether this account needs activation. With code "0", info is a string
	 * holding its own JSON object, which is parsed a second time. Status "1" opens info.url in a
	 * browser and reports QUERY_CODEURL, and any other status reports NONEED_ACTIVE. A code other
	 * than "0" sends no message at all.
	 */
	public void queryActiveURL()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		
		String account = ZTSharedPrefs.getString(mContext, "account");
		
		params.put("game_id", QuadaNiaActive.mGameId);
		params.put("account", account);
		params.put("uid", mUid);
		params.put("channel_id", mChannalId);
		
		Log.d("active", needActiveURI + "?" + params.toString());
		
		client.post(needActiveURI, params, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onSuccess(String response)
			{
				
				try
				{
					Log.d("active", response);
					
					JSONObject json_obj = new JSONObject(response);
					
					String code = json_obj.getString("code");
					
					if("0".equals(code))
					{
						String infoString = json_obj.getString("info");
						
						JSONObject info_json = new JSONObject(infoString);
						
						String status = info_json.getString("status");
						
						if("1".equals(status))
						{
							String urlString = info_json.getString("url");
							
							Log.d("active", urlString);
							
							QuadaNiaActive.showWebPage(urlString);
							
							MZTMessage msg = new MZTMessage(QUADANIA_QUERY_CODEURL, "正在获取激活链接");
							QuadaNiaActive.this.sendMessage(msg);
						}
						else
						{
							MZTMessage msg = new MZTMessage(QUADANIA_NONEED_ACTIVE, "query ok");
							QuadaNiaActive.this.sendMessage(msg);
						}
						
					}
					
				}
				catch(JSONException e)
				{
					e.printStackTrace();
					ExceptionActiveSucess();
				}
				
			}
			
			@Override
			public void onFailure(Throwable error, String content)
			{
				Log.d("active", content);
				ExceptionActiveSucess();
			}
		});
		
	}
	
	/**
	 * Opens the URL with a VIEW intent through the stored activity. Any exception, such as no app
	 * able to open it or init not yet run, is reported through ExceptionActiveSucess.
	 */
	public static void showWebPage(String url)
	{
		try
		{
			Intent webpageIntent = new Intent("android.intent.action.VIEW");
			webpageIntent.setData(Uri.parse(url));
			mContext.startActivity(webpageIntent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ExceptionActiveSucess();
		}
	}
	
	/**
	 * Creates the instance on first call; all state lives in static fields, so any instance would
	 * share it.
	 */
	public static QuadaNiaActive getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new QuadaNiaActive();
		}
		
		return mInstance;
	}
	
	/**
	 * Overwrites all stored values on each call, then reports INIT (5) to the new listener.
	 */
	public void init(String gameId, String channelId, String uid, Activity ctx, IMZTActiveTListener listener)
	{
		mGameId = gameId;
		mChannalId = channelId;
		mUid = uid;
		mContext = ctx;
		mListener = listener;
		
		MZTMessage initMsg = new MZTMessage(QUADANIA_ACTIVE_INIT, "init message");
		sendMessage(initMsg);
	}
	
	/**
	 * Reports CLOSED (6) with empty text; closing the view is left to the caller, as
	 * LoginJsObject.closeview does.
	 */
	public void shouldClosed()
	{
		Log.d("gaint", "should close view called");
		MZTMessage closeMsg = new MZTMessage(QUADANIA_ACTIVE_CLOSED, "");
		sendMessage(closeMsg);
	}
	
	/**
	 * Same query as queryActiveURL, but it only reports: status "1" gives NEED_ACTIVE (4),
	 * anything else NONEED_ACTIVE (3), and no browser opens.
	 */
	public void isActived()
	{
		try
		{
			AsyncHttpClient client = new AsyncHttpClient();
			
			RequestParams params = new RequestParams();
			
			String account = ZTSharedPrefs.getString(mContext, "account");
			
			params.put("game_id", QuadaNiaActive.mGameId);
			params.put("account", account);
			params.put("uid", mUid);
			params.put("channel_id", mChannalId);
			
			Log.d("active", needActiveURI + "?" + params.toString());
			
			// The outer try covers only building and sending the request; the callbacks run later
			// and rely on their own catch.
			client.post(needActiveURI, params, new AsyncHttpResponseHandler()
			{
				
				@Override
				public void onFailure(Throwable error, String response)
				{
					Log.d("active", "connection failed");
					ExceptionActiveSucess();
				}
				
				@Override
				public void onSuccess(String response)
				{
					Log.d("active", response);
					
					try
					{
						
						JSONObject json_obj = new JSONObject(response);
						
						String code = json_obj.getString("code");
						
						if("0".equals(code))
						{
							String infoString = json_obj.getString("info");
							
							JSONObject info_json = new JSONObject(infoString);
							
							String status = info_json.getString("status");
							
							if("1".equals(status))
							{
								Log.d("giant", "show view need to active");
								
								MZTMessage msg = new MZTMessage(QUADANIA_NEED_ACTIVE, "need actived ok");
								QuadaNiaActive.this.sendMessage(msg);
								
							}
							else
							{
								Log.d("giant", "show view no need to active");
								
								MZTMessage msg = new MZTMessage(QUADANIA_NONEED_ACTIVE, "already actived ok");
								QuadaNiaActive.this.sendMessage(msg);
							}
							
						}
						
					}
					catch(JSONException e)
					{
						e.printStackTrace();
						ExceptionActiveSucess();
					}
					
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ExceptionActiveSucess();
		}
	}
	
	/**
	 * Same query again, but status "1" starts ZTActiveView without sending any message. Other
	 * statuses report NONEED_ACTIVE, and a code other than "0" sends nothing.
	 */
	public void showActiveWindow()
	{
		try{
			
			AsyncHttpClient client = new AsyncHttpClient();
			
			RequestParams params = new RequestParams();
			
			String account = ZTSharedPrefs.getString(mContext, "account");
			
			params.put("game_id", QuadaNiaActive.mGameId);
			params.put("account", account);
			params.put("uid", mUid);
			params.put("channel_id", mChannalId);
			
			Log.d("active", needActiveURI + "?" + params.toString());
			
			client.post(needActiveURI, params, new AsyncHttpResponseHandler()
			{
				
				@Override
				public void onSuccess(String response)
				{
					Log.d("active", response);

					try
					{

						JSONObject json_obj = new JSONObject(response);

						String code = json_obj.getString("code");

						if ("0".equals(code))
						{
							String infoString = json_obj.getString("info");

							JSONObject info_json = new JSONObject(infoString);

							String status = info_json.getString("status");

							if ("1".equals(status))
							{
								Intent showWindowIntent = new Intent(mContext, ZTActiveView.class);
								mContext.startActivity(showWindowIntent);
							}
							else
							{
								Log.d("giant", "show view no need to active");

								MZTMessage msg = new MZTMessage(QUADANIA_NONEED_ACTIVE, "already actived ok");
								QuadaNiaActive.this.sendMessage(msg);
							}
						}

					}
					catch (JSONException e)
					{
						e.printStackTrace();
						ExceptionActiveSucess();
					}

				}
				
				@Override
				public void onFailure(Throwable error, String response)
				{
					Log.d("active", "connection failed");
					ExceptionActiveSucess();
				}
			});

		}
		catch(Exception e)
		{
			e.printStackTrace();
			ExceptionActiveSucess();
		}
	}
}
