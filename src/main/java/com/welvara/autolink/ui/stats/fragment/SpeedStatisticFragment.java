/*
 * Shows a speed distribution as a five-point line chart plus four text fields for maximum and
 * average speed and rpm, loaded through SpeedStatisticManager for dateType.
 * GetSpeedStatisticDataAsysTask fetches the strings and chart values; onPostExecute builds
 * LineData into chartData and calls updateSpeedStatisticView to put both on screen. speedTextData
 * and chartData live on the fragment instance, so a recreated view redisplays them without another
 * load. No placeholder data is set, so the chart area stays blank until the first load completes.
 */
package com.welvara.autolink.ui.stats.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.ui.stats.manager.SpeedStatisticManager;
import com.welvara.autolink.utils.UserFont;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ValueFormatter so the value labels drawn at each point come from getFormattedValue
 * below.
 */
public class SpeedStatisticFragment extends BaseFragment implements ValueFormatter {
    private LineChart lineChart;
    private ChartData chartData;
    private TextView maximumSpeedTextView;
    private TextView averageSpeedTextView;
    private TextView maximumRpmTextView;
    private TextView averageRpmTextView;

    private String dateType;
    private List<String> speedTextData;

    private SpeedStatisticManager speedStatisticManager;
    private GetSpeedStatisticDataAsysTask speedStatisticTask;

    /**
     * Stores dateType both in the field and in the arguments, from which onAttach restores it
     * after the system recreates the fragment.
     */
    public static SpeedStatisticFragment newInstance(String dateType) {
        SpeedStatisticFragment statisticFragment = new SpeedStatisticFragment();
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
        return inflater.inflate(R.layout.fragment_speed_statistic,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lineChart = view.findViewById(R.id.lc_speed_chart);
        initChart();

        maximumSpeedTextView = view.findViewById(R.id.tv_maximum_speed);
        averageSpeedTextView = view.findViewById(R.id.tv_average_speed);
        maximumRpmTextView = view.findViewById(R.id.tv_maximum_rpm);
        averageRpmTextView = view.findViewById(R.id.tv_average_rpm);

        speedStatisticManager = new SpeedStatisticManager();
        // Starts a load only when either cached field is missing. Otherwise it redraws the values
        // retained from an earlier view.
        if (speedTextData == null || chartData == null) {
            speedStatisticTask = new GetSpeedStatisticDataAsysTask();
            speedStatisticTask.execute();
        } else {
            updateSpeedStatisticView();
        }
    }

    @Override
    public void onDestroyView() {
        if (speedStatisticTask != null) {
            // Cancelling makes AsyncTask skip onPostExecute, so a load that finishes after the
            // view is gone never touches its views.
            speedStatisticTask.cancel(false);
        }
        super.onDestroyView();
    }

    /**
     * Makes the chart display-only and styles both axes. The left axis is pinned to 0 to 100 and
     * labels its top "100 (%)" and its bottom "". Data is only set later in
     * updateSpeedStatisticView.
     */
    private void initChart() {
        lineChart.setDescription("");
        lineChart.setDrawGridBackground(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setTouchEnabled(false);
        lineChart.setExtraOffsets(0, 0, 0, 15);
        lineChart.setNoDataText("");

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTypeface(UserFont.headRegular(getContext()));
        xAxis.setTextColor(Color.rgb(100, 100, 100));
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.rgb(100,100,100));
        xAxis.setDrawLabels(true);
        xAxis.setYOffset(9f);

        YAxis left = lineChart.getAxisLeft();
        left.setTypeface(UserFont.headRegular(getContext()));
        left.setTextColor(Color.rgb(100, 100, 100));
        left.setTextSize(10f);
        left.setAxisMaxValue(100f);
        left.setAxisMinValue(0f);
        left.setDrawGridLines(true);
        left.setDrawLabels(true);
        left.setDrawAxisLine(false);
        left.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {

                if (value == 0) {
                    return "";
                }else if(value==100){
                    return String.valueOf((int)value)+" (%)";
                }else{
                    return String.valueOf((int)value);
                }

            }
        });

        YAxis right = lineChart.getAxisRight();
        right.setTypeface(UserFont.textMedium(getContext()));
        right.setLabelCount(7, false);
        right.setSpaceTop(40f);
        right.setDrawGridLines(false);
        right.setDrawAxisLine(false);

        right.setDrawLabels(false);
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    /**
     * Shows the four strings exactly as loaded, so speedTextData must hold at least four items and
     * chartData must be a LineData.
     */
    private void updateSpeedStatisticView() {
        maximumSpeedTextView.setText(speedTextData.get(0));
        averageSpeedTextView.setText(speedTextData.get(1));
        maximumRpmTextView.setText(speedTextData.get(2));
        averageRpmTextView.setText(speedTextData.get(3));
        lineChart.setData((LineData) chartData);
        lineChart.animateY(600);
    }

    /**
     * Builds seven labels whose blank first and last entries pad both ends, so the five real
     * points are kept off the chart edges.
     */
    private List<String> xData() {
        List<String> xValue = new ArrayList<>();
        xValue.add("");
        xValue.add("0~40");
        xValue.add("41~80");
        xValue.add("81~120");
        xValue.add("121~160");
        xValue.add("161~ (km/h)");
        xValue.add("");
        return xValue;
    }

    /**
     * Despite its name, builds line data. Each value goes to x index i+1, so five values land on
     * indices 1 to 5, under "0~40" through "161~ (km/h)", between the blank padding labels.
     */
    private LineData generateDataBar(List<Integer> yData) {
        List<Entry> entries = new ArrayList<>();

        for (int i = 0; i < yData.size(); i++) {
            entries.add(new Entry(yData.get(i), (i+1)));
        }

        LineDataSet set1;
        set1 = new LineDataSet(entries, "Speed Statistic");
        set1.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        set1.setCircleColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        set1.setCircleColorHole(Color.WHITE);
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(true);
        set1.setValueTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        set1.setValueTypeface(UserFont.textRegular(getContext()));
        set1.setValueTextSize(12f);

        LineData data = new LineData(xData(), set1);
        data.setValueFormatter(this);
        return data;

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        DecimalFormat format = new DecimalFormat("###,###,###");
        return format.format(value);
    }

    /**
     * Fetches the text values and chart values off the main thread. onPostExecute then builds the
     * chart data and applies them on the main thread.
     */
    class GetSpeedStatisticDataAsysTask extends AsyncTask<Void, Void, Void>{
        private List<Integer> speedChartData;

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the context on the worker thread. A null context means the fragment is no
            // longer attached, so the task stops and leaves both results unset.
            Context context = getContext();
            if (context == null) {
                return null;
            }
            speedTextData = speedStatisticManager.getDriveSpeedData(context, dateType);
            speedChartData = speedStatisticManager.getDriveSpeedChartData(context, dateType);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null speedChartData, whether from the early return above or from the manager,
            // leaves the chart and text unchanged.
            if (speedChartData == null) {
                return;
            }
            chartData = generateDataBar(speedChartData);
            // The typeface set here on the whole data overrides the per-set value typeface chosen
            // in generateDataBar.
            chartData.setValueTypeface(UserFont.textMedium(getContext()));
            updateSpeedStatisticView();
        }
    }

}
