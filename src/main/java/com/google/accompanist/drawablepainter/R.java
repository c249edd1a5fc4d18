package com.google.accompanist.drawablepainter;

public final class R {

    public static final class color {
        public static final int triangle_color = 2131100703;
        public static final int vector_tint_color = 2131100707;
        public static final int vector_tint_theme_color = 2131100708;

        private color() {
        }
    }

    public static final class id {
        public static final int accessibility_custom_action_0 = 2131296284;
        public static final int accessibility_custom_action_1 = 2131296285;
        public static final int accessibility_custom_action_10 = 2131296286;
        public static final int accessibility_custom_action_11 = 2131296287;
        public static final int accessibility_custom_action_12 = 2131296288;
        public static final int accessibility_custom_action_13 = 2131296289;
        public static final int accessibility_custom_action_14 = 2131296290;
        public static final int accessibility_custom_action_15 = 2131296291;
        public static final int accessibility_custom_action_16 = 2131296292;
        public static final int accessibility_custom_action_17 = 2131296293;
        public static final int accessibility_custom_action_18 = 2131296294;
        public static final int accessibility_custom_action_19 = 2131296295;
        public static final int accessibility_custom_action_2 = 2131296296;
        public static final int accessibility_custom_action_20 = 2131296297;
        public static final int accessibility_custom_action_21 = 2131296298;
        public static final int accessibility_custom_action_22 = 2131296299;
        public static final int accessibility_custom_action_23 = 2131296300;
        public static final int accessibility_custom_action_24 = 2131296301;
        public static final int accessibility_custom_action_25 = 2131296302;
        public static final int accessibility_custom_action_26 = 2131296303;
        public static final int accessibility_custom_action_27 = 2131296304;
        public static final int accessibility_custom_action_28 = 2131296305;
        public static final int accessibility_custom_action_29 = 2131296306;
        public static final int accessibility_custom_action_3 = 2131296307;
        public static final int accessibility_custom_action_30 = 2131296308;
        public static final int accessibility_custom_action_31 = 2131296309;
        public static final int accessibility_custom_action_4 = 2131296310;
        public static final int accessibility_custom_action_5 = 2131296311;
        public static final int accessibility_custom_action_6 = 2131296312;
        public static final int accessibility_custom_action_7 = 2131296313;
        public static final int accessibility_custom_action_8 = 2131296314;
        public static final int accessibility_custom_action_9 = 2131296315;
        public static final int androidx_compose_ui_view_composition_context = 2131296407;
        public static final int compose_view_saveable_id_tag = 2131296618;
        public static final int hide_in_inspector_tag = 2131296944;
        public static final int inspection_slot_table_set = 2131297019;
        public static final int wrapped_composition_tag = 2131298021;

        private id() {
        }
    }

    public static final class string {
        public static final int close_drawer = 2131886283;
        public static final int close_sheet = 2131886286;
        public static final int default_error_message = 2131886344;
        public static final int default_popup_window_title = 2131886346;
        public static final int dropdown_menu = 2131886374;
        public static final int in_progress = 2131886455;
        public static final int indeterminate = 2131886458;
        public static final int navigation_menu = 2131886626;
        public static final int not_selected = 2131886643;
        public static final int off = 2131886668;
        public static final int on = 2131886670;
        public static final int selected = 2131887485;
        public static final int tab = 2131887529;
        public static final int template_percent = 2131887569;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogWindowTheme = 2131951921;

        private style() {
        }
    }

    private R() {
    }
}
