/*
 * Stand-in for the sign-in SDK's login screen (not rebuilt here): plain, built in code. Its button
 * signs in through CyveRelSDK; closing it without signing in calls CloseViewCallBack.
 */
package com.cyverel.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyverel.sdk.platformInterface.CyveRelSDK;

public class CyveRelLoginActivity extends Activity {

    public static CyveRelLoginActivity self;

    public boolean signedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        LinearLayout layout = CyveRelSDK.credentialsForm(this);
        final EditText name = (EditText) layout.getChildAt(0);
        final EditText password = (EditText) layout.getChildAt(1);
        Button login = new Button(this);
        login.setText("Log in");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CyveRelSDK.getInstance().login(CyveRelLoginActivity.this, name.getText().toString(),
                        password.getText().toString());
            }
        });
        layout.addView(login);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        if (!signedIn) {
            CyveRelSDK.getInstance().getListener().CloseViewCallBack();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (self == this) {
            self = null;
        }
        super.onDestroy();
    }
}
