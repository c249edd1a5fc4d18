package com.zoho.notification.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.zoho.notification.application.GCMApplication;
import com.zoho.notification.gcm.NotificationListener;

import java.util.HashMap;

/**
 * 
 * This is an enum class to notify the GCM notifications It does both
 * registration and cancellation of the notification This is an
 * Singleton class works based on enum which provides only one instance globally
 * 
 */
public enum GCMNotification {

	/**
	 * Enum singleton, so all state below is shared process-wide, including by the registration
	 * thread.
	 */
	INSTANCE;
	/**
	 * Notification manager to post the notification to the system
	 */
	NotificationManager notificationManager = null;
	/**
	 * To enable or disable notification vibration customly
	 */
	public boolean notificationVibrationStatus = true;
	/**
	 * To enable or disable nofication sound customly
	 */
	public boolean notificationSoundStatus = true;
	/**
	 * To enable or disable the notification as such
	 */
	public boolean isEnabledNotification = true;
	/**
	 * Represents whether multiple notifications are enables or not
	 */
	private boolean enableMultipleNotification = true;

	/**
	 * Starting at 0 makes the first notification after process start always eligible for sound and
	 * vibration.
	 */
	private long lastNotifyTime = 0;
	/**
	 * Current Application instance
	 */
	GCMApplication application;

	NotificationListener notificationListener;
	/**
	 * Fixed id used when multiple notifications are off, so each new one replaces the last.
	 */
	int serviceId = 10010101;
	/**
	 * Incremented before use, so the first id handed out is 101.
	 */
	int randomServiceId = 100;
	/**
	 * Current notification mode
	 */
	int notificationMode = 1003;
	/**
	 * Notification stack to find the nofifications which are currently visible
	 */
	HashMap<String, Integer> visibleNotifications = new HashMap<String, Integer>();

	/**
	 * To initalize Notification manager
	 * 
	 * @param app
	 */
	public void initialize(GCMApplication app) {
		// Must be called before notify or any cancel method, since they use notificationManager
		// directly.
		notificationManager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		application = app;
	}

	/**
	 * Creates the default notification from the given parameters
	 * 
	 * @param intent
	 * @param title
	 * @param subtitle
	 * @param tickerText
	 * @param icon
	 * @param deleteIntent
	 * @return
	 */
	private Notification getDefaultNotification(PendingIntent intent,
			String title, String subtitle, String tickerText, int icon,
			Intent deleteIntent) {
		NotificationCompat.Builder builder;

		builder = new NotificationCompat.Builder(application)
				.setContentIntent(intent).setSmallIcon(icon)
				.setTicker(tickerText).setWhen(System.currentTimeMillis())
				.setAutoCancel(true).setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(subtitle));

		// The delete intent is optional. Null leaves the notification without one.
		if (deleteIntent != null) {
			builder = builder.setDeleteIntent(getBroadCastIntent(deleteIntent));
		}

		builder.setContentText(subtitle);
		return builder.build();
	}

	/**
	 * Constructs Pending intent for the given activity intent
	 * 
	 * @param intent
	 * @return
	 */
	private PendingIntent getPendingIntent(Intent intent) {
		// A distinct request code per call stops PendingIntent from reusing an earlier one with
		// stale extras. The int cast keeps only the low 32 bits, so the value may be negative.
		int recid = (int) System.currentTimeMillis();

		return PendingIntent.getActivity(application, recid, intent, 0);
	}

	/**
	 * Constructs Pending intent for the given broadcast intent
	 * 
	 * @param intent
	 * @return
	 */
	private PendingIntent getBroadCastIntent(Intent intent) {
		int recid = (int) System.currentTimeMillis();

		// With a per-call request code and FLAG_CANCEL_CURRENT, only an existing PendingIntent
		// with the same request code is cancelled and replaced by this one.
		return PendingIntent.getBroadcast(application, recid, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

	}

	/**
	 * Default notify method. This method post the notification with the
	 * specified reference value
	 * 
	 * @param notification
	 * @param NOTIFICATION_ID
	 */
	protected void notify(Notification notification, int NOTIFICATION_ID) {
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * This method notifies the notification to the user. This method construct
	 * the notification for the given application from the parameters of the
	 * application data and post the notification to the notification manager
	 * 
	 * @param intent
	 */
	public void notify(Intent intent) {

		// application is null until initialize has been called from GCMApplication.onCreate.
		if (application == null) {
			Log.e("TAG:NOTIFICATION", "Application Killed");
			return;
		}
		// Notifications turned off through enableNotifications(false) are not posted.
		if (!isEnabledNotification) {
			return;
		}

		String[] parsedMessages = application.parseMessage(intent);

		if (parsedMessages != null && parsedMessages.length >= 3) {
			int id = serviceId;
			if (!enableMultipleNotification) {
				id = serviceId;
				// Cancels the previous single notification before the same id is posted again.
				cancelNotification(serviceId);
			} else {
				randomServiceId++;
				id = randomServiceId;
			}
			Intent onClickIntent = application.getOnClickIntent(intent);
			// A null click intent is replaced by an empty Intent, so the builder always gets a
			// content intent.
			onClickIntent = onClickIntent == null ? new Intent()
					: onClickIntent;

			int icon = application.getNotificationIcon(intent);

			Intent deleteIntent = application.getDeleteIntent(intent);

			Notification notification = getDefaultNotification(
					getPendingIntent(onClickIntent), parsedMessages[0],
					parsedMessages[1], parsedMessages[2], icon, deleteIntent);

			long currentTime = System.currentTimeMillis();
			// If notification already occurred within 5 seconds make it to
			// silent notify
			// else notify with vibration or sound
			if ((currentTime - lastNotifyTime) > 5000) {

				if (notificationVibrationStatus) {
					// OR keeps any default flags already set on the notification.
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				if (notificationSoundStatus) {
					notification.sound = getNotificationUri();
				}
				lastNotifyTime = currentTime;
			}
			// Notify the notification to the user
			notify(notification, id);
		} else {
			Log.e("TAG:NOTIFICATION",
					"Notification is received.Error in  parsing.");
		}

	}

	/**
	 * Cancels notificaiton which is posted to the user
	 * 
	 * @param id
	 */
	public void cancelNotification(int id) {
		notificationManager.cancel(id);
	}

	public boolean getNotificationSoundStatus() {
		return notificationSoundStatus;
	}

	public boolean getNotificationVibrationStatus() {
		return notificationVibrationStatus;
	}

	/**
	 * Sets the notification sound status
	 * 
	 * @param notificationSoundStatus
	 */
	public void enableNotificationSound(boolean notificationSoundStatus) {
		this.notificationSoundStatus = notificationSoundStatus;
		application
				.enableNotificationSound(this.notificationSoundStatus);
	}

	/**
	 * Sets the notification vibration status
	 * 
	 * @param notificationVibrationStatus
	 */
	public void enableNotificationVibration(boolean notificationVibrationStatus) {
		this.notificationVibrationStatus = notificationVibrationStatus;
		application.enableNotificationVibration(this.notificationVibrationStatus);
	}

	/**
	 * Enables notifications as such
	 * 
	 * @param isEnabled
	 */
	public void enableNotifications(boolean isEnabled) {
		this.isEnabledNotification = isEnabled;
		application.enableNotification(this.isEnabledNotification);
	}

	/**
	 * Enables or disables multiple notification invoking
	 * 
	 * @param enable
	 */
	public void enableMultipleNotifications(boolean enable) {
		this.enableMultipleNotification = enable;
		application
				.enableMultipleNotifications(this.enableMultipleNotification);
	}

	public boolean getNotificationStatus() {
		return isEnabledNotification;
	}

	/**
	 * Cancels all notifications which are currently visible
	 */
	public void cancelAllNotificaiton() {
		notificationManager.cancelAll();
	}

	/**
	 * Returns gcm registration id
	 * 
	 * @return regId
	 */
	public String register() {
		if (application == null) {
			Log.e("TAG:NOTIFICATION", "Application killed");
			// An empty id signals failure; registerNotifications retries on it.
			return "";
		}
		String senderId = application.getSenderId();

		// Thrown inside registerNotifications' thread, this ends that thread with no further
		// retries.
		if (senderId == null || senderId.equals("")) {
			throw (new IllegalArgumentException(
					"SENDER_ID is not set.Can not register with out sender id"));
		}
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(application);
		GCMRegistrar.checkManifest(application);
		String regId = GCMRegistrar.getRegistrationId(application);
		if (regId.equals("")) {
			// GCMRegistrar.register works asynchronously, so the id read right after may still be
			// empty. In that case the caller's loop waits and retries.
			GCMRegistrar.register(application, senderId);
			regId = GCMRegistrar.getRegistrationId(application);
		} else {
			Log.e("gcmTest", "Already registered");
		}
		return regId;
	}

	/**
	 * Deregisters notification
	 */
	public void deRegister() {
		GCMRegistrar.onDestroy(application);
	}

	/**
	 * Sets the given notification listener
	 * 
	 * @param listener
	 */
	public void setNotificationListener(NotificationListener listener) {
		notificationListener = listener;
	}

	/**
	 * Returns notification listener for the current application
	 * 
	 * @return notificationListener
	 */
	public NotificationListener getNotificationListner() {
		return notificationListener;
	}

	/**
	 * Sets the notification mode
	 * 
	 * @param mode
	 */
	public void setNotificatonMode(int mode) {
		this.notificationMode = mode;
	}

	public int getNotificationMode() {
		return notificationMode;
	}

	/**
	 * Registers notification for the current application
	 */
	public void registerNotifications() {
		new Thread() {
			public void run() {
				int retry = 0;
				// Up to five attempts, each failure followed by a 5 s sleep, so giving up takes
				// about 25 s. retry reaches 5 only if no attempt succeeded.
				for (; retry < 5; retry++) {
					String regId = register();
					if (!regId.equalsIgnoreCase("")) {
						application.registerWithAppServer(regId);
						break;
					} else {
						try {
							Thread.sleep(5000);
						} catch (Exception io) {

						}
					}
				}
				if (retry == 5) {
					Log.e("TAG:NOTIFICATION",
							"Unable to register for notifications");
				}
			}
		}.start();
	}

	/**
	 * Current creating unique notification id. 
	 * This id always increases for requested notifications
	 * 
	 * @return randomServiceId
	 */
	public int getCurrentNotificationId() {
		// The last id handed out, or 100 if none has been.
		return randomServiceId;
	}

	/**
	 * Removes notification from the notification stack with the mentioned id
	 * 
	 * @param id
	 */
	public void removeNotification(String id) {
		// Unknown keys are ignored, and a cancelled key stays in the map.
		if (visibleNotifications.containsKey(id)) {
			int notificationId = visibleNotifications.get(id);
			cancelNotification(notificationId);
		}
	}

	/**
	 * Adds given notification id in the current notification stack
	 * 
	 * @param id
	 */
	public void addToNotificationStack(String id) {
		if (id == null) {
			return;
		}
		// Maps the key to the id of the last posted notification as it stands now, so call this
		// right after notify(Intent) for the notification it should track. A repeated key
		// overwrites the earlier mapping.
		visibleNotifications.put(id, enableMultipleNotification ? getCurrentNotificationId()
				: serviceId);
	}

	/**
	 * Returns sender id for the current application
	 * 
	 * @return senderId
	 */
	public String getSenderId() {
		// Null before initialize has run.
		if (application != null) {
			return application.getSenderId();
		}
		return null;
	}

	/**
	 * Returns notification tone uri..
	 * 
	 * @return uri
	 */
	public Uri getNotificationUri() {
		Uri uri = application.getCustomNotificationToneUri();

		return uri == null ? RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : uri;
	}
}
