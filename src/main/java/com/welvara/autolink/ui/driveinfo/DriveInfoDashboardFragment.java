/*
 * Shows a driving-score dashboard for one selected day. It requests per-day driving statistics and
 * a good/normal/bad percentage summary from a statistics service, then fills the score rings, a
 * today-versus-yesterday panel and a result tip from them. onViewCreated runs initUi, setMultilang
 * and initData in that order before the first getDashboardApi call, because initData creates the
 * countdown timer that the request starts and sets the dates the request reads. Each successful
 * response refills listDrivingInfo and drivingInfoResult and calls setDashboardData, which calls
 * setDashboardInfo. Previous, next and date-picker clicks change mSelectDate and request again,
 * while onResume reloads after goal setting or a change of calendar day.
 */
package com.welvara.autolink.ui.driveinfo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.ui.driveinfo.lib.circleprogress.CircleGraph;
import com.welvara.autolink.ui.driveinfo.manager.DashboardManager;
import com.welvara.autolink.ui.driveinfo.model.DrivingInfoItemModel;
import com.welvara.autolink.ui.driveinfo.model.DrivingInfoResult;
import com.welvara.autolink.ui.driveinfo.model.DrivingInfoStatisticsHandlerRequest;
import com.welvara.autolink.ui.driveinfo.model.DrivingInfoStatisticsHandlerResponse;
import com.welvara.autolink.ui.driveinfo.network.DrivingInfoNetworkManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.volley.app.MyVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in instance fields, so the Volley callbacks, the date picker, the
 * countdown timer and the click handler all read and write the same mSelectDate, mToday,
 * listDrivingInfo and drivingInfoResult on the main thread.
 */
public class DriveInfoDashboardFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Class.toString prefixes the name with "class ", so log lines tagged with TAG show "class"
     * followed by the fully qualified class name.
     */
    public static final String TAG = DriveInfoDashboardFragment.class.toString();

    /**
     * Shared instance handed out by getInstance; onDestroy clears it only when it still refers to
     * the fragment being destroyed.
     */
    private static DriveInfoDashboardFragment instance = null;

    /**
     * Set from getActivity in onViewCreated and used for every multi-language lookup, resource
     * color, preference read and activity start, so it must be set before any of the init methods
     * run.
     */
    private Context mContext;

    /**
     * Only the vc_code value is read here; the value "0005" switches the benefit units to kWh in
     * initUi (together with a country check) and the fuel titles and icon to the energy strings in
     * initData.
     */
    private RbPreference rbPreference;

    private TextView mCalendar, mDrivingResultTxt, mResultDesc, mEcoRank, mEcoTop, mValue, mDays, mGoalTxt, mFuelTxt, mFuel, mFuelMax, mAcce, mAcceMax, mTvDistanceTxt, mYesterdayDistanceTxt,
            mTimeTxt, mYesterdayTimeTxt, mResultGood, mResultNormal, mResultBad, mYesterdayFuelTxt, mBenefitTxt, mYesterdayBenefitTxt, tvEco;

    /**
     * Text box that collects the raw server response, written in the response listener, and the
     * STEP markers that setDashboardData appends as it fills the result chart.
     */
    private EditText edtLog;

    /**
     * Score rings, each given a 0 to 100 range in initData; setDashboardInfo sets their values
     * from the scores of the list's seventh entry.
     */
    private CircleProgressView circleEco, circleFuel, circleAcce, circleBraking, circleConer, circleIdling;
    private TextView mFuelTitle, mBraking, mBrakingMax, mConer, mConerMax, mIdling, mIdlingMax, mFuelEfficiencyTitle;
    private ImageView mGoalImg, mGoalImgDetail, mGoalSetting, mPrevEcoImg, mFuelEfficiencyIcon, mDistanceImg, mTimeImg, mFuelImg, mBenefitImg, mIvDrivingResultImg;

    /**
     * Per-day statistics from the last response. setDashboardInfo reads index 6 as the shown day
     * and index 5 as the day before, so whenever the list is non-empty it must hold at least seven
     * entries. The same list object is cleared and refilled on each response.
     */
    private ArrayList<DrivingInfoItemModel> listDrivingInfo;
    /**
     * Three-part chart fed with the good, normal and bad percentages, each truncated to an int.
     */
    private CircleGraph chartResult;
    /**
     * Entries whose dates equal mToday and the device's previous calendar day; only the search
     * loop in setDashboardData assigns them.
     */
    private DrivingInfoItemModel todayDrivingInfo, yesterdayDrivingInfo;

    /**
     * Good/normal/bad summary from the last response; while it is null, setDashboardData leaves
     * the chart and its three labels unchanged.
     */
    private DrivingInfoResult drivingInfoResult;

    /**
     * Dates as yyyyMMdd strings. mSelectDate is the day sent with each request, mToday is the
     * device date when initData ran (moved forward by next-day navigation), and mTodaySetGoal is
     * the goal of the seventh entry when that entry is for mToday; it is sent to SetGoalActivity.
     */
    private String mSelectDate, mToday, mTodaySetGoal;

    /**
     * Set before opening the detail activity; the next onResume then takes the list and date back
     * from DashboardManager instead of sending a new request.
     */
    private boolean isDashboardDetailView = false;
    /**
     * Set before opening SetGoalActivity so the next onResume requests fresh data that reflects
     * the new goal.
     */
    private boolean isSetGoal = false;


    /**
     * Tap counters changed only in onClick. A distance tap increments the first and clears the
     * other two; a result-image tap clears the first unless it is exactly 5, then increments the
     * second and clears the third. The third counter is only ever reset.
     */
    private int iFirstSecretFuntion = 0;
    private int iSecondSecretFuntion = 0;
    private int iThirdSecretFuntion = 0;

    /**
     * Creates the fragment on the first call and returns that same object on later calls, until
     * onDestroy clears the field.
     */
    public static DriveInfoDashboardFragment getInstance() {
        if (instance == null)
            instance = new DriveInfoDashboardFragment();

        return instance;
    }

    /**
     * Inflates the layout without attaching it; views are looked up afterwards through getView,
     * which only returns the layout from onViewCreated on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drive_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The context must exist before the preference object and the init methods below, which
        // use it for strings, colors and lookups.
        mContext = getActivity();
        rbPreference = new RbPreference(mContext);

        // Order matters: initUi binds the views that setMultilang and initData write, and initData
        // creates the timer and sets mSelectDate before getDashboardApi uses both.
        initUi();
        setMultilang();
        initData();

        // First load, for the device's current date; later loads come from date navigation and
        // from onResume.
        getDashboardApi();
    }

    /**
     * Sends the drive-mode-id request and only logs the outcome; both callbacks hide the progress
     * dialog, and the error path logs the cause and the message separately.
     */
    private void tsetDriveModeId() {
        getInDriveModeIdApi(requireActivity(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showProgressDialog(false);
                Log.d("Test", "drivemodeid : " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialog(false);
                Log.d("Test", "drivemodeid error : " + error.getCause());
                Log.d("Test", "drivemodeid error : " + error.getMessage());
            }
        });
    }

    /**
     * Builds a POST StringRequest whose form body comes from getDriveModeIdParam, initialises
     * MyVolley with the context and adds the request to its queue. The caller's listener and error
     * listener receive the result, which Volley delivers on the main thread.
     */
    public void getInDriveModeIdApi(final Context context, Response.Listener<String> listener, Response.ErrorListener error) {
        String url = "https://drive-service.example/serverapi/data/drivemodeid.aspx";
        StringRequest req = new StringRequest(Request.Method.POST, url, listener, error) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams while sending the request, so the encryption in
                // getDriveModeIdParam runs at that point rather than when the request object is
                // built.
                return getDriveModeIdParam(context, "5550100199", "TESTVIN0000000001");
            }
        };
        LogHelper.getInstance().logDebug("AutoLink", "volley, in drive mode id volley init");
        MyVolley.init(context);
        MyVolley.getRequestQueue().add(req);
    }

    /**
     * Returns vin, pum and a fixed tfg value, each passed through AES256Cipher.AES_Encode with the
     * same key string. If an encode throws, the stack trace is printed and the map is returned
     * holding only the entries added before the failure, which may be none.
     */
    private static Map<String, String> getDriveModeIdParam(
            Context context, String pum, String vin) {

        Map<String, String> params = new HashMap<>();
        try {
            params.put("vin", AES256Cipher.AES_Encode(vin, "AES256_KEY_PLACEHOLDER"));
            params.put("pum", AES256Cipher.AES_Encode(pum, "AES256_KEY_PLACEHOLDER"));
            params.put("tfg", AES256Cipher.AES_Encode("gittest", "AES256_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Three separate checks run on every resume: restoring the view after the detail screen,
     * reloading after goal setting, and reloading when the device date no longer equals mToday.
     * They are not exclusive, so one resume can send more than one request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isDashboardDetailView) {
            isDashboardDetailView = false;

            // Takes back the date and list that onClick stored in DashboardManager, so the view
            // shows whatever the manager now holds without a new request.
            mSelectDate = DashboardManager.getInstance().getSelDate();
            mCalendar.setText(HmDateUtil.getCalEDMYStr(mSelectDate));
            listDrivingInfo = DashboardManager.getInstance().getList();

            setDashboardInfo();
        }

        if (isSetGoal) {
            isSetGoal = false;

            getDashboardApi();
        }

        // On the first resume after onViewCreated, mToday already equals the current date, so only
        // the flags above can cause a reload. Once the day changes, the comparison fails and the
        // dashboard is requested for mSelectDate; mToday itself is not updated here.
        DateTime dateTime = new DateTime();
        if (mToday == null || (mToday != null && !mToday.equals(dateTime.toString("yyyyMMdd")))) {
            getDashboardApi();
        }
    }

    /**
     * Cancels a running timeout so its onFinish does not run against a destroyed fragment, then
     * clears the shared instance before the superclass call.
     */
    @Override
    public void onDestroy() {

        cancelCountdownTimer();

        if (instance == this)
            instance = null;

        super.onDestroy();
    }

    /**
     * Looks up every view through getView, so it must run after the layout exists. Clicks on
     * previous, next, the calendar text, the score area, goal settings, the info popup, the
     * distance text and the result image all go to onClick.
     */
    private void initUi() {
        getView().findViewById(R.id.ll_prev).setOnClickListener(this);
        getView().findViewById(R.id.ll_next).setOnClickListener(this);

        edtLog = getView().findViewById(R.id.edt_log);

        mCalendar = (TextView) getView().findViewById(R.id.txt_calendar);
        mCalendar.setOnClickListener(this);
        mPrevEcoImg = (ImageView) getView().findViewById(R.id.img_prev_eco);
        mValue = (TextView) getView().findViewById(R.id.txt_value);
        mDays = (TextView) getView().findViewById(R.id.txt_days);
        getView().findViewById(R.id.eco_score_ll).setOnClickListener(this);
        circleEco = (CircleProgressView) getView().findViewById(R.id.circle_eco);
        tvEco = (TextView) getView().findViewById(R.id.txt_eco);
        mEcoTop = (TextView) getView().findViewById(R.id.txt_eco_top);
        mEcoRank = (TextView) getView().findViewById(R.id.txt_eco_rank);
        mGoalImg = (ImageView) getView().findViewById(R.id.img_goal);
        mGoalTxt = (TextView) getView().findViewById(R.id.txt_goal);
        mGoalImgDetail = (ImageView) getView().findViewById(R.id.img_goal_detail);
        mGoalSetting = (ImageView) getView().findViewById(R.id.img_dashboard_setting);
        getView().findViewById(R.id.img_dashboard_setting).setOnClickListener(this);
        getView().findViewById(R.id.img_dashboard_popup).setOnClickListener(this);

        mGoalSetting.setOnClickListener(this);

        circleFuel = (CircleProgressView) getView().findViewById(R.id.circle_fuel);
        mFuel = (TextView) getView().findViewById(R.id.txt_fuel_value);
        mFuelMax = (TextView) getView().findViewById(R.id.txt_fuel_max);
        mFuelTitle = (TextView) getView().findViewById(R.id.tv_fuel_title);

        circleAcce = (CircleProgressView) getView().findViewById(R.id.circle_acce);
        mAcce = (TextView) getView().findViewById(R.id.txt_acce_value);
        mAcceMax = (TextView) getView().findViewById(R.id.txt_acce_max);

        circleBraking = (CircleProgressView) getView().findViewById(R.id.circle_braking);
        mBraking = (TextView) getView().findViewById(R.id.txt_braking_value);
        mBrakingMax = (TextView) getView().findViewById(R.id.txt_braking_max);

        circleConer = (CircleProgressView) getView().findViewById(R.id.circle_coner);
        mConer = (TextView) getView().findViewById(R.id.txt_coner_value);
        mConerMax = (TextView) getView().findViewById(R.id.txt_coner_max);

        circleIdling = (CircleProgressView) getView().findViewById(R.id.circle_idling);
        mIdling = (TextView) getView().findViewById(R.id.txt_idling_value);
        mIdlingMax = (TextView) getView().findViewById(R.id.txt_idling_max);

        mIvDrivingResultImg = (ImageView) getView().findViewById(R.id.img_driving_result);
        mDrivingResultTxt = (TextView) getView().findViewById(R.id.txt_driving_result);
        mResultDesc = (TextView) getView().findViewById(R.id.txt_driving_desc);
        mDistanceImg = (ImageView) getView().findViewById(R.id.img_distance);
        mTvDistanceTxt = (TextView) getView().findViewById(R.id.txt_distance);
        mYesterdayDistanceTxt = (TextView) getView().findViewById(R.id.txt_yesterday_distance);
        mTimeImg = (ImageView) getView().findViewById(R.id.img_time);
        mTimeTxt = (TextView) getView().findViewById(R.id.txt_time);
        mYesterdayTimeTxt = (TextView) getView().findViewById(R.id.txt_yesterday_time);
        mFuelEfficiencyTitle = (TextView) getView().findViewById(R.id.tv_fuel_efficiency_title);
        mFuelEfficiencyIcon = (ImageView) getView().findViewById(R.id.iv_fuel_efficiency_icon);
        mFuelImg = (ImageView) getView().findViewById(R.id.img_fuel);
        mFuelTxt = (TextView) getView().findViewById(R.id.txt_fuel);
        mYesterdayFuelTxt = (TextView) getView().findViewById(R.id.txt_yesterday_fuel);
        mBenefitImg = (ImageView) getView().findViewById(R.id.img_benefit);
        mBenefitTxt = (TextView) getView().findViewById(R.id.txt_benefit);
        mYesterdayBenefitTxt = (TextView) getView().findViewById(R.id.txt_yesterday_benefit);

        // The benefit units become kWh only when AppLocationManager reports isEvSupportCountry and
        // the stored vc_code is "0005"; every other case uses the units_l string for both today
        // and yesterday.
        if (AppLocationManager.getInstance().isEvSupportCountry() && rbPreference.getValue("vc_code", "").equals("0005")) {
            ((TextView) getView().findViewById(R.id.txt_benefit_unit)).setText("kWh");
            ((TextView) getView().findViewById(R.id.txt_yesterday_benefit_unit)).setText("kWh");
        } else {
            ((TextView) getView().findViewById(R.id.txt_benefit_unit)).setText(getString(R.string.units_l));
            ((TextView) getView().findViewById(R.id.txt_yesterday_benefit_unit)).setText(getString(R.string.units_l));
        }

        chartResult = (CircleGraph) getView().findViewById(R.id.chart_result);
        mResultGood = (TextView) getView().findViewById(R.id.txt_result_good);
        mResultNormal = (TextView) getView().findViewById(R.id.txt_result_normal);
        mResultBad = (TextView) getView().findViewById(R.id.txt_result_bad);

        mTvDistanceTxt.setOnClickListener(this);
        mIvDrivingResultImg.setOnClickListener(this);

    }

    /**
     * Chooses the score title key with LocaleUtil.isSafetyScore, the same switch setDashboardInfo
     * uses to read SAFETYDRIVINGINDEX instead of ECOSCORE.
     */
    private void setMultilang() {
        TextView txtTitle = (TextView) getView().findViewById(R.id.txt_ecoscore);
        if (LocaleUtil.isSafetyScore()) {
            txtTitle.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/safety_score_dashboard_msg"));
        } else {
            txtTitle.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/eco_score_str"));
        }
    }

    /**
     * Resets the screen to its empty state and fixes the starting dates. It also creates the
     * countdown timer; without it, startCountdownTimer silently does nothing and no timeout hides
     * the progress dialog.
     */
    private void initData() {
        initCountdownTimer();
        LogHelper.getInstance().logDebug("AutoLink", "initData, vc code : " + rbPreference.getValue("vc_code", ""));
        LogHelper.getInstance().logDebug("AutoLink", "initData, vc code : " + rbPreference.getValue("vc_code", "").equals("0005"));
        // Unlike the unit labels in initUi, this choice depends on vc_code alone, with no country
        // check.
        if(rbPreference.getValue("vc_code", "").equals("0005")){
            mFuelTitle.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/drive_energy"));
            LogHelper.getInstance().logDebug("AutoLink", "initData, fuel title set : Energy efficiency");

            mFuelEfficiencyTitle.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/drive_energy_efficiency"));
            mFuelEfficiencyIcon.setImageResource(R.drawable.icon_electronic);
        }
        else{
            mFuelTitle.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/dash_fuel_effi_1"));
            LogHelper.getInstance().logDebug("AutoLink", "initData, fuel title set : Fuel efficiency");

            mFuelEfficiencyTitle.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/fuel_efficiency_str"));
            mFuelEfficiencyIcon.setImageResource(R.drawable.icon_consumption);
        }

        listDrivingInfo = new ArrayList<>();
        DateTime dateTime = new DateTime();
        // Both start as the device's current date in yyyyMMdd form, so the first request is for
        // today and the today lookup in setDashboardData matches the same string.
        mSelectDate = mToday = dateTime.toString("yyyyMMdd");
        mCalendar.setText(HmDateUtil.getCalEDMYStr(mToday));

        //Eco
        mPrevEcoImg.setVisibility(View.GONE);
        mValue.setText("-");
        // Default texts shown until the first response reaches setDashboardInfo.
        mDays.setText("-1 " + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/day"));
        tvEco.setText("0");
        mEcoTop.setText("Top 0" + getResources().getString(R.string.units_percent));
        mEcoRank.setText("-");

        // A maximum of 100 matches the score scale. The ring's own text is transparent because the
        // number is shown in tvEco instead. The same gradient, rim color and round cap are used
        // for all six rings; only the eco ring is drawn thicker, 21 against 9.
        circleEco.setMaxValue(100);
        circleEco.setBarColor(Color.parseColor("#002c5f"), Color.parseColor("#51ca98"));
        circleEco.setBarWidth(21);
        circleEco.setRimColor(Color.parseColor("#f6f3f2"));
        circleEco.setRimWidth(21);
        circleEco.setTextColor(Color.TRANSPARENT);
        circleEco.setBarStrokeCap(Paint.Cap.ROUND);
        circleEco.setValue(0);

        mGoalImg.setImageResource(R.drawable.goal_icon);
        mGoalTxt.setText("100");
        mGoalTxt.setTextColor(Color.parseColor("#21a775"));

        //Fuel
        circleFuel.setMaxValue(100);
        circleFuel.setBarColor(Color.parseColor("#002c5f"), Color.parseColor("#51ca98"));
        circleFuel.setBarWidth(9);
        circleFuel.setRimColor(Color.parseColor("#f6f3f2"));
        circleFuel.setRimWidth(9);
        circleFuel.setTextColor(Color.TRANSPARENT);
        circleFuel.setBarStrokeCap(Paint.Cap.ROUND);
        circleFuel.setValue(0);
        mFuel.setText("0");

        //Acce
        circleAcce.setMaxValue(100);
        circleAcce.setBarColor(Color.parseColor("#002c5f"), Color.parseColor("#51ca98"));
        circleAcce.setBarWidth(9);
        circleAcce.setRimColor(Color.parseColor("#f6f3f2"));
        circleAcce.setRimWidth(9);
        circleAcce.setTextColor(Color.TRANSPARENT);
        circleAcce.setBarStrokeCap(Paint.Cap.ROUND);
        circleAcce.setValue(0);
        mAcce.setText("0");

        //Braking
        circleBraking.setMaxValue(100);
        circleBraking.setBarColor(Color.parseColor("#002c5f"), Color.parseColor("#51ca98"));
        circleBraking.setBarWidth(9);
        circleBraking.setRimColor(Color.parseColor("#f6f3f2"));
        circleBraking.setRimWidth(9);
        circleBraking.setTextColor(Color.TRANSPARENT);
        circleBraking.setBarStrokeCap(Paint.Cap.ROUND);
        circleBraking.setValue(0);
        mBraking.setText("0");

        //Coner
        circleConer.setMaxValue(100);
        circleConer.setBarColor(Color.parseColor("#002c5f"), Color.parseColor("#51ca98"));
        circleConer.setBarWidth(9);
        circleConer.setRimColor(Color.parseColor("#f6f3f2"));
        circleConer.setRimWidth(9);
        circleConer.setTextColor(Color.TRANSPARENT);
        circleConer.setBarStrokeCap(Paint.Cap.ROUND);
        circleConer.setValue(0);
        mConer.setText("0");

        //Idling
        circleIdling.setMaxValue(100);
        circleIdling.setBarColor(Color.parseColor("#002c5f"), Color.parseColor("#51ca98"));
        circleIdling.setBarWidth(9);
        circleIdling.setRimColor(Color.parseColor("#f6f3f2"));
        circleIdling.setRimWidth(9);
        circleIdling.setTextColor(Color.TRANSPARENT);
        circleIdling.setBarStrokeCap(Paint.Cap.ROUND);
        circleIdling.setValue(0);
        mIdling.setText("0");

        // The comparison arrows stay hidden until setDashboardData has both a today and a
        // yesterday entry to compare.
        mDistanceImg.setVisibility(View.GONE);
        mTvDistanceTxt.setText("0");
        mYesterdayDistanceTxt.setText("0");
        mTimeImg.setVisibility(View.GONE);
        mTimeTxt.setText("00:00");
        mYesterdayTimeTxt.setText("00:00");
        mFuelImg.setVisibility(View.GONE);
        mFuelTxt.setText("0");
        mYesterdayFuelTxt.setText("0");
        mBenefitImg.setVisibility(View.GONE);
        mBenefitTxt.setText("0.00");
        mYesterdayBenefitTxt.setText("0.00");
        // Zero for all three parts until drivingInfoResult is available.
        chartResult.setValue(0, 0, 0);

        mResultGood.setText("-");
        mResultNormal.setText("-");
        mResultBad.setText("-");
    }

    /**
     * Fills the today panel and the today-versus-yesterday comparison from listDrivingInfo, calls
     * setDashboardInfo for the rings, then fills the result chart from drivingInfoResult. It runs
     * only from the response listener's try block, so a field that fails to parse ends the update
     * at that point and is only printed.
     */
    private void setDashboardData() {
        if (listDrivingInfo != null && listDrivingInfo.size() > 0) {
            // Yesterday is the device's previous calendar day and today is mToday, not
            // mSelectDate, so this panel shows the entries for those two dates whichever date was
            // requested, and stays unchanged when the list holds neither.
            DateTime yesterDate = new DateTime();
            yesterDate = yesterDate.plusDays(-1);
            String strYesterday = yesterDate.toString("yyyyMMdd");

            // 오늘날짜 세팅하기 위한 값
            if (listDrivingInfo.get(6).getYYYYMMDD().equals(mToday)) {
                mTodaySetGoal = listDrivingInfo.get(6).getGOAL();
            }

            // Scans every entry; if a date occurs more than once, the last matching entry wins.
            for (int i = 0; i < listDrivingInfo.size(); i++) {
                Log.e(TAG, "listDriving info : " + i + ", getRESULT : " + listDrivingInfo.get(i).getRESULT());
                if (listDrivingInfo.get(i).getYYYYMMDD().equals(mToday)) {
                    todayDrivingInfo = listDrivingInfo.get(i);
                }

                if (listDrivingInfo.get(i).getYYYYMMDD().equals(strYesterday)) {
                    yesterdayDrivingInfo = listDrivingInfo.get(i);
                }
            }

            if (todayDrivingInfo != null) {
                // RESULT "3", "2" and "1" select the good, normal and caution displays; any other
                // value, including an empty string, falls through to the no-driving display.
                Log.e(TAG, "todayDrivingInfo getRESULT : " + todayDrivingInfo.getRESULT());

                //오늘 운전 결과
                if (todayDrivingInfo.getRESULT().equals("3")) {
                    mIvDrivingResultImg.setImageResource(R.drawable.dashboard_good_driving);
                    mDrivingResultTxt.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/driving_result_good") + "\n" + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/driving"));
                    mDrivingResultTxt.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_good));

                    mResultDesc.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/driving_info_good_desc_3"));
                }
                //오늘 운전 결과 - 보통
                else if (todayDrivingInfo.getRESULT().equals("2")) {
                    mIvDrivingResultImg.setImageResource(R.drawable.dashboard_normal_driving);
                    mDrivingResultTxt.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/driving_result_normal") + "\n" + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/driving"));
                    mDrivingResultTxt.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_normal));

                    // 랜덤값
                    Random rand = new Random();

                    // 급가속, 급감속, 공회전 시간 값
                    int iSpeedUp = Integer.valueOf(todayDrivingInfo.getSUMBURSTOFSPEEDSCORE()).intValue();
                    // These parses use Integer.valueOf, so each field must be a whole-number
                    // string; a value such as "19.5" throws NumberFormatException, which ends
                    // setDashboardData in the response listener's catch.
                    int iSpeedDown = Integer.valueOf(todayDrivingInfo.getSUMBURSTOFLOWSPEEDSCORE()).intValue();
                    int iIdlingTime = Integer.valueOf(todayDrivingInfo.getIDLETIMESCORE()).intValue();
                    int iFuelRemain = Integer.valueOf(todayDrivingInfo.getFUELLEVEL()).intValue();

                    // One tip is appended to this base text, chosen by which score is lowest.
                    // Example: acceleration 20, braking 18, idling 20 makes braking strictly
                    // lowest, so normal_driving_desc_2 is appended.
                    String strDesc = mContext.getString(R.string.normal_driving_desc);
                    //01. 급가속, 급감속, 공회전 점수가 모두 20이고 연료 레벨이 20 미만인 경우
                    if (iSpeedUp ==20 && iSpeedDown == 20 && iIdlingTime == 20 && iFuelRemain < 20) {
                        // This fuel tip applies only when all three scores are 20 and the fuel
                        // level is below 20; the same scores with a fuel level of 20 or more reach
                        // the all-equal branch below and get a random tip.
                        strDesc += " " + mContext.getString(R.string.normal_driving_desc_4);
                    }  //02. 급가속 감점이 가장 큰 경우
                    else if (iSpeedUp < iSpeedDown && iSpeedUp < iIdlingTime) {
                        strDesc += " " + mContext.getString(R.string.normal_driving_desc_1);
                    }//03. 급감속 감점이 가장 큰 경우
                    else if (iSpeedDown < iSpeedUp && iSpeedDown < iIdlingTime) {
                        strDesc += " " + mContext.getString(R.string.normal_driving_desc_2);
                    }//04. 공회전 감점이 가장 큰 경우
                    else if (iIdlingTime < iSpeedUp && iIdlingTime < iSpeedDown) {
                        strDesc += " " + mContext.getString(R.string.normal_driving_desc_3);
                    }//05. 세가지 감점이 모두 같은 경우
                    else if (iSpeedUp == iSpeedDown && iSpeedUp == iIdlingTime) {
                        // nextInt(4)+1 yields 1 to 4: 1 picks tip 1, 2 picks tip 2, and both 3 and
                        // 4 pick tip 3, so tip 3 is chosen about half the time.
                        int iIndex = rand.nextInt(4) + 1;   // 1~4

                        if (iIndex == 1)
                            strDesc += " " + mContext.getString(R.string.normal_driving_desc_1);
                        else if (iIndex == 2)
                            strDesc += " " + mContext.getString(R.string.normal_driving_desc_2);
                        else
                            strDesc += " " + mContext.getString(R.string.normal_driving_desc_3);
                    }// 감점이 동일한 것 중에 제일 낮은 것 있으면 ,, 랜덤,,
                    else if (iSpeedUp == iIdlingTime) {
                        // Acceleration and idling are tied here. When they are the lower pair, one
                        // of their two tips is drawn. Example: acceleration 18, braking 20, idling
                        // 18 misses every strict-minimum test above and reaches the draw.
                        if (iSpeedUp < iSpeedDown) {
                            // nextInt(3)+1 yields 1 to 3: 1 picks the acceleration tip and 2 or 3
                            // the idling tip, about one third against two thirds.
                            int iIndex = rand.nextInt(3) + 1;   // 1~3

                            if (iIndex == 1)
                                strDesc += " " + mContext.getString(R.string.normal_driving_desc_1);
                            else
                                strDesc += " " + mContext.getString(R.string.normal_driving_desc_3);
                        } else {
                            strDesc += " " + mContext.getString(R.string.normal_driving_desc_2);
                        }
                    } else if (iSpeedUp == iSpeedDown) {
                        // Acceleration and braking are tied. Below idling, 1 picks the
                        // acceleration tip and 2 or 3 the braking tip; otherwise the idling tip is
                        // used.
                        if (iSpeedUp < iIdlingTime) {
                            int iIndex = rand.nextInt(3) + 1;   // 1~3

                            if (iIndex == 1)
                                strDesc += " " + mContext.getString(R.string.normal_driving_desc_1);
                            else
                                strDesc += " " + mContext.getString(R.string.normal_driving_desc_2);
                        } else {
                            strDesc += " " + mContext.getString(R.string.normal_driving_desc_3);
                        }
                    } else if (iSpeedDown == iIdlingTime) {
                        // Braking and idling are tied. Below acceleration, 1 picks the braking tip
                        // and 2 or 3 the idling tip; otherwise the acceleration tip is used.
                        if (iSpeedDown < iSpeedUp) {
                            int iIndex = rand.nextInt(3) + 1;   // 1~3

                            if (iIndex == 1)
                                strDesc += " " + mContext.getString(R.string.normal_driving_desc_2);
                            else
                                strDesc += " " + mContext.getString(R.string.normal_driving_desc_3);
                        } else {
                            strDesc += " " + mContext.getString(R.string.normal_driving_desc_1);
                        }
                    }

                    mResultDesc.setText(strDesc);
                }//오늘 운전 결과 - 조심
                else if (todayDrivingInfo.getRESULT().equals("1")) {
                    mIvDrivingResultImg.setImageResource(R.drawable.dashboard_bad_driving);
                    mDrivingResultTxt.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/bad_driving_str"));
                    mDrivingResultTxt.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_bad));

                    // 랜덤값
                    Random rand = new Random();

                    // 급가속, 급감속, 공회전 시간 값
                    int iSpeedUp = Integer.valueOf(todayDrivingInfo.getSUMBURSTOFSPEEDSCORE()).intValue();
                    int iSpeedDown = Integer.valueOf(todayDrivingInfo.getSUMBURSTOFLOWSPEEDSCORE()).intValue();
                    int iIdlingTime = Integer.valueOf(todayDrivingInfo.getIDLETIMESCORE()).intValue();
                    int iFuelRemain = Integer.valueOf(todayDrivingInfo.getFUELLEVEL()).intValue();

                    // Same lowest-score selection as the normal case, using the bad_driving tips,
                    // but with no fuel-level tip ahead of the score checks.
                    String strDesc = mContext.getString(R.string.bad_driving_desc);

                    //01. 급가속 감점이 가장 큰 경우
                    if (iSpeedUp < iSpeedDown && iSpeedUp < iIdlingTime) {
                        strDesc += " " + mContext.getString(R.string.bad_driving_desc_1);
                    }//02. 급감속 감점이 가장 큰 경우
                    else if (iSpeedDown < iSpeedUp && iSpeedDown < iIdlingTime) {
                        strDesc += " " + mContext.getString(R.string.bad_driving_desc_2);
                    }//03. 공회전 감점이 가장 큰 경우
                    else if (iIdlingTime < iSpeedUp && iIdlingTime < iSpeedDown) {
                        strDesc += " " + mContext.getString(R.string.bad_driving_desc_3);
                    }//04. 세가지 감점이 모두 같은 경우
                    else if (iSpeedUp == iSpeedDown && iSpeedUp == iIdlingTime) {
                        // Same weighting as in the normal case: 1 and 2 pick tips 1 and 2, while 3
                        // and 4 both pick tip 3.
                        int iIndex = rand.nextInt(4) + 1;   // 1~4

                        if (iIndex == 1)
                            strDesc += " " + mContext.getString(R.string.bad_driving_desc_1);
                        else if (iIndex == 2)
                            strDesc += " " + mContext.getString(R.string.bad_driving_desc_2);
                        else
                            strDesc += " " + mContext.getString(R.string.bad_driving_desc_3);
                    }// 감점이 동일한 것 중에 제일 낮은 것 있으면 ,, 랜덤,,,
                    else if (iSpeedUp == iIdlingTime) {
                        // Tie handling mirrors the normal case: the two tied lowest scores draw
                        // between their tips with weights of one third and two thirds.
                        if (iSpeedUp < iSpeedDown) {
                            int iIndex = rand.nextInt(3) + 1;   // 1~3

                            if (iIndex == 1)
                                strDesc += " " + mContext.getString(R.string.bad_driving_desc_1);
                            else
                                strDesc += " " + mContext.getString(R.string.bad_driving_desc_3);
                        } else {
                            strDesc += " " + mContext.getString(R.string.bad_driving_desc_2);
                        }
                    } else if (iSpeedUp == iSpeedDown) {
                        if (iSpeedUp < iIdlingTime) {
                            int iIndex = rand.nextInt(3) + 1;   // 1~3

                            if (iIndex == 1)
                                strDesc += " " + mContext.getString(R.string.bad_driving_desc_1);
                            else
                                strDesc += " " + mContext.getString(R.string.bad_driving_desc_2);
                        } else {
                            strDesc += " " + mContext.getString(R.string.bad_driving_desc_3);
                        }
                    } else if (iSpeedDown == iIdlingTime) {
                        if (iSpeedDown < iSpeedUp) {
                            int iIndex = rand.nextInt(3) + 1;   // 1~3

                            if (iIndex == 1)
                                strDesc += " " + mContext.getString(R.string.bad_driving_desc_2);
                            else
                                strDesc += " " + mContext.getString(R.string.bad_driving_desc_3);
                        } else {
                            strDesc += " " + mContext.getString(R.string.bad_driving_desc_1);
                        }
                    }

                    mResultDesc.setText(strDesc);
                } else {
                    // Result values other than 1, 2 or 3 end here with a fixed description and no
                    // score tip.
                    mIvDrivingResultImg.setImageResource(R.drawable.good_luck);
                    mDrivingResultTxt.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/no_driving_str"));
                    mDrivingResultTxt.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_no));

                    mResultDesc.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/no_driving_desc"));

                }

                //오늘 이동거리
                if (todayDrivingInfo.getDRIVINGCNT().equals("0") && todayDrivingInfo.getTOTVIN().equals("0")) {
                    // A day whose DRIVINGCNT and TOTVIN are both "0" counts as having no data; the
                    // same pair test, compared as text, recurs throughout this method and
                    // setDashboardInfo.
                    mTvDistanceTxt.setText("0.0");
                } else {
                    mTvDistanceTxt.setText(getDistance(todayDrivingInfo.getSUMDRIVINGDISTANCE()));
                }

                //오늘 시간
                mTimeTxt.setText(HmDateUtil.getTime(todayDrivingInfo.getSUMDRIVINGTIME()));

                //오늘 연료 효율
                mFuelTxt.setText(getResultValue(todayDrivingInfo.getDRIVINGCNT(), todayDrivingInfo.getTOTVIN(), todayDrivingInfo.getFUELLEVEL()));

                //변동 이익금
                if (todayDrivingInfo.getDRIVINGCNT().equals("0") && todayDrivingInfo.getTOTVIN().equals("0")) {
                    mBenefitTxt.setText("0.00");
                } else {
                    // Formats with two decimals in the default locale, so the separator may be a
                    // comma. The pattern accepts either separator and an optional minus, so a
                    // value such as -0.004, formatted as "-0.00", is shown as a plain 0.00.
                    String strValue = String.format("%.2f", Float.parseFloat(todayDrivingInfo.getBENEFIT()));

                    if (strValue.matches("-?0[.,]00")) {
                        mBenefitTxt.setText("0.00");
                    } else {
                        mBenefitTxt.setText(strValue);
                    }
                }
            }

            // Comparison arrows need both entries. For each metric, the arrow is first shown only
            // if today has data, then points up or down by the raw today-versus-yesterday values,
            // and is hidden when they are equal.
            if (yesterdayDrivingInfo != null && todayDrivingInfo != null) {
                if (yesterdayDrivingInfo.getDRIVINGCNT().equals("0") && yesterdayDrivingInfo.getTOTVIN().equals("0")) {
                    mYesterdayDistanceTxt.setText("0");
                } else {
                    mYesterdayDistanceTxt.setText(getDistance(yesterdayDrivingInfo.getSUMDRIVINGDISTANCE()));
                }

                if (todayDrivingInfo.getDRIVINGCNT().equals("0") && todayDrivingInfo.getTOTVIN().equals("0")) {
                    mDistanceImg.setVisibility(View.GONE);
                } else {
                    mDistanceImg.setVisibility(View.VISIBLE);
                }
                // Raw values are compared, not the rounded texts, so 12.31 today against 12.34
                // yesterday shows the down arrow even though both read 12.3.
                if (Double.parseDouble(todayDrivingInfo.getSUMDRIVINGDISTANCE()) > Double.parseDouble(yesterdayDrivingInfo.getSUMDRIVINGDISTANCE())) {
                    mDistanceImg.setImageResource(R.drawable.dashboard_up);
                } else if (Double.parseDouble(todayDrivingInfo.getSUMDRIVINGDISTANCE()) < Double.parseDouble(yesterdayDrivingInfo.getSUMDRIVINGDISTANCE())) {
                    mDistanceImg.setImageResource(R.drawable.dashboard_down);
                } else {
                    // Equal values hide the arrow even if the block above had just made it
                    // visible.
                    mDistanceImg.setVisibility(View.GONE);
                }

                mYesterdayTimeTxt.setText(HmDateUtil.getTime(yesterdayDrivingInfo.getSUMDRIVINGTIME()));

                if (todayDrivingInfo.getDRIVINGCNT().equals("0") && todayDrivingInfo.getTOTVIN().equals("0")) {
                    mTimeImg.setVisibility(View.GONE);
                } else {
                    mTimeImg.setVisibility(View.VISIBLE);
                }

                // SUMDRIVINGTIME is parsed with Integer.parseInt, so it must be a whole-number
                // string for both days.
                if (Integer.parseInt(todayDrivingInfo.getSUMDRIVINGTIME()) > Integer.parseInt(yesterdayDrivingInfo.getSUMDRIVINGTIME())) {
                    mTimeImg.setImageResource(R.drawable.dashboard_up);
                } else if (Integer.parseInt(todayDrivingInfo.getSUMDRIVINGTIME()) < Integer.parseInt(yesterdayDrivingInfo.getSUMDRIVINGTIME())) {
                    mTimeImg.setImageResource(R.drawable.dashboard_down);
                } else {
                    mTimeImg.setVisibility(View.GONE);
                }

                mYesterdayFuelTxt.setText(getResultValue(yesterdayDrivingInfo.getDRIVINGCNT(), yesterdayDrivingInfo.getTOTVIN(), yesterdayDrivingInfo.getFUELLEVEL()));

                if (todayDrivingInfo.getDRIVINGCNT().equals("0") && todayDrivingInfo.getTOTVIN().equals("0")) {
                    // INVISIBLE rather than GONE keeps the arrow's space, so the fuel and benefit
                    // rows do not shift; the distance and time arrows use GONE instead.
                    mFuelImg.setVisibility(View.INVISIBLE);
                } else {
                    mFuelImg.setVisibility(View.VISIBLE);
                }

                // Compares the same FUELLEVEL value that mFuelTxt shows; a higher value today
                // gives the green up arrow and a lower one the red down arrow.
                if (Integer.parseInt(todayDrivingInfo.getFUELLEVEL()) > Integer.parseInt(yesterdayDrivingInfo.getFUELLEVEL())) {
                    mFuelImg.setImageResource(R.drawable.dashboard_up_g);
                } else if (Integer.parseInt(todayDrivingInfo.getFUELLEVEL()) < Integer.parseInt(yesterdayDrivingInfo.getFUELLEVEL())) {
                    mFuelImg.setImageResource(R.drawable.dashboard_down_r);
                } else {
                    mFuelImg.setVisibility(View.INVISIBLE);
                }

                if (yesterdayDrivingInfo.getDRIVINGCNT().equals("0") && yesterdayDrivingInfo.getTOTVIN().equals("0")) {
                    mYesterdayBenefitTxt.setText("0.00");
                } else {
                    // Same two-decimal formatting and negative-zero cleanup as for today's
                    // benefit.
                    String strValue = String.format("%.2f", Float.parseFloat(yesterdayDrivingInfo.getBENEFIT()));

                    if (strValue.matches("-?0[.,]00")) {
                        mYesterdayBenefitTxt.setText("0.00");
                    } else {
                        mYesterdayBenefitTxt.setText(strValue);
                    }
                }

                // 이익 상태
                if (todayDrivingInfo.getDRIVINGCNT().equals("0") && todayDrivingInfo.getTOTVIN().equals("0")) {
                    mBenefitImg.setVisibility(View.INVISIBLE);
                } else {
                    mBenefitImg.setVisibility(View.VISIBLE);
                }

                // Compared as floats, so -0.435529 today against -1.84 yesterday shows the green
                // up arrow.
                if (Float.parseFloat(todayDrivingInfo.getBENEFIT()) > Float.parseFloat(yesterdayDrivingInfo.getBENEFIT())) {
                    mBenefitImg.setImageResource(R.drawable.dashboard_up_g);
                } else if (Float.parseFloat(todayDrivingInfo.getBENEFIT()) < Float.parseFloat(yesterdayDrivingInfo.getBENEFIT())) {
                    mBenefitImg.setImageResource(R.drawable.dashboard_down_r);
                } else {
                    mBenefitImg.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no entry for yesterday or today, the texts fall back to plain "0"; the time field
                // shows "0" rather than "00:00".
                mYesterdayDistanceTxt.setText("0");
                mYesterdayTimeTxt.setText("0");
                mYesterdayFuelTxt.setText("0");
                mYesterdayBenefitTxt.setText("0.00");
            }

            // Runs only for a non-empty list, after the today/yesterday panel, to fill the score,
            // goal and rings from the seventh entry.
            setDashboardInfo();
        }

        // A marker is appended before and after each stage of the chart update, so the last marker
        // present in edtLog shows how far this block got.
        edtLog.setText(edtLog.getText().toString() + "\r\n" + "STEP : 1" + "\r\n");
        if (drivingInfoResult != null) {
            LogHelper.getInstance().logError(TAG, "percent good : " + drivingInfoResult.getGOODDRIVEPERCENT() + ", normal : " + drivingInfoResult.getNORMALDRIVEPERCENT() + ", bad : " + drivingInfoResult.getBADDRIVEPERCENT());
            // Each percentage is parsed as a float and truncated, so "61.9" is drawn and shown as
            // 61.
            chartResult.setValue((int) Float.parseFloat(drivingInfoResult.getGOODDRIVEPERCENT()), (int) Float.parseFloat(drivingInfoResult.getNORMALDRIVEPERCENT()), (int) Float.parseFloat(drivingInfoResult.getBADDRIVEPERCENT()));

            edtLog.setText(edtLog.getText().toString() + "\r\n" + "STEP : 2" + "\r\n");

            String strGood = String.valueOf((int) Float.parseFloat(drivingInfoResult.getGOODDRIVEPERCENT()));
            String strNormal = String.valueOf((int) Float.parseFloat(drivingInfoResult.getNORMALDRIVEPERCENT()));
            String strBad = String.valueOf((int) Float.parseFloat(drivingInfoResult.getBADDRIVEPERCENT()));

            edtLog.setText(edtLog.getText().toString() + "\r\n" + "STEP : 3" + "\r\n");

            mResultGood.setText(strGood);
            mResultNormal.setText(strNormal);
            mResultBad.setText(strBad);

            edtLog.setText(edtLog.getText().toString() + "\r\n" + "STEP : 4" + "\r\n");
        }
    }

    /**
     * Returns "0" for a no-data day and the given value otherwise; the counts are compared as
     * text, so "0.0" is not treated as zero.
     */
    private String getResultValue(String cnt, String totCnt, String value) {
        if (cnt.equals("0") && totCnt.equals("0")) {
            return "0";
        } else {
            return value;
        }
    }

    /**
     * Same test as getResultValue but yields "-", used for the rank so a no-data day shows a dash
     * instead of a number.
     */
    private String getResultValueToDash(String cnt, String totCnt, String value) {
        if (cnt.equals("0") && totCnt.equals("0")) {
            return "-";
        } else {
            return value;
        }
    }

    /**
     * Fills the calendar label, goal, score ring, percentile, rank and the five category rings
     * from the seventh list entry, and the previous-score comparison from the sixth. It runs from
     * setDashboardData and from onResume, so the list must hold at least seven entries with
     * numeric score strings.
     */
    private void setDashboardInfo() {
        if (listDrivingInfo != null && listDrivingInfo.size() > 0) {
            DrivingInfoItemModel model = listDrivingInfo.get(6);
            DrivingInfoItemModel modelPast = listDrivingInfo.get(5);

            // The calendar label follows the entry's own date, which replaces the text set from
            // mSelectDate when navigating.
            mCalendar.setText(HmDateUtil.getCalEDMYStr(model.getYYYYMMDD()));

            if (model != null) {
                mGoalTxt.setText(model.getGOAL());

                if (model.getDRIVINGCNT().equals("0") && model.getTOTVIN().equals("0")) {
                    mGoalImg.setImageResource(R.drawable.goal_icon_grey);
                    mGoalTxt.setTextColor(Color.parseColor("#666666"));
                } else {
                    // Example: ECOSCORE "95.7" truncates to 95, which meets a GOAL of "90", giving
                    // the goal icon and green text; GOAL must be a whole-number string for
                    // parseInt.
                    if ((int) Float.parseFloat(model.getECOSCORE()) >= Integer.parseInt(model.getGOAL())) {
                        mGoalImg.setImageResource(R.drawable.goal_icon);
                        mGoalTxt.setTextColor(Color.parseColor("#21a775"));  // clear green
                    } else {
                        mGoalImg.setImageResource(R.drawable.goal_icon_grey);
                        mGoalTxt.setTextColor(Color.parseColor("#666666"));
                    }
                }

                if (model.getDRIVINGCNT().equals("0") && model.getTOTVIN().equals("0")) {
                    tvEco.setText("0");
                } else {
                    // In safety-score mode, the number and ring use SAFETYDRIVINGINDEX; an empty
                    // index shows 0 and leaves the ring at its earlier value.
                    if (LocaleUtil.isSafetyScore()) {
                        if (!model.getSAFETYDRIVINGINDEX().isEmpty()) {
                            String strEco = "0";
                            // The parse is guarded here, and the ring is updated only when it
                            // succeeds.
                            try {
                                strEco = (int) Float.parseFloat(model.getSAFETYDRIVINGINDEX()) + "";
                                circleEco.setValue(Float.parseFloat(model.getSAFETYDRIVINGINDEX()));
                            } catch (Exception e) {
                                LogHelper.getInstance().logDebug("AutoLink", "float to init Exception : " + e.toString());
                                strEco = "0";
                            }

                            tvEco.setText(strEco);
                        } else {
                            tvEco.setText("0");
                        }
                    } else {
                        // Eco mode truncates the text but gives the ring the full float, so 95.7
                        // shows 95 with the ring filled to 95.7 of 100.
                        int iEco = (int) Float.parseFloat(model.getECOSCORE());

                        tvEco.setText(String.valueOf(iEco));
                        circleEco.setValue(Float.parseFloat(model.getECOSCORE()));
                    }
                }

                if (model.getDRIVINGCNT().equals("0") && model.getTOTVIN().equals("0")) {
                    mEcoTop.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/top_str") + " -%");
                } else {
                    // Example: ECOPERSENT "59.4" shows as the top_str text followed by " 59%".
                    int iPercent = (int) Float.parseFloat(model.getECOPERSENT());
                    mEcoTop.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/top_str") + " " + String.valueOf(iPercent) + "%");
                }

                if (LocaleUtil.isSafetyScore()) {
                    mEcoRank.setText(getResultValueToDash(model.getDRIVINGCNT(), model.getTOTVIN(), model.getSAFETYDRIVINGINDEX_RANK()));
                } else {
                    mEcoRank.setText(getResultValueToDash(model.getDRIVINGCNT(), model.getTOTVIN(), model.getECORNK()));
                }

                if (model.getDRIVINGCNT().equals("0") && model.getTOTVIN().equals("0")) {
                    mFuel.setText("0");
                } else {
                    int iFuel = (int) Float.parseFloat(model.getMILEAGESCORE());
                    mFuel.setText(String.valueOf(iFuel));
                }

                // Unlike the text, each ring parses its score even on a no-data day, so these
                // fields must be numeric then too.
                circleFuel.setValue(Float.parseFloat(model.getMILEAGESCORE()));

                mAcce.setText(getResultValue(model.getDRIVINGCNT(), model.getTOTVIN(), model.getSUMBURSTOFSPEEDSCORE()));
                circleAcce.setValue(Float.parseFloat(model.getSUMBURSTOFSPEEDSCORE()));

                mBraking.setText(getResultValue(model.getDRIVINGCNT(), model.getTOTVIN(), model.getSUMBURSTOFLOWSPEEDSCORE()));
                circleBraking.setValue(Float.parseFloat(model.getSUMBURSTOFLOWSPEEDSCORE()));

                mConer.setText(getResultValue(model.getDRIVINGCNT(), model.getTOTVIN(), model.getRAPIDROTATIONSCORE()));
                circleConer.setValue(Float.parseFloat(model.getRAPIDROTATIONSCORE()));

                mIdling.setText(getResultValue(model.getDRIVINGCNT(), model.getTOTVIN(), model.getIDLETIMESCORE()));
                circleIdling.setValue(Float.parseFloat(model.getIDLETIMESCORE()));
            }

            // modelPast is the sixth entry, the day before the shown one. Its score is shown as
            // the previous value, with a green up arrow when the shown day scored higher and a red
            // down arrow otherwise, equal scores included.
            if (modelPast == null) {
                mValue.setText("-");
                mPrevEcoImg.setVisibility(View.GONE);
            } else {
                if (modelPast.getDRIVINGCNT().equals("0") && modelPast.getTOTVIN().equals("0")) {
                    mValue.setText("-");
                    mPrevEcoImg.setVisibility(View.GONE);
                } else if (LocaleUtil.isSafetyScore() && (modelPast.getSAFETYDRIVINGINDEX() == null || modelPast.getSAFETYDRIVINGINDEX().isEmpty())) {
                    mValue.setText("-");
                    mPrevEcoImg.setVisibility(View.GONE);
                } else {
                    if (LocaleUtil.isSafetyScore()) {
                        int iSafetyEco = (int) Float.parseFloat(modelPast.getSAFETYDRIVINGINDEX());
                        mValue.setText(String.valueOf(iSafetyEco));

                        // The shown day's SAFETYDRIVINGINDEX is parsed here without a guard, so it
                        // must be numeric whenever the previous day has an index.
                        if (Float.parseFloat(modelPast.getSAFETYDRIVINGINDEX()) < Float.parseFloat(model.getSAFETYDRIVINGINDEX())) {
                            mPrevEcoImg.setImageResource(R.drawable.dashboard_up_g);
                        } else {
                            mPrevEcoImg.setImageResource(R.drawable.dashboard_down_r);
                        }
                    } else {
                        int iEco = (int) Float.parseFloat(modelPast.getECOSCORE());
                        mValue.setText(String.valueOf(iEco));

                        if (Float.parseFloat(modelPast.getECOSCORE()) < Float.parseFloat(model.getECOSCORE())) {
                            mPrevEcoImg.setImageResource(R.drawable.dashboard_up_g);
                        } else {
                            mPrevEcoImg.setImageResource(R.drawable.dashboard_down_r);
                        }
                    }

                    mPrevEcoImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Dispatches by view id. Each date-navigation branch updates mSelectDate and the calendar text
     * before calling getDashboardApi, which reads mSelectDate.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_prev) {

            // Going back has no lower limit: the yyyyMMdd text is parsed, moved back one day and
            // formatted again.
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMMdd");
            DateTime prevTime = formatter.parseDateTime(mSelectDate);
            prevTime = prevTime.minusDays(1);


            mSelectDate = prevTime.toString("yyyyMMdd");
            mCalendar.setText(HmDateUtil.getCalEDMYStr(mSelectDate));

            getDashboardApi();
        } else if (v.getId() == R.id.txt_calendar) {
            // The picker opens on mSelectDate. DatePicker months are zero-based, hence the -1 when
            // opening and the +1 in the listener.
            new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // 오늘 날짜보다 크면 선택 불가
                    DateTime toTime = new DateTime();
                    String strToday = toTime.toString("yyyyMMdd");
                    // For a four-digit year, the unpadded year with zero-padded month and day
                    // forms an eight-digit number, so comparing the integers orders the dates and
                    // rejects any day after today.
                    String strSelectDate = String.format("%d%02d%02d", year, month + 1, dayOfMonth);

                    if (Integer.parseInt(strSelectDate) > Integer.parseInt(strToday)) {
                        return;
                    }

                    mSelectDate = String.format("%04d%02d%02d", year, month + 1, dayOfMonth);
                    mCalendar.setText(HmDateUtil.getCalEDMYStr(mSelectDate));
                    getDashboardApi();
                }
            }, Integer.parseInt(mSelectDate.substring(0, 4)), Integer.parseInt(mSelectDate.substring(4, 6)) - 1, Integer.parseInt(mSelectDate.substring(6, 8))).show();
        } else if (v.getId() == R.id.ll_next) {
            // daysBetween counts whole days from midnight of the selected day to now; 0 or less
            // means the selected day is today, so the tap is ignored. Example: with yesterday
            // selected and the clock at mid-morning, the count is 1 and the step to today is
            // allowed.
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMMdd");
            DateTime time = formatter.parseDateTime(mSelectDate);

            // 오늘날짜 이후로는 변경 불가
            DateTime toTime = new DateTime();
            int iDiffDays = Days.daysBetween(time, toTime).getDays();

            if (iDiffDays <= 0) {
                return;
            }

            mSelectDate = time.plusDays(1).toString("yyyyMMdd");

            // 다음날이 오늘이면, mToday도 변경
            iDiffDays = Days.daysBetween(time.plusDays(1), toTime).getDays();
            // When the new date is today, mToday moves to it, which keeps the onResume date check
            // and the today lookup in setDashboardData matched to a day that began after initData
            // ran.
            if (iDiffDays == 0) {
                mToday = mSelectDate;
            }

            mCalendar.setText(HmDateUtil.getCalEDMYStr(mSelectDate));

            getDashboardApi();
        } else if (v.getId() == R.id.eco_score_ll) {
            // The list and date are handed to DashboardManager for the detail activity, and the
            // flag makes onResume read them back; the activity is started from mContext with
            // FLAG_ACTIVITY_NEW_TASK.
            DashboardManager.getInstance().setList(listDrivingInfo);
            DashboardManager.getInstance().setSelDate(mSelectDate);

            isDashboardDetailView = true;

            Intent intent = new Intent(mContext, DriveInfoDashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.img_dashboard_popup) {
            EcoScoreNoticeDialog.newInstance().show(getFragmentManager(), EcoScoreNoticeDialog.TAG);
        } else if (v.getId() == R.id.img_dashboard_setting) {
            // mTodaySetGoal stays null until an entry for today has loaded; it is passed as the
            // SETDATA extra either way.
            isSetGoal = true;

            Intent intent = new Intent(mContext, SetGoalActivity.class);
            intent.putExtra("SETDATA", mTodaySetGoal);
            startActivity(intent);
        }
        else if (v.getId() == R.id.txt_distance){
            iFirstSecretFuntion++;
            iSecondSecretFuntion= 0;
            iThirdSecretFuntion = 0;
        }
        else if (v.getId() == R.id.img_driving_result){
            // A result-image tap keeps the first counter only when it stands at exactly five; any
            // other count is reset to zero before the second counter advances.
            if(iFirstSecretFuntion != 5){
                iFirstSecretFuntion = 0;
            }
            iSecondSecretFuntion++;
            iThirdSecretFuntion = 0;
        }

    }

    /**
     * Returns a fixed JSON text in the shape the response listener reads: RESULT 0, a DATA object
     * with seven DrivingInfo entries carrying the per-day fields used by setDashboardData and
     * setDashboardInfo, a DrivingResult block of counts and percentages, and a LogIdx.
     */
    private String getTestStr() {
        String strTest = "{\n" +
                "    \"RESULT\": 0,\n" +
                "    \"DATA\": {\n" +
                "        \"DrivingInfo\": [\n" +
                "            {\n" +
                "                \"VINNUM\": \"TESTVIN0000000002\",\n" +
                "                \"YYYYMMDD\": \"20180524\",\n" +
                "                \"SUMDRIVINGDISTANCE\": 202.598012389419,\n" +
                "                \"SUMDRIVINGTIME\": 17855,\n" +
                "                \"SUMFUELCONSUMPTION\": 10.88174,\n" +
                "                \"FUELEFFICIENCY\": 18.618163307469118,\n" +
                "                \"FUELLEVEL\": 4,\n" +
                "                \"DRIVINGCNT\": 3,\n" +
                "                \"AVGBURSTOFSPEED\": 0,\n" +
                "                \"AVGBURSTOFLOWSPEED\": 0,\n" +
                "                \"SUMBURSTOFSPEED\": 0,\n" +
                "                \"SUMBURSTOFLOWSPEED\": 0,\n" +
                "                \"MILEAGESCORE\": 18,\n" +
                "                \"SUMBURSTOFSPEEDSCORE\": 20,\n" +
                "                \"SUMBURSTOFLOWSPEEDSCORE\": 20,\n" +
                "                \"MAXSPEED\": 109,\n" +
                "                \"RAPIDROTATIONSCORE\": 20,\n" +
                "                \"IDLETIMESCORE\": 23,\n" +
                "                \"PLUSBENEFIT\": 0,\n" +
                "                \"MINUSBENEFIT\": 0,\n" +
                "                \"BENEFIT\": 0,\n" +
                "                \"ECORNK\": 1,\n" +
                "                \"ECOSCORE\": 101,\n" +
                "                \"ECOPERSENT\": 1,\n" +
                "                \"TOTVIN\": 186,\n" +
                "                \"RESULT\": 3,\n" +
                "                \"SMILEAGE\": 21.27,\n" +
                "                \"GOAL\": 90\n" +
                "            },\n" +
                "            {\n" +
                "                \"VINNUM\": \"TESTVIN0000000002\",\n" +
                "                \"YYYYMMDD\": \"20180525\",\n" +
                "                \"SUMDRIVINGDISTANCE\": 124.13999881242,\n" +
                "                \"SUMDRIVINGTIME\": 7053,\n" +
                "                \"SUMFUELCONSUMPTION\": 6.949282,\n" +
                "                \"FUELEFFICIENCY\": 17.863715821637403,\n" +
                "                \"FUELLEVEL\": 4,\n" +
                "                \"DRIVINGCNT\": 2,\n" +
                "                \"AVGBURSTOFSPEED\": 0,\n" +
                "                \"AVGBURSTOFLOWSPEED\": 0,\n" +
                "                \"SUMBURSTOFSPEED\": 0,\n" +
                "                \"SUMBURSTOFLOWSPEED\": 0,\n" +
                "                \"MILEAGESCORE\": 17,\n" +
                "                \"SUMBURSTOFSPEEDSCORE\": 20,\n" +
                "                \"SUMBURSTOFLOWSPEEDSCORE\": 20,\n" +
                "                \"MAXSPEED\": 113,\n" +
                "                \"RAPIDROTATIONSCORE\": 20,\n" +
                "                \"IDLETIMESCORE\": 20,\n" +
                "                \"PLUSBENEFIT\": 0,\n" +
                "                \"MINUSBENEFIT\": 0,\n" +
                "                \"BENEFIT\": 0,\n" +
                "                \"ECORNK\": 17,\n" +
                "                \"ECOSCORE\": 97,\n" +
                "                \"ECOPERSENT\": 10,\n" +
                "                \"TOTVIN\": 185,\n" +
                "                \"RESULT\": 3,\n" +
                "                \"SMILEAGE\": 21.27,\n" +
                "                \"GOAL\": 90\n" +
                "            },\n" +
                "            {\n" +
                "                \"VINNUM\": \"TESTVIN0000000002\",\n" +
                "                \"YYYYMMDD\": \"20180526\",\n" +
                "                \"SUMDRIVINGDISTANCE\": 124.84900084910402,\n" +
                "                \"SUMDRIVINGTIME\": 6520,\n" +
                "                \"SUMFUELCONSUMPTION\": 6.346554,\n" +
                "                \"FUELEFFICIENCY\": 19.671935486423656,\n" +
                "                \"FUELLEVEL\": 5,\n" +
                "                \"DRIVINGCNT\": 3,\n" +
                "                \"AVGBURSTOFSPEED\": 0,\n" +
                "                \"AVGBURSTOFLOWSPEED\": 0,\n" +
                "                \"SUMBURSTOFSPEED\": 0,\n" +
                "                \"SUMBURSTOFLOWSPEED\": 0,\n" +
                "                \"MILEAGESCORE\": 19,\n" +
                "                \"SUMBURSTOFSPEEDSCORE\": 20,\n" +
                "                \"SUMBURSTOFLOWSPEEDSCORE\": 20,\n" +
                "                \"MAXSPEED\": 107,\n" +
                "                \"RAPIDROTATIONSCORE\": 20,\n" +
                "                \"IDLETIMESCORE\": 20,\n" +
                "                \"PLUSBENEFIT\": 0,\n" +
                "                \"MINUSBENEFIT\": 0,\n" +
                "                \"BENEFIT\": 0,\n" +
                "                \"ECORNK\": 2,\n" +
                "                \"ECOSCORE\": 99,\n" +
                "                \"ECOPERSENT\": 2,\n" +
                "                \"TOTVIN\": 184,\n" +
                "                \"RESULT\": 3,\n" +
                "                \"SMILEAGE\": 21.27,\n" +
                "                \"GOAL\": 90\n" +
                "            },\n" +
                "            {\n" +
                "                \"VINNUM\": \"TESTVIN0000000002\",\n" +
                "                \"YYYYMMDD\": \"20180527\",\n" +
                "                \"SUMDRIVINGDISTANCE\": 134.36099770637202,\n" +
                "                \"SUMDRIVINGTIME\": 8949,\n" +
                "                \"SUMFUELCONSUMPTION\": 7.276878,\n" +
                "                \"FUELEFFICIENCY\": 18.46409926157509,\n" +
                "                \"FUELLEVEL\": 4,\n" +
                "                \"DRIVINGCNT\": 4,\n" +
                "                \"AVGBURSTOFSPEED\": 0,\n" +
                "                \"AVGBURSTOFLOWSPEED\": 0,\n" +
                "                \"SUMBURSTOFSPEED\": 0,\n" +
                "                \"SUMBURSTOFLOWSPEED\": 0,\n" +
                "                \"MILEAGESCORE\": 18,\n" +
                "                \"SUMBURSTOFSPEEDSCORE\": 20,\n" +
                "                \"SUMBURSTOFLOWSPEEDSCORE\": 20,\n" +
                "                \"MAXSPEED\": 114,\n" +
                "                \"RAPIDROTATIONSCORE\": 20,\n" +
                "                \"IDLETIMESCORE\": 0,\n" +
                "                \"PLUSBENEFIT\": 0,\n" +
                "                \"MINUSBENEFIT\": 0,\n" +
                "                \"BENEFIT\": 0,\n" +
                "                \"ECORNK\": 3,\n" +
                "                \"ECOSCORE\": 78,\n" +
                "                \"ECOPERSENT\": 2,\n" +
                "                \"TOTVIN\": 172,\n" +
                "                \"RESULT\": 3,\n" +
                "                \"SMILEAGE\": 21.27,\n" +
                "                \"GOAL\": 90\n" +
                "            },\n" +
                "            {\n" +
                "                \"VINNUM\": \"TESTVIN0000000002\",\n" +
                "                \"YYYYMMDD\": \"20180528\",\n" +
                "                \"SUMDRIVINGDISTANCE\": 52.234997209361,\n" +
                "                \"SUMDRIVINGTIME\": 5686,\n" +
                "                \"SUMFUELCONSUMPTION\": 3.7611909999999993,\n" +
                "                \"FUELEFFICIENCY\": 13.887887429636253,\n" +
                "                \"FUELLEVEL\": 2,\n" +
                "                \"DRIVINGCNT\": 7,\n" +
                "                \"AVGBURSTOFSPEED\": 0,\n" +
                "                \"AVGBURSTOFLOWSPEED\": 0,\n" +
                "                \"SUMBURSTOFSPEED\": 0,\n" +
                "                \"SUMBURSTOFLOWSPEED\": 1,\n" +
                "                \"MILEAGESCORE\": 14,\n" +
                "                \"SUMBURSTOFSPEEDSCORE\": 20,\n" +
                "                \"SUMBURSTOFLOWSPEEDSCORE\": 19,\n" +
                "                \"MAXSPEED\": 101,\n" +
                "                \"RAPIDROTATIONSCORE\": 20,\n" +
                "                \"IDLETIMESCORE\": 22,\n" +
                "                \"PLUSBENEFIT\": 0,\n" +
                "                \"MINUSBENEFIT\": -0.435529,\n" +
                "                \"BENEFIT\": -0.435529,\n" +
                "                \"ECORNK\": 89,\n" +
                "                \"ECOSCORE\": 95,\n" +
                "                \"ECOPERSENT\": 59,\n" +
                "                \"TOTVIN\": 153,\n" +
                "                \"RESULT\": 2,\n" +
                "                \"SMILEAGE\": 21.27,\n" +
                "                \"GOAL\": 90\n" +
                "            },\n" +
                "            {\n" +
                "                \"VINNUM\": \"TESTVIN0000000002\",\n" +
                "                \"YYYYMMDD\": \"20180529\",\n" +
                "                \"SUMDRIVINGDISTANCE\": 25.278005040376,\n" +
                "                \"SUMDRIVINGTIME\": 6700,\n" +
                "                \"SUMFUELCONSUMPTION\": 2.513501,\n" +
                "                \"FUELEFFICIENCY\": 10.056890783164995,\n" +
                "                \"FUELLEVEL\": 1,\n" +
                "                \"DRIVINGCNT\": 6,\n" +
                "                \"AVGBURSTOFSPEED\": 0,\n" +
                "                \"AVGBURSTOFLOWSPEED\": 0,\n" +
                "                \"SUMBURSTOFSPEED\": 0,\n" +
                "                \"SUMBURSTOFLOWSPEED\": 0,\n" +
                "                \"MILEAGESCORE\": 10,\n" +
                "                \"SUMBURSTOFSPEEDSCORE\": 20,\n" +
                "                \"SUMBURSTOFLOWSPEEDSCORE\": 20,\n" +
                "                \"MAXSPEED\": 79,\n" +
                "                \"RAPIDROTATIONSCORE\": 20,\n" +
                "                \"IDLETIMESCORE\": 22,\n" +
                "                \"PLUSBENEFIT\": 0,\n" +
                "                \"MINUSBENEFIT\": -1.8402399999999999,\n" +
                "                \"BENEFIT\": -1.84,\n" +
                "                \"ECORNK\": 113,\n" +
                "                \"ECOSCORE\": 92,\n" +
                "                \"ECOPERSENT\": 87,\n" +
                "                \"TOTVIN\": 130,\n" +
                "                \"RESULT\": 2,\n" +
                "                \"SMILEAGE\": 21.27,\n" +
                "                \"GOAL\": 90\n" +
                "            },\n" +
                "            {\n" +
                "                \"VINNUM\": \"TESTVIN0000000002\",\n" +
                "                \"YYYYMMDD\": \"20180530\",\n" +
                "                \"SUMDRIVINGDISTANCE\": 171.58429326002403,\n" +
                "                \"SUMDRIVINGTIME\": 8347,\n" +
                "                \"SUMFUELCONSUMPTION\": 8.968736,\n" +
                "                \"FUELEFFICIENCY\": 19.131379634769495,\n" +
                "                \"FUELLEVEL\": 4,\n" +
                "                \"DRIVINGCNT\": 3,\n" +
                "                \"AVGBURSTOFSPEED\": 0,\n" +
                "                \"AVGBURSTOFLOWSPEED\": 0,\n" +
                "                \"SUMBURSTOFSPEED\": 0,\n" +
                "                \"SUMBURSTOFLOWSPEED\": 2,\n" +
                "                \"MILEAGESCORE\": 18,\n" +
                "                \"SUMBURSTOFSPEEDSCORE\": 20,\n" +
                "                \"SUMBURSTOFLOWSPEEDSCORE\": 18,\n" +
                "                \"MAXSPEED\": 120,\n" +
                "                \"RAPIDROTATIONSCORE\": 20,\n" +
                "                \"IDLETIMESCORE\": 20,\n" +
                "                \"PLUSBENEFIT\": 0.094008,\n" +
                "                \"MINUSBENEFIT\": -1.353453,\n" +
                "                \"BENEFIT\": -1.25,\n" +
                "                \"ECORNK\": 27,\n" +
                "                \"ECOSCORE\": 96,\n" +
                "                \"ECOPERSENT\": 19,\n" +
                "                \"TOTVIN\": 148,\n" +
                "                \"RESULT\": 3,\n" +
                "                \"SMILEAGE\": 21.27,\n" +
                "                \"GOAL\": 90\n" +
                "            }\n" +
                "        ],\n" +
                "        \"DrivingResult\": {\n" +
                "            \"GOODDRIVECOUNT\": 135,\n" +
                "            \"NORMALDRIVECOUNT\": 79,\n" +
                "            \"BADDRIVECOUNT\": 7,\n" +
                "            \"GOODDRIVEPERCENT\": 61,\n" +
                "            \"NORMALDRIVEPERCENT\": 36,\n" +
                "            \"BADDRIVEPERCENT\": 3\n" +
                "        }\n" +
                "    },\n" +
                "    \"LogIdx\": 2399766\n" +
                "}";

        return strTest;
    }

    /**
     * Requests the dashboard statistics for mSelectDate. The countdown timer and progress dialog
     * start first; the success and error listeners each cancel the timer and hide the dialog, and
     * if neither arrives within ten seconds the timer's onFinish hides the dialog.
     */
    public void getDashboardApi() {
        startCountdownTimer();

        showProgressDialog(true);

        LogHelper.getInstance().logDebug("AutoLink", "get dashboard data");

        try {
            // The date is read once here, so a later change to mSelectDate does not alter a
            // request already sent.
            String strSelDate = mSelectDate;


            LogHelper.getInstance().logDebug("AutoLink", "call statistics!!");

            // The request goes through DrivingInfoNetworkManager to the
            // Data/StatisticsHandler.ashx path with the type "DashBoard" and the selected date;
            // building it can throw the checked JSONException caught below.
            DrivingInfoNetworkManager.drivingInfoStatisticsHandler(mContext,
                    "Data/StatisticsHandler.ashx", DrivingInfoStatisticsHandlerRequest.newInstance(mContext, "DashBoard", strSelDate),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Cancelling first means the timer's onFinish will not hide the dialog
                            // again later for this request.
                            cancelCountdownTimer();

                            showProgressDialog(false);

                            try {
                                LogHelper.getInstance().logError("AutoLink", "drivingInfoStatisticsHandler onResponse : " + response);

                                // Replaces the log text with the raw response; setDashboardData
                                // then appends its STEP markers to it.
                                edtLog.setText(response + "\r\n" );

                                JSONObject json = new JSONObject(response);
                                int result = json.getInt("RESULT");

                                // Only RESULT 0 continues; any other code leaves the screen as it
                                // was and shows no message.
                                if (result == 0) {
                                    JSONObject jsonData = new JSONObject();

                                    try {
                                        // optJSONObject returns null when DATA is missing or not
                                        // an object, which ends the handler before the full parse.
                                        jsonData = json.optJSONObject("DATA");

                                        if (jsonData == null) {
                                            return;
                                        }
                                    } catch (Exception e) {

                                    }

                                    DrivingInfoStatisticsHandlerResponse dashboardResponse
                                            = DrivingInfoStatisticsHandlerResponse.fromJson(response);

                                    if (dashboardResponse != null && dashboardResponse.getDATA() != null) {
                                        // The list is cleared and refilled in place, so any code
                                        // holding this same list object sees the new entries.
                                        listDrivingInfo.clear();

                                        listDrivingInfo.addAll(dashboardResponse.getDATA().getDrivingInfo());

                                        drivingInfoResult = dashboardResponse.getDATA().getDrivingResult();

                                        setDashboardData();
                                    }
                                }
                            } catch (Exception e) {
                                // JSON errors and parse failures from setDashboardData end here;
                                // the dialog is hidden again, and the fields already updated stay
                                // as they are.
                                showProgressDialog(false);
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or server errors only hide the dialog and stop the timer;
                            // the screen keeps its earlier data.
                            showProgressDialog(false);
                            cancelCountdownTimer();

                            LogHelper.getInstance().logDebug("Test", "onErrorResponse : " + error.getMessage());
                        }
                    }
            );
        } catch (JSONException | IllegalStateException e) {
            // A request that cannot be built (IllegalStateException) sends nothing. The
            // listener's own exceptions are caught above.
            showProgressDialog(false);
            e.printStackTrace();
        }
    }


    /**
     * Rounds to one decimal: "12.345" becomes 123.45 after multiplying by 10, Math.round gives
     * 123, and dividing by 10.0 gives 12.3. Zero or negative input gives "0.0"; a non-numeric
     * string throws NumberFormatException.
     */
    private String getDistance(String sumDistance){
        Float value = Float.parseFloat(sumDistance);

        if(value > 0.0f){
            value = (float)(Math.round(value * 10.0) / 10.0);
            return String.valueOf(value);
        }
        else{
            return "0.0";
        }
    }

    /**
     * One timer shared by every request; isRunningTimer prevents a second start while it counts,
     * so overlapping requests share the ten-second window started by the first.
     */
    private CountDownTimer countDownTimer;
    private boolean isRunningTimer = false;

    /**
     * Counts down 10000 ms in 1000 ms ticks; ticks only log the remaining seconds, and the timer
     * can be started again after it finishes or is cancelled.
     */
    public void initCountdownTimer() {
        countDownTimer = new CountDownTimer(
                10000L, 1000) {
            // 카운트가 1초 간격으로 감소되므로 10 * 1000 을 줌 = 10초
            public void onTick(long millisUntilFinished) {
                // 카운트다운 실시
                LogHelper.getInstance().logDebug("DashTimer",
                        "[Complete Timer][onTick]" + millisUntilFinished / 1000);
            }

            // Runs only if no listener cancelled the timer within ten seconds; it clears the
            // running flag so the next request can start the timer, and hides the dialog so the
            // screen is not left behind a spinner when no response arrives.
            public void onFinish() {
                LogHelper.getInstance().logDebug("DashTimer", "[Complete Timer][onFinish]");

                isRunningTimer = false;

                showProgressDialog(false);
            }
        };
    }

    /**
     * Does nothing while the timer is already running or before initCountdownTimer has created it.
     */
    public void startCountdownTimer() {
        if (isRunningTimer)
            return;

        if (countDownTimer != null) {
            LogHelper.getInstance().logDebug("DashTimer", "[startCountdownTimer] BT Connection time out - start");
            isRunningTimer = true;
            countDownTimer.start();
        }
    }

    /**
     * Cancels only a running timer, so a call after onFinish, or from onDestroy with no request
     * pending, has no effect.
     */
    public void cancelCountdownTimer() {
        if (isRunningTimer && countDownTimer != null) {
            LogHelper.getInstance().logDebug("DashTimer", "[cancelCountdownTimer] BT Connection time out - end");
            isRunningTimer = false;
            countDownTimer.cancel();
        }
    }

}
