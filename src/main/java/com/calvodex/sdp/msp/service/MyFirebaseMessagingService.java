/*
 * Turns Firebase Cloud Messaging events into local notifications and token bookkeeping. For each
 * data message, onMessageReceived reads the body under the key named by a string resource and
 * shows it as a notification. It then stores the payload's "count" value in the shared
 * AppDelegate. When a new token arrives, onNewToken saves it through AppDelegate and then asks
 * SDPUtil to register for notifications; a ResponseFailureException from that step is only logged.
 * The sound and vibration flags on AppDelegate pick the notification defaults, and each
 * notification gets its own id from the current time.
 */
package com.calvodex.sdp.msp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.activity.NotificationsView;
import com.calvodex.sdp.msp.util.AppDelegate;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Reads the static AppDelegate.delegate once, when the service instance is constructed, so a
     * later reassignment of that static is not seen here.
     */
    AppDelegate appDelegate = AppDelegate.delegate;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Map.get returns null when the payload lacks the key, so null is passed on as the body;
        // the notification is posted before the count is stored.
        sendNotification(remoteMessage.getData().get(getString(R.string.message_api_key)));
        // The count is stored as the raw string from the payload, or null if "count" is absent.
        appDelegate.setNotificationCount(remoteMessage.getData().get("count"));
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is stored first and registration follows; a ResponseFailureException from
        // registration is logged under the app name and not rethrown, so the stored token stays in
        // place.
        sendRegistrationToServer(token);
        try {
            SDPUtil.INSTANCE.registerNotification();
        } catch (ResponseFailureException exp) {
            Log.e(getString(R.string.app_name), exp.toString());
        }
    }

    /**
     * Only hands the token to AppDelegate.setRegId; no network call is made in this method.
     */
    private void sendRegistrationToServer(String regId) {
        appDelegate.setRegId(regId);
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, NotificationsView.class);
        // CLEAR_TOP means that if NotificationsView is already in the task, the activities above
        // it are closed instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent,
        // so taps on older notifications still open the view.
        PendingIntent pendingIntent = getActivityPendingIntent(this, 0, intent);
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification_bar)
                        .setContentTitle(getString(R.string.sdp_notification_intent_title))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Sound on with vibration on uses both defaults; sound only uses DEFAULT_SOUND; vibration
        // only uses DEFAULT_VIBRATE; with both off no defaults are set and only the explicit
        // setSound URI remains.
        if (appDelegate.getNotificationSoundStatus()) {
            if (appDelegate.getNotificationVibrationStatus()) {
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            } else {
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }
        } else {
            if (appDelegate.getNotificationVibrationStatus()) {
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
        }
        // The channel is created again before every post; Android treats createNotificationChannel
        // on an existing id as an update and does not raise its importance.
        NotificationChannel channel = new NotificationChannel(channelId,
                getString(R.string.sdp_notification_intent_title),
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        // The cast keeps the low 32 bits of the millisecond clock, so a value of 4294967297
        // becomes id 1; two messages in the same millisecond share an id, and the second replaces
        // the first.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, and
     * FLAG_IMMUTABLE stops whoever fires it from changing the intent.
     */
    private PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent) {
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
