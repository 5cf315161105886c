/*
 * Runs the start of a payment flow through one lazily created instance that holds the merchant
 * settings (account, terminal, secureCode) and an Android context, while the request map and the
 * result listener sit in static fields. startPayWithParams stores the request and listener,
 * rejects a null or empty request, checks that all three settings are set, then merges the
 * settings with the request and fills defaults for empty optional fields before starting
 * MethodsActivity. Each failure goes to the listener as onResult(null, true, map), where the map
 * holds the keys result, errorCode and desc. setContext must be called before a request can pass,
 * because the Intent is built from that context.
 */
package com.garnodex;

import android.content.Context;
import android.content.Intent;

import com.garnodex.ui.MethodsActivity;
import com.garnodex.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class GarnoDex {
    /**
     * Built on the first getInstance call and returned by every later call.
     */
    private static GarnoDex singlePay; // Singleton object
    /**
     * Static, so it holds the map last passed to startPayWithParams; it is that same map object,
     * and the setters below write straight into the caller's map.
     */
    private static Map<String, String> reqInfo;

    private String account; // payment account name
    private String terminal; // payment terminal
    private String secureCode;
    private boolean isTestMode = true; // Test mode, the default is true

    /**
     * Static and replaced on each startPayWithParams call; getListener hands out whichever
     * listener was stored last.
     */
    private static GarnoDexListener listener; // result handler
    /**
     * Used to build and start the MethodsActivity Intent, so it must be set before a request can
     * pass the checks.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * GarnoDex Result type
     */
    public enum OceanErrorCode {
        /**
         * SDK Settings error
         */
        OPErrorCodeSDKSettings,
        /**
         * Request info invalid
         */
        OPErrorCodeRequestInvalid,
        /**
         * Response info invalid
         */
        OPErrorCodeResponseInvalid,
        /**
         * Network failure
         */
        OPErrorCodeNetworkFailure,
        /**
         * User cancel sign
         */
        OPErrorCodeUserCancel,
        /**
         * Unknown error
         */
        OPErrorCodeUnknown,
    };

    /**
     * GarnoDex request type
     */
    public enum OceanReqType {
        OceanReqTypePayMethods,
        OceanReqTypePay,
        OceanReqTypeGetIP
    }

    /**
     * GarnoDex sign type
     */
    public enum OceanSignType {
        OceanSignTypeDirect,
        OceanSignTypeWeb
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private GarnoDex() {
    }

    /**
     * Get singleton object
     * @return Singleton object
     */
    public static GarnoDex getInstance() {
        if (singlePay == null) {
            singlePay = new GarnoDex();
        }
        return singlePay;
    }

    public static Map<String, String> getReqInfo() {
        return reqInfo;
    }

    public static GarnoDexListener getListener() {
        return listener;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getSecureCode() {
        return secureCode;
    }

    public void setSecureCode(String secureCode) {
        this.secureCode = secureCode;
    }

    public boolean getTestMode() {
        return isTestMode;
    }

    public void setTestMode(boolean isTestMode) {
        this.isTestMode = isTestMode;
    }

    /**
     * Get request info data
     * @param key  keyword
     * @return  result
     */
    public String getReqInfoValue(String key) {
        String rtn = null;
        // Returns null both when no request has been stored yet and when the key is absent.
        if (reqInfo != null && reqInfo.containsKey(key)) {
            rtn = reqInfo.get(key);
        }

        return rtn;
    }

    /**
     * Set request info data
     * @param key  keyword
     * @param value  value to store
     * @return  true if the request info exists and the value was stored
     */
    public boolean setReqInfoValue(String key, String value) {
        boolean rtn = false;
        // With no request stored the value is dropped, and the false result is the only sign of
        // it.
        if (reqInfo != null) {
            reqInfo.put(key, value);
            rtn = true;
        }

        return rtn;
    }

    /**
     * GarnoDex Listener
     */
    public interface GarnoDexListener {
        /**
         * @param err Resultsinfo data or errorcode
         * @param isError True: Errorcode, false: Resultsinfo
         * @param info errorCode is {@link OceanErrorCode}
         */
        public void onResult(Object err, boolean isError, Map<String, Object> info);
    }

    // SDK Settings: account, terminal, secureCode
    private Map<String, Object> checkSDKSettingError() {
        // Each null setting overwrites desc, so the last one checked wins: with account and
        // secureCode both null, desc ends as "need secureCode field".
        Map<String, Object> rtn = new HashMap<String, Object>();

        if (this.account == null) {
            rtn.put("result", false);
            rtn.put("errorCode", OceanErrorCode.OPErrorCodeSDKSettings);
            rtn.put("desc", "need account field");
        }
        if (this.terminal == null) {
            rtn.put("result", false);
            rtn.put("errorCode", OceanErrorCode.OPErrorCodeSDKSettings);
            rtn.put("desc", "need terminal field");
        }
        if (this.secureCode == null) {
            rtn.put("result", false);
            rtn.put("errorCode", OceanErrorCode.OPErrorCodeSDKSettings);
            rtn.put("desc", "need secureCode field");
        }

        // result becomes true only when none of the three checks above stored false.
        if (!rtn.containsKey("result")) {
            rtn.put("result", true);
        }

        return rtn;
    }

    /**
     * Merges settings and request both ways: a request value replaces the instance setting,
     * otherwise the instance value is copied into the request. For example, with terminal missing
     * from the request and the instance terminal "T1", the request gains terminal "T1". The
     * do/while(false) body runs once.
     */
    private void updateSDKSettingsWithRequest() {
        do {
            // #1
            String account =  getReqInfoValue("account");
            if (account != null) {
                setAccount(account);
            } else {
                setReqInfoValue("account", this.account);
            }


            // #2
            String terminal =  getReqInfoValue("terminal");
            if (terminal != null) {
                setTerminal(terminal);
            } else {
                setReqInfoValue("terminal", this.terminal);
            }

            // #3
            String secureCode =  getReqInfoValue("secureCode");
            if (secureCode != null) {
                setSecureCode(secureCode);
                // The secure code is taken into the instance and removed from the request map, and
                // unlike account and terminal it is never copied back into the request.
                reqInfo.remove("secureCode");
            }

        } while (false);
    }

    /**
     * When the value is empty after CommonUtil.trimToEmpty and a default is given, the default is
     * stored under the field; a required field with a null default keeps its empty value. For
     * example, an empty "methods" becomes "Credit Card", and a non-empty value is never changed.
     */
    private boolean checkField(String field, boolean required, String empty) {
        boolean rtn = true;
        String f = getReqInfoValue(field);

        do {
            if (CommonUtil.trimToEmpty(f).length() == 0) {
                // empty value: fill in the default if one is given
                if (required) {
                    if (empty == null) {
                        break;
                    } else {
                        setReqInfoValue(field, empty);
                    }
                } else {
                    if (empty != null) {
                        setReqInfoValue(field, empty);
                    }
                }
            }
        } while (false);

        return rtn;
    }

    private Map<String, Object> checkDirectPayRequestDict() {
        // Runs first so that account and terminal are present in the request map before the field
        // checks.
        updateSDKSettingsWithRequest();

        boolean isError = false;
        Map<String, Object> rtn = new HashMap<String, Object>();
        // The result starts as a failure and is turned into success only at the end, when no check
        // has broken out of the loop.
        rtn.put("result", false);
        rtn.put("errorCode", OceanErrorCode.OPErrorCodeRequestInvalid);

        do {
        	// methods check
        	if (!checkField("methods", false, "Credit Card")) { 
        		isError = true;
        		rtn.put("desc", "Invalid methods field");
        		break;
        	}

            // order check
            if (!checkField("order_number", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid order_number field");
                break;
            }
            if (!checkField("order_currency", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid order_currency field");
                break;
            }
            if (!checkField("order_amount", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid order_amount field");
                break;
            }
            // Optional fields with "" as their default, like this one, are stored as "" when
            // blank, so a missing key becomes a present, empty entry.
            if (!checkField("order_notes", false, "")) { 
            	isError = true;
            	rtn.put("desc", "Invalid order_notes field");
                break;
            }


            // userinfo
            if (!checkField("billing_id", false, "")) { 
            	isError = true;
            	rtn.put("desc", "Invalid billing_id field");
                break;
            }
        	
            if (!checkField("billing_firstName", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid billing_firstName field");
                break;
            }
            if (!checkField("billing_lastName", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid billing_lastName field");
                break;
            }
            if (!checkField("billing_email", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid billing_email field");
                break;
            }
            if (!checkField("billing_phone", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid billing_phone field");
                break;
            }
            if (!checkField("billing_country", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid billing_country field");
                break;
            }
            if (!checkField("billing_state", false, "")) { 
            	isError = true;
            	rtn.put("desc", "Invalid billing_state field");
                break;
            }
            if (!checkField("billing_city", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid order_amount field");
                break;
            }
            if (!checkField("billing_address", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid billing_address field");
                break;
            }
            if (!checkField("billing_zip", true, null)) { 
            	isError = true;
            	rtn.put("desc", "Invalid billing_zip field");
                break;
            }

            // backUrl field
        	if (!checkField("backUrl", true, null)) { 
        		isError = true;
        		rtn.put("desc", "Invalid backUrl field");
        		break;
        	}

        	// pages
        	if (!checkField("pages", false, null)) { 
        		isError = true;
        		rtn.put("desc", "Invalid pages field");
        		break;
        	}

            // accountName
            if (!checkField("accountName", false, "")) {
                isError = true;
                rtn.put("desc", "Invalid accountName field");
                break;
            }

            // productName
            if (!checkField("productName", false, "")) {
                isError = true;
                rtn.put("desc", "Invalid productName field");
                break;
            }
        } while (false);

        // On success errorCode is removed as well, so callers see result true and no errorCode.
        if (!isError) {
            rtn.put("result", true);
            rtn.remove("errorCode");
        }

        return rtn;
    }


    public void startPayWithParams(Map<String, String> oceaPayReqInfo, GarnoDexListener garnoDexListener)
    {
        // Both statics are replaced before any check, so even a rejected request stays in place
        // for later getReqInfo and getListener calls.
        this.listener = garnoDexListener;
        this.reqInfo = oceaPayReqInfo;
        assert this.listener != null: "garnoDexListener can not be null";

        Map<String, Object> rtn = null;
        do {
            // A null or empty map fails at once with an SDK settings error, and the listener gets
            // null as its first argument.
            if ((oceaPayReqInfo == null) || (oceaPayReqInfo != null && oceaPayReqInfo.size() == 0)) {
                // wrong params,  invalid garnodex
                rtn = new HashMap<String, Object>();
                rtn.put("result", false);
                rtn.put("errorCode", OceanErrorCode.OPErrorCodeSDKSettings);
                rtn.put("desc", "oceaPayReqInfo is null or oceaPayReqInfo size() == 0");
                this.listener.onResult(null, true, rtn);
                break;
            }

            // This checks only the instance fields, before the request is merged in, so account,
            // terminal and secureCode must be set on the instance first; a request that carries
            // them cannot make up for a null setting here.
            rtn = checkSDKSettingError();
            // Safe to unbox: checkSDKSettingError always stores a Boolean under "result".
            boolean isSuc = (Boolean) rtn.get("result");
            if (!isSuc) {
                // invalid-sdksettings
                this.listener.onResult(null, true, rtn);
                break;
            }
            
            // The request check changes the stored request map (merged settings and filled
            // defaults) even when it fails.
            rtn = checkDirectPayRequestDict();
            isSuc = (Boolean) rtn.get("result");
            if (!isSuc) {
                // invalid-requestinfo
                this.listener.onResult(null, true, rtn);
                break;
            }

            // On success the listener is not called here; control passes to MethodsActivity,
            // started from the stored context.
            Intent intent = new Intent(this.context, MethodsActivity.class);
            this.context.startActivity(intent);

        } while (false);
    }

}
