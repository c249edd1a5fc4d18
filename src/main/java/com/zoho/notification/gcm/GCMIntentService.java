package com.zoho.notification.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.zoho.notification.util.GCMNotification;

/**
 * This class extends the GCMBaseIntentService class.
 * This class represents the starting point to receive Gcm messages
 */
public class GCMIntentService extends GCMBaseIntentService {
	// Used to post the delayed view update
	private final Handler handler = new Handler();
	// Used to update views which are running inside the application
	Intent intent;

	// Update view callBack of handler
	private Runnable updateCallBack = new Runnable() {
		public void run() {
			// The same Intent is sent each time and carries only its action, never the message
			// extras.
			sendBroadcast(intent);
		}
	};

	public void onCreate() {
		super.onCreate();
		// Creates broadcast message to update temp messages
		intent = new Intent("broadcast_notification");
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("TAG:NOTIFICATION", "Error in GCM : " + errorId);

	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		GCMNotification gcmNotification = GCMNotification.INSTANCE;
		NotificationListener listener = gcmNotification
				.getNotificationListner();
		if (listener != null) {
			// The listener is called for every message, before and regardless of the mode,
			// including unknown modes.
			listener.onMessageReceived(intent);
		}

		switch (gcmNotification.getNotificationMode()) {
		// Notify only
		case 1002:
			gcmNotification.notify(intent);
			break;

		// Broadcast only
		case 1001:
			// Removing any pending callback before reposting coalesces bursts. Messages arriving
			// less than 1000 ms apart yield a single broadcast, sent 1 s after the last one.
			handler.removeCallbacks(updateCallBack);
			handler.postDelayed(updateCallBack, 1000);
			break;

		// Notify and broadcast
		case 1003:
			gcmNotification.notify(intent);
			handler.removeCallbacks(updateCallBack);
			handler.postDelayed(updateCallBack, 1000);
			break;

		// Unknown modes post nothing; only the listener above sees the message.
		default:
			break;
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.d("TAG:NOTIFICATION", "GCM on reg : " + regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.d("TAG:NOTIFICATION", "GCM on unreg : " + regId);
	}

	@Override
	protected String[] getSenderIds(Context context) {
		// Contains null if GCMNotification has not yet been initialized with an application.
		return new String[] { GCMNotification.INSTANCE.getSenderId() };
	}

}
