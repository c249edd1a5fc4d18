// Stand-in for a piece of the maker's notification library (com.zoho.notification, not served by
// any public registry) that the tree lacks: the library's screen opened from a notification.
package com.zoho.notification.activities;

import android.app.Activity;

public class GCMActivity extends Activity {
}
