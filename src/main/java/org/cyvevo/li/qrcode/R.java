package org.cyvevo.li.qrcode;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f090023;
        public static final int for_paopao_only = 0x7f090076;
        public static final int qr_box_to_start = 0x7f090097;
        public static final int scan_to_start = 0x7f0900a1;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0d00a9;
        public static final int AppTheme = 0x7f0d00aa;
    }

    public static final class color {
        public static final int dark_green = 0x7f110065;
        public static final int green = 0x7f110091;
    }

    public static final class drawable {
        public static final int bg_scaning = 0x7f020060;
        public static final int ic_nvg_back_c = 0x7f02018f;
        public static final int imageview_seletor = 0x7f0201b9;
        public static final int qr_code_bg = 0x7f0201e0;
        public static final int scan_line = 0x7f0201ec;
        public static final int shadow = 0x7f0201fc;
    }

    public static final class id {
        public static final int back_top = 0x7f0b00dd;
        public static final int capture_container = 0x7f0b00d6;
        public static final int capture_crop_view = 0x7f0b00d8;
        public static final int capture_mask_bottom = 0x7f0b00da;
        public static final int capture_mask_left = 0x7f0b00db;
        public static final int capture_mask_right = 0x7f0b00dc;
        public static final int capture_mask_top = 0x7f0b00d7;
        public static final int capture_preview = 0x7f0b00d5;
        public static final int capture_scan_line = 0x7f0b00d9;
        public static final int decode = 0x7f0b0008;
        public static final int decode_failed = 0x7f0b0009;
        public static final int decode_succeeded = 0x7f0b000a;
        public static final int quit = 0x7f0b002d;
        public static final int restart_preview = 0x7f0b002e;
        public static final int result_image = 0x7f0b0246;
        public static final int result_text = 0x7f0b0247;
        public static final int return_scan_result = 0x7f0b002f;
        public static final int tvScanningPrompt = 0x7f0b00de;
    }

    public static final class layout {
        public static final int activity_capture = 0x7f04001d;
        public static final int activity_result = 0x7f04005d;
    }

    public static final class raw {
        public static final int beep = 0x7f080000;
    }
}
