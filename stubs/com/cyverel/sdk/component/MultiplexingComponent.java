/*
 * Stand-in for the sign-in SDK (not rebuilt here): the waiting dialog shown while a request runs.
 */
package com.cyverel.sdk.component;

import android.app.Activity;
import android.app.ProgressDialog;

public class MultiplexingComponent {

    private static MultiplexingComponent instance;

    private ProgressDialog waitingDialog;

    public static synchronized MultiplexingComponent getInstance() {
        if (instance == null) {
            instance = new MultiplexingComponent();
        }
        return instance;
    }

    public void showWaitingDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                waitingDialog = ProgressDialog.show(activity, null, "Please wait...");
            }
        });
    }

    /**
     * May be called from a request thread: Dialog.dismiss posts itself to the dialog's thread.
     */
    public void dismissWaitingDialog() {
        ProgressDialog dialog = waitingDialog;
        waitingDialog = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
