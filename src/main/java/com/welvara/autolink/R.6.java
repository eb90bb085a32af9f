package com.welvara.autolink;

public final class R {
    public static final class string {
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
        private string() {}
    }

    public static final class style {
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
        private style() {}
    }

    public static final class styleable {
        public static final int[] ArcProgress={	0x7f04002a, 0x7f04002b, 0x7f04002c, 0x7f04002d,
		0x7f04002e, 0x7f04002f, 0x7f040030, 0x7f040031,
		0x7f040032, 0x7f040033, 0x7f040034, 0x7f040035,
		0x7f040036 };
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
        public static final int[] AwesomeSpeedometer={	0x7f040040, 0x7f04007a, 0x7f040161, 0x7f040162,
		0x7f0401dd, 0x7f0401e4, 0x7f040226, 0x7f040227,
		0x7f040228, 0x7f04022a, 0x7f040277, 0x7f04027e,
		0x7f0402a0, 0x7f0402aa, 0x7f0402bf };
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
        public static final int[] BaseTextView={	0x7f04014d, 0x7f040221, 0x7f040260 };
        public static final int BaseTextView_hint=0;
        public static final int BaseTextView_size=1;
        public static final int BaseTextView_text=2;
        public static final int[] DeluxeSpeedView={	0x7f040040, 0x7f04007a, 0x7f04014c, 0x7f040161,
		0x7f0401da, 0x7f0401dd, 0x7f0401e4, 0x7f0401e6,
		0x7f040225, 0x7f040226, 0x7f040227, 0x7f04022a,
		0x7f040277, 0x7f04027e, 0x7f0402aa, 0x7f0402be,
		0x7f0402bf };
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
        public static final int[] PointerSpeedometer={	0x7f040040, 0x7f04007a, 0x7f040161, 0x7f0401dd,
		0x7f0401e4, 0x7f0401fd, 0x7f040226, 0x7f040227,
		0x7f040228, 0x7f04022a, 0x7f040277, 0x7f04027e,
		0x7f0402aa, 0x7f0402bf };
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
        public static final int[] RaySpeedometer={	0x7f040040, 0x7f040101, 0x7f04014c, 0x7f0401da,
		0x7f0401dd, 0x7f0401de, 0x7f0401e4, 0x7f0401e6,
		0x7f04020b, 0x7f040225, 0x7f040226, 0x7f040227,
		0x7f04022a, 0x7f040277, 0x7f04027e, 0x7f0402aa,
		0x7f0402be, 0x7f0402bf };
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
        public static final int[] SpeedView={	0x7f040040, 0x7f04007a, 0x7f04014c, 0x7f040161,
		0x7f0401da, 0x7f0401dd, 0x7f0401e4, 0x7f0401e6,
		0x7f040226, 0x7f040227, 0x7f04022a, 0x7f040277,
		0x7f04027e, 0x7f0402aa, 0x7f0402bf };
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
        public static final int[] Speedometer={	0x7f040040, 0x7f04007a, 0x7f04011b, 0x7f04014c,
		0x7f040161, 0x7f0401da, 0x7f0401db, 0x7f0401dd,
		0x7f0401e4, 0x7f0401e6, 0x7f0401e7, 0x7f0401e9,
		0x7f040226, 0x7f040227, 0x7f040228, 0x7f040229,
		0x7f04022a, 0x7f040231, 0x7f040277, 0x7f04027e,
		0x7f04029e, 0x7f04029f, 0x7f0402aa, 0x7f0402ab,
		0x7f0402bf };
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
        public static final int[] WeekCalendar={	0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3 };
        public static final int WeekCalendar_wc_calendarHeight=0;
        public static final int WeekCalendar_wc_headerBgColor=1;
        public static final int WeekCalendar_wc_headerHeight=2;
        public static final int WeekCalendar_wc_show_week=3;
        private styleable() {}
    }

    public static final class xml {
        public static final int automotive_app_desc=0x7f130000;
        public static final int network_security_config=0x7f130001;
        public static final int provider_paths=0x7f130002;
        public static final int remote_default_configs=0x7f130003;
        private xml() {}
    }

}
