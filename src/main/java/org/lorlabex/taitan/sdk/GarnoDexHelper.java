/*
 * Starts payments through the payment SDK singleton. init configures it with the context and with
 * account, terminal and secure code read from resources, and turns on test mode. doPay parses a
 * comma-separated order string and sends a single request map with a listener that does nothing.
 */
package org.lorlabex.taitan.sdk;

import android.app.Activity;

import com.lorlabex.taitan_new.R;
import com.garnodex.GarnoDex;

import java.util.HashMap;
import java.util.Map;

public class GarnoDexHelper {
	
	    static GarnoDex garnoDex;
	
	    static GarnoDex.GarnoDexListener listener = new GarnoDex.GarnoDexListener() {
	        
	        @Override
	        public void onResult(Object garnoDexRespInfo, boolean error, Map<String, Object> errorInfo) {
	        };
	    };
	    
	private static Activity mActivity = null;
		
	public static void init(Activity context)
	{
		
		// init must run before doPay, which uses garnoDex without a check.
		garnoDex = GarnoDex.getInstance();
     	garnoDex.setContext(context);
     	mActivity = context;
     	garnoDex.setAccount(context.getString(R.string.garnodex_account));
     	garnoDex.setTerminal(context.getString(R.string.garnodex_terminal));
     	garnoDex.setSecureCode(context.getString(R.string.garnodex_securecode));
 	
     	garnoDex.setTestMode(true);
	}
	
	public static void doPay(String mOrderInfo,int rechargeID)
	{
		// Expects at least five comma-separated fields: product name, amount, server ID, player ID
		// and notice URL. Fewer throw ArrayIndexOutOfBoundsException, extra fields are ignored,
		// and a comma inside a field shifts the fields after it.
		String[] temp = mOrderInfo.split(",");
		String productName = temp[0];
		String orderAmount = temp[1];
		String serverID = temp[2];
		String playerID = temp[3];
		String url = temp[4];
		
        Map<String,String> reqInfo = new HashMap<String, String>();                         
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Joins the fields with @@. For example, server 3, player 42, recharge 7 and amount 9.99
        // at time T give "3@@42@@7@@9.99@@T".
        String order_notes = serverID + "@@" + playerID + "@@" + rechargeID+ "@@" + orderAmount + "@@" + timestamp;
        
        // A single digit from 0 to 9 is appended to the millisecond timestamp to form
        // order_number, so T and 4 give "T4".
        int randnum = (int) (Math.random()*10);
        
        
        String order_number = timestamp+randnum;
        String merchantName = "QD|support@billing.example*Merchant";
        String order_currency = "USD";
        // The player ID fills both name fields and the local part of the email; the other billing
        // fields are fixed values, with country SA.
        String billing_firstName = playerID;
        String billing_lastName = playerID;
        String billing_email = playerID + "@player.example";
        String billing_phone = "N/A";
        String billing_country = "SA";
        String billing_city = "N/A";
        String billing_address = "N/A";
        String billing_zip = "N/A";
        String billing_state = "N/A";

        reqInfo.put("noticeUrl",url);
        reqInfo.put("accountName",merchantName);
        reqInfo.put("productName",productName);
        reqInfo.put("order_number",order_number);
        reqInfo.put("order_currency",order_currency);
        reqInfo.put("order_amount",orderAmount);
        reqInfo.put("order_notes",order_notes);
        reqInfo.put("billing_firstName",billing_firstName);
        reqInfo.put("billing_lastName",billing_lastName);
        reqInfo.put("billing_email",billing_email);
        reqInfo.put("billing_phone",billing_phone);
        reqInfo.put("billing_country",billing_country);
        reqInfo.put("billing_city",billing_city);
        reqInfo.put("billing_address",billing_address);
        reqInfo.put("billing_zip",billing_zip);
        reqInfo.put("methods","CashU");                             

        reqInfo.put("billing_state",billing_state);
        
        garnoDex.startPayWithParams(reqInfo,listener);
		
	}
}
