/*
 * Shows a seven-day driving dashboard: a bar chart of daily eco scores, plus the newest day's
 * distance, travel time, fuel or energy use, hard-brake and rapid-acceleration counts, and a
 * six-segment fuel-level gauge. The starting list and selected date come from the DashboardManager
 * singleton. initData fills the text views and setChart builds the chart, both reading the same
 * listDrivingInfo. The prev and next buttons and the date picker move mSelectDate, then
 * getDashboardApi requests that week and, on a response, refills the list in place, hands it back
 * to the manager and reruns initData then setChart. initUi must run first because it binds every
 * view the other methods write to.
 */
package com.welvara.autolink.ui.driveinfo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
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
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.driveinfo.manager.DashboardManager;
import com.welvara.autolink.ui.driveinfo.model.DrivingInfoItemModel;
import com.welvara.autolink.ui.driveinfo.model.DrivingInfoStatisticsHandlerRequest;
import com.welvara.autolink.ui.driveinfo.model.DrivingInfoStatisticsHandlerResponse;
import com.welvara.autolink.ui.driveinfo.network.DrivingInfoNetworkManager;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UserFont;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveInfoDashboardActivity extends BaseActivity {

	/**
	 * The activity itself, passed to preferences, fonts, language lookups and the network request.
	 */
	private Context mContext;
	/**
	 * Read in initUi, where a "vc_code" of "0005" switches the fuel row to the energy title and
	 * kWh unit.
	 */
	private RbPreference pref;

	/**
	 * Date labels under the seven bars: mLabel1 shows list index 0 (the oldest day) and mLabel7
	 * shows index 6 (the selected day).
	 */
	private TextView mLabel1;
	private TextView mLabel2;
	private TextView mLabel3;
	private TextView mLabel4;
	private TextView mLabel5;
	private TextView mLabel6;
	private TextView mLabel7; // 선택된 날짜
	private TextView mCalendar;
	private BarChart mChart;

	// 드라이빙 계산표시
	private TextView mDistance;
	private TextView mTravelTime;
	private TextView mFuel;
	private TextView mBrake;
	private TextView mBrakeTime;
	private TextView mAccels;
	private TextView mAccelsTime;

	/**
	 * Six-segment gauge: setFuelScore turns on segments from fuelLevel1 upward and writes the
	 * count into fuelLevelText.
	 */
	private TextView fuelLevelText;
	private View fuelLevel1;
	private View fuelLevel2;
	private View fuelLevel3;
	private View fuelLevel4;
	private View fuelLevel5;
	private View fuelLevel6;

	/**
	 * Expected to hold seven days ordered oldest to newest, with index 6 being the selected date;
	 * getDashboardApi clears and refills this same object rather than replacing it.
	 */
	private ArrayList<DrivingInfoItemModel> listDrivingInfo;
	/**
	 * Endpoint path and dashboard code sent with every statistics request built in
	 * getDashboardApi.
	 */
	private static final String AUTO_LINK_DRIVING_INFO_STATISTICS_HANDELER_URL = "Data/StatisticsHandler.ashx";
	private static final String AUTO_LINK_DRIVING_INFO_STATISTICS_HANDELER_CODE = "DashBoard";

	/**
	 * The last day of the shown week, as a yyyyMMdd string; onClick moves it and getDashboardApi
	 * sends it as the request date.
	 */
	private String mSelectDate;

	/**
	 * The order matters: views are bound before initData writes to them, and the list and date are
	 * loaded from DashboardManager before initData and setChart read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.fragment_drive_dashboard_detail);

		this.setNaviTitle("Detail");

		mContext = this;
		pref = new RbPreference(mContext);

		this.initUi();

		listDrivingInfo = DashboardManager.getInstance().getList();

		mSelectDate = DashboardManager.getInstance().getSelDate();
		this.initData();

		this.setChart();
	}

	private void initUi() {
		// All three navigation controls use the activity as listener, so their clicks arrive in
		// onClick.
		this.findViewById(R.id.ll_prev).setOnClickListener(this);
		this.findViewById(R.id.ll_next).setOnClickListener(this);
		mCalendar = ((TextView) this.findViewById(R.id.txt_calendar));
		mCalendar.setOnClickListener(this);

		mLabel1 = ((TextView) this.findViewById(R.id.txt_label_1));
		mLabel2 = ((TextView) this.findViewById(R.id.txt_label_2));
		mLabel3 = ((TextView) this.findViewById(R.id.txt_label_3));
		mLabel4 = ((TextView) this.findViewById(R.id.txt_label_4));
		mLabel5 = ((TextView) this.findViewById(R.id.txt_label_5));
		mLabel6 = ((TextView) this.findViewById(R.id.txt_label_6));
		mLabel7 = ((TextView) this.findViewById(R.id.txt_label_7));

		mChart = (BarChart) this.findViewById(R.id.weekly_bar_chart);

		// Empty description, no legend, grid background or bar shadow; the axes are set up
		// separately in setChart.
		mChart.setDescription("");
		mChart.getLegend().setEnabled(false);
		mChart.setDrawGridBackground(false);
		mChart.setDrawBarShadow(false);

		mDistance = (TextView) this.findViewById(R.id.drive_distance);
		mTravelTime = (TextView) this.findViewById(R.id.drive_travel_time);
		mFuel = (TextView) this.findViewById(R.id.drive_fuel_consum);
		// Any vc_code other than "0005", including a missing one read as "", gets the fuel title
		// and the litre unit.
		if (pref.getValue("vc_code", "").equals("0005")) {
			((TextView)this.findViewById(R.id.drive_fuel_title)).setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/drive_energy"));
			((TextView)this.findViewById(R.id.drive_fuel_consum_unit)).setText(getString(R.string.units_kWh));
		} else {
			((TextView)this.findViewById(R.id.drive_fuel_title)).setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/drive_fuel"));
			((TextView)this.findViewById(R.id.drive_fuel_consum_unit)).setText(getString(R.string.units_l));
		}

		mBrake = (TextView) this.findViewById(R.id.drive_hard_brakes);
		mBrakeTime = (TextView) this.findViewById(R.id.drive_hard_brakes_time);
		mAccels = (TextView) this.findViewById(R.id.drive_rapid_accels);
		mAccelsTime = (TextView) this.findViewById(R.id.drive_rapid_accels_time);

		fuelLevelText = (TextView) this.findViewById(R.id.drive_fuel_level_ev);
		fuelLevel1 = this.findViewById(R.id.drive_fuel_level1_ev);
		fuelLevel2 = this.findViewById(R.id.drive_fuel_level2_ev);
		fuelLevel3 = this.findViewById(R.id.drive_fuel_level3_ev);
		fuelLevel4 = this.findViewById(R.id.drive_fuel_level4_ev);
		fuelLevel5 = this.findViewById(R.id.drive_fuel_level5_ev);
		fuelLevel6 = this.findViewById(R.id.drive_fuel_level6_ev);
	}

	/*
	 ********** 주간 리스트  기준으로 API 호출시에 데이터 표시  
	 */
	private void initData() {
		// A non-empty list is read at indexes 0 to 6, so it must hold all seven days. Otherwise
		// the week is rebuilt from mSelectDate alone and every figure is zeroed.
		if (listDrivingInfo != null && listDrivingInfo.size() > 0) {
			mCalendar.setText(HmDateUtil.getCalEDMYStr(listDrivingInfo.get(6).getYYYYMMDD()));
			mLabel7.setText(HmDateUtil.getDateMD(listDrivingInfo.get(6).getYYYYMMDD()));
			mLabel6.setText(HmDateUtil.getDateMD(listDrivingInfo.get(5).getYYYYMMDD()));
			mLabel5.setText(HmDateUtil.getDateMD(listDrivingInfo.get(4).getYYYYMMDD()));
			mLabel4.setText(HmDateUtil.getDateMD(listDrivingInfo.get(3).getYYYYMMDD()));
			mLabel3.setText(HmDateUtil.getDateMD(listDrivingInfo.get(2).getYYYYMMDD()));
			mLabel2.setText(HmDateUtil.getDateMD(listDrivingInfo.get(1).getYYYYMMDD()));
			mLabel1.setText(HmDateUtil.getDateMD(listDrivingInfo.get(0).getYYYYMMDD()));

			// The summary figures all come from index 6, the selected day, not from a weekly
			// total.
			mDistance.setText(getDistance(listDrivingInfo.get(6).getSUMDRIVINGDISTANCE()));
			mTravelTime.setText(HmDateUtil.getTime(listDrivingInfo.get(6).getSUMDRIVINGTIME()));

			// 연료 소모량은 소수점 둘째 자리까지 반올림
			String sFuel = listDrivingInfo.get(6).getSUMFUELCONSUMPTION();
			// Values are rounded to two decimals, for example "3.14159" becomes 314.159, rounds to
			// 314, then 3.14. String.valueOf drops trailing zeros, so "2.5" stays "2.5". If
			// parsing fails, the raw string is shown unchanged.
			if (sFuel.equals("0.0")) {
				mFuel.setText("0.00");
			} else {
				try {
					float fuelValue = Float.parseFloat(sFuel);
					fuelValue = (float) (Math.round(fuelValue * 100.0) / 100.0);
					sFuel = String.valueOf(fuelValue);
				} catch (Exception e) {
					LogHelper.getInstance().logDebug("AutoLink", "detail consumption to float Exception : " + e.toString());
				}
				mFuel.setText(sFuel);
			}

			mBrake.setText(listDrivingInfo.get(6).getSUMBURSTOFLOWSPEED());
			// Counts above 1 get the plural unit resource; "0" and "1" get the literal "time". A
			// non-numeric count makes Integer.parseInt throw here.
			if (Integer.parseInt(listDrivingInfo.get(6).getSUMBURSTOFLOWSPEED()) > 1) {
				mBrakeTime.setText(R.string.units_times);
			} else {
				mBrakeTime.setText("time");
			}

			mAccels.setText(listDrivingInfo.get(6).getSUMBURSTOFSPEED());
			if (Integer.parseInt(listDrivingInfo.get(6).getSUMBURSTOFSPEED()) > 1) {
				mAccelsTime.setText(R.string.units_times);
			} else {
				mAccelsTime.setText("time");
			}

			LogHelper.getInstance().logDebug("AutoLink", "fuelLevel, get fuel level 6 : " + listDrivingInfo.get(6).getFUELLEVEL());

			// "0" clears the gauge directly. Any other value goes to setFuelScore, which also
			// clears it unless the value is "1" to "6".
			if (listDrivingInfo.get(6).getFUELLEVEL().equals("0")) {
				clearFuelScore();
			} else {
				LogHelper.getInstance().logDebug("AutoLink", "fuelLevel, get fuel level 6 2 : " + listDrivingInfo.get(6).getFUELLEVEL());
				setFuelScore(listDrivingInfo.get(6).getFUELLEVEL());
			}
		} else {
			// The raw manager date is shown first and is replaced by the formatted date below only
			// when mSelectDate is non-empty.
			mCalendar.setText(DashboardManager.getInstance().getSelDate());

			if(!(mSelectDate == null || mSelectDate.equals(""))) {
				DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyyMMdd");
				DateTime todayDTF = dtf.parseDateTime(mSelectDate);

				String calValue = mSelectDate;

				mCalendar.setText(HmDateUtil.getCalEDMYStr(calValue));
				// Labels run back from the selected date: mLabel1 is six days earlier and mLabel7
				// is the selected date itself.
				mLabel1.setText(HmDateUtil.getDateMD(todayDTF.minusDays(6).toString("yyyyMMdd")));
				mLabel2.setText(HmDateUtil.getDateMD(todayDTF.minusDays(5).toString("yyyyMMdd")));
				mLabel3.setText(HmDateUtil.getDateMD(todayDTF.minusDays(4).toString("yyyyMMdd")));
				mLabel4.setText(HmDateUtil.getDateMD(todayDTF.minusDays(3).toString("yyyyMMdd")));
				mLabel5.setText(HmDateUtil.getDateMD(todayDTF.minusDays(2).toString("yyyyMMdd")));
				mLabel6.setText(HmDateUtil.getDateMD(todayDTF.minusDays(1).toString("yyyyMMdd")));
				mLabel7.setText(HmDateUtil.getDateMD(todayDTF.toString("yyyyMMdd")));
			}

			// In this no-data branch fuel shows "0" rather than "0.00", and the brake and
			// acceleration unit texts keep whatever they held before.
			mDistance.setText(getDistance("0"));
			mTravelTime.setText(HmDateUtil.getTime("0"));

			String sFuel = "0";
			mFuel.setText(sFuel);

			mBrake.setText("0");
			mAccels.setText("0");

			clearFuelScore();
		}
	}

	/**
	 * Axes are reconfigured on every call, and the chart data is rebuilt from listDrivingInfo each
	 * time, so it is safe to call again after the list changes.
	 */
	public void setChart() {

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setTypeface(UserFont.headRegular(mContext));
		rightAxis.setTextColor(Color.parseColor("#80000000"));
		rightAxis.setTextSize(0);
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawLabels(false);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setTypeface(UserFont.headRegular(mContext));
		leftAxis.setTextColor(Color.parseColor("#80000000"));
		leftAxis.setTextSize(10);
		// The left axis is fixed to 0 to 100, matching the clamp in getEcoScore. With
		// setLabelCount(3, true) it shows labels at 0, 50 and 100.
		leftAxis.setAxisMaxValue(100f);
		leftAxis.setAxisMinValue(0f);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawGridLines(true);
		leftAxis.setGridColor(Color.rgb(204, 204, 204));
		leftAxis.setDrawLabels(true);
		leftAxis.setLabelCount(3, true);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextColor(Color.rgb(100, 100, 100));
		xAxis.setTextSize(0);
		xAxis.setDrawGridLines(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawAxisLine(true);
		xAxis.setAxisLineColor(Color.rgb(204, 204, 204));
		// X labels are hidden, so the seven bars are dated only by the mLabel views under the
		// chart.
		xAxis.setDrawLabels(false);
		xAxis.setYOffset(6f);

		BarData data = getBarData();
		mChart.setData(data);
		mChart.animateY(500);

		mChart.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Touch is off, so the highlight colour set in getBarData is never shown by a tap.
		mChart.setTouchEnabled(false);
		mChart.invalidate();
	}

	/**
	 * Null or empty gives 0, values above 100 are capped, and the result is rounded to a whole
	 * number: "87.6" gives 88 and "130" gives 100. Negative values are not clamped.
	 */
	private float getEcoScore(String score) {
		if (score == null) return 0f;
		if (score.equals("")) return 0f;

		float scoreFloat = Float.parseFloat(score);
		if (scoreFloat > 100f) {
			scoreFloat = 100;
		}

		return Math.round(scoreFloat);
	}

	public BarData getBarData() {

		// x
		List<String> xValues = new ArrayList<String>();
		// Seven blank x values, one per day; BarData pairs each with the entry of the same index.
		for (int i = 0; i < 7; i++) {
			xValues.add("");
		}

		// y
		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();

		// The entry x indexes 0 to 6 line up with list indexes, so the rightmost bar is the
		// selected day.
		if (listDrivingInfo != null && listDrivingInfo.size() > 0) {
			yValues.add(new BarEntry(getEcoScore(listDrivingInfo.get(0).getECOSCORE()), 0));
			yValues.add(new BarEntry(getEcoScore(listDrivingInfo.get(1).getECOSCORE()), 1));
			yValues.add(new BarEntry(getEcoScore(listDrivingInfo.get(2).getECOSCORE()), 2));
			yValues.add(new BarEntry(getEcoScore(listDrivingInfo.get(3).getECOSCORE()), 3));
			yValues.add(new BarEntry(getEcoScore(listDrivingInfo.get(4).getECOSCORE()), 4));
			yValues.add(new BarEntry(getEcoScore(listDrivingInfo.get(5).getECOSCORE()), 5));
			yValues.add(new BarEntry(getEcoScore(listDrivingInfo.get(6).getECOSCORE()), 6));
		} else {
			yValues.add(new BarEntry(0f, 0));
			yValues.add(new BarEntry(0f, 1));
			yValues.add(new BarEntry(0f, 2));
			yValues.add(new BarEntry(0f, 3));
			yValues.add(new BarEntry(0f, 4));
			yValues.add(new BarEntry(0f, 5));
			yValues.add(new BarEntry(0f, 6));
		}

		// colors
		int[] colors = new int[7];
		// Colours use the raw, unrounded score compared with GOAL parsed as an int. For example, a
		// score of 79.6 against a goal of 80 draws a bar of height 80 but colours it grey. With an
		// empty list every slot stays 0, which is a transparent colour, on zero-height bars.
		for (int i = 0; listDrivingInfo != null && i < listDrivingInfo.size(); i++) {
			String rawScore = listDrivingInfo.get(i).getECOSCORE();
			float scoreFloat = (rawScore == null || rawScore.equals("")) ? 0f : Float.parseFloat(rawScore);
			if (scoreFloat >= Integer.parseInt(listDrivingInfo.get(i).getGOAL())) {
				colors[i] = Color.parseColor("#21a775");
			} else {
				colors[i] = Color.parseColor("#cccccc");
			}
		}

		BarDataSet set = new BarDataSet(yValues, "Bar DataSet");
		set.setColors(colors);
		set.setValueTypeface(UserFont.headRegular(mContext));
		set.setBarSpacePercent(40f);
		set.setValueTextColor(Color.rgb(153, 153, 153));
		set.setValueTextSize(12f);
		// 소수점 없애기
		set.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				// The "###" pattern prints the value as a whole number, so 88.0 is labelled "88".
				DecimalFormat df = new DecimalFormat("###");
				return df.format(value);
			}
		});

		// Binding to the left axis makes the fixed 0 to 100 range apply to these bars.
		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		set.setHighLightColor(Color.rgb(33, 167, 117));
		set.setHighLightAlpha(255);

		return new BarData(xValues, set);
	}

	/**
	 * "1" to "6" light that many segments from fuelLevel1 upward and turn off the rest; for
	 * example, "4" lights 1 to 4 and turns off 5 and 6. Any other string, including null, falls
	 * through to clearFuelScore.
	 */
	private void setFuelScore(String fuelLevel) {
		LogHelper.getInstance().logDebug("AutoLink", "fuelLevel, set fuel level value : " + fuelLevel);

		if ("6".equals(fuelLevel)) {
			LogHelper.getInstance().logDebug("AutoLink", "fuelLevel, set fuel level 6");
			fuelLevelText.setText("6");
			fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel5.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel6.setBackgroundResource(R.drawable.fuel_level_on);
		} else if ("5".equals(fuelLevel)) {
			LogHelper.getInstance().logDebug("AutoLink", "fuelLevel, set fuel level 5");
			fuelLevelText.setText("5");
			fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel5.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
		} else if ("4".equals(fuelLevel)) {
			LogHelper.getInstance().logDebug("AutoLink", "fuelLevel, set fuel level 4");
			fuelLevelText.setText("4");
			fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
			fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
		} else if ("3".equals(fuelLevel)) {
			LogHelper.getInstance().logDebug("AutoLink", "fuelLevel, set fuel level 3");
			fuelLevelText.setText("3");
			fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
			fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
			fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
		} else if ("2".equals(fuelLevel)) {
			LogHelper.getInstance().logDebug("AutoLink", "fuelLevel, set fuel level 2");
			fuelLevelText.setText("2");
			fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
			fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
			fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
			fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
			fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
		} else if ("1".equals(fuelLevel)) {
			LogHelper.getInstance().logDebug("AutoLink", "fuelLevel, set fuel level 1");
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

	/**
	 * Shows "0" and turns off all six segments; this is used for level "0", for unknown levels and
	 * for the no-data view.
	 */
	private void clearFuelScore() {
		fuelLevelText.setText("0");
		fuelLevel1.setBackgroundResource(R.drawable.fuel_level_off);
		fuelLevel2.setBackgroundResource(R.drawable.fuel_level_off);
		fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
		fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
		fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
		fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
	}

	/**
	 * 차량 사양 DB에서 연비 값을 가지고 온다. 실패 시 기본값 13.15
	 */
	private float getFuelValue() {
		// Opens the vehicle spec SQLite file under the DCS root path and looks up a value by the
		// stored MODELCODE, YEAR and ENGINECODE. Any exception returns 13.15. The finally block
		// closes the handle only if the open succeeded.
		HmDBHandler mHmDB = null;
		try {
			RbPreference pref = new RbPreference(this);
			mHmDB = HmDBHandler.open(this, DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite");
			return mHmDB.getFuelValue(pref.getValue("MODELCODE", ""),
										pref.getValue("YEAR", ""),
										pref.getValue("ENGINECODE", ""));
		} catch (Exception e) {
			e.printStackTrace();
			return 13.15f;
		} finally {
			if (mHmDB != null) {
				mHmDB.close();
			}
		}
	}

	@Override
	public void onClick(View view) {

		// Going back has no lower bound: it subtracts one day from mSelectDate and requests that
		// week.
		if (view.getId() == R.id.ll_prev) {

			DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyyMMdd");
			DateTime todayDTF = dtf.parseDateTime(mSelectDate);
			String calValue = todayDTF.minusDays(1).toString("yyyyMMdd");

			mSelectDate = calValue;
			mCalendar.setText(HmDateUtil.getCalEDMYStr(calValue));

			getDashboardApi();
		} else if (view.getId() == R.id.txt_calendar) {
			DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int y, int m, int d) {

					DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyyMMdd");
					DateTime todayDTF = dtf.parseDateTime(String.format("%d%02d%02d", y, m + 1, d));
					// daysBetween counts whole days from midnight of the chosen date to now, so
					// choosing today gives 0 and a future date gives a negative count. Both are
					// ignored and the dialog closes without a request.
					int day = Days.daysBetween(todayDTF, new DateTime()).getDays();
					if (day <= 0) {
						return;
					}
					mSelectDate = String.format("%04d%02d%02d", y, m + 1, d);
					mCalendar.setText(HmDateUtil.getCalEDMYStr(mSelectDate));

					getDashboardApi();
				}
			}, Integer.parseInt(mSelectDate.substring(0, 4)),
					Integer.parseInt(mSelectDate.substring(4, 6)) - 1,
					Integer.parseInt(mSelectDate.substring(6, 8)));
			mDatePicker.show();

		} else if (view.getId() == R.id.ll_next) {

			DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyyMMdd");
			DateTime todayDTF = dtf.parseDateTime(mSelectDate);
			// Going forward is allowed only while the selected date is before today. From
			// yesterday the count is 1 and the date moves to today; from today it is 0 and the
			// click is ignored.
			int day = Days.daysBetween(todayDTF, new DateTime()).getDays();
			if (day <= 0) {
				return;
			}

			String calValue = todayDTF.plusDays(1).toString("yyyyMMdd");

			mSelectDate = calValue;
			mCalendar.setText(HmDateUtil.getCalEDMYStr(calValue));

			LogHelper.getInstance().logDebug("AutoLink", "before call dashboard data");
			getDashboardApi();
		}
		// Every click, including these three, is also passed on to BaseActivity.onClick.
		super.onClick(view);
	}

	private void getDashboardApi() {
		// Each path that ends the request closes this progress dialog again: success, empty
		// result, error, or an exception while building the request.
		this.showProgressDialog(true);

		LogHelper.getInstance().logDebug("AutoLink", "get dashboard data");
		try {
			String reqDate = mSelectDate;
			// The date is stored in the manager before sending, so it is kept even if the request
			// later fails.
			DashboardManager.getInstance().setSelDate(reqDate);
			LogHelper.getInstance().logDebug("AutoLink" , "call statistics!!");
			DrivingInfoNetworkManager.drivingInfoStatisticsHandler(
					mContext,
					AUTO_LINK_DRIVING_INFO_STATISTICS_HANDELER_URL,
					DrivingInfoStatisticsHandlerRequest.newInstance(mContext,
						AUTO_LINK_DRIVING_INFO_STATISTICS_HANDELER_CODE,
						reqDate),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							showProgressDialog(false);
							try {
								JSONObject jsonObject =  new JSONObject(response);
								// RESULT 0 with no DATA object returns early and leaves the list
								// and the screen unchanged.
								if (jsonObject.getInt("RESULT") == 0) {
									try {
										JSONObject jsonData =  new JSONObject();
										jsonData = jsonObject.optJSONObject("DATA");
										if(jsonData == null) {
											return;
										}
									} catch(Exception e) {
									}
									DrivingInfoStatisticsHandlerResponse _response =
											DrivingInfoStatisticsHandlerResponse.fromJson(response);
									if (_response == null || _response.getDATA() == null) {
										return;
									}
									// The list is cleared and refilled in place, pushed back to
									// the manager, then redrawn. An exception while parsing is
									// swallowed, which leaves the screen unchanged.
									listDrivingInfo.clear();
									listDrivingInfo.addAll(_response.getDATA().getDrivingInfo());
									DashboardManager.getInstance().setList(listDrivingInfo);

									initData();
									setChart();
								} else {
									// 데이터 없을때
									listDrivingInfo.clear();
									DashboardManager.getInstance().setList(listDrivingInfo);

									initData();
									setChart();
								}
							} catch(Exception e) {
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							showProgressDialog(false);
							// This path empties the shared list and redraws, so the screen shows
							// the no-data view for the selected date.
							listDrivingInfo.clear();
							DashboardManager.getInstance().setList(listDrivingInfo);
							LogHelper.getInstance().logDebug("AutoLink", "onErrorResponse : " + volleyError.getMessage());

							initData();
							setChart();
						}
					});
		} catch(JSONException | IllegalStateException e) {
			// If building or sending the request throws one of these, only the progress dialog is
			// closed.
			showProgressDialog(false);
		}
	}

	// 거리를 소수점 첫째 자리까지 반올림
	private String getDistance(String valStr) {
		// Rounds to one decimal: "12.345" becomes 123.45, rounds to 123, then 12.3. Zero or
		// negative values give "0.0". A non-numeric or null value makes Float.parseFloat throw,
		// and it is not caught here.
		Float distance = Float.parseFloat(valStr);
		if (distance > 0) {
			return String.valueOf(Float.valueOf((float) (Math.round(distance * 10.0) / 10.0)));
		}
		return "0.0";
	}
}
