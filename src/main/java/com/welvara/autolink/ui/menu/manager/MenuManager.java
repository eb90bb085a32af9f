/*
 * Builds the side-menu tree for the current market and turns a tapped menu item into navigation.
 * getMenuList first stores an RbPreference in the static pref field and then picks a market
 * builder: India, Singapore, Panama or, for target countries that match none of these, Singapore
 * again; non-target countries get the default list. Each builder joins group items whose children
 * come from the shared sub-menu helpers, and several helpers test the locale again to vary their
 * entries. onClickItem takes the integer id stored in an item and either starts an activity, opens
 * a web view, launches another installed app, or does nothing. Ids 0 to 4 and 24 to 28 are handled
 * as numeric ranges, so their order in the constants matters.
 */
package com.welvara.autolink.ui.menu.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewPromotionActivity;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.book.activity.BookAServiceActivity;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.charging.model.RequestStatus;
import com.welvara.autolink.ui.config.NotiSettingActivity;
import com.welvara.autolink.ui.config.ProgramUpdateActivity;
import com.welvara.autolink.ui.config.UnitConvertActivity;
import com.welvara.autolink.ui.config.activity.UserTypeSettingActivity;
import com.welvara.autolink.ui.dealer.activity.DealerNetworkMapActivity;
import com.welvara.autolink.ui.diagnosis.DiagnosisActivity;
import com.welvara.autolink.ui.differentiatedmenu.ReservationActivity;
import com.welvara.autolink.ui.driveinfo.event.DrivingInformationPageEvent;
import com.welvara.autolink.ui.login.network.LoginNetwork;
import com.welvara.autolink.ui.maintenance.MaintenanceActivity;
import com.welvara.autolink.ui.menu.MainMenuActivity;
import com.welvara.autolink.ui.menu.model.MenuItemModel;
import com.welvara.autolink.ui.menu.type.MenuType;
import com.welvara.autolink.ui.modulecheck.activity.ModuleCheckActivity;
import com.welvara.autolink.ui.parking.activity.ParkingManagementActivity;
import com.welvara.autolink.ui.place.activity.FavoriteDealerActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.pushmsg.PushMsgListActivity;
import com.welvara.autolink.ui.rsa.activity.AccidentAssistActivity;
import com.welvara.autolink.ui.rsa.au.activity.RsaAuActivity;
import com.welvara.autolink.ui.rsa.emergency.activity.EmergencyAssistActivity;
import com.welvara.autolink.ui.setting.SettingFirstActivity;
import com.welvara.autolink.ui.setting.UserInfoActivity;
import com.welvara.autolink.ui.setting.activity.UserInformationActivity;
import com.welvara.autolink.ui.stats.activity.EcoDrivingStatisticActivity;
import com.welvara.autolink.ui.stats.activity.SpeedStatisticActivity;
import com.welvara.autolink.ui.warrenty.WarrentyActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.FilePathInfo;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PackageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.volley.app.App_Volley;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MenuManager {
    /**
     * Fixed public page addresses; the registration address ends in "VIN=", so a caller must
     * append the vehicle's VIN to form a usable link.
     */
    public static final String MY_HYUNDAI_PASSWORD_RECOVERY = "https://owner.example/PasswordRecovery.aspx?mode=app";
    public static final String MY_HYUNDAI_PA_RSA = "https://www.brand.example/pa/es/TallerPa/Taller";
    public static final String MY_HYUNDAI_REGISTRATION = "https://owner.example/Registration.aspx?mode=app&VIN=";
    /**
     * Base promotion page: onClickItem adds an encrypted query to it for logged-in users and falls
     * back to it bare when no user is logged in or building the query fails.
     */
    public static final String MENU_TYPE_DRIVING_PROMOTION_URL = "https://promo.example/Promotion/PromotionList.aspx";

    /**
     * The menu ids are plain ints compared in onClickItem; ids 0 to 4 must stay below
     * MENU_TYPE_DRIVING_PARKING_MANAGEMENT (5) because all of them share the driving-information
     * branch.
     */
    private static final int MENU_TYPE_DASHBOARD = 0;

    public static final int MENU_TYPE_DRIVING_INFORMATION = 1;
    private static final int MENU_TYPE_DRIVING_TIRE_PRESSURE = 2;
    private static final int MENU_TYPE_DRIVING_BATTERY = 3;
    public static final int MENU_TYPE_DRIVING_VEHICLE_HISTORY = 4;
    private static final int MENU_TYPE_DRIVING_PARKING_MANAGEMENT = 5;
    private static final int MENU_TYPE_DRIVING_STATISTICS_ECO_DRIVING = 6;
    private static final int MENU_TYPE_DRIVING_STATISTICS_SPEED = 7;
    private static final int MENU_TYPE_RESERVATION = 8;
    private static final int MENU_TYPE_VEHICLE_HEALTH_CHECK = 9;
    private static final int MENU_TYPE_VEHICLE_HEALTH_REPORT = 10;
    private static final int MENU_TYPE_MAINTENANCE = 11;
    private static final int MENU_TYPE_WARRANTY = 12;
    private static final int MENU_TYPE_SHOWROOM = 13;
    private static final int MENU_TYPE_EXPERIENCE = 14;
    private static final int MENU_TYPE_INNOVATION = 15;
    private static final int MENU_TYPE_MODULE_VEHICLE_SETTING = 16;
    private static final int MENU_TYPE_USER_INFORMATION = 17;
    private static final int MENU_TYPE_FAVORITE_DEALER = 18;

    private static final int MENU_TYPE_NOTIFICATION_SETTING = 19;
    private static final int MENU_TYPE_PROGRAM_UPDATE = 20;
    private static final int MENU_TYPE_UNIT_SETTING = 21;
    private static final int MENU_TYPE_USER_GUIDE = 22;
    private static final int MENU_TYPE_BOOK_A_SERVICE = 23;
    /**
     * Ids 24 through 28 form a contiguous block that onClickItem opens in a web view using the
     * item's own link URL, so a new id placed inside that range would behave the same way.
     */
    private static final int MENU_TYPE_BOOK_A_TEST_DRIVE = 24;
    private static final int MENU_TYPE_DRIVEAWAY_CALCULATOR = 25;
    private static final int MENU_TYPE_LOCATE_A_CAR = 26;
    private static final int MENU_TYPE_TALK_TO_AN_EXPERT = 27;
    private static final int MENU_TYPE_FREQUENTLY_ASKED_QUESTIONS = 28;
    private static final int MENU_TYPE_MODULE_CHECK = 29;
    private static final int MENU_TYPE_HOME = 30;
    private static final int MENU_TYPE_CUSTOMER_CARE = 31;
    private static final int MENU_TYPE_ACCIDENT_ASSIST = 32;
    private static final int MENU_TYPE_NEW_CAR = 33;
    private static final int MENU_TYPE_DEMO = 34;
    private static final int MENU_EMERGENCY = 35;
    private static final int MENU_SELECT_USER = 36;
    private static final int MENU_TYPE_DRIVING_PROMOTION = 37;
    /**
     * No branch in onClickItem matches this id, so an item carrying it falls through and nothing
     * is opened.
     */
    private static final int MENU_TYPE_SMARTKEYBAND = 38;

    public static final String MY_HYUNDAI_HOME = "https://www.brand.example/sg/#/main";
    /**
     * Same address as MY_HYUNDAI_HOME; this one is the link given to the Singapore top-level home
     * item.
     */
    public static final String MY_HYUNDAI_SG_HOME = "https://www.brand.example/sg/#/main";
    public static final String MY_HYUNDAI_IN_HOME = "https://www.brand.example/in/en";
    public static final String MY_HYUNDAI_IN_HOME_TITLE = "Brand India";
    public static final String MY_HYUNDAI_PA_HOME = "https://www.brand.example/pa/es";
    public static final String MY_HYUNDAI_PA_HOME_TITLE = "Brand Panama";

    /**
     * Ids continue from 39 after the URL constants; each must stay distinct from the values above
     * because onClickItem only compares numbers.
     */
    private static final int MENU_DELIVERY_CHARGING_SERVICE = 39;
    private static final int MENU_TYPE_SALES = 40;
    private static final int MENU_TYPE_BOOK_A_SERVICE_APP = 41;
    private static final int MENU_TYPE_HYUNDAI_IBLUE = 42;

    /**
     * Shared across calls: getMenuList replaces it on every call, and getCustomerCareSub reads it,
     * so the customer-care list relies on getMenuList having run first.
     */
    private static RbPreference pref = null;
    /**
     * Entry point for the menu UI: returns a freshly built list on each call, so a market or
     * preference change shows up on the next call rather than in an existing list.
     */
    public static List<MenuItemModel> getMenuList(Context context) {
        pref = new RbPreference(context);
        // Locale checks only apply inside target countries; outside them the default list is used
        // whatever LocaleUtil reports.
        if(AppLocationManager.getInstance().isTargetCountry())
        {
            if (LocaleUtil.isIndia()) {
                return getIndiaMenuList(context);
            } else if (LocaleUtil.isSingapore()) {
                return getSingaporeMenuList(context);
            } else if (LocaleUtil.isPanama()) {
                return getPanamaMenuList(context);
            } else {
                return getSingaporeMenuList(context);
            }
        }
        else{
            return getDefaultMenuList(context);
        }
    }

    /**
     * Five groups with localized titles: driving info, statistics, a single reservation item,
     * vehicle management and configuration; the last is tagged MENU_TYPE_CONFIG.
     */
    private static List<MenuItemModel> getDefaultMenuList(final Context context){
        final List<MenuItemModel> list = new ArrayList<MenuItemModel>();

        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_driving_info"), getDrivingInformationMenu(context)));
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_statistics"), getStatisticsMenu(context)));
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_reservation"), MENU_TYPE_RESERVATION, false));
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_vehicle_management"), getVehicleManagementMenu(context)));
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_configuration"), getConfigurationMenu(context), MenuType.MENU_TYPE_CONFIG));

        return list;
    }

    /**
     * Titles here are fixed English strings except the configuration group; the "Statistics" group
     * is filled by getMyHyundaiMenu, whose India branch gives the vehicle report and the speed
     * statistic.
     */
    private static List<MenuItemModel> getIndiaMenuList(final Context context) {
        final List<MenuItemModel> list = new ArrayList<MenuItemModel>();

        list.add(new MenuItemModel("Vehicle Management", getDrivingInformationMenu(context)));
        list.add(new MenuItemModel("Customer care", getCustomerCareSub(context)));
        list.add(new MenuItemModel("Statistics", getMyHyundaiMenu(context), MenuType.MENU_TYPE_NORMAL));

        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_configuration"), getConfigurationMenu(context), MenuType.MENU_TYPE_CONFIG));
        return list;
    }

    /**
     * Unlike the other markets, the fourth entry is a direct item with id MENU_TYPE_HOME and the
     * Singapore home link, not a group.
     */
    private static List<MenuItemModel> getSingaporeMenuList(final Context context)
    {
        final List<MenuItemModel> list = new ArrayList<>();
        list.add(new MenuItemModel("Driving management", getDrivingInformationMenu(context)));
        list.add(new MenuItemModel("Vehicle management", getVehicleManagementMenu(context)));
        list.add(new MenuItemModel("Customer care", getCustomerCareSub(context)));
        list.add(new MenuItemModel("Brand home", MENU_TYPE_HOME, false, MY_HYUNDAI_SG_HOME));
        list.add(new MenuItemModel("Configuration", getConfigurationMenu(context), MenuType.MENU_TYPE_CONFIG));

        return list;
    }

    /**
     * Same group layout as Singapore but with localized titles and without the home item.
     */
    private static List<MenuItemModel> getPanamaMenuList(final Context context){
        final List<MenuItemModel> list = new ArrayList<>();

        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/driving_management"), getDrivingInformationMenu(context)));
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_vehicle_management"), getVehicleManagementMenu(context)));
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_customer_care"), getCustomerCareSub(context)));
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_configuration"), getConfigurationMenu(context), MenuType.MENU_TYPE_CONFIG));

        return list;
    }


    /**
     * Dispatches on item.getMenuId() through one if-else chain; the first matching branch wins, so
     * the early "< MENU_TYPE_DRIVING_PARKING_MANAGEMENT" test also catches any negative id.
     */
    public static void onClickItem(final Context context, final MenuItemModel item) {
        // Ids 0 to 4 all open MainMenuActivity; the id itself is passed on as the page to show,
        // e.g. tire pressure (2) becomes page 2.
        if (item.getMenuId() < MENU_TYPE_DRIVING_PARKING_MANAGEMENT) {
            sendDrivingInformation(context, MainMenuActivity.class, item.getMenuId());
        } else if (item.getMenuId() == MENU_TYPE_DRIVING_PARKING_MANAGEMENT) {
            sendActivity(context, ParkingManagementActivity.class);
        } else if (item.getMenuId() == MENU_TYPE_DRIVING_STATISTICS_ECO_DRIVING) {
            sendActivity(context, EcoDrivingStatisticActivity.class);
        } else if (item.getMenuId() == MENU_TYPE_DRIVING_STATISTICS_SPEED) {
            sendActivity(context, SpeedStatisticActivity.class);
        } else if (item.getMenuId() == MENU_TYPE_RESERVATION) {
            sendActivity(context, ReservationActivity.class);
        } else if (item.getMenuId() == MENU_TYPE_VEHICLE_HEALTH_CHECK) {
            sendActivity(context, DiagnosisActivity.class);

        } else if (item.getMenuId() == MENU_TYPE_MAINTENANCE) {
            sendActivity(context, MaintenanceActivity.class);

        } else if (item.getMenuId() == MENU_TYPE_WARRANTY) {
            sendActivity(context, WarrentyActivity.class);

        } else if (item.getMenuId() == MENU_TYPE_SHOWROOM ||
                item.getMenuId() == MENU_TYPE_EXPERIENCE ||
                item.getMenuId() == MENU_TYPE_INNOVATION) {
            // these menus have no action
        } else if (item.getMenuId() == MENU_TYPE_MODULE_VEHICLE_SETTING) {
            sendActivity(context, SettingFirstActivity.class);
        } else if (item.getMenuId() == MENU_TYPE_USER_INFORMATION) {
            // User information and favourite dealer screens differ by market: target countries get
            // the newer screens, other countries the older ones.
            if (AppLocationManager.getInstance().isTargetCountry()) {
                sendActivity(context, UserInformationActivity.class);
            } else {
                sendActivity(context, UserInfoActivity.class);
            }
        } else if (item.getMenuId() == MENU_TYPE_FAVORITE_DEALER) {
            if (AppLocationManager.getInstance().isTargetCountry()) {
                // The boolean passed to the dealer map is fixed to true on this path.
                DealerNetworkMapActivity.sendDealerNetworkActivity(context, true);
            } else {
                FavoriteDealerActivity.sendFavoriteDealerActivity(context);
            }
        } else if (item.getMenuId() == MENU_TYPE_NOTIFICATION_SETTING) {
            sendActivity(context, NotiSettingActivity.class);
        } else if (item.getMenuId() == MENU_TYPE_PROGRAM_UPDATE) {
            sendActivity(context, ProgramUpdateActivity.class);
        } else if (item.getMenuId() == MENU_TYPE_UNIT_SETTING) {
            sendActivity(context, UnitConvertActivity.class);
        } else if (item.getMenuId() == MENU_TYPE_USER_GUIDE) {
            // The guide is a local file path chosen by the user-guide locale code and shown in the
            // in-app web view titled with the item name.
            String user = FilePathInfo.getQuickGuidePath(context, LocaleUtil.getUserGuideCode());
            AutoLinkWebViewActivity.sendWebViewActivity(context, item.getName(), user);
        } else if (item.getMenuId() >= MENU_TYPE_BOOK_A_TEST_DRIVE && item.getMenuId() <= MENU_TYPE_FREQUENTLY_ASKED_QUESTIONS) {
            AutoLinkWebViewActivity.sendWebViewActivity(context, item.getName(), item.getLinkUrl());
        } else if (item.getMenuId() == MENU_TYPE_MODULE_CHECK) {
            ModuleCheckActivity.sendActivity(context);

        } else if (item.getMenuId() == MENU_TYPE_VEHICLE_HEALTH_REPORT) {
            // The health report opens through PushMsgListActivity's report entry point, not a
            // dedicated activity.
            PushMsgListActivity.sendReportActivity(context);
        } else if (item.getMenuId() == MENU_TYPE_HOME) {
            // The item's own link URL is not used here; the page comes from
            // LoginNetwork.getWebLoginUrl() and is opened with the WEB_VIEW_HOME type.
            AutoLinkWebViewActivity.sendWebViewActivity(context, item.getName(), LoginNetwork.getWebLoginUrl(), WebViewType.WEB_VIEW_HOME);
        } else if (item.getMenuId() == MENU_TYPE_ACCIDENT_ASSIST) {
            AccidentAssistActivity.sendActivity(context);
        } else if (item.getMenuId() == MENU_TYPE_NEW_CAR) {
            // New and pre-owned car items open fixed addresses with the WEB_VIEW_VEHICLES type
            // rather than the item's link.
            AutoLinkWebViewActivity.sendWebViewActivity(context, item.getName(), "http://vehicles.example/new_cars/#", WebViewType.WEB_VIEW_VEHICLES);
        } else if (item.getMenuId() == MENU_TYPE_DEMO) {
            AutoLinkWebViewActivity.sendWebViewActivity(context, item.getName(), "http://vehicles.example/used_cars/#", WebViewType.WEB_VIEW_VEHICLES);
            // EMERGENCY
        } else if (item.getMenuId() == MENU_EMERGENCY) {
            sendActivity(context, EmergencyAssistActivity.class);
        } else if (item.getMenuId() == MENU_DELIVERY_CHARGING_SERVICE) {
            // Opens the charging-service detail screen with the NORMAL request status number as
            // its starting state.
            DeliveryChargingServiceDetailActivity.sendDeliveryChargingServiceDetailActivity(context, RequestStatus.Value.NORMAL.getNumber());
        } else if (item.getMenuId() == MENU_SELECT_USER) {
            sendActivity(context, UserTypeSettingActivity.class);
        } else if (item.getMenuId() == MENU_TYPE_CUSTOMER_CARE) {
            RsaAuActivity.sendActivity(context);

        } else if (item.getMenuId() == MENU_TYPE_BOOK_A_SERVICE) {
            // India hands booking to PackageUtil.sendBookAService; every other market uses the
            // in-app BookAServiceActivity.
            if (LocaleUtil.isIndia()) {
                PackageUtil.sendBookAService(context);
            } else {
                sendActivity(context, BookAServiceActivity.class);
            }
        } else if (item.getMenuId() == MENU_TYPE_SALES) {
            // These three ids launch other installed apps by fixed package name through
            // PackageUtil.sendExternalApplication.
            PackageUtil.sendExternalApplication(context, "com.smartsales.hyundai");
        } else if (item.getMenuId() == MENU_TYPE_BOOK_A_SERVICE_APP) {
            PackageUtil.sendExternalApplication(context, "com.bsl.hyundai");
        } else if (item.getMenuId() == MENU_TYPE_HYUNDAI_IBLUE) {
            PackageUtil.sendExternalApplication(context, "hyundai.iblue");
        } else if (item.getMenuId() == MENU_TYPE_DRIVING_PROMOTION) {
            // This local pref shadows the static field and is built from the application context,
            // so the VIN read here does not depend on getMenuList having been called.
            RbPreference pref = new RbPreference(App_Volley.getApplication());
            String vin = pref.getVinNumber();
            try {
                String urlpath = "";
                // Logged-in users get a personalised URL; otherwise the bare promotion page is
                // opened.
                if (LoginManager.getInstance().isLogin()) {
                    // VIN and user id are each encrypted with AES256Cipher and then URL-encoded;
                    // ver is "A." plus the app version name, e.g. version 3.1.0 gives ver=A.3.1.0.
                    urlpath = MENU_TYPE_DRIVING_PROMOTION_URL + "?vin=" + URLEncoder.encode(AES256Cipher.AES_Encode(vin, "AES_KEY_PLACEHOLDER"), "UTF-8") +
                            "&userid=" + URLEncoder.encode(AES256Cipher.AES_Encode(LoginManager.getInstance().getLoginModel().getId(), "AES_KEY_PLACEHOLDER")) +
                            "&ver=" + URLEncoder.encode("A." + AppSettings.getAppVersionName(context), "UTF-8");
                    Log.d("MenuPromotion", urlpath);
                } else {
                    urlpath = MENU_TYPE_DRIVING_PROMOTION_URL;
                }
                // The promotion page uses its own web view activity with WEB_VIEW_NONE, on both
                // the normal and the fallback path.
                AutoLinkWebViewPromotionActivity.sendWebViewActivity(context, item.getName(), urlpath, WebViewType.WEB_VIEW_NONE);
            } catch (Exception e) {
                e.printStackTrace();
                AutoLinkWebViewPromotionActivity.sendWebViewActivity(context, item.getName(), MENU_TYPE_DRIVING_PROMOTION_URL, WebViewType.WEB_VIEW_NONE);
            }
        }
    }

    /**
     * The page number travels on the event bus as a DrivingInformationPageEvent, not in the
     * intent, and it is posted before the activity is started.
     */
    private static void sendDrivingInformation(Context context, Class<?> cls, int page) {
        BusProvider.getInstance().post(new DrivingInformationPageEvent(page));

        Intent intent = new Intent(context, cls);
        // NEW_TASK lets this start from a non-activity context; CLEAR_TOP returns to an existing
        // MainMenuActivity instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Shared launcher for screens that take no extras.
     */
    private static void sendActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // setFlags replaces any flags on the intent with SINGLE_TOP only, so unlike
        // sendDrivingInformation no NEW_TASK flag is added here.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Items depend on the locale: India gets accident assist and an emergency alert, Singapore
     * gets customer care, accident and emergency assist, Panama only accident assist, and every
     * other locale the same three as Singapore.
     */
    private static List<MenuItemModel> getCustomerCareSub(final Context context) {
        final List<MenuItemModel> list = new ArrayList<MenuItemModel>();
        if (LocaleUtil.isIndia()) {
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_accident_assist"), MENU_TYPE_ACCIDENT_ASSIST));
            list.add(new MenuItemModel("Emergency alert", MENU_EMERGENCY));
        } else if (LocaleUtil.isSingapore()) {
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_customer_care"), MENU_TYPE_CUSTOMER_CARE));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_accident_assist"), MENU_TYPE_ACCIDENT_ASSIST));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_emergency_assist"), MENU_EMERGENCY));

            // "Charge here" is added only when the country supports EV and the stored "vc_code"
            // equals the fixed code; a missing key reads as "" and never matches.
            if(AppLocationManager.getInstance().isEvSupportCountry() &&
                    pref.getValue("vc_code", "").equals("0005")){
                list.add(new MenuItemModel("Charge here", MENU_DELIVERY_CHARGING_SERVICE, MenuType.MENU_TYPE_NORMAL));
            }
        } else if (LocaleUtil.isPanama()) {
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_accident_assist"), MENU_TYPE_ACCIDENT_ASSIST));

        }  else {
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_customer_care"), MENU_TYPE_CUSTOMER_CARE));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_accident_assist"), MENU_TYPE_ACCIDENT_ASSIST));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_emergency_assist"), MENU_EMERGENCY));

        }
        return list;
    }


    /**
     * India gets the vehicle report and speed statistic tagged MENU_TYPE_NORMAL; the other branch
     * builds seven items, most tagged MENU_TYPE_LOGIN, with the home item carrying MY_HYUNDAI_HOME
     * as its link.
     */
    private static List<MenuItemModel> getMyHyundaiMenu(final Context context) {
        final List<MenuItemModel> list = new ArrayList<MenuItemModel>();
        if(LocaleUtil.isIndia()){
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_vehicle_report"), MENU_TYPE_VEHICLE_HEALTH_REPORT, MenuType.MENU_TYPE_NORMAL));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_statistics_speed"), MENU_TYPE_DRIVING_STATISTICS_SPEED, MenuType.MENU_TYPE_NORMAL));
        }else{
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_hyundai_home"), MENU_TYPE_HOME, MY_HYUNDAI_HOME, MenuType.MENU_TYPE_LOGIN));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_vehicle_report"), MENU_TYPE_VEHICLE_HEALTH_REPORT, MenuType.MENU_TYPE_LOGIN));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_statistics_eco"), MENU_TYPE_DRIVING_STATISTICS_ECO_DRIVING, MenuType.MENU_TYPE_LOGIN));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_statistics_speed"), MENU_TYPE_DRIVING_STATISTICS_SPEED, MenuType.MENU_TYPE_LOGIN));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_new_car"), MENU_TYPE_NEW_CAR, MenuType.MENU_TYPE_NORMAL));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_pre-owned_cares"), MENU_TYPE_DEMO, MenuType.MENU_TYPE_NORMAL));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_promotion"), MENU_TYPE_DRIVING_PROMOTION,MenuType.MENU_TYPE_LOGIN));

        }
        return list;
    }

    /**
     * India gets fixed English titles, no unit setting and an extra item launching an external
     * app; the other branch uses localized titles and includes the unit setting.
     */
    private static List<MenuItemModel> getConfigurationMenu(final Context context) {
        final List<MenuItemModel> list = new ArrayList<MenuItemModel>();
        if (LocaleUtil.isIndia()) {
            list.add(new MenuItemModel("User information", MENU_TYPE_USER_INFORMATION));
            list.add(new MenuItemModel("Module setup", MENU_TYPE_MODULE_VEHICLE_SETTING));
            list.add(new MenuItemModel("Application settings", MENU_TYPE_NOTIFICATION_SETTING));
            list.add(new MenuItemModel("Program version", MENU_TYPE_PROGRAM_UPDATE));
            list.add(new MenuItemModel("Module diagnosis", MENU_TYPE_MODULE_CHECK));
            list.add(new MenuItemModel("User guide", MENU_TYPE_USER_GUIDE));
            list.add(new MenuItemModel("Brand iblue", MENU_TYPE_HYUNDAI_IBLUE,MenuType.MENU_TYPE_NORMAL));
        } else {
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_user_info"), MENU_TYPE_USER_INFORMATION));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_module_settings"), MENU_TYPE_MODULE_VEHICLE_SETTING));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_application_settings"), MENU_TYPE_NOTIFICATION_SETTING));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_program_update"), MENU_TYPE_PROGRAM_UPDATE));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_unit_setting"), MENU_TYPE_UNIT_SETTING));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_module_check"), MENU_TYPE_MODULE_CHECK));
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_user_guide"), MENU_TYPE_USER_GUIDE));
        }
        return list;
    }

    /**
     * Both entries carry MENU_TYPE_VEHICLE_HEALTH_CHECK, so through onClickItem either one opens
     * DiagnosisActivity.
     */
    private static List<MenuItemModel> getVehiclesMenu(final Context context) {
        final List<MenuItemModel> list = new ArrayList<MenuItemModel>();
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_vehicle_health_check"), MENU_TYPE_VEHICLE_HEALTH_CHECK));
        list.add(new MenuItemModel("Vehicle Health report", MENU_TYPE_VEHICLE_HEALTH_CHECK));
        return list;
    }


    /**
     * Health check and report, with ids 9 and 10 routed by onClickItem to DiagnosisActivity and
     * the report list.
     */
    private static List<MenuItemModel> getVehicleManagementMenu(final Context context) {
        final List<MenuItemModel> list = new ArrayList<MenuItemModel>();
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_vehicle_health_check"), MENU_TYPE_VEHICLE_HEALTH_CHECK));
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_vehicle_report"), MENU_TYPE_VEHICLE_HEALTH_REPORT));

        return list;
    }


    private static List<MenuItemModel> getStatisticsMenu(final Context context) {
        final List<MenuItemModel> list = new ArrayList<MenuItemModel>();
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_statistics_eco"), MENU_TYPE_DRIVING_STATISTICS_ECO_DRIVING));
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_statistics_speed"), MENU_TYPE_DRIVING_STATISTICS_SPEED));
        return list;
    }


    /**
     * Order is dashboard, driving info, then conditional items; e.g. India in a target country
     * with history disabled gives dashboard, driving info, health check, parking.
     */
    private static List<MenuItemModel> getDrivingInformationMenu(final Context context) {
        final List<MenuItemModel> list = new ArrayList<MenuItemModel>();

        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/driving_dashboard"), MENU_TYPE_DASHBOARD));
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_driving_info"), MENU_TYPE_DRIVING_INFORMATION));
        // India skips the tire-pressure page; only the next statement is guarded by this if.
        if(!LocaleUtil.isIndia())
        list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_tire_pressure"), MENU_TYPE_DRIVING_TIRE_PRESSURE));

        // Reads the history flag from a new RbPreference, not the static pref, so this helper
        // works even before getMenuList sets it.
        if (new RbPreference(context).isDrivingHistoryEnable()) {
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_driving_history"), MENU_TYPE_DRIVING_VEHICLE_HISTORY));
        }
        // Parking, and for India a health-check entry ahead of it, appear only in target
        // countries, so the default list has no parking item.
        if (AppLocationManager.getInstance().isTargetCountry()) {
            if (LocaleUtil.isIndia()) {
                list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_vehicle_health_check"), MENU_TYPE_VEHICLE_HEALTH_CHECK));
            }
            list.add(new MenuItemModel(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_menu/menu_parking"), MENU_TYPE_DRIVING_PARKING_MANAGEMENT));
        }
        return list;
    }

    /**
     * Opens the system configuration SQLite file under the DCS root path and looks up the URL
     * stored for the key.
     */
    private static String getServiceUrl(final Context context, String key) {
        try {
            HmDBHandler db = HmDBHandler.open(context, DcsConst.getDcsRootPath(context) + "/dvci/DB/systemdb/AutolinkSystemConf.sqlite");
            return  db.getServiceUrl(key);

        } catch (Exception e) {
            // Any failure in opening the database or in the lookup is only printed, and the method
            // returns "", so an empty string means no URL was found.
            e.printStackTrace();
        }
        return "";
    }
}
