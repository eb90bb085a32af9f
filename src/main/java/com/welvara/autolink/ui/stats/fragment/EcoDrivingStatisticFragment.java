/*
 * Shows the eco-driving summary for one period: "today" gives daily data, "weekly" gives weekly
 * data, and any other dateType, null included, gives monthly data. On view creation a background
 * AsyncTask loads three lists through EcoDrivingStatisticManager behind a progress dialog. It then
 * fills the efficiency, consumption, time and count fields, a score with its rating bar, and the
 * user's fuel bar. Rank and community averages arrive on their own as Otto events. If they arrive
 * before the views exist, they are held in fields for initView. The loaded lists stay in fields,
 * so a view made again does not reload them.
 */
package com.welvara.autolink.ui.stats.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.ui.stats.event.CommunityStatisticEvent;
import com.welvara.autolink.ui.stats.event.RankStatisticEvent;
import com.welvara.autolink.ui.stats.manager.EcoDrivingStatisticManager;
import com.welvara.autolink.ui.stats.model.community.CommunityModel;
import com.welvara.autolink.ui.stats.model.community.CommunityStatisticModel;
import com.welvara.autolink.ui.stats.model.rank.FuelRankingList;
import com.welvara.autolink.ui.stats.model.rank.RankingModel;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.squareup.otto.Subscribe;

import java.util.List;

public class EcoDrivingStatisticFragment extends BaseFragment {
    private static final String NO_DATA = "-";
    /**
     * Base of the score scale; each SCORE_UNIT of efficiency adds one point above it, and
     * getScoreValue caps the total at 100.
     */
    private static final int BASE_SCORE_VALUE = 20;
    private static final float SCORE_UNIT = 0.25f;
    private TextView efficiencyTextView;
    private TextView consumptionTextView;
    private TextView overSpeedTextView;
    private TextView idlingTextView;
    private TextView hardBrakeTextView;
    private TextView rapidAccelTextView;
    private TextView rankTextView;
    private TextView rankPercentageTextView;
    private RatingBar scoreRatingBar;
    private TextView scoreTextView;
    private ProgressBar myFuelProgressBar;
    private ProgressBar communityProgressBar;
    private TextView myFuelValueTextView;
    private TextView communityValueTextView;
    private TextView efficiencyUnitTextView;

    private TextView myFuelUnitTextView;
    private TextView communityUnitTextView;

    private String dateType;
    private Activity activity;
    /**
     * Hold the latest rank and community data received while the views did not exist yet; initView
     * passes them on.
     */
    private RankingModel rankingModel;
    private CommunityModel communityModel;

    private ProgressDialog progressDialog;
    /**
     * Filled by the background task on a worker thread and read on the UI thread in onPostExecute.
     * Only these indices are read: fuel 0 and 1, time 4 and 5, eco 1 and 2.
     */
    private List<Float> fuelStatisticData;
    private List<String> timeStatisticData;
    private List<String> ecoStatisticData;

    /**
     * dateType goes into the arguments as well as the field so that onAttach can restore it when
     * the system rebuilds the fragment with its empty constructor and the field is null.
     */
    public static EcoDrivingStatisticFragment newInstance(String mDateType, Activity activity) {
        EcoDrivingStatisticFragment fragment = new EcoDrivingStatisticFragment();
        Bundle args = new Bundle();
        args.putString("dateType", mDateType);
        fragment.setArguments(args);
        fragment.setDateType(mDateType);
        fragment.setActivity(activity);
        return fragment;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Covers the rebuilt case, where newInstance did not run: the activity comes from the
        // host, and dateType is read back from the arguments.
        if (activity == null) {
            activity = getActivity();
        }
        if (dateType == null && getArguments() != null) {
            dateType = getArguments().getString("dateType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eco_driving_statistic, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViewData();

        // The background load runs only while at least one of the three lists is still null; a
        // view made again once they are loaded shows them at once.
        if (ecoStatisticData == null || timeStatisticData == null || fuelStatisticData == null) {
            new GetEcoStatisticDataAsysTask().execute();
        } else {
            updateEcoStatisticView();
        }
    }

    private void initView() {
        this.efficiencyTextView = (TextView) getView().findViewById(R.id.tv_efficiency_value);
        this.consumptionTextView = (TextView) getView().findViewById(R.id.tv_consumption_value);
        this.overSpeedTextView = (TextView) getView().findViewById(R.id.tv_over_speed_value);
        this.idlingTextView = (TextView) getView().findViewById(R.id.tv_idling_value);
        this.hardBrakeTextView = (TextView) getView().findViewById(R.id.tv_hard_brake_value);
        this.rapidAccelTextView = (TextView) getView().findViewById(R.id.tv_rapid_accels_value);
        this.rankTextView = (TextView) getView().findViewById(R.id.tv_statistic_rank);
        this.rankPercentageTextView = (TextView) getView().findViewById(R.id.tv_statistic_percentage);
        this.scoreRatingBar = (RatingBar) getView().findViewById(R.id.rb_score);
        // Returning true consumes every touch, so the user cannot change the rating; only
        // setProgress in updateEcoStatisticView moves it.
        this.scoreRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.scoreTextView = (TextView) getView().findViewById(R.id.tv_score);
        this.myFuelProgressBar = (ProgressBar) getView().findViewById(R.id.pb_my_fuel);
        this.communityProgressBar = (ProgressBar) getView().findViewById(R.id.pb_community);
        this.myFuelValueTextView = (TextView) getView().findViewById(R.id.tv_my_fuel_value);
        this.communityValueTextView = (TextView) getView().findViewById(R.id.tv_community_value);
        this.efficiencyUnitTextView = (TextView) getView().findViewById(R.id.tv_efficiency_units);
        // The same efficiency unit label is applied to the value row and to both bar rows.
        this.efficiencyUnitTextView.setText(UnitConvertUtil.getFuelEfficiencyUnit());
        this.myFuelUnitTextView = (TextView) getView().findViewById(R.id.tv_my_fuel_unit);
        this.myFuelUnitTextView.setText(UnitConvertUtil.getFuelEfficiencyUnit());
        this.communityUnitTextView = (TextView) getView().findViewById(R.id.tv_community_unit);
        this.communityUnitTextView.setText(UnitConvertUtil.getFuelEfficiencyUnit());

        // Apply data that arrived before the views were created.
        if (rankingModel != null) {
            updateRankView(rankingModel);
        }
        updateCommunityView(communityModel);
    }

    /**
     * Puts every bar and label into its empty state; the fuel bar's maximum of 30 is the scale
     * against which updateEcoStatisticView draws efficiency.
     */
    private void initViewData() {
        myFuelProgressBar.setProgress(0);
        myFuelProgressBar.setMax(30);
        myFuelValueTextView.setText("0");
        myFuelProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.eco_statistic_null));
        communityProgressBar.setProgress(0);
        communityValueTextView.setText("0");
        communityProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.eco_statistic_null));
        rankTextView.setText(NO_DATA);
        rankPercentageTextView.setText("Top -" + "%");
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    private void updateEcoStatisticView() {
        // Two decimals in the default locale, so 5.347 shows as "5.35", or "5,35" where a comma is
        // the decimal mark.
        this.efficiencyTextView.setText(String.format("%.2f", fuelStatisticData.get(0)));
        this.consumptionTextView.setText(String.format("%.2f", fuelStatisticData.get(1)));
        // HmDateUtil.getTime formats these entries of the time list; index 5 feeds over-speed and
        // index 4 feeds idling.
        this.overSpeedTextView.setText(HmDateUtil.getTime(timeStatisticData.get(5)));
        this.idlingTextView.setText(HmDateUtil.getTime(timeStatisticData.get(4)));
        // Counts come from the eco list as text and are cut to whole numbers by getEcoValue: index
        // 2 feeds hard braking and index 1 feeds rapid acceleration.
        this.hardBrakeTextView.setText(getEcoValue(ecoStatisticData.get(2)));
        this.rapidAccelTextView.setText(getEcoValue(ecoStatisticData.get(1)));
        this.scoreTextView.setText(String.valueOf(getScoreValue(fuelStatisticData.get(0))));
        // Score 41 gives progress 4; the integer division drops the units digit.
        this.scoreRatingBar.setProgress(getScoreValue(fuelStatisticData.get(0)) / 10);
        this.myFuelValueTextView.setText(String.format("%.1f", fuelStatisticData.get(0)));
        // The cast truncates, so 12.8 draws as 12 of the 30 set in initViewData.
        this.myFuelProgressBar.setProgress((int) fuelStatisticData.get(0).floatValue());

        // Any efficiency above 0 gets the coloured drawable; 0 or a negative value keeps the empty
        // look.
        if (fuelStatisticData.get(0).floatValue() > 0) {
            this.myFuelProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.eco_statistic_my_fuel_bad));
        } else {
            this.myFuelProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.eco_statistic_null));
        }
    }

    /**
     * Truncates toward zero, so "12.7" gives "12" and "-3.9" gives "-3"; null or unparsable text
     * is caught and gives "0".
     */
    private String getEcoValue(String ecoValue) {
        String value = "0";
        try {
            value = String.valueOf((int) Float.parseFloat(ecoValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    @Subscribe
    public void updateRankStatisticEvent(RankStatisticEvent rankStatisticEvent) {
        updateRankView(getRankDateType(rankStatisticEvent.getFuelRankingList()));
    }

    @Subscribe
    public void updateCommunityStstisticEvent(CommunityStatisticEvent communityStatisticEvent) {
        updateCommunityView(getCommunityDateType(communityStatisticEvent.getCommunityStatisticModel()));
    }

    /**
     * Returns null if the model, its body or its list is missing; updateCommunityView then shows
     * "0" with an empty bar.
     */
    private CommunityModel getCommunityDateType(CommunityStatisticModel communityStatisticModel) {
        if (communityStatisticModel == null
                || communityStatisticModel.getStatisticsCommunityBody() == null
                || communityStatisticModel.getStatisticsCommunityBody().getStatisticsCommunityList() == null) {
            return null;
        }
        if ("today".equals(dateType)) {
            return communityStatisticModel.getStatisticsCommunityBody().getStatisticsCommunityList().getDaily();
        } else if ("weekly".equals(dateType)) {
            return communityStatisticModel.getStatisticsCommunityBody().getStatisticsCommunityList().getWeekly();
        } else {
            return communityStatisticModel.getStatisticsCommunityBody().getStatisticsCommunityList().getMonthly();
        }
    }

    private void updateCommunityView(CommunityModel model) {
        // Before initView the model is only kept, and that includes a null model.
        if (communityValueTextView == null) {
            this.communityModel = model;
            return;
        }
        if (model != null) {
            // The raw string goes into the label, while the bar needs an integer from
            // getCommunityValue.
            this.communityValueTextView.setText(model.getFuelEfficiency());
            this.communityProgressBar.setProgress(getCommunityValue(model.getFuelEfficiency()));
            this.communityProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.eco_statistic_community_average));
        } else {
            this.communityValueTextView.setText("0");
            this.communityProgressBar.setProgress(0);
        }
    }

    /**
     * Accepts only integer text: "18" gives 18, while "12.5", null or empty text is caught and
     * gives 0.
     */
    private int getCommunityValue(String communityValue) {
        int value = 0;
        try {
            value = Integer.parseInt(communityValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Unlike the community lookup, this does not check rankList, so callers must pass a non-null
     * list.
     */
    private RankingModel getRankDateType(FuelRankingList rankList) {
        if ("today".equals(dateType)) {
            return rankList.getDaily();
        } else if ("weekly".equals(dateType)) {
            return rankList.getWeekly();
        } else {
            return rankList.getMonthly();
        }
    }

    private void updateRankView(RankingModel rankingModel) {
        // Before initView the entry is only kept; once the views exist, a non-null entry is
        // needed.
        if (rankTextView == null) {
            this.rankingModel = rankingModel;
        } else {
            // A rank or percentage of 0 or less shows "-", so the label reads like "Top - %"; the
            // word before it comes from the multi-language table.
            this.rankTextView.setText(rankingModel.getRank() > 0 ? String.valueOf(rankingModel.getRank()) : NO_DATA);
            this.rankPercentageTextView.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_statistics/statistics_top") + " " + (rankingModel.getPercentage()>0?rankingModel.getPercentage():NO_DATA) + "%");
        }
    }

    /**
     * progress start
     */
    public void progressStart() {
        // Uses the activity field rather than getContext(), so it needs the activity that
        // newInstance or onAttach has set.
        progressDialog = new ProgressDialog(activity, R.style.progress_style);
        progressDialog.setMessage(MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_vehicle_management/common_wait"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * progress stop
     */
    public void progressStop() {
        // Does nothing if no dialog was made or it is already closed, so calling it twice is
        // harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.dismiss();
        }
    }

    /**
     * Example: efficiency 5.3 gives 20 + 5.3 / 0.25 = 41.2, cut to 41; 25 gives 120, capped at
     * 100; 0 gives 20.
     */
    public int getScoreValue(float value) {
        int score = (int) (BASE_SCORE_VALUE + value / SCORE_UNIT);
        if (score > 100) {
            score = 100;
        }
        return score;
    }

    /**
     * An inner class, so it writes straight into the fragment's list fields; onPreExecute and
     * onPostExecute run on the UI thread and doInBackground on a worker thread.
     */
    class GetEcoStatisticDataAsysTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressStart();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each call uses the activity and dateType fields as they stand when the task runs, so
            // both must be set before execute().
            ecoStatisticData = EcoDrivingStatisticManager.getEcoStatisticData(activity, dateType);
            timeStatisticData = EcoDrivingStatisticManager.getTimeStatisticData(activity, dateType);
            fuelStatisticData = EcoDrivingStatisticManager.getFuelStatisticData(activity, dateType);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The user left the screen before the load ended: there is no context to draw with,
            // and the dialog's window went with the activity.
            if (getContext() == null) {
                return;
            }
            updateEcoStatisticView();
            progressStop();
        }
    }
}
