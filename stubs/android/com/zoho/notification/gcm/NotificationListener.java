// Stand-in for a piece of the maker's notification library (com.zoho.notification, not served by
// any public registry) that the tree lacks: told of every push message received.
package com.zoho.notification.gcm;

import android.content.Intent;

public interface NotificationListener {
    void onMessageReceived(Intent intent);
}
