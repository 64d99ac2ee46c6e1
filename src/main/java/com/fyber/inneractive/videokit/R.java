package com.fyber.inneractive.videokit;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ia_close = 2131231049;
        public static final int ia_collapse = 2131231050;
        public static final int ia_expand = 2131231051;
        public static final int ia_heart = 2131231052;
        public static final int ia_ib_background = 2131231053;
        public static final int ia_ib_close = 2131231054;
        public static final int ia_ib_left_arrow = 2131231055;
        public static final int ia_ib_refresh = 2131231056;
        public static final int ia_ib_right_arrow = 2131231057;
        public static final int ia_ib_unleft_arrow = 2131231058;
        public static final int ia_ib_unright_arrow = 2131231059;
        public static final int ia_ic_error = 2131231060;
        public static final int ia_mute = 2131231061;
        public static final int ia_play = 2131231062;
        public static final int ia_progress_bar_drawable = 2131231063;
        public static final int ia_round_overlay_bg = 2131231064;
        public static final int ia_sel_expand_collapse = 2131231065;
        public static final int ia_sel_mute = 2131231066;
        public static final int ia_unmute = 2131231067;

        public static final int bg_circle_overlay = 2131230915;
        public static final int bg_gray = 2131230916;
        public static final int bg_green = 2131230917;
        public static final int bg_green_medium = 2131230918;
        public static final int bg_text_overlay = 2131230919;
    }

    public static final class color {
        private color() {}

        public static final int ia_endcard_background = 2131099812;
        public static final int ia_endcard_gray = 2131099813;
        public static final int ia_fullscreen_background = 2131099814;
        public static final int ia_mraid_expanded_dimmed_bk = 2131099815;
        public static final int ia_overlay_bg_color = 2131099816;
        public static final int ia_overlay_stroke_color = 2131099817;
        public static final int ia_video_background_color = 2131099818;
        public static final int ia_video_overlay_stroke = 2131099819;
        public static final int ia_video_overlay_text = 2131099820;
        public static final int ia_video_overlay_text_background = 2131099821;
        public static final int ia_video_overlay_text_background_pressed = 2131099822;
        public static final int ia_video_overlay_text_shadow = 2131099823;
        public static final int ia_video_progressbar = 2131099824;
        public static final int ia_video_progressbar_background = 2131099825;
        public static final int ia_video_progressbar_green = 2131099826;
        public static final int ia_video_transparent_overlay = 2131099827;
    }

    public static final class dimen {
        private dimen() {}

        public static final int ia_bg_corner_radius = 2131165592;
        public static final int ia_button_padding_lateral = 2131165593;
        public static final int ia_endcard_button_margin_bottom = 2131165594;
        public static final int ia_endcard_button_padding_vertical = 2131165595;
        public static final int ia_endcard_overlay_button_height_large = 2131165596;
        public static final int ia_endcard_overlay_button_height_medium = 2131165597;
        public static final int ia_endcard_overlay_button_width_large = 2131165598;
        public static final int ia_endcard_overlay_button_width_medium = 2131165599;
        public static final int ia_image_control_padding = 2131165600;
        public static final int ia_image_control_size = 2131165601;
        public static final int ia_inner_drawable_padding = 2131165602;
        public static final int ia_overlay_control_margin = 2131165603;
        public static final int ia_overlay_stroke_width = 2131165604;
        public static final int ia_play_button_size = 2131165605;
        public static final int ia_progress_bar_height = 2131165606;
        public static final int ia_round_control_padding = 2131165607;
        public static final int ia_round_control_size = 2131165608;
        public static final int ia_round_overlay_radius = 2131165609;
        public static final int ia_video_control_margin = 2131165610;
        public static final int ia_video_overlay_button_width = 2131165611;
        public static final int ia_video_overlay_text_large = 2131165612;
        public static final int ia_video_overlay_text_large_plus = 2131165613;
        public static final int ia_video_overlay_text_small = 2131165614;
        public static final int ia_video_text_padding = 2131165615;
    }

    public static final class id {
        private id() {}

        public static final int ia_texture_view_host = 2131296508;
        public static final int inn_texture_view = 2131296525;
        public static final int ia_error_overlay = 2131296501;
        public static final int ia_paused_video_overlay = 2131296507;
        public static final int ia_tv_remaining_time = 2131296510;
        public static final int ia_iv_close_button = 2131296502;
        public static final int ia_iv_play_button = 2131296506;
        public static final int ia_tv_skip = 2131296511;
        public static final int ia_video_progressbar = 2131296512;
        public static final int ia_tv_call_to_action = 2131296509;
        public static final int ia_iv_mute_button = 2131296505;
        public static final int ia_iv_expand_collapse_button = 2131296503;
        public static final int ia_buffering_overlay = 2131296498;
        public static final int ia_endcard_video_overlay = 2131296500;
        public static final int inneractive_vast_endcard_gif = 2131296526;
        public static final int inneractive_vast_endcard_iframe = 2131296528;
        public static final int inneractive_vast_endcard_static = 2131296529;
        public static final int inneractive_vast_endcard_html = 2131296527;
        public static final int ia_iv_last_frame = 2131296504;
        public static final int ia_b_end_card_call_to_action = 2131296497;
        public static final int ia_default_endcard_video_overlay = 2131296499;
        public static final int ia_ad_content = 2131296496;
        public static final int inneractive_webview_vast_endcard = 2131296532;
        public static final int inneractive_webview_vast_vpaid = 2131296533;
        public static final int inneractive_webview_mraid = 2131296531;
        public static final int inneractive_webview_internal_browser = 2131296530;
    }

    public static final class integer {
        private integer() {}

        public static final int ia_ib_button_size_dp = 2131361801;
        public static final int ia_ib_toolbar_height_dp = 2131361802;
    }

    public static final class layout {
        private layout() {}

        public static final int ia_buffering_overlay = 2131492962;
        public static final int ia_default_video_end_card = 2131492963;
        public static final int ia_error_overlay = 2131492964;
        public static final int ia_fullscreen_activity = 2131492965;
        public static final int ia_video_view = 2131492966;
    }

    public static final class string {
        private string() {}

        public static final int ia_default_video_cta_text = 2131689753;
        public static final int ia_str_video_error = 2131689754;
        public static final int ia_video_before_skip_format = 2131689755;
        public static final int ia_video_download_text = 2131689756;
        public static final int ia_video_skip_text = 2131689757;
    }

    public static final class style {
        private style() {}

        public static final int InneractiveAppTheme_Home = 2131755201;
        public static final int ia_bottom_left_overlay = 2131755454;
        public static final int ia_bottom_right_overlay = 2131755455;
        public static final int ia_expand_collapse_button_style = 2131755456;
        public static final int ia_mute_button_style = 2131755457;
        public static final int ia_play_button_style = 2131755458;
        public static final int ia_top_left_overlay = 2131755459;
        public static final int ia_top_right_overlay = 2131755460;
        public static final int ia_tv_call_to_action_style = 2131755461;
        public static final int ia_tv_remaining_time_style = 2131755462;
        public static final int ia_tv_skip_style = 2131755463;
        public static final int ia_video_overlay_text_view = 2131755464;
        public static final int ia_video_progressbar_style = 2131755465;
    }

}
