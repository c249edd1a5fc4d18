package com.zoho.apptics.rateus;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int apptics_rate_us_desc = 0x7f120082;
        public static final int apptics_rate_us_do_rate = 0x7f120083;
        public static final int apptics_rate_us_feedback = 0x7f120084;
        public static final int apptics_rate_us_later = 0x7f120085;
        public static final int apptics_rate_us_title = 0x7f120086;

        private string() {
        }
    }
}
