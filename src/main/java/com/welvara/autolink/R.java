package com.welvara.autolink;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int pull_in_left = 2130968604;
        public static final int pull_in_right = 2130968605;
        public static final int push_out_left = 2130968606;
        public static final int push_out_right = 2130968607;
    }

    public static final class array {
        private array() {
        }

        public static final int accident_people_type = 2130903040;
        public static final int australia_state = 2130903041;
        public static final int car_type = 2130903042;
        public static final int happen = 2130903043;
        public static final int license_type = 2130903044;
        public static final int user_gender = 2130903045;
    }

    public static final class attr {
        private attr() {
        }

        public static final int arc_angle = 2130772010;
        public static final int arc_bottom_text = 2130772011;
        public static final int arc_bottom_text_size = 2130772012;
        public static final int arc_finished_color = 2130772013;
        public static final int arc_max = 2130772014;
        public static final int arc_progress = 2130772015;
        public static final int arc_stroke_width = 2130772016;
        public static final int arc_suffix_text = 2130772017;
        public static final int arc_suffix_text_padding = 2130772018;
        public static final int arc_suffix_text_size = 2130772019;
        public static final int arc_text_color = 2130772020;
        public static final int arc_text_size = 2130772021;
        public static final int arc_unfinished_color = 2130772022;
        public static final int backgroundCircleColor = 2130772032;
        public static final int centerCircleColor = 2130772090;
        public static final int degreeBetweenMark = 2130772225;
        public static final int endDegree = 2130772251;
        public static final int highSpeedColor = 2130772300;
        public static final int hint = 2130772301;
        public static final int indicatorColor = 2130772321;
        public static final int indicatorWidth = 2130772322;
        public static final int lowSpeedColor = 2130772442;
        public static final int lowSpeedPercent = 2130772443;
        public static final int markColor = 2130772445;
        public static final int markWidth = 2130772446;
        public static final int maxSpeed = 2130772452;
        public static final int mediumSpeedColor = 2130772454;
        public static final int mediumSpeedPercent = 2130772455;
        public static final int minSpeed = 2130772457;
        public static final int pointerColor = 2130772477;
        public static final int rayColor = 2130772491;
        public static final int size = 2130772513;
        public static final int speedBackgroundColor = 2130772517;
        public static final int speedTextColor = 2130772518;
        public static final int speedTextSize = 2130772519;
        public static final int speedometerColor = 2130772520;
        public static final int speedometerTextRightToLeft = 2130772521;
        public static final int speedometerWidth = 2130772522;
        public static final int startDegree = 2130772529;
        public static final int text = 2130772576;
        public static final int textColor = 2130772599;
        public static final int textSize = 2130772606;
        public static final int trembleDegree = 2130772638;
        public static final int trembleDuration = 2130772639;
        public static final int trianglesColor = 2130772640;
        public static final int unit = 2130772650;
        public static final int unitTextSize = 2130772651;
        public static final int wc_calendarHeight = 2130772656;
        public static final int wc_headerBgColor = 2130772657;
        public static final int wc_headerHeight = 2130772658;
        public static final int wc_show_week = 2130772659;
        public static final int withEffects = 2130772670;
        public static final int withTremble = 2130772671;
    }

    public static final class color {
        private color() {
        }

        public static final int accident_grey_title = 2131099674;
        public static final int avn_base_bg = 2131099675;
        public static final int avn_dashboard_bg = 2131099676;
        public static final int avn_driving_result_bad = 2131099677;
        public static final int avn_driving_result_good = 2131099678;
        public static final int avn_driving_result_no = 2131099679;
        public static final int avn_driving_result_normal = 2131099680;
        public static final int avn_list_divider = 2131099681;
        public static final int avn_list_highlight_bg = 2131099682;
        public static final int avn_list_highlight_border = 2131099683;
        public static final int avn_map_info_bg = 2131099684;
        public static final int avn_rank_text = 2131099685;
        public static final int avn_text_selected = 2131099686;
        public static final int avn_title_bg = 2131099687;
        public static final int avn_title_underline = 2131099688;
        public static final int avn_vertical_line_color = 2131099689;
        public static final int bar_average_brake = 2131099694;
        public static final int bar_average_general = 2131099695;
        public static final int bar_average_idling = 2131099696;
        public static final int bar_average_inertia = 2131099697;
        public static final int bar_average_stop = 2131099698;
        public static final int bar_graph = 2131099699;
        public static final int bar_monthly_brake = 2131099700;
        public static final int bar_monthly_general = 2131099701;
        public static final int bar_monthly_idling = 2131099702;
        public static final int bar_monthly_inertia = 2131099703;
        public static final int bar_monthly_stop = 2131099704;
        public static final int bar_today_brake = 2131099705;
        public static final int bar_today_general = 2131099706;
        public static final int bar_today_idling = 2131099707;
        public static final int bar_today_inertia = 2131099708;
        public static final int bar_today_stop = 2131099709;
        public static final int bar_unit_text = 2131099710;
        public static final int bar_weekly_brake = 2131099711;
        public static final int bar_weekly_general = 2131099712;
        public static final int bar_weekly_idling = 2131099713;
        public static final int bar_weekly_inertia = 2131099714;
        public static final int bar_weekly_stop = 2131099715;
        public static final int base_bg_active_blue = 2131099716;
        public static final int base_bg_active_red = 2131099717;
        public static final int base_bg_black = 2131099718;
        public static final int base_bg_inactive_blue = 2131099719;
        public static final int base_bg_pinkish_grey = 2131099720;
        public static final int base_bg_sky_blue = 2131099721;
        public static final int base_bg_white = 2131099722;
        public static final int base_check_box_normal = 2131099723;
        public static final int base_disable_color = 2131099724;
        public static final int base_line_ligth_sand = 2131099725;
        public static final int base_line_white = 2131099726;
        public static final int base_popup_bg = 2131099727;
        public static final int base_radio_button_disable = 2131099728;
        public static final int base_radio_button_normal = 2131099729;
        public static final int base_text_blue = 2131099730;
        public static final int battery_charging_low = 2131099731;
        public static final int battery_charging_normal = 2131099732;
        public static final int battery_content_text_color = 2131099733;
        public static final int battery_line_color = 2131099734;
        public static final int battery_title_text_color = 2131099735;
        public static final int black_font = 2131099736;
        public static final int btn_press = 2131099743;
        public static final int button_brown = 2131099744;
        public static final int centre = 2131099751;
        public static final int charging_service_canceled = 2131099752;
        public static final int charging_service_complete = 2131099753;
        public static final int colorAccent = 2131099754;
        public static final int colorPrimary = 2131099755;
        public static final int colorPrimaryDark = 2131099756;
        public static final int common_button_disable = 2131099757;
        public static final int common_button_normal = 2131099758;
        public static final int common_button_select = 2131099759;
        public static final int common_button_text_normal = 2131099760;
        public static final int common_button_text_select = 2131099761;
        public static final int common_divide_line = 2131099762;
        public static final int common_title = 2131099774;
        public static final int dark_grey_font = 2131099775;
        public static final int delivery_charging_detail_ars_text = 2131099776;
        public static final int delivery_charging_detail_content_text = 2131099777;
        public static final int delivery_charging_detail_norequest_text = 2131099778;
        public static final int delivery_charging_detail_phonenumber_text = 2131099779;
        public static final int delivery_charging_detail_title_text = 2131099780;
        public static final int delivery_charging_detail_view_half_divider = 2131099781;
        public static final int delivery_charging_my_location_edit_button_background = 2131099782;
        public static final int delivery_charging_point_delivering_text = 2131099783;
        public static final int delivery_charging_point_empty = 2131099784;
        public static final int delivery_charging_point_full = 2131099785;
        public static final int delivery_charging_point_line = 2131099786;
        public static final int delivery_charging_point_text = 2131099787;
        public static final int delivery_charging_vehicle_location_text = 2131099788;
        public static final int divider_color = 2131099806;
        public static final int dot_green_color = 2131099807;
        public static final int dot_grey_color = 2131099808;
        public static final int drive_background = 2131099809;
        public static final int drive_bar_aging = 2131099810;
        public static final int drive_bar_charge = 2131099811;
        public static final int drive_bar_shadow = 2131099812;
        public static final int drive_gauge_background = 2131099813;
        public static final int drive_gauge_foreground = 2131099814;
        public static final int drive_info_bg = 2131099815;
        public static final int drive_info_bottom_bg = 2131099816;
        public static final int drive_info_content_color = 2131099817;
        public static final int drive_info_row_title_color = 2131099818;
        public static final int drive_info_title_color = 2131099819;
        public static final int drive_kph = 2131099820;
        public static final int drive_line = 2131099821;
        public static final int drive_log_detail_color = 2131099822;
        public static final int drive_log_detail_white_color = 2131099823;
        public static final int drive_log_map_color = 2131099824;
        public static final int drive_log_map_inside_color = 2131099825;
        public static final int drive_log_map_outside_color = 2131099826;
        public static final int drive_log_map_over_speed_color = 2131099827;
        public static final int drive_log_progress_background = 2131099828;
        public static final int drive_log_progress_bar_color = 2131099829;
        public static final int drive_log_saturday_color = 2131099830;
        public static final int drive_log_sunday_color = 2131099831;
        public static final int drive_rpm = 2131099832;
        public static final int drive_rpm_number = 2131099833;
        public static final int drive_tpms_green = 2131099834;
        public static final int drive_tpms_red = 2131099835;
        public static final int drive_units = 2131099836;
        public static final int end = 2131099837;
        public static final int engine_progress_finished = 2131099838;
        public static final int engine_progress_unfinished = 2131099839;
        public static final int fuel_progress_color = 2131099844;
        public static final int fuel_progress_orange_bg_color = 2131099845;
        public static final int fuel_progress_orange_color = 2131099846;
        public static final int fuel_progress_red_bg_color = 2131099847;
        public static final int fuel_progress_red_color = 2131099848;
        public static final int goods_blue = 2131099849;
        public static final int goods_grey = 2131099850;
        public static final int goods_orange = 2131099851;
        public static final int goods_progress_background = 2131099852;
        public static final int goods_progress_default = 2131099853;
        public static final int goods_progress_default_end = 2131099854;
        public static final int goods_progress_default_start = 2131099855;
        public static final int goods_progress_error = 2131099856;
        public static final int goods_progress_warning = 2131099857;
        public static final int goods_progress_warning_end = 2131099858;
        public static final int goods_progress_warning_start = 2131099859;
        public static final int goods_red = 2131099860;
        public static final int goods_reset_text_orange = 2131099861;
        public static final int goods_reset_text_red = 2131099862;
        public static final int goods_white = 2131099863;
        public static final int grey_font = 2131099864;
        public static final int grey_font_222 = 2131099865;
        public static final int grey_font_777 = 2131099866;
        public static final int hr = 2131099869;
        public static final int init_progress_complete = 2131099870;
        public static final int init_progress_ready = 2131099871;
        public static final int init_progress_run = 2131099872;
        public static final int light_gray_80_font = 2131099873;
        public static final int light_grey_font = 2131099874;
        public static final int lightgrey_font = 2131099875;
        public static final int lightgrey_result = 2131099876;
        public static final int line_average = 2131099877;
        public static final int line_average_disabled = 2131099878;
        public static final int line_background = 2131099879;
        public static final int line_circle_hole = 2131099880;
        public static final int line_graph = 2131099881;
        public static final int line_grid = 2131099882;
        public static final int line_monthly = 2131099883;
        public static final int line_monthly_disabled = 2131099884;
        public static final int line_today = 2131099885;
        public static final int line_today_disabled = 2131099886;
        public static final int line_weekly = 2131099887;
        public static final int line_weekly_disabled = 2131099888;
        public static final int login_dialog_bg = 2131099889;
        public static final int main_line = 2131099890;
        public static final int menu_text = 2131099903;
        public static final int menu_text_red = 2131099904;
        public static final int middle_line = 2131099905;
        public static final int module_check_bg = 2131099906;
        public static final int module_check_not_valid = 2131099907;
        public static final int module_check_valid = 2131099908;
        public static final int more_dark_grey_font = 2131099909;
        public static final int mycarinfo = 2131099936;
        public static final int navi_header_text = 2131099937;
        public static final int navi_line = 2131099938;
        public static final int negative_button_border = 2131099939;
        public static final int negative_button_normal = 2131099940;
        public static final int negative_button_select = 2131099941;
        public static final int negative_button_text_normal = 2131099942;
        public static final int negative_button_text_select = 2131099943;
        public static final int no_service_text_color = 2131099944;
        public static final int place_tab_text = 2131099948;
        public static final int push_color = 2131099957;
        public static final int push_date_date = 2131099958;
        public static final int push_date_desc = 2131099959;
        public static final int push_list_black = 2131099960;
        public static final int push_list_white = 2131099961;
        public static final int push_read_color = 2131099962;
        public static final int red_font = 2131099963;
        public static final int result_bad = 2131099964;
        public static final int result_good = 2131099965;
        public static final int result_normal = 2131099966;
        public static final int rpm_new_progress_finished = 2131099969;
        public static final int rpm_new_progress_unfinished = 2131099970;
        public static final int rpm_progress_finished = 2131099971;
        public static final int rpm_progress_unfinished = 2131099972;
        public static final int safety_alert_red_bg = 2131099973;
        public static final int safety_alert_red_text = 2131099974;
        public static final int safety_alert_yellow_bg = 2131099975;
        public static final int safety_alert_yellow_text = 2131099976;
        public static final int selector_check_box = 2131099981;
        public static final int selector_radio_button = 2131099982;
        public static final int set_main_menu_back = 2131099984;
        public static final int setting_blue = 2131099985;
        public static final int setting_edit_border = 2131099986;
        public static final int setting_grey = 2131099987;
        public static final int setting_lightgrey = 2131099988;
        public static final int setting_list = 2131099989;
        public static final int setting_list_default = 2131099990;
        public static final int setting_list_equip = 2131099991;
        public static final int setting_list_line = 2131099992;
        public static final int setting_list_selected = 2131099993;
        public static final int setting_text_equip = 2131099994;
        public static final int setting_vin_background = 2131099995;
        public static final int setting_vin_hint = 2131099996;
        public static final int speed_view_indicator = 2131099997;
        public static final int speed_view_mark = 2131099998;
        public static final int splash_bg = 2131099999;
        public static final int start = 2131100000;
        public static final int statistic_eco_head_color = 2131100001;
        public static final int statistic_fuel_no_result_color = 2131100002;
        public static final int statistic_fuel_progress_bad_color = 2131100003;
        public static final int statistic_fuel_progress_community_color = 2131100004;
        public static final int statistic_fuel_progress_good_color = 2131100005;
        public static final int statistic_fuel_progress_normal_color = 2131100006;
        public static final int statistic_speed_content_color = 2131100007;
        public static final int statistic_speed_line = 2131100008;
        public static final int statistic_speed_title_color = 2131100009;
        public static final int tab_background = 2131100016;
        public static final int tab_text = 2131100017;
        public static final int text_color = 2131100018;
        public static final int text_color_pressed = 2131100019;
        public static final int text_link_color = 2131100020;
        public static final int text_pressed = 2131100021;
        public static final int toolbar_background = 2131100022;
        public static final int tpms_normal_color = 2131100025;
        public static final int tpms_red_color = 2131100026;
        public static final int transparent = 2131100027;
        public static final int updatedb_progress = 2131100028;
        public static final int updatedb_progress_background = 2131100029;
        public static final int user_info_edittext_text = 2131100030;
        public static final int user_info_phone_country_bg = 2131100031;
        public static final int userinfo_grey = 2131100032;
        public static final int version_color = 2131100033;
        public static final int white_font = 2131100034;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int action_bar_size = 2131165262;
        public static final int activity_horizontal_margin = 2131165263;
        public static final int activity_vertical_margin = 2131165264;
        public static final int calender_content_height = 2131165265;
        public static final int calender_header_height = 2131165266;
        public static final int engine_load_view_margin_bottom = 2131165323;
        public static final int my_marker_offset_x = 2131165385;
        public static final int my_marker_offset_y = 2131165386;
        public static final int popup_margin = 2131165402;
        public static final int speed_view_margin_bottom = 2131165403;
        public static final int speed_view_margin_top = 2131165404;
        public static final int station_marker_offset_x = 2131165405;
        public static final int station_marker_offset_y = 2131165406;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int addfuel_icon = 2131230812;
        public static final int alert_icon = 2131230813;
        public static final int allow_goal = 2131230814;
        public static final int androidsettings = 2131230815;
        public static final int arrive_b = 2131230816;
        public static final int arrow = 2131230817;
        public static final int assist_img = 2131230818;
        public static final int auto_link_basic_module_setup_right = 2131230819;
        public static final int autolink_logo = 2131230820;
        public static final int avn_bad_driving = 2131230823;
        public static final int avn_bar_graph_highlight_color = 2131230824;
        public static final int avn_btn_main_dashboard = 2131230825;
        public static final int avn_btn_main_dealer_network = 2131230826;
        public static final int avn_btn_main_health_check = 2131230827;
        public static final int avn_btn_main_history = 2131230828;
        public static final int avn_btn_main_statistics = 2131230829;
        public static final int avn_g_up = 2131230830;
        public static final int avn_good_driving = 2131230831;
        public static final int avn_graph_highlight_color = 2131230832;
        public static final int avn_list_selected = 2131230833;
        public static final int avn_normal_driving = 2131230834;
        public static final int avn_r_down = 2131230835;
        public static final int avn_safety_alert_popup_bg = 2131230836;
        public static final int avn_scrollbar_thumb = 2131230837;
        public static final int avn_scrollbar_track = 2131230838;
        public static final int b_down = 2131230839;
        public static final int b_up = 2131230840;
        public static final int background = 2131230841;
        public static final int bad_driving = 2131230842;
        public static final int bar_dot = 2131230843;
        public static final int battery_1 = 2131230844;
        public static final int battery_10 = 2131230845;
        public static final int battery_11 = 2131230846;
        public static final int battery_12 = 2131230847;
        public static final int battery_13 = 2131230848;
        public static final int battery_14 = 2131230849;
        public static final int battery_15 = 2131230850;
        public static final int battery_16 = 2131230851;
        public static final int battery_17 = 2131230852;
        public static final int battery_18 = 2131230853;
        public static final int battery_19 = 2131230854;
        public static final int battery_2 = 2131230855;
        public static final int battery_20 = 2131230856;
        public static final int battery_21 = 2131230857;
        public static final int battery_22 = 2131230858;
        public static final int battery_23 = 2131230859;
        public static final int battery_24 = 2131230860;
        public static final int battery_25 = 2131230861;
        public static final int battery_3 = 2131230862;
        public static final int battery_4 = 2131230863;
        public static final int battery_5 = 2131230864;
        public static final int battery_6 = 2131230865;
        public static final int battery_7 = 2131230866;
        public static final int battery_8 = 2131230867;
        public static final int battery_9 = 2131230868;
        public static final int battery_animation = 2131230869;
        public static final int battery_icon = 2131230870;
        public static final int benefit_col = 2131230871;
        public static final int benefit_img = 2131230872;
        public static final int bg_avn_diagnosis_popup = 2131230873;
        public static final int bg_border_accident = 2131230874;
        public static final int bg_border_accident_side = 2131230875;
        public static final int bg_border_edit = 2131230876;
        public static final int bg_border_maintenance = 2131230877;
        public static final int bg_border_paring_camera = 2131230878;
        public static final int bg_border_round = 2131230879;
        public static final int bg_btn_avn_diagnosis_start = 2131230880;
        public static final int bg_btn_map_navi = 2131230881;
        public static final int bg_btn_view_address = 2131230882;
        public static final int bg_delivery_charging_detail_business_hour = 2131230883;
        public static final int bg_dot_desc = 2131230884;
        public static final int bg_submit_request_callcenter_layout = 2131230885;
        public static final int bg_submit_request_title_select_popup = 2131230886;
        public static final int bg_submit_request_working_time = 2131230887;
        public static final int bluetooth_able = 2131230888;
        public static final int bluetooth_dis = 2131230889;
        public static final int border_survey_edittext = 2131230890;
        public static final int border_user_info_phone_number_bg = 2131230891;
        public static final int bottom_01 = 2131230892;
        public static final int bottom_01_able = 2131230893;
        public static final int bottom_01_dis = 2131230894;
        public static final int bottom_01_p = 2131230895;
        public static final int bottom_01_selector = 2131230896;
        public static final int bottom_02 = 2131230897;
        public static final int bottom_02_able = 2131230898;
        public static final int bottom_02_dis = 2131230899;
        public static final int bottom_02_p = 2131230900;
        public static final int bottom_02_selector = 2131230901;
        public static final int bottom_03 = 2131230902;
        public static final int bottom_03_able = 2131230903;
        public static final int bottom_03_able_au = 2131230904;
        public static final int bottom_03_au = 2131230905;
        public static final int bottom_03_au_dis = 2131230906;
        public static final int divider = 0x7f081e00;
        public static final int ic_noti_small = 0x7f081e01;
        public static final int check = 0x7f082600;
        public static final int check_dis = 0x7f082601;
        public static final int circular_blue = 0x7f082602;
        public static final int dashboard_bad_driving = 0x7f082603;
        public static final int dashboard_down = 0x7f082604;
        public static final int dashboard_down_r = 0x7f082605;
        public static final int dashboard_good_driving = 0x7f082606;
        public static final int dashboard_normal_driving = 0x7f082607;
        public static final int dashboard_up = 0x7f082608;
        public static final int dashboard_up_g = 0x7f082609;
        public static final int drive_calendar = 0x7f08260a;
        public static final int drive_close = 0x7f08260b;
        public static final int drive_co2 = 0x7f08260c;
        public static final int drive_export = 0x7f08260d;
        public static final int drive_fuel_progress_normal = 0x7f08260e;
        public static final int drive_fuel_progress_orange = 0x7f08260f;
        public static final int drive_fuel_progress_red = 0x7f082610;
        public static final int drive_info_icon = 0x7f082611;
        public static final int drive_marker_multi = 0x7f082612;
        public static final int drive_next = 0x7f082613;
        public static final int drive_prev = 0x7f082614;
        public static final int drive_setting = 0x7f082615;
        public static final int drive_share = 0x7f082616;
        public static final int drive_trash = 0x7f082617;
        public static final int drivingresult_bad = 0x7f082618;
        public static final int drivingresult_good = 0x7f082619;
        public static final int drivingresult_normal = 0x7f08261a;
        public static final int eco_bad = 0x7f08261b;
        public static final int eco_good = 0x7f08261c;
        public static final int eco_no = 0x7f08261d;
        public static final int eco_normal = 0x7f08261e;
        public static final int eco_statistic_community_average = 0x7f08261f;
        public static final int eco_statistic_fuel_no_result = 0x7f082620;
        public static final int eco_statistic_my_fuel_bad = 0x7f082621;
        public static final int eco_statistic_my_fuel_good = 0x7f082622;
        public static final int eco_statistic_my_fuel_normal = 0x7f082623;
        public static final int eco_statistic_null = 0x7f082624;
        public static final int fuel_add_normal = 0x7f082625;
        public static final int fuel_add_red = 0x7f082626;
        public static final int fuel_add_yellow = 0x7f082627;
        public static final int fuel_level_off = 0x7f082628;
        public static final int fuel_level_on = 0x7f082629;
        public static final int fuel_location = 0x7f08262a;
        public static final int gauge_engine = 0x7f08262b;
        public static final int gauge_speed = 0x7f08262c;
        public static final int goal_icon = 0x7f08262d;
        public static final int goal_icon_grey = 0x7f08262e;
        public static final int good_luck = 0x7f08262f;
        public static final int history_01 = 0x7f082630;
        public static final int history_business = 0x7f082631;
        public static final int history_business_dis = 0x7f082632;
        public static final int history_filter_down = 0x7f082633;
        public static final int history_filter_up = 0x7f082634;
        public static final int ico_map_a = 0x7f082635;
        public static final int ico_map_b = 0x7f082636;
        public static final int icon_consumption = 0x7f082637;
        public static final int icon_electronic = 0x7f082638;
        public static final int icon_nosave = 0x7f082639;
        public static final int icon_save = 0x7f08263a;
        public static final int indicator_non = 0x7f08263b;
        public static final int indicator_select = 0x7f08263c;
        public static final int marker_accel = 0x7f08263d;
        public static final int marker_accel_braking = 0x7f08263e;
        public static final int marker_accel_braking_coner = 0x7f08263f;
        public static final int marker_accel_coner = 0x7f082640;
        public static final int marker_braking = 0x7f082641;
        public static final int marker_braking_accel = 0x7f082642;
        public static final int marker_braking_coner = 0x7f082643;
        public static final int marker_coner = 0x7f082644;
        public static final int marker_coner_accel = 0x7f082645;
        public static final int marker_coner_braking = 0x7f082646;
        public static final int tab_indicator_dot_normal = 0x7f082647;
        public static final int tab_indicator_dot_select = 0x7f082648;
        public static final int tpms_temp = 0x7f082649;
        public static final int tpms_templow = 0x7f08264a;
        public static final int undo = 0x7f08264b;
        public static final int bottom_03_au_selector = 0x7f082400;
        public static final int bottom_03_selector = 0x7f082401;
        public static final int bottom_04_selector = 0x7f082402;
        public static final int car = 0x7f082403;
        public static final int common_button_white = 0x7f082404;
        public static final int concierge_01 = 0x7f082405;
        public static final int concierge_02 = 0x7f082406;
        public static final int concierge_03 = 0x7f082407;
        public static final int detail_down = 0x7f082408;
        public static final int detail_down_dis = 0x7f082409;
        public static final int detail_up = 0x7f08240a;
        public static final int drivingresult_bad01 = 0x7f08240c;
        public static final int drivingresult_good01 = 0x7f08240d;
        public static final int drivingresult_normal01 = 0x7f08240e;
        public static final int login = 0x7f08240f;
        public static final int logout = 0x7f082410;
        public static final int main_icon01 = 0x7f082411;
        public static final int main_icon01_dis = 0x7f082412;
        public static final int main_icon03_dis = 0x7f082413;
        public static final int vr_01 = 0x7f082414;
        public static final int common_button_normal = 0x7f082415;
        public static final int common_button_select = 0x7f082416;
        public static final int negative_button_normal = 0x7f082417;
        public static final int negative_button_select = 0x7f082418;
        public static final int bottom_05_selector = 0x7f082419;
        public static final int ic_close = 0x7f08241a;
        public static final int init_progress_dot_complete = 0x7f082202;
        public static final int init_progress_dot_ready = 0x7f082203;
        public static final int init_progress_dot_run = 0x7f082204;
        public static final int title_rsa = 0x7f081e02;
        public static final int title_rsa_dis = 0x7f081e03;
        public static final int icon_rsa_selector = 0x7f081e04;
        public static final int push_bg = 0x7f081e05;
        public static final int transparent = 0x7f081e06;
        public static final int fail_refresh = 0x7f082800;
        public static final int ing_bt = 0x7f082801;
        public static final int ing_md = 0x7f082802;
        public static final int ing_recover = 0x7f082803;
        public static final int maintenance_aircleanerfilter = 0x7f082804;
        public static final int maintenance_check = 0x7f082805;
        public static final int maintenance_check01 = 0x7f082806;
        public static final int maintenance_climatecontrolairfilter = 0x7f082807;
        public static final int maintenance_distance = 0x7f082808;
        public static final int maintenance_drivebelt = 0x7f082809;
        public static final int maintenance_enginecoolant = 0x7f08280a;
        public static final int maintenance_engineoilandfilter = 0x7f08280b;
        public static final int maintenance_fuelfilter = 0x7f08280c;
        public static final int maintenance_nocheck = 0x7f08280d;
        public static final int maintenance_sparkplug = 0x7f08280e;
        public static final int mapcare_pic1 = 0x7f08280f;
        public static final int ready_bt = 0x7f082810;
        public static final int ready_md = 0x7f082811;
        public static final int ready_recover = 0x7f082812;
        public static final int system_diagnose_pic2 = 0x7f082813;
        public static final int system_diagnose_pic3 = 0x7f082814;
        public static final int valid_bt = 0x7f082815;
        public static final int valid_md = 0x7f082816;
        public static final int valid_recover = 0x7f082817;
        public static final int btn_map_traffic = 0x7f082a00;
        public static final int dealer_network_bg = 0x7f082a01;
        public static final int ico_map = 0x7f082a02;
        public static final int ico_map01 = 0x7f082a03;
        public static final int icon_map_evstation_b = 0x7f082a04;
        public static final int icon_map_evstation_b_s = 0x7f082a05;
        public static final int icon_memo_down = 0x7f082a06;
        public static final int icon_memo_up = 0x7f082a07;
        public static final int icon_traffic_selector = 0x7f082a08;
        public static final int map_traffic_dis = 0x7f082a09;
        public static final int my_location = 0x7f082a0a;
        public static final int negative_btn_red = 0x7f082a0b;
        public static final int parking_location = 0x7f082a0c;
        public static final int place_marker_non = 0x7f082a0d;
        public static final int place_marker_selected = 0x7f082a0e;
        public static final int qibla_bg = 0x7f082a0f;
        public static final int ramadan_qi = 0x7f082a10;
        public static final int ramadan_qi_grey = 0x7f082a11;
        public static final int icon_info = 0x7f082c00;
        public static final int rsa_dialog_img_au = 0x7f082c03;
        public static final int rsa_img_in = 0x7f082c04;
        public static final int crash_progress = 0x7f082c05;
        public static final int btn_list_fold = 0x7f082e00;
        public static final int btn_list_unfold = 0x7f082e01;
        public static final int delivery_charging_point_empty = 0x7f082e02;
        public static final int delivery_charging_point_full = 0x7f082e03;
        public static final int ev_iconstatus = 0x7f082e04;
        public static final int ev_iconstatus_low = 0x7f082e05;
        public static final int ev_location = 0x7f082e06;
        public static final int ev_location_de = 0x7f082e07;
        public static final int ev_mylocation = 0x7f082e08;
        public static final int ev_status_able = 0x7f082e09;
        public static final int icon_ev_my_location = 0x7f082e0a;
        public static final int location_mine = 0x7f083000;
        public static final int maintenance_far_01 = 0x7f083001;
        public static final int maintenance_far_02 = 0x7f083002;
        public static final int maintenance_far_03 = 0x7f083003;
        public static final int maintenance_far_04 = 0x7f083004;
        public static final int maintenance_far_05 = 0x7f083005;
        public static final int maintenance_far_06 = 0x7f083006;
        public static final int maintenance_far_07 = 0x7f083007;
        public static final int maintenance_eng_01 = 0x7f083008;
        public static final int maintenance_eng_02 = 0x7f083009;
        public static final int maintenance_eng_03 = 0x7f08300a;
        public static final int maintenance_eng_04 = 0x7f08300b;
        public static final int maintenance_eng_05 = 0x7f08300c;
        public static final int maintenance_eng_06 = 0x7f08300d;
        public static final int maintenance_eng_07 = 0x7f08300e;
        public static final int cover_far_00 = 0x7f08300f;
        public static final int ea_far_00 = 0x7f083010;
        public static final int ea_far_01 = 0x7f083011;
        public static final int ea_far_02 = 0x7f083012;
        public static final int ea_far_03 = 0x7f083013;
        public static final int ea_far_04 = 0x7f083014;
        public static final int ea_far_05 = 0x7f083015;
        public static final int ea_far_06 = 0x7f083016;
        public static final int ea_far_07 = 0x7f083017;
        public static final int ea_far_08 = 0x7f083018;
        public static final int ea_far_09 = 0x7f083019;
        public static final int ea_far_10 = 0x7f08301a;
        public static final int ea_far_11 = 0x7f08301b;
        public static final int ea_far_12 = 0x7f08301c;
        public static final int ea_far_13 = 0x7f08301d;
        public static final int ea_far_14 = 0x7f08301e;
        public static final int ea_far_15 = 0x7f08301f;
        public static final int ea_far_16 = 0x7f083020;
        public static final int ea_far_17 = 0x7f083021;
        public static final int ea_far_18 = 0x7f083022;
        public static final int ea_far_19 = 0x7f083023;
        public static final int ea_far_20 = 0x7f083024;
        public static final int cover_eng_00 = 0x7f083025;
        public static final int ea_eng_00 = 0x7f083026;
        public static final int ea_eng_01 = 0x7f083027;
        public static final int ea_eng_02 = 0x7f083028;
        public static final int ea_eng_03 = 0x7f083029;
        public static final int ea_eng_04 = 0x7f08302a;
        public static final int ea_eng_05 = 0x7f08302b;
        public static final int ea_eng_06 = 0x7f08302c;
        public static final int ea_eng_07 = 0x7f08302d;
        public static final int ea_eng_08 = 0x7f08302e;
        public static final int ea_eng_09 = 0x7f08302f;
        public static final int ea_eng_10 = 0x7f083030;
        public static final int ea_eng_11 = 0x7f083031;
        public static final int ea_eng_12 = 0x7f083032;
    }

    public static final class id {
        private id() {
        }

		public static final int et_submit_request_user_last_name=0x7f090200;
		public static final int et_submit_request_user_last_name_error=0x7f090201;
		public static final int et_submit_request_user_phone=0x7f090202;
		public static final int et_submit_request_user_title=0x7f090203;
		public static final int et_submit_request_user_title_error=0x7f090204;
		public static final int et_user_address=0x7f090205;
		public static final int et_user_city=0x7f090206;
		public static final int et_user_email=0x7f090207;
		public static final int et_user_first_name=0x7f090208;
		public static final int et_user_home_number=0x7f090209;
		public static final int et_user_last_name=0x7f09020a;
		public static final int et_user_location=0x7f09020b;
		public static final int et_user_phone_number=0x7f09020c;
		public static final int et_user_post_code=0x7f09020d;
		public static final int et_user_post_code_in=0x7f09020e;
		public static final int et_user_state=0x7f09020f;
		public static final int et_user_state_in=0x7f090210;
		public static final int et_user_title=0x7f090211;
		public static final int et_vin_number=0x7f090212;
		public static final int et_vin_number_in=0x7f090213;
		public static final int ev_call_icon=0x7f090214;
		public static final int ev_message_icon=0x7f090215;
		public static final int exp_date=0x7f090217;
		public static final int first=0x7f09021e;
		public static final int first_name=0x7f09021f;
		public static final int fl_bottom_menu=0x7f090221;
		public static final int fl_info_window_map=0x7f090222;
		public static final int fl_list=0x7f090223;
		public static final int fl_list_ind=0x7f090224;
		public static final int fl_login=0x7f090225;
		public static final int fl_map=0x7f090226;
		public static final int fl_map_ind=0x7f090227;
		public static final int fl_menu_list=0x7f090228;
		public static final int fl_rsa_map=0x7f090229;
		public static final int fl_trouble_list=0x7f09022a;
		public static final int fl_user_type_setting=0x7f09022b;
		public static final int forSecretFuncLeft=0x7f09022c;
		public static final int forSecretFuncRight=0x7f09022d;
		public static final int for_secret_func_left_in=0x7f09022e;
		public static final int for_secret_func_right_in=0x7f09022f;
		public static final int form=0x7f090231;
		public static final int fragments=0x7f090232;
		public static final int frame_layout=0x7f090233;
		public static final int fuel_cunsumption=0x7f090234;
		public static final int gas_hist_cost=0x7f090235;
		public static final int gas_hist_cost_text=0x7f090236;
		public static final int gas_hist_date=0x7f090237;
		public static final int gas_hist_ll=0x7f090238;
		public static final int gas_hist_location=0x7f090239;
		public static final int gauge_rpm_ev_ll=0x7f09023a;
		public static final int gauge_rpm_ll=0x7f09023b;
		public static final int goal_ll=0x7f09023d;
		public static final int goods_list_header=0x7f09023f;
		public static final int goods_list_name=0x7f090240;
		public static final int goods_list_odo=0x7f090241;
		public static final int goods_list_progress_mile=0x7f090242;
		public static final int goods_list_progress_month=0x7f090243;
		public static final int goods_list_recycler=0x7f090244;
		public static final int goods_list_text_mile=0x7f090245;
		public static final int goods_list_text_month=0x7f090246;
		public static final int goods_list_units=0x7f090247;
		public static final int goods_relative=0x7f090248;
		public static final int gradeIV=0x7f090249;
		public static final int grid=0x7f09024a;
		public static final int grid_date=0x7f09024b;
		public static final int grid_week=0x7f09024c;
		public static final int h2h_hint_text2=0x7f09024f;
		public static final int h2h_hint_text3=0x7f090250;
		public static final int h2h_hint_text4=0x7f090251;
		public static final int h2h_icon1=0x7f090252;
		public static final int h2h_icon1_text=0x7f090253;
		public static final int h2h_icon2=0x7f090254;
		public static final int h2h_icon2_text=0x7f090255;
		public static final int h2h_icon3=0x7f090256;
		public static final int h2h_icon3_text=0x7f090257;
		public static final int h2h_icon4=0x7f090258;
		public static final int h2h_icon4_text=0x7f090259;
		public static final int h2h_text=0x7f09025a;
		public static final int happen=0x7f09025b;
		public static final int happenLL=0x7f09025c;
		public static final int happenTit=0x7f09025d;
		public static final int history=0x7f09025e;
		public static final int home_num=0x7f090261;
		public static final int hours_title=0x7f090262;
		public static final int iBattery_c=0x7f090264;
		public static final int iBattery_capacity=0x7f090265;
		public static final int iBattery_v=0x7f090266;
		public static final int idling_time_title=0x7f09026a;
		public static final int idling_time_unit=0x7f09026b;
		public static final int idling_time_value=0x7f09026c;
		public static final int image=0x7f09026e;
		public static final int image_0=0x7f09026f;
		public static final int image_1=0x7f090270;
		public static final int image_2=0x7f090271;
		public static final int image_3=0x7f090272;
		public static final int image_4=0x7f090273;
		public static final int image_5=0x7f090274;
		public static final int image_6=0x7f090275;
		public static final int image_7=0x7f090276;
		public static final int image_8=0x7f090277;
		public static final int image_radio_button=0x7f090278;
		public static final int imgFrm=0x7f090279;
		public static final int imgPermissionIcon=0x7f09027a;
		public static final int img_benefit=0x7f09027b;
		public static final int img_calendar_next=0x7f09027c;
		public static final int img_calendar_prev=0x7f09027d;
		public static final int img_coupon=0x7f09027e;
		public static final int img_dashboard_popup=0x7f09027f;
		public static final int img_dashboard_setting=0x7f090280;
		public static final int img_distance=0x7f090281;
		public static final int img_download=0x7f090282;
		public static final int img_driving_result=0x7f090283;
		public static final int img_fuel=0x7f090284;
		public static final int img_goal=0x7f090285;
		public static final int img_goal_detail=0x7f090286;
		public static final int img_logo=0x7f090287;
		public static final int img_main=0x7f090288;
		public static final int img_marker=0x7f090289;
		public static final int img_marker_multi=0x7f09028a;
		public static final int img_more=0x7f09028b;
		public static final int img_prev_eco=0x7f09028c;
		public static final int img_qrcode=0x7f09028d;
		public static final int img_time=0x7f09028e;
		public static final int input=0x7f090290;
		public static final int iv_alert_cancel=0x7f090294;
		public static final int iv_battery_charge_status=0x7f090295;
		public static final int iv_battery_icon=0x7f090296;
		public static final int iv_bettery=0x7f090297;
		public static final int iv_bluetooth_progress=0x7f090298;
		public static final int iv_bluetooth_progress_icon=0x7f090299;
		public static final int iv_bt_connect=0x7f09029a;
		public static final int iv_bt_connect_ev=0x7f09029b;
		public static final int iv_buy_date=0x7f09029c;
		public static final int iv_caltex=0x7f09029d;
		public static final int iv_camera_add1=0x7f09029e;
		public static final int iv_camera_add2=0x7f09029f;
		public static final int iv_camera_image1=0x7f0902a0;
		public static final int iv_camera_image2=0x7f0902a1;
		public static final int iv_camera_remove1=0x7f0902a2;
		public static final int iv_camera_remove2=0x7f0902a3;
		public static final int iv_close=0x7f0902a4;
		public static final int iv_communication_progress=0x7f0902a5;
		public static final int iv_communication_progress_icon=0x7f0902a6;
		public static final int iv_country_code_search=0x7f0902a7;
		public static final int iv_current_charing_vehicle_location=0x7f0902a8;
		public static final int iv_date=0x7f0902a9;
		public static final int iv_date_of_purchase=0x7f0902aa;
		public static final int iv_date_of_purchase_in=0x7f0902ab;
		public static final int iv_dealer_map_info_img=0x7f0902ac;
		public static final int iv_dealer_parts_call=0x7f0902ad;
		public static final int iv_dealer_sales_call=0x7f0902ae;
		public static final int iv_dealer_service_call=0x7f0902af;
		public static final int iv_dealer_service_web=0x7f0902b0;
		public static final int iv_delivering=0x7f0902b1;
		public static final int iv_delivery_charging_service=0x7f0902b2;
		public static final int iv_detail_image=0x7f0902b3;
		public static final int iv_diagnosis_arrow=0x7f0902b4;
		public static final int iv_dialog_close=0x7f0902b5;
		public static final int iv_dot_connect=0x7f0902b6;
		public static final int iv_dot_information=0x7f0902b7;
		public static final int iv_dot_login=0x7f0902b8;
		public static final int iv_dot_searching=0x7f0902b9;
		public static final int iv_dot_submit=0x7f0902ba;
		public static final int iv_eco_score_acc=0x7f0902bb;
		public static final int iv_eco_score_bra=0x7f0902bc;
		public static final int iv_eco_score_eff=0x7f0902bd;
		public static final int iv_emergency_assist_service_information=0x7f0902be;
		public static final int iv_emergency_assist_setting=0x7f0902bf;
		public static final int iv_emergency_phone_number_icon=0x7f0902c0;
		public static final int iv_emergency_phone_number_icon1=0x7f0902c1;
		public static final int iv_emergency_phone_number_icon2=0x7f0902c2;
		public static final int iv_emergency_phone_number_icon3=0x7f0902c3;
		public static final int iv_emergency_phone_number_icon4=0x7f0902c4;
		public static final int iv_emergency_phone_number_icon5=0x7f0902c5;
		public static final int iv_ev_battery_icon=0x7f0902c6;
		public static final int iv_evstation=0x7f0902c7;
		public static final int iv_favorite_dealer=0x7f0902c8;
		public static final int iv_favorite_dealer_in=0x7f0902c9;
		public static final int iv_fuel_efficiency_icon=0x7f0902ca;
		public static final int iv_fuel_icon=0x7f0902cb;
		public static final int iv_fuel_score_bad1=0x7f0902cc;
		public static final int iv_fuel_score_bad2=0x7f0902cd;
		public static final int iv_fuel_score_good1=0x7f0902ce;
		public static final int iv_fuel_score_good2=0x7f0902cf;
		public static final int iv_fuel_score_normal1=0x7f0902d0;
		public static final int iv_fuel_score_normal2=0x7f0902d1;
		public static final int iv_fuel_state=0x7f0902d2;
		public static final int iv_icon_info=0x7f0902d3;
		public static final int iv_info_driver_profile=0x7f0902d4;
		public static final int iv_info_icon=0x7f0902d5;
		public static final int iv_list_export=0x7f0902d6;
		public static final int iv_list_share=0x7f0902d7;
		public static final int iv_location=0x7f0902d8;
		public static final int iv_location_ind=0x7f0902d9;
		public static final int iv_low_battery_icon=0x7f0902da;
		public static final int iv_maintenance_detail=0x7f0902db;
		public static final int iv_maintenance_icon=0x7f0902dc;
		public static final int iv_maintenance_icon_invisible=0x7f0902dd;
		public static final int iv_maintenance_icon_invisible1=0x7f0902de;
		public static final int iv_maintenance_line=0x7f0902df;
		public static final int iv_map_location=0x7f0902e0;
		public static final int iv_map_snapshot=0x7f0902e1;
		public static final int iv_map_zoom_in=0x7f0902e2;
		public static final int iv_map_zoom_out=0x7f0902e3;
		public static final int iv_memo_up_down_icon=0x7f0902e4;
		public static final int iv_menu_arrow=0x7f0902e5;
		public static final int iv_menu_close=0x7f0902e6;
		public static final int iv_menu_login=0x7f0902e7;
		public static final int iv_menu_logo=0x7f0902e8;
		public static final int iv_menu_rsa=0x7f0902e9;
		public static final int iv_my_location=0x7f0902ea;
		public static final int iv_navigation=0x7f0902eb;
		public static final int iv_navigation_ind=0x7f0902ec;
		public static final int iv_parking_camera=0x7f0902ed;
		public static final int iv_parking_camera_ind=0x7f0902ee;
		public static final int iv_parking_gallery=0x7f0902ef;
		public static final int iv_parking_gallery_ind=0x7f0902f0;
		public static final int iv_parking_location=0x7f0902f1;
		public static final int iv_parking_location_ind=0x7f0902f2;
		public static final int iv_parking_memo=0x7f0902f3;
		public static final int iv_pin_point=0x7f0902f4;
		public static final int iv_pin_point_ind=0x7f0902f5;
		public static final int iv_place_search=0x7f0902f6;
		public static final int iv_place_search_ind=0x7f0902f7;
		public static final int iv_recovery_progress=0x7f0902f8;
		public static final int iv_recovery_progress_icon=0x7f0902f9;
		public static final int iv_request_completed=0x7f0902fa;
		public static final int iv_request_map_reload=0x7f0902fb;
		public static final int iv_request_map_zoom_in=0x7f0902fc;
		public static final int iv_rsa_call_2=0x7f0902fd;
		public static final int iv_rsa_img=0x7f0902fe;
		public static final int iv_rsa_location=0x7f0902ff;
		public static final int iv_rsa_web_1=0x7f090300;
		public static final int iv_rsa_web_2=0x7f090301;
		public static final int iv_safety_score_accel_icon=0x7f090302;
		public static final int iv_safety_score_braking_icon=0x7f090303;
		public static final int iv_safety_score_midnight_icon=0x7f090304;
		public static final int iv_safety_score_start_icon=0x7f090305;
		public static final int iv_service_detail_title=0x7f090306;
		public static final int iv_service_request=0x7f090307;
		public static final int iv_statistics_speed_sample=0x7f090308;
		public static final int iv_submit_request_user_title=0x7f090309;
		public static final int iv_timer_settings=0x7f09030a;
		public static final int iv_timer_settings_ind=0x7f09030b;
		public static final int iv_tpms_car=0x7f09030c;
		public static final int iv_tpms_fl=0x7f09030d;
		public static final int iv_tpms_fr=0x7f09030e;
		public static final int iv_tpms_rl=0x7f09030f;
		public static final int iv_tpms_rr=0x7f090310;
		public static final int iv_traffic=0x7f090311;
		public static final int iv_traffic_ind=0x7f090312;
		public static final int iv_tri=0x7f090313;
		public static final int iv_user_city=0x7f090314;
		public static final int iv_user_state=0x7f090315;
		public static final int iv_user_state_in=0x7f090316;
		public static final int iv_user_title=0x7f090317;
		public static final int iv_vehicle_location_refresh=0x7f090318;
		public static final int iv_waste=0x7f090319;
		public static final int label=0x7f09031a;
		public static final int lastName=0x7f09031d;
		public static final int last_name=0x7f09031e;
		public static final int layoutPermissionCamera=0x7f09031f;
		public static final int layoutPermissionContacts=0x7f090320;
		public static final int layoutPermissionLocation=0x7f090321;
		public static final int layoutPermissionPhone=0x7f090322;
		public static final int layoutPermissionStorage=0x7f090323;
		public static final int layout_diagnosis=0x7f090324;
		public static final int layout_drive=0x7f090325;
		public static final int layout_driveinfopager=0x7f090326;
		public static final int layout_drivelog=0x7f090327;
		public static final int layout_enableHealthReport=0x7f090328;
		public static final int layout_root=0x7f090329;
		public static final int layout_stats=0x7f09032a;
		public static final int layout_update=0x7f09032b;
		public static final int lc_speed_chart=0x7f09032c;
		public static final int license=0x7f090330;
		public static final int licenseNumber=0x7f090331;
		public static final int license_number=0x7f090332;
		public static final int linearLayout=0x7f090336;
		public static final int list=0x7f090337;
		public static final int listLL=0x7f090338;
		public static final int list_arrow=0x7f09033a;
		public static final int list_empty=0x7f09033b;
		public static final int list_item_text=0x7f09033d;
		public static final int list_sub=0x7f09033e;
		public static final int list_text=0x7f09033f;
		public static final int list_title=0x7f090340;
		public static final int listview=0x7f090341;
		public static final int listview_background_shape=0x7f090342;
		public static final int ll_address=0x7f090343;
		public static final int ll_address_info=0x7f090344;
		public static final int ll_address_info_ind=0x7f090345;
		public static final int ll_battery_layout=0x7f090346;
		public static final int ll_bluetooth_number=0x7f090347;
		public static final int ll_bottom=0x7f090348;
		public static final int ll_bottom_layout=0x7f090349;
		public static final int ll_call_button=0x7f09034a;
		public static final int ll_communication_number=0x7f09034b;
		public static final int ll_coupon=0x7f09034c;
		public static final int ll_dealer_map_bottom=0x7f09034d;
		public static final int ll_dealer_map_info=0x7f09034e;
		public static final int ll_drive_log_detail_4th_layout=0x7f09034f;
		public static final int ll_drive_log_detail_5th_layout=0x7f090350;
		public static final int ll_drive_log_detail_6th_layout=0x7f090351;
		public static final int ll_drive_log_detail_7th_layout=0x7f090352;
		public static final int ll_drive_log_detail_hidden_layout=0x7f090353;
		public static final int ll_drive_log_history_sample=0x7f090354;
		public static final int ll_driving_result_co2=0x7f090355;
		public static final int ll_eco_value_1=0x7f090356;
		public static final int ll_emergency_assist_service_detail=0x7f090357;
		public static final int ll_emergency_assist_setting_detail=0x7f090358;
		public static final int ll_engine_load=0x7f090359;
		public static final int ll_evstation_address=0x7f09035a;
		public static final int ll_evstation_comment=0x7f09035b;
		public static final int ll_evstation_name=0x7f09035c;
		public static final int ll_evstation_phone=0x7f09035d;
		public static final int ll_evstation_website=0x7f09035e;
		public static final int ll_fuel_layout=0x7f09035f;
		public static final int ll_fuel_score_layout=0x7f090360;
		public static final int ll_fuel_value_1=0x7f090361;
		public static final int ll_history=0x7f090362;
		public static final int ll_indicator=0x7f090363;
		public static final int ll_layout1=0x7f090364;
		public static final int ll_layout2=0x7f090365;
		public static final int ll_location_info=0x7f090366;
		public static final int ll_location_pin=0x7f090367;
		public static final int ll_log_info=0x7f090368;
		public static final int ll_navi_button=0x7f090369;
		public static final int ll_new_odo_layout=0x7f09036a;
		public static final int ll_next=0x7f09036b;
		public static final int ll_no_location_data=0x7f09036c;
		public static final int ll_noti_assist=0x7f09036d;
		public static final int ll_odo_layout=0x7f09036e;
		public static final int ll_parking_info=0x7f09036f;
		public static final int ll_parking_info_ind=0x7f090370;
		public static final int ll_parking_top=0x7f090371;
		public static final int ll_parts_layout=0x7f090372;
		public static final int ll_prev=0x7f090373;
		public static final int ll_register_city=0x7f090374;
		public static final int ll_register_favorite_dealer=0x7f090375;
		public static final int ll_register_state_postcode=0x7f090376;
		public static final int ll_root=0x7f090377;
		public static final int ll_rpm_layout=0x7f090378;
		public static final int ll_rsa_number=0x7f090379;
		public static final int ll_sales_layout=0x7f09037a;
		public static final int ll_service_detail_content=0x7f09037b;
		public static final int ll_service_layout=0x7f09037c;
		public static final int ll_service_request=0x7f09037d;
		public static final int ll_submit_request_callcenter=0x7f09037e;
		public static final int ll_submit_request_title_select=0x7f09037f;
		public static final int ll_textviewsarea=0x7f090380;
		public static final int ll_time_layout=0x7f090381;
		public static final int ll_time_value_1=0x7f090382;
		public static final int ll_tpms_1=0x7f090383;
		public static final int ll_tpms_2=0x7f090384;
		public static final int ll_tpms_3=0x7f090385;
		public static final int ll_tpms_4=0x7f090386;
		public static final int ll_user_information_in=0x7f090387;
		public static final int ll_user_information_sg=0x7f090388;
		public static final int ll_waste=0x7f090389;
		public static final int location=0x7f09038a;
		public static final int locationLL=0x7f09038b;
		public static final int locationTit=0x7f09038c;
		public static final int location_btn=0x7f09038d;
		public static final int location_btn_ind=0x7f09038e;
		public static final int log_history_img=0x7f09038f;
		public static final int main_1=0x7f090390;
		public static final int main_2=0x7f090391;
		public static final int main_3=0x7f090392;
		public static final int main_4=0x7f090393;
		public static final int main_5=0x7f090394;
		public static final int main_6=0x7f090395;
		public static final int main_frame=0x7f090396;
		public static final int main_icon_1=0x7f090397;
		public static final int main_icon_2=0x7f090398;
		public static final int main_icon_3=0x7f090399;
		public static final int main_icon_4=0x7f09039a;
		public static final int main_icon_5=0x7f09039b;
		public static final int main_icon_6=0x7f09039c;
		public static final int main_list_icon=0x7f09039d;
		public static final int main_list_text=0x7f09039e;
		public static final int main_scroll=0x7f09039f;
		public static final int main_text_1=0x7f0903a0;
		public static final int main_text_2=0x7f0903a1;
		public static final int main_text_3=0x7f0903a2;
		public static final int main_text_4=0x7f0903a3;
		public static final int main_text_5=0x7f0903a4;
		public static final int main_text_6=0x7f0903a5;
		public static final int main_webview=0x7f0903a6;
		public static final int maintenance_call_btn=0x7f0903a7;
		public static final int maintenance_link_btn=0x7f0903a8;
		public static final int maintenance_list_layout=0x7f0903a9;
		public static final int mainternance_odb_layout=0x7f0903aa;
		public static final int mainternance_page_num_text=0x7f0903ab;
		public static final int make=0x7f0903ac;
		public static final int maker=0x7f0903ad;
		public static final int makerLL=0x7f0903ae;
		public static final int map=0x7f0903af;
		public static final int mapcare_main_img=0x7f0903b0;
		public static final int mapcare_sub1_text=0x7f0903b1;
		public static final int mapcare_text=0x7f0903b2;
		public static final int maps=0x7f0903b3;
		public static final int maximum_rpm_title=0x7f0903b5;
		public static final int maximum_rpm_unit=0x7f0903b6;
		public static final int maximum_rpm_value=0x7f0903b7;
		public static final int maximum_speed_title=0x7f0903b8;
		public static final int maximum_speed_unit=0x7f0903b9;
		public static final int maximum_speed_value=0x7f0903ba;
		public static final int memo=0x7f0903bc;
		public static final int menu_box=0x7f0903bd;
		public static final int menu_search=0x7f0903be;
		public static final int menu_setting_frame=0x7f0903bf;
		public static final int menu_setting_grid_btn=0x7f0903c0;
		public static final int menu_setting_list_btn=0x7f0903c1;

        public final static int menu_setting_save_btn = 2131297218;

        public final static int minutes_title = 2131297222;

        public final static int mobileNumber = 2131297223;

        public final static int mobile_number = 2131297224;

        public final static int model = 2131297225;

        public final static int more_bg = 2131297226;

        public final static int msg_list_underline = 2131297227;

        public final static int multi_accept_remain_task = 2131297230;

        public final static int name = 2131297232;

        public final static int nav_back = 2131297233;

        public final static int nav_line_ramadan_left = 2131297234;

        public final static int nav_line_ramadan_right = 2131297235;

        public final static int nav_ramadan = 2131297236;

        public final static int nav_sos_img = 2131297237;

        public final static int nav_title = 2131297238;

        public final static int nav_title_sub = 2131297239;

        public final static int nav_view = 2131297240;

        public final static int nav_wing = 2131297241;

        public final static int noti_assit = 2131297246;

        public final static int noti_head = 2131297247;

        public final static int noti_head2 = 2131297248;

        public final static int noti_head3 = 2131297249;

        public final static int noti_head4 = 2131297250;

        public final static int noti_head7 = 2131297251;

        public final static int notuse_delivery_ckbox = 2131297255;

        public final static int notuse_pickup_ckbox = 2131297256;

        public final static int odo = 2131297257;

        public final static int ok_btn = 2131297259;

        public final static int openDate = 2131297261;

        public final static int openLL = 2131297262;

        public final static int otherPeople = 2131297263;

        public final static int otherPeopleAddedCnt = 2131297264;

        public final static int otherPeopleAddedTit = 2131297265;

        public final static int otherPeopleAddedTypeTit = 2131297266;

        public final static int otherPeopleLL = 2131297267;

        public final static int otherPeopleTit = 2131297268;

        public final static int otherPeopleTitLL = 2131297269;

        public final static int otherVehicle = 2131297270;

        public final static int otherVehicleAddedCnt = 2131297271;

        public final static int otherVehicleAddedTit = 2131297272;

        public final static int otherVehicleAddedTypeTit = 2131297273;

        public final static int otherVehicleLL = 2131297274;

        public final static int otherVehicleTit = 2131297275;

        public final static int otherVehicleTitLL = 2131297276;

        public final static int over_speed_time_title = 2131297278;

        public final static int over_speed_time_unit = 2131297279;

        public final static int over_speed_time_value = 2131297280;

        public final static int pager = 2131297282;

        public final static int park_days_title = 2131297287;

        public final static int park_days_title_ind = 2131297288;

        public final static int park_desc1_text = 2131297289;

        public final static int park_desc1_text_ind = 2131297290;

        public final static int park_desc2_text = 2131297291;

        public final static int park_desc2_text_ind = 2131297292;

        public final static int park_hours_title = 2131297293;

        public final static int park_hours_title_ind = 2131297294;

        public final static int park_minutes_title = 2131297295;

        public final static int park_minutes_title_ind = 2131297296;

        public final static int park_seconds_title = 2131297297;

        public final static int park_seconds_title_ind = 2131297298;

        public final static int park_time_days = 2131297299;

        public final static int park_time_days_ind = 2131297300;

        public final static int park_time_hours = 2131297301;

        public final static int park_time_hours_ind = 2131297302;

        public final static int park_time_minutes = 2131297303;

        public final static int park_time_minutes_ind = 2131297304;

        public final static int park_time_seconds = 2131297305;

        public final static int park_time_seconds_ind = 2131297306;

        public final static int parking_main_addr = 2131297307;

        public final static int parking_main_addr_ind = 2131297308;

        public final static int parking_main_time = 2131297309;

        public final static int parking_main_time_ind = 2131297310;

        public final static int parking_main_title = 2131297311;

        public final static int parking_main_title_ind = 2131297312;

        public final static int parking_maps = 2131297313;

        public final static int parking_maps_ind = 2131297314;

        public final static int parking_timer_hour = 2131297315;

        public final static int parking_timer_hours = 2131297316;

        public final static int parking_timer_minute = 2131297317;

        public final static int parking_timer_minutes = 2131297318;

        public final static int parking_timer_reset = 2131297319;

        public final static int parking_timer_seconds = 2131297320;

        public final static int parking_timer_start = 2131297321;

        public final static int pateNumber = 2131297322;

        public final static int pb_community = 2131297323;

        public final static int pb_fuel_value = 2131297324;

        public final static int pb_my_fuel = 2131297325;

        public final static int pb_place_search = 2131297326;

        public final static int permissionGuideScrollView = 2131297328;

        public final static int phone_num = 2131297329;

        public final static int photoLL = 2131297330;

        public final static int photoTit = 2131297331;

        public final static int picker_item = 2131297332;

        public final static int place_adapter_address = 2131297334;

        public final static int place_adapter_name = 2131297335;

        public final static int place_adapter_tel = 2131297336;

        public final static int place_button = 2131297337;

        public final static int place_category_btn = 2131297338;

        public final static int place_close_btn = 2131297339;

        public final static int place_fragment = 2131297340;

        public final static int place_info = 2131297341;

        public final static int place_info_img = 2131297342;

        public final static int place_layout = 2131297343;

        public final static int place_list_adapter_img = 2131297344;

        public final static int place_map = 2131297345;

        public final static int place_map_addr = 2131297346;

        public final static int place_map_phone_num = 2131297347;

        public final static int place_map_title = 2131297348;

        public final static int place_radio = 2131297349;

        public final static int place_search_btn = 2131297350;

        public final static int place_search_edit = 2131297351;

        public final static int place_top_area = 2131297352;

        public final static int plate_number = 2131297353;

        public final static int policy_email = 2131297354;

        public final static int policy_lin = 2131297355;

        public final static int policy_name = 2131297356;

        public final static int policy_next = 2131297357;

        public final static int policy_phone = 2131297358;

        public final static int policy_submit = 2131297359;

        public final static int policy_submit_in = 2131297360;

        public final static int policy_submit_text = 2131297361;

        public final static int policy_time = 2131297362;

        public final static int pop_close = 2131297363;

        public final static int pop_close_img = 2131297364;

        public final static int pop_dealer_img = 2131297365;

        public final static int pop_detail_maintenence_list_recycler = 2131297366;

        public final static int pop_detail_maintenence_nodata = 2131297367;

        public final static int pop_detail_maintenence_title = 2131297368;

        public final static int pop_detail_maintenence_x = 2131297369;

        public final static int pop_detail_maintenence_x_layout = 2131297370;

        public final static int pop_dtc_notice = 2131297371;

        public final static int pop_email_comment = 2131297372;

        public final static int pop_email_email = 2131297373;

        public final static int pop_email_from = 2131297374;

        public final static int pop_email_subject = 2131297375;

        public final static int pop_mainternance_km_first_layout = 2131297376;

        public final static int pop_mainternance_km_second_layout = 2131297377;

        public final static int pop_mainternance_list_list_img = 2131297378;

        public final static int pop_mainternance_list_list_sub1 = 2131297379;

        public final static int pop_mainternance_list_list_sub2 = 2131297380;

        public final static int pop_mainternance_list_list_sub3 = 2131297381;

        public final static int pop_mainternance_list_list_sub4 = 2131297382;

        public final static int pop_mainternance_list_title = 2131297383;

        public final static int pop_parent = 2131297384;

        public final static int pop_replace_call = 2131297385;

        public final static int pop_replace_x = 2131297386;

        public final static int popup_alert = 2131297387;

        public final static int postcode = 2131297388;

        public final static int pr_bluetooth = 2131297389;

        public final static int pr_bottom_layout = 2131297390;

        public final static int pr_center_layout = 2131297391;

        public final static int pr_eco_layout = 2131297392;

        public final static int pr_fuel_layout = 2131297393;

        public final static int pr_time_layout = 2131297394;

        public final static int pr_top_layout = 2131297395;

        public final static int private_type = 2131297396;

        public final static int privilege_crown_img = 2131297397;

        public final static int privilege_layout = 2131297398;

        public final static int profile_image = 2131297399;

        public final static int profile_name = 2131297400;

        public final static int prog = 2131297401;

        public final static int progBar = 2131297402;

        public final static int progressNewsList = 2131297403;

        public final static int progressbar_layout = 2131297406;

        public final static int push_date = 2131297407;

        public final static int push_distance = 2131297408;

        public final static int push_distance_desc_1 = 2131297409;

        public final static int push_distance_desc_2 = 2131297410;

        public final static int push_img = 2131297411;

        public final static int push_location = 2131297412;

        public final static int push_location_desc = 2131297413;

        public final static int push_msg = 2131297414;

        public final static int push_msg_checkbox = 2131297415;

        public final static int push_msg_date = 2131297416;

        public final static int push_msg_desc = 2131297417;

        public final static int push_msg_layout = 2131297418;

        public final static int push_msg_select_img = 2131297419;

        public final static int push_msg_title = 2131297420;

        public final static int push_recycler = 2131297421;

        public final static int push_time = 2131297422;

        public final static int push_time_desc = 2131297423;

        public final static int push_title = 2131297424;

        public final static int push_url = 2131297425;

        public final static int pushmsg_all = 2131297426;

        public final static int pushmsg_check = 2131297427;

        public final static int pushmsg_del = 2131297428;

        public final static int qibla_mainframe = 2131297429;

        public final static int radioGroup = 2131297431;

        public final static int radioLocalDev = 2131297432;

        public final static int radioLocalPrd = 2131297433;

        public final static int rank = 2131297434;

        public final static int ratingbar_survey_rating = 2131297435;

        public final static int rb_business_type = 2131297436;

        public final static int rb_cancel_option = 2131297437;

        public final static int rb_dialog_option1 = 2131297438;

        public final static int rb_dialog_option2 = 2131297439;

        public final static int rb_dialog_option3 = 2131297440;

        public final static int rb_dialog_option4 = 2131297441;

        public final static int rb_dialog_option5 = 2131297442;

        public final static int rb_personal_type = 2131297443;

        public final static int rb_radio = 2131297444;

        public final static int rb_score = 2131297445;

        public final static int recycler_coupon = 2131297446;

        public final static int recycler_customer_view = 2131297447;

        public final static int recycler_view = 2131297448;

        public final static int remove = 2131297449;

        public final static int replace_desc = 2131297450;

        public final static int replace_exchange = 2131297451;

        public final static int replace_term = 2131297452;

        public final static int request_history_recycler = 2131297453;

        public final static int res = 2131297454;

        public final static int reserv_apply_btn = 2131297455;

        public final static int reserv_btn = 2131297456;

        public final static int reserv_cancle_btn = 2131297457;

        public final static int reserv_comment = 2131297458;

        public final static int reserv_date_search_btn = 2131297459;

        public final static int reserv_date_search_edit = 2131297460;

        public final static int reserv_date_select_btn = 2131297461;

        public final static int reserv_dealer_edit = 2131297462;

        public final static int reserv_dealer_search_btn = 2131297463;

        public final static int reserv_delivery_date_edit = 2131297464;

        public final static int reserv_delivery_date_search_btn = 2131297465;

        public final static int reserv_delivery_location_edit = 2131297466;

        public final static int reserv_delivery_location_search_btn = 2131297467;

        public final static int reserv_pickup_date_edit = 2131297468;

        public final static int reserv_pickup_date_search_btn = 2131297469;

        public final static int reserv_pickup_location_search_btn = 2131297470;

        public final static int reserv_picup_location_search_edit = 2131297471;

        public final static int resultIV = 2131297472;

        public final static int resultPop = 2131297473;

        public final static int result_acc_unit = 2131297474;

        public final static int result_break_unit = 2131297475;

        public final static int result_cornering_unit = 2131297476;

        public final static int rg_user_type = 2131297477;

        public final static int right_layout = 2131297481;

        public final static int rl_bottom_layout = 2131297484;

        public final static int rl_company_id = 2131297485;

        public final static int rl_container = 2131297486;

        public final static int rl_delivering_point = 2131297487;

        public final static int rl_delivery_charging_service = 2131297488;

        public final static int rl_diagnosis_layout = 2131297489;

        public final static int rl_dialog_yes_no_title = 2131297490;

        public final static int rl_drive_log_list_eco_score = 2131297491;

        public final static int rl_driver_call = 2131297492;

        public final static int rl_emergency_assist_service_information = 2131297493;

        public final static int rl_emergency_assist_setting = 2131297494;

        public final static int rl_favorite_dealer = 2131297495;

        public final static int rl_favorite_dealer_in = 2131297496;

        public final static int rl_init_progress = 2131297497;

        public final static int rl_login_top = 2131297498;

        public final static int rl_maintenance_detail_layout = 2131297499;

        public final static int rl_maintenance_icon_layout = 2131297500;

        public final static int rl_maintenance_text_layout = 2131297501;

        public final static int rl_map = 2131297502;

        public final static int rl_memo_layout = 2131297503;

        public final static int rl_menu_layout = 2131297504;

        public final static int rl_menu_toolbar = 2131297505;

        public final static int rl_phone_number1 = 2131297506;

        public final static int rl_phone_number2 = 2131297507;

        public final static int rl_phone_number3 = 2131297508;

        public final static int rl_phone_number4 = 2131297509;

        public final static int rl_phone_number5 = 2131297510;

        public final static int rl_place = 2131297511;

        public final static int rl_progress_layout = 2131297512;

        public final static int rl_register_main = 2131297513;

        public final static int rl_request = 2131297514;

        public final static int rl_service_detail_title = 2131297515;

        public final static int rl_submit_request_user_title = 2131297516;

        public final static int rl_submit_request_user_title_select = 2131297517;

        public final static int rl_toolbar_top = 2131297518;

        public final static int rl_top_layout = 2131297519;

        public final static int rl_tpms_value = 2131297520;

        public final static int rl_user_city_in = 2131297521;

        public final static int rl_user_email = 2131297522;

        public final static int rl_user_state_in = 2131297523;

        public final static int rl_user_state_post_code = 2131297524;

        public final static int rootLL = 2131297525;

        public final static int rootRL = 2131297526;

        public final static int root_log = 2131297527;

        public final static int root_view_pdf = 2131297528;

        public final static int rows = 2131297529;

        public final static int rr_main = 2131297530;

        public final static int rr_progress = 2131297531;

        public final static int rsa_text = 2131297532;

        public final static int rsatel_layout = 2131297533;

        public final static int rv_country = 2131297534;

        public final static int rv_device_module = 2131297535;

        public final static int rv_fuel_efficiency = 2131297536;

        public final static int rv_list = 2131297537;

        public final static int rv_menu = 2131297538;

        public final static int rv_place_list = 2131297539;

        public final static int rv_pressure = 2131297540;

        public final static int rv_trouble = 2131297541;

        public final static int safety_alert_1_text = 2131297542;

        public final static int safety_alert_2_end_text = 2131297543;

        public final static int safety_alert_2_middle_text = 2131297544;

        public final static int safety_alert_2_start_text = 2131297545;

        public final static int safety_alert_3_text = 2131297546;

        public final static int safety_alert_bg = 2131297547;

        public final static int safety_alert_icon = 2131297548;

        public final static int safety_alert_main = 2131297549;

        public final static int safety_alert_map = 2131297550;

        public final static int safety_alert_title = 2131297551;

        public final static int salat_head = 2131297552;

        public final static int salat_switch = 2131297553;

        public final static int same_as_pickup_location_ckbox = 2131297554;

        public final static int save = 2131297556;

        public final static int save_btn = 2131297557;

        public final static int save_result = 2131297560;

        public final static int searchLayout = 2131297568;

        public final static int searchText = 2131297569;

        public final static int search_device_cnt = 2131297574;

        public final static int search_progress = 2131297579;

        public final static int search_toolbar = 2131297581;

        public final static int seconds_title = 2131297583;

        public final static int service_check = 2131297586;

        public final static int service_headphone_img = 2131297587;

        public final static int service_layout = 2131297588;

        public final static int service_policy_collection_desc = 2131297589;

        public final static int service_policy_period_desc = 2131297590;

        public final static int service_policy_purpose_desc = 2131297591;

        public final static int service_policy_title = 2131297592;

        public final static int service_request_cancel_reason_desc = 2131297593;

        public final static int service_text = 2131297594;

        public final static int services_recycler = 2131297595;

        public final static int set_info_text = 2131297596;

        public final static int setting_around = 2131297597;

        public final static int setting_btn_cancel = 2131297598;

        public final static int setting_btn_complete = 2131297599;

        public final static int setting_btn_next = 2131297600;

        public final static int setting_btn_start = 2131297601;

        public final static int setting_device = 2131297602;

        public final static int setting_first_img = 2131297603;

        public final static int setting_linear = 2131297604;

        public final static int setting_progress = 2131297605;

        public final static int setting_radio = 2131297606;

        public final static int setting_relative = 2131297607;

        public final static int setting_start = 2131297608;

        public final static int setting_start_check_start = 2131297609;

        public final static int setting_start_list = 2131297610;

        public final static int setting_start_text = 2131297611;

        public final static int setting_start_turn_on = 2131297612;

        public final static int setting_term = 2131297613;

        public final static int sfm_link_text = 2131297614;

        public final static int sfm_text = 2131297615;

        public final static int share = 2131297616;

        public final static int share2 = 2131297617;

        public final static int shareRL = 2131297618;

        public final static int share_accaddress = 2131297619;

        public final static int share_btb = 2131297620;

        public final static int share_credtm = 2131297621;

        public final static int share_license_number = 2131297622;

        public final static int share_memo = 2131297623;

        public final static int share_memo_layout = 2131297624;

        public final static int share_other_driver_0 = 2131297625;

        public final static int share_other_driver_1 = 2131297626;

        public final static int share_other_driver_2 = 2131297627;

        public final static int share_other_driver_3 = 2131297628;

        public final static int share_other_driver_4 = 2131297629;

        public final static int share_other_driver_5 = 2131297630;

        public final static int share_other_driver_6 = 2131297631;

        public final static int share_other_driver_7 = 2131297632;

        public final static int share_other_driver_8 = 2131297633;

        public final static int share_other_driver_9 = 2131297634;

        public final static int share_other_people_0 = 2131297635;

        public final static int share_other_people_1 = 2131297636;

        public final static int share_other_people_2 = 2131297637;

        public final static int share_other_people_3 = 2131297638;

        public final static int share_other_people_4 = 2131297639;

        public final static int share_other_people_5 = 2131297640;

        public final static int share_other_people_6 = 2131297641;

        public final static int share_other_people_7 = 2131297642;

        public final static int share_other_people_8 = 2131297643;

        public final static int share_other_people_9 = 2131297644;

        public final static int share_photo_view = 2131297645;

        public final static int share_plate_number = 2131297646;

        public final static int share_view = 2131297647;

        public final static int share_whathappend = 2131297648;

        public final static int shop_title = 2131297649;

        public final static int splash_title_first = 2131297660;

        public final static int stLine = 2131297667;

        public final static int state = 2131297670;

        public final static int stationNm = 2131297671;

        public final static int statistics_eco_guide_rank_msg = 2131297672;

        public final static int stats_accel_label = 2131297673;

        public final static int stats_accel_units = 2131297674;

        public final static int stats_average_mileage = 2131297675;

        public final static int stats_average_text = 2131297676;

        public final static int stats_bar_background = 2131297677;

        public final static int stats_bar_chart = 2131297678;

        public final static int stats_braking_label = 2131297679;

        public final static int stats_braking_units = 2131297680;

        public final static int stats_btn_average = 2131297681;

        public final static int stats_btn_monthly = 2131297682;

        public final static int stats_btn_today = 2131297683;

        public final static int stats_btn_weekly = 2131297684;

        public final static int stats_chart = 2131297685;

        public final static int stats_drivingtime_hour = 2131297686;

        public final static int stats_drivingtime_min = 2131297687;

        public final static int stats_fuel_label = 2131297688;

        public final static int stats_hour_unit = 2131297689;

        public final static int stats_idlinghour_unit = 2131297690;

        public final static int stats_idlingmin_unit = 2131297691;

        public final static int stats_idlingtime_hour = 2131297692;

        public final static int stats_idlingtime_min = 2131297693;

        public final static int stats_mileage_units = 2131297694;

        public final static int stats_min_unit = 2131297695;

        public final static int stats_my_mileage = 2131297696;

        public final static int stats_my_text = 2131297697;

        public final static int stats_standard_mileage = 2131297698;

        public final static int stats_standard_text = 2131297699;

        public final static int stats_viewpager = 2131297700;

        public final static int status_info_window_map = 2131297702;

        public final static int stop_msg = 2131297703;

        public final static int sv_message_layout = 2131297707;

        public final static int sv_speedometer = 2131297708;

        public final static int sv_speedometer_ev = 2131297709;

        public final static int sw_assist = 2131297710;

        public final static int sw_caltex_notification = 2131297711;

        public final static int sw_delivery_charging_service = 2131297712;

        public final static int sw_driving_history = 2131297713;

        public final static int sw_driving_history_save = 2131297714;
        public static final int txt_safety_score_braking_title = 0x7f090758;
        public static final int txt_safety_score_desc = 0x7f090759;
        public static final int txt_safety_score_midnight_desc = 0x7f09075a;
        public static final int txt_safety_score_midnight_title = 0x7f09075b;
        public static final int txt_safety_score_start_desc = 0x7f09075c;
        public static final int txt_safety_score_start_title = 0x7f09075d;
        public static final int txt_sap_eco = 0x7f09075e;
        public static final int txt_sap_eco_ev = 0x7f09075f;
        public static final int txt_sap_fuel = 0x7f090760;
        public static final int txt_sap_fuel_ev = 0x7f090761;
        public static final int txt_sap_hardbrak = 0x7f090762;
        public static final int txt_sap_hardbrak_ev = 0x7f090763;
        public static final int txt_sap_idling = 0x7f090764;
        public static final int txt_sap_idling_ev = 0x7f090765;
        public static final int txt_sap_rapacc = 0x7f090766;
        public static final int txt_sap_rapacc_ev = 0x7f090767;
        public static final int txt_sap_rapcorn = 0x7f090768;
        public static final int txt_sap_rapcorn_ev = 0x7f090769;
        public static final int txt_sap_speed = 0x7f09076a;
        public static final int txt_sap_speed_ev = 0x7f09076b;
        public static final int txt_sap_ver = 0x7f09076c;
        public static final int txt_sap_ver_ev = 0x7f09076d;
        public static final int txt_score = 0x7f09076e;
        public static final int txt_set_goal_desc = 0x7f09076f;
        public static final int txt_small_notice = 0x7f090770;
        public static final int txt_time = 0x7f090771;
        public static final int txt_title = 0x7f090772;
        public static final int txt_title_PrivacyPolicy = 0x7f090773;
        public static final int txt_title_TermsAndConditions = 0x7f090774;
        public static final int txt_today = 0x7f090775;
        public static final int txt_value = 0x7f090776;
        public static final int txt_vin = 0x7f090777;
        public static final int txt_yesterday_benefit = 0x7f090778;
        public static final int txt_yesterday_benefit_unit = 0x7f090779;
        public static final int txt_yesterday_distance = 0x7f09077a;
        public static final int txt_yesterday_fuel = 0x7f09077b;
        public static final int txt_yesterday_time = 0x7f09077c;
        public static final int type = 0x7f09077d;
        public static final int typeLL = 0x7f09077e;
        public static final int unit_radio = 0x7f090781;
        public static final int unit_save_btn = 0x7f090782;
        public static final int unit_text = 0x7f090783;
        public static final int update_app_ver = 0x7f090786;
        public static final int update_db_current_ver = 0x7f090787;
        public static final int update_db_latest_ver = 0x7f090788;
        public static final int update_firmware_current_ver = 0x7f090789;
        public static final int update_firmware_latest_ver = 0x7f09078a;
        public static final int update_progress = 0x7f09078b;
        public static final int update_resource_current_ver = 0x7f09078c;
        public static final int update_resource_latest_ver = 0x7f09078d;
        public static final int update_text = 0x7f09078e;
        public static final int updatedb_progress = 0x7f09078f;
        public static final int updatedb_relative = 0x7f090790;
        public static final int updatedb_text = 0x7f090791;
        public static final int updatedb_view = 0x7f090792;
        public static final int user_layout = 0x7f090794;
        public static final int user_nm = 0x7f090795;
        public static final int vehicle_location_info_window_map = 0x7f090796;
        public static final int vi_bottom = 0x7f090797;
        public static final int vi_center_line = 0x7f090798;
        public static final int vi_dealer_sales_line = 0x7f090799;
        public static final int vi_dealer_service_line = 0x7f09079a;
        public static final int vi_divider = 0x7f09079b;
        public static final int vi_edit_bg = 0x7f09079c;
        public static final int vi_init_progress = 0x7f09079d;
        public static final int vi_line_1 = 0x7f09079e;
        public static final int vi_list_detail_more = 0x7f09079f;
        public static final int vi_list_refresh = 0x7f0907a0;
        public static final int vi_rsa_view_address_arrow = 0x7f0907a1;
        public static final int vi_soft_bar_height = 0x7f0907a2;
        public static final int vi_top = 0x7f0907a3;
        public static final int vi_view_address_arrow = 0x7f0907a4;
        public static final int viewBackgroundCollect = 0x7f0907a5;
        public static final int viewPermission = 0x7f0907a6;
        public static final int view_delivery_charging_request = 0x7f0907a7;
        public static final int view_delivery_charging_status = 0x7f0907a8;
        public static final int view_left = 0x7f0907a9;
        public static final int view_pager = 0x7f0907ab;
        public static final int view_right = 0x7f0907ac;
        public static final int viewpager_calendar = 0x7f0907ad;
        public static final int vin = 0x7f0907ae;
        public static final int vin_search = 0x7f0907af;
        public static final int vin_search_wait = 0x7f0907b0;
        public static final int vp_layout = 0x7f0907b2;
        public static final int vp_viewpager = 0x7f0907b3;
        public static final int vr_img = 0x7f0907b4;
        public static final int warranty_call_btn = 0x7f0907b5;
        public static final int warranty_link_btn = 0x7f0907b6;
        public static final int warranty_sub_layout = 0x7f0907b7;
        public static final int waste = 0x7f0907b8;
        public static final int wasteRL = 0x7f0907b9;
        public static final int webTest = 0x7f0907ba;
        public static final int week_calendar = 0x7f0907bb;
        public static final int weekly_bar_chart = 0x7f0907bc;
        public static final int wing_layout = 0x7f0907be;
        public static final int wv_report = 0x7f0907c2;
        public static final int wv_web = 0x7f0907c3;
        public static final int all_type = 0x7f092600;
        public static final int ap_engine_load = 0x7f092601;
        public static final int ap_rpm = 0x7f092602;
        public static final int ap_rpm_ev = 0x7f092603;
        public static final int average_rpm_value = 0x7f092604;
        public static final int average_speed_value = 0x7f092605;
        public static final int bc_speed_chart = 0x7f092606;
        public static final int bt_alert_yes = 0x7f092607;
        public static final int business_type = 0x7f092608;
        public static final int chart = 0x7f092609;
        public static final int chart_result = 0x7f09260a;
        public static final int circle_acce = 0x7f09260b;
        public static final int circle_braking = 0x7f09260c;
        public static final int circle_coner = 0x7f09260d;
        public static final int circle_eco = 0x7f09260e;
        public static final int circle_fuel = 0x7f09260f;
        public static final int circle_idling = 0x7f092610;
        public static final int close_btn = 0x7f092611;
        public static final int co2_layout = 0x7f092612;
        public static final int date = 0x7f092613;
        public static final int delete_btn = 0x7f092614;
        public static final int distance = 0x7f092615;
        public static final int dots = 0x7f092616;
        public static final int drive_battery_text = 0x7f092617;
        public static final int drive_co2_info_icon = 0x7f092618;
        public static final int drive_distance = 0x7f092619;
        public static final int drive_eco_image = 0x7f09261a;
        public static final int drive_eco_image_ev = 0x7f09261b;
        public static final int drive_eco_score = 0x7f09261c;
        public static final int drive_eco_score_ev = 0x7f09261d;
        public static final int drive_engineload_seekbar = 0x7f09261e;
        public static final int drive_fuel_all = 0x7f09261f;
        public static final int drive_fuel_all_ev = 0x7f092620;
        public static final int drive_fuel_consum = 0x7f092621;
        public static final int drive_fuel_consum_unit = 0x7f092622;
        public static final int drive_fuel_level = 0x7f092623;
        public static final int drive_fuel_level1 = 0x7f092624;
        public static final int drive_fuel_level1_ev = 0x7f092625;
        public static final int drive_fuel_level2 = 0x7f092626;
        public static final int drive_fuel_level2_ev = 0x7f092627;
        public static final int drive_fuel_level3 = 0x7f092628;
        public static final int drive_fuel_level3_ev = 0x7f092629;
        public static final int drive_fuel_level4 = 0x7f09262a;
        public static final int drive_fuel_level4_ev = 0x7f09262b;
        public static final int drive_fuel_level5 = 0x7f09262c;
        public static final int drive_fuel_level5_ev = 0x7f09262d;
        public static final int drive_fuel_level6 = 0x7f09262e;
        public static final int drive_fuel_level6_ev = 0x7f09262f;
        public static final int drive_fuel_level_ev = 0x7f092630;
        public static final int drive_fuel_title = 0x7f092631;
        public static final int drive_gas = 0x7f092632;
        public static final int drive_gas_l = 0x7f092633;
        public static final int drive_hard_brakes = 0x7f092634;
        public static final int drive_hard_brakes_time = 0x7f092635;
        public static final int drive_hist_ll = 0x7f092636;
        public static final int drive_log_average_fuel_consumption_title = 0x7f092637;
        public static final int drive_log_divider = 0x7f092638;
        public static final int drive_log_emission_g = 0x7f092639;
        public static final int drive_log_type = 0x7f09263a;
        public static final int drive_mileage = 0x7f09263b;
        public static final int drive_mileage_ev = 0x7f09263c;
        public static final int drive_rapid_accels = 0x7f09263d;
        public static final int drive_rapid_accels_time = 0x7f09263e;
        public static final int drive_result_ll = 0x7f09263f;
        public static final int drive_soc_text = 0x7f092640;
        public static final int drive_time = 0x7f092641;
        public static final int drive_time_ev = 0x7f092642;
        public static final int drive_travel_time = 0x7f092643;
        public static final int drive_viewpager = 0x7f092644;
        public static final int drivelog_all = 0x7f092645;
        public static final int drivelog_arrow = 0x7f092646;
        public static final int drivelog_bar = 0x7f092647;
        public static final int drivelog_check = 0x7f092648;
        public static final int drivelog_date_ll = 0x7f092649;
        public static final int drivelog_del = 0x7f09264a;
        public static final int drivelog_eco_image = 0x7f09264b;
        public static final int drivelog_list_day_text = 0x7f09264c;
        public static final int drivelog_menu = 0x7f09264d;
        public static final int drivelog_recycler = 0x7f09264e;
        public static final int drivelog_relative = 0x7f09264f;
        public static final int drivelog_rl_bottom_layout = 0x7f092650;
        public static final int drivelog_unit_4 = 0x7f092651;
        public static final int drivelog_unit_5 = 0x7f092652;
        public static final int drivelog_unit_6 = 0x7f092653;
        public static final int drivelog_unit_7 = 0x7f092654;
        public static final int drivelog_unit_kml = 0x7f092655;
        public static final int drivelog_unit_l = 0x7f092656;
        public static final int drivelog_yearmonth = 0x7f092657;
        public static final int driveloglist_checkbox = 0x7f092658;
        public static final int driveloglist_circleview = 0x7f092659;
        public static final int driveloglist_co2 = 0x7f09265a;
        public static final int driveloglist_co2_KG = 0x7f09265b;
        public static final int driveloglist_drive_business = 0x7f09265c;
        public static final int driveloglist_drive_grade = 0x7f09265d;
        public static final int driveloglist_eco_point = 0x7f09265e;
        public static final int driveloglist_endadress = 0x7f09265f;
        public static final int driveloglist_endtime = 0x7f092660;
        public static final int driveloglist_fuel_saving = 0x7f092661;
        public static final int driveloglist_fuel_saving_separator = 0x7f092662;
        public static final int driveloglist_fuel_saving_unit = 0x7f092663;
        public static final int driveloglist_icon_co2 = 0x7f092664;
        public static final int driveloglist_icon_save = 0x7f092665;
        public static final int driveloglist_icon_tot_fuel = 0x7f092666;
        public static final int driveloglist_km = 0x7f092667;
        public static final int driveloglist_min = 0x7f092668;
        public static final int driveloglist_startadress = 0x7f092669;
        public static final int driveloglist_starttime = 0x7f09266a;
        public static final int driveloglist_tot_fuel = 0x7f09266b;
        public static final int driveloglist_tot_fuel_unit = 0x7f09266c;
        public static final int drivelogview_km = 0x7f09266d;
        public static final int drivelogview_kpl = 0x7f09266e;
        public static final int drivelogview_liter = 0x7f09266f;
        public static final int drivelogview_liter_title = 0x7f092670;
        public static final int drivelogview_time = 0x7f092671;
        public static final int eco_score_ll = 0x7f092672;
        public static final int edt_log = 0x7f092673;
        public static final int et_cost = 0x7f092674;
        public static final int et_odo = 0x7f092675;
        public static final int et_price_liter = 0x7f092676;
        public static final int tab_layout = 0x7f092677;
        public static final int tire_1_alert_text = 0x7f092678;
        public static final int tire_2_alert_text = 0x7f092679;
        public static final int tire_3_alert_text = 0x7f09267a;
        public static final int tire_4_alert_text = 0x7f09267b;
        public static final int today_drive_mileage = 0x7f09267c;
        public static final int today_drive_mileage_ev = 0x7f09267d;
        public static final int today_drive_time = 0x7f09267e;
        public static final int today_drive_time_ev = 0x7f09267f;
        public static final int tv_address = 0x7f092680;
        public static final int tv_amount = 0x7f092681;
        public static final int tv_average_rpm = 0x7f092682;
        public static final int tv_average_speed = 0x7f092683;
        public static final int tv_battery_value = 0x7f092684;
        public static final int tv_benefit_calculation = 0x7f092685;
        public static final int tv_benefit_description = 0x7f092686;
        public static final int tv_benefit_title = 0x7f092687;
        public static final int tv_check_popup = 0x7f092688;
        public static final int tv_community_fuel_title = 0x7f092689;
        public static final int tv_community_unit = 0x7f09268a;
        public static final int tv_community_value = 0x7f09268b;
        public static final int tv_consumption_units = 0x7f09268c;
        public static final int tv_consumption_value = 0x7f09268d;
        public static final int tv_cost = 0x7f09268e;
        public static final int tv_date = 0x7f09268f;
        public static final int tv_day = 0x7f092690;
        public static final int tv_drive_log_average_speed = 0x7f092691;
        public static final int tv_drive_log_benefit = 0x7f092692;
        public static final int tv_drive_log_benefit_title = 0x7f092693;
        public static final int tv_drive_log_benefit_unit = 0x7f092694;
        public static final int tv_drive_log_emission = 0x7f092695;
        public static final int tv_drive_log_hard_brake = 0x7f092696;
        public static final int tv_drive_log_hidden_benefit = 0x7f092697;
        public static final int tv_drive_log_hidden_benefit_title = 0x7f092698;
        public static final int tv_drive_log_hidden_benefit_unit = 0x7f092699;
        public static final int tv_drive_log_inertial_driving_time = 0x7f09269a;
        public static final int tv_drive_log_max_speed = 0x7f09269b;
        public static final int tv_drive_log_rapid_acceleration = 0x7f09269c;
        public static final int tv_drive_log_rapid_cornering = 0x7f09269d;
        public static final int tv_drive_memo = 0x7f09269e;
        public static final int tv_efficiency_units = 0x7f09269f;
        public static final int tv_efficiency_value = 0x7f0926a0;
        public static final int tv_engine_load = 0x7f0926a1;
        public static final int tv_ev_battery_value = 0x7f0926a2;
        public static final int tv_fuel_efficiency_title = 0x7f0926a3;
        public static final int tv_fuel_state = 0x7f0926a4;
        public static final int tv_fuel_title = 0x7f0926a5;
        public static final int tv_fuel_unit = 0x7f0926a6;
        public static final int tv_fuel_value = 0x7f0926a7;
        public static final int tv_hard_brake_units = 0x7f0926a8;
        public static final int tv_hard_brake_value = 0x7f0926a9;
        public static final int tv_idling_value = 0x7f0926aa;
        public static final int tv_last_time_desc = 0x7f0926ab;
        public static final int tv_location = 0x7f0926ac;
        public static final int tv_maximum_rpm = 0x7f0926ad;
        public static final int tv_maximum_speed = 0x7f0926ae;
        public static final int tv_my_fuel_title = 0x7f0926af;
        public static final int tv_my_fuel_unit = 0x7f0926b0;
        public static final int tv_my_fuel_value = 0x7f0926b1;
        public static final int tv_odo = 0x7f0926b2;
        public static final int tv_odo_value = 0x7f0926b3;
        public static final int tv_odo_value_ev = 0x7f0926b4;
        public static final int tv_over_speed_value = 0x7f0926b5;
        public static final int tv_price_liter = 0x7f0926b6;
        public static final int tv_psi = 0x7f0926b7;
        public static final int tv_rapid_accels_units = 0x7f0926b8;
        public static final int tv_rapid_accels_value = 0x7f0926b9;
        public static final int tv_rapid_text = 0x7f0926ba;
        public static final int tv_rpm = 0x7f0926bb;
        public static final int tv_rpm_ev = 0x7f0926bc;
        public static final int tv_score = 0x7f0926bd;
        public static final int tv_statistic_percentage = 0x7f0926be;
        public static final int tv_statistic_rank = 0x7f0926bf;
        public static final int tv_test_fuel = 0x7f0926c0;
        public static final int tv_test_my_fuel = 0x7f0926c1;
        public static final int tv_time = 0x7f0926c2;
        public static final int tv_tpms_degree_1 = 0x7f0926c3;
        public static final int tv_tpms_degree_2 = 0x7f0926c4;
        public static final int tv_tpms_degree_3 = 0x7f0926c5;
        public static final int tv_tpms_degree_4 = 0x7f0926c6;
        public static final int tv_tpms_temperature_1 = 0x7f0926c7;
        public static final int tv_tpms_temperature_2 = 0x7f0926c8;
        public static final int tv_tpms_temperature_3 = 0x7f0926c9;
        public static final int tv_tpms_temperature_4 = 0x7f0926ca;
        public static final int tv_week = 0x7f0926cb;
        public static final int txt_acce_max = 0x7f0926cc;
        public static final int txt_acce_value = 0x7f0926cd;
        public static final int txt_benefit = 0x7f0926ce;
        public static final int txt_benefit_unit = 0x7f0926cf;
        public static final int txt_braking_max = 0x7f0926d0;
        public static final int txt_braking_value = 0x7f0926d1;
        public static final int txt_calendar = 0x7f0926d2;
        public static final int txt_comment1 = 0x7f0926d3;
        public static final int txt_coner_max = 0x7f0926d4;
        public static final int txt_coner_value = 0x7f0926d5;
        public static final int txt_days = 0x7f0926d6;
        public static final int txt_distance = 0x7f0926d7;
        public static final int txt_driving_desc = 0x7f0926d8;
        public static final int txt_driving_result = 0x7f0926d9;
        public static final int txt_eco = 0x7f0926da;
        public static final int txt_eco_rank = 0x7f0926db;
        public static final int txt_eco_top = 0x7f0926dc;
        public static final int txt_ecoscore = 0x7f0926dd;
        public static final int txt_fuel = 0x7f0926de;
        public static final int txt_fuel_max = 0x7f0926df;
        public static final int txt_fuel_value = 0x7f0926e0;
        public static final int txt_goal = 0x7f0926e1;
        public static final int txt_idling_max = 0x7f0926e2;
        public static final int txt_idling_value = 0x7f0926e3;
        public static final int txt_label_1 = 0x7f0926e4;
        public static final int txt_label_2 = 0x7f0926e5;
        public static final int txt_label_3 = 0x7f0926e6;
        public static final int txt_label_4 = 0x7f0926e7;
        public static final int txt_label_5 = 0x7f0926e8;
        public static final int txt_label_6 = 0x7f0926e9;
        public static final int txt_label_7 = 0x7f0926ea;
        public static final int txt_marker_count = 0x7f0926eb;
        public static final int txt_result_bad = 0x7f0926ec;
        public static final int txt_result_good = 0x7f0926ed;
        public static final int txt_result_normal = 0x7f0926ee;
        public static final int accCnt = 0x7f092400;
        public static final int action_bg = 0x7f092401;
        public static final int app_link = 0x7f092402;
        public static final int benefit = 0x7f092403;
        public static final int benefit_unit = 0x7f092404;
        public static final int brakCnt = 0x7f092405;
        public static final int bt_alert_ok = 0x7f092406;
        public static final int bt_allow = 0x7f092407;
        public static final int bt_book = 0x7f092408;
        public static final int bt_call = 0x7f092409;
        public static final int bt_cancel = 0x7f09240a;
        public static final int bt_not_allow = 0x7f09240b;
        public static final int bt_ok = 0x7f09240c;
        public static final int bt_user_type_save = 0x7f09240d;
        public static final int btn_cancellation_cancel = 0x7f09240e;
        public static final int btn_cancellation_ok = 0x7f09240f;
        public static final int btn_delivery_charging_services = 0x7f092410;
        public static final int btn_search_charging_station = 0x7f092411;
        public static final int call_btn = 0x7f092412;
        public static final int care_layout = 0x7f092413;
        public static final int concierge_main_img = 0x7f092414;
        public static final int config_layout = 0x7f092415;
        public static final int config_list_text = 0x7f092416;
        public static final int config_recycler = 0x7f092417;
        public static final int door_bonnet = 0x7f092419;
        public static final int door_dl = 0x7f09241a;
        public static final int door_dr = 0x7f09241b;
        public static final int door_trunk = 0x7f09241c;
        public static final int door_ul = 0x7f09241d;
        public static final int door_ur = 0x7f09241e;
        public static final int drive_info_desc = 0x7f09241f;
        public static final int drive_info_desc_layout = 0x7f092420;
        public static final int driveinfopager_buttonlayout = 0x7f092421;
        public static final int email_btn = 0x7f092422;
        public static final int email_health_report = 0x7f092423;
        public static final int email_send_btn = 0x7f092424;
        public static final int et_business_memo = 0x7f092425;
        public static final int et_cancel_commnet = 0x7f092426;
        public static final int et_service_mileage = 0x7f092427;
        public static final int et_service_model = 0x7f092428;
        public static final int et_service_reg = 0x7f092429;
        public static final int et_service_vin_number = 0x7f09242a;
        public static final int sw_health_report_notification = 0x7f09242b;
        public static final int sw_notification = 0x7f09242c;
        public static final int sw_use_user_type = 0x7f09242d;
        public static final int sw_v2x_notification = 0x7f09242e;
        public static final int today_close = 0x7f09242f;
        public static final int today_close_ll = 0x7f092430;
        public static final int today_close_text = 0x7f092431;
        public static final int tool_01 = 0x7f092432;
        public static final int tool_02 = 0x7f092433;
        public static final int tool_03 = 0x7f092434;
        public static final int tool_04 = 0x7f092435;
        public static final int tool_05 = 0x7f092436;
        public static final int tool_badge_03 = 0x7f092437;
        public static final int tool_badge_04 = 0x7f092438;
        public static final int tool_badge_count_03 = 0x7f092439;
        public static final int tool_badge_count_04 = 0x7f09243a;
        public static final int trableTime = 0x7f09243b;
        public static final int tv_alert_message = 0x7f09243c;
        public static final int tv_alert_title = 0x7f09243d;
        public static final int tv_charging_service_allow_message = 0x7f09243f;
        public static final int tv_co2 = 0x7f092440;
        public static final int tv_co2_unit = 0x7f092441;
        public static final int tv_delivery_charging_service_title = 0x7f092442;
        public static final int tv_door_message = 0x7f092443;
        public static final int tv_favorite_dealer = 0x7f092444;
        public static final int tv_fuel_consumption_title = 0x7f092445;
        public static final int tv_fuel_consumption_unit = 0x7f092446;
        public static final int tv_low_battery_message = 0x7f092447;
        public static final int tv_menu_name = 0x7f092448;
        public static final int tv_title = 0x7f092449;
        public static final int tv_tpms_fl = 0x7f09244a;
        public static final int tv_tpms_fl_unit = 0x7f09244b;
        public static final int tv_tpms_fr = 0x7f09244c;
        public static final int tv_tpms_fr_unit = 0x7f09244d;
        public static final int tv_tpms_rl = 0x7f09244e;
        public static final int tv_tpms_rl_unit = 0x7f09244f;
        public static final int tv_tpms_rr = 0x7f092450;
        public static final int tv_tpms_rr_unit = 0x7f092451;
        public static final int tv_unit_setting_message = 0x7f092452;
        public static final int tv_vehicle_update_time = 0x7f092453;
        public static final int txt_inertial_driving = 0x7f092454;
        public static final int txt_rapid_cornering = 0x7f092455;
        public static final int AcceptanceOfTerms = 0x7f092200;
        public static final int agree_layout = 0x7f092201;
        public static final int agree_term_btn = 0x7f092202;
        public static final int agree_term_check = 0x7f092203;
        public static final int birth = 0x7f092204;
        public static final int bt_alert_no = 0x7f092205;
        public static final int bt_confirm = 0x7f092208;
        public static final int bt_login = 0x7f092209;
        public static final int bt_next = 0x7f09220a;
        public static final int bt_selected = 0x7f09220b;
        public static final int bt_sign_up = 0x7f09220c;
        public static final int btnBackgroundExplainDone = 0x7f09220d;
        public static final int btnChangeUrlOnlyApp = 0x7f09220e;
        public static final int btnGotoCheckPermissions = 0x7f09220f;
        public static final int btn_bypass_ok = 0x7f092210;
        public static final int buy_date = 0x7f092211;
        public static final int cb_policy_agreed = 0x7f092212;
        public static final int cb_policy_agreed1 = 0x7f092213;
        public static final int cb_policy_agreed1_in = 0x7f092214;
        public static final int cb_policy_agreed1_text = 0x7f092215;
        public static final int cb_policy_agreed2 = 0x7f092216;
        public static final int cb_policy_agreed2_in = 0x7f092217;
        public static final int cb_policy_agreed2_text = 0x7f092218;
        public static final int edit_place = 0x7f092219;
        public static final int edit_rsatel = 0x7f09221a;
        public static final int edit_vin = 0x7f09221b;
        public static final int edit_vin_head = 0x7f09221c;
        public static final int edit_vin_text = 0x7f09221d;
        public static final int email = 0x7f09221e;
        public static final int et_bypass_key = 0x7f09221f;
        public static final int et_company_id = 0x7f092220;
        public static final int et_country_code_search = 0x7f092221;
        public static final int et_date_of_purchase = 0x7f092222;
        public static final int et_date_of_purchase_in = 0x7f092223;
        public static final int et_favorite_dealer_in = 0x7f092224;
        public static final int et_license_number = 0x7f092225;
        public static final int et_license_number_in = 0x7f092226;
        public static final int et_login_gdms_phone = 0x7f092227;
        public static final int et_login_gdms_vin = 0x7f092228;
        public static final int et_login_id = 0x7f092229;
        public static final int et_login_pw = 0x7f09222a;
        public static final int et_odometer = 0x7f09222b;
        public static final int et_odometer_in = 0x7f09222c;
        public static final int tv_company_id_check = 0x7f09222f;
        public static final int tv_connect = 0x7f092230;
        public static final int tv_country_name = 0x7f092231;
        public static final int tv_country_number = 0x7f092232;
        public static final int tv_email_check = 0x7f092233;
        public static final int tv_forget_password = 0x7f092234;
        public static final int tv_information = 0x7f092235;
        public static final int tv_login = 0x7f092236;
        public static final int tv_login_error_message = 0x7f092237;
        public static final int tv_login_title = 0x7f092238;
        public static final int tv_name = 0x7f092239;
        public static final int tv_phone_num_country = 0x7f09223a;
        public static final int tv_policy_agreed1 = 0x7f09223b;
        public static final int tv_policy_agreed1_in = 0x7f09223c;
        public static final int tv_policy_agreed1_text = 0x7f09223d;
        public static final int tv_policy_agreed2 = 0x7f09223e;
        public static final int tv_policy_agreed2_in = 0x7f09223f;
        public static final int tv_policy_agreed2_text = 0x7f092240;
        public static final int tv_policy_agreed3_in = 0x7f092241;
        public static final int tv_policy_agreed3_text = 0x7f092242;
        public static final int tv_policy_agreed_content = 0x7f092243;
        public static final int tv_policy_agreed_title = 0x7f092244;
        public static final int tv_register_city = 0x7f092245;
        public static final int tv_register_date_of_purchase = 0x7f092246;
        public static final int tv_register_email = 0x7f092247;
        public static final int tv_register_favorite_dealer = 0x7f092248;
        public static final int tv_register_first_name = 0x7f092249;
        public static final int tv_register_last_name = 0x7f09224a;
        public static final int tv_register_license_number = 0x7f09224b;
        public static final int tv_register_odometer = 0x7f09224c;
        public static final int tv_register_phone_number = 0x7f09224d;
        public static final int tv_register_state_postcode = 0x7f09224e;
        public static final int tv_register_state_postcode_title = 0x7f09224f;
        public static final int tv_register_title = 0x7f092250;
        public static final int tv_searching = 0x7f092251;
        public static final int tv_state_message = 0x7f092252;
        public static final int tv_submit = 0x7f092253;
        public static final int tv_user_title = 0x7f092254;
        public static final int tv_vin_number = 0x7f092255;
        public static final int txtBackgroundCollectTitle = 0x7f092256;
        public static final int txtItem = 0x7f092257;
        public static final int txtPermissionCamera = 0x7f092258;
        public static final int txtPermissionCameraExplain = 0x7f092259;
        public static final int txtPermissionContacts = 0x7f09225a;
        public static final int txtPermissionContactsExplain = 0x7f09225b;
        public static final int txtPermissionLocation = 0x7f09225c;
        public static final int txtPermissionLocationExplain = 0x7f09225d;
        public static final int txtPermissionPhone = 0x7f09225e;
        public static final int txtPermissionPhoneExplain = 0x7f09225f;
        public static final int txtPermissionStorage = 0x7f092260;
        public static final int txtPermissionStorageExplain = 0x7f092261;
        public static final int txtPermissions = 0x7f092262;
        public static final int txtPretext = 0x7f092263;
        public static final int txtPretextExplain = 0x7f092264;
        public static final int txtPrivacyProtection = 0x7f092265;
        public static final int txtPrivacyProtectionExplain = 0x7f092266;
        public static final int txtRights = 0x7f092267;
        public static final int txtRightsExplain = 0x7f092268;
        public static final int txtTitle = 0x7f092269;
        public static final int base_frame = 0x7f091e00;
        public static final int toolbar_frame = 0x7f091e01;
        public static final int drawer_layout = 0x7f091e02;
        public static final int btn_all = 0x7f091e03;
        public static final int btn_caltex = 0x7f091e04;
        public static final int tv_version_check_desc = 0x7f091e05;
        public static final int bt_dialog_version_check_cancel = 0x7f091e06;
        public static final int bt_dialog_version_check_ok = 0x7f091e07;
        public static final int basic = 0x7f092800;
        public static final int bt_book_a_service = 0x7f092801;
        public static final int bt_start_bluetooth = 0x7f092802;
        public static final int bt_start_communication = 0x7f092803;
        public static final int bt_start_recovert = 0x7f092804;
        public static final int bw_link_text = 0x7f092805;
        public static final int bw_text = 0x7f092806;
        public static final int diagnosis_btn_call = 0x7f092807;
        public static final int diagnosis_btn_ok = 0x7f092808;
        public static final int diagnosis_btn_start = 0x7f092809;
        public static final int diagnosis_first_img = 0x7f09280a;
        public static final int diagnosis_progress = 0x7f09280b;
        public static final int diagnosis_relative = 0x7f09280c;
        public static final int title = 0x7f09280d;
        public static final int tv_bluetooth_number = 0x7f09280e;
        public static final int tv_bluetooth_state = 0x7f09280f;
        public static final int tv_communication_state = 0x7f092810;
        public static final int tv_diagnosis_current_time = 0x7f092811;
        public static final int tv_diagnosis_first_check_start = 0x7f092812;
        public static final int tv_diagnosis_message = 0x7f092813;
        public static final int tv_maintenance_date = 0x7f092814;
        public static final int tv_maintenance_term = 0x7f092815;
        public static final int tv_maintenance_title = 0x7f092816;
        public static final int tv_module_check_msg_5 = 0x7f092817;
        public static final int tv_module_check_msg_6 = 0x7f092818;
        public static final int tv_recovery_state = 0x7f092819;
        public static final int bt_PIN_manage = 0x7f092a00;
        public static final int bt_PIN_manage_parking = 0x7f092a01;
        public static final int bt_camera_save = 0x7f092a02;
        public static final int bt_dealer_map_select = 0x7f092a03;
        public static final int bt_edit_parking_location = 0x7f092a04;
        public static final int bt_edit_parking_location_ind = 0x7f092a05;
        public static final int bt_edit_parking_location_parking = 0x7f092a06;
        public static final int bt_pin_point_ind = 0x7f092a07;
        public static final int bt_timer_cancel = 0x7f092a08;
        public static final int bt_timer_start_stop = 0x7f092a09;
        public static final int btn_dealer_map_location = 0x7f092a0a;
        public static final int btn_dealer_tab_select = 0x7f092a0b;
        public static final int compassview = 0x7f092a0c;
        public static final int dealer_addr = 0x7f092a0d;
        public static final int dealer_detail_contact_number = 0x7f092a0e;
        public static final int dealer_detail_contact_number_line = 0x7f092a0f;
        public static final int dealer_detail_contact_number_title = 0x7f092a10;
        public static final int dealer_detail_fri = 0x7f092a11;
        public static final int dealer_detail_fri_time = 0x7f092a12;
        public static final int dealer_detail_info_name = 0x7f092a13;
        public static final int dealer_detail_info_tel = 0x7f092a14;
        public static final int dealer_detail_mon = 0x7f092a15;
        public static final int dealer_detail_mon_time = 0x7f092a16;
        public static final int dealer_detail_sat = 0x7f092a17;
        public static final int dealer_detail_sat_time = 0x7f092a18;
        public static final int dealer_detail_sun = 0x7f092a19;
        public static final int dealer_detail_sun_time = 0x7f092a1a;
        public static final int dealer_detail_thu = 0x7f092a1b;
        public static final int dealer_detail_thu_time = 0x7f092a1c;
        public static final int dealer_detail_title = 0x7f092a1d;
        public static final int dealer_detail_tue = 0x7f092a1e;
        public static final int dealer_detail_tue_time = 0x7f092a1f;
        public static final int dealer_detail_wed = 0x7f092a20;
        public static final int dealer_detail_wed_time = 0x7f092a21;
        public static final int dealer_layout = 0x7f092a22;
        public static final int dealer_name = 0x7f092a23;
        public static final int dealer_phone = 0x7f092a24;
        public static final int dealer_radio = 0x7f092a25;
        public static final int dealer_radius = 0x7f092a26;
        public static final int dealer_select = 0x7f092a27;
        public static final int et_parking_memo = 0x7f092a28;
        public static final int et_place_search = 0x7f092a29;
        public static final int et_place_search_ind = 0x7f092a2a;
        public static final int et_rsa_number = 0x7f092a2b;
        public static final int tp_timepicker = 0x7f092a2c;
        public static final int tv_address_ind = 0x7f092a2d;
        public static final int tv_camera_save_time1 = 0x7f092a2e;
        public static final int tv_camera_save_time2 = 0x7f092a2f;
        public static final int tv_dealer_map_addr = 0x7f092a30;
        public static final int tv_dealer_map_phone_num = 0x7f092a31;
        public static final int tv_dealer_map_title = 0x7f092a32;
        public static final int tv_dealer_parts_address = 0x7f092a33;
        public static final int tv_dealer_parts_contacts = 0x7f092a34;
        public static final int tv_dealer_sales_address = 0x7f092a35;
        public static final int tv_dealer_sales_contacts = 0x7f092a36;
        public static final int tv_dealer_sales_title = 0x7f092a37;
        public static final int tv_dealer_service_address = 0x7f092a38;
        public static final int tv_dealer_service_contacts = 0x7f092a39;
        public static final int tv_divider_timer_second = 0x7f092a3a;
        public static final int tv_evstation_address = 0x7f092a3b;
        public static final int tv_evstation_comment = 0x7f092a3c;
        public static final int tv_evstation_name = 0x7f092a3d;
        public static final int tv_evstation_phone = 0x7f092a3e;
        public static final int tv_evstation_website = 0x7f092a3f;
        public static final int tv_map_update_date = 0x7f092a40;
        public static final int tv_memo_text = 0x7f092a41;
        public static final int tv_memo_text_count = 0x7f092a42;
        public static final int tv_move_map = 0x7f092a43;
        public static final int tv_move_map_ind = 0x7f092a44;
        public static final int tv_parking_memo_1 = 0x7f092a45;
        public static final int tv_parking_memo_2 = 0x7f092a46;
        public static final int tv_parking_memo_ok = 0x7f092a47;
        public static final int tv_parking_memo_retry = 0x7f092a48;
        public static final int tv_parking_timer_title = 0x7f092a49;
        public static final int tv_poi_address_distance = 0x7f092a4a;
        public static final int tv_poi_name = 0x7f092a4b;
        public static final int tv_qibladegree = 0x7f092a4c;
        public static final int tv_view_address = 0x7f092a4d;
        public static final int tv_view_address_parking = 0x7f092a4e;
        public static final int accidentBtn = 0x7f092c00;
        public static final int accident_memo = 0x7f092c01;
        public static final int add = 0x7f092c02;
        public static final int addPhoto = 0x7f092c03;
        public static final int add__photo_one_close = 0x7f092c04;
        public static final int add_photo_one_view = 0x7f092c05;
        public static final int all = 0x7f092c06;
        public static final int bt_rsa_PIN_manage = 0x7f092c07;
        public static final int bt_rsa_call = 0x7f092c08;
        public static final int bt_save = 0x7f092c09;
        public static final int bt_submit_request_submit = 0x7f092c0a;
        public static final int callmycarinfo = 0x7f092c0b;
        public static final int cancel_btn = 0x7f092c0c;
        public static final int carForm = 0x7f092c0d;
        public static final int carFormLL = 0x7f092c0e;
        public static final int carRego = 0x7f092c0f;
        public static final int carRegoLL = 0x7f092c10;
        public static final int carType = 0x7f092c11;
        public static final int carTypeLL = 0x7f092c12;
        public static final int check = 0x7f092c13;
        public static final int checkRL = 0x7f092c14;
        public static final int chkRL = 0x7f092c15;
        public static final int chklist = 0x7f092c16;
        public static final int content_view = 0x7f092c17;
        public static final int date2 = 0x7f092c18;
        public static final int date3 = 0x7f092c19;
        public static final int dateLL = 0x7f092c1a;
        public static final int date_picker = 0x7f092c1b;
        public static final int dealerIV = 0x7f092c1c;
        public static final int dealerLL = 0x7f092c1d;
        public static final int dealerTV = 0x7f092c1e;
        public static final int del = 0x7f092c1f;
        public static final int driver_license_number = 0x7f092c20;
        public static final int et_submit_request_user_address = 0x7f092c22;
        public static final int et_submit_request_user_address_error = 0x7f092c23;
        public static final int et_submit_request_user_email = 0x7f092c24;
        public static final int et_submit_request_user_email_error = 0x7f092c25;
        public static final int et_submit_request_user_first_name = 0x7f092c26;
        public static final int et_submit_request_user_first_name_error = 0x7f092c27;
        public static final int et_submit_request_user_inquiry = 0x7f092c28;
        public static final int et_submit_request_user_inquiry_error = 0x7f092c29;
        public static final int time_picker = 0x7f092c2a;
        public static final int tit = 0x7f092c2b;
        public static final int title_scene = 0x7f092c2d;
        public static final int tv_emergency_alert_title = 0x7f092c2e;
        public static final int tv_emergency_name1 = 0x7f092c2f;
        public static final int tv_emergency_name2 = 0x7f092c30;
        public static final int tv_emergency_name3 = 0x7f092c31;
        public static final int tv_emergency_name4 = 0x7f092c32;
        public static final int tv_emergency_name5 = 0x7f092c33;
        public static final int tv_emergency_phone_number1 = 0x7f092c34;
        public static final int tv_emergency_phone_number2 = 0x7f092c35;
        public static final int tv_emergency_phone_number3 = 0x7f092c36;
        public static final int tv_emergency_phone_number4 = 0x7f092c37;
        public static final int tv_emergency_phone_number5 = 0x7f092c38;
        public static final int tv_others_people_address = 0x7f092c3a;
        public static final int tv_others_vehicle_address = 0x7f092c3b;
        public static final int tv_progress_count = 0x7f092c3c;
        public static final int tv_rsa_address = 0x7f092c3d;
        public static final int tv_rsa_content = 0x7f092c3e;
        public static final int tv_rsa_dialog_title = 0x7f092c3f;
        public static final int tv_rsa_sub_content = 0x7f092c40;
        public static final int tv_rsa_sub_title = 0x7f092c41;
        public static final int tv_rsa_title = 0x7f092c42;
        public static final int tv_rsa_view_address = 0x7f092c43;
        public static final int tv_submit_request_title_select_dr = 0x7f092c44;
        public static final int tv_submit_request_title_select_miss = 0x7f092c45;
        public static final int tv_submit_request_title_select_mr = 0x7f092c46;
        public static final int tv_submit_request_title_select_mrs = 0x7f092c47;
        public static final int tv_submit_request_title_select_ms = 0x7f092c48;
        public static final int tv_submit_request_title_select_other = 0x7f092c49;
        public static final int txtLicenseNumber = 0x7f092c4a;
        public static final int btn_cancel_service = 0x7f092e00;
        public static final int btn_multi_accept_call_center = 0x7f092e01;
        public static final int btn_multi_accept_call_engineer = 0x7f092e02;
        public static final int btn_service_history = 0x7f092e03;
        public static final int btn_service_history2 = 0x7f092e04;
        public static final int btn_service_limit_alert_call = 0x7f092e05;
        public static final int btn_service_limit_alert_cancel = 0x7f092e06;
        public static final int btn_service_policy_ok = 0x7f092e07;
        public static final int btn_service_request = 0x7f092e08;
        public static final int btn_service_request_cancel_call = 0x7f092e09;
        public static final int btn_service_request_cancel_list = 0x7f092e0a;
        public static final int btn_start_simulation = 0x7f092e0b;
        public static final int btn_stop_simulation = 0x7f092e0c;
        public static final int button_survey_skip = 0x7f092e0d;
        public static final int button_survey_submit = 0x7f092e0e;
        public static final int calendarView = 0x7f092e0f;
        public static final int driver_profile_image = 0x7f092e10;
        public static final int driver_profile_name = 0x7f092e11;
        public static final int edit_survey_comment = 0x7f092e12;
        public static final int et_car_type = 0x7f092e13;
        public static final int et_charging_request_phone_number = 0x7f092e14;
        public static final int et_phone_number = 0x7f092e15;
        public static final int text_survey_rating = 0x7f092e16;
        public static final int text_title = 0x7f092e17;
        public static final int timePicker = 0x7f092e18;
        public static final int tv_arrival_duration = 0x7f092e19;
        public static final int tv_battery_charge = 0x7f092e1a;
        public static final int tv_charging_request_location = 0x7f092e1b;
        public static final int tv_free_services = 0x7f092e1c;
        public static final int tv_info_driver_minute = 0x7f092e1d;
        public static final int tv_info_driver_profile_name = 0x7f092e1e;
        public static final int tv_my_location_select = 0x7f092e1f;
        public static final int tv_percent = 0x7f092e20;
        public static final int tv_phone_number = 0x7f092e21;
        public static final int tv_service_detail_content = 0x7f092e22;
        public static final int tv_status = 0x7f092e23;
        public static final int tv_status_message = 0x7f092e24;
        public static final int tv_tel = 0x7f092e25;
        public static final int txt_comment = 0x7f092e26;
        public static final int status_map = 0x7f092e27;
        public static final int driveinfopager_viewpager = 0x7f091e08;
    }

    public static final class integer {
        private integer() {
        }

        public static final int drive_info_header = 0x7f0a0008;
        public static final int drive_info_title = 0x7f0a0009;
        public static final int drive_info_unit = 0x7f0a000a;
        public static final int drive_info_value = 0x7f0a000b;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_accessory = 0x7f0c001c;
        public static final int activity_accident_add_photo = 0x7f0c001d;
        public static final int activity_accident_add_photo_one_view = 0x7f0c001e;
        public static final int activity_accident_add_photo_row = 0x7f0c001f;
        public static final int activity_accident_assist = 0x7f0c0020;
        public static final int activity_accident_assist_row = 0x7f0c0021;
        public static final int activity_accident_others_driver = 0x7f0c0022;
        public static final int activity_accident_others_driver_row = 0x7f0c0023;
        public static final int activity_accident_others_people = 0x7f0c0024;
        public static final int activity_accident_others_people_add = 0x7f0c0025;
        public static final int activity_accident_others_people_row = 0x7f0c0026;
        public static final int activity_accident_others_vehicle = 0x7f0c0027;
        public static final int activity_accident_yourinfo = 0x7f0c0028;
        public static final int activity_alert_popup = 0x7f0c0029;
        public static final int activity_all_menu = 0x7f0c002a;
        public static final int activity_autolink_webview = 0x7f0c002b;
        public static final int activity_background_guide = 0x7f0c002c;
        public static final int activity_base = 0x7f0c002d;
        public static final int activity_bestwarranty = 0x7f0c002e;
        public static final int activity_book_a_service = 0x7f0c002f;
        public static final int activity_charging_vehicle_location = 0x7f0c0030;
        public static final int activity_checkvin = 0x7f0c0031;
        public static final int activity_concierge = 0x7f0c0032;
        public static final int activity_config = 0x7f0c0033;
        public static final int activity_config_old = 0x7f0c0034;
        public static final int activity_coupon = 0x7f0c0035;
        public static final int activity_coupon_detail = 0x7f0c0036;
        public static final int activity_date_time = 0x7f0c0037;
        public static final int activity_dealer_network = 0x7f0c0038;
        public static final int activity_delivery_charging_map = 0x7f0c0039;
        public static final int activity_delivery_charging_service_detail = 0x7f0c003a;
        public static final int activity_delivery_charging_service_request = 0x7f0c003b;
        public static final int activity_diagnosis = 0x7f0c003c;
        public static final int activity_door = 0x7f0c003d;
        public static final int activity_drive = 0x7f0c003e;
        public static final int activity_drive_dashboard = 0x7f0c003f;
        public static final int activity_drive_log = 0x7f0c0040;
        public static final int activity_driveinfopager = 0x7f0c0041;
        public static final int activity_drivelogview = 0x7f0c0042;
        public static final int activity_each_menu = 0x7f0c0043;
        public static final int activity_eco_driving_statistic = 0x7f0c0044;
        public static final int activity_eco_score_notice_dialog = 0x7f0c0045;
        public static final int activity_emergency_assist = 0x7f0c0046;
        public static final int activity_emergency_assist_popup = 0x7f0c0047;
        public static final int activity_find_vin = 0x7f0c0048;
        public static final int activity_gaslog = 0x7f0c0049;
        public static final int activity_gaslogview = 0x7f0c004a;
        public static final int activity_goods = 0x7f0c004b;
        public static final int activity_h2h = 0x7f0c004c;
        public static final int activity_h2h_saudi = 0x7f0c004d;
        public static final int activity_ind_poi_map = 0x7f0c004e;
        public static final int activity_link_my_hyundai_agree = 0x7f0c004f;
        public static final int activity_login = 0x7f0c0050;
        public static final int activity_low_gas_dialog = 0x7f0c0051;
        public static final int activity_main_menu = 0x7f0c0052;
        public static final int activity_main_menu_settings = 0x7f0c0053;
        public static final int activity_maintenance_au = 0x7f0c0054;
        public static final int activity_mapcare = 0x7f0c0055;
        public static final int activity_menu_list = 0x7f0c0056;
        public static final int activity_menu_setting = 0x7f0c0057;
        public static final int activity_module_check = 0x7f0c0058;
        public static final int activity_my_location_select_map = 0x7f0c0059;
        public static final int activity_noti_setting = 0x7f0c005a;
        public static final int activity_parking_memo = 0x7f0c005b;
        public static final int activity_parking_timer = 0x7f0c005c;
        public static final int activity_permission_guide = 0x7f0c005d;
        public static final int activity_place = 0x7f0c005e;
        public static final int activity_placecustomer = 0x7f0c005f;
        public static final int activity_poi_accident_map = 0x7f0c0060;
        public static final int activity_poi_map = 0x7f0c0061;
        public static final int activity_policy_agree = 0x7f0c0062;
        public static final int activity_policy_agree_au = 0x7f0c0063;
        public static final int activity_policy_agree_in = 0x7f0c0064;
        public static final int activity_policy_agree_text = 0x7f0c0065;
        public static final int activity_programupdate = 0x7f0c0066;
        public static final int activity_pushmsg_list = 0x7f0c0067;
        public static final int activity_pushmsg_safety_alert_view = 0x7f0c0068;
        public static final int activity_pushmsg_view = 0x7f0c0069;
        public static final int activity_qiblamain = 0x7f0c006a;
        public static final int activity_request_history = 0x7f0c006b;
        public static final int activity_reserv_time_saudi = 0x7f0c006c;
        public static final int activity_reservation = 0x7f0c006d;
        public static final int activity_reservation_saudi = 0x7f0c006e;
        public static final int activity_rsa = 0x7f0c006f;
        public static final int activity_rsa_au = 0x7f0c0070;
        public static final int activity_rsa_map = 0x7f0c0071;
        public static final int activity_safety_score_notice_dialog = 0x7f0c0072;
        public static final int activity_salat_setting = 0x7f0c0073;
        public static final int activity_set_goal = 0x7f0c0074;
        public static final int activity_setting = 0x7f0c0075;
        public static final int activity_setting_first = 0x7f0c0076;
        public static final int activity_sfm = 0x7f0c0077;
        public static final int activity_share_accident_assist = 0x7f0c0078;
        public static final int activity_show_img = 0x7f0c0079;
        public static final int activity_show_pdf = 0x7f0c007a;
        public static final int activity_speed_statistic = 0x7f0c007b;
        public static final int activity_splash = 0x7f0c007c;
        public static final int activity_stats = 0x7f0c007d;
        public static final int activity_submit_request = 0x7f0c007e;
        public static final int activity_tpms_alert_popup = 0x7f0c007f;
        public static final int activity_unit_convert_list = 0x7f0c0080;
        public static final int activity_update = 0x7f0c0081;
        public static final int activity_updatedb = 0x7f0c0082;
        public static final int activity_user_information = 0x7f0c0083;
        public static final int activity_user_register = 0x7f0c0084;
        public static final int activity_user_type_setting = 0x7f0c0085;
        public static final int activity_user_type_setting_popup = 0x7f0c0086;
        public static final int activity_userinfo = 0x7f0c0087;
        public static final int activity_virtual_guide = 0x7f0c0088;
        public static final int activity_warrenty = 0x7f0c0089;
        public static final int activity_webview = 0x7f0c008a;
        public static final int adapter_accessory = 0x7f0c008b;
        public static final int adapter_all_menu = 0x7f0c008c;
        public static final int adapter_config = 0x7f0c008d;
        public static final int adapter_device_name = 0x7f0c008e;
        public static final int adapter_drivelog_list = 0x7f0c008f;
        public static final int adapter_drivelog_list2 = 0x7f0c0090;
        public static final int adapter_goods_list = 0x7f0c0091;
        public static final int adapter_mainlist = 0x7f0c0092;
        public static final int adapter_maintenance_pop_detail_list = 0x7f0c0093;
        public static final int adapter_place = 0x7f0c0094;
        public static final int adapter_pushmsg_list = 0x7f0c0095;
        public static final int adapter_warrenty = 0x7f0c0096;
        public static final int content_base = 0x7f0c0097;
        public static final int coupon_popup = 0x7f0c0098;
        public static final int coupon_push_detail = 0x7f0c0099;
        public static final int coupon_push_one_row = 0x7f0c009a;
        public static final int custom_marker_view = 0x7f0c009c;
        public static final int dialog_accident_information = 0x7f0c00ab;
        public static final int dialog_accident_save_question = 0x7f0c00ac;
        public static final int dialog_charging_service_allow = 0x7f0c00ad;
        public static final int dialog_donation_event = 0x7f0c00ae;
        public static final int dialog_fragment_bluetooth = 0x7f0c00af;
        public static final int dialog_fragment_bluetooth_fail = 0x7f0c00b0;
        public static final int dialog_fragment_charging_service_policy = 0x7f0c00b1;
        public static final int dialog_fragment_charging_station_detail = 0x7f0c00b2;
        public static final int dialog_fragment_country_code = 0x7f0c00b3;
        public static final int dialog_fragment_dealer_network_detail = 0x7f0c00b4;
        public static final int dialog_fragment_drive_type_edit = 0x7f0c00b5;
        public static final int dialog_fragment_drive_type_setting = 0x7f0c00b6;
        public static final int dialog_fragment_login = 0x7f0c00b7;
        public static final int dialog_fragment_login_gdms = 0x7f0c00b8;
        public static final int dialog_fragment_low_battery_notice = 0x7f0c00b9;
        public static final int dialog_fragment_lowgas_notice = 0x7f0c00ba;
        public static final int dialog_fragment_module_check_fail = 0x7f0c00bb;
        public static final int dialog_fragment_notice = 0x7f0c00bc;
        public static final int dialog_fragment_parking_camera = 0x7f0c00bd;
        public static final int dialog_fragment_parking_gallery = 0x7f0c00be;
        public static final int dialog_fragment_parking_timer = 0x7f0c00bf;
        public static final int dialog_fragment_rsa_info = 0x7f0c00c0;
        public static final int dialog_fragment_select = 0x7f0c00c1;
        public static final int dialog_fragment_service_limit_alert = 0x7f0c00c2;
        public static final int dialog_fragment_service_request_cancel = 0x7f0c00c3;
        public static final int dialog_fragment_service_request_multi_accept_notice = 0x7f0c00c4;
        public static final int dialog_fragment_survey = 0x7f0c00c5;
        public static final int dialog_fragment_version_check = 0x7f0c00c6;
        public static final int dialog_fragment_yes_no = 0x7f0c00c7;
        public static final int dialog_low_battery_notice = 0x7f0c00c8;
        public static final int dialog_not_accepting_contact_callcenter = 0x7f0c00c9;
        public static final int dialog_not_accepting_notice = 0x7f0c00ca;
        public static final int dialog_reason_for_cancellation = 0x7f0c00cb;
        public static final int dialog_safety_alert = 0x7f0c00cc;
        public static final int dialog_service_request_alert_popup = 0x7f0c00cd;
        public static final int driving_result = 0x7f0c00ce;
        public static final int dtc_noti_dialog = 0x7f0c00cf;
        public static final int finish_dialog = 0x7f0c00d0;
        public static final int fragment_accident_poi = 0x7f0c00d1;
        public static final int fragment_bypass_dialog = 0x7f0c00d2;
        public static final int fragment_change_url_dialog = 0x7f0c00d3;
        public static final int fragment_dealer_network_list = 0x7f0c00d4;
        public static final int fragment_dealer_network_map = 0x7f0c00d5;
        public static final int fragment_dealer_network_tab = 0x7f0c00d6;
        public static final int fragment_diagnosis_first = 0x7f0c00d7;
        public static final int fragment_diagnosis_p = 0x7f0c00d8;
        public static final int fragment_diagnosis_second = 0x7f0c00d9;
        public static final int fragment_diagnosis_third = 0x7f0c00da;
        public static final int fragment_diagnosis_trouble = 0x7f0c00db;
        public static final int fragment_diagnosis_trouble_list = 0x7f0c00dc;
        public static final int fragment_drive_dashboard = 0x7f0c00dd;
        public static final int fragment_drive_dashboard_detail = 0x7f0c00de;
        public static final int fragment_drive_first = 0x7f0c00df;
        public static final int fragment_drive_log_tab = 0x7f0c00e0;
        public static final int fragment_drive_new_first = 0x7f0c00e1;
        public static final int fragment_drive_new_first_ev = 0x7f0c00e2;
        public static final int fragment_drive_second = 0x7f0c00e3;
        public static final int fragment_drive_third = 0x7f0c00e4;
        public static final int fragment_drivelog = 0x7f0c00e5;
        public static final int fragment_drivelog2 = 0x7f0c00e6;
        public static final int fragment_driving_information = 0x7f0c00e7;
        public static final int fragment_eco_driving_event = 0x7f0c00e8;
        public static final int fragment_eco_driving_statistic = 0x7f0c00e9;
        public static final int fragment_eco_driving_statistic_circle = 0x7f0c00ea;
        public static final int fragment_goods_list = 0x7f0c00eb;
        public static final int fragment_main_grid = 0x7f0c00ec;
        public static final int fragment_main_list = 0x7f0c00ed;
        public static final int fragment_main_menu_setting_grid = 0x7f0c00ee;
        public static final int fragment_main_menu_setting_list = 0x7f0c00ef;
        public static final int fragment_maintenance_list = 0x7f0c00f0;
        public static final int fragment_menu_list = 0x7f0c00f1;
        public static final int fragment_my_location_select_map = 0x7f0c00f2;
        public static final int fragment_parking_main = 0x7f0c00f3;
        public static final int fragment_parking_main_ind = 0x7f0c00f4;
        public static final int fragment_place_alphabet_tab = 0x7f0c00f5;
        public static final int fragment_place_distance_tab = 0x7f0c00f6;
        public static final int fragment_place_list = 0x7f0c00f7;
        public static final int fragment_place_map = 0x7f0c00f8;
        public static final int fragment_placecustomer_list = 0x7f0c00f9;
        public static final int fragment_poi_place_list = 0x7f0c00fa;
        public static final int fragment_request_history = 0x7f0c00fb;
        public static final int fragment_setting_fifth = 0x7f0c00fc;
        public static final int fragment_setting_fourth = 0x7f0c00fd;
        public static final int fragment_setting_second = 0x7f0c00fe;
        public static final int fragment_setting_third = 0x7f0c00ff;
        public static final int fragment_speed_statistic = 0x7f0c0100;
        public static final int fragment_speed_statistic_bar = 0x7f0c0101;
        public static final int fragment_stats_first = 0x7f0c0102;
        public static final int fragment_stats_second = 0x7f0c0103;
        public static final int fragment_stats_third = 0x7f0c0104;
        public static final int header_goods_list = 0x7f0c0105;
        public static final int info_window_driver = 0x7f0c0106;
        public static final int infowindow_arrival_duration = 0x7f0c0107;
        public static final int infowindow_battery_status = 0x7f0c0108;
        public static final int infowindow_charging_station = 0x7f0c0109;
        public static final int item_calendar = 0x7f0c010a;
        public static final int item_coverflow = 0x7f0c010b;
        public static final int item_day = 0x7f0c010c;
        public static final int item_emergency_phone_number = 0x7f0c010d;
        public static final int item_menu_title = 0x7f0c010e;
        public static final int item_permission_camera = 0x7f0c010f;
        public static final int item_permission_contacts = 0x7f0c0110;
        public static final int item_permission_location = 0x7f0c0111;
        public static final int item_permission_phone = 0x7f0c0112;
        public static final int item_permission_storage = 0x7f0c0113;
        public static final int item_week = 0x7f0c0114;
        public static final int layout_calendar_content = 0x7f0c0115;
        public static final int layout_calendar_headar = 0x7f0c0116;
        public static final int layout_picker_item = 0x7f0c0117;
        public static final int list_header_setting = 0x7f0c0118;
        public static final int list_item_barchart = 0x7f0c0119;
        public static final int list_item_country_code = 0x7f0c011a;
        public static final int list_item_coupon = 0x7f0c011b;
        public static final int list_item_dealer = 0x7f0c011c;
        public static final int list_item_diagnosis = 0x7f0c011d;
        public static final int list_item_linechart = 0x7f0c011e;
        public static final int list_item_maintenance = 0x7f0c011f;
        public static final int list_item_maintenance_au = 0x7f0c0120;
        public static final int list_item_menu = 0x7f0c0121;
        public static final int list_item_place = 0x7f0c0122;
        public static final int list_item_placecustomer = 0x7f0c0123;
        public static final int list_item_poi_place = 0x7f0c0124;
        public static final int list_item_request_history = 0x7f0c0125;
        public static final int list_item_select = 0x7f0c0126;
        public static final int list_item_service = 0x7f0c0127;
        public static final int list_item_setting = 0x7f0c0128;
        public static final int list_item_survey = 0x7f0c0129;
        public static final int list_item_unit = 0x7f0c012a;
        public static final int list_item_unit_old = 0x7f0c012b;
        public static final int map_marker_layout = 0x7f0c012c;
        public static final int picker_item_layout = 0x7f0c013e;
        public static final int pop_car_status = 0x7f0c013f;
        public static final int pop_concierge_care = 0x7f0c0140;
        public static final int pop_concierge_email = 0x7f0c0141;
        public static final int pop_concierge_privilege = 0x7f0c0142;
        public static final int pop_concierge_service = 0x7f0c0143;
        public static final int pop_driving_history_menu = 0x7f0c0144;
        public static final int pop_driving_type = 0x7f0c0145;
        public static final int pop_dtc_status = 0x7f0c0146;
        public static final int pop_maintenence_detail_dialog = 0x7f0c0147;
        public static final int pop_place_dealer_detail = 0x7f0c0148;
        public static final int pop_replace_status = 0x7f0c0149;
        public static final int pop_stop_dialog = 0x7f0c014a;
        public static final int qibla_mainframe = 0x7f0c014b;
        public static final int remove_dialog = 0x7f0c014c;
        public static final int reservation_common_dialog = 0x7f0c014d;
        public static final int view_delivery_charging_request = 0x7f0c0152;
        public static final int view_delivery_charging_status = 0x7f0c0153;
        public static final int view_drive_co2_guide = 0x7f0c0154;
        public static final int view_drive_tpms_guide = 0x7f0c0155;
        public static final int view_eco_score = 0x7f0c0156;
        public static final int view_fuel_score = 0x7f0c0157;
        public static final int view_init_progress = 0x7f0c0158;
        public static final int view_share_accident_assist = 0x7f0c0159;
        public static final int view_share_accident_assist_other_driver = 0x7f0c015a;
        public static final int view_share_accident_assist_other_people = 0x7f0c015b;
        public static final int view_share_accident_assist_photo = 0x7f0c015c;
        public static final int view_speedometer = 0x7f0c015d;
        public static final int view_statistics_eco_guide = 0x7f0c015e;
        public static final int view_statistics_speed_guide = 0x7f0c015f;
        public static final int view_toolbar_bottom = 0x7f0c0160;
    }

    public static final class menu {
        private menu() {
        }

        public static final int menu_search = 0x7f0d0000;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int fail_refresh    = 0x7f0e0000;
        public static final int ic_launcher     = 0x7f0e0001;
    }

    public static final class raw {
        private raw() {
        }

        public static final int arimo                   = 0x7f0f0000;
        public static final int arimob                  = 0x7f0f0001;
        public static final int arimobi                 = 0x7f0f0002;
        public static final int arimoi                  = 0x7f0f0003;
        public static final int cmaps                   = 0x7f0f0004;
        public static final int cmyk_rgb                = 0x7f0f0005;
        public static final int cousine                 = 0x7f0f0006;
        public static final int cousineb                = 0x7f0f0007;
        public static final int cousinebi               = 0x7f0f0008;
        public static final int cousinei                = 0x7f0f0009;
        public static final int godaddy_intermediate_g2 = 0x7f0f000b;
        public static final int godaddy_root_g2         = 0x7f0f000c;
        public static final int rdf008                  = 0x7f0f000d;
        public static final int rdf013                  = 0x7f0f000e;
        public static final int tinos                   = 0x7f0f000f;
        public static final int tinosb                  = 0x7f0f0010;
        public static final int tinosbi                 = 0x7f0f0011;
        public static final int tinosi                  = 0x7f0f0012;
        public static final int umaps                   = 0x7f0f0013;
    }

    public static final class string {
        private string() {
        }

        public static final int accident_assist_exit_msg = 0x7f10001c;
        public static final int add_number = 0x7f10001d;
        public static final int address_str = 0x7f10001e;
        public static final int alphabetical_str = 0x7f10001f;
        public static final int app_name = 0x7f100020;
        public static final int avn_finish_dialog_message = 0x7f100022;
        public static final int avn_finish_dialog_title = 0x7f100023;
        public static final int avn_safety_alert_msg_1 = 0x7f100024;
        public static final int avn_safety_alert_msg_2_start = 0x7f100025;
        public static final int avn_stats_btn_monthly = 0x7f100026;
        public static final int avn_stats_btn_today = 0x7f100027;
        public static final int avn_stats_btn_weekly = 0x7f100028;
        public static final int avn_title_dealer_network_str = 0x7f100029;
        public static final int avn_title_driving_history_str = 0x7f10002a;
        public static final int avn_title_driving_info_str = 0x7f10002b;
        public static final int avn_title_health_check_str = 0x7f10002c;
        public static final int avn_title_menu = 0x7f10002d;
        public static final int avn_title_statistics_str = 0x7f10002e;
        public static final int bad_driving_desc = 0x7f10002f;
        public static final int bad_driving_desc_1 = 0x7f100030;
        public static final int bad_driving_desc_2 = 0x7f100031;
        public static final int bad_driving_desc_3 = 0x7f100032;
        public static final int bad_driving_str = 0x7f100033;
        public static final int benefit_str = 0x7f100034;
        public static final int ble_not_supported = 0x7f100035;
        public static final int ble_turn_on_msg = 0x7f100036;
        public static final int bt_ble_not_found = 0x7f100038;
        public static final int bt_ble_not_supported = 0x7f100039;
        public static final int bt_connect = 0x7f10003a;
        public static final int bt_not_enabled_leaving = 0x7f10003b;
        public static final int bt_title = 0x7f10003c;
        public static final int btn_cancel = 0x7f10003d;
        public static final int btn_close = 0x7f10003e;
        public static final int btn_complete = 0x7f10003f;
        public static final int btn_confirm = 0x7f100040;
        public static final int btn_next = 0x7f100041;
        public static final int btn_ok = 0x7f100042;
        public static final int btn_reservation = 0x7f100043;
        public static final int btn_start = 0x7f100044;
        public static final int button_scan = 0x7f100045;
        public static final int bw_link_text = 0x7f100046;
        public static final int bw_main_text = 0x7f100047;
        public static final int bw_title_text = 0x7f100048;
        public static final int call_btn = 0x7f100049;
        public static final int charging_serice_delivery_charging_services = 0x7f10004c;
        public static final int charging_serice_low_battery_msg = 0x7f10004d;
        public static final int charging_service_allow = 0x7f10004e;
        public static final int charging_service_allow_popup_msg = 0x7f10004f;
        public static final int charging_service_calcel_change_of_my_mind = 0x7f100050;
        public static final int charging_service_calcel_distance_far = 0x7f100051;
        public static final int charging_service_calcel_other = 0x7f100052;
        public static final int charging_service_calcel_request_not_accepted = 0x7f100053;
        public static final int charging_service_calcel_unable_contact_engineer = 0x7f100054;
        public static final int charging_service_call_service_engineer = 0x7f100055;
        public static final int charging_service_call_the_callcenter = 0x7f100056;
        public static final int charging_service_charging_completed = 0x7f100057;
        public static final int charging_service_charging_started = 0x7f100058;
        public static final int charging_service_delivery_courses = 0x7f100059;
        public static final int charging_service_finish_msg = 0x7f10005a;
        public static final int charging_service_history_delete_msg = 0x7f10005b;
        public static final int charging_service_multi_access_desc1 = 0x7f10005c;
        public static final int charging_service_multi_access_desc2 = 0x7f10005d;
        public static final int charging_service_multi_access_desc3 = 0x7f10005e;
        public static final int charging_service_multi_access_desc4 = 0x7f10005f;
        public static final int charging_service_multi_access_desc5 = 0x7f100060;
        public static final int charging_service_my_location_pin_changed = 0x7f100061;
        public static final int charging_service_my_location_set_your_location = 0x7f100062;
        public static final int charging_service_no_gps_signal = 0x7f100063;
        public static final int charging_service_not_accepting_contact_another_engineers = 0x7f100064;
        public static final int charging_service_not_accepting_contact_call_center = 0x7f100065;
        public static final int charging_service_not_allow = 0x7f100066;
        public static final int charging_service_policy_collected_data = 0x7f100067;
        public static final int charging_service_policy_period = 0x7f100068;
        public static final int charging_service_policy_purpose = 0x7f100069;
        public static final int charging_service_reason_for_cancellation = 0x7f10006a;
        public static final int charging_service_redeem_warning = 0x7f10006b;
        public static final int charging_service_request_canceled_desc = 0x7f10006c;
        public static final int charging_service_request_details = 0x7f10006d;
        public static final int charging_service_request_location = 0x7f10006e;
        public static final int charging_service_request_location_sub = 0x7f10006f;
        public static final int charging_service_request_service_history = 0x7f100070;
        public static final int charging_service_request_service_request = 0x7f100071;
        public static final int charging_service_request_terms_and_condition = 0x7f100072;
        public static final int charging_service_request_terms_and_condition_sub = 0x7f100073;
        public static final int charging_service_service_request = 0x7f100074;
        public static final int charging_service_status_delivering = 0x7f100075;
        public static final int charging_service_status_request_completed = 0x7f100076;
        public static final int charging_service_status_service_request = 0x7f100077;
        public static final int charging_service_survey_average = 0x7f100078;
        public static final int charging_service_survey_dissatisfied = 0x7f100079;
        public static final int charging_service_survey_please_rate = 0x7f10007a;
        public static final int charging_service_survey_satisfied = 0x7f10007b;
        public static final int charging_service_survey_very_dissatisfied = 0x7f10007c;
        public static final int charging_service_survey_very_satisfied = 0x7f10007d;
        public static final int charging_service_usercancel_msg = 0x7f10007e;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f10007f;
        public static final int concierge_care_desc_1 = 0x7f100092;
        public static final int concierge_care_desc_2 = 0x7f100093;
        public static final int concierge_care_desc_3 = 0x7f100094;
        public static final int concierge_care_desc_4 = 0x7f100095;
        public static final int concierge_care_desc_5 = 0x7f100096;
        public static final int concierge_care_desc_6 = 0x7f100097;
        public static final int concierge_care_desc_7 = 0x7f100098;
        public static final int concierge_care_title = 0x7f100099;
        public static final int concierge_main_care_des = 0x7f10009a;
        public static final int concierge_main_care_title = 0x7f10009b;
        public static final int concierge_main_privilege_desc = 0x7f10009c;
        public static final int concierge_main_privilege_title = 0x7f10009d;
        public static final int concierge_main_service_desc = 0x7f10009e;
        public static final int concierge_main_service_title = 0x7f10009f;
        public static final int concierge_main_title = 0x7f1000a0;
        public static final int concierge_privilege_dining = 0x7f1000a1;
        public static final int concierge_privilege_dining_desc = 0x7f1000a2;
        public static final int concierge_privilege_golf = 0x7f1000a3;
        public static final int concierge_privilege_golf_desc = 0x7f1000a4;
        public static final int concierge_privilege_hotel = 0x7f1000a5;
        public static final int concierge_privilege_hotel_desc = 0x7f1000a6;
        public static final int concierge_privilege_shopping = 0x7f1000a7;
        public static final int concierge_privilege_shopping_desc = 0x7f1000a8;
        public static final int concierge_privilege_title = 0x7f1000a9;
        public static final int concierge_privilege_travel = 0x7f1000aa;
        public static final int concierge_privilege_travel_desc = 0x7f1000ab;
        public static final int concierge_service_airport = 0x7f1000ac;
        public static final int concierge_service_airport_desc = 0x7f1000ad;
        public static final int concierge_service_art = 0x7f1000ae;
        public static final int concierge_service_art_desc = 0x7f1000af;
        public static final int concierge_service_beauty = 0x7f1000b0;
        public static final int concierge_service_beauty_desc = 0x7f1000b1;
        public static final int concierge_service_dining = 0x7f1000b2;
        public static final int concierge_service_dining_desc = 0x7f1000b3;
        public static final int concierge_service_health = 0x7f1000b4;
        public static final int concierge_service_health_desc = 0x7f1000b5;
        public static final int concierge_service_hotel = 0x7f1000b6;
        public static final int concierge_service_hotel_desc = 0x7f1000b7;
        public static final int concierge_service_shopping = 0x7f1000b8;
        public static final int concierge_service_shopping_desc = 0x7f1000b9;
        public static final int concierge_service_title = 0x7f1000ba;
        public static final int concierge_service_travel = 0x7f1000bb;
        public static final int concierge_service_travel_desc = 0x7f1000bc;
        public static final int default_web_client_id = 0x7f1000bd;
        public static final int delete_btn = 0x7f1000be;
        public static final int delivery_charging_servicce_business_hour_desc = 0x7f1000bf;
        public static final int delivery_charging_servicce_business_hour_subdesc = 0x7f1000c0;
        public static final int delivery_charging_servicce_business_hour_title = 0x7f1000c1;
        public static final int delivery_charging_service_ars = 0x7f1000c2;
        public static final int delivery_charging_service_detail = 0x7f1000c3;
        public static final int delivery_charging_service_detail_fleet = 0x7f1000c4;
        public static final int delivery_charging_service_history_count_message = 0x7f1000c5;
        public static final int delivery_charging_service_title = 0x7f1000c6;
        public static final int dev_app_name = 0x7f1000c7;
        public static final int diagnosis_activity = 0x7f1000c8;
        public static final int diagnosis_bt_alert = 0x7f1000c9;
        public static final int diagnosis_exit = 0x7f1000ca;
        public static final int diagnosis_ing = 0x7f1000cb;
        public static final int diagnosis_not_trouble = 0x7f1000cc;
        public static final int diagnosis_p = 0x7f1000cd;
        public static final int diagnosis_quit = 0x7f1000ce;
        public static final int diagnosis_start = 0x7f1000cf;
        public static final int diagnosis_start_list = 0x7f1000d0;
        public static final int diagnosis_trouble_desc = 0x7f1000d1;
        public static final int diagnosis_trouble_title = 0x7f1000d2;
        public static final int diagnosis_trouble_warning = 0x7f1000d3;
        public static final int diagnosis_warning = 0x7f1000d4;
        public static final int dialog_delivery_charging_service_location_agree_data = 0x7f1000d5;
        public static final int dialog_delivery_charging_service_location_agree_period = 0x7f1000d6;
        public static final int dialog_delivery_charging_service_location_agree_purpose = 0x7f1000d7;
        public static final int dialog_delivery_charging_service_location_agree_title = 0x7f1000d8;
        public static final int dialog_delivery_charging_service_request_completed_content = 0x7f1000d9;
        public static final int dialog_delivery_charging_service_request_completed_title = 0x7f1000da;
        public static final int dialog_delivery_charging_service_terms_agree_data = 0x7f1000db;
        public static final int dialog_delivery_charging_service_terms_agree_period = 0x7f1000dc;
        public static final int dialog_delivery_charging_service_terms_agree_purpose = 0x7f1000dd;
        public static final int dialog_delivery_charging_service_terms_agree_title = 0x7f1000de;
        public static final int distance_str = 0x7f1000df;
        public static final int door_status = 0x7f1000e0;
        public static final int drive_activity = 0x7f1000e1;
        public static final int drive_aging = 0x7f1000e2;
        public static final int drive_capacity = 0x7f1000e3;
        public static final int drive_charge = 0x7f1000e4;
        public static final int drive_current = 0x7f1000e5;
        public static final int drive_engine_temp = 0x7f1000e6;
        public static final int drive_fuel_all = 0x7f1000e7;
        public static final int drive_fuel_instant = 0x7f1000e8;
        public static final int drive_gas = 0x7f1000e9;
        public static final int drive_mileage = 0x7f1000ea;
        public static final int drive_oil = 0x7f1000eb;
        public static final int drive_possible = 0x7f1000ec;
        public static final int drive_time = 0x7f1000ed;
        public static final int drive_voltage = 0x7f1000ee;
        public static final int driving_history_guide_fuel_savings = 0x7f1000ef;
        public static final int driving_history_guide_fuel_savings_calculate = 0x7f1000f0;
        public static final int driving_history_guide_fuel_savings_desc = 0x7f1000f1;
        public static final int driving_result_battery_consumption = 0x7f1000f2;
        public static final int driving_result_benefit = 0x7f1000f3;
        public static final int driving_result_fuel_saving = 0x7f1000f4;
        public static final int driving_title_text = 0x7f1000f5;
        public static final int drivlog_title_text = 0x7f1000f6;
        public static final int eco_score_specification_desc = 0x7f1000f7;
        public static final int eco_score_str = 0x7f1000f8;
        public static final int enable_location_settings = 0x7f1000f9;
        public static final int firebase_database_url = 0x7f1000fd;
        public static final int fuel_consumption_str = 0x7f1000fe;
        public static final int fuel_efficiency_str = 0x7f1000ff;
        public static final int fuel_level_str = 0x7f100100;
        public static final int gcm_defaultSenderId = 0x7f100101;
        public static final int good_driving_desc = 0x7f100102;
        public static final int good_driving_str = 0x7f100103;
        public static final int goods_activity = 0x7f100104;
        public static final int goods_detail_mile = 0x7f100105;
        public static final int goods_detail_recom = 0x7f100106;
        public static final int goods_detail_reset = 0x7f100107;
        public static final int goods_list_name = 0x7f100108;
        public static final int goods_list_units = 0x7f100109;
        public static final int goods_reset = 0x7f10010a;
        public static final int google_api_key = 0x7f10010b;
        public static final int google_api_key_ = 0x7f10010c;
        public static final int google_app_id = 0x7f10010d;
        public static final int google_app_id_ = 0x7f10010e;
        public static final int google_crash_reporting_api_key = 0x7f10010f;
        public static final int google_storage_bucket = 0x7f100110;
        public static final int h2h_hint1_text = 0x7f100111;
        public static final int h2h_hint2_text = 0x7f100112;
        public static final int h2h_hint3_text = 0x7f100113;
        public static final int h2h_hint4_text = 0x7f100114;
        public static final int h2h_icon1 = 0x7f100115;
        public static final int h2h_icon2 = 0x7f100116;
        public static final int h2h_icon2_assign = 0x7f100117;
        public static final int h2h_icon2_pickup = 0x7f100118;
        public static final int h2h_icon3 = 0x7f100119;
        public static final int h2h_icon3_service = 0x7f10011a;
        public static final int h2h_icon4 = 0x7f10011b;
        public static final int h2h_icon4_delivery = 0x7f10011c;
        public static final int h2h_icon_agents = 0x7f10011d;
        public static final int h2h_icon_link = 0x7f10011e;
        public static final int h2h_main_text = 0x7f10011f;
        public static final int h2h_saudi_reserv_agents_desc_1 = 0x7f100120;
        public static final int h2h_saudi_reserv_agents_desc_2 = 0x7f100121;
        public static final int h2h_saudi_reserv_agents_desc_title = 0x7f100122;
        public static final int h2h_saudi_reserv_assign_desc_1 = 0x7f100123;
        public static final int h2h_saudi_reserv_assign_desc_2 = 0x7f100124;
        public static final int h2h_saudi_reserv_assign_desc_title = 0x7f100125;
        public static final int h2h_saudi_reserv_call_desc_1 = 0x7f100126;
        public static final int h2h_saudi_reserv_call_desc_2 = 0x7f100127;
        public static final int h2h_saudi_reserv_call_desc_3 = 0x7f100128;
        public static final int h2h_saudi_reserv_call_desc_title = 0x7f100129;
        public static final int h2h_saudi_reserv_desc_1 = 0x7f10012a;
        public static final int h2h_saudi_reserv_desc_2 = 0x7f10012b;
        public static final int h2h_saudi_reserv_desc_3 = 0x7f10012c;
        public static final int h2h_saudi_reserv_desc_title = 0x7f10012d;
        public static final int h2h_saudi_reserv_service_desc_1 = 0x7f10012e;
        public static final int h2h_saudi_reserv_service_desc_2 = 0x7f10012f;
        public static final int h2h_saudi_reserv_service_desc_title = 0x7f100130;
        public static final int h2h_title_text = 0x7f100131;
        public static final int hard_breaking_str = 0x7f100132;
        public static final int hello_blank_fragment = 0x7f100133;
        public static final int home_number = 0x7f100135;
        public static final int idling_time_str = 0x7f100136;
        public static final int link_text = 0x7f100137;
        public static final int liter_str = 0x7f100138;
        public static final int map_search_hint = 0x7f100139;
        public static final int mapcare_main_text = 0x7f10013a;
        public static final int mapcare_sub1_text = 0x7f10013b;
        public static final int mapcare_sub2_text = 0x7f10013c;
        public static final int mapcare_sub3_text = 0x7f10013d;
        public static final int mapcare_title_text = 0x7f10013e;
        public static final int menu_plus = 0x7f10013f;
        public static final int menu_search = 0x7f100140;
        public static final int menu_title1 = 0x7f100141;
        public static final int menu_title2 = 0x7f100142;
        public static final int menu_title3 = 0x7f100143;
        public static final int menu_title4 = 0x7f100144;
        public static final int menu_title5 = 0x7f100145;
        public static final int menu_title6 = 0x7f100146;
        public static final int menu_title7 = 0x7f100147;
        public static final int menu_title8 = 0x7f100148;
        public static final int mobile_touch_str = 0x7f100149;
        public static final int navigation_drawer_close = 0x7f10014b;
        public static final int navigation_drawer_open = 0x7f10014c;
        public static final int network_server_encounted_error = 0x7f10014d;
        public static final int no_device_found = 0x7f10014e;
        public static final int no_driving_desc = 0x7f10014f;
        public static final int no_driving_str = 0x7f100150;
        public static final int no_gps_msg = 0x7f100151;
        public static final int none_paired = 0x7f100152;
        public static final int normal_driving_desc = 0x7f100153;
        public static final int normal_driving_desc_1 = 0x7f100154;
        public static final int normal_driving_desc_2 = 0x7f100155;
        public static final int normal_driving_desc_3 = 0x7f100156;
        public static final int normal_driving_desc_4 = 0x7f100157;
        public static final int normal_driving_str = 0x7f100158;
        public static final int noti_allow = 0x7f100159;
        public static final int noti_desc = 0x7f10015a;
        public static final int overspeed_str = 0x7f10015b;
        public static final int parking_activity = 0x7f10015c;
        public static final int parking_management = 0x7f10015d;
        public static final int parking_time_description1 = 0x7f10015e;
        public static final int parking_time_description2 = 0x7f10015f;
        public static final int parking_time_hours = 0x7f100160;
        public static final int parking_time_minutes = 0x7f100161;
        public static final int parking_time_seconds = 0x7f100162;
        public static final int parking_time_title = 0x7f100163;
        public static final int parking_timer_init_number = 0x7f100164;
        public static final int parking_timer_ms_max_number = 0x7f100165;
        public static final int parking_timer_reset = 0x7f100166;
        public static final int parking_timer_settings = 0x7f100167;
        public static final int parking_timer_start = 0x7f100168;
        public static final int parking_timer_stop = 0x7f100169;
        public static final int parking_title_text = 0x7f10016a;
        public static final int place_detail_close = 0x7f100170;
        public static final int place_detail_contect_title = 0x7f100171;
        public static final int place_detail_fri = 0x7f100172;
        public static final int place_detail_info_name = 0x7f100173;
        public static final int place_detail_info_tel = 0x7f100174;
        public static final int place_detail_info_title = 0x7f100175;
        public static final int place_detail_mon = 0x7f100176;
        public static final int place_detail_operation_title = 0x7f100177;
        public static final int place_detail_sat = 0x7f100178;
        public static final int place_detail_sun = 0x7f100179;
        public static final int place_detail_thu = 0x7f10017a;
        public static final int place_detail_title = 0x7f10017b;
        public static final int place_detail_tue = 0x7f10017c;
        public static final int place_detail_wed = 0x7f10017d;
        public static final int please_wait = 0x7f10017e;
        public static final int policy_agree = 0x7f10017f;
        public static final int policy_email = 0x7f100180;
        public static final int policy_name = 0x7f100181;
        public static final int policy_personal = 0x7f100182;
        public static final int policy_phone = 0x7f100183;
        public static final int policy_submit = 0x7f100184;
        public static final int policy_text = 0x7f100185;
        public static final int policy_time = 0x7f100186;
        public static final int privacyPolicy = 0x7f100187;
        public static final int project_id = 0x7f100188;
        public static final int qibla_notice = 0x7f100189;
        public static final int rank_str = 0x7f10018a;
        public static final int rapid_acceleration_str = 0x7f10018b;
        public static final int rapid_cornering_str = 0x7f10018c;
        public static final int rsa_main_text = 0x7f10018d;
        public static final int rsa_sub1_text = 0x7f10018e;
        public static final int rsa_sub2_text = 0x7f10018f;
        public static final int rsa_sub3_text = 0x7f100190;
        public static final int rsa_sub4_text = 0x7f100191;
        public static final int rsa_sub5_text = 0x7f100192;
        public static final int rsa_title_text = 0x7f100193;
        public static final int safety_alert_msg = 0x7f100194;
        public static final int safety_alert_msg_1 = 0x7f100195;
        public static final int safety_alert_msg_2_end = 0x7f100196;
        public static final int safety_alert_msg_2_start = 0x7f100197;
        public static final int safety_alert_msg_3 = 0x7f100198;
        public static final int safety_alert_msg_distance = 0x7f100199;
        public static final int safety_alert_title = 0x7f10019a;
        public static final int salat_allow = 0x7f10019b;
        public static final int salat_desc = 0x7f10019c;
        public static final int saving_calculation = 0x7f10019d;
        public static final int saving_description = 0x7f10019e;
        public static final int saving_title = 0x7f10019f;
        public static final int scan_device = 0x7f1001a0;
        public static final int scanning = 0x7f1001a1;
        public static final int score_str = 0x7f1001a2;
        public static final int select_device = 0x7f1001a4;
        public static final int setting_activity = 0x7f1001a5;
        public static final int setting_around = 0x7f1001a6;
        public static final int setting_check=0x7f1001a7;
        public static final int setting_equip=0x7f1001a8;
        public static final int setting_info=0x7f1001a9;
        public static final int setting_info_birth=0x7f1001aa;
        public static final int setting_info_buydate=0x7f1001ab;
        public static final int setting_info_buydate_hint=0x7f1001ac;
        public static final int setting_info_email=0x7f1001ad;
        public static final int setting_info_hint=0x7f1001ae;
        public static final int setting_info_license=0x7f1001af;
        public static final int setting_info_mileage=0x7f1001b0;
        public static final int setting_info_name=0x7f1001b1;
        public static final int setting_info_phone=0x7f1001b2;
        public static final int setting_info_place=0x7f1001b3;
        public static final int setting_info_vin=0x7f1001b4;
        public static final int setting_info_warranty=0x7f1001b5;
        public static final int setting_modules_found=0x7f1001b6;
        public static final int setting_more=0x7f1001b7;
        public static final int setting_search=0x7f1001b8;
        public static final int setting_select=0x7f1001b9;
        public static final int setting_start=0x7f1001ba;
        public static final int setting_start_list=0x7f1001bb;
        public static final int setting_terms=0x7f1001bc;
        public static final int setting_vin=0x7f1001bd;
        public static final int setting_vin_guide=0x7f1001be;
        public static final int setting_vin_hint=0x7f1001bf;
        public static final int setting_vin_input=0x7f1001c0;
        public static final int setting_warning=0x7f1001c1;
        public static final int settings_title_text=0x7f1001c2;
        public static final int sfm_main_text=0x7f1001c3;
        public static final int sfm_title_text=0x7f1001c4;
        public static final int stat_title_text=0x7f1001c5;
        public static final int stats_activity=0x7f1001c6;
        public static final int stats_average_gas=0x7f1001c7;
        public static final int stats_btn_average=0x7f1001c8;
        public static final int stats_btn_monthly=0x7f1001c9;
        public static final int stats_btn_today=0x7f1001ca;
        public static final int stats_btn_weekly=0x7f1001cb;
        public static final int stats_mileage_info=0x7f1001cc;
        public static final int stats_my_gas=0x7f1001cd;
        public static final int stats_my_km=0x7f1001ce;
        public static final int stats_standard_gas=0x7f1001cf;
        public static final int stats_year_average=0x7f1001d0;
        public static final int stats_year_mileage=0x7f1001d1;
        public static final int submit_btn=0x7f1001d3;
        public static final int successfully_saved=0x7f1001d4;
        public static final int termsAndCondition=0x7f1001d5;
        public static final int termsOfService=0x7f1001d6;
        public static final int terms_desc=0x7f1001d7;
        public static final int terms_title=0x7f1001d8;
        public static final int time_str=0x7f1001d9;
        public static final int tire_pressure_before_driving_desc1=0x7f1001da;
        public static final int tire_pressure_before_driving_desc2=0x7f1001db;
        public static final int tire_pressure_before_driving_desc3=0x7f1001dc;
        public static final int tire_pressure_before_driving_title=0x7f1001dd;
        public static final int tire_pressure_popup_desc=0x7f1001de;
        public static final int tire_pressure_while_driving_desc=0x7f1001df;
        public static final int tire_pressure_while_driving_title=0x7f1001e0;
        public static final int title_other_devices=0x7f1001e1;
        public static final int title_paired_devices=0x7f1001e2;
        public static final int today_drive_mileage=0x7f1001e3;
        public static final int today_drive_time=0x7f1001e4;
        public static final int unit_level=0x7f1001e5;
        public static final int units_a=0x7f1001e6;
        public static final int units_ah=0x7f1001e7;
        public static final int units_c=0x7f1001e8;
        public static final int units_celsius=0x7f1001e9;
        public static final int units_currency=0x7f1001ea;
        public static final int units_dollar=0x7f1001eb;
        public static final int units_g=0x7f1001ec;
        public static final int units_gal=0x7f1001ed;
        public static final int units_gt=0x7f1001ee;
        public static final int units_kWh=0x7f1001ef;
        public static final int units_kg=0x7f1001f0;
        public static final int units_km=0x7f1001f1;
        public static final int units_kpa=0x7f1001f2;
        public static final int units_kph=0x7f1001f3;
        public static final int units_kpl=0x7f1001f4;
        public static final int units_kw=0x7f1001f5;
        public static final int units_l=0x7f1001f6;
        public static final int units_lph=0x7f1001f7;
        public static final int units_lt=0x7f1001f8;
        public static final int units_min=0x7f1001f9;
        public static final int units_mpg=0x7f1001fa;
        public static final int units_percent=0x7f1001fb;
        public static final int units_price_l=0x7f1001fc;
        public static final int units_rpm=0x7f1001fd;
        public static final int units_times=0x7f1001fe;
        public static final int units_v=0x7f1001ff;
        public static final int update_app_ver=0x7f100200;
        public static final int update_current_ver=0x7f100201;
        public static final int update_firmware_ver=0x7f100202;
        public static final int update_latest_ver=0x7f100203;
        public static final int update_resource_ver=0x7f100204;
        public static final int update_text=0x7f100205;
        public static final int updatedb_text=0x7f100206;
        public static final int vin_search=0x7f100207;
        public static final int vin_search_wait=0x7f100208;
        public static final int yesterday_str=0x7f100209;
        public static final int safety_score_specification_desc = 0x7f102600;
        public static final int drive_log_select_all = 0x7f102601;
        public static final int drive_log_type_all = 0x7f102602;
        public static final int drive_log_type_private = 0x7f102603;
        public static final int drive_log_type_business = 0x7f102604;
        public static final int gas_log_location_hint = 0x7f102605;
        public static final int gas_log_odo_hint = 0x7f102606;
        public static final int gas_log_price_hint = 0x7f102607;
        public static final int gas_log_cost_hint = 0x7f102608;
        public static final int AES_256_KEY=0x7f101600;
        public static final int all_menu_1 = 0x7f102400;
        public static final int all_menu_2 = 0x7f102401;
        public static final int all_menu_3 = 0x7f102402;
        public static final int all_menu_4 = 0x7f102403;
        public static final int all_menu_5 = 0x7f102404;
        public static final int all_menu_6 = 0x7f102405;
        public static final int all_menu_7 = 0x7f102406;
        public static final int email = 0x7f102407;
        public static final int fill_info = 0x7f102408;
        public static final int lic_num = 0x7f102409;
        public static final int name = 0x7f10240a;
        public static final int phone = 0x7f10240b;
        public static final int settings = 0x7f10240c;
        public static final int btn_save = 0x7f10240d;
        public static final int concierge_email_contactpoint = 0x7f10240e;
        public static final int concierge_email_from = 0x7f10240f;
        public static final int concierge_email_reqcontent = 0x7f102410;
        public static final int concierge_email_send = 0x7f102411;
        public static final int concierge_email_subject = 0x7f102412;
        public static final int concierge_title = 0x7f102413;
        public static final int menu_setting_1 = 0x7f102414;
        public static final int menu_setting_2 = 0x7f102415;
        public static final int menu_setting_3 = 0x7f102416;
        public static final int common_ok = 0x7f102417;
        public static final int frm_updating = 0x7f102418;
        public static final int network_msg_err = 0x7f102419;
        public static final int unit_setting_title = 0x7f10241a;
        public static final int business = 0x7f10241b;
        public static final int drive_energy_savings = 0x7f10241d;
        public static final int driving_result_good = 0x7f10241e;
        public static final int driving_result_normal = 0x7f10241f;
        public static final int driving_type_select_title = 0x7f102420;
        public static final int msg_open_door = 0x7f102421;
        public static final int msg_open_hood = 0x7f102422;
        public static final int msg_open_trunk = 0x7f102423;
        public static final int units_time = 0x7f102424;
        public static final int check_gps = 0x7f102425;
        public static final int notice = 0x7f102426;
        public static final int driving_dashboard = 0x7f102427;
        public static final int driving_management = 0x7f102428;
        public static final int menu_accident_assist = 0x7f102429;
        public static final int menu_application_settings = 0x7f10242a;
        public static final int menu_book_a_service = 0x7f10242b;
        public static final int menu_configuration = 0x7f10242c;
        public static final int menu_customer_care = 0x7f10242d;
        public static final int menu_driving_history = 0x7f10242e;
        public static final int menu_driving_info = 0x7f10242f;
        public static final int menu_driving_type = 0x7f102430;
        public static final int menu_emergency_assist = 0x7f102431;
        public static final int menu_hyundai_home = 0x7f102432;
        public static final int menu_module_check = 0x7f102433;
        public static final int menu_module_settings = 0x7f102434;
        public static final int menu_new_car = 0x7f102435;
        public static final int menu_parking = 0x7f102436;
        public static final int menu_program_update = 0x7f102437;
        public static final int menu_program_version = 0x7f102438;
        public static final int menu_promotion = 0x7f102439;
        public static final int menu_reservation = 0x7f10243a;
        public static final int menu_statistics = 0x7f10243b;
        public static final int menu_statistics_eco = 0x7f10243c;
        public static final int menu_statistics_speed = 0x7f10243d;
        public static final int menu_tire_pressure = 0x7f10243e;
        public static final int menu_unit_setting = 0x7f10243f;
        public static final int menu_user_guide = 0x7f102440;
        public static final int menu_user_info = 0x7f102441;
        public static final int menu_vehicle_health_check = 0x7f102442;
        public static final int menu_vehicle_management = 0x7f102443;
        public static final int menu_vehicle_report = 0x7f102444;
        public static final int common_no = 0x7f102445;
        public static final int common_wait = 0x7f102446;
        public static final int common_yes = 0x7f102447;
        public static final int ramadan_setting = 0x7f102448;
        public static final int vr_title = 0x7f102449;
        public static final int drive_info = 0x7f10244a;
        public static final int service = 0x7f10244b;
        public static final int maintenance = 0x7f10244c;
        public static final int concierge = 0x7f10244d;
        public static final int about_genesis = 0x7f10244e;
        public static final int vr_guide = 0x7f10244f;
        public static final int config_menu_1 = 0x7f102450;
        public static final int config_menu_2 = 0x7f102451;
        public static final int config_menu_3 = 0x7f102452;
        public static final int config_menu_4 = 0x7f102453;
        public static final int config_menu_5 = 0x7f102454;
        public static final int config_menu_6 = 0x7f102455;
        public static final int config_menu_7 = 0x7f102456;
        public static final int config_menu_8 = 0x7f102457;
        public static final int config_menu_10 = 0x7f102458;
        public static final int finish_msg = 0x7f102459;
        public static final int allow = 0x7f10245a;
        public static final int not_allow = 0x7f10245b;
        public static final int book_dealer = 0x7f10245c;
        public static final int book_dealer_hint = 0x7f10245d;
        public static final int book_mileage = 0x7f10245e;
        public static final int book_model = 0x7f10245f;
        public static final int book_reg = 0x7f102460;
        public static final int book_vin = 0x7f102461;
        public static final int btn_save_label = 0x7f102462;
        public static final int business_memo_hint = 0x7f102463;
        public static final int call = 0x7f102464;
        public static final int cancel = 0x7f102465;
        public static final int cancel_reason_1 = 0x7f102466;
        public static final int cancel_reason_2 = 0x7f102467;
        public static final int cancel_reason_3 = 0x7f102468;
        public static final int cancel_reason_4 = 0x7f102469;
        public static final int cancel_reason_5 = 0x7f10246a;
        public static final int cancel_reason_comment = 0x7f10246b;
        public static final int cancel_reason_title = 0x7f10246c;
        public static final int close = 0x7f10246d;
        public static final int concierge_care = 0x7f10246e;
        public static final int concierge_privilege = 0x7f10246f;
        public static final int concierge_service = 0x7f102470;
        public static final int delivery_charging_service = 0x7f102471;
        public static final int dtc_status_msg = 0x7f102472;
        public static final int low_battery_msg = 0x7f102473;
        public static final int not_accept_callcenter_msg = 0x7f102474;
        public static final int not_accept_notice_msg = 0x7f102475;
        public static final int result_distance = 0x7f102476;
        public static final int result_fuel_consumption = 0x7f102477;
        public static final int result_hard_braking = 0x7f102478;
        public static final int result_inertial_driving = 0x7f102479;
        public static final int result_rapid_accel = 0x7f10247a;
        public static final int result_rapid_cornering = 0x7f10247b;
        public static final int result_travel_time = 0x7f10247c;
        public static final int save_result = 0x7f10247d;
        public static final int search_charging_station = 0x7f10247e;
        public static final int service_request_alert_msg = 0x7f10247f;
        public static final int stats_average = 0x7f102480;
        public static final int stats_monthly = 0x7f102481;
        public static final int stats_today = 0x7f102482;
        public static final int stats_weekly = 0x7f102483;
        public static final int today_close = 0x7f102484;
        public static final int tpms_alert_msg = 0x7f102485;
        public static final int unit_fuel_efficiency = 0x7f102486;
        public static final int unit_pressure = 0x7f102487;
        public static final int unit_setting_message = 0x7f102488;
        public static final int vr_app_link = 0x7f102489;
        public static final int personal_label = 0x7f10241c;
        public static final int low_gas_notice = 0x7f101e00;
        public static final int low_gas_caltex_stations = 0x7f101e01;
        public static final int low_gas_all_stations = 0x7f101e02;
        public static final int bluetooth_off_msg = 0x7f101e03;
        public static final int background_collection_title = 0x7f102200;
        public static final int background_collection_desc = 0x7f102201;
        public static final int background_collectionItem_msg = 0x7f102202;
        public static final int background_collection_pretext_title = 0x7f102203;
        public static final int background_collection_pretext_msg = 0x7f102204;
        public static final int background_collection_privacy_title = 0x7f102205;
        public static final int background_collection_privacy_msg = 0x7f102206;
        public static final int background_collection_rights_title = 0x7f102207;
        public static final int background_collection_rights_msg = 0x7f102208;
        public static final int add_vin_message = 0x7f102209;
        public static final int autolink_private_policy = 0x7f10220a;
        public static final int check_id_password = 0x7f10220b;
        public static final int check_latest_version = 0x7f10220c;
        public static final int check_policy_msg = 0x7f10220d;
        public static final int chk_vaild_vin = 0x7f10220e;
        public static final int common_cancel = 0x7f10220f;
        public static final int common_update = 0x7f102210;
        public static final int config_User_Info_title = 0x7f102211;
        public static final int config_enter_17_vin = 0x7f102212;
        public static final int config_enter_vin = 0x7f102213;
        public static final int config_fail_modify = 0x7f102214;
        public static final int config_succ_modify = 0x7f102215;
        public static final int config_vin_fail = 0x7f102216;
        public static final int db_update_count = 0x7f102217;
        public static final int file_download = 0x7f102218;
        public static final int hyundai_private_policy = 0x7f102219;
        public static final int link_to_myhyundai_check = 0x7f10221a;
        public static final int login = 0x7f10221b;
        public static final int module_module_found = 0x7f10221c;
        public static final int more_find_obd = 0x7f10221d;
        public static final int one_find_obd = 0x7f10221e;
        public static final int msg_check_vehicle_information = 0x7f10221f;
        public static final int policy_check_1 = 0x7f102220;
        public static final int policy_check_2 = 0x7f102221;
        public static final int privacy_policy = 0x7f102222;
        public static final int private_policy = 0x7f102223;
        public static final int retry = 0x7f102224;
        public static final int search = 0x7f102225;
        public static final int state_postcode = 0x7f102226;
        public static final int system_db_download = 0x7f102227;
        public static final int terms_and_conditions = 0x7f102228;
        public static final int terms_and_conditions_title = 0x7f102229;
        public static final int terms_msg_1 = 0x7f10222a;
        public static final int terms_msg_2 = 0x7f10222b;
        public static final int title = 0x7f10222c;
        public static final int vin_server_fail = 0x7f10222d;
        public static final int fuelinfo_address = 0x7f10222e;
        public static final int common_add = 0x7f10222f;
        public static final int menu_module_setup = 0x7f102230;
        public static final int check_turn_on = 0x7f102231;
        public static final int check_start = 0x7f102232;
        public static final int mainte_check = 0x7f102800;
        public static final int book_a_service = 0x7f102801;
        public static final int atm1 = 0x7f102802;
        public static final int atm3 = 0x7f102803;
        public static final int atm7 = 0x7f102804;
        public static final int abs2 = 0x7f102805;
        public static final int common_start = 0x7f102806;
        public static final int Solution = 0x7f102807;
        public static final int module_check_bluetooth = 0x7f102808;
        public static final int module_check_communication = 0x7f102809;
        public static final int module_check_recovery = 0x7f10280a;
        public static final int module_check_success = 0x7f10280b;
        public static final int module_check_fail = 0x7f10280c;
        public static final int module_check_software_is_being_updated = 0x7f10280d;
        public static final int module_check_lastest_version = 0x7f10280e;
        public static final int module_check_updated = 0x7f10280f;
        public static final int version_update = 0x7f102810;
        public static final int module_check_fail_title = 0x7f102811;
        public static final int module_msg_5 = 0x7f102812;
        public static final int module_msg_6 = 0x7f102813;
        public static final int bluetooth_fail_title = 0x7f102814;
        public static final int mainte_main = 0x7f102815;
        public static final int mainte_warranty = 0x7f102816;
        public static final int network_error = 0x7f102817;
        public static final int service_interval = 0x7f102818;
        public static final int service_overdue = 0x7f102819;
        public static final int service_history = 0x7f10281a;
        public static final int mainte_no_replaced = 0x7f10281b;
        public static final int maintenance_odo = 0x7f10281c;
        public static final int maite_engine_oil = 0x7f10281e;
        public static final int maite_air_filter = 0x7f10281f;
        public static final int mainte_fuel_filter = 0x7f102820;
        public static final int maite_engine_cool = 0x7f102821;
        public static final int maite_spark_plug = 0x7f102822;
        public static final int maite_drive_belt = 0x7f102823;
        public static final int mainte_fuel_tank = 0x7f102824;
        public static final int mainte_climate_control = 0x7f102825;
        public static final int maite_aircon_filter = 0x7f102826;
        public static final int maite_break_oil = 0x7f102827;
        public static final int mainte_month = 0x7f102828;
        public static final int mainte_left = 0x7f102829;
        public static final int mainte_passed = 0x7f10282a;
        public static final int mainte_mon_left = 0x7f10282b;
        public static final int mainte_mon_passed = 0x7f10282c;
        public static final int mainte_day_left = 0x7f10282d;
        public static final int mainte_day_passed = 0x7f10282e;
        public static final int mainte_no_limit = 0x7f10282f;
        public static final int mainte_exchanged = 0x7f102830;
        public static final int mainte_detail_link = 0x7f102831;
        public static final int mainten_warranty = 0x7f102832;
        public static final int warranty_period = 0x7f102833;
        public static final int warranty_detail_link = 0x7f102834;
        public static final int sfm_link_text = 0x7f102835;
        public static final int care_title = 0x7f102836;
        public static final int rsa = 0x7f102c00;
        public static final int menu_rebmit_request = 0x7f102c01;
        public static final int accident_assist = 0x7f102c02;
        public static final int add = 0x7f102c03;
        public static final int add_photo = 0x7f102c04;
        public static final int add_photo_desc = 0x7f102c05;
        public static final int address_requires = 0x7f102c06;
        public static final int common_date = 0x7f102c07;
        public static final int customer_care = 0x7f102c08;
        public static final int date_requires = 0x7f102c09;
        public static final int delete_pin = 0x7f102c0a;
        public static final int driver_license_number = 0x7f102c0b;
        public static final int drop_pin = 0x7f102c0c;
        public static final int emergency_alert_service = 0x7f102c0d;
        public static final int emergency_assist = 0x7f102c0e;
        public static final int information_save = 0x7f102c0f;
        public static final int information_update = 0x7f102c10;
        public static final int license_number_requires = 0x7f102c11;
        public static final int no_address = 0x7f102c12;
        public static final int other_drivers_and_vehicles = 0x7f102c13;
        public static final int other_people_involved = 0x7f102c14;
        public static final int plate_number_requires = 0x7f102c15;
        public static final int premium_msg_1 = 0x7f102c16;
        public static final int question_delete = 0x7f102c17;
        public static final int question_save = 0x7f102c18;
        public static final int rsa_camera = 0x7f102c19;
        public static final int rsa_desc1 = 0x7f102c1a;
        public static final int rsa_gallery = 0x7f102c1b;
        public static final int rsa_msg_sg_1 = 0x7f102c1c;
        public static final int rsa_msg_sg_2 = 0x7f102c1d;
        public static final int rsa_msg_sg_3 = 0x7f102c1e;
        public static final int rsa_sub_title = 0x7f102c1f;
        public static final int selectcontact = 0x7f102c20;
        public static final int type = 0x7f102c21;
        public static final int view_address = 0x7f102c22;
        public static final int view_photo = 0x7f102c23;
        public static final int what_happen_requires = 0x7f102c24;
        public static final int what_happened = 0x7f102c25;
        public static final int you_can_only_share_one_report_at_a_time = 0x7f102c26;
        public static final int h2h_title = 0x7f102e00;
        public static final int reservation_title = 0x7f102e01;
        public static final int h2h_select_msg_2 = 0x7f102e02;
        public static final int h2h_select_msg_3 = 0x7f102e03;
        public static final int drive_community = 0x7f102609;
        public static final int drive_driving = 0x7f10260a;
        public static final int drive_idling = 0x7f10260b;
        public static final int drive_user = 0x7f10260c;
        public static final int type_business = 0x7f10260d;
        public static final int type_private = 0x7f10260e;
        public static final int dash_fuel_effi_1 = 0x7f10260f;
        public static final int day = 0x7f102610;
        public static final int delete_msg = 0x7f102611;
        public static final int drive_end_add = 0x7f102612;
        public static final int drive_energy = 0x7f102613;
        public static final int drive_energy_efficiency = 0x7f102614;
        public static final int drive_fuel = 0x7f102615;
        public static final int drive_history = 0x7f102616;
        public static final int drive_no_history = 0x7f102617;
        public static final int drive_rapid_accels = 0x7f102618;
        public static final int drive_start_add = 0x7f102619;
        public static final int drive_tire_replenish = 0x7f10261a;
        public static final int driving = 0x7f10261b;
        public static final int driving_info_good_desc_3 = 0x7f10261c;
        public static final int restart_engine = 0x7f10261d;
        public static final int safety_score_dashboard_msg = 0x7f10261e;
        public static final int safety_score_set_goal_desc = 0x7f10261f;
        public static final int top_str = 0x7f102620;
        public static final int tpms_tire_pressure_fl = 0x7f102621;
        public static final int tpms_tire_pressure_fr = 0x7f102622;
        public static final int tpms_tire_pressure_rl = 0x7f102623;
        public static final int tpms_tire_pressure_rr = 0x7f102624;
        public static final int type_all = 0x7f102625;
        public static final int statistics_daily = 0x7f102627;
        public static final int statistics_eco_driving = 0x7f102628;
        public static final int statistics_info_rank_msg = 0x7f102629;
        public static final int statistics_monthly = 0x7f10262a;
        public static final int statistics_speed = 0x7f10262b;
        public static final int statistics_top = 0x7f10262c;
        public static final int statistics_weekly = 0x7f10262d;
        public static final int set_eco_score = 0x7f10262e;
        public static final int set_goal_saved = 0x7f10262f;
        public static final int tpms_last_update_time = 0x7f102630;
        public static final int push_select_all = 0x7f103000;
        public static final int drive_title = 0x7f101e04;
        public static final int message_box = 0x7f103001;
        public static final int push_no_msg = 0x7f103002;
        public static final int push_no_msg1 = 0x7f103003;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme=0x7f110006;
        public static final int CheckBoxGrey=0x7f1100c7;
        public static final int CommonButton=0x7f1100c8;
        public static final int CommonSubTitle=0x7f1100c9;
        public static final int DialogTheme=0x7f1100cb;
        public static final int FullScreenTheme=0x7f1100cc;
        public static final int GDMSDialog=0x7f1100cd;
        public static final int POIButton=0x7f1100ce;
        public static final int Theme_Transparent=0x7f110172;
        public static final int Theme_UserDialog=0x7f110173;
        public static final int TimerTime=0x7f110189;
        public static final int TimerTitle=0x7f11018a;
        public static final int TranslucentDecorTheme=0x7f11018b;
        public static final int Transparent=0x7f11018c;
        public static final int autolink_edit_text=0x7f110207;
        public static final int autolink_edit_text2=0x7f110208;
        public static final int avn_progress_style=0x7f110209;
        public static final int drive_info_header=0x7f11020a;
        public static final int drive_info_title=0x7f11020b;
        public static final int drive_info_value=0x7f11020c;
        public static final int drive_log_header=0x7f11020d;
        public static final int drive_log_text=0x7f11020e;
        public static final int drive_log_text_layout=0x7f11020f;
        public static final int program_version_title=0x7f110210;
        public static final int progress_style=0x7f110211;
        public static final int qibla_mainframe_textview=0x7f110212;
        public static final int rank_ratingbar=0x7f110213;
        public static final int statistic_speed_content=0x7f110214;
        public static final int statistic_speed_title=0x7f110215;
        public static final int survey_ratingbar=0x7f110216;
        public static final int user_info_edit_text=0x7f110217;
        public static final int user_info_edit_text_au=0x7f110218;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ArcProgress={	0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
		0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
		0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
		0x7f010036 };
        public static final int ArcProgress_arc_angle=0;
        public static final int ArcProgress_arc_bottom_text=1;
        public static final int ArcProgress_arc_bottom_text_size=2;
        public static final int ArcProgress_arc_finished_color=3;
        public static final int ArcProgress_arc_max=4;
        public static final int ArcProgress_arc_progress=5;
        public static final int ArcProgress_arc_stroke_width=6;
        public static final int ArcProgress_arc_suffix_text=7;
        public static final int ArcProgress_arc_suffix_text_padding=8;
        public static final int ArcProgress_arc_suffix_text_size=9;
        public static final int ArcProgress_arc_text_color=10;
        public static final int ArcProgress_arc_text_size=11;
        public static final int ArcProgress_arc_unfinished_color=12;
        public static final int[] AwesomeSpeedometer={	0x7f010040, 0x7f01007a, 0x7f010161, 0x7f010162,
		0x7f0101dd, 0x7f0101e4, 0x7f010226, 0x7f010227,
		0x7f010228, 0x7f01022a, 0x7f010277, 0x7f01027e,
		0x7f0102a0, 0x7f0102aa, 0x7f0102bf };
        public static final int AwesomeSpeedometer_backgroundCircleColor=0;
        public static final int AwesomeSpeedometer_centerCircleColor=1;
        public static final int AwesomeSpeedometer_indicatorColor=2;
        public static final int AwesomeSpeedometer_indicatorWidth=3;
        public static final int AwesomeSpeedometer_markColor=4;
        public static final int AwesomeSpeedometer_maxSpeed=5;
        public static final int AwesomeSpeedometer_speedTextColor=6;
        public static final int AwesomeSpeedometer_speedTextSize=7;
        public static final int AwesomeSpeedometer_speedometerColor=8;
        public static final int AwesomeSpeedometer_speedometerWidth=9;
        public static final int AwesomeSpeedometer_textColor=10;
        public static final int AwesomeSpeedometer_textSize=11;
        public static final int AwesomeSpeedometer_trianglesColor=12;
        public static final int AwesomeSpeedometer_unit=13;
        public static final int AwesomeSpeedometer_withTremble=14;
        public static final int[] BaseTextView={	0x7f01014d, 0x7f010221, 0x7f010260 };
        public static final int BaseTextView_hint=0;
        public static final int BaseTextView_size=1;
        public static final int BaseTextView_text=2;
        public static final int[] DeluxeSpeedView={	0x7f010040, 0x7f01007a, 0x7f01014c, 0x7f010161,
		0x7f0101da, 0x7f0101dd, 0x7f0101e4, 0x7f0101e6,
		0x7f010225, 0x7f010226, 0x7f010227, 0x7f01022a,
		0x7f010277, 0x7f01027e, 0x7f0102aa, 0x7f0102be,
		0x7f0102bf };
        public static final int DeluxeSpeedView_backgroundCircleColor=0;
        public static final int DeluxeSpeedView_centerCircleColor=1;
        public static final int DeluxeSpeedView_highSpeedColor=2;
        public static final int DeluxeSpeedView_indicatorColor=3;
        public static final int DeluxeSpeedView_lowSpeedColor=4;
        public static final int DeluxeSpeedView_markColor=5;
        public static final int DeluxeSpeedView_maxSpeed=6;
        public static final int DeluxeSpeedView_mediumSpeedColor=7;
        public static final int DeluxeSpeedView_speedBackgroundColor=8;
        public static final int DeluxeSpeedView_speedTextColor=9;
        public static final int DeluxeSpeedView_speedTextSize=10;
        public static final int DeluxeSpeedView_speedometerWidth=11;
        public static final int DeluxeSpeedView_textColor=12;
        public static final int DeluxeSpeedView_textSize=13;
        public static final int DeluxeSpeedView_unit=14;
        public static final int DeluxeSpeedView_withEffects=15;
        public static final int DeluxeSpeedView_withTremble=16;
        public static final int[] PointerSpeedometer={	0x7f010040, 0x7f01007a, 0x7f010161, 0x7f0101dd,
		0x7f0101e4, 0x7f0101fd, 0x7f010226, 0x7f010227,
		0x7f010228, 0x7f01022a, 0x7f010277, 0x7f01027e,
		0x7f0102aa, 0x7f0102bf };
        public static final int PointerSpeedometer_backgroundCircleColor=0;
        public static final int PointerSpeedometer_centerCircleColor=1;
        public static final int PointerSpeedometer_indicatorColor=2;
        public static final int PointerSpeedometer_markColor=3;
        public static final int PointerSpeedometer_maxSpeed=4;
        public static final int PointerSpeedometer_pointerColor=5;
        public static final int PointerSpeedometer_speedTextColor=6;
        public static final int PointerSpeedometer_speedTextSize=7;
        public static final int PointerSpeedometer_speedometerColor=8;
        public static final int PointerSpeedometer_speedometerWidth=9;
        public static final int PointerSpeedometer_textColor=10;
        public static final int PointerSpeedometer_textSize=11;
        public static final int PointerSpeedometer_unit=12;
        public static final int PointerSpeedometer_withTremble=13;
        public static final int[] RaySpeedometer={	0x7f010040, 0x7f010101, 0x7f01014c, 0x7f0101da,
		0x7f0101dd, 0x7f0101de, 0x7f0101e4, 0x7f0101e6,
		0x7f01020b, 0x7f010225, 0x7f010226, 0x7f010227,
		0x7f01022a, 0x7f010277, 0x7f01027e, 0x7f0102aa,
		0x7f0102be, 0x7f0102bf };
        public static final int RaySpeedometer_backgroundCircleColor=0;
        public static final int RaySpeedometer_degreeBetweenMark=1;
        public static final int RaySpeedometer_highSpeedColor=2;
        public static final int RaySpeedometer_lowSpeedColor=3;
        public static final int RaySpeedometer_markColor=4;
        public static final int RaySpeedometer_markWidth=5;
        public static final int RaySpeedometer_maxSpeed=6;
        public static final int RaySpeedometer_mediumSpeedColor=7;
        public static final int RaySpeedometer_rayColor=8;
        public static final int RaySpeedometer_speedBackgroundColor=9;
        public static final int RaySpeedometer_speedTextColor=10;
        public static final int RaySpeedometer_speedTextSize=11;
        public static final int RaySpeedometer_speedometerWidth=12;
        public static final int RaySpeedometer_textColor=13;
        public static final int RaySpeedometer_textSize=14;
        public static final int RaySpeedometer_unit=15;
        public static final int RaySpeedometer_withEffects=16;
        public static final int RaySpeedometer_withTremble=17;
        public static final int[] SpeedView={	0x7f010040, 0x7f01007a, 0x7f01014c, 0x7f010161,
		0x7f0101da, 0x7f0101dd, 0x7f0101e4, 0x7f0101e6,
		0x7f010226, 0x7f010227, 0x7f01022a, 0x7f010277,
		0x7f01027e, 0x7f0102aa, 0x7f0102bf };
        public static final int SpeedView_backgroundCircleColor=0;
        public static final int SpeedView_centerCircleColor=1;
        public static final int SpeedView_highSpeedColor=2;
        public static final int SpeedView_indicatorColor=3;
        public static final int SpeedView_lowSpeedColor=4;
        public static final int SpeedView_markColor=5;
        public static final int SpeedView_maxSpeed=6;
        public static final int SpeedView_mediumSpeedColor=7;
        public static final int SpeedView_speedTextColor=8;
        public static final int SpeedView_speedTextSize=9;
        public static final int SpeedView_speedometerWidth=10;
        public static final int SpeedView_textColor=11;
        public static final int SpeedView_textSize=12;
        public static final int SpeedView_unit=13;
        public static final int SpeedView_withTremble=14;
        public static final int[] Speedometer={	0x7f010040, 0x7f01007a, 0x7f01011b, 0x7f01014c,
		0x7f010161, 0x7f0101da, 0x7f0101db, 0x7f0101dd,
		0x7f0101e4, 0x7f0101e6, 0x7f0101e7, 0x7f0101e9,
		0x7f010226, 0x7f010227, 0x7f010228, 0x7f010229,
		0x7f01022a, 0x7f010231, 0x7f010277, 0x7f01027e,
		0x7f01029e, 0x7f01029f, 0x7f0102aa, 0x7f0102ab,
		0x7f0102bf };
        public static final int Speedometer_backgroundCircleColor=0;
        public static final int Speedometer_centerCircleColor=1;
        public static final int Speedometer_endDegree=2;
        public static final int Speedometer_highSpeedColor=3;
        public static final int Speedometer_indicatorColor=4;
        public static final int Speedometer_lowSpeedColor=5;
        public static final int Speedometer_lowSpeedPercent=6;
        public static final int Speedometer_markColor=7;
        public static final int Speedometer_maxSpeed=8;
        public static final int Speedometer_mediumSpeedColor=9;
        public static final int Speedometer_mediumSpeedPercent=10;
        public static final int Speedometer_minSpeed=11;
        public static final int Speedometer_speedTextColor=12;
        public static final int Speedometer_speedTextSize=13;
        public static final int Speedometer_speedometerColor=14;
        public static final int Speedometer_speedometerTextRightToLeft=15;
        public static final int Speedometer_speedometerWidth=16;
        public static final int Speedometer_startDegree=17;
        public static final int Speedometer_textColor=18;
        public static final int Speedometer_textSize=19;
        public static final int Speedometer_trembleDegree=20;
        public static final int Speedometer_trembleDuration=21;
        public static final int Speedometer_unit=22;
        public static final int Speedometer_unitTextSize=23;
        public static final int Speedometer_withTremble=24;
        public static final int[] WeekCalendar={	0x7f0102b0, 0x7f0102b1, 0x7f0102b2, 0x7f0102b3 };
        public static final int WeekCalendar_wc_calendarHeight=0;
        public static final int WeekCalendar_wc_headerBgColor=1;
        public static final int WeekCalendar_wc_headerHeight=2;
        public static final int WeekCalendar_wc_show_week=3;
    }

    public static final class xml {
        private xml() {
        }

        public static final int automotive_app_desc=0x7f130000;
        public static final int network_security_config=0x7f130001;
        public static final int provider_paths=0x7f130002;
        public static final int remote_default_configs=0x7f130003;
        public static final int file_paths = 0x7f131e00;
    }
}
