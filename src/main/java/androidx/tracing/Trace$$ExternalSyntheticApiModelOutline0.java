/*
 * Groups stateless static helpers, each of which builds one platform object or makes one call or
 * field write for the caller and returns at once, so they can be called in any order.
 */
package androidx.tracing;

import android.app.Notification;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;

import androidx.viewpager2.widget.ViewPager2;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static Notification.DecoratedMediaCustomViewStyle createDecoratedMediaCustomViewStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    /**
     * Passes the uri and flags unchanged to the JobInfo.TriggerContentUri constructor.
     */
    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static TracingConfig.Builder createTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void noOp() {
    }

    /**
     * Writes the color space straight into the options field, so a null options object throws
     * NullPointerException here.
     */
    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * Forwards the six arguments after viewPager2, in the same order, to that view's own
     * saveAttributeDataForStyleable.
     */
    public static void saveAttributeDataForStyleable(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }
}
