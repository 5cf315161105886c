/*
 * Stand-in for the sign-in SDK (not rebuilt here): the callbacks the game gets from it.
 */
package com.cyverel.sdk.listener;

public interface OnProcessListener {
    void onComplete(int cyveRelFlag);

    void finishLogoutProcess(int error_code);

    void finishLoginProcess(int error_code);

    void finishGuestBind();

    void finishChangeUserName(String newusername);

    void CloseViewCallBack();
}
