/*
 * Makes the swipe-to-refresh gesture depend on a registered PullActionListener: canChildScrollUp
 * asks the listener's onPullDownAction, and without a listener it falls back to the superclass
 * check on the content view.
 */
package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ActionBarRefreshLayout extends SwipeRefreshLayout {
    private PullActionListener pullListener;
    public ActionBarRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public boolean canChildScrollUp() {
        // A true result means the content can still scroll up, so SwipeRefreshLayout leaves the
        // downward pull to the content instead of starting a refresh.
        if(pullListener!=null) {
            return pullListener.onPullDownAction();
        }
        else {
            return super.canChildScrollUp();
        }
    }

    public void setPullActionListener(PullActionListener listener) {
        this.pullListener = listener;
    }

    public void setPullDownListener() {

    }

    public interface PullActionListener {
        boolean onPullUpAction();
        boolean onPullDownAction();
    }

}
