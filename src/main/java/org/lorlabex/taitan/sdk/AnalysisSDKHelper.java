/*
 * Wraps AppsFlyer tracking in static methods that share one stored Activity. init must come first:
 * it stores the activity, sets the dev key from resources and sends install tracking. Every other
 * call passes that stored activity to AppsFlyerLib. The event helpers put the given value under
 * af_content_type before tracking.
 */
package org.lorlabex.taitan.sdk;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.lorlabex.taitan_new.R;

import java.util.HashMap;
import java.util.Map;

public class AnalysisSDKHelper {
	
	private static Activity mActivity = null;
	
	public static void init(Activity context)
	{
		mActivity = context;
	    initSDK();  
	}
	
	public static void initSDK()
	{
		// init AppsFlyer
	    AppsFlyerLib.setAppsFlyerKey(mActivity.getString(R.string.appsflyer_devkey));
	    AppsFlyerLib.sendTracking(mActivity);
	}
	
	/**
	 * Same body as sendAppsFlyerTrackingWithEvent: a one-entry map with the value under
	 * af_content_type.
	 */
	public static void kochava_trackEvent(String eventKey, String eventValue)
	{
		 Map<String, Object> evalue = new HashMap<String, Object>();
         evalue.put("af_content_type", eventValue);
         AppsFlyerLib.trackEvent(mActivity, eventKey, evalue);
        Log.d("sendAppsFlyerTrackingWithEvent",eventKey);
	}
	
	public static void sendAppsFlyerTrackingWithEvent(String eventKey, String eventValue)
	{
		 Map<String, Object> evalue = new HashMap<String, Object>();
         evalue.put("af_content_type", eventValue);
         AppsFlyerLib.trackEvent(mActivity, eventKey, evalue);
        Log.d("sendAppsFlyerTrackingWithEvent",eventKey);
	}
	
	/**
	 * Revenue is passed as the caller's string, with a fixed content type and currency USD. For
	 * example, ("gem_100", "0.99") tracks af_purchase with those four entries.
	 */
	public static void trackPurchaseEvent(String productid,String revenue){
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_revenue", revenue);
		eventValue.put("af_content_type", "category_a"); 
		eventValue.put("af_content_id", productid); 
        eventValue.put("af_currency", "USD");
        AppsFlyerLib.trackEvent(mActivity, "af_purchase", eventValue);
	}
	
	public static void onResume()
	{
		AppsFlyerLib.onActivityResume(mActivity);
	}
	
	public static void onPause()
	{
		AppsFlyerLib.onActivityPause(mActivity);
	}
	
	public static void onDestory()
	{
	}
	
}
