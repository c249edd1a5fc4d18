/*
 * Builds and posts progress-style notifications on one low-importance channel, "sdp_msp_download".
 * initNotification creates the channel, stores the NotificationManager in a static field and
 * returns a builder with an indeterminate progress bar. changeNotification builds a fresh
 * notification on each call and posts it under the given id, replacing any shown with that id.
 * Each shorter overload fills in defaults and passes on to the twelve-argument one, which alone
 * builds and posts. notify posts nothing until initNotification or cancelAllNotifications has set
 * the manager.
 */
package com.calvodex.sdp.msp.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.util.Vector;

// contains very fundamental and general functions for notifications
@SuppressWarnings("deprecation")
public class NotificationUtil {

    private static NotificationManager notificationManager;
    /**
     * The counter starts at 2000; getServiceId returns 2000, then 2001 and so on, wrapping to
     * negative values after Integer.MAX_VALUE.
     */
    private static int service_id = 2000;
    /**
     * Vector synchronizes each single call, but a check followed by an add is two calls and needs
     * its own lock to act as one step.
     */
    public static Vector<String> currentDownloads = new Vector<>();

    public static PendingIntent getPendingIntent(Context context, Intent intent) {
        // The long millisecond count is narrowed to its low 32 bits. Two calls in the same
        // millisecond get the same request code, and with equal intents the system returns the
        // existing PendingIntent.
        int uniqueInt = (int) (System.currentTimeMillis());
        // FLAG_IMMUTABLE is required for apps targeting Android 12 or later; FLAG_ONE_SHOT lets
        // the intent be sent only once.
        return PendingIntent.getActivity(context.getApplicationContext(), uniqueInt, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static NotificationCompat.Builder getNotificationBuilder(Context context, String contentTitle, String contentText, int smallIcon) {
        NotificationCompat.Builder notificationBuilder;
        // This channel id must match the one initNotification creates; on Android 8 and later, a
        // notification posted to a channel that was never created is not shown.
        notificationBuilder = new NotificationCompat.Builder(context, "sdp_msp_download");
        notificationBuilder.setContentTitle(contentTitle).setContentText(contentText).setSmallIcon(smallIcon);
        return notificationBuilder;
    }

    public static NotificationCompat.Builder initNotification(Context context, int notificationId, String contentTitle, String contentText, int smallIcon) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("sdp_msp_download", "SDP MSP Notification", NotificationManager.IMPORTANCE_LOW);
        // Creating a channel that already exists does not duplicate it, so repeated calls reuse
        // the same channel.
        notificationManager.createNotificationChannel(channel);
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder(context, contentTitle, contentText, smallIcon);
        notificationBuilder.setContentIntent(getPendingIntent(context, new Intent()));
        notificationBuilder.setProgress(0, 0, true);
        return notificationBuilder;
    }

    public static void changeNotification(Context context, int notificationId, String contentTitle, String contentText, PendingIntent intent,
                                          int smallIcon, boolean isOnGoing, boolean autoCancel,
                                          int max,int progress,boolean indeterminate,boolean bigImage) {
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder(context, contentTitle, contentText, smallIcon);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(intent).setSmallIcon(smallIcon)
                .setAutoCancel(autoCancel).setOngoing(isOnGoing).setProgress(max,progress,indeterminate);
        // bigImage only chooses the sound: true plays the default notification sound, and false
        // posts silently so that progress updates make no noise.
        if(bigImage)
        {
            notificationBuilder.setSound(defaultSound);
        }else{//update the notification without sound
            notificationBuilder.setNotificationSilent();
        }
        Notification notification = notificationBuilder.build();
        notify(notification, notificationId, autoCancel);
    }

    public static void changeNotification(Context context, int notificationId, String contentTitle, String contentText, PendingIntent intent,
                                          int smallIcon, boolean showOngoing) {
        changeNotification(context, notificationId, contentTitle, contentText, intent, smallIcon,null,showOngoing);
    }

    public static void changeNotification(Context context, int notificationId, String contentTitle, String contentText, PendingIntent intent,
                                          int smallIcon, PendingIntent pintent,boolean showOngoing) {
        changeNotification(context, notificationId, contentTitle, contentText, intent, smallIcon, pintent, false, true,showOngoing);
    }

    public static void changeNotification(Context context, int notificationId, String contentTitle, String contentText, PendingIntent intent,
                                          int smallIcon, PendingIntent deleteIntent, boolean isOnGoing,boolean autoCancel,
                                          boolean showOngoing) {
        // Trace from the seven-argument form with showOngoing true. deleteIntent becomes null,
        // isOnGoing false and autoCancel true. Then max 0, progress 0 and indeterminate false
        // remove any progress bar, and bigImage is true. The result is dismissible, cancels itself
        // on tap and plays a sound.
        changeNotification(context,notificationId,contentTitle,contentText,intent,smallIcon,isOnGoing,autoCancel,0,0,false,showOngoing);
    }

    public static void notify(Notification notification, int notificationId, boolean autoCancel) {
        // With no manager set, the notification is dropped without an error.
        if (notificationManager != null) {
            if (autoCancel) {
                // The flag is added to the ones the builder set, including FLAG_ONGOING_EVENT
                // from setOngoing.
                notification.flags |= notification.FLAG_AUTO_CANCEL;
            }
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * synchronized makes the read and the increment one step, so two concurrent callers never
     * receive the same value on one pass of the counter.
     */
    public static synchronized int getServiceId() {
        return service_id++;
    }

    public static void cancelAllNotifications() {
        if(notificationManager == null) {
            // Falls back to AppDelegate.delegate as the Context when initNotification has not yet
            // run.
            notificationManager = (NotificationManager) AppDelegate.delegate.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancelAll();
    }
}
