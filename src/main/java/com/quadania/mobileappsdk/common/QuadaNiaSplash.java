package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

public class QuadaNiaSplash extends Activity {

	/**
	 * Delay in milliseconds before the splash closes.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 3000;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Must run before any setContentView call, or Android throws when the feature is
		// requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		/** 横竖屏 */
		if (IZTLibBase.getInstance().isLandscape()) {
			// API levels below GINGERBREAD lack SCREEN_ORIENTATION_SENSOR_LANDSCAPE, so plain landscape is
			// used there.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// A result of 0 means no "quadania_splash" layout is packaged, so an image view is built in
		// code instead.
		int layoutId = ResourceUtil.getLayoutId(QuadaNiaSplash.this, "quadania_splash");

		if (layoutId == 0) {
			ImageView imgView = new ImageView(this);

			if (IZTLibBase.getInstance().isLandscape()) {
				imgView.setBackgroundResource(ResourceUtil.getDrawableId(this, "ztgamesplashscreen"));
			} else {
				// Portrait prefers the "_p" drawable and falls back to the shared one when it is
				// absent (id 0).
				int portraitBackground = ResourceUtil.getDrawableId(this, "ztgamesplashscreen_p");
				if (portraitBackground == 0) {
					imgView.setBackgroundResource(ResourceUtil.getDrawableId(this, "ztgamesplashscreen"));
				} else {
					imgView.setBackgroundResource(portraitBackground);
				}

			}
			imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			setContentView(imgView);

		} else {
			setContentView(layoutId);
		}

		// Handler is bound to the main looper here, so run() executes on the UI thread after the
		// delay.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				/* Create an intent for the main activity. */
				Intent mainIntent = new Intent();
				// Builds an intent for the game's own activity class but never starts it; the
				// splash only finishes.
				mainIntent.setClass(QuadaNiaSplash.this, IZTLibBase.getInstance().getContext().getClass());

				/* Finish the splash activity so it can't be returned to. */
				finish();
			}

		}, SPLASH_DISPLAY_LENGTH);

	}
}
