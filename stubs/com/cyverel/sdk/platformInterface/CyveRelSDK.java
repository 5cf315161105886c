/*
 * Stand-in for the sign-in SDK (not rebuilt here): the calls the game makes, carried to the
 * stand-in server (com.cyverel.server.CyveRelServer) by the project's RequestThread and
 * SecretRequestThread. Each answer comes back through CyveRelHandler to onResponse, which calls
 * the listener.
 */
package com.cyverel.sdk.platformInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyverel.sdk.activity.CyveRelLoginActivity;
import com.cyverel.sdk.component.CyveRelHandler;
import com.cyverel.sdk.component.MultiplexingComponent;
import com.cyverel.sdk.controller.CyveRelStartServer;
import com.cyverel.sdk.define.ServiceArea;
import com.cyverel.sdk.define.WholeVariable;
import com.cyverel.sdk.listener.OnProcessListener;
import com.cyverel.sdk.thread.RequestThread;
import com.cyverel.sdk.thread.SecretRequestThread;
import com.cyverel.sdk.util.CyveRelLog;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public class CyveRelSDK {

    private static CyveRelSDK instance;

    private ServiceArea serviceArea;
    private int appId;
    private String appKey;
    private OnProcessListener listener;
    private CyveRelHandler handler;
    private boolean isOpenLoginActivityWhenLogout = false;

    private String username;
    private String openID;
    private boolean guest;

    public static synchronized CyveRelSDK getInstance() {
        if (instance == null) {
            instance = new CyveRelSDK();
        }
        return instance;
    }

    public void SetServiceArea(ServiceArea serviceArea) {
        this.serviceArea = serviceArea;
    }

    public void init(Activity activity, int appId, String appKey, OnProcessListener listener) {
        WholeVariable.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
        this.listener = listener;
        this.handler = new CyveRelHandler();
        CyveRelStartServer.getInstance().getMainServerInfo();
        listener.onComplete(0);
    }

    public void setIsShowLog(boolean isShowLog) {
        CyveRelLog.setIsShowLog(isShowLog);
    }

    public OnProcessListener getListener() {
        return listener;
    }

    public void guestLogin(Activity activity) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        MultiplexingComponent.getInstance().showWaitingDialog(activity);
        new SecretRequestThread(url("guest", "deviceid", deviceId), handler).start();
    }

    public void login(Activity activity) {
        activity.startActivity(new Intent(activity, CyveRelLoginActivity.class));
    }

    /** The login screen's button. */
    public void login(Activity activity, String name, String password) {
        MultiplexingComponent.getInstance().showWaitingDialog(activity);
        new RequestThread(url("login", "username", name, "password", password), handler).start();
    }

    public boolean haveUsersList() {
        return !users().getStringSet("users", new HashSet<String>()).isEmpty();
    }

    public void openUserCenter(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String[] items = guest
                        ? new String[] {"Bind account", "Change username", "Log out"}
                        : new String[] {"Change username", "Log out"};
                new AlertDialog.Builder(activity)
                        .setTitle(username == null ? "User center" : username)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (items[which].startsWith("Bind")) {
                                    askBind(activity);
                                } else if (items[which].startsWith("Change")) {
                                    askRename(activity);
                                } else {
                                    resetAccount(activity);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /** A username field over a password field, as the login screen and the bind dialog ask. */
    public static LinearLayout credentialsForm(Context context) {
        EditText name = new EditText(context);
        name.setHint("Username");
        EditText password = new EditText(context);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(password);
        return layout;
    }

    private void askBind(final Activity activity) {
        LinearLayout layout = credentialsForm(activity);
        final EditText name = (EditText) layout.getChildAt(0);
        final EditText password = (EditText) layout.getChildAt(1);
        new AlertDialog.Builder(activity).setTitle("Bind account").setView(layout)
                .setPositiveButton("Bind", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MultiplexingComponent.getInstance().showWaitingDialog(activity);
                        new RequestThread(url("bind", "openid", openID, "username", name.getText().toString(),
                                "password", password.getText().toString()), handler).start();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void askRename(final Activity activity) {
        final EditText name = new EditText(activity);
        name.setHint("New username");
        new AlertDialog.Builder(activity).setTitle("Change username").setView(name)
                .setPositiveButton("Change", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MultiplexingComponent.getInstance().showWaitingDialog(activity);
                        new RequestThread(url("rename", "openid", openID, "username", name.getText().toString()),
                                handler).start();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void setIsOpenLoginActivityWhenLogout(boolean isOpen) {
        this.isOpenLoginActivityWhenLogout = isOpen;
    }

    /**
     * Forgets the current account; the accounts saved on this device stay.
     */
    public void resetAccount(Activity activity) {
        username = null;
        openID = null;
        guest = false;
        listener.finishLogoutProcess(0);
        if (isOpenLoginActivityWhenLogout) {
            login(activity);
        }
    }

    public String getUsername() {
        return username;
    }

    public String getOpenID() {
        return openID;
    }

    public void showBindingTip(Activity activity) {
        if (guest) {
            Toast.makeText(activity, "You are playing as a guest: bind this account in the user center to keep it.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A server answer: {"cmd": the call, "code": 0 or an error, and the account's fields}.
     */
    public void onResponse(JSONObject answer) {
        String cmd = answer.optString("cmd");
        int code = answer.optInt("code", -1);
        if (code == 0) {
            username = answer.optString("username", username);
            saveUser(username);
        } else {
            Toast.makeText(WholeVariable.activity, answer.optString("msg"), Toast.LENGTH_LONG).show();
        }
        if ("guest".equals(cmd) || "login".equals(cmd)) {
            if (code == 0) {
                openID = answer.optString("openid");
                guest = answer.optBoolean("guest");
                if (CyveRelLoginActivity.self != null) {
                    CyveRelLoginActivity.self.signedIn = true;
                }
            }
            listener.finishLoginProcess(code);
        } else if ("bind".equals(cmd) && code == 0) {
            guest = false;
            listener.finishGuestBind();
        } else if ("rename".equals(cmd) && code == 0) {
            listener.finishChangeUserName(username);
        }
    }

    private SharedPreferences users() {
        return WholeVariable.activity.getSharedPreferences("cyverel_users", Context.MODE_PRIVATE);
    }

    private void saveUser(String name) {
        Set<String> saved = new HashSet<String>(users().getStringSet("users", new HashSet<String>()));
        saved.add(name);
        users().edit().putStringSet("users", saved).apply();
    }

    private String url(String call, String... params) {
        CyveRelStartServer server = CyveRelStartServer.getInstance();
        StringBuilder url = new StringBuilder("http://").append(server.getHost()).append(':').append(server.getPort())
                .append('/').append(call).append("?appid=").append(appId).append("&appkey=").append(encode(appKey))
                .append("&area=").append(serviceArea);
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
