/*
 * Stand-in for the sign-in SDK (not rebuilt here): takes a server response from a read thread and
 * hands it to the SDK, which calls the listener; the request threads' time-out message (what 1)
 * is shown to the player.
 */
package com.cyverel.sdk.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cyverel.sdk.define.WholeVariable;
import com.cyverel.sdk.platformInterface.CyveRelSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class CyveRelHandler extends Handler {

    public CyveRelHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        MultiplexingComponent.getInstance().dismissWaitingDialog();
        if (msg.what == 1) {
            Toast.makeText(WholeVariable.activity, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            CyveRelSDK.getInstance().onResponse(new JSONObject(String.valueOf(msg.obj)));
        } catch (JSONException e) {
            Toast.makeText(WholeVariable.activity, "Bad answer from the server", Toast.LENGTH_LONG).show();
        }
    }
}
