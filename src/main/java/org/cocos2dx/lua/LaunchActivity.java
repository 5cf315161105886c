/*
 * Shows the launcher layout, then after three seconds starts AppActivity for a result. It starts
 * AppActivity again each time it returns, so leaving the game screen reopens it.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlabex.taitan_new.R;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends Activity {
	
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
            	startGame();
            }

        };

        // Daemon timer, cancelled in onDestroy; the task runs on the timer's thread rather than
        // the UI thread.
        timer = new Timer(true);
        timer.schedule(task, 3000); 
    }
    
    public void startGame() {
    	startActivityForResult(new Intent(this, AppActivity.class), 1);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		startActivityForResult(new Intent(this, AppActivity.class), 1);
	}
	
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
    
}
