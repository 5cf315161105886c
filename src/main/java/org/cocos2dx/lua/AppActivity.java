/*
 * Ties the game's static helpers to the Android lifecycle of this activity. onCreate records the
 * instance and then initialises the LoginSDKHelper, AnalysisSDKHelper, GarnoDexHelper and
 * AudioPlay helpers. Each later callback forwards to FacebookHelper's shared instance, and some
 * also forward to AnalysisSDKHelper. AutoNotificationService is stopped in onStart and started in
 * onStop, so it runs only while the game is off screen.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.notification.AutoNotificationService;
import org.lorlabex.taitan.sdk.AnalysisSDKHelper;
import org.lorlabex.taitan.sdk.AudioPlay;
import org.lorlabex.taitan.sdk.FacebookHelper;
import org.lorlabex.taitan.sdk.GarnoDexHelper;
import org.lorlabex.taitan.sdk.LoginSDKHelper;

public class AppActivity extends Cocos2dxActivity {

	/**
	 * Only onCreate assigns this. getJavaActivity therefore returns null before the first onCreate
	 * and the most recently created instance after it.
	 */
	private static AppActivity sActivity = null;

	public static Activity getJavaActivity() {
		return sActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the helpers' init calls, so a helper that reads getJavaActivity already
		// gets this instance.
		sActivity = this;
		LoginSDKHelper.init(this);
		AnalysisSDKHelper.init(this);
		GarnoDexHelper.init(this);
		AudioPlay.init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// the game is on top again: the background notifications end
		stopService(new Intent(this, AutoNotificationService.class));
		FacebookHelper.GetShareInstant().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FacebookHelper.GetShareInstant().onStop();
		// Started after the Facebook callback; the next onStart stops the service again.
		startService(new Intent(this, AutoNotificationService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		FacebookHelper.GetShareInstant().onResume();
		AnalysisSDKHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FacebookHelper.GetShareInstant().onPause();
		AnalysisSDKHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AnalysisSDKHelper.onDestory();
		LoginSDKHelper.onDestory();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result must be handed on for a Facebook login started from this activity to finish;
		// a canceled login result closes the active session this way.
		FacebookHelper.GetShareInstant().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookHelper.GetShareInstant().onSaveInstanceState(outState);
	}
}
