/*
 * Stand-in for the sign-in SDK (not rebuilt here): the read thread of SecretRequestThread, which
 * hands the body on the same way as ReadThread.
 */
package com.cyverel.sdk.thread;

import android.os.Handler;

import java.io.InputStream;

public class SecretReadThread extends ReadThread {

    public SecretReadThread(InputStream is, Handler handler) {
        super(is, handler);
    }
}
