/*
 * Holds the push-notification payload as an untyped string-keyed map, read from the
 * "push_notifications" or "push_notification" key.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class NotificationModel(
    @SerializedName(value = "push_notifications", alternate = ["push_notification"])
    val pushNotificationArray: HashMap<String, Any>
)
