package com.zoho.notification.application;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zoho.notification.util.GCMNotification;

import java.util.HashMap;

/**
 * 
 * This class represent an abstract base class for the application. This class
 * must be extended in the application class of the main project.
 * 
 */
public abstract class GCMApplication extends Application {

	/**
	 * Gcm Notification
	 */
	GCMNotification gcmNotification = null;

	HashMap<String, Integer> visibleNotifications = new HashMap<String, Integer>();
	/**
	 * Current Application Instance
	 */
	private static GCMApplication appInstance;
	/**
	 * Notification mode (1003: notify and broadcast on message received)
	 */
	private int notificationMode = 1003;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, so getApplication returns null until onCreate has run.
		appInstance = this;
		gcmNotification = GCMNotification.INSTANCE;
		// Must run before resumeState, which writes straight into gcmNotification's fields.
		gcmNotification.initialize(this);
		// Resume the last state
		resumeState();
	}

	/**
	 * Gets GCMNotification for the current application.
	 * 
	 * @return gcmNotification
	 */
	protected GCMNotification getGCMNotification() {
		return gcmNotification;
	}

	/**
	 * Sets the Notification Mode
	 * 
	 * @param mode
	 * 
	 */
	public void setNotificationMode(int mode) {
		// The mode is applied to the live GCMNotification and also stored, so resumeState restores
		// it after a restart.
		notificationMode = mode;
		gcmNotification.setNotificatonMode(notificationMode);
		// Store the current notification mode
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"notification_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt("notification_mode", mode);
		// commit() writes synchronously and blocks the calling thread until the file is written.
		editor.commit();
	}

	/**
	 * Gets the current application instance
	 * 
	 * @return appInstance
	 */
	public GCMApplication getApplication() {
		return appInstance;
	}

	/**
	 * Registers the gcm notification
	 */
	public void registerNotification() {
		gcmNotification.registerNotifications();

	}

	/**
	 * DeRegisters the gcm notification
	 */
	public void deRegisterNotification() {
		gcmNotification.deRegister();
	}

	/**
	 * Sets the given notification parameters for the current application
	 */
	private void resumeState() {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"notification_file", MODE_PRIVATE);
		int mode = mySharedPreferences.getInt("notification_mode", 0);
		// getInt returns 0 for a missing key, so 0 stands for "never stored" and becomes the
		// default 1003.
		mode = mode == 0 ? 1003 : mode;
		gcmNotification.isEnabledNotification = mySharedPreferences.getBoolean(
				"notification_enabled", true);
		gcmNotification.notificationSoundStatus = mySharedPreferences
				.getBoolean("notification_sound_enabled", true);
		gcmNotification.notificationVibrationStatus = mySharedPreferences
				.getBoolean("notification_vibration_enabled", true);
		gcmNotification.enableMultipleNotifications(mySharedPreferences
				.getBoolean("multiple_notifications_enabled", true));
		gcmNotification.setNotificatonMode(mode);
	}

	/**
	 * Enables the notification multiplicity
	 * 
	 * @param isEnable
	 */
	public void enableMultipleNotifications(boolean isEnable) {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"notification_file", MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("multiple_notifications_enabled", isEnable);
		editor.commit();
	}

	/**
	 * Enables the notification
	 * 
	 * @param isEnable
	 */
	public void enableNotification(boolean isEnable) {

		// This only writes the preference. GCMNotification's in-memory flag changes through
		// GCMNotification.enableNotifications, which calls this, or at the next resumeState.
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"notification_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("notification_enabled", isEnable);
		editor.commit();
	}

	/**
	 * Enbles the notification sound
	 * 
	 * @param isEnable
	 */
	public void enableNotificationSound(boolean isEnable) {

		SharedPreferences mySharedPreferences = getSharedPreferences(
				"notification_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("notification_sound_enabled", isEnable);
		editor.commit();
	}

	/**
	 * Enables notification vibration
	 * 
	 * @param isEnable
	 */
	public void enableNotificationVibration(boolean isEnable) {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"notification_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("notification_vibration_enabled", isEnable);
		editor.commit();
	}

	/**
	 * Return at least three strings: title, body text and ticker. Null or a shorter array makes
	 * notify log a parse error and post nothing.
	 */
	public abstract String[] parseMessage(Intent intent);

	public abstract Intent getOnClickIntent(Intent intent);

	public abstract Intent getDeleteIntent(Intent intent);

	public abstract int getNotificationIcon(Intent intent);

	/**
	 * Called from the background thread started by GCMNotification.registerNotifications, not from
	 * the main thread.
	 */
	public abstract void registerWithAppServer(String regId);

	public abstract String getSenderId();

	public abstract Uri getCustomNotificationToneUri();
}
