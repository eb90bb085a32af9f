/*
 * Shows driving statistics as a five-bar chart of integers read per speed-range label, plus a
 * table of standard, community-average and personal fuel efficiency, for four periods selected by
 * a tab index 0 to 3 (today, week, month, average). onCreateView reads all four periods from a
 * local SQLite database once and caches the results in fields. resetChart later redraws the chart
 * and table from that cache without touching the database. Each query helper opens its own
 * database handler and closes it before returning. onStart fills in the unit labels and the
 * standard value from preferences.
 */
package com.welvara.autolink.ui.stats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UserFont;
import com.welvara.autolink.utils.UtilNetwork;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Also serves as its own chart value formatter, so the bar data set can pass this instance to
 * setValueFormatter.
 */
public class StatsSecondFragment extends Fragment implements ValueFormatter{
    private String TAG = getClass().getSimpleName();

    private Context mContext;
    private View mView;
    private TextView statsMyMileage;
    private TextView statsAverageMileage;
    private TextView statsStandardMileage;
    private TextView statsMyMileageUnit;
    private TextView statsAverageMileageUnit;
    private TextView statsStandardMileageUnit;

    /**
     * Colour resource ids, one per bar, chosen by setBarColors just before each data set is built.
     */
    private int[] barColors = null;

    private BarChart mBarChart;

    /**
     * Holds whichever cached list generateDataBar last selected; an out-of-range tab index leaves
     * the previous selection in place.
     */
    ArrayList<Integer> myArrayList = null;

    /**
     * Shared query arguments that onCreateView rewrites between calls, so each query sees the
     * range assigned just before it.
     */
    private String today;
    private String startDate;
    private String endDate;
    private DecimalFormat decimalFormat1 = null;

    /**
     * Per-period chart values cached by onCreateView; index i becomes the bar under label i of
     * xData.
     */
    ArrayList<Integer> todayArrayList = null;
    ArrayList<Integer> weekArrayList = null;
    ArrayList<Integer> monthArrayList = null;
    ArrayList<Integer> avgArrayList = null;

    /**
     * Per-period personal fuel efficiency as returned by the database; initValueTable parses these
     * with Float.parseFloat, so a non-numeric value throws NumberFormatException there.
     */
    String todayFuelEffi ="";
    String weekFuelEffi="";
    String monthFuelEffi="";
    String avgFuelEffi="";

    Typeface typeFaceText;
    /**
     * Opened lazily by each query helper and set back to null in its finally block, so it is
     * normally null between calls.
     */
    HmDBHandler dbHandler;
    RbPreference pref;

    /**
     * Set on every view creation and cleared by onStart after the chart height is adjusted, so the
     * shrink is applied once per created view.
     */
    private boolean createViewFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_stats_second, container, false);
        createViewFlag = true;
        mContext = getActivity();
        pref = new RbPreference(mContext);

        decimalFormat1 = DecimalUtil.getDecimalFormat("0.0");

        typeFaceText = UserFont.TextFont(mContext);

        mBarChart = (BarChart)mView.findViewById(R.id.stats_bar_chart);


        today = HmDateUtil.getToDay();

        // On a new instance startDate and endDate are still null here, so the "today" query is
        // passed null for both.
        todayArrayList = driveSpeedArray(today, startDate, endDate, "today");

        startDate = HmDateUtil.getWeekDate(0);
        endDate = HmDateUtil.getWeekDate(1);
        weekArrayList = driveSpeedArray(today, startDate, endDate, "weekly");

        startDate = HmDateUtil.getMonthDate(0);
        endDate = HmDateUtil.getMonthDate(1);
        monthArrayList = driveSpeedArray(today, startDate, endDate, "month");
        // The "avg" query reuses the month range, because startDate and endDate still hold the
        // month dates.
        avgArrayList = driveSpeedArray(today, startDate, endDate, "avg");

        // Tab 0 (today) is drawn first; the value table is filled later, once its TextViews have
        // been looked up.
        initBarChart(0);

        statsStandardMileage = (TextView)mView.findViewById(R.id.stats_standard_mileage);
        statsAverageMileage = (TextView)mView.findViewById(R.id.stats_average_mileage);
        statsMyMileage = (TextView)mView.findViewById(R.id.stats_my_mileage);

        statsStandardMileageUnit = (TextView)mView.findViewById(R.id.stats_standard_text);
        statsAverageMileageUnit = (TextView)mView.findViewById(R.id.stats_average_text);
        statsMyMileageUnit = (TextView)mView.findViewById(R.id.stats_my_text);

        today = HmDateUtil.getToDay();

        // The date fields still hold the month range here, and that range is what the "today" call
        // receives.
        todayFuelEffi = getFuelEfficiency(today, startDate, endDate, "today");

        startDate = HmDateUtil.getWeekDate(0);
        endDate = HmDateUtil.getWeekDate(1);
        weekFuelEffi = getFuelEfficiency(today, startDate, endDate, "weekly");

        startDate = HmDateUtil.getMonthDate(0);
        endDate = HmDateUtil.getMonthDate(1);
        monthFuelEffi = getFuelEfficiency(today, startDate, endDate, "month");

        // Like the chart query, the average query is given the month range left in the date
        // fields.
        avgFuelEffi = getFuelEfficiency(today, startDate, endDate, "avg");


        initValueTable(0);

        return mView;
    }

    /**
     * Returns the list from HmDBHandler.driveSpeed for kinds "today", "weekly", "month" or "avg";
     * any other kind returns null without a query, but the handler is still opened and closed.
     */
    public ArrayList<Integer> driveSpeedArray(String today, String startDate, String endDate, String kind) {

        ArrayList<Integer> grp1 = null;

        // The path is built from the DCS root folder for the current context; getActivity must be
        // non-null here, so call this only while attached.
        if (dbHandler == null) {
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(getActivity(), dbPath);
        }

        try {

            if ("today".equals(kind)) {
                grp1 = dbHandler.driveSpeed(today, startDate, endDate, kind);

            } else if ("weekly".equals(kind) || "month".equals(kind)) {
                grp1 = dbHandler.driveSpeed(today, startDate, endDate, kind);

            } else if ("avg".equals(kind)) {
                grp1 = dbHandler.driveSpeed(today, startDate, endDate, kind);

            }

            return grp1;

        } finally {
            if(dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
    }

    /**
     * Works like driveSpeedArray but returns a string; for an unrecognised kind the result is the
     * empty string.
     */
    public String getFuelEfficiency(String today, String startDate, String endDate, String kind) {

        String fuelefficiency = "";

        if (dbHandler == null) {
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(getActivity(), dbPath);
        }

        try {

            if ("today".equals(kind)) {
                fuelefficiency = dbHandler.getFuelEfficiency(today, startDate, endDate, kind);

            } else if ("weekly".equals(kind) || "month".equals(kind)) {
                fuelefficiency = dbHandler.getFuelEfficiency(today, startDate, endDate, kind);

            } else if ("avg".equals(kind)) {
                fuelefficiency = dbHandler.getFuelEfficiency(today, startDate, endDate, kind);

            }

            return fuelefficiency;

        } finally {
            if(dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
    }

    /**
     * Redraws both views from the values cached at creation; tabFlag 0 to 3 picks today, week,
     * month or average.
     */
    public void resetChart(int tabFlag) {
        initBarChart(tabFlag);
        initValueTable(tabFlag);
    }

    @Override
    public void onStart() {
        super.onStart();

        UtilNetwork.networkCheck(mContext);

        // When the device has a soft navigation bar, the chart container loses half of that bar's
        // height, e.g. a 600 px container with a 96 px bar becomes 552 px.
        if(DisplayUtil.hasSoftNavigationBar(mContext) && createViewFlag) {
            createViewFlag = false;
            RelativeLayout statsChart = (RelativeLayout)mView.findViewById(R.id.stats_chart);

            // The cast requires the chart container's parent to be a LinearLayout, or a
            // ClassCastException is thrown.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statsChart.getLayoutParams();
            layoutParams.height = statsChart.getLayoutParams().height - DisplayUtil.getSoftNavigationBarHeight() / 2;
            statsChart.setLayoutParams(layoutParams);
        }

        statsStandardMileageUnit.setText(UnitConvertUtil.getFuelEfficiencyUnit());
        statsAverageMileageUnit.setText(UnitConvertUtil.getFuelEfficiencyUnit());
        statsMyMileageUnit.setText(UnitConvertUtil.getFuelEfficiencyUnit());

        // The stored standard efficiency is parsed as a float and shown with one decimal, e.g.
        // "12.34" becomes "12.3"; a non-numeric stored value throws NumberFormatException.
        String fe = String.valueOf(decimalFormat1.format(Float.parseFloat(pref.getFueleff())));

        statsStandardMileage.setText(fe);
    }

    boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the visibility that the pager passes in through the deprecated fragment
        // visibility hint.
        isVisible = isVisibleToUser;
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of loginFragment");

        // The handler is usually already null, because each query helper releases it.
        if(dbHandler != null) dbHandler.close();

        super.onPause();
        // Dropping the chart reference forces initBarChart to look the view up again through mView
        // on the next redraw.
        initVariables();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the inflated view from its parent container after the framework has destroyed
        // it.
        if (mView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mView);
            }
        }
    }

    @Override
    public void onDestroy(){
        if(dbHandler != null) dbHandler.close();

        super.onDestroy();
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

        DecimalFormat mFormat = new DecimalFormat("###,###,###");
        return mFormat.format(value);
    }



    /*
        Initialization Method
     */

    private void initBarChart(int tabFlag) {

        // Re-finds the chart after initVariables has cleared it in onPause.
        if(mBarChart == null) mBarChart = (BarChart)mView.findViewById(R.id.stats_bar_chart);

        mBarChart.setDescription("");
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);

        mBarChart.getLegend().setEnabled(false);
        mBarChart.setScaleEnabled(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setPinchZoom(false);

        // The extra bottom offset, together with the x-axis label offset of 9, leaves room below
        // the bars for the range labels.
        mBarChart.setExtraOffsets(0, 0, 0, 15);

        XAxis xAx = mBarChart.getXAxis();
        xAx.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAx.setTypeface(typeFaceText);
        xAx.setDrawGridLines(false);
        xAx.setDrawAxisLine(true);
        xAx.setAxisLineColor(Color.rgb(64, 64, 64));
        xAx.setDrawLabels(true);
        xAx.setTextColor(Color.WHITE);
        xAx.setTextSize(10f);
        xAx.setYOffset(9f);


        YAxis yAxLeft = mBarChart.getAxisLeft();
        yAxLeft.setTypeface(typeFaceText);
        yAxLeft.setLabelCount(5, false);
        // Reserving 40 percent above the tallest bar keeps its 23-size value label inside the
        // chart; both y axes are otherwise hidden.
        yAxLeft.setSpaceTop(40f);
        yAxLeft.setDrawGridLines(false);
        yAxLeft.setDrawAxisLine(false);
        yAxLeft.setDrawLabels(false);

        YAxis yAxRight = mBarChart.getAxisRight();
        yAxRight.setTypeface(typeFaceText);
        yAxRight.setLabelCount(5, false);
        yAxRight.setSpaceTop(40f);
        yAxRight.setDrawGridLines(false);
        yAxRight.setDrawAxisLine(false);
        yAxRight.setDrawLabels(false);

        // The first argument only becomes part of the data set's label; tabFlag selects the cached
        // list and colours.
        BarData data = generateDataBar(1, tabFlag);
        data.setValueTypeface(typeFaceText);

        mBarChart.setData(data);
        mBarChart.animateY(600);
    }

    /**
     * Fills the community-average and personal fields for the chosen tab; for an index outside 0
     * to 3 both fields are set to empty text.
     */
    private void initValueTable(int tabFlag) {
        String myFuelEfficiency = "";
        String avgFuelEfficiency = "";

        switch (tabFlag) {
            case 0:
                // The community value comes from lists stored in preferences, not from the local
                // database.
                avgFuelEfficiency = getCommunityAvg(pref.getTodayServerArrayList());
                myFuelEfficiency = String.valueOf(decimalFormat1.format(Float.parseFloat(todayFuelEffi)));
                break;
            case 1:
                avgFuelEfficiency = getCommunityAvg(pref.getWeekServerArrayList());
                myFuelEfficiency = String.valueOf(decimalFormat1.format(Float.parseFloat(weekFuelEffi)));
                break;
            case 2:
                avgFuelEfficiency = getCommunityAvg(pref.getMonthServerArrayList());
                myFuelEfficiency = String.valueOf(decimalFormat1.format(Float.parseFloat(monthFuelEffi)));
                break;
            case 3:
                avgFuelEfficiency = getCommunityAvg(pref.getAvgServerArrayList());
                myFuelEfficiency = String.valueOf(decimalFormat1.format(Float.parseFloat(avgFuelEffi)));
                break;
        }

        statsAverageMileage.setText(avgFuelEfficiency);
        statsMyMileage.setText(myFuelEfficiency);
    }


    /**
     * Each cached value becomes a BarEntry at its list index, so the list is expected to line up
     * with the five labels from xData; a null or empty list yields a chart with labels and no
     * bars.
     */
    private BarData generateDataBar(int cnt, int sysDate) {

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        if(sysDate == 0)
            myArrayList = todayArrayList;
        else if(sysDate == 1)
            myArrayList =weekArrayList;
        else if(sysDate == 2)
            myArrayList = monthArrayList;
        else if(sysDate == 3)
            myArrayList = avgArrayList;

        if(myArrayList != null && myArrayList.size()> 0){
            for (int i = 0; i < myArrayList.size(); i++) {
                yVals1.add(new BarEntry(myArrayList.get(i), i));
            }
        }

        BarDataSet set1;

        setBarColors(sysDate);

        set1 = new BarDataSet(yVals1, "New DataSet " + cnt);
        // Bar space is set to 75 percent of each slot, which gives narrow bars with wide gaps.
        set1.setBarSpacePercent(75f);

        set1.setHighlightEnabled(false);
        // The array holds resource ids, so the context-taking overload is used to resolve them
        // into colours.
        set1.setColors(barColors, getContext());

        set1.setValueFormatter(this);
        set1.setDrawValues(true);
        set1.setValueTextColor(Color.WHITE);
        set1.setValueTextSize(23f);

        return new BarData(xData(), set1);
    }

    /**
     * Five range labels in the order the database lists are indexed: up to 40, then 41 to 80, 81
     * to 120, 121 to 160, and 161 and above.
     */
    private ArrayList<String> xData() {
        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("~40");
        xVals.add("41~80");
        xVals.add("81~120");
        xVals.add("121~160");
        xVals.add("161~");

        return xVals;
    }

    /**
     * Every tab currently gets the same five colours; an index outside 0 to 3 keeps the previous
     * array.
     */
    private void setBarColors(int sysDate) {

        switch (sysDate) {
            case 0:
                barColors = new int[] {
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph };
                break;
            case 1:
                barColors = new int[] {
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph };
                break;
            case 2:
                barColors = new int[] {
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph };
                break;
            case 3:
                barColors = new int[] {
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph,
                        R.color.bar_graph };
                break;
        }

    }

    private void initVariables(){
        mBarChart = null;
    }

    /**
     * Uses only the first element of the list; an empty list or an exact "0" gives "0.0", and any
     * other value is parsed and shown with one decimal, e.g. "15.27" becomes "15.3".
     */
    private String getCommunityAvg(ArrayList<String> result){
        String fuelEff = "";

        if( result.size() > 0){
            fuelEff = result.get(0);
        }else {
            fuelEff = "0";
        }

        // Only the exact string "0" is caught here; "0.00" goes through parsing and formatting and
        // still shows as "0.0".
        if("0".equals(fuelEff)) {
            fuelEff = "0.0";
        } else {
            fuelEff = String.valueOf(decimalFormat1.format(Float.parseFloat(fuelEff)));
        }

        return fuelEff;
    }

    /**
     * Follows the same first-element and "0" rules as getCommunityAvg.
     */
    private String getUserAvg(ArrayList<String> result){

        String fuelEff = "";

        if( result.size() > 0){
            fuelEff = result.get(0);
        }else {
            fuelEff = "0";
        }

        if("0".equals(fuelEff)) {
            fuelEff = "0.0";
        } else {
            fuelEff = String.valueOf(decimalFormat1.format(Float.parseFloat(fuelEff)));
        }

        return fuelEff;
    }

}
