package com.welvara.autolink;

public final class R {
    public static final class id {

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
    }
}
