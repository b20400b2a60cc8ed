package com.cyrerex.travel;

public final class R {
    public static final class anim {
        public static final int activity_slide_left_in = 2130968576;
        public static final int activity_slide_left_out = 2130968577;
        public static final int activity_slide_right_in = 2130968578;
        public static final int activity_slide_right_out = 2130968579;

        public static final int alph_anim = 2130968580;
        public static final int alph_anim_out = 2130968581;
        public static final int anim_click = 2130968582;
        public static final int animation_left_in = 2130968583;
        public static final int animation_left_out = 2130968584;

        public static final int animation_right_in = 2130968585;
        public static final int animation_right_out = 2130968586;
        public static final int bounce = 2130968587;
        public static final int cycle_7 = 2130968588;
        public static final int dialog_enter = 2130968589;
        public static final int dialog_exit = 2130968590;
        public static final int fading_in = 2130968591;
        public static final int fading_out = 2130968592;

        public static final int in_from_right = 2130968593;
        public static final int out_to_left = 2130968594;
        public static final int pophidden_anim = 2130968595;
        public static final int popshow_anim = 2130968596;
        public static final int popup_enter = 2130968597;
        public static final int popup_exit = 2130968598;
        public static final int push_down_in = 2130968599;
        public static final int push_down_out = 2130968600;

        public static final int push_empty_out = 2130968601;
        public static final int push_left_in = 2130968602;
        public static final int push_left_out = 2130968603;
        public static final int push_right_in = 2130968604;
        public static final int push_right_out = 2130968605;
        public static final int push_up_in = 2130968606;
        public static final int push_up_out = 2130968607;

        public static final int shake = 2130968608;
        public static final int slide_in_bottom_to_top = 2130968609;
        public static final int slide_in_left_to_right = 2130968610;
        public static final int slide_in_right_to_left = 2130968611;
        public static final int slide_in_top_to_bottom = 2130968612;
        public static final int slide_out_bottom_to_top = 2130968613;
        public static final int slide_out_left_to_right = 2130968614;
        public static final int slide_out_right_to_left = 2130968615;
        public static final int slide_out_top_to_bottom = 2130968616;
        public static final int voice_play_animation = 2130968617;
        public static final int voice_play_right_animation = 2130968618;
    }

    public static final class array {
        public static final int access_lists = 2131165205;
        public static final int banks = 2131165200;
        public static final int buyer = 2131165201;
        public static final int cmt_spinner_val = 2131165213;
        public static final int complain_lists = 2131165199;
        public static final int compression_display_values = 2131165192;
        public static final int compression_values = 2131165193;
        public static final int deal_spinner_val = 2131165214;
        public static final int demand_deal_status = 2131165210;
        public static final int demand_my_deal_status = 2131165211;
        public static final int demand_report_page = 2131165212;
        public static final int demand_status = 2131165209;
        public static final int eargain_display_values = 2131165194;
        public static final int eargain_values = 2131165195;
        public static final int finace_record_types = 2131165206;
        public static final int finance_lists = 2131165204;
        public static final int mores = 2131165202;
        public static final int my_lists = 2131165203;
        public static final int pay_platform = 2131165207;
        public static final int port_display_values = 2131165184;
        public static final int port_values = 2131165185;
        public static final int pref_display_values = 2131165190;
        public static final int pref_values = 2131165191;
        public static final int protocol_display_values = 2131165186;
        public static final int protocol_values = 2131165187;
        public static final int report_types = 2131165208;
        public static final int spinnername = 2131165196;
        public static final int tunnel_mode_entries = 2131165197;
        public static final int tunnel_mode_entry_values = 2131165198;
        public static final int vquality_display_values = 2131165188;
        public static final int vquality_values = 2131165189;
    }

    public static final class attr {
        public static final int activeColor = 2130771972;
        public static final int activeRadius = 2130771980;
        public static final int activeType = 2130771978;
        public static final int auto_play = 2130771985;
        public static final int border_inside_color = 2130771969;
        public static final int border_outside_color = 2130771970;
        public static final int border_thickness = 2130771968;
        public static final int centered = 2130771975;
        public static final int circleSeparation = 2130771979;
        public static final int clipPadding = 2130772015;
        public static final int content = 2130771983;
        public static final int direction = 2130771981;
        public static final int fadeDelay = 2130772027;
        public static final int fadeLength = 2130772028;
        public static final int fadeOut = 2130771976;
        public static final int fades = 2130772026;
        public static final int fillColor = 2130772009;
        public static final int footerColor = 2130772016;
        public static final int footerIndicatorHeight = 2130772019;
        public static final int footerIndicatorStyle = 2130772018;
        public static final int footerIndicatorUnderlinePadding = 2130772020;
        public static final int footerLineHeight = 2130772017;
        public static final int footerPadding = 2130772021;
        public static final int gapWidth = 2130772014;
        public static final int handle = 2130771982;
        public static final int inactiveColor = 2130771973;
        public static final int inactiveType = 2130771977;
        public static final int linePosition = 2130772022;
        public static final int lineWidth = 2130772013;
        public static final int orientation = 2130771999;
        public static final int pageColor = 2130772010;
        public static final int picture = 2130771984;
        public static final int play_dtmf = 2130771998;
        public static final int pstsDividerColor = 2130771989;
        public static final int pstsDividerPadding = 2130771992;
        public static final int pstsIndicatorColor = 2130771987;
        public static final int pstsIndicatorHeight = 2130771990;
        public static final int pstsScrollOffset = 2130771994;
        public static final int pstsShouldExpand = 2130771996;
        public static final int pstsTabBackground = 2130771995;
        public static final int pstsTabPaddingLeftRight = 2130771993;
        public static final int pstsTextAllCaps = 2130771997;
        public static final int pstsUnderlineColor = 2130771988;
        public static final int pstsUnderlineHeight = 2130771991;
        public static final int radius = 2130771974;
        public static final int selectedBold = 2130772023;
        public static final int selectedColor = 2130772006;
        public static final int sidebuffer = 2130771971;
        public static final int snap = 2130772011;
        public static final int strokeColor = 2130772012;
        public static final int strokeWidth = 2130772007;
        public static final int title = 2130771986;
        public static final int titlePadding = 2130772024;
        public static final int topPadding = 2130772025;
        public static final int unselectedColor = 2130772008;
        public static final int vpiCirclePageIndicatorStyle = 2130772000;
        public static final int vpiIconPageIndicatorStyle = 2130772001;
        public static final int vpiLinePageIndicatorStyle = 2130772002;
        public static final int vpiTabPageIndicatorStyle = 2130772004;
        public static final int vpiTitlePageIndicatorStyle = 2130772003;
        public static final int vpiUnderlinePageIndicatorStyle = 2130772005;
    }

    public static final class bool {
        public static final int allow_cancel_remote_provisioning_login_activity = 2131558417;
        public static final int allow_chat_multiline = 2131558438;
        public static final int allow_edit_in_dialer = 2131558442;
        public static final int allow_ringing_while_early_media = 2131558440;
        public static final int allow_transfers = 2131558441;
        public static final int auto_answer_calls = 2131558448;
        public static final int automatically_start_intercepted_outgoing_gsm_call = 2131558450;

        public static final int call_last_log_if_adress_is_empty = 2131558439;
        public static final int default_circle_indicator_centered = 2131558463;
        public static final int default_circle_indicator_snap = 2131558464;
        public static final int default_line_indicator_centered = 2131558466;
        public static final int default_title_indicator_selected_bold = 2131558465;
        public static final int default_underline_indicator_fades = 2131558467;
        public static final int disable_all_patented_codecs_for_markets = 2131558460;
        public static final int disable_all_security_features_for_markets = 2131558459;
        public static final int disable_animations = 2131558425;
        public static final int disable_chat = 2131558444;
        public static final int disable_chat__message_notification = 2131558445;
        public static final int disable_chat_send_file = 2131558446;
        public static final int disable_every_log = 2131558458;
        public static final int disable_options_in_call = 2131558436;
        public static final int display_about_in_settings = 2131558406;
        public static final int display_account_wizard_at_first_start = 2131558419;
        public static final int display_call_stats = 2131558434;
        public static final int display_confirmation_popup_after_first_configuration = 2131558455;
        public static final int display_messages_time_and_status = 2131558431;
        public static final int display_sms_remote_provisioning_activity = 2131558453;
        public static final int display_time_aside = 2131558432;

        public static final int emoticons_in_messages = 2131558428;
        public static final int enable_call_notification = 2131558461;
        public static final int enable_linphone_friends = 2131558433;
        public static final int enable_log_collect = 2131558457;
        public static final int enable_push_id = 2131558401;
        public static final int exit_button_on_dialer = 2131558407;
        public static final int forbid_app_usage_until_remote_provisioning_completed = 2131558454;
        public static final int forbid_empty_new_contact_in_editor = 2131558424;
        public static final int forbid_self_call = 2131558443;
        public static final int hash_images_as_name_before_upload = 2131558456;

        public static final int hide_accounts = 2131558418;
        public static final int hide_camera_settings = 2131558408;
        public static final int hide_generic_accounts_wizard = 2131558415;
        public static final int hide_linphone_accounts_wizard = 2131558414;
        public static final int hide_phone_numbers_in_editor = 2131558422;
        public static final int hide_remote_provisioning_in_wizard = 2131558416;

        public static final int hide_sip_addresses_in_editor = 2131558423;
        public static final int hide_wizard = 2131558410;
        public static final int intercept_outgoing_gsm_calls = 2131558449;
        public static final int isTablet = 2131558462;
        public static final int lock_statusbar = 2131558427;
        public static final int never_display_sip_addresses = 2131558430;
        public static final int only_display_username_if_unknown = 2131558429;

        public static final int override_domain_using_default_one = 2131558402;
        public static final int pre_fill_email_in_wizard = 2131558437;

        public static final int replace_chat_by_about = 2131558405;
        public static final int replace_settings_by_about = 2131558404;
        public static final int replace_wizard_with_old_interface = 2131558409;

        public static final int setup_account_validation_mandatory = 2131558413;
        public static final int setup_cancel_move_to_back = 2131558411;
        public static final int setup_use_linphone_as_first_fragment = 2131558412;

        public static final int show_current_calls_above_video = 2131558435;
        public static final int show_statusbar_only_on_dialer = 2131558426;
        public static final int show_tutorials_instead_of_app = 2131558400;
        public static final int store_ha1_passwords = 2131558451;
        public static final int use_android_native_contact_edit_interface = 2131558421;
        public static final int use_linphone_chat_storage = 2131558447;
        public static final int use_linphone_server_ports = 2131558420;
        public static final int use_linphonecore_ringing = 2131558452;
        public static final int use_simple_history = 2131558403;
    }

    public static final class color {
        public static final int action_sheet_curr_point = 2131296320;
        public static final int action_sheet_point = 2131296319;
        public static final int background_tab_pressed = 2131296332;
        public static final int background_window = 2131296333;
        public static final int black = 2131296299;
        public static final int blue = 2131296337;
        public static final int bottom_gray = 2131296328;
        public static final int bottom_send_color = 2131296381;
        public static final int button_normal_color = 2131296402;
        public static final int button_normal_color2 = 2131296403;
        public static final int button_normal_color3 = 2131296404;
        public static final int button_reply_normal = 2131296325;
        public static final int button_topup_textcolor = 2131296405;
        public static final int ccp_alert_bg = 2131296355;
        public static final int ccp_button_text = 2131296406;
        public static final int ccp_style_one_btn_text = 2131296407;
        public static final int ccp_style_two_btn_text = 2131296408;
        public static final int ccp_title_btn_text = 2131296409;
        public static final int ccp_translucent_half = 2131296356;
        public static final int ccp_video_transparent = 2131296357;
        public static final int chat_background = 2131296293;
        public static final int chat_bubble_btn_text = 2131296322;
        public static final int chat_time = 2131296294;
        public static final int choose_eara_item_press_color = 2131296370;
        public static final int color_bai = 2131296286;
        public static final int color_bai_8 = 2131296287;
        public static final int color_divider = 2131296301;
        public static final int color_hei = 2131296283;
        public static final int color_hei_8 = 2131296284;
        public static final int color_lan = 2131296288;
        public static final int color_radiobutton = 2131296410;
        public static final int color_zhonghui = 2131296285;
        public static final int common_bg = 2131296276;
        public static final int contact_category_text = 2131296305;
        public static final int contact_category_text_focused = 2131296306;
        public static final int custom_theme_color = 2131296323;
        public static final int darkGray = 2131296349;

        public static final int darkGrey = 2131296336;
        public static final int darkRed = 2131296335;
        public static final int default_circle_indicator_fill_color = 2131296394;
        public static final int default_circle_indicator_page_color = 2131296396;
        public static final int default_circle_indicator_stroke_color = 2131296395;
        public static final int default_line_indicator_selected_color = 2131296334;
        public static final int default_line_indicator_unselected_color = 2131296400;
        public static final int default_text = 2131296411;
        public static final int default_title_indicator_footer_color = 2131296397;
        public static final int default_title_indicator_selected_color = 2131296398;

        public static final int default_title_indicator_text_color = 2131296399;
        public static final int default_underline_indicator_selected_color = 2131296401;
        public static final int dtmf_dialer_background = 2131296365;
        public static final int edittextcolor = 2131296412;
        public static final int filter_text_color = 2131296329;
        public static final int flash = 2131296338;
        public static final int general_bg = 2131296373;
        public static final int gray = 2131296324;
        public static final int gray_color = 2131296382;
        public static final int group_name_color = 2131296413;
        public static final int group_notice_color = 2131296414;
        public static final int half_transparent = 2131296339;

        public static final int halftransparent = 2131296289;
        public static final int header_btn_backgroud_press_color = 2131296353;
        public static final int im_chat_expend_textcolor = 2131296415;
        public static final int incall_textConnected = 2131296360;
        public static final int incall_textEnded = 2131296361;
        public static final int incall_textOnHold = 2131296362;
        public static final int info_card_qzonepic_default = 2131296318;
        public static final int kim_blue_color = 2131296366;
        public static final int kim_gray_color = 2131296367;
        public static final int landscape_background = 2131296273;
        public static final int lightBlue = 2131296341;
        public static final int lightGreen = 2131296344;
        public static final int lightGrey = 2131296347;
        public static final int lightOrange = 2131296346;
        public static final int lightPurple = 2131296345;
        public static final int lightRed = 2131296342;
        public static final int lightYellow = 2131296343;


        public static final int lightgrey = 2131296354;
        public static final int line_color = 2131296383;
        public static final int link_color = 2131296317;
        public static final int main_app_color = 2131296257;
        public static final int missed_calls_background = 2131296272;
        public static final int nav_bg = 2131296256;
        public static final int no_color = 2131296371;
        public static final int numpad_background_bottom = 2131296269;
        public static final int numpad_background_dialer = 2131296270;
        public static final int numpad_background_top = 2131296271;
        public static final int pop_window_pressed_back = 2131296352;

        public static final int popup_main_background = 2131296369;
        public static final int qq_normal = 2131296297;
        public static final int query_free = 2131296348;
        public static final int query_free_sms_title = 2131296350;
        public static final int qzone_feeditem_nor = 2131296327;
        public static final int qzone_feeditem_sel = 2131296326;
        public static final int recording_time_elapsed_text = 2131296363;
        public static final int recording_time_remaining_text = 2131296364;
        public static final int sc_black = 2131296308;
        public static final int sc_gray = 2131296311;

        public static final int sc_name = 2131296312;
        public static final int sc_transparent = 2131296310;
        public static final int sc_transparent_background = 2131296313;
        public static final int sc_transparent_black = 2131296307;
        public static final int sc_white = 2131296309;
        public static final int screenshot_normal = 2131296295;
        public static final int screenshot_pressed = 2131296296;
        public static final int setting_aio_text_size_normal = 2131296321;
        public static final int sharecard_bg = 2131296368;
        public static final int sidebar_item_background_activated_dark = 2131296275;


        public static final int skin_aio_send_button = 2131296416;
        public static final int skin_bar_text = 2131296417;
        public static final int skin_black = 2131296418;
        public static final int skin_black_group_item = 2131296419;
        public static final int skin_blue = 2131296420;
        public static final int skin_blue_item = 2131296421;
        public static final int skin_button = 2131296422;
        public static final int skin_color_button = 2131296423;


        public static final int skin_dark_gray = 2131296424;
        public static final int skin_dark_gray_item = 2131296425;
        public static final int skin_gray2 = 2131296426;
        public static final int skin_gray2_item = 2131296427;
        public static final int skin_gray3 = 2131296428;
        public static final int skin_gray3_item = 2131296429;
        public static final int skin_gray_group_item = 2131296430;
        public static final int skin_hint_input = 2131296431;
        public static final int skin_input = 2131296432;
        public static final int skin_menu = 2131296433;
        public static final int skin_search_button = 2131296434;
        public static final int spec_select_text_color = 2131296331;

        public static final int spec_text_color = 2131296330;
        public static final int sqqname = 2131296302;
        public static final int sub_text_dial = 2131296435;
        public static final int system_msg_gray = 2131296436;
        public static final int system_msg_nikename_color = 2131296437;
        public static final int system_msg_result_color = 2131296438;
        public static final int tab_text_color = 2131296358;
        public static final int tab_text_hot = 2131296359;
        public static final int tag_textview1 = 2131296314;
        public static final int tag_textview2 = 2131296315;
        public static final int tag_textview3 = 2131296316;
        public static final int text_black = 2131296277;
        public static final int text_black_disabled = 2131296280;
        public static final int text_button = 2131296265;
        public static final int text_button_disabled = 2131296266;
        public static final int text_button_over = 2131296268;
        public static final int text_button_selected = 2131296267;
        public static final int text_contrast = 2131296274;
        public static final int text_default = 2131296260;
        public static final int text_disabled = 2131296261;
        public static final int text_gray = 2131296279;

        public static final int text_header = 2131296262;
        public static final int text_over = 2131296259;
        public static final int text_selected = 2131296258;
        public static final int text_shadow_color = 2131296282;
        public static final int text_switch = 2131296264;
        public static final int text_switch_selected = 2131296263;
        public static final int text_white = 2131296278;
        public static final int text_white_disabled = 2131296281;

        public static final int thirty_transparent_black = 2131296303;
        public static final int title_bg = 2131296291;
        public static final int transparent = 2131296292;
        public static final int translucent_background = 2131296372;
        public static final int transparent_black = 2131296384;
        public static final int transparent_white = 2131296385;
        public static final int twenty_transparent_black = 2131296304;
        public static final int video_bg_color = 2131296300;
        public static final int voice_conv_textcolor = 2131296439;
        public static final int voice_conv_textcolor_time = 2131296440;
        public static final int voice_conv_time_textcolor = 2131296441;
        public static final int voice_pref_title = 2131296442;
        public static final int voice_pref_value = 2131296443;

        public static final int voip_interface_text_color = 2131296351;
        public static final int vpi__background_holo_dark = 2131296386;
        public static final int vpi__background_holo_light = 2131296387;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131296390;
        public static final int vpi__bright_foreground_disabled_holo_light = 2131296391;
        public static final int vpi__bright_foreground_holo_dark = 2131296388;
        public static final int vpi__bright_foreground_holo_light = 2131296389;
        public static final int vpi__bright_foreground_inverse_holo_dark = 2131296392;
        public static final int vpi__bright_foreground_inverse_holo_light = 2131296393;
        public static final int vpi__dark_theme = 2131296444;

        public static final int vpi__light_theme = 2131296445;
        public static final int white = 2131296298;
        public static final int white_half_transparent = 2131296340;
        public static final int window_bg = 2131296290;
        public static final int word_bg_1 = 2131296374;
        public static final int word_bg_2 = 2131296375;
        public static final int word_bg_3 = 2131296376;
        public static final int word_bg_4 = 2131296377;
        public static final int word_bg_5 = 2131296378;
        public static final int word_bg_6 = 2131296379;
        public static final int word_bg_7 = 2131296380;

    }

    public static final class dimen {
      public static final int activity_horizontal_margin = 2131492864;
      public static final int activity_vertical_margin = 2131492865;
      public static final int button_text_size = 2131492886;
      public static final int common_menu_dialog_layout_btn_marginBottom = 2131492873;
      public static final int common_menu_dialog_layout_btn_marginTop = 2131492872;
      public static final int common_menu_dialog_layout_cancel_marginBottom = 2131492871;
      public static final int common_menu_dialog_layout_cancel_marginTop = 2131492870;
      public static final int common_menu_dialog_layout_paddingLR = 2131492868;
      public static final int common_menu_dialog_tile_marginBottom = 2131492867;
      public static final int common_menu_dialog_tile_marginTop = 2131492866;
      public static final int common_menu_dialog_tilte_paddingLR = 2131492869;
      public static final int datu_btn_marginLeft = 2131492885;
      public static final int datu_btns_paddingBottom = 2131492884;
      public static final int datu_btns_paddingLeft = 2131492881;
      public static final int datu_btns_paddingRight = 2131492882;
      public static final int datu_btns_paddingTop = 2131492883;
      public static final int default_circle_indicator_radius = 2131492890;
      public static final int default_circle_indicator_stroke_width = 2131492891;
      public static final int default_line_indicator_gap_width = 2131492901;
      public static final int default_line_indicator_line_width = 2131492900;
      public static final int default_line_indicator_stroke_width = 2131492902;
      public static final int default_title_indicator_clip_padding = 2131492892;
      public static final int default_title_indicator_footer_indicator_height = 2131492894;
      public static final int default_title_indicator_footer_indicator_underline_padding = 2131492895;
      public static final int default_title_indicator_footer_line_height = 2131492893;
      public static final int default_title_indicator_footer_padding = 2131492896;
      public static final int default_title_indicator_text_size = 2131492897;
      public static final int default_title_indicator_title_padding = 2131492898;
      public static final int default_title_indicator_top_padding = 2131492899;
      public static final int expand_tab_eara_height = 2131492888;
      public static final int expand_tab_item_height = 2131492887;
      public static final int head_bar_height = 2131492889;
      public static final int nav_height = 2131492877;
      public static final int nav_padding_top = 2131492878;
      public static final int popup_win_height = 2131492880;

      public static final int textSizeS2 = 2131492874;
      public static final int textSizeS3 = 2131492875;
      public static final int textSizeS4 = 2131492876;
      public static final int tip_layout_padding = 2131492879;
    }
    
    public static final class drawable {
        public static final int about_chat = 2130837504;
        public static final int about_chat_default = 2130837505;
        public static final int about_chat_over = 2130837506;
        public static final int about_chat_selected = 2130837507;
        public static final int about_settings = 2130837508;
        public static final int about_settings_default = 2130837509;
        public static final int about_settings_over = 2130837510;
        public static final int about_settings_selected = 2130837511;
        public static final int accept_call = 2130837512;
        public static final int action_sheet_base_9 = 2130837513;
        public static final int action_sheet_button_cancel_click = 2130837514;
        public static final int action_sheet_button_cancel_normal = 2130837515;
        public static final int action_sheet_button_confirm_click = 2130837516;
        public static final int action_sheet_button_confirm_normal = 2130837517;

    }
}
