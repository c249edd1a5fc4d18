/*
 * Shows a full-screen focusable popup and dims the hosting activity's window while it is up. show
 * sets the window alpha to 0.85 and centres the popup over the decor view, and dismiss restores
 * alpha 1 before closing. Both use the window captured by the Activity constructor.
 */
package com.calvodex.sdp.msp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calvodex.sdp.msp.R;

public class PopupList extends PopupWindow{
    private Window window;
    private View contentView;
    WindowManager.LayoutParams lp;

    public PopupList(Activity context,View popupLayout)
    {
        super(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is set so the outside-touch setting can dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        window=context.getWindow();
        // The window's attribute object is kept, edited in place and reapplied in show and
        // dismiss.
        lp=window.getAttributes();
        setAnimationStyle(R.style.PopupWindowAnimation);
        contentView=popupLayout.findViewById(R.id.content_layout);

    }

    @Override
    public void dismiss() {
        lp.alpha=1;
        window.setAttributes(lp);
        super.dismiss();
    }

    public PopupList(Context context) {
        super(context);
    }

    public void show(){
        lp.alpha=0.85f;
        window.setAttributes(lp);
        showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
    }
}
