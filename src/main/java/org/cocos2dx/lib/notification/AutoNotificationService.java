/*
 * Runs a background service whose worker thread, every 60 seconds, fetches a message and, if it is
 * non-empty, posts a status-bar notification that opens LaunchActivity when tapped. onCreate
 * prepares the icon, ticker text, sound, notification manager and pending intent that the thread
 * reuses for each notification it builds. The loop continues only while the top task belongs to
 * another package and isRunning is still true. onDestroy clears that flag, and the loop ends at
 * its next check.
 */
package org.cocos2dx.lib.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.lorlabex.taitan_new.R;

import org.cocos2dx.lua.LaunchActivity;

/**
 * 消息推送 
 */
public class AutoNotificationService extends Service {

	private MessageThread messageThread = null;// 消息推送线程
	private Intent messageIntent = null;// 点击推送消息时跳转intent
	private PendingIntent messagePendingIntent = null;
	/**
	 * Fixed id, so each new notification replaces the previous one in the status bar instead of
	 * stacking.
	 */
	private int messageNotificationID = 1000;
	private Notification messageNotification = null;// 发起推送消息的接口
	private NotificationManager messageNotificatioManager = null;// 状态栏通知服务接口

	
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	
	}
	
	@Override
	public void onCreate() {
		// 实例化messageNotification对象,并设置状态栏显示的图标文字和声音
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;// 设置图标
		messageNotification.tickerText = "新消息";// 设置状态栏显示的文字
		messageNotification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.mail);// 设置消息提示声音
		messageNotificatioManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);// 取得状态栏通知服务

		// 点击状态栏图标的跳转页面intent,这里去到LaunchActivity类
		messageIntent = new Intent(this, LaunchActivity.class);
		messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and flags 0; this one PendingIntent is attached to every notification the
		// thread builds.
		messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, 0);
		messageThread = new MessageThread();
		// 消息推送线程是否启动
		messageThread.isRunning = true;
		messageThread.start();

		super.onCreate();
	}
	
	private boolean isRunningForeground (Context context) { 

		 ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		 // Looks only at the top task: returns true when its top activity is in this app's
		 // package, so the thread stops once the game is in front.
		 ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		 String currentPackageName = cn.getPackageName();
		 if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())){
		 return true;
		 } 
		 return false;
	} 
	
	@Override
	public void onDestroy() {
		// 让该service处于非运行状态
		messageThread.isRunning = false;
		super.onDestroy();
	}

	// 消息推送线程类实现.
	class MessageThread extends Thread {
		public boolean isRunning = true;

		@Override
		public void run() {

			while (!isRunningForeground(AutoNotificationService.this)) {
				
				if (!isRunning) {
					break;
				}

				try {
					// 每60秒后执行代码块
					Thread.sleep(60000);
					String newMessage;
					newMessage = getServerMessage();// 获取消息
					if (newMessage != null && !"".equals(newMessage)) {// 如果有新的消息，就在通知栏进行显示

						// 设置显示消息的标题和内容
						messageNotification = new Notification.Builder(AutoNotificationService.this).setSmallIcon(messageNotification.icon).setTicker(messageNotification.tickerText).setSound(messageNotification.sound).setContentTitle("新消息").setContentText("您中奖了，1个亿!" + newMessage).setContentIntent(messagePendingIntent).build();

						messageNotificatioManager.notify(messageNotificationID, messageNotification);

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 模拟从网络获取消息
	 * */
	public String getServerMessage() {
		// Returns the same non-empty text every time, so every pass that wakes posts a
		// notification.
		String msg = "YES!";
		return msg;
	}

}
