// Stand-in for Google's retired GCM client library (com.google.android.gcm, no longer served by any
// registry). GCM has been shut down, so registering gets no id; the registration id stays empty.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }

    public static void register(Context context, String... senderIds) {
    }

    public static void onDestroy(Context context) {
    }
}
