package com.fensaza.scanner_library;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 0x7f060071;
        public static final int colorPrimary = 0x7f060072;
        public static final int colorPrimaryDark = 0x7f060073;
        public static final int memScannerCaptionTextColor = 0x7f06037c;
        public static final int memScannerGrantPermissionTextColor = 0x7f06037d;
        public static final int memScannerStatusBarColor = 0x7f06037e;
        public static final int qr_code_outer_boundary_color = 0x7f0603dd;
        public static final int tab_layout_selected_indication_color = 0x7f06040c;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_camera_icon = 0x7f080108;
        public static final int ic_flash_off = 0x7f080135;
        public static final int ic_flash_on = 0x7f080136;
        public static final int ic_gallery = 0x7f08013c;

        private drawable() {
        }
    }

    public static final class id {
        public static final int barcode_scan_line = 0x7f0900e5;
        public static final int btn_flash = 0x7f090110;
        public static final int btn_scan_from_gallery = 0x7f090111;
        public static final int camerax_preview = 0x7f09011e;
        public static final int graphicOverlay = 0x7f09029c;
        public static final int iv_camera = 0x7f09030d;
        public static final int permission_denied_view = 0x7f09043e;
        public static final int qr_scan_box = 0x7f090477;
        public static final int toolbarSpacer = 0x7f090659;
        public static final int tv_open_settings = 0x7f090684;
        public static final int tv_permission_description = 0x7f090685;
        public static final int tv_permission_header = 0x7f090686;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_camera_permission_denied = 0x7f0c0089;
        public static final int scanner_fragment = 0x7f0c0156;

        private layout() {
        }
    }

    public static final class string {
        public static final int mem_scanner_application_name = 0x7f1201c5;
        public static final int mem_scanner_camera_permission_description = 0x7f1201c6;
        public static final int mem_scanner_cancel = 0x7f1201c7;
        public static final int mem_scanner_code_count_gallery_message = 0x7f1201c8;
        public static final int mem_scanner_flash_tool_tip = 0x7f1201c9;
        public static final int mem_scanner_gallery_tool_tip = 0x7f1201ca;
        public static final int mem_scanner_grant = 0x7f1201cb;
        public static final int mem_scanner_grant_permission = 0x7f1201cc;
        public static final int mem_scanner_invalid_empty_code_gallery_message = 0x7f1201cd;
        public static final int mem_scanner_need_storage_permission = 0x7f1201ce;
        public static final int mem_scanner_permission_denied_header = 0x7f1201cf;
        public static final int mem_scanner_storage_permission_description_read_file = 0x7f1201d0;

        private string() {
        }
    }
}
