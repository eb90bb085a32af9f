/*
 * Displays the summary of a finished drive: grade, event counts, distance, travel time, fuel or
 * battery use, CO2 and savings. Callers launch it through the sendActivity overloads, which pass a
 * grade string and counts as extras. onCreate reads those extras, reads odometer, engine time and
 * fuel totals from RbPreference, and fills every view in one pass. getFuelValue loads a conversion
 * value from a vehicle spec database and caches it in mFuelValue for the CO2 and savings
 * calculations. The close control finishes the activity, and the save control first stores a
 * screenshot of the result layout as a PNG.
 */
package com.welvara.autolink.ui.popup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.GasUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class DrivingResultPopupActivity extends BaseDialogActivity implements View.OnClickListener {

    private static final String TAG = "DrivingResultPopupActivity";

    private static final String PARAM_RESULT = "result";
    private static final String PARAM_BREAK = "break";
    private static final String PARAM_RAP = "rap";
    private static final String PARAM_RAPCORN = "rapidCorn";
    private static final String PARAM_INERTI = "inertial";

    /**
     * Static, so it outlives the activity; the grade branch sets it to CHEER UP, NORMAL or GOOD,
     * and an unknown grade leaves its previous value.
     */
    public static String resMemo = "";
    private TextView distance;
    private TextView travelTime;
    Button saveResult;

    float odoMeter = 0;
    float odoMeterRound = 0.0f;

    int engineRun = 0;

    private TextView brakCnt;

    private TextView accCnt;

    int brk = 0;
    int rap = 0;
    int rapCor = 0;
    int inertiTime = 0;

    private TextView res;

    private ImageView gradeIV;

    private TextView benefitTv;
    private TextView benefitUnitTv;
    private TextView benefitTitleTv;
    private TextView fuelConsumptionTitleTv;
    private TextView fuelConsumptionTv;
    private TextView fuelConsumptionUnitTv;
    private TextView co2Tv;
    private TextView co2Unit;

    private TextView breakUnit, accUnit, cornerUnit;

    private LinearLayout mCo2Layout;

    private TextView tvRapidCorn;
    private TextView tvInertialTime;

    private RelativeLayout popParent;
    private RelativeLayout resultPop;

    private ImageView popClose;

    private LinearLayout mDriveInfoDescLayout; // 주행 정보 설명
    private TextView mDriveInfoDesc;

    Context mContext;
    RbPreference pref;
    HmDBHandler dbHandler = null;

    /**
     * Stays 0 until getFuelValue loads it; both the CO2 and savings calculations take it as input.
     */
    float mFuelValue = 0.0f;

    /**
     * This overload sends no grade string, so onCreate finds the result null, hides the popup
     * parent, and reads 0 for the rapid-cornering and inertial counts.
     */
    public static void sendActivity(Context context, int totalbreak, int totalrap){
        Intent intent = new Intent(context, DrivingResultPopupActivity.class);
        intent.putExtra(PARAM_BREAK,totalbreak);
        intent.putExtra(PARAM_RAP,totalrap);
        // CLEAR_TOP removes any activities above an existing instance of this popup, and NEW_TASK
        // allows starting it from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void sendActivity(Context context, String result, int totalbreak, int totalrap, int rapidCorn, int inertial){
        Intent intent = new Intent(context, DrivingResultPopupActivity.class);
        intent.putExtra(PARAM_RESULT, result);
        intent.putExtra(PARAM_BREAK,totalbreak);
        intent.putExtra(PARAM_RAP,totalrap);
        intent.putExtra(PARAM_RAPCORN,rapidCorn);
        intent.putExtra(PARAM_INERTI,inertial);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driving_result);

        // resultPop and popParent point to the same view; resultPop is the one captured by the
        // save screenshot.
        resultPop = (RelativeLayout)findViewById(R.id.pop_parent);

        mContext = getApplicationContext();
        pref = new RbPreference(this.mContext);
        Intent avnRcvIntent = getIntent();

        // 결과 저장
        saveResult = (Button)findViewById(R.id.save_result);
        saveResult.setOnClickListener(this);

        String result = avnRcvIntent.getStringExtra(PARAM_RESULT);

        brk = avnRcvIntent.getIntExtra(PARAM_BREAK, 0);
        rap = avnRcvIntent.getIntExtra(PARAM_RAP, 0);
        rapCor = avnRcvIntent.getIntExtra(PARAM_RAPCORN, 0);
        inertiTime = avnRcvIntent.getIntExtra(PARAM_INERTI, 0);

        brakCnt = (TextView)findViewById(R.id.brakCnt);
        accCnt = (TextView)findViewById(R.id.accCnt);
        distance = (TextView)findViewById(R.id.distance);
        travelTime = (TextView)findViewById(R.id.trableTime);
        fuelConsumptionTitleTv = findViewById(R.id.tv_fuel_consumption_title);
        fuelConsumptionTv = (TextView)findViewById(R.id.fuel_cunsumption);
        fuelConsumptionUnitTv = findViewById(R.id.tv_fuel_consumption_unit);
        tvRapidCorn = (TextView) findViewById(R.id.txt_rapid_cornering);
        tvInertialTime = (TextView) findViewById(R.id.txt_inertial_driving);

        breakUnit = findViewById(R.id.result_break_unit);
        accUnit = findViewById(R.id.result_acc_unit);
        cornerUnit = findViewById(R.id.result_cornering_unit);
        mCo2Layout = findViewById(R.id.ll_driving_result_co2);
        co2Tv = findViewById(R.id.tv_co2);
        co2Unit = findViewById(R.id.tv_co2_unit);
        benefitTitleTv = findViewById(R.id.tv_benefit_title);
        benefitTv = (TextView)findViewById(R.id.benefit);
        benefitUnitTv = (TextView) findViewById(R.id.benefit_unit);
        res = (TextView)findViewById(R.id.res);
        gradeIV = (ImageView)findViewById(R.id.gradeIV);

        popClose = (ImageView)findViewById(R.id.pop_close);
        popClose.setClickable(true);
        popClose.setOnClickListener(this);
        popParent = (RelativeLayout)findViewById(R.id.pop_parent);
        saveResult = (Button)findViewById(R.id.save_result);
        saveResult.setClickable(true);
        saveResult.setOnClickListener(this);

        //singapore
        if(LocaleUtil.isSingapore()){
            // Either condition alone hides the CO2 row: Singapore here, or vc_code 0005 below,
            // which also relabels fuel use as battery use in kWh.
            mCo2Layout.setVisibility(View.GONE);
        }
        // vc_code 0005 : CO2 미노출, 배터리 소비량(kWh) 표시
        if(pref.getValue("vc_code", "").equals("0005") ){
            mCo2Layout.setVisibility(View.GONE);
            fuelConsumptionTitleTv.setText(getResources().getString(R.string.driving_result_battery_consumption));
            fuelConsumptionUnitTv.setText(getResources().getString(R.string.units_kWh));
        }

        // Odometer and driving time are stored as strings, so a non-numeric value throws
        // NumberFormatException here. The odometer is rounded to one decimal, e.g. 12.345 becomes
        // 123.45, rounds to 123, then 12.3.
        odoMeter = Float.parseFloat(pref.getOdometer());
        odoMeterRound = (float)(Math.round(odoMeter*10.0)/10.0);
        engineRun = Integer.parseInt(pref.getCurrentDriving());

        popParent.setVisibility(View.VISIBLE);

        mDriveInfoDescLayout = findViewById(R.id.drive_info_desc_layout);
        mDriveInfoDesc = findViewById(R.id.drive_info_desc);
        mDriveInfoDescLayout.setVisibility(View.GONE);

        // The grade extra is matched against three localized strings; an absent or unknown grade
        // hides the popup parent, but the rest of the fields are still filled.
        if(mContext.getString(R.string.bad_driving_str).equals(result) ){
            gradeIV.setImageResource(R.drawable.drivingresult_bad01);
            resMemo = "CHEER UP";
            res.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_driving_info/bad_driving_str"));
            res.setTextColor(ContextCompat.getColor(mContext, R.color.result_bad));

        } else if(mContext.getString(R.string.normal_driving_str).equals(result)){
            gradeIV.setImageResource(R.drawable.drivingresult_normal01);
            resMemo = "NORMAL";
            res.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_driving_info/driving_result_normal"));
            res.setTextColor(ContextCompat.getColor(mContext, R.color.result_normal));

        } else if(mContext.getString(R.string.good_driving_str).equals(result)){
            gradeIV.setImageResource(R.drawable.drivingresult_good01);
            resMemo = "GOOD";
            res.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_driving_info/driving_result_good"));
            res.setTextColor(ContextCompat.getColor(mContext, R.color.result_good));

            mDriveInfoDescLayout.setVisibility(View.VISIBLE);

            String driveInfoMsg = "autolink_r_driving_info/driving_info_good_desc_";
            // Math.random() lies in [0,1), so random*10+1 lies in [1,11) and the int cast gives a
            // suffix from 1 to 10, e.g. 0.47 gives 5.7 and then 5.
            driveInfoMsg += (int)((Math.random() * 10) + 1);

            // 랜덤 좋은 주행 메시지 출력
            mDriveInfoDesc.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), driveInfoMsg));
        } else {
            popParent.setVisibility(View.GONE);
        }

        brakCnt.setText(brk+ "");
        accCnt.setText(rap + "");
        tvRapidCorn.setText(rapCor + "");
        tvInertialTime.setText(inertiTime + "");

        try {

            // The plural unit key is used only when the count exceeds 1, so counts of 0 and 1 both
            // take the singular key.
            breakUnit.setText(brk > 1 ? (MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_driving_info/units_times")) : (MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_driving_info/units_time")));
            accUnit.setText(rap > 1 ? (MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_driving_info/units_times")) : (MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_driving_info/units_time")));
            cornerUnit.setText(rapCor > 1 ? (MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_driving_info/units_times")) : (MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_driving_info/units_time")));

        } catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink", "unit set Excetpion : " + e.toString());
        }

        // 주행거리
        distance.setText(String.valueOf(odoMeterRound));
        // 주행시간
        int totalSema = 0;
        // engineRun is divided by 60 here and again below to build an HH:MM string; zero or
        // negative values leave 0 and show 00:00.
        if(engineRun > 0){
            totalSema = engineRun/60;
        }
        String comTime = "";
        // Under 60 the string is 00:MM with zero padding. From 60 up it is HH:MM, e.g. 7500 gives
        // 125, then 02:05; an hour part above 99 simply takes more digits.
        if(totalSema < 60){
            if(totalSema <10){
                comTime = "00:0"+totalSema;
            }else{
                comTime = "00:"+totalSema;
            }
        }else{
            int totalTime = totalSema/60;
            if(totalTime < 10){
                comTime = comTime + "0"+totalTime + ":";
            }else{
                comTime = comTime + totalTime + ":";
            }

            totalTime = totalSema%60;

            if(totalTime < 10){
                comTime = comTime + "0"+totalTime ;
            }else{
                comTime = comTime + totalTime;
            }
        }
        travelTime.setText(comTime);

        // 경제적 주행 or 전비(EV) 소비
        float totalfuel = pref.getFuelTot();
        // Rounded to two decimals, e.g. 3.456 becomes 345.6, rounds to 346, then 3.46.
        float totalfuelPercent = (float)(Math.round(totalfuel*100.0)/100.0);
        String fuel = String.valueOf(totalfuelPercent);
        // 연료 소비
        fuelConsumptionTv.setText(fuel);
        // Must run before the CO2 and savings calls below, because both read mFuelValue.
        getFuelValue();
        float mAvgFuel = pref.getdAvgUseFule();

        float co2Value = GasUtil.getCO2(mContext,odoMeter,mAvgFuel,totalfuel,mFuelValue, GasUtil.getFuelType(mContext));

        // Above 1000 the value is divided by 1000 and shown in kg with one decimal, e.g. 2345
        // gives 2.345 and then 2.3; otherwise it is truncated to whole grams.
        if (co2Value > 1000){
            co2Tv.setText(String.valueOf(setFirstDigitRound(co2Value/1000)));
            co2Unit.setText(getResources().getString(R.string.units_kg));
        } else {
            co2Tv.setText(String.valueOf((int)co2Value));
            co2Unit.setText(getResources().getString(R.string.units_g));
        }

        String modelcode = pref.getKey();
        // Savings are computed only for a non-empty model code from pref.getKey(); otherwise the
        // benefit views keep their layout defaults.
        if(modelcode!= null && modelcode.length() > 0){
            float savefuel = GasUtil.getFuelSaving(mContext, modelcode, odoMeter, totalfuel, mFuelValue);
            // Benefit
            if ( savefuel >= 0.01f) {
                String fuelStr = "+" + setThirdDigitRound(savefuel);
                benefitTv.setText(fuelStr);
                benefitTv.setTextColor(getResources().getColor(R.color.avn_driving_result_good));
                benefitUnitTv.setTextColor(getResources().getColor(R.color.avn_driving_result_good));
            } else if ( savefuel <= -0.01f ) {
                String fuelStr = "" + setThirdDigitRound(savefuel);
                benefitTv.setText(fuelStr);
                benefitTv.setTextColor(getResources().getColor(R.color.avn_driving_result_bad));
                benefitUnitTv.setTextColor(getResources().getColor(R.color.avn_driving_result_bad));
            } else {
                String fuelStr = "" + setThirdDigitRound(savefuel);
                benefitTv.setText(fuelStr);
                benefitTv.setTextColor(getResources().getColor(R.color.avn_driving_result_good));
                benefitUnitTv.setTextColor(getResources().getColor(R.color.avn_driving_result_good));
            }

            // Both branches set the same title; only the unit differs, kWh for vc_code 0005 and
            // litres otherwise.
            if(pref.getValue("vc_code", "").equals("0005")){
                benefitTitleTv.setText(MultiLanguageUtil.getMultiLanguage(this,"autolink_r_driving_info/drive_energy_savings"));
                benefitUnitTv.setText(getResources().getString(R.string.units_kWh));
            }else{
                benefitTitleTv.setText(MultiLanguageUtil.getMultiLanguage(this,"autolink_r_driving_info/drive_energy_savings"));
                benefitUnitTv.setText(getResources().getString(R.string.units_l));
            }
        }
    }

    /**
     * 소수 첫째 자리까지 반올림 처리
     * @param averageValue : float value
     * @return 소수 첫째 자리까지 반올림된 값, 0 이하이면 0
     */
    private float setFirstDigitRound(float averageValue){

        float saveValue = 0.0f;

        if(averageValue > 0){
            // 소수 첫째 자리 반올림
            saveValue = (float) (Math.round(averageValue * 10.0) / 10.0);
        }

        return saveValue;
    }

    /**
     * 소수 둘째 자리까지 반올림 처리
     *
     * @param averageBenefitValue 반올림할 값
     * @return 소수 둘째 자리까지 반올림한 문자열
     */
    private String setThirdDigitRound(float averageBenefitValue) {
        String conversionValue = "0.00";

        // Zero returns the literal 0.00. Any other value goes through String.format, which uses
        // the default locale's decimal separator; e.g. -0.004 rounds to 0.0 and formats as 0.00.
        if(averageBenefitValue != 0){
            // 소수 둘째 자리까지 표시
            float saveValue = (float) (Math.round(averageBenefitValue * 100.0) / 100.0);
            conversionValue = String.format("%.2f", saveValue);
        }

        return conversionValue;
    }

    private void showNetworkErrorPopup(String message) {
        // Nothing is shown once the activity is finishing, so no dialog is attached to a closing
        // window.
        if(!isFinishing()) {
            String okText = MultiLanguageUtil.getMultiLanguage(this, "autolink_r_configuration/common_ok");
            showAlertDialog(message, okText, null);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pop_close) {
            finish();
        } else if (id == R.id.save_result) { // 파일 형식 : DrivingReult_<현재 날짜>.png
            // The screenshot is taken from resultPop before finish, while the views still exist;
            // the file name carries the date from HmDateUtil.
            DisplayUtil.store(mContext, DisplayUtil.getScreenShot(resultPop), "DrivingReult_" + HmDateUtil.getCurrentDate() + ".png");
            finish();
        }
    }
    /**
     * 유류 환산값을 읽어 mFuelValue 에 저장한다. 읽기 실패 시 기본값 13.15 사용.
     */
    private void getFuelValue() {

        // Returns early once a nonzero value is cached; a load that yields 0 leaves the cache
        // unset, so a later call tries again.
        if (mFuelValue != 0)
            return;
        HmDBHandler handler = null;
        try{
            // This local RbPreference shadows the field. The database path is built under the DCS
            // root, and the stored model code, year and engine code are passed as the lookup keys.
            RbPreference pref = new RbPreference(mContext);
            String rootPath = DcsConst.getDcsRootPath(mContext);
            String filePath = rootPath + "/dvci/DB/specdb/VehicleSpec.sqlite";
            handler = HmDBHandler.open(mContext, filePath);
            mFuelValue = handler.getFuelValue(pref.getValue("MODELCODE", ""), pref.getValue("YEAR", ""), pref.getValue("ENGINECODE", ""));

        }catch(Exception e){
            e.printStackTrace();
            // Any exception lands here, including a failed open; finally closes the handler only
            // when the open succeeded.
            mFuelValue = 13.15f;
        }finally{
            if(handler!=null){
                handler.close();
            }
        }

    }
}
