/*
 * Sets the shared notification singleton to broadcast-only mode at startup with a listener that
 * logs each incoming message, and supplies the texts, click target and icon the base class uses
 * when a notification is built.
 */
package com.zoho.notification.application;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zoho.notification.activities.GCMActivity;
import com.zoho.notification.gcm.NotificationListener;
import com.zoho.notification.util.GCMNotification;

public class DemoGCM extends GCMApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate(), which restored the saved mode; the call below overrides
		// that mode without storing it.
		GCMNotification notification = getGCMNotification();
		// Notification mode: only broadcast on message received
		notification.setNotificatonMode(1001);
		// Notification Listener
		notification.setNotificationListener(new NotificationListener() {

			@Override
			public void onMessageReceived(Intent intent) {
				Log.e("TAG:NOTIFICATION", "ON Message received");

			}
		});
	}

	@Override
	public void registerWithAppServer(String regId) {

	}

	@Override
	public String getSenderId() {
		return "YOUR SENDER ID";
	}

	@Override
	public String[] parseMessage(Intent intent) {
		String notificationType = intent.getStringExtra("badge");
		String msg = intent.getStringExtra("msg");
		msg = notificationType + " " + msg;
		// Entries are read as title, subtitle and ticker; notify skips arrays shorter than three.
		return new String[] { "title", "sub title", "rolling msg" };
	}

	@Override
	public Intent getOnClickIntent(Intent intent) {
		return new Intent(getApplicationContext(), GCMActivity.class);
	}

	@Override
	public Intent getDeleteIntent(Intent intent) {
		// Null leaves the notification without a delete intent.
		return null;
	}

	@Override
	public int getNotificationIcon(Intent intent) {
		return android.R.drawable.ic_delete;
	}

	@Override
	public Uri getCustomNotificationToneUri() {
		// Null falls back to the system default notification tone.
		return null;
	}
}
