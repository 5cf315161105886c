/*
 * Connects the game to a login SDK through static methods that share one stored Activity. init
 * stores the activity, then gives the SDK its service area, app ID, key and a process listener.
 * The listener reports login and logout results to native code and, when the SDK view closes,
 * calls sdkLogin again after 1.5 seconds. On a device with no saved users, the first sdkLogin logs
 * in as a guest, and every later call opens the normal login.
 */
package org.lorlabex.taitan.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.cyverel.sdk.activity.CyveRelLoginActivity;
import com.cyverel.sdk.define.ServiceArea;
import com.cyverel.sdk.listener.OnProcessListener;
import com.cyverel.sdk.platformInterface.CyveRelSDK;
import com.cyverel.sdk.util.CyveRelLog;
import com.lorlabex.taitan_new.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoginSDKHelper {

	public static Activity mActivity = null;
	
	private static Handler mHandler;
	
	/**
	 * Set by the first sdkLogin and never cleared, so guest login is tried at most once per
	 * process.
	 */
	private static boolean mFlag = false;
	
	public static void init(Activity context)
	{
		mActivity = context;
	    initSDK();  
	}
	
	private static void initSDK()
	{
		Log.i("LoginSDKHelper", "initSDK");
		// cyverel_server must parse to an int that is a valid ServiceArea ordinal. Otherwise
		// parseInt or the array index throws during init.
		CyveRelSDK.getInstance().SetServiceArea(ServiceArea.values()[Integer.parseInt(mActivity.getString(R.string.cyverel_server))]);
		// cyverel_appid must parse as an int.
		CyveRelSDK.getInstance().init(mActivity, Integer.parseInt(mActivity.getString(R.string.cyverel_appid)), mActivity.getString(R.string.cyverel_appkey), new OnProcessListener() {
			@Override
			public void onComplete(int cyveRelFlag) {
				if(cyveRelFlag == 0){ CyveRelLog.i(getClass().getName(), "onComplete cyveRelFlag == 0"); } 
				else if(cyveRelFlag == 1){ CyveRelLog.i(getClass().getName(), "onComplete cyveRelFlag == 1"); } 
			}
			
			@Override
			public void finishLogoutProcess(int error_code) {
				CyveRelLog.i(getClass().getName(), "finishLogoutProcess");
				LoginSDKHelper.nativeLogoutSuccess();
			}
			
			@Override
			public void finishLoginProcess(int error_code) {
				// 0: no error, 48: password error
				if(error_code == 0) {
					CyveRelLog.i(getClass().getName(), "finishLoginProcess NO_ERROR" + CyveRelSDK.getInstance().getUsername());
					CyveRelSDK.getInstance().showBindingTip(LoginSDKHelper.mActivity);
					
			        String openID = CyveRelSDK.getInstance().getOpenID(); 
					LoginSDKHelper.nativeLoginSuccess(openID);
				} else if (error_code == 48) {
					CyveRelLog.i(getClass().getName(), "finishLoginProcess PASSWORD_ERROR");
				} else {
					CyveRelLog.i(getClass().getName(), "finishLoginProcess ");
				}
			}

			@Override
			public void finishGuestBind() {
				CyveRelLog.i(getClass().getName(), "finishGuestBind");
			}

			@Override
			public void finishChangeUserName(String newusername) {
				CyveRelLog.i(getClass().getName(), "finishChangeUserName:" + newusername);
			}

			@Override
			public void CloseViewCallBack() {
				CyveRelLog.i(getClass().getName(), "CloseViewCallBack");
				
				// A new timer is created on each close, and the task cancels it after running so
				// its thread ends.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						LoginSDKHelper.sdkLogin();
						timer.cancel();
					}
				}, 1500);
			}
		});
		CyveRelSDK.getInstance().setIsShowLog(true);
	}
	
	public static void sdkLogin()
	{
		Log.d("LoginSDKHelper", "sdkLogin");
		if(!LoginSDKHelper.haveUsersList() && !mFlag){
			CyveRelSDK.getInstance().guestLogin(mActivity);
		}else{
			CyveRelSDK.getInstance().login(mActivity);
		}
		mFlag = true;
	}
	
	public static boolean haveUsersList()
	{
		return  CyveRelSDK.getInstance().haveUsersList();
	}

	public static void sdkUserCenter()
	{
		Log.d("LoginSDKHelper", "sdkUserCenter");
		CyveRelSDK.getInstance().openUserCenter(mActivity);
	}
	
	/**
	 * Opens the user center whatever bExitGame is; sdkRealLogout is the method that resets the
	 * account.
	 */
	public static void sdkLogout(boolean bExitGame)
	{
		Log.d("LoginSDKHelper", "sdkLogout");
		sdkUserCenter();
	}
	
	public static void sdkRealLogout()
	{
		Log.d("LoginSDKHelper", "sdkRealLogout");
		
        // Open-login-on-logout is switched on only around resetAccount and set back to false
        // afterwards.
        CyveRelSDK.getInstance().setIsOpenLoginActivityWhenLogout(true);
        CyveRelSDK.getInstance().resetAccount(mActivity);
        CyveRelSDK.getInstance().setIsOpenLoginActivityWhenLogout(false);
	}
	
	public static String getSDKAccountName()
	{
		return CyveRelSDK.getInstance().getUsername();
	}
	
	public static void SDKFinish(){
	    // Throws NullPointerException if the login activity's static self is null.
	    CyveRelLoginActivity.self.finish();
	}
	
	public static void onDestory(){
	}
	
	/**
	 * Implemented in the native library; the listener calls nativeLoginSuccess with the open ID
	 * after a login and nativeLogoutSuccess after a logout.
	 */
	native static boolean nativeLoginSuccess(String openID);
	
	native static boolean nativeLogoutSuccess();
}
