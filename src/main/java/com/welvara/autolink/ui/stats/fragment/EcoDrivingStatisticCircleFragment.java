/*
 * Shows eco-driving statistics for one period, chosen by dateType ("today", "weekly", or anything
 * else, treated as monthly): efficiency, consumption, hard brakes, rapid accelerations, a score, a
 * six-step efficiency level, a rank and a comparison with the community average. Data arrives two
 * ways. Outside the target country, an AsyncTask fills the two statistic lists from
 * EcoDrivingStatisticManager. Otto @Subscribe handlers accept rank, community and info events and
 * pick the model that matches dateType. The lists, communityModel and rankingModel are shared
 * state that updateFuelStateLayout combines into the GOOD/NORMAL/CHEER UP/GOOD LUCK state. Views
 * are found only in initView, so rank and community models that arrive earlier are stored and
 * replayed there.
 */
package com.welvara.autolink.ui.stats.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.stats.activity.EcoDrivingStatisticActivity;
import com.welvara.autolink.ui.stats.event.CommunityStatisticEvent;
import com.welvara.autolink.ui.stats.event.EcoDrivingInformationEvent;
import com.welvara.autolink.ui.stats.event.RankStatisticEvent;
import com.welvara.autolink.ui.stats.manager.EcoDrivingStatisticManager;
import com.welvara.autolink.ui.stats.model.community.CommunityModel;
import com.welvara.autolink.ui.stats.model.community.CommunityStatisticModel;
import com.welvara.autolink.ui.stats.model.info.InfoModel;
import com.welvara.autolink.ui.stats.model.info.StatisticsInfoModel;
import com.welvara.autolink.ui.stats.model.rank.FuelRankingList;
import com.welvara.autolink.ui.stats.model.rank.RankingModel;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EcoDrivingStatisticCircleFragment extends BaseFragment {
    /**
     * Static, so one flag covers every instance of this fragment; set on a share click and cleared
     * by startTimer 600 ms later.
     */
    public static boolean isViewClicked = false;
    private String dateType;
    private RbPreference pref;
    /**
     * Serves both as the minimum gap between accepted share clicks and as the delay before
     * isViewClicked is cleared, both in milliseconds.
     */
    private static final long MIN_CLICK_INTERVAL = 600;
    /**
     * Uptime of the previous share click, ignored or not; it starts at 0, so the first click
     * always passes the interval check.
     */
    private long mLastClickTime;
    /**
     * Indexed by position: 1 is rapid accelerations, 2 is hard braking, 3 is the fuel score, and 0
     * is not read; updateEcoStatisticView needs at least four entries.
     */
    private List<String> ecoStatisticData;
    /**
     * Index 0 is fuel efficiency and index 1 is consumption; updateEcoStatisticView needs both
     * entries.
     */
    private List<Float> fuelStatisticData;
    private TextView efficiencyTextView, fuelTitleTextView, consumptionTextView, consumptionUnitTextView, hardBrakeTextView, rapidAccelTextView, hardBrakesUnitTextView,
            rapidAccelsUnitTextView, rankTextView, rankPercentageTextView, scoreTextView, myFuelValueTextView, communityValueTextView,
            myFuelTitleTextView, communityFuelTitleTextView, efficiencyUnitTextView, myFuelUnitTextView, communityUnitTextView, fuelStateTextView;

    private RatingBar scoreRatingBar;
    private ImageView fuelStateImage;
    private ProgressBar myFuelProgressBar, communityProgressBar;
    private ProgressDialog progressDialog;
    private View root;
    private CommunityModel communityModel;
    private RankingModel rankingModel;
    private LinearLayout share;
    private EcoDrivingStatisticActivity activity;

    /**
     * Placeholder shown in value and rank fields whenever there is nothing usable to show.
     */
    private static final String NO_DATA = "-";

    private static final String STATE_NORMAL = "NORMAL";
    private static final String STATE_GOOD = "GOOD";
    private static final String STATE_NO_RESULT = "GOOD LUCK";
    private static final String STATE_BAD = "CHEER UP";

    private static final float BASE_FUEL_VALUE = 0.3f;
    /**
     * 0.3f / 1.2f is 0.25, so every 0.25 of efficiency adds one point to the computed score in
     * getScoreValue(float).
     */
    private static final float SCORE_UNIT = BASE_FUEL_VALUE / 1.2f;
    /**
     * Both the score floor added in getScoreValue(float) and the divisor that turns a 0–100 score
     * into rating-bar progress, e.g. 68 / 20 = 3.
     */
    private static final int BASE_SCORE_VALUE = 20;

    /**
     * Six level segments that setFuelScore switches between the on and off drawables;
     * fuelLevelText shows how many are lit.
     */
    private View fuelLevel1, fuelLevel2, fuelLevel3, fuelLevel4, fuelLevel5, fuelLevel6;
    private TextView fuelLevelText;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this fragment.
     */
    public static EcoDrivingStatisticCircleFragment newInstance(String dateType, EcoDrivingStatisticActivity activity) {
        // dateType goes into the arguments and into the field; onAttach reads the argument back
        // only when the field is null, so a fragment built without setDateType still gets its
        // period.
        EcoDrivingStatisticCircleFragment fragment = new EcoDrivingStatisticCircleFragment();
        Bundle args = new Bundle();
        args.putString("dateType", dateType);
        fragment.setArguments(args);
        fragment.setDateType(dateType);
        fragment.setActivity(activity);
        return fragment;
    }

    public void setActivity(EcoDrivingStatisticActivity activity) {
        this.activity = activity;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces the activity passed to newInstance whenever the fragment attaches to an
        // EcoDrivingStatisticActivity, so a fragment created without newInstance also gets one.
        if (context instanceof EcoDrivingStatisticActivity) {
            activity = (EcoDrivingStatisticActivity) context;
        }
        if (dateType == null && getArguments() != null) {
            dateType = getArguments().getString("dateType");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return root = inflater.inflate(R.layout.fragment_eco_driving_statistic_circle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pref must exist before initView, which reads the "vc_code" preference from it.
        pref = new RbPreference(getActivity());

        // initView must run first because initViewData and the replays use the views it looks up.
        initView();
        initViewData();
        // The local load runs only outside the target country and only while a list is still null.
        // Events may already have filled both lists; in the target country the screen relies on
        // events alone.
        if (!AppLocationManager.getInstance().isTargetCountry() && (ecoStatisticData == null || fuelStatisticData == null)) {
            new GetEcoStatisticDataAsyncTask().execute();
        }
    }

    private void startTimer() {
        // The Handler is created on the click thread's looper, so the flag is cleared on that same
        // thread after MIN_CLICK_INTERVAL.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isViewClicked = false;
            }
        }, MIN_CLICK_INTERVAL);
    }

    private void initView() {
        share = (LinearLayout) getView().findViewById(R.id.share);
        share.setClickable(true);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = SystemClock.uptimeMillis();
                long elapsedTime = currentTime - mLastClickTime;
                // The timestamp is updated before the check, so each ignored click restarts the
                // 600 ms window; a steady burst of fast taps is rejected as a whole.
                mLastClickTime = currentTime;

                // If click is too fast, ignore
                if (elapsedTime <= MIN_CLICK_INTERVAL) {
                    return;
                }

                // The static flag also blocks clicks from other instances of this fragment during
                // the 600 ms after an accepted click.
                if (isViewClicked == false) {
                    isViewClicked = true;
                    startTimer();
                    // Captures the activity's rootRL layout, not this fragment's view, so the
                    // image shows the whole screen as laid out by the activity.
                    Bitmap capBitmap = DisplayUtil.getScreenShot(activity.rootRL);
                    DisplayUtil.store(getContext(), capBitmap, "EcoShot.png");

                    String path = DcsConst.getDcsRootPath(getContext()) + "/AutoLinkScreenshots";
                    new File(path).mkdirs();

                    // The file shared is looked up under the screenshots folder by the same name
                    // that was passed to DisplayUtil.store.
                    File imgPath = new File(path, "EcoShot.png");
                    DisplayUtil.shareImage(activity, imgPath);
                }
            }
        });
        efficiencyTextView = getView().findViewById(R.id.tv_efficiency_value);
        fuelTitleTextView = getView().findViewById(R.id.tv_fuel_title);
        consumptionTextView = getView().findViewById(R.id.tv_consumption_value);
        consumptionUnitTextView = getView().findViewById(R.id.tv_consumption_units);
        hardBrakeTextView = getView().findViewById(R.id.tv_hard_brake_value);
        rapidAccelTextView = getView().findViewById(R.id.tv_rapid_accels_value);
        hardBrakesUnitTextView = getView().findViewById(R.id.tv_hard_brake_units);
        rapidAccelsUnitTextView = getView().findViewById(R.id.tv_rapid_accels_units);
        rankTextView = (TextView) getView().findViewById(R.id.tv_statistic_rank);
        rankPercentageTextView = (TextView) getView().findViewById(R.id.tv_statistic_percentage);
        scoreRatingBar = (RatingBar) getView().findViewById(R.id.rb_score);
        // Returning true consumes every touch, so the rating bar only displays the score and
        // cannot be changed by the user.
        scoreRatingBar.setOnTouchListener((view, motionEvent) -> true);
        scoreTextView = getView().findViewById(R.id.tv_score);
        myFuelProgressBar = getView().findViewById(R.id.pb_my_fuel);
        communityProgressBar = getView().findViewById(R.id.pb_community);

        myFuelValueTextView = getView().findViewById(R.id.tv_my_fuel_value);
        communityValueTextView = getView().findViewById(R.id.tv_community_value);
        efficiencyUnitTextView = getView().findViewById(R.id.tv_efficiency_units);
        // All three efficiency unit labels take their text from UnitConvertUtil; the branch below
        // may overwrite only the user's own unit.
        efficiencyUnitTextView.setText(UnitConvertUtil.getFuelEfficiencyUnit());
        myFuelUnitTextView = getView().findViewById(R.id.tv_my_fuel_unit);
        myFuelUnitTextView.setText(UnitConvertUtil.getFuelEfficiencyUnit());
        communityUnitTextView = getView().findViewById(R.id.tv_community_unit);
        communityUnitTextView.setText(UnitConvertUtil.getFuelEfficiencyUnit());
        fuelStateImage = getView().findViewById(R.id.iv_fuel_state);
        fuelStateTextView = getView().findViewById(R.id.tv_fuel_state);
        myFuelTitleTextView = getView().findViewById(R.id.tv_my_fuel_title);
        communityFuelTitleTextView = getView().findViewById(R.id.tv_community_fuel_title);

        // For this "vc_code" value the user's title and units switch to energy wording; the
        // community unit label keeps the fuel-efficiency unit.
        if (pref.getValue("vc_code", "").equals("0005")) {
            myFuelTitleTextView.setText("My energy efficiency");
            myFuelUnitTextView.setText("km/W");
            fuelTitleTextView.setText(MultiLanguageUtil.getMultiLanguage(getContext(),"autolink_r_driving_info/drive_energy"));
            consumptionUnitTextView.setText("kWh");
        }

        // Sets a GOOD icon and colours. The community replay below recomputes the icon, and
        // initViewData then resets the user's value and title colours to the no-result colour.
        initFuelStateView();

        // Replays a rank model stored by updateRankView if a rank event arrived before the views
        // existed.
        if (rankingModel != null) updateRankView(rankingModel);
        // Replays even a null community model: the null path shows "-" and still recomputes the
        // fuel state, giving GOOD LUCK until both efficiencies are known.
        updateCommunityView(communityModel);

        // The level views are found last; the replays above do not reach setFuelScore, which is
        // the only code that uses them.
        fuelLevelText = getView().findViewById(R.id.drive_fuel_level_ev);
        fuelLevel1 = getView().findViewById(R.id.drive_fuel_level1_ev);
        fuelLevel2 = getView().findViewById(R.id.drive_fuel_level2_ev);
        fuelLevel3 = getView().findViewById(R.id.drive_fuel_level3_ev);
        fuelLevel4 = getView().findViewById(R.id.drive_fuel_level4_ev);
        fuelLevel5 = getView().findViewById(R.id.drive_fuel_level5_ev);
        fuelLevel6 = getView().findViewById(R.id.drive_fuel_level6_ev);
    }

    private void initFuelStateView() {
        fuelStateImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.eco_good));
        fuelStateTextView.setText(STATE_GOOD);
        fuelStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statistic_fuel_progress_good_color));
        myFuelValueTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statistic_fuel_progress_good_color));
        myFuelTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statistic_fuel_progress_good_color));
    }

    private void initViewData() {
        // Progress 30 is set before max 30, so both bars show full width; only their drawables
        // change later to show the state.
        myFuelProgressBar.setProgress(30);
        myFuelProgressBar.setMax(30);
        myFuelValueTextView.setText(NO_DATA);
        myFuelValueTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statistic_fuel_no_result_color));
        myFuelTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statistic_fuel_no_result_color));
        myFuelProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.eco_statistic_fuel_no_result));

        communityProgressBar.setProgress(30);
        communityProgressBar.setMax(30);
        communityValueTextView.setText(NO_DATA);
        communityFuelTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statistic_fuel_no_result_color));
        communityValueTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statistic_fuel_no_result_color));
        communityProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.eco_statistic_fuel_no_result));

        rankTextView.setText(NO_DATA);
        // This initial label uses fixed English "Top", while both updateRankView overloads use the
        // multi-language label.
        rankPercentageTextView.setText("Top " + NO_DATA + "%");
    }

    /** 진행 팝업창을 시작한다.  */
    public void progressStart() {
        // A new dialog is built on every call, using the activity field as its context, so
        // activity must already be set.
        progressDialog = new ProgressDialog(activity, R.style.progress_style);
        progressDialog.setMessage(MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_vehicle_management/common_wait"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /** 진행 팝업창을 종료한다.  */
    public void progressStop() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Runs only when a dialog exists and is showing, so calling this before progressStart
            // or twice does nothing.
            progressDialog.cancel();
            progressDialog.dismiss();
        }
    }

    private void setFuelScore(float efficiency) {
        // Percentage of the vehicle spec value, truncated to an int. For 12.0 against 13.15: 12.0
        // / 13.15 * 100 = 91.25, giving 91, which lights five segments.
        int averageFuelScore = (int) (efficiency / getFuelValue() * 100);
        // Bands: 100 or more lights six, 90–99 five, 80–89 four, 70–79 three, 60–69 two, 1–59 one,
        // and 0 or below clears all through clearFuelScore.
        if (averageFuelScore >= 100) {
            fuelLevelText.setText("6");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_on);
        } else if (averageFuelScore > 89) {
            fuelLevelText.setText("5");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (averageFuelScore > 79) {
            fuelLevelText.setText("4");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (averageFuelScore > 69) {
            fuelLevelText.setText("3");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (averageFuelScore > 59) {
            fuelLevelText.setText("2");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (averageFuelScore > 0) {
            fuelLevelText.setText("1");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else {
            clearFuelScore();
        }
    }

    private void clearFuelScore() {
        fuelLevelText.setText("0");
        fuelLevel1.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel2.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
    }

    private float getFuelValue() {
        // Fallback used when opening the spec database or the lookup throws; the value returned by
        // the lookup is used as it comes.
        float fuelValue = 13.15f;

        HmDBHandler db = null;

        try {
            // A local preference object is used instead of the field, so this method works even
            // before onViewCreated sets pref.
            RbPreference pref = new RbPreference(activity);
            String strVehicleSpecDBPath = DcsConst.getDcsRootPath(activity) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            // The spec database is opened and closed on every call, and setFuelScore and
            // updateFuelStateLayout each call this once per update.
            db = HmDBHandler.open(activity, strVehicleSpecDBPath);

            String strModeCode = pref.getValue("MODELCODE", "");
            String strModelYear = pref.getValue("YEAR", "");
            String strEngineCode = pref.getValue("ENGINECODE", "");

            // The lookup key is the stored model code, model year and engine code; empty strings
            // are passed when a key is unset.
            fuelValue = db.getFuelValue(strModeCode, strModelYear, strEngineCode);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // Closed in finally, so the handle is released whether the lookup succeeds or
                // throws.
                db.close();
            }
        }

        return fuelValue;
    }

    // 연비점수
    public int getScoreValue(String fuelScore) {
        try {
            // Integer division turns a 0–100 score string into rating-bar progress, e.g. "87"
            // becomes 4; null or non-numeric input returns 0.
            return Integer.parseInt(fuelScore) / 20;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void updateEcoStatisticView(String fuelEfficiency, String consumption, String hardBraking, String rapidEcceleration) {
        efficiencyTextView.setText(fuelEfficiency);
        consumptionTextView.setText(consumption);
        hardBrakeTextView.setText(hardBraking);
        rapidAccelTextView.setText(rapidEcceleration);

        try {
            // Counts above 1 use the plural unit text, and 0 or 1 use the singular. If hard
            // braking is not an integer, the exception skips both unit updates.
            hardBrakesUnitTextView.setText(Integer.parseInt(hardBraking) > 1 ? MultiLanguageUtil.getMultiLanguage(getContext(),"autolink_r_driving_info/units_times") : MultiLanguageUtil.getMultiLanguage(getContext(),"autolink_r_driving_info/units_time"));
            rapidAccelsUnitTextView.setText(Integer.parseInt(rapidEcceleration) > 1 ? MultiLanguageUtil.getMultiLanguage(getContext(),"autolink_r_driving_info/units_times") : MultiLanguageUtil.getMultiLanguage(getContext(),"autolink_r_driving_info/units_time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.d("FuelTest", "updateEcoStatisticView : " + fuelEfficiency);
            // The efficiency string is parsed back to a float for the level segments; if parsing
            // throws, the segments keep their previous state.
            setFuelScore(Float.parseFloat(fuelEfficiency));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateScoreView(String fuelScore, int progress) {
        scoreTextView.setText(fuelScore);
        // Progress here is in rating-bar steps, already divided by BASE_SCORE_VALUE by the caller.
        scoreRatingBar.setProgress(progress);
    }

    private void updateEcoStatisticView() {
        // Efficiency is shown with one decimal and consumption with two. Hard braking is index 2
        // and rapid accelerations index 1, each truncated to a whole number by getEcoValue.
        updateEcoStatisticView(String.format("%.1f", fuelStatisticData.get(0)),
                String.format("%.2f", fuelStatisticData.get(1)),
                getEcoValue(ecoStatisticData.get(2)),
                getEcoValue(ecoStatisticData.get(1)));
        // In the target country the score comes from the stored score string at index 3; elsewhere
        // it is computed from efficiency. For 12.0 that gives 68, with 3 rating steps.
        if (AppLocationManager.getInstance().isTargetCountry())
            updateScoreView(ecoStatisticData.get(3), getScoreValue(ecoStatisticData.get(3)));
        else {
            updateScoreView(String.valueOf(getScoreValue(fuelStatisticData.get(0))), getScoreValue(fuelStatisticData.get(0)) / BASE_SCORE_VALUE);
        }
        // Shows the unconverted efficiency; the info-event handler overwrites it afterwards with
        // the unit-converted value.
        updateMyFuelView(String.format("%.1f", fuelStatisticData.get(0)));
    }

    private void updateMyFuelView(String fuelEfficiency) {
        myFuelValueTextView.setText(fuelEfficiency);
        // Every change to the user's value recomputes the state, because the state depends on
        // fuelStatisticData, which may have just changed.
        updateFuelStateLayout();
    }

    private void updateFuelStateLayout() {
        // Both the user's and the community's efficiency must be above zero. A community value
        // that is null or unparseable becomes 0 through getFloatValue and so counts as missing.
        if (fuelStatisticData != null && fuelStatisticData.get(0) > 0.0f
                && communityModel != null && getFloatValue(communityModel.getFuelEfficiency()) > 0f) {
            // The band comes from the user's efficiency measured against the spec value. The
            // community efficiency only decides whether a band is shown at all. For example, a
            // value of 12.0 against 13.15 gives 91, which is GOOD. 71–79 is NORMAL, and
            // 79 or less is not reached for GOOD.
            int progress = (int) (fuelStatisticData.get(0) / getFuelValue() * 100);
            Log.d("FuelTest", "updateFuelStateLayout : " + progress + ", " + fuelStatisticData.get(0) + ", " + getFloatValue(communityModel.getFuelEfficiency()));
            if (progress > 79) {
                updateFuelStateView(R.drawable.eco_good, STATE_GOOD, R.color.statistic_fuel_progress_good_color, R.drawable.eco_statistic_my_fuel_good);
            } else if (progress > 69) {
                updateFuelStateView(R.drawable.eco_normal, STATE_NORMAL, R.color.statistic_fuel_progress_normal_color, R.drawable.eco_statistic_my_fuel_normal);
            } else {
                updateFuelStateView(R.drawable.eco_bad, STATE_BAD, R.color.statistic_fuel_progress_bad_color, R.drawable.eco_statistic_my_fuel_bad);
            }
        } else {
            // Only the icon and state text change here; the user's value colour and progress
            // drawable keep whatever was last set.
            updateFuelIconView(R.drawable.eco_no, STATE_NO_RESULT, R.color.statistic_fuel_no_result_color);
        }
    }

    private void updateFuelIconView(int iconDrawableResource, String stateText, int colorResource) {
        fuelStateImage.setImageDrawable(ContextCompat.getDrawable(getContext(), iconDrawableResource));
        fuelStateTextView.setText(stateText);
        fuelStateTextView.setTextColor(ContextCompat.getColor(getContext(), colorResource));
    }

    private void updateFuelStateView(int iconDrawableResource, String stateText, int colorResource, int progressDrawableResource) {
        // Shares the icon and state text update with the no-result path, then also colours the
        // user's title, value and progress bar.
        updateFuelIconView(iconDrawableResource, stateText, colorResource);
        myFuelTitleTextView.setTextColor(ContextCompat.getColor(getContext(), colorResource));
        myFuelValueTextView.setTextColor(ContextCompat.getColor(getContext(), colorResource));
        myFuelProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), progressDrawableResource));
    }

    private float getFloatValue(String value) {
        try {
            // Null or non-numeric input throws inside the try, so any unusable string becomes
            // 0.0f, which updateFuelStateLayout treats as no data.
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0f;
        }
    }

    private int getCommunityValue(String value) {
        // Parses a whole number and returns 0 when the value is null or not an integer, e.g. "5.0"
        // returns 0.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private RankingModel getRankDateType(FuelRankingList rankingModel) {
        // "today" selects daily and "weekly" selects weekly; any other value, including null,
        // falls through to monthly.
        if ("today".equals(dateType)) {
            return rankingModel.getDaily();
        }
        if ("weekly".equals(dateType)) {
            return rankingModel.getWeekly();
        }
        return rankingModel.getMonthly();
    }

    private void updateRankView(RankingModel rankingModel) {
        // Before initView runs, the model is only stored so initView can replay it. Once the views
        // exist, later models are displayed but not stored.
        if (rankTextView == null) {
            this.rankingModel = rankingModel;
            return;
        }

        // A rank or percentage of 0 or less is shown as "-".
        rankTextView.setText(rankingModel.getRank() > 0 ? String.valueOf(rankingModel.getRank()) : NO_DATA);
        rankPercentageTextView.setText(MultiLanguageUtil.getMultiLanguage(getContext(),"autolink_r_statistics/statistics_top") + " " + (rankingModel.getPercentage() > 0 ? rankingModel.getPercentage() : NO_DATA) + "%");
    }

    private void updateRankView(String rank, String percentage) {
        // TextUtils.isEmpty covers null as well as "", so a missing rank, an empty rank or "-1"
        // all show "-"; the percentage follows the same rule.
        rankTextView.setText(TextUtils.isEmpty(rank) || "-1".equals(rank) ? NO_DATA : rank);
        rankPercentageTextView.setText(MultiLanguageUtil.getMultiLanguage(getContext(),"autolink_r_statistics/statistics_top") + " " + (TextUtils.isEmpty(percentage) || "-1".equals(percentage) ? NO_DATA : percentage) + "%");
    }

    private void updateCommunityView(CommunityModel communityModel) {
        // Stored before the view check so updateFuelStateLayout and the initView replay both see
        // the latest model, even one that arrives before the views exist.
        this.communityModel = communityModel;

        if (communityValueTextView == null) {
            return;
        }

        if (communityModel != null) {
            Log.d("FuelTest", "updateCommunityView : " + getFloatValue(communityModel.getFuelEfficiency()));
            // The displayed community value is converted with UnitConvertUtil and shown with one
            // decimal, while updateFuelStateLayout compares the unconverted value against zero.
            communityValueTextView.setText(String.format("%.1f", UnitConvertUtil.convertFuelEfficiency(getFloatValue(communityModel.getFuelEfficiency()))));
            communityValueTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statistic_fuel_progress_community_color));
            communityFuelTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statistic_fuel_progress_community_color));
            communityProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.eco_statistic_community_average));
        } else {
            // A null model resets only the text; colours and progress drawable stay as last set.
            communityValueTextView.setText(NO_DATA);
        }

        // Recomputed here because the community value decides whether any GOOD/NORMAL/CHEER UP
        // band is shown at all.
        updateFuelStateLayout();
    }

    private CommunityModel getCommunityDateType(CommunityStatisticModel communityStatisticModel) {
        // A null at any level of the event payload yields null, which updateCommunityView shows as
        // "-".
        if (communityStatisticModel == null
                || communityStatisticModel.getStatisticsCommunityBody() == null
                || communityStatisticModel.getStatisticsCommunityBody().getStatisticsCommunityList() == null) {
            return null;
        } else if ("today".equals(dateType)) {
            return communityStatisticModel.getStatisticsCommunityBody().getStatisticsCommunityList().getDaily();
        } else if ("weekly".equals(dateType)) {
            return communityStatisticModel.getStatisticsCommunityBody().getStatisticsCommunityList().getWeekly();
        } else {
            return communityStatisticModel.getStatisticsCommunityBody().getStatisticsCommunityList().getMonthly();
        }
    }

    private String getEcoValue(String ecoStatistic) {
        try {
            // value가 5.0 이런식으로 들어오면 parsing error 발생(parseInt). 따라서 float로 먼저 parsing 한 뒤 int형으로 casting 해야됨.
            float value = Float.parseFloat(ecoStatistic);
            // The cast truncates toward zero, e.g. "5.7" becomes "5"; null or non-numeric input
            // falls through to "0".
            return String.valueOf((int) value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public int getScoreValue(float fuelEfficiency) {
        // Adds 4 points per unit of efficiency to a floor of 20, e.g. 12.0 / 0.25 = 48, giving 68.
        // An efficiency of 20 or more reaches 100, and 0 gives 20.
        int scoreValue = (int)(BASE_SCORE_VALUE + (fuelEfficiency / SCORE_UNIT));
        return scoreValue > 100 ? 100 : scoreValue;
    }

    /**
     * A non-static inner class, so it reads dateType and activity and writes the fragment's two
     * lists directly.
     */
    class GetEcoStatisticDataAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the wait dialog on the main thread before the background load starts.
            progressStart();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread. Both lists are replaced here and read only in
            // onPostExecute, which runs on the main thread after this returns.
            ecoStatisticData = EcoDrivingStatisticManager.getEcoStatisticData(activity, dateType);
            fuelStatisticData = EcoDrivingStatisticManager.getFuelStatisticData(activity, dateType);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Views are updated before the dialog is dismissed; if the update throws, progressStop
            // is not reached.
            updateEcoStatisticView();
            progressStop();
        }
    }

    @Subscribe
    public void updateRankStatisticEvent(RankStatisticEvent event) {
        // Picks the daily, weekly or monthly ranking for this fragment's period and shows it, or
        // stores it if the views are not ready.
        updateRankView(getRankDateType(event.getFuelRankingList()));
    }

    @Subscribe
    public void updateCommunityStstisticEvent(CommunityStatisticEvent event) {
        // Picks the community entry for this period. Null payload parts become null, which shows
        // "-" and yields GOOD LUCK.
        updateCommunityView(getCommunityDateType(event.getCommunityStatisticModel()));
    }

    @Subscribe
    public void updateEcoDrivingInformationEvent(EcoDrivingInformationEvent event) {

        try {
            // Returns null for an incomplete payload, in which case the event changes nothing.
            InfoModel infoModel = getStatisticsInfoList(event.getStatisticsInfoModel());

            if (infoModel != null) {
                // Rebuilt in the same index layout the background loader produces, so
                // updateEcoStatisticView reads both sources alike. Unparseable numbers become 0.
                fuelStatisticData = new ArrayList<>();
                fuelStatisticData.add(getFloatValue(infoModel.getFuelEfficiency()));
                fuelStatisticData.add(getFloatValue(infoModel.getFuelConsume()));

                ecoStatisticData = new ArrayList<>();
                // Placeholder so rapid accelerations, hard braking and score sit at indexes 1, 2
                // and 3.
                ecoStatisticData.add("");
                ecoStatisticData.add(infoModel.getRapidEcceleration());
                ecoStatisticData.add(infoModel.getHardBraking());
                ecoStatisticData.add(infoModel.getFuelScore());

                // Info events carry rank and percentage as strings, so the string overload with
                // its "-1" rule is used.
                updateRankView(infoModel.getRank(), infoModel.getPercentage());
                updateEcoStatisticView();
                // Must follow updateEcoStatisticView, which writes the unconverted efficiency into
                // the same field; this replaces it with the unit-converted value.
                updateMyFuelView(String.format("%.1f", UnitConvertUtil.convertFuelEfficiency(getFloatValue(infoModel.getFuelEfficiency()))));

            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, leaving the lists as far as they were
            // assigned before the failure.
            e.printStackTrace();
        }
    }

    private InfoModel getStatisticsInfoList(StatisticsInfoModel statisticsInfoModel) {
        // A null at any level of the payload yields null; otherwise the daily, weekly or monthly
        // entry is chosen by the same dateType rule as the rank and community lookups.
        if (statisticsInfoModel == null
                || statisticsInfoModel.getStatisticsCommunityBody() == null
                || statisticsInfoModel.getStatisticsCommunityBody().getStatisticsCommunityList() == null) {
            return null;
        } else if ("today".equals(dateType)) {
            return statisticsInfoModel.getStatisticsCommunityBody().getStatisticsCommunityList().getDaily();
        } else if ("weekly".equals(dateType)) {
            return statisticsInfoModel.getStatisticsCommunityBody().getStatisticsCommunityList().getWeekly();
        } else {
            return statisticsInfoModel.getStatisticsCommunityBody().getStatisticsCommunityList().getMonthly();
        }
    }

}
