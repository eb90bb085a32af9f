/*
 * Builds a statistics page that compares the user's idling and driving split with community
 * figures for four periods: today, this week, this month and since the buy date. onCreateView
 * queries the local SQLite database once per period through drivePatternArray and reads the
 * matching community lists from RbPreference. It then draws mode 0 (today). resetChart redraws any
 * mode from those cached lists without querying again. For each period, element 0 of the database
 * list feeds the bar chart as the idling percent, and elements 2 and 3 fill the hour and minute
 * text views. The fragment also acts as the value formatter for both bar data sets.
 */
package com.welvara.autolink.ui.stats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UserFont;
import com.welvara.autolink.utils.UtilNetwork;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implementing ValueFormatter lets getDataSet pass this fragment to both data sets, so every bar
 * label goes through getFormattedValue.
 */
public class StatsThirdFragment extends Fragment implements ValueFormatter {
    private String TAG = getClass().getSimpleName();
    /**
     * The view this fragment instance inflated; it is reused when the instance builds its view
     * again.
     */
    private View mView;
    private BarChart mBarChart;

    /**
     * Set only when a fresh view is inflated and cleared by onStart, so the chart height is
     * reduced once per inflated view. Without the flag, each onStart would shrink the same view
     * again.
     */
    private boolean createViewFlag = false;


    private Context mContext;
    private TextView drivingTime_hour;
    private TextView drivingTime_min;
    private TextView idlingTime_hour;
    private TextView idlingTime_min;

    Typeface typeFaceText;

    /**
     * userArrayList is rebuilt on every getDataSet call as [idling percent, driving percent]. The
     * pattern lists come from the database, and the ...ServerArrayList lists come from
     * preferences. patternArrayList and serverArrayList point at whichever period the current mode
     * selects.
     */
    ArrayList<Integer> userArrayList = null;
    ArrayList<Integer> patternArrayList = null;
    ArrayList<Integer> todayPatternArrayList = null;
    ArrayList<Integer> weekPatternArrayList = null;
    ArrayList<Integer> monthPatternArrayList = null;
    ArrayList<Integer> avgPatternArrayList = null;
    ArrayList<Integer> serverArrayList = null;
    ArrayList<Integer> todayPatternServerArrayList = null;
    ArrayList<Integer> weekPatternServerArrayList = null;
    ArrayList<Integer> monthPatternServerArrayList = null;
    ArrayList<Integer> avgPatternServerArrayList = null;

    /**
     * Each per-period value is element 0 of that period's database list. idlingPercent holds the
     * value for the mode last drawn.
     */
    int todayIdlingPercent;
    int weekIdlingPercent;
    int monthIdlingPercent;
    int avgIdlingPercent;
    int idlingPercent;

    /**
     * onCreateView reuses the same two range fields for all four queries and overwrites them per
     * period. The today query receives whatever values they hold at that moment.
     */
    private String today;
    private String startDate;
    private String endDate;

    private boolean isVisible;

    HmDBHandler dbHandler;
    RbPreference pref;

    private DecimalFormat decimalFormat0 = null;

    /**
     * The first call inflates and caches the view. Later calls detach the cached view from its old
     * parent, because a view can be attached to only one parent. Every call re-queries all four
     * periods and redraws mode 0.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (mView == null) {
                mView = inflater.inflate(R.layout.fragment_stats_third, container, false);
                createViewFlag = true;
            } else {
                ViewGroup parent = (ViewGroup) mView.getParent();
                if (parent != null)
                    parent.removeView(mView);
            }
        } catch (InflateException e) {
            e.printStackTrace();
        }


        mContext = getActivity();
        pref = new RbPreference(getActivity());
        decimalFormat0 = DecimalUtil.getDecimalFormat("0");
        typeFaceText = UserFont.TextFont(mContext);
        mBarChart = (BarChart) mView.findViewById(R.id.stats_bar_chart);

        // Today
        today = HmDateUtil.getToDay();
        todayPatternArrayList = drivePatternArray(today, startDate, endDate, "today");
        todayIdlingPercent = todayPatternArrayList.get(0);

        todayPatternServerArrayList = pref.getTodayPatternServerArrayList();

        // This week
        int weekOfYear = 0;
        // Offsets 0 and 1 passed to HmDateUtil give the two bounds of the weekly range.
        startDate = HmDateUtil.getWeekDate(weekOfYear);
        int eWeekOfYear = 1;
        endDate = HmDateUtil.getWeekDate(eWeekOfYear);
        weekPatternArrayList = drivePatternArray(today, startDate, endDate, "weekly");
        weekIdlingPercent = weekPatternArrayList.get(0);

        weekPatternServerArrayList = pref.getWeekPatternServerArrayList();

        // This month
        int monthOfYear = 0;
        // Same pattern as the week: offsets 0 and 1 give the monthly range bounds.
        startDate = HmDateUtil.getMonthDate(monthOfYear);
        int eMonthOfYear = 1;
        endDate = HmDateUtil.getMonthDate(eMonthOfYear);
        monthPatternArrayList = drivePatternArray(today, startDate, endDate, "month");
        monthIdlingPercent = monthPatternArrayList.get(0);

        monthPatternServerArrayList = pref.getMonthPatternServerArrayList();

        // Since the buy date
        startDate = pref.getBuyDate();
        // The stored buy date contains dashes. Stripping them turns a yyyy-MM-dd value into
        // yyyyMMdd before it reaches the query.
        startDate = startDate.replace("-", "");
        endDate = HmDateUtil.getToDay();
        avgPatternArrayList = drivePatternArray(today, startDate, endDate, "avg");
        avgIdlingPercent = avgPatternArrayList.get(0);

        avgPatternServerArrayList = pref.getAvgPatternServerArrayList();

        // Mode 0 selects today's figures, both in the chart and in the time table.
        int first = 0;
        initBarChart(first);
        drivingTime_hour = (TextView) mView.findViewById(R.id.stats_drivingtime_hour);
        drivingTime_min = (TextView) mView.findViewById(R.id.stats_drivingtime_min);
        idlingTime_hour = (TextView) mView.findViewById(R.id.stats_idlingtime_hour);
        idlingTime_min = (TextView) mView.findViewById(R.id.stats_idlingtime_min);
        initValueTable(first);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here lets the view be attached to a new container the next time
        // onCreateView runs.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        }
    }

    /**
     * Drops the chart reference on pause. initBarChart finds the chart again when it sees null.
     */
    @Override
    public void onPause() {
        super.onPause();
        initVariables();
    }

    /**
     * Modes 0 to 3 mean today, week, month and since buy date, and the data comes from the lists
     * loaded in onCreateView. Any other mode keeps the previous idlingPercent, serverArrayList and
     * patternArrayList, so the last drawn period is shown again.
     */
    public void resetChart(int mode) {
        initBarChart(mode);
        initValueTable(mode);
    }

    /**
     * Reads the driving pattern for the given period from the local database.
     */
    public ArrayList<Integer> drivePatternArray(String today, String startDate, String endDate, String periodModePara) {
        ArrayList<Integer> retArray = null;
        if(dbHandler == null) {
            String dvciDBPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(getActivity(),dvciDBPath);
        }

        try {
            if ("today".equals(periodModePara)) {
                retArray = dbHandler.drivePattern(today, startDate, endDate, periodModePara);
            } else if ("weekly".equals(periodModePara)) {
                retArray = dbHandler.drivePattern(today, startDate, endDate, periodModePara);
            } else if ("month".equals(periodModePara)) {
                retArray = dbHandler.drivePattern(today, startDate, endDate, periodModePara);
            } else if ("avg".equals(periodModePara)) {
                retArray = dbHandler.drivePattern(today, startDate, endDate, periodModePara);
            }
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        return retArray;
    }

    /**
     * On devices with a soft navigation bar, shortens the chart container by half the bar height,
     * and only once per inflated view. For example, a 600 px container with a 144 px bar becomes
     * 600 - 72 = 528 px.
     */
    @Override
    public void onStart() {
        super.onStart();
        UtilNetwork.networkCheck(mContext);

        if (DisplayUtil.hasSoftNavigationBar(mContext)) {
            if (createViewFlag) {
                createViewFlag = false;
                RelativeLayout statics_2 = (RelativeLayout) mView.findViewById(R.id.stats_chart);
                LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) statics_2.getLayoutParams();
                mLayoutParams.height = statics_2.getLayoutParams().height - DisplayUtil.getSoftNavigationBarHeight() / 2;

                statics_2.setLayoutParams(mLayoutParams);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }


    /**
     * Formats with thousands grouping and no decimals, using the default locale's separators. For
     * example, 1234.6 is shown as "1,235", and 30 as "30".
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        DecimalFormat decim = new DecimalFormat("###,###,###");
        return decim.format(value);
    }

    /**
     * Restyles the chart on every call, then replaces its data with the two x labels and the two
     * data sets for the mode and replays the vertical animation. This is why resetChart can simply
     * call it again.
     */
    private void initBarChart(int mode) {
        if (null == mBarChart) {
            mBarChart = (BarChart) mView.findViewById(R.id.stats_bar_chart);
        }

        // Zoom, highlight on tap or drag, and the description are turned off, so the chart stays a
        // fixed, read-only comparison.
        mBarChart.setDescription("");    // Hide the description
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setHighlightPerTapEnabled(false);
        mBarChart.setHighlightPerDragEnabled(false);
        mBarChart.getLegend().setEnabled(true);

        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setExtraOffsets(0, 0, 0, 15);

        Legend l = mBarChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(10);
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        l.setTextColor(Color.WHITE);
        l.setXOffset(20f);
        l.setYEntrySpace(0f);
        l.setYOffset(-10f);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(typeFaceText);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.rgb(64, 64, 64));
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(10);
        xAxis.setYOffset(9f);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setTypeface(typeFaceText);
        // Both y axes show two labels and keep 40 percent of the range empty above the tallest
        // bar. That space leaves room for the size-20 value labels drawn above the bars.
        leftAxis.setLabelCount(2, false);
        leftAxis.setSpaceTop(40f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);

        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setTypeface(typeFaceText);
        rightAxis.setLabelCount(2, false);
        rightAxis.setSpaceTop(40f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        // getXAxisValues returns two labels, and each data set places its entries at x indices 0
        // and 1. Both lists must keep the same idling-then-driving order.
        BarData data = new BarData(getXAxisValues(), getDataSet(mode));
        data.setValueTypeface(typeFaceText);
        // A group space of 300 separates the user group from the community group for each label.
        data.setGroupSpace(300f);
        mBarChart.setData(data);

        mBarChart.animateY(600);
    }

    /**
     * Picks the mode's idling percent and community list, then builds the user and community data
     * sets in that order.
     */
    private ArrayList<IBarDataSet> getDataSet(int mode) {
        ArrayList<IBarDataSet> dataSets = null;

        ArrayList<BarEntry> myEntries = new ArrayList<>();
        ArrayList<BarEntry> serverEntries = new ArrayList<>();

        if (mode == 0) {
            idlingPercent = todayIdlingPercent;
            serverArrayList = todayPatternServerArrayList;
        } else if (mode == 1) {
            idlingPercent = weekIdlingPercent;
            serverArrayList = weekPatternServerArrayList;
        } else if (mode == 2) {
            idlingPercent = monthIdlingPercent;
            serverArrayList = monthPatternServerArrayList;
        } else if (mode == 3) {
            idlingPercent = avgIdlingPercent;
            serverArrayList = avgPatternServerArrayList;
        }

        int drivePercent = 0;
        // The driving share is 100 minus idling, but stays 0 when idling is 0. For example, idling
        // 30 gives [30, 70], while idling 0 gives [0, 0]. A period with no idling therefore shows
        // two zero bars.
        if (idlingPercent != 0) {
            drivePercent = 100 - idlingPercent;
        }
        userArrayList = new ArrayList<Integer>();
        userArrayList.add(idlingPercent);
        userArrayList.add(drivePercent);

        // The user list always has two items, so the null and size checks only matter for the
        // community list. When that list is null or empty, both data sets stay empty and only the
        // legend is drawn.
        if (userArrayList != null && userArrayList.size() > 0
                && serverArrayList != null && serverArrayList.size() > 0) {
            for (int i = 0; i < userArrayList.size(); i++) {
                myEntries.add(new BarEntry(userArrayList.get(i), i));
            }

            // Community entries are placed by index, so element 0 lines up with the idling label
            // and element 1 with the driving label.
            for (int i = 0; i < serverArrayList.size(); i++) {
                serverEntries.add(new BarEntry(serverArrayList.get(i), i));
            }
        }

        // The legend labels are looked up by key through MultiLanguageUtil, so they follow the
        // app's chosen language.
        String driveUserLabel = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_driving_info_2/drive_user");
        BarDataSet barDataSet1 = new BarDataSet(myEntries, driveUserLabel);
        barDataSet1.setColor(Color.WHITE);
        barDataSet1.setDrawValues(true);

        barDataSet1.setValueTextColor(Color.WHITE);
        barDataSet1.setValueTextSize(20);
        barDataSet1.setBarSpacePercent(43f);
        barDataSet1.setValueFormatter(this);

        String driveCommunityLabel = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_driving_info_2/drive_community");
        // Community bars use a grey fill and matching grey value text, which separates them from
        // the user's white bars.
        BarDataSet barDataSet2 = new BarDataSet(serverEntries, driveCommunityLabel);
        barDataSet2.setColor(Color.rgb(111, 111, 111));
        barDataSet2.setDrawValues(true);

        barDataSet2.setValueTextColor(Color.rgb(111, 111, 111));
        barDataSet2.setValueTextSize(20);
        barDataSet2.setBarSpacePercent(43f);
        barDataSet2.setValueFormatter(this);

        dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        return dataSets;
    }

    /**
     * The label order, idling first and then driving, must match the entry indices 0 and 1 built
     * in getDataSet.
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<>();

        String driveIdilingLabel = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_driving_info_2/drive_idling");
        String driveDrivingLabel = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_driving_info_2/drive_driving");

        xAxis.add(driveIdilingLabel);
        xAxis.add(driveDrivingLabel);

        return xAxis;
    }

    /**
     * Fills the four time fields only when the period list has exactly four elements. Element 2
     * holds idling time and element 3 holds driving time. HmDateUtil.getTime turns each into a
     * colon-separated string, whose first part goes to the hour field and second part to the
     * minute field. Any other list size leaves the previous text in place.
     */
    private void initValueTable(int mode) {
        switch (mode) {
            case 0:
                patternArrayList = todayPatternArrayList;
                break;
            case 1:
                patternArrayList = weekPatternArrayList;
                break;
            case 2:
                patternArrayList = monthPatternArrayList;
                break;
            case 3:
                patternArrayList = avgPatternArrayList;
                break;
            // An unknown mode keeps patternArrayList as it was, so the table shows the last period
            // again.
            default:
                break;
        }

        if (patternArrayList != null && patternArrayList.size() == 4) {
            String idlingTimeValue = String.valueOf(patternArrayList.get(2));
            String drivingTimeValue = String.valueOf(patternArrayList.get(3));

            String idlingTime[] = HmDateUtil.getTime(idlingTimeValue).split(":");
            String drivingTime[] = HmDateUtil.getTime(drivingTimeValue).split(":");

            if (idlingTime.length != 0 && drivingTime.length != 0) {
                drivingTime_hour.setText(drivingTime[0]);
                drivingTime_min.setText(drivingTime[1]);

                idlingTime_hour.setText(idlingTime[0]);
                idlingTime_min.setText(idlingTime[1]);
            }
        }
    }

    /**
     * Only the chart reference is cleared. The cached lists survive until onCreateView queries
     * them again.
     */
    private void initVariables() {
        mBarChart = null;
    }
}
