/*
 * Stand-in for the sign-in SDK's login screen (not rebuilt here): plain, built in code. Its button
 * signs in through CyveRelSDK; closing it without signing in calls CloseViewCallBack.
 */
package com.cyverel.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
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
        final EditText name = new EditText(this);
        name.setHint("Username");
        final EditText password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("Log in");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CyveRelSDK.getInstance().login(CyveRelLoginActivity.this, name.getText().toString(),
                        password.getText().toString());
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(password);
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
