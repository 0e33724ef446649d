package top.allone.app.lib.avideoview;

public final class R {
    public static final class attr {
        public static final int endButtonText = 2130772164;
        public static final int nextButtonText = 2130772166;
        public static final int pageNumberTextBold = 2130772168;
        public static final int pageNumberTextColor = 2130772167;
        public static final int pressedButtonColor = 2130772169;
        public static final int previousButtonText = 2130772165;
        public static final int showChangePageButtons = 2130772170;
        public static final int showStartEndButtons = 2130772171;
        public static final int startButtonText = 2130772163;
        public static final int textTemplate = 2130772162;

        public static final int container_background_color = 2130772277;
        public static final int container_border_color = 2130772276;
        public static final int container_border_radius = 2130772275;
        public static final int container_border_width = 2130772274;
        public static final int container_drag_sensitivity = 2130772279;
        public static final int container_enable_drag = 2130772278;
        public static final int container_gravity = 2130772281;
        public static final int container_max_lines = 2130772280;
        public static final int horizontal_interval = 2130772273;
        public static final int numericPageIndicatorStyle = 2130772030;
        public static final int tag_background = 2130772304;
        public static final int tag_background_color = 2130772290;
        public static final int tag_bd_distance = 2130772287;
        public static final int tag_border_color = 2130772289;
        public static final int tag_border_width = 2130772282;
        public static final int tag_clickable = 2130772292;
        public static final int tag_corner_radius = 2130772283;
        public static final int tag_cross_area_padding = 2130772302;
        public static final int tag_cross_color = 2130772300;
        public static final int tag_cross_line_width = 2130772301;
        public static final int tag_cross_width = 2130772299;
        public static final int tag_enable_cross = 2130772298;
        public static final int tag_horizontal_padding = 2130772284;
        public static final int tag_max_length = 2130772291;
        public static final int tag_ripple_alpha = 2130772296;
        public static final int tag_ripple_color = 2130772295;
        public static final int tag_ripple_duration = 2130772297;
        public static final int tag_support_letters_rlt = 2130772303;
        public static final int tag_text_color = 2130772288;
        public static final int tag_text_direction = 2130772294;
        public static final int tag_text_size = 2130772286;
        public static final int tag_theme = 2130772293;
        public static final int tag_vertical_padding = 2130772285;
        public static final int vertical_interval = 2130772272;
        public static final int uvv_scalable = 2130772460;
        public static final int uvv_autoRotation = 2130772462;
        public static final int uvv_fitXY = 2130772461;
        public static final int idleDuaration = 2130772464;
        public static final int switchDuaration = 2130772463;
        public static final int switchOrientation = 2130772465;
        public static final int alignment = 2130772466;
    }
    public static final class bool {
        public static final int default_page_number_indicator_page_number_text_bold = 2131623948;
        public static final int default_page_number_indicator_show_change_page_buttons = 2131623949;
        public static final int default_page_number_indicator_show_start_end_buttons = 2131623950;
    }
    public static final class color {
        public static final int default_page_number_indicator_page_number_text_color = 2131820651;
        /** Default color for the pressed state of the page indicator buttons
         */
        public static final int default_page_number_indicator_pressed_button_color = 2131820652;
        public static final int default_page_number_indicator_text_color = 2131820653;

        public static final int uvv_light_gray = 2131820865;
        public static final int uvv_bg = 2131820862;
        public static final int uvv_gray = 2131820864;
        public static final int uvv_titlebar_bg = 2131820866;
        public static final int uvv_black = 2131820863;

    }
    public static final class dimen {
        public static final int default_page_number_indicator_bottom_padding = 2131492976;
        /** Size of text for the page number indicator
         */
        public static final int default_page_number_indicator_text_size = 2131492977;
        public static final int default_page_number_indicator_top_padding = 2131492978;

        public static final int activity_horizontal_margin = 2131492886;
        public static final int activity_vertical_margin = 2131492938;
    }

    public static final class drawable {
        public static final int ic_video_pause = 2130837938;
        public static final int ic_video_paly = 2130837937;
        public static final int ic_voidplayhandler = 2130837939;
        public static final int ic_voidplayhandler2 = 2130837940;

        public static final int uvv_itv_player_play = 2130838241;

        public static final int uvv_star_zoom_in = 2130838250;
        public static final int uvv_star_play_progress_seek = 2130838249;
        public static final int uvv_seek_dot = 2130838248;
        public static final int uvv_progress_rotate = 2130838247;
        public static final int uvv_play_vb_bg = 2130838243;
        public static final int uvv_player_scale_btn = 2130838246;
        public static final int uvv_stop_btn = 2130838251;
        public static final int uvv_player_player_btn = 2130838245;
        public static final int uvv_play_vb_bg_progress = 2130838244;
        public static final int uvv_volume_btn = 2130838252;
        public static final int uvv_common_ic_loading_icon = 2130838240;
        public static final int uvv_on_error = 2130838242;
        public static final int uvv_back_btn = 2130838239;
    }

    public static final class id {
        public static final int center = 2131427401;
        public static final int down = 2131427476;
        public static final int left = 2131427409;
        public static final int ltr = 2131427466;
        public static final int none = 2131427420;
        public static final int pure_cyan = 2131427463;
        public static final int pure_teal = 2131427464;
        public static final int random = 2131427465;
        public static final int right = 2131427410;
        public static final int rtl = 2131427467;
        public static final int up = 2131427395;
        public static final int scale_button = 2131429228;
        public static final int control_layout = 2131429226;
        public static final int turn_button = 2131429227;
        public static final int center_play_btn = 2131429225;
        public static final int iv_cover = 2131429224;
        public static final int back_btn = 2131429223;
        public static final int title_part = 2131429222;
        public static final int error_layout = 2131429221;
        public static final int loading_layout = 2131429220;
        public static final int title = 2131427491;
        public static final int seekbar = 2131427860;
        public static final int duration = 2131429230;
        public static final int has_played = 2131429229;
        public static final int loading_text = 2131429219;
        public static final int error_text = 2131429218;
    }
    public static final class layout {
        public static final int uvv_on_error_layout = 2130969081;
        public static final int uvv_on_loading_layout = 2130969082;
        public static final int uvv_player_controller = 2130969083;
    }

    public static final class string {
        public static final int ellipsis = 2131296843;
        /** text to be used as a text on the end page button (navigating to the last page)
         */
        public static final int default_page_number_indicator_end_button_text = 2131296826;
        /** text to be used as a text on the next page button
         */
        public static final int default_page_number_indicator_next_button_text = 2131296827;
        /** text to be used as a text on the previous page button
         */
        public static final int default_page_number_indicator_previous_button_text = 2131296828;
        /** text to be used as a text on the start page button (navigating to the first page)
         */
        public static final int default_page_number_indicator_start_button_text = 2131296829;
        public static final int default_page_number_indicator_text_template = 2131296830;
        public static final int app_name = 2131296291;
        public static final int action_settings = 2131296289;
    }

    public static final class styleable {
        public static final int[] UniversalMediaController = {R.attr.uvv_scalable};
        public static final int[] UniversalVideoView = {R.attr.uvv_fitXY, R.attr.uvv_autoRotation};
        /**
         * <p>This is the set of attributes used with the NumericPageIndicator styleable.
         */
        public static final int[] NumericPageIndicator = {
                16842901, 16842904, 16842964, 16842967,
                16842969, 2130772162, 2130772163, 2130772164,
                2130772165, 2130772166, 2130772167, 2130772168,
                2130772169, 2130772170, 2130772171
        };
        public static final int NumericPageIndicator_android_background = 2;
        public static final int NumericPageIndicator_android_paddingBottom = 4;
        public static final int NumericPageIndicator_android_paddingTop = 3;
        public static final int NumericPageIndicator_android_textColor = 1;
        public static final int NumericPageIndicator_android_textSize = 0;
        public static final int NumericPageIndicator_endButtonText = 7;
        public static final int NumericPageIndicator_nextButtonText = 9;
        public static final int NumericPageIndicator_pageNumberTextBold = 11;
        public static final int NumericPageIndicator_pageNumberTextColor = 10;
        public static final int NumericPageIndicator_pressedButtonColor = 12;
        public static final int NumericPageIndicator_previousButtonText = 8;
        public static final int NumericPageIndicator_showChangePageButtons = 13;
        public static final int NumericPageIndicator_showStartEndButtons = 14;
        public static final int NumericPageIndicator_startButtonText = 6;
        public static final int NumericPageIndicator_textTemplate = 5;
        /**
         * Attributes that can be used with a TagView.
         */
        public static final int[] TagView = {
                2130772272, 2130772273, 2130772274, 2130772275,
                2130772276, 2130772277, 2130772278, 2130772279,
                2130772280, 2130772281, 2130772282, 2130772283,
                2130772284, 2130772285, 2130772286, 2130772287,
                2130772288, 2130772289, 2130772290, 2130772291,
                2130772292, 2130772293, 2130772294, 2130772295,
                2130772296, 2130772297, 2130772298, 2130772299,
                2130772300, 2130772301, 2130772302, 2130772303,
                2130772304
        };
        public static final int TagView_tag_background = 32;
        public static final int TagView_container_background_color = 5;
        public static final int TagView_container_border_color = 4;
        public static final int TagView_container_border_radius = 3;
        public static final int TagView_container_border_width = 2;
        public static final int TagView_container_drag_sensitivity = 7;
        public static final int TagView_container_enable_drag = 6;
        public static final int TagView_container_gravity = 9;
        public static final int TagView_container_max_lines = 8;
        public static final int TagView_horizontal_interval = 1;
        public static final int TagView_tag_background_color = 18;
        public static final int TagView_tag_bd_distance = 15;
        public static final int TagView_tag_border_color = 17;
        public static final int TagView_tag_border_width = 10;
        public static final int TagView_tag_clickable = 20;
        public static final int TagView_tag_corner_radius = 11;
        public static final int TagView_tag_cross_area_padding = 30;
        public static final int TagView_tag_cross_color = 28;
        public static final int TagView_tag_cross_line_width = 29;
        public static final int TagView_tag_cross_width = 27;
        public static final int TagView_tag_enable_cross = 26;
        public static final int TagView_tag_horizontal_padding = 12;
        public static final int TagView_tag_max_length = 19;
        public static final int TagView_tag_ripple_alpha = 24;
        public static final int TagView_tag_ripple_color = 23;
        public static final int TagView_tag_ripple_duration = 25;
        public static final int TagView_tag_support_letters_rlt = 31;
        public static final int TagView_tag_text_color = 16;
        public static final int TagView_tag_text_direction = 22;
        public static final int TagView_tag_text_size = 14;
        public static final int TagView_tag_theme = 21;
        public static final int TagView_tag_vertical_padding = 13;
        public static final int TagView_vertical_interval = 0;

        public static final int[] VerticalSwitchTextView = {R.attr.switchDuaration, R.attr.idleDuaration, R.attr.switchOrientation, R.attr.alignment};
        public static final int VerticalSwitchTextView_switchOrientation = 2;
        public static final int VerticalSwitchTextView_idleDuaration = 1;
        public static final int VerticalSwitchTextView_alignment = 3;
        public static final int VerticalSwitchTextView_switchDuaration = 0;
        public static final int UniversalMediaController_uvv_scalable = 0;
        public static final int UniversalVideoView_uvv_autoRotation = 1;
        public static final int UniversalVideoView_uvv_fitXY = 0;

    }
    public static final class style {
        public static final int Universal_Widget_ProgressBar = 2131558758;
    }
}
