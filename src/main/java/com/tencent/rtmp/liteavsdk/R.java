package com.tencent.rtmp.liteavsdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int fill = 2131362547;
        public static final int none = 2131363288;

        private id() {
        }
    }

    public static final class string {
        public static final int N_A = 2131951618;
        public static final int TrackType_audio = 2131951620;
        public static final int TrackType_metadata = 2131951621;
        public static final int TrackType_subtitle = 2131951622;
        public static final int TrackType_timedtext = 2131951623;
        public static final int TrackType_unknown = 2131951624;
        public static final int TrackType_video = 2131951625;
        public static final int VideoView_ar_16_9_fit_parent = 2131951626;
        public static final int VideoView_ar_4_3_fit_parent = 2131951627;
        public static final int VideoView_ar_aspect_fill_parent = 2131951628;
        public static final int VideoView_ar_aspect_fit_parent = 2131951629;
        public static final int VideoView_ar_aspect_wrap_content = 2131951630;
        public static final int VideoView_ar_match_parent = 2131951631;
        public static final int VideoView_error_button = 2131951632;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131951633;
        public static final int VideoView_error_text_unknown = 2131951634;
        public static final int VideoView_player_AndroidMediaPlayer = 2131951635;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131951636;
        public static final int VideoView_player_IjkMediaPlayer = 2131951637;
        public static final int VideoView_player_none = 2131951638;
        public static final int VideoView_render_none = 2131951639;
        public static final int VideoView_render_surface_view = 2131951640;
        public static final int VideoView_render_texture_view = 2131951641;
        public static final int a_cache = 2131951642;
        public static final int app_name = 2131951706;
        public static final int bit_rate = 2131951733;
        public static final int close = 2131951770;
        public static final int exit = 2131951881;
        public static final int fps = 2131951918;
        public static final int ijkplayer_dummy = 2131952005;
        public static final int load_cost = 2131952046;
        public static final int media_information = 2131952090;
        public static final int mi__selected_audio_track = 2131952104;
        public static final int mi__selected_subtitle_track = 2131952105;
        public static final int mi__selected_video_track = 2131952106;
        public static final int mi_bit_rate = 2131952107;
        public static final int mi_channels = 2131952108;
        public static final int mi_codec = 2131952109;
        public static final int mi_frame_rate = 2131952110;
        public static final int mi_language = 2131952111;
        public static final int mi_length = 2131952112;
        public static final int mi_media = 2131952113;
        public static final int mi_pixel_format = 2131952114;
        public static final int mi_player = 2131952115;
        public static final int mi_profile_level = 2131952116;
        public static final int mi_resolution = 2131952117;
        public static final int mi_sample_rate = 2131952118;
        public static final int mi_stream_fmt1 = 2131952119;
        public static final int mi_type = 2131952120;
        public static final int recent = 2131952428;
        public static final int sample = 2131952501;
        public static final int seek_cost = 2131952512;
        public static final int seek_load_cost = 2131952513;
        public static final int settings = 2131952523;
        public static final int show_info = 2131952577;
        public static final int tcp_speed = 2131952652;
        public static final int toggle_player = 2131952978;
        public static final int toggle_ratio = 2131952979;
        public static final int toggle_render = 2131952980;
        public static final int tracks = 2131952983;
        public static final int v_cache = 2131953074;
        public static final int vdec = 2131953075;

        private string() {
        }
    }
}
