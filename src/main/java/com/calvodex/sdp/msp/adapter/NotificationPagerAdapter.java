/*
 * Pages between notification lists. Each page inflates the same list layout, tags it with its
 * position and hands it to NotificationsView to fill. The page count is fixed by the constructor;
 * page 0 is titled unread and every other page read.
 */
package com.calvodex.sdp.msp.adapter;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.activity.NotificationsView;
import com.calvodex.sdp.msp.util.SDPUtil;

public class NotificationPagerAdapter extends PagerAdapter {
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    private NotificationsView notificationInstance;
    private int size;
    private LayoutInflater inflater;
    private AppCompatActivity context;

    public NotificationPagerAdapter(AppCompatActivity activity, NotificationsView notificationInstance, int size) {
        this.notificationInstance = notificationInstance;
        this.size = size;
        this.inflater = activity.getLayoutInflater();
        this.context = activity;
    }

    public int getCount() {
        return this.size;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated views themselves, so the key object and the view are the same.
        return view == ((View) object);
    }

    public void destroyItem(ViewGroup container, int position, Object view) {
        // Removes the page view that instantiateItem added.
        container.removeView((View) view);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.layout_notification_list, null);
        container.addView(view);
        view.setTag(R.id.pagerItemPosition_key, position);
        notificationInstance.setAdapter(position, view);
        return view;
    }

    /**
     * Returning null saves no pager state.
     */
    public Parcelable saveState() {
        return null;
    }

    public CharSequence getPageTitle(int position) {
        CharSequence title;
        if (position == 0) {
            title = this.context.getString(R.string.sdp_unread_notifications_title);
        } else {
            title = this.context.getString(R.string.sdp_read_notifications_title);
        }
        return title;
    }
}
