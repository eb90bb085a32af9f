/*
 * Shows a speed distribution as a five-bar chart, plus four text fields for maximum and average
 * speed and maximum and average rpm. The view first draws five zero-height bars. Real values then
 * arrive by one of two paths. GetSpeedStatisticDataAsysTask reads them through
 * SpeedStatisticManager for the current dateType, or speedStatisticEvent picks the daily, weekly
 * or monthly model out of a SpeedStatisticEvent. Both paths fill the shared fields speedTextData
 * and chartData and then call updateSpeedStatisticView. Those fields live on the fragment instance
 * rather than the view, so a recreated view reuses them instead of loading again.
 */
package com.welvara.autolink.ui.stats.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.ui.stats.event.SpeedStatisticEvent;
import com.welvara.autolink.ui.stats.manager.SpeedStatisticManager;
import com.welvara.autolink.ui.stats.model.speed.SpeedModel;
import com.welvara.autolink.ui.stats.model.speed.StatisticsSpeedModel;
import com.welvara.autolink.utils.UserFont;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ValueFormatter so that the value labels drawn above the bars are produced by
 * getFormattedValue below.
 */
public class SpeedStatisticBarFragment extends BaseFragment implements ValueFormatter {
    private BarChart barChart;
    /**
     * Holds the chart data built by the latest load and stays null until one finishes. It is cast
     * to BarData when shown.
     */
    private ChartData chartData;
    private TextView maximumSpeedTextView;
    private TextView averageSpeedTextView;
    private TextView maximumRpmTextView;
    private TextView averageRpmTextView;

    private String dateType;
    /**
     * Holds four display strings in fixed order: max speed, average speed, max rpm, average rpm.
     * updateSpeedStatisticView reads indices 0 to 3, so any producer must supply at least four
     * items.
     */
    private List<String> speedTextData;

    private SpeedStatisticManager speedStatisticManager;
    private GetSpeedStatisticDataAsysTask speedStatisticTask;

    /**
     * Stores dateType both in the arguments and in the field. The field serves this instance
     * directly, while the arguments let onAttach restore the value when the system recreates the
     * fragment through its no-arg constructor.
     */
    public static SpeedStatisticBarFragment newInstance(String dateType) {
        SpeedStatisticBarFragment statisticFragment = new SpeedStatisticBarFragment();
        Bundle args = new Bundle();
        args.putString("dateType", dateType);
        statisticFragment.setArguments(args);
        statisticFragment.setDateType(dateType);
        return statisticFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (dateType == null && getArguments() != null) {
            dateType = getArguments().getString("dateType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speed_statistic_bar,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        barChart = view.findViewById(R.id.bc_speed_chart);
        initChart();

        maximumSpeedTextView = view.findViewById(R.id.tv_maximum_speed);
        averageSpeedTextView = view.findViewById(R.id.tv_average_speed);
        maximumRpmTextView = view.findViewById(R.id.tv_maximum_rpm);
        averageRpmTextView = view.findViewById(R.id.tv_average_rpm);

        speedStatisticManager = new SpeedStatisticManager();
        // Loads only when either cached field is missing; otherwise the retained values are
        // redrawn at once. When isTargetCountry() returns true, no task starts and the chart keeps
        // its zero bars until speedStatisticEvent supplies data.
        if (speedTextData == null || chartData == null) {
            if (!AppLocationManager.getInstance().isTargetCountry()) {
                speedStatisticTask = new GetSpeedStatisticDataAsysTask();
                speedStatisticTask.execute();
            }
        } else {
            updateSpeedStatisticView();
        }
    }

    @Override
    public void onDestroyView() {
        // With cancel(false), a running doInBackground is allowed to finish, but AsyncTask then
        // skips onPostExecute, so no result is applied to the views of a destroyed view.
        if (speedStatisticTask != null) {
            speedStatisticTask.cancel(false);
            speedStatisticTask = null;
        }
        super.onDestroyView();
    }

    /**
     * Disables touch, zoom and the legend so the chart is display-only, and styles both axes. It
     * then installs placeholder data so that axes and labels are visible before real values
     * arrive.
     */
    private void initChart() {
        barChart.setDescription("");
        barChart.setDrawGridBackground(false);
        barChart.getLegend().setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setTouchEnabled(false);
        barChart.setExtraOffsets(0, 0, 0, 15);
        barChart.setNoDataText("");

        XAxis xAxis = barChart.getXAxis();
        xAxis.setTypeface(UserFont.headRegular(getContext()));
        xAxis.setTextColor(Color.rgb(100, 100, 100));
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.rgb(100, 100, 100));
        xAxis.setDrawLabels(true);
        xAxis.setYOffset(9f);

        YAxis left = barChart.getAxisLeft();
        left.setTypeface(UserFont.headRegular(getContext()));
        left.setTextColor(Color.rgb(100, 100, 100));
        left.setTextSize(10f);
        // Pins the left axis to a fixed 0 to 100 range whatever the data holds.
        left.setAxisMaxValue(100f);
        left.setAxisMinValue(0f);
        left.setDrawGridLines(true);
        left.setDrawLabels(true);
        left.setDrawAxisLine(false);
        left.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {

                // The bottom label is blanked and the top label gets a unit suffix: 0 gives "",
                // 100 gives "100 (%)" and 50 gives "50".
                if (value == 0) {
                    return "";
                } else if (value == 100) {
                    return String.valueOf((int) value) + " (%)";
                } else {
                    return String.valueOf((int) value);
                }

            }
        });

        YAxis right = barChart.getAxisRight();
        right.setTypeface(UserFont.textMedium(getContext()));
        right.setLabelCount(7, false);
        right.setSpaceTop(40f);
        right.setDrawGridLines(false);
        right.setDrawAxisLine(false);

        // The right axis is styled but draws no labels, grid or line.
        right.setDrawLabels(false);
        // Shows five zero-height bars until updateSpeedStatisticView swaps in chartData.
        barChart.setData(initChartData());
        barChart.animateY(600);
    }

    /**
     * Builds one zero-value entry per x label, giving five, with the same styling as
     * generateDataBar.
     */
    private BarData initChartData() {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < xData().size(); i++) {
            // In this chart API, BarEntry takes the value first and the x index second.
            entries.add(new BarEntry(0, i));
        }

        BarDataSet set1 = new BarDataSet(entries, "Speed Statistic");
        set1.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setValueTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        set1.setValueTypeface(UserFont.textRegular(getContext()));
        set1.setValueTextSize(12f);
        set1.setBarSpacePercent(50f);

        BarData data = new BarData(xData(), set1);
        data.setValueFormatter(this);
        return data;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    /**
     * Expects speedTextData to hold at least four items and chartData to be a BarData. A "-"
     * placeholder is shown as "0", so a maximum speed stored as "-" displays as "0" while "87"
     * displays unchanged.
     */
    private void updateSpeedStatisticView() {
        Log.e("SpeedStatisticsBar", "maximumSpeedTextView : " + speedTextData.get(0));
        Log.e("SpeedStatisticsBar", "averageSpeedTextView : " + speedTextData.get(1));
        Log.e("SpeedStatisticsBar", "maximumRpmTextView : " + speedTextData.get(2));
        Log.e("SpeedStatisticsBar", "averageRpmTextView : " + speedTextData.get(3));
        if (speedTextData.get(0).equals("-")) {
            maximumSpeedTextView.setText("0");
        } else {
            maximumSpeedTextView.setText(speedTextData.get(0));
        }

        if (speedTextData.get(1).equals("-")) {
            averageSpeedTextView.setText("0");
        } else {
            averageSpeedTextView.setText(speedTextData.get(1));
        }

        if (speedTextData.get(2).equals("-")) {
            maximumRpmTextView.setText("0");
        } else {
            maximumRpmTextView.setText(speedTextData.get(2));
        }

        if (speedTextData.get(3).equals("-")) {
            averageRpmTextView.setText("0");
        } else {
            averageRpmTextView.setText(speedTextData.get(3));
        }
        // Replaces the placeholder bars; animateY replays the rise animation on each update.
        barChart.setData((BarData) chartData);
        barChart.animateY(600);
    }

    /**
     * Builds five x-axis labels whose order must match the order of the five sums built in
     * speedStatisticEvent.
     */
    private List<String> xData() {
        List<String> xValue = new ArrayList<>();
        xValue.add("1~30");
        xValue.add("31~60");
        xValue.add("61~90");
        xValue.add("91~120");
        xValue.add("121~ (km/h)");
        return xValue;
    }

    /**
     * Maps each yData item to a bar at its list position, so item 0 sits under "1~30" and item 4
     * under "121~ (km/h)".
     */
    private BarData generateDataBar(List<Integer> yData) {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < yData.size(); i++) {
            entries.add(new BarEntry(yData.get(i), i));
        }

        BarDataSet set1 = new BarDataSet(entries, "Speed Statistic");
        set1.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setValueTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        set1.setValueTypeface(UserFont.textRegular(getContext()));
        set1.setValueTextSize(12f);
        set1.setBarSpacePercent(50f);

        BarData data = new BarData(xData(), set1);
        data.setValueFormatter(this);
        return data;

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Rounds to a whole number and groups thousands, so 1234567.0 gives "1,234,567" and 12.6
        // gives "13".
        DecimalFormat format = new DecimalFormat("###,###,###");
        return format.format(value);
    }

    @Subscribe
    public void speedStatisticEvent(SpeedStatisticEvent event) {
        try {
            SpeedModel speedModel = getSpeedList(event.getStatisticsSpeedModel());
            if (speedModel != null) {
                speedTextData = new ArrayList<>();
                // An empty or "0" value is stored as "-". For example, getMax() returning "0"
                // stores "-", which updateSpeedStatisticView then shows as "0".
                speedTextData.add(!TextUtils.isEmpty(speedModel.getMax()) && !"0".equals(speedModel.getMax())
                        ? speedModel.getMax() : "-");
                speedTextData.add(!TextUtils.isEmpty(speedModel.getAvg()) && !"0".equals(speedModel.getAvg())
                        ? speedModel.getAvg() : "-");
                speedTextData.add(!TextUtils.isEmpty(speedModel.getMaxrpm()) && !"0".equals(speedModel.getMaxrpm())
                        ? speedModel.getMaxrpm() : "-");
                speedTextData.add(!TextUtils.isEmpty(speedModel.getAvgrpm()) && !"0".equals(speedModel.getAvgrpm())
                        ? speedModel.getAvgrpm() : "-");

                getIntegerValue(speedModel.getSpeed0());
                // each bar combines three consecutive speed buckets
                int firstRange = getIntegerValue(speedModel.getSpeed1()) + getIntegerValue(speedModel.getSpeed2())
                        + getIntegerValue(speedModel.getSpeed3());
                int secondRange = getIntegerValue(speedModel.getSpeed4()) + getIntegerValue(speedModel.getSpeed5())
                        + getIntegerValue(speedModel.getSpeed6());
                int thirdRange = getIntegerValue(speedModel.getSpeed7()) + getIntegerValue(speedModel.getSpeed8())
                        + getIntegerValue(speedModel.getSpeed9());
                int fourthRange = getIntegerValue(speedModel.getSpeed10()) + getIntegerValue(speedModel.getSpeed11())
                        + getIntegerValue(speedModel.getSpeed12());
                int fifthRange = getIntegerValue(speedModel.getSpeed13()) + getIntegerValue(speedModel.getSpeed14())
                        + getIntegerValue(speedModel.getSpeed15());

                List<Integer> yData = new ArrayList<>();
                yData.add(firstRange);
                yData.add(secondRange);
                yData.add(thirdRange);
                yData.add(fourthRange);
                yData.add(fifthRange);

                // The typeface set here on the whole data overrides the per-set value typeface
                // chosen in generateDataBar.
                chartData = generateDataBar(yData);
                chartData.setValueTypeface(UserFont.textMedium(getContext()));
                updateSpeedStatisticView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads data off the main thread. The raw data is read in doInBackground, and the chart data
     * is built and shown in onPostExecute, which runs on the main thread after it.
     */
    class GetSpeedStatisticDataAsysTask extends AsyncTask<Void, Void, Void>{
        /**
         * Captured once, when the task is constructed in onViewCreated, and then used by
         * doInBackground on the worker thread.
         */
        private final Context context = getContext();
        private List<Integer> speedChartData;

        @Override
        protected Void doInBackground(Void... params) {
            // Both shared results are assigned here on the worker thread. They are read back on
            // the main thread in onPostExecute.
            speedTextData = speedStatisticManager.getDriveSpeedData(context, dateType);
            speedChartData = speedStatisticManager.getDriveSpeedChartData(context, dateType);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            chartData = generateDataBar(speedChartData);
            chartData.setValueTypeface(UserFont.textMedium(getContext()));
            updateSpeedStatisticView();
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric input, because Integer.parseInt throws
     * NumberFormatException for each. For example, "42" gives 42 and "4.5" gives 0.
     */
    private int getIntegerValue(String number) {
        int value = 0;
        try {
            value = Integer.parseInt(number);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Walks the nested body and list objects and returns null if any level is null. "today"
     * selects daily and "weekly" selects weekly. Any other dateType, including null, falls through
     * to monthly.
     */
    private SpeedModel getSpeedList(StatisticsSpeedModel speedModel) {
        SpeedModel model = null;

        if (speedModel != null) {
            if (speedModel.getStatisticsCommunityBody() != null) {
                if (speedModel.getStatisticsCommunityBody().getStatisticsCommunityList() != null) {
                    if ("today".equals(dateType)) {
                        model = speedModel.getStatisticsCommunityBody().getStatisticsCommunityList().getDaily();
                    } else if ("weekly".equals(dateType)) {
                        model = speedModel.getStatisticsCommunityBody().getStatisticsCommunityList().getWeekly();
                    } else {
                        model = speedModel.getStatisticsCommunityBody().getStatisticsCommunityList().getMonthly();
                    }
                }
            }
        }

        return model;
    }

}
