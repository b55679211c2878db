package com.alrinex.ndklibs;

public final class R {
    public static final class attr {
        public static int alpha = 2130968633;
        public static int font = 2130969245;
        public static int fontProviderAuthority = 2130969247;
        public static int fontProviderCerts = 2130969248;
        public static int fontProviderFetchStrategy = 2130969250;
        public static int fontProviderFetchTimeout = 2130969251;
        public static int fontProviderPackage = 2130969252;
        public static int fontProviderQuery = 2130969253;
        public static int fontStyle = 2130969255;
        public static int fontVariationSettings = 2130969256;
        public static int fontWeight = 2130969257;
        public static int ttcIndex = 2130970319;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100677;
        public static int notification_icon_bg_color = 2131100678;
        public static int ripple_material_light = 2131100693;
        public static int secondary_text_default_material_light = 2131100697;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165283;
        public static int compat_button_inset_vertical_material = 2131165284;
        public static int compat_button_padding_horizontal_material = 2131165285;
        public static int compat_button_padding_vertical_material = 2131165286;
        public static int compat_control_corner_material = 2131165287;
        public static int compat_notification_large_icon_max_height = 2131165288;
        public static int compat_notification_large_icon_max_width = 2131165289;
        public static int notification_action_icon_size = 2131166505;
        public static int notification_action_text_size = 2131166506;
        public static int notification_big_circle_margin = 2131166507;
        public static int notification_content_margin_start = 2131166508;
        public static int notification_large_icon_height = 2131166509;
        public static int notification_large_icon_width = 2131166510;
        public static int notification_main_column_padding_top = 2131166511;
        public static int notification_media_narrow_margin = 2131166512;
        public static int notification_right_icon_size = 2131166513;
        public static int notification_right_side_padding_top = 2131166514;
        public static int notification_small_icon_background_padding = 2131166515;
        public static int notification_small_icon_size_as_large = 2131166516;
        public static int notification_subtext_size = 2131166517;
        public static int notification_top_pad = 2131166518;
        public static int notification_top_pad_large_text = 2131166519;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131231401;
        public static int notification_bg = 2131231402;
        public static int notification_bg_low = 2131231403;
        public static int notification_bg_low_normal = 2131231404;
        public static int notification_bg_low_pressed = 2131231405;
        public static int notification_bg_normal = 2131231406;
        public static int notification_bg_normal_pressed = 2131231407;
        public static int notification_icon_background = 2131231408;
        public static int notification_template_icon_bg = 2131231410;
        public static int notification_template_icon_low_bg = 2131231411;
        public static int notification_tile_bg = 2131231412;
        public static int notify_panel_notification_icon_bg = 2131231413;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131427373;
        public static int accessibility_custom_action_0 = 2131427374;
        public static int accessibility_custom_action_1 = 2131427375;
        public static int accessibility_custom_action_10 = 2131427376;
        public static int accessibility_custom_action_11 = 2131427377;
        public static int accessibility_custom_action_12 = 2131427378;
        public static int accessibility_custom_action_13 = 2131427379;
        public static int accessibility_custom_action_14 = 2131427380;
        public static int accessibility_custom_action_15 = 2131427381;
        public static int accessibility_custom_action_16 = 2131427382;
        public static int accessibility_custom_action_17 = 2131427383;
        public static int accessibility_custom_action_18 = 2131427384;
        public static int accessibility_custom_action_19 = 2131427385;
        public static int accessibility_custom_action_2 = 2131427386;
        public static int accessibility_custom_action_20 = 2131427387;
        public static int accessibility_custom_action_21 = 2131427388;
        public static int accessibility_custom_action_22 = 2131427389;
        public static int accessibility_custom_action_23 = 2131427390;
        public static int accessibility_custom_action_24 = 2131427391;
        public static int accessibility_custom_action_25 = 2131427392;
        public static int accessibility_custom_action_26 = 2131427393;
        public static int accessibility_custom_action_27 = 2131427394;
        public static int accessibility_custom_action_28 = 2131427395;
        public static int accessibility_custom_action_29 = 2131427396;
        public static int accessibility_custom_action_3 = 2131427397;
        public static int accessibility_custom_action_30 = 2131427398;
        public static int accessibility_custom_action_31 = 2131427399;
        public static int accessibility_custom_action_4 = 2131427400;
        public static int accessibility_custom_action_5 = 2131427401;
        public static int accessibility_custom_action_6 = 2131427402;
        public static int accessibility_custom_action_7 = 2131427403;
        public static int accessibility_custom_action_8 = 2131427404;
        public static int accessibility_custom_action_9 = 2131427405;
        public static int action_container = 2131427419;
        public static int action_divider = 2131427421;
        public static int action_image = 2131427425;
        public static int action_text = 2131427431;
        public static int actions = 2131427432;
        public static int async = 2131427487;
        public static int blocking = 2131427564;
        public static int chronometer = 2131427618;
        public static int dialog_button = 2131427747;
        public static int forever = 2131428052;
        public static int icon = 2131428113;
        public static int icon_group = 2131428115;
        public static int info = 2131428127;
        public static int italic = 2131428137;
        public static int line1 = 2131428185;
        public static int line3 = 2131428186;
        public static int normal = 2131428482;
        public static int notification_background = 2131428487;
        public static int notification_main_column = 2131428490;
        public static int notification_main_column_container = 2131428491;
        public static int right_icon = 2131428707;
        public static int right_side = 2131428708;
        public static int tag_accessibility_actions = 2131428898;
        public static int tag_accessibility_clickable_spans = 2131428899;
        public static int tag_accessibility_heading = 2131428900;
        public static int tag_accessibility_pane_title = 2131428901;
        public static int tag_screen_reader_focusable = 2131428905;
        public static int tag_transition_group = 2131428907;
        public static int tag_unhandled_key_event_manager = 2131428908;
        public static int tag_unhandled_key_listeners = 2131428909;
        public static int text = 2131428911;
        public static int text2 = 2131428912;
        public static int time = 2131428934;
        public static int title = 2131428942;

        private id() {
        }
    }

    public static final class integer {
        public static int google_play_services_version = 2131492875;
        public static int status_bar_notification_info_maxnum = 2131492975;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131624000;
        public static int notification_action = 2131624235;
        public static int notification_action_tombstone = 2131624236;
        public static int notification_template_custom_big = 2131624245;
        public static int notification_template_icon_group = 2131624246;
        public static int notification_template_part_chronometer = 2131624250;
        public static int notification_template_part_time = 2131624251;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2132017283;
        public static int button_ok = 2132017394;
        public static int common_google_play_services_unknown_issue = 2132017433;
        public static int status_bar_notification_info_overflow = 2132018664;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2132083275;
        public static int TextAppearance_Compat_Notification_Info = 2132083276;
        public static int TextAppearance_Compat_Notification_Line2 = 2132083278;
        public static int TextAppearance_Compat_Notification_Time = 2132083281;
        public static int TextAppearance_Compat_Notification_Title = 2132083283;
        public static int Theme_PlayCore_Transparent = 2132083542;
        public static int Widget_Compat_NotificationActionContainer = 2132083740;
        public static int Widget_Compat_NotificationActionText = 2132083741;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968633, 2130969460};
        public static int[] FontFamily = {2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969245, 2130969255, 2130969256, 2130969257, 2130970319};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }

    private R() {
    }
}
