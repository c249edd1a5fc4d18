package com.calvodex.sdp.msp.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.calvodex.sdp.msp.R;

/**
 * To perform common tasks on screen and to get common information about screen using the methods of ScreenUtil class
 */
public enum ScreenUtil {
    /**
     * To get the singleton instance of ScreenUtil class
     */
    INSTANCE;

    public static final int BYTE_SIZE = 1024;

    /**
     * Each call creates a new instance for its direction, so an animation still running keeps
     * the view and height it was started with.
     */
    private ExpandAnimation expandAnimation = new ExpandAnimation();
    private CollapseAnimation collapseAnimation = new CollapseAnimation();

    public void expand(final View v) {
        // Measure first to get the natural height before the height is forced to 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Set the height to 0 before making the view visible so it starts closed and grows from
        // nothing.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        expandAnimation = new ExpandAnimation();
        expandAnimation.setView(v);
        expandAnimation.setTargetHeight(targetHeight);
        expandAnimation.setDuration(250L);
        v.startAnimation(expandAnimation);
    }

    // shrink the view from its measured height until it is hidden
    public void collapse(final View v) {
        // Uses the last measured height, so the view should already have been laid out.
        final int initialHeight = v.getMeasuredHeight();

        collapseAnimation = new CollapseAnimation();
        collapseAnimation.setTargetHeight(initialHeight);
        collapseAnimation.setView(v);
        collapseAnimation.setDuration(250L);
        v.startAnimation(collapseAnimation);
    }


    /**
     * To get the image drawable associated with the file type
     *
     * @param aFileName file name with its extension
     * @return drawable of the image associated with extension
     */

    public int getDocumentIcon(String aFileName) {

        String ext = getExtension(aFileName);

        // Matching ignores case. Any unlisted extension falls back to the documents icon.
        if (ext != null) {
            if (ext.equalsIgnoreCase("ppt")) {
                return R.drawable.ic_listview_presentations;
            } else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("sxc")) {
                return R.drawable.ic_listview_sheets;
            } else if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif")) {
                return R.drawable.ic_listview_pictures;
            } else if (ext.equalsIgnoreCase("docx") || ext.equalsIgnoreCase("html")) {
                return R.drawable.ic_listview_documents;
            } else if (ext.equalsIgnoreCase("pdf")) {
                return R.drawable.ic_listview_pdf;
            }else if (ext.equalsIgnoreCase("zip")) {
                return R.drawable.ic_listview_zip;
            }
        }
        return R.drawable.ic_listview_documents;
    }

    /**
     * To get the file extension
     *
     * @param aFileName file name with its extension
     * @return file extension
     */

    public String getExtension(String aFileName) {
        // Returns the text after the last dot, so "report.PDF" gives "PDF". A name with no dot
        // gives lastIndexOf -1, so the whole name is returned.
        return aFileName.substring(aFileName.lastIndexOf(".") + 1, aFileName.length());
    }

    private class ExpandAnimation extends Animation {
        private int targetHeight;
        private View view;

        public void setView(View aView) {
            view = aView;
        }

        public void setTargetHeight(int aTargetHeight) {
            targetHeight = aTargetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // On the last frame the height becomes WRAP_CONTENT, so the view follows later content
            // changes instead of keeping a fixed pixel height. Example: target 400 at time 0.5
            // gives 200.
            view.getLayoutParams().height = interpolatedTime == 1
                    ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (targetHeight * interpolatedTime);
            view.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

    }

    private class CollapseAnimation extends Animation {
        private int initialHeight;
        private View view;

        public void setView(View aView) {
            view = aView;
        }

        public void setTargetHeight(int aTargetHeight) {
            initialHeight = aTargetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The last frame hides the view with GONE instead of setting its height to 0. Example:
            // initial 400 at time 0.25 gives 300.
            if (interpolatedTime == 1) {
                view.setVisibility(View.GONE);

            } else {
                view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                view.requestLayout();
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
