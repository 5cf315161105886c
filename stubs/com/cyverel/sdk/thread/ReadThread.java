/*
 * Stand-in for the sign-in SDK (not rebuilt here): reads a response body and hands it to the
 * handler as a message (what 0, the body as obj).
 */
package com.cyverel.sdk.thread;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadThread extends Thread {

    private final InputStream is;
    private final Handler handler;

    public ReadThread(InputStream is, Handler handler) {
        this.is = is;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = readAll(is);
        handler.sendMessage(msg);
    }

    static String readAll(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = is.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
