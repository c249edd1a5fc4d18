// Stand-in for the resource class of the maker's utils library (com.zoho.utils, not served by any
// public registry). As in a merged Android build, the library's resources are the app's: each id
// here is the app's id of the same name (the ones OverlayView uses).
package com.zoho.utils;

public final class R {
    public static final class color {
        public static final int transparent = com.calvodex.sdp.msp.R.color.transparent;
    }

    public static final class dimen {
        public static final int default_image_size = com.calvodex.sdp.msp.R.dimen.default_image_size;
        public static final int popupwindow_show_x = com.calvodex.sdp.msp.R.dimen.popupwindow_show_x;
        public static final int popupwindow_size = com.calvodex.sdp.msp.R.dimen.popupwindow_size;
    }

    public static final class drawable {
        public static final int border = com.calvodex.sdp.msp.R.drawable.border;
        public static final int ic_listview_menu = com.calvodex.sdp.msp.R.drawable.ic_listview_menu;
        public static final int overlay_menu_selector_background = com.calvodex.sdp.msp.R.drawable.overlay_menu_selector_background;
    }

    public static final class id {
        public static final int overlay_imageview = com.calvodex.sdp.msp.R.id.overlay_imageview;
        public static final int overlay_linearlayout = com.calvodex.sdp.msp.R.id.overlay_linearlayout;
        public static final int overlay_textview = com.calvodex.sdp.msp.R.id.overlay_textview;
    }

    public static final class layout {
        public static final int overlay_layout = com.calvodex.sdp.msp.R.layout.overlay_layout;
    }

    public static final class styleable {
        public static final int[] OverlayView = com.calvodex.sdp.msp.R.styleable.OverlayView;
        public static final int OverlayView_hideTagString = com.calvodex.sdp.msp.R.styleable.OverlayView_hideTagString;
        public static final int OverlayView_imageSize = com.calvodex.sdp.msp.R.styleable.OverlayView_imageSize;
        public static final int OverlayView_overlayBackground = com.calvodex.sdp.msp.R.styleable.OverlayView_overlayBackground;
        public static final int OverlayView_overlayImage = com.calvodex.sdp.msp.R.styleable.OverlayView_overlayImage;
        public static final int OverlayView_overlayWindowBackground = com.calvodex.sdp.msp.R.styleable.OverlayView_overlayWindowBackground;
        public static final int OverlayView_selector = com.calvodex.sdp.msp.R.styleable.OverlayView_selector;
        public static final int OverlayView_textColor = com.calvodex.sdp.msp.R.styleable.OverlayView_textColor;
        public static final int OverlayView_viewLayout = com.calvodex.sdp.msp.R.styleable.OverlayView_viewLayout;
    }
}
