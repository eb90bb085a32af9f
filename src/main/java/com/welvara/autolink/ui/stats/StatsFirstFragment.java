/*
 * Android fragment that shows driving statistics for four periods (today, week, month, average): a
 * two-series bar chart that sets the user's values against community values, plus a table of six
 * figures. onCreateView loads every period up front, the user and table data from the local SQLite
 * file through HmDBHandler and the community series from RbPreference, then draws period 0.
 * resetChart switches between the cached periods by index without querying again. The chart's
 * value formatters read the userArrayList and serverArrayList fields at draw time, so those fields
 * must keep holding the lists that getDataSet last chose.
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

public class StatsFirstFragment extends Fragment {

    private static String TAG = "StatsFirstFragment";

    private Context mContext;
    private View mView;
    /**
     * Scratch dates reused across the period queries in onCreateView; after it runs, startDate and
     * endDate hold the month range.
     */
    private String today = null;
    private String startDate, endDate;
    private boolean isVisible;

    private BarChart mBarChart;

    /**
     * Opened lazily by the two query methods and closed and nulled in their finally blocks, so
     * each query works on its own short-lived handle.
     */
    HmDBHandler dbHandler;

    Typeface typeFaceText;

    private TextView maximumSpeed;
    private TextView averageSpeed;
    private TextView maximumRpm;
    private TextView averageRpm;
    private TextView idlingTime;
    private TextView overSpeedTime;

    /**
     * Lists of numeric strings: the current selection plus one cached list per period, parsed with
     * Float.parseFloat when the chart is built.
     */
    ArrayList<String> userArrayList = null;
    ArrayList<String> todayUserArrayList = null;
    ArrayList<String> weekUserArrayList = null;
    ArrayList<String> monthUserArrayList = null;
    ArrayList<String> avgUserArrayList = null;

    /**
     * Community values per period, read from RbPreference rather than the database; same
     * numeric-string format as the user lists.
     */
    ArrayList<String> serverArrayList = null;
    ArrayList<String> todayServerArrayList = null;
    ArrayList<String> weekServerArrayList = null;
    ArrayList<String> monthServerArrayList = null;
    ArrayList<String> avgServerArrayList = null;

    /**
     * Table rows per period; initValueTable only uses a list that has exactly six entries.
     */
    ArrayList<String> valueArrayList = null;
    ArrayList<String> todayValueArrayList = null;
    ArrayList<String> weekValueArrayList = null;
    ArrayList<String> monthValueArrayList = null;
    ArrayList<String> avgValueArrayList = null;

    private DecimalFormat decimalFormat1 = null;

    /**
     * Set on each onCreateView and cleared by onStart, so the chart height is cut at most once per
     * created view.
     */
    private boolean createViewFlag = false;

    RbPreference pref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_stats_first, container, false);
        createViewFlag = true;
        mContext = getActivity();

        pref = new RbPreference(mContext);
        decimalFormat1 = DecimalUtil.getDecimalFormat("0.0");

        typeFaceText = UserFont.TextFont(mContext);

        mBarChart = (BarChart) mView.findViewById(R.id.stats_bar_chart);

        today = HmDateUtil.getToDay();
        // On the first call startDate and endDate are still null, so the "today" query gets only
        // today as a usable date.
        todayUserArrayList = getChartDataArray(today, startDate, endDate, "today");
        todayServerArrayList = pref.getTodayServerArrayList();

        startDate = HmDateUtil.getWeekDate(0);
        endDate = HmDateUtil.getWeekDate(1);
        weekUserArrayList = getChartDataArray(today, startDate, endDate, "weekly");
        weekServerArrayList = pref.getWeekServerArrayList();

        startDate = HmDateUtil.getMonthDate(0);
        endDate = HmDateUtil.getMonthDate(1);
        monthUserArrayList = getChartDataArray(today, startDate, endDate, "month");
        monthServerArrayList = pref.getMonthServerArrayList();

        // The average query reuses the month range set just above, because the dates are not
        // changed before this call.
        avgUserArrayList = getChartDataArray(today, startDate, endDate, "avg");
        avgServerArrayList = pref.getAvgServerArrayList();
        initBarChart(0);


        maximumSpeed = (TextView) mView.findViewById(R.id.maximum_speed_value);
        averageSpeed = (TextView) mView.findViewById(R.id.average_speed_value);
        maximumRpm = (TextView) mView.findViewById(R.id.maximum_rpm_value);
        averageRpm = (TextView) mView.findViewById(R.id.average_rpm_value);
        idlingTime = (TextView) mView.findViewById(R.id.idling_time_value);
        overSpeedTime = (TextView) mView.findViewById(R.id.over_speed_time_value);

        // The table pass repeats the same date sequence as the chart pass, so each period's table
        // rows match that period's chart data.
        today = HmDateUtil.getToDay();
        todayValueArrayList = getValueDataArray(today, startDate, endDate, "today");
        startDate = HmDateUtil.getWeekDate(0);
        endDate = HmDateUtil.getWeekDate(1);
        weekValueArrayList = getValueDataArray(today, startDate, endDate, "weekly");
        startDate = HmDateUtil.getMonthDate(0);
        endDate = HmDateUtil.getMonthDate(1);
        monthValueArrayList = getValueDataArray(today, startDate, endDate, "month");
        avgValueArrayList = getValueDataArray(today, startDate, endDate, "avg");
        initValueTable(0);


        return mView;
    }

    /**
     * selectDate is 0 today, 1 week, 2 month, 3 average; it redraws from the lists cached in
     * onCreateView, so it must not run before that method has filled them and found the views.
     */
    public void resetChart(int selectDate) {
        initBarChart(selectDate);
        initValueTable(selectDate);
    }

    /**
     * All three valid branches make the same driveEcoChart call with dateType passed through; any
     * other dateType, or an exception, returns null, which getDataSet turns into an empty chart.
     */
    public ArrayList<String> getChartDataArray(String today, String startDate, String endDate, String dateType) {

        if (dbHandler == null) {
            String strPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";

            dbHandler = HmDBHandler.open(getActivity(), strPath);
        }

        ArrayList<String> item = null;

        try {

            if ("today".equals(dateType)) {
                item = dbHandler.driveEcoChart(today, startDate, endDate, dateType);
            } else if ("weekly".equals(dateType) || "month".equals(dateType)) {
                item = dbHandler.driveEcoChart(today, startDate, endDate, dateType);
            } else if ("avg".equals(dateType)) {
                item = dbHandler.driveEcoChart(today, startDate, endDate, dateType);
            } else {
                Log.d("NJH", "dateType Error!");
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closing and nulling here means the next query opens a new handler, and onPause or
            // onDestroy usually find nothing to close.
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        return item;

    }

    /**
     * Works the same way as getChartDataArray but calls driveEcoValue, giving the six table values
     * for the period.
     */
    public ArrayList<String> getValueDataArray(String today, String startDate, String endDate, String dateType) {

        if (dbHandler == null) {
            String strPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";

            dbHandler = HmDBHandler.open(getActivity(), strPath);
        }

        ArrayList<String> item = null;

        try {

            if ("today".equals(dateType)) {
                item = dbHandler.driveEcoValue(today, startDate, endDate, dateType);
            } else if ("weekly".equals(dateType) || "month".equals(dateType)) {
                item = dbHandler.driveEcoValue(today, startDate, endDate, dateType);
            } else if ("avg".equals(dateType)) {
                item = dbHandler.driveEcoValue(today, startDate, endDate, dateType);
            } else {
                Log.d("NJH", "dateType Error!");
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        return item;

    }


    @Override
    public void onStart() {
        super.onStart();
        UtilNetwork.networkCheck(mContext);
        // Only devices with a soft navigation bar lose chart height, by half the bar height; for
        // example a 600 px container with a 144 px bar becomes 528 px.
        if (DisplayUtil.hasSoftNavigationBar(mContext)) {

            if (createViewFlag == true) {
                createViewFlag = false;
                RelativeLayout rlLayout = (RelativeLayout) mView.findViewById(R.id.stats_chart);
                // The cast assumes the chart container sits in a LinearLayout, and the height it
                // reads must be a fixed pixel value for the subtraction to make sense.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlLayout.getLayoutParams();
                int currentHeight = rlLayout.getLayoutParams().height;
                int css_plus_height = (DisplayUtil.getSoftNavigationBarHeight() / 2);
                int height = currentHeight - css_plus_height;
                layoutParams.height = height;
                rlLayout.setLayoutParams(layoutParams);
            }

        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isVisible = isVisibleToUser;
    }


    @Override
    public void onPause() {

        // Needed only if a query was stopped before its finally block ran; otherwise the handler
        // is already null.
        if (dbHandler != null) {
            dbHandler.close();
        }
        super.onPause();
    }

    //해당 Fragment 의 View Obj 에서 Parent 를 뽑아서 View 를 삭제한다.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mView.getParent();
            if (null != parentViewGroup) {
                parentViewGroup.removeView(mView);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (dbHandler != null) {
            dbHandler.close();
        }
        super.onDestroy();
    }

    private void initBarChart(int selectDate) {

        // Looked up again in case the field is empty, since resetChart can reach this method
        // outside onCreateView.
        if (mBarChart == null) {
            mBarChart = (BarChart) mView.findViewById(R.id.stats_bar_chart);
        }

        mBarChart.setDescription("");
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);

        mBarChart.setHighlightPerTapEnabled(false);
        mBarChart.setHighlightPerDragEnabled(false);

        mBarChart.setScaleEnabled(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setPinchZoom(false);

        // The 43-unit bottom offset keeps empty space under the bars, because the x-axis labels
        // are turned off below.
        mBarChart.setExtraOffsets(0, 0, 0, 43);

        Legend legend = mBarChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(10f);
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        legend.setTextColor(Color.WHITE);
        legend.setXOffset(20);
        legend.setYEntrySpace(0f);
        legend.setYOffset(-10f);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(typeFaceText);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.rgb(64, 64, 64));
        xAxis.setDrawLabels(false);

        xAxis.setYOffset(9f);

        YAxis leftYAxis = mBarChart.getAxisLeft();
        leftYAxis.setTypeface(typeFaceText);
        leftYAxis.setLabelCount(3, false);
        // 40 percent headroom above the tallest bar leaves room for the 17-point value labels
        // drawn on top of the bars.
        leftYAxis.setSpaceTop(40f);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setDrawAxisLine(false);

        YAxis rightYAxis = mBarChart.getAxisRight();
        rightYAxis.setTypeface(typeFaceText);
        rightYAxis.setLabelCount(3, false);
        rightYAxis.setSpaceTop(40f);
        rightYAxis.setDrawGridLines(false);
        rightYAxis.setDrawAxisLine(false);

        // The x-axis list sets how many bar slots there are; the entries from getDataSet use those
        // slot indexes.
        BarData barData = new BarData(getXAxisValues(), getDataSet(selectDate));
        barData.setValueTypeface(typeFaceText);

        barData.setGroupSpace(200f);

        mBarChart.setData(barData);
        mBarChart.animateY(600);
    }

    private ArrayList<IBarDataSet> getDataSet(int selectDate) {

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        ArrayList<BarEntry> valueSet2 = new ArrayList<>();

        // Any index other than 0 to 3 leaves the previous selection in place, so the chart redraws
        // the last period shown.
        switch (selectDate) {

            case 0:
                userArrayList = todayUserArrayList;
                serverArrayList = todayServerArrayList;
                break;

            case 1:
                userArrayList = weekUserArrayList;
                serverArrayList = weekServerArrayList;
                break;

            case 2:
                userArrayList = monthUserArrayList;
                serverArrayList = monthServerArrayList;
                break;

            case 3:
                userArrayList = avgUserArrayList;
                serverArrayList = avgServerArrayList;
                break;

        }

        // Entries are built only when both series have data; if either list is null or empty, both
        // data sets stay empty and no bars are drawn.
        if (userArrayList != null && userArrayList.size() > 0) {
            if (serverArrayList != null && serverArrayList.size() > 0) {
                // 막대 높이는 20 으로 제한
                for (int i = 0; i < userArrayList.size(); i++) {
                    String val = userArrayList.get(i);

                    // A value of 35.2 gives a bar of height 20, but its label still reads 35.2,
                    // because the formatters below take the text from the string list and not from
                    // the bar height.
                    if (Float.parseFloat(val) > 20f) {
                        BarEntry v1e1 = new BarEntry(20f, i);
                        valueSet1.add(v1e1);
                    } else {
                        BarEntry v1e1 = new BarEntry(Float.parseFloat(val), i);
                        valueSet1.add(v1e1);
                    }
                }

                for (int i = 0; i < serverArrayList.size(); i++) {
                    String val = serverArrayList.get(i);

                    if (Float.parseFloat(val) > 20f) {
                        BarEntry v2e1 = new BarEntry(20f, i);
                        valueSet2.add(v2e1);
                    } else {
                        BarEntry v2e1 = new BarEntry(Float.parseFloat(val), i);
                        valueSet2.add(v2e1);
                    }
                }
            }
        }

        String userText = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_driving_info_2/drive_user");
        BarDataSet barDataSet1 = new BarDataSet(valueSet1, userText);
        barDataSet1.setColor(Color.WHITE);
        barDataSet1.setDrawValues(true);
        barDataSet1.setValueTextColor(Color.WHITE);
        barDataSet1.setValueTextSize(17f);

        //굵기가 space 의 3배
        barDataSet1.setBarSpacePercent(33f);

        // The first slot shows one decimal and the others show whole numbers with grouping: for
        // "1234.56", slot 0 shows 1,234.6 and slot 1 shows 1,235.
        barDataSet1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                String val = null;
                //여기서 각 라벨들의 텍스트를 포매팅 할수 있습니다.
                DecimalFormat one_digit = null;
                if(entry.getXIndex() == 0) {
                    one_digit = new DecimalFormat("###,###,###.#");
                } else {
                    one_digit = new DecimalFormat("###,###,###");
                }

                // Reads the field rather than a local copy, so a later resetChart changes the list
                // this formatter uses; the list must have an entry at every bar index.
                val = userArrayList.get(entry.getXIndex());
                return one_digit.format(Float.parseFloat(val));
            }
        });

        String communityText = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_driving_info_2/drive_community");
        BarDataSet barDataSet2 = new BarDataSet(valueSet2, communityText);
        barDataSet2.setColor(Color.rgb(111, 111, 111));
        barDataSet2.setDrawValues(true);
        barDataSet2.setValueTextColor(Color.rgb(111, 111, 111));
        barDataSet2.setValueTextSize(17f);

        //굵기가 space 의 3배
        barDataSet2.setBarSpacePercent(33f);

        barDataSet2.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                String val = null;
                //여기서 각 라벨들의 텍스트를 포매팅 할수 있습니다.
                DecimalFormat one_digit = null;
                if(entry.getXIndex() == 0) {
                    one_digit = new DecimalFormat("###,###,###.#");
                } else {
                    one_digit = new DecimalFormat("###,###,###");
                }

                // Community labels come from serverArrayList in the same way, and the same
                // cap-versus-label rule applies as for the user series.
                val = serverArrayList.get(entry.getXIndex());
                return one_digit.format(Float.parseFloat(val));
            }
        });

        // The order of the data sets sets the drawing and legend order: the user series comes
        // first in white, then the community series in grey.
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        return dataSets;
    }

    private ArrayList<String> getXAxisValues() {
        // Three empty labels give three bar slots while showing no text; the labels are hidden
        // anyway by setDrawLabels(false).
        ArrayList<String> xAxis = new ArrayList<>();
        xAxis.add("");
        xAxis.add("");
        xAxis.add("");
        return xAxis;
    }

    private void initValueTable(int selectDate) {

        switch (selectDate) {
            case 0:
                valueArrayList = todayValueArrayList;
                break;

            case 1:
                valueArrayList = weekValueArrayList;
                break;

            case 2:
                valueArrayList = monthValueArrayList;
                break;

            case 3:
                valueArrayList = avgValueArrayList;
                break;

        }

        // A null or wrongly sized list returns early, so the text views keep whatever they showed
        // before instead of partial data.
        if (valueArrayList == null) {
            return;
        }

        if (valueArrayList.size() != 6) {
            return;
        }

        // The fixed order is maximum speed, average speed, maximum RPM, average RPM, idling time
        // and over-speed time; the last two are converted by HmDateUtil.getTime before display.
        maximumSpeed.setText(valueArrayList.get(0));
        averageSpeed.setText(valueArrayList.get(1));
        maximumRpm.setText(valueArrayList.get(2));
        averageRpm.setText(valueArrayList.get(3));
        idlingTime.setText(HmDateUtil.getTime(valueArrayList.get(4)));
        overSpeedTime.setText(HmDateUtil.getTime(valueArrayList.get(5)));

    }
}
