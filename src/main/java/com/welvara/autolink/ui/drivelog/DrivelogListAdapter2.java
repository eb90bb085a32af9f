/*
 * Binds a list of DataRecord entries to RecyclerView rows. Each record is drawn either as a drive
 * summary (times, distance, duration, fuel, CO2, fuel saving, eco score) or, when its start
 * address is empty, as a refuelling entry with location, time and cost. The vehicle spec CO2
 * figure and fuel value come from the VehicleSpec database, using model, year and engine codes
 * held in RbPreference. They are cached in fields and looked up again only while still empty or
 * zero. A Boolean list indexed like the records backs selection mode, bulk toggling, counting and
 * deletion from the local drive-history database. The eco ring is filled by an AsyncTask kept on
 * the holder and cancelled on rebind, and an empty list still yields one placeholder row.
 */
package com.welvara.autolink.ui.drivelog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.config.event.UpdateDriveHistoryEvent;
import com.welvara.autolink.ui.driveinfo.view.FuelScoreView;
import com.welvara.autolink.ui.drivelog.manager.DriveLogManager;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.CommonUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.GasUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DrivelogListAdapter2 extends RecyclerView.Adapter<DrivelogListAdapter2.ViewHolder>
{
    /**
     * Backing records, one per row. updateList copies into this same object, while setList swaps
     * in the caller's list by reference, so either way the object can be shared with the caller.
     */
    private ArrayList<DataRecord> mListEntries;
    private Context mContext;
    /**
     * Selection flags matched to mListEntries by index. initCheckboxStates rebuilds them all
     * false, but only when the record list has entries, so readers by index catch the error if the
     * sizes differ.
     */
    private ArrayList<Boolean> mCheckBoxStates;
    /**
     * Selection mode flag. onBindViewHolder shows checkboxes only while it is true, and switching
     * it off through setCheckBoxList resets every flag.
     */
    private Boolean isSetCheckBoxList = false;
    /**
     * CO2 figure from the spec DB, kept as text and parsed with Float.parseFloat when drawn. While
     * it is empty, getCO2 repeats the lookup on each call.
     */
    private String mCO2 = "";
    /**
     * Engine type code. It is written by getDefaultPriceLiter and selects the CO2 factor in
     * onBindViewHolder.
     */
    private String mFuelType = "";
    /**
     * Spec fuel value, 0 until loaded. getFuelValue skips the lookup once it is nonzero. The value
     * is passed to GasUtil.getFuelSaving and CommonUtil.calcEcoScore.
     */
    private float mFuelValue = 0;

    private DriveLogFragment2 mDriveLogFragment2;

    private static Typeface typeface;

    private final int START_ADDRESS = 0;
    private final int END_ADDRESS = 1;

    /**
     * Shared DB handle for logRemove, getPrevDriveHist, getPrevGasHist and getDefaultPriceLiter.
     * Each opens it only when null and closes and nulls it in finally, so no connection is held
     * between calls. These methods open different database files through the same field, which is
     * why it must be nulled after each use.
     */
    HmDBHandler dbHandler;
    /**
     * Assigned in the constructor and read on every bind for the vc_code check, so it must be set
     * before the first bind.
     */
    RbPreference pref;

    /**
     * The list must be assigned before initCheckboxStates, which sizes the flags from it. getCO2
     * and getFuelValue create their own RbPreference, so they run safely before the pref field is
     * set.
     */
    public DrivelogListAdapter2(Context context, ArrayList<DataRecord> listEntries, DriveLogFragment2 driveLogFragment2)
    {
        mContext = context;
        mListEntries = listEntries;

        mDriveLogFragment2 = driveLogFragment2;
        mCheckBoxStates = new ArrayList<Boolean>();
        isSetCheckBoxList = false;
        initCheckboxStates();

        getCO2();
        getFuelValue();
        pref = new RbPreference(mContext);

    }

    /**
     * Copies the new items into the existing backing object instead of keeping the argument. It
     * then rebuilds the flags and retries any spec lookup still unset. It does not call
     * notifyDataSetChanged, so the caller must trigger the redraw. If mListEntries is null, the
     * new items are not stored.
     */
    public void updateList(ArrayList<DataRecord> list) {
        try {
            if(mListEntries != null) {
                mListEntries.clear();
                mListEntries.addAll(list);
            }
            // Cleared first so that if the new list is empty, and initCheckboxStates returns
            // early, no flags from the old rows remain.
            mCheckBoxStates.clear();
            initCheckboxStates();
            getCO2();
            getFuelValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the spec fuel value for the stored model, year and engine codes. A nonzero cached
     * value short-circuits the lookup. If the lookup throws, the value falls back to 13.15, and
     * the finally block still closes the handle.
     */
    private void getFuelValue(){
        HmDBHandler dbHandler = null;
        if(mFuelValue != 0){
            return;
        }
        try {


            RbPreference pref = new RbPreference(mContext);
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);

            mFuelValue = dbHandler.getFuelValue(
                    pref.getValue("MODELCODE", ""),
                    pref.getValue("YEAR", ""),
                    pref.getValue("ENGINECODE", "")
            );

        } catch (Exception e) {
            e.printStackTrace();
            mFuelValue = 13.15f;
            return;
        }finally {
            if (dbHandler != null){
                dbHandler.close();
            }

        }
    }

    /**
     * Loads the CO2 figure with fixed "IN" and "AT" arguments, only while mCO2 is empty. A lookup
     * that returns an empty string is therefore retried on the next call. On an exception inside
     * the try, mCO2 keeps its old value and the handle is closed in finally.
     */
    private void getCO2() {
        if(mCO2.isEmpty()) {
            RbPreference pref = new RbPreference(mContext);
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            HmDBHandler dbHandler = HmDBHandler.open(mContext, dbPath);

            try {
                Log.d("AutoLink", "modelcode : " + pref.getValue("MODELCODE", "") + ", year : " + pref.getValue("YEAR", "") + ", enginecode : " + pref.getValue("ENGINECODE", "") + ", country code : IN, type is AT");
                mCO2 = dbHandler.getCO2Value(
                        pref.getValue("MODELCODE", ""),
                        pref.getValue("YEAR", ""),
                        pref.getValue("ENGINECODE", ""),
                        "IN",
                        "AT"
                );

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dbHandler != null) {
                    dbHandler.close();
                }
            }
        }
    }

    /**
     * Rounds to one decimal place, and zero or negative input returns 0. Example: 12.34 becomes
     * 123.4, Math.round gives 123, and dividing by 10 gives 12.3.
     */
    private float setFirstDigitRound(final float value){
        float temp = 0.0f;
        if (value > 0.0f){
            temp = (float)(Math.round(value*10.0)/10.0);
        }
        return  temp;
    }

    /**
     * Rounds to two decimals and formats with %.2f. An input of exactly zero returns "0.00"
     * without formatting. Example: 3.14159 becomes 314.159, rounds to 314, and gives "3.14".
     * String.format uses the default locale, so the decimal separator can differ.
     */
    private String setThirdDigitRound(final float value){
        float tempTot = 0.0f;
        String resultValue = "0.00";
        if (value != 0.0f){
            tempTot = (float)(Math.round(value*100.0)/100.0);
            // 소수점 둘째 자리로 고정
            resultValue = String.format("%.2f", tempTot);
        }

        return resultValue;
    }

    /**
     * Turning selection mode off resets all flags to false, while turning it on keeps the existing
     * flags. Neither direction notifies the RecyclerView.
     */
    public void setCheckBoxList(boolean isSetCheckBox){
        isSetCheckBoxList = isSetCheckBox;
        if(isSetCheckBox == false){
            initCheckboxStates();
        }
    }

    public boolean isSetCheckBoxList(){
        return isSetCheckBoxList;
    }

    // checkbox 리셋
    private void initCheckboxStates(){
        try {
            // With a null or empty record list, this returns before allocating, so mCheckBoxStates
            // keeps whatever it held.
            if(mListEntries == null || mListEntries.size() == 0){
                return;
            }
            LogHelper.getInstance().logDebug("AutoLink", "driveLog, init checkbox");

            // A fresh list is allocated rather than cleared in place, holding one false per
            // record.
            mCheckBoxStates = new ArrayList<Boolean>();
            for(int i = 0; i < mListEntries.size(); i++){
                mCheckBoxStates.add(i, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles every row together based on row 0. If row 0 is unchecked, all rows become checked;
     * otherwise all are cleared. With an empty flag list, get(0) throws and is caught, so nothing
     * changes. The view is not refreshed here.
     */
    public void checkAllList(){
        try {
            boolean isCheck = mCheckBoxStates.get(0);

            isCheck = !isCheck;
            for(int i=0; i<mListEntries.size(); i++){
                mCheckBoxStates.set(i, isCheck);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 1. 리스트 아이템의 view를 생성하는 함수
    @Override
    public DrivelogListAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row layout params apply, and attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_drivelog_list2, parent, false);
        return new ViewHolder(view);
    }

    /** 체크된 아이템 리스트 반환 */
    public List<DataRecord> getCheckList(){
        // Walks records and flags by the same index. If the flag list is shorter, the index error
        // is caught and the records gathered so far are returned.
        List<DataRecord> checkedList = new ArrayList<DataRecord>();

        try {
            for(int i = 0; i < mListEntries.size(); i++){
                if(mCheckBoxStates.get(i)){
                    checkedList.add(mListEntries.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return checkedList;
    }

    /**
     * Swaps in the given list and redraws. The old list object is emptied first, and checkbox
     * states are rebuilt for the new list.
     */
    public void setList(ArrayList<DataRecord> listEntries){
        try {
            if(mListEntries != null){
                mListEntries.clear();
            }
            // The new list is held by reference, so later updateList calls write into the caller's
            // object.
            mListEntries = listEntries;
            initCheckboxStates();
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 체크된 아이템 드라이브 로그 리무브
     *
     */
    public int logRemove(){
        // Builds a comma-separated string of the checked rows' keys and passes it to
        // getDriveHistDelete on the local dcs.sqlite DB. Returns that call's result, or 0 when
        // nothing is checked or anything fails. mListEntries and the flags are left unchanged, so
        // the caller must reload the list.
        int ret = 0;

        try {
            LogHelper.getInstance().logDebug("AutoLink", "driveLog, list size : " + mListEntries.size() + ", check box size : " + mCheckBoxStates.size());

            String date = "";
            for (int i = 0; i < mListEntries.size(); i++) {
                LogHelper.getInstance().logDebug("AutoLink", "driveLog, is check[" + i + "] : " + mCheckBoxStates.get(i));
                if (mCheckBoxStates.get(i)) {
                    String key = mListEntries.get(i).getKey();
                    date += key;
                    date += ",";
                }
            }

            // date starts as "" and only grows, so an empty string means no row was checked.
            if(date == null || date.length() == 0){
                return 0;
            }

            StringBuilder sb = new StringBuilder(date);
            // Removes only the final comma. Example: for keys k1 and k2, "k1,k2," becomes "k1,k2".
            sb.replace(date.lastIndexOf(","), date.lastIndexOf(",") + 1, "");
            String removeDate = sb.toString();

            if(dbHandler == null){
                String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
                dbHandler = HmDBHandler.open(mContext, dbPath);
            }

            try {
                ret = dbHandler.getDriveHistDelete(removeDate);
            } catch (Exception e){
            } finally {
                // Closed and nulled so the next helper reopens a handle to the file it needs.
                if (dbHandler != null){
                    dbHandler.close();
                    dbHandler = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;

    }

    /**
     *
     * 선택된 아이템 개수 반환
     *
     */
    public int getCheckListSize(){
        // Counts true flags across the record range, logging each one. If the flag list is
        // shorter, the index error ends the count early with the total so far.
        int ret = 0;

        try {
            for(int i=0; i<mListEntries.size(); i++) {
                LogHelper.getInstance().logDebug("AutoLink", "driveLog, is check[" + i + "] : " + mCheckBoxStates.get(i));
                if (mCheckBoxStates.get(i)) {
                    ret++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Reads the latest drive record before key for the stored VIN from the local DB. Returns null
     * if anything in the try throws, and the exception is discarded.
     */
    private DataRecord getPrevDriveHist(String key) {

        if(dbHandler == null){
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }

        DataRecord record = null;
        RbPreference pref = new RbPreference(mContext);

        try {
            String vinNumber = pref.getVinNumber();
            record = dbHandler.getPrevTop1DriveHist(vinNumber, key);

        } catch (Exception e) {

        } finally {

            if(dbHandler !=null){
                dbHandler.close();
                dbHandler = null;
            }
        }

        return record;
    }

    /**
     * Same pattern as getPrevDriveHist, but for the previous refuelling record. Returns null on
     * any exception.
     */
    private DataRecord getPrevGasHist(String key){
        if(dbHandler == null){
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }

        DataRecord record = null;
        RbPreference pref = new RbPreference(mContext);

        try {
            String vinNumber = pref.getVinNumber();
            record = dbHandler.getPrevTop1GasHist(vinNumber, key);

        } catch (Exception e) {

        } finally {

            if(dbHandler !=null){
                dbHandler.close();
                dbHandler = null;
            }
        }

        return record;
    }

    /**
     * Looks up the engine type with fixed "AU" and "AT" arguments, stores it in mFuelType, and
     * picks a price string from it. "D" and "E" keep 1.512, while "G" and any other code give
     * 1.524.
     */
    private String getDefaultPriceLiter(){
        if(dbHandler == null){
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }

        RbPreference pref = new RbPreference(mContext);
        // Preset so that if getEngineType throws, the switch below still sees "G".
        mFuelType = "G";

        try {
            mFuelType = dbHandler.getEngineType(
                    pref.getValue("MODELCODE", ""),
                    pref.getValue("YEAR", ""),
                    pref.getValue("ENGINECODE", ""),
                    "AU",
                    "AT"
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(dbHandler != null){
                dbHandler.close();
                dbHandler = null;
            }
        }

        String result = "1.512";
        switch (mFuelType){
            case "D":
            case "E":
                break;
            case "G":
            default:
                result = "1.524";
                break;
        }
        return result;
    }

    // 2. View 와 데이터를 결합하는 함수
    @Override
    public void onBindViewHolder(final DrivelogListAdapter2.ViewHolder holder, final int position) {

        // 초기화
        if (holder.ecoTask != null) {
            // A recycled holder may still have a task from its previous record. cancel(false) lets
            // a running background read finish, but AsyncTask then skips onPostExecute, so the old
            // score is not drawn onto this row.
            holder.ecoTask.cancel(false);
            holder.ecoTask = null;
        }
        holder.llDriveLogHistorySample.setVisibility(View.GONE);
        // getItemCount reports 1 for an empty list, so position 0 lands here. The row shows the
        // no-history text with zeroed values and returns before any record access.
        if (mListEntries == null || mListEntries.size() == 0){
            seEcoDriveType(holder, null);
            holder.driveDateLL.setVisibility(View.VISIBLE);
            holder.driveLogCheckBox.setVisibility(View.GONE);
            holder.driveLogTitleDay.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/drive_no_history"));

            holder.driveLogStartTime.setText("00:00");
            holder.driveLogEndTime.setText("00:00");
            holder.driveLogDriveMile.setText("0");
            holder.driveLogDriveTime.setText("0");
            holder.driveLogHistoryImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.history_01));
            holder.resultIV.setVisibility(View.GONE);
            holder.resultTV.setVisibility(View.GONE);

            holder.driveLogType.setVisibility(View.GONE);
            holder.driveLogTypeText.setVisibility(View.GONE);
            holder.driveLogDivider.setVisibility(View.GONE);
            holder.llDriveLogHistorySample.setVisibility(View.GONE);

            // When vc_code is "0005", the row uses the electronic icon and units_kWh and hides CO2
            // and the separator. Otherwise it uses the consumption icon and units_l, hiding CO2
            // only when LocaleUtil.isSingapore is true.
            if(pref.getValue("vc_code","").equals("0005")){
                holder.driveLogFuelSavingSeparator.setVisibility(View.GONE);
                holder.driveLogIconCO2.setVisibility(View.GONE);
                holder.driveLogCO2.setVisibility(View.GONE);
                holder.driveLogCO2Unit.setVisibility(View.GONE);
                holder.driveLogType.setVisibility(View.GONE);
                holder.driveLogTypeText.setVisibility(View.GONE);
                holder.driveLogDivider.setVisibility(View.GONE);

                holder.driveLogIconTotFuel.setImageResource(R.drawable.icon_electronic);
                holder.driveLogTotFuelUnit.setText(mContext.getString(R.string.units_kWh));
                holder.driveLogFuelSaving.setText("0");
                holder.driveLogFuelSaving.setTextColor(mContext.getResources().getColor(R.color.dot_grey_color));
                holder.driveLogFuelSavingUnit.setTextColor(mContext.getResources().getColor(R.color.dot_grey_color));
                holder.driveLogFuelSavingUnit.setText(mContext.getString(R.string.units_kWh));
            }else {
                if (LocaleUtil.isSingapore()) {
                    holder.driveLogFuelSavingSeparator.setVisibility(View.GONE);
                    holder.driveLogIconCO2.setVisibility(View.GONE);
                    holder.driveLogCO2.setVisibility(View.GONE);
                    holder.driveLogCO2Unit.setVisibility(View.GONE);
                } else {
                    holder.driveLogFuelSavingSeparator.setVisibility(View.VISIBLE);
                    holder.driveLogIconCO2.setVisibility(View.VISIBLE);
                    holder.driveLogCO2.setVisibility(View.VISIBLE);
                    holder.driveLogCO2Unit.setVisibility(View.VISIBLE);
                }
                holder.driveLogType.setVisibility(View.GONE);
                holder.driveLogTypeText.setVisibility(View.GONE);
                holder.driveLogDivider.setVisibility(View.GONE);

                holder.driveLogIconTotFuel.setImageResource(R.drawable.icon_consumption);
                holder.driveLogTotFuelUnit.setText(mContext.getString(R.string.units_l));
                holder.driveLogFuelSaving.setText("0.00");
                holder.driveLogFuelSaving.setTextColor(mContext.getResources().getColor(R.color.dot_grey_color));
                holder.driveLogFuelSavingUnit.setTextColor(mContext.getResources().getColor(R.color.dot_grey_color));
                holder.driveLogFuelSavingUnit.setText(mContext.getString(R.string.units_l));
            }
            holder.driveHistLL.setVisibility(View.VISIBLE);
            holder.gasHistLL.setVisibility(View.GONE);
            return;
        }

        holder.llDriveLogHistorySample.setVisibility(View.VISIBLE);
        holder.driveLogHistoryImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.history_01));


        if(mListEntries == null){
            return;
        }

        DataRecord driveHistory = mListEntries.get(position);

        // Checkbox visibility follows selection mode for drive rows. Refuelling rows hide it again
        // below.
        if(isSetCheckBoxList) {
            holder.driveLogCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.driveLogCheckBox.setVisibility(View.GONE);
        }

        // Same unit and visibility setup as the placeholder branch. The fuel-saving number itself
        // is set later from the calculation.
        if(pref.getValue("vc_code","").equals("0005")){
            holder.driveLogFuelSavingSeparator.setVisibility(View.GONE);
            holder.driveLogIconCO2.setVisibility(View.GONE);
            holder.driveLogCO2.setVisibility(View.GONE);
            holder.driveLogCO2Unit.setVisibility(View.GONE);
            holder.driveLogType.setVisibility(View.GONE);
            holder.driveLogTypeText.setVisibility(View.GONE);
            holder.driveLogDivider.setVisibility(View.GONE);

            holder.driveLogIconTotFuel.setImageResource(R.drawable.icon_electronic);
            holder.driveLogTotFuelUnit.setText(mContext.getString(R.string.units_kWh));
            holder.driveLogFuelSaving.setTextColor(mContext.getResources().getColor(R.color.dot_grey_color));
            holder.driveLogFuelSavingUnit.setTextColor(mContext.getResources().getColor(R.color.dot_grey_color));
            holder.driveLogFuelSavingUnit.setText(mContext.getString(R.string.units_kWh));
        }else {
            if (LocaleUtil.isSingapore()) {
                holder.driveLogFuelSavingSeparator.setVisibility(View.GONE);
                holder.driveLogIconCO2.setVisibility(View.GONE);
                holder.driveLogCO2.setVisibility(View.GONE);
                holder.driveLogCO2Unit.setVisibility(View.GONE);
            } else {
                holder.driveLogFuelSavingSeparator.setVisibility(View.VISIBLE);
                holder.driveLogIconCO2.setVisibility(View.VISIBLE);
                holder.driveLogCO2.setVisibility(View.VISIBLE);
                holder.driveLogCO2Unit.setVisibility(View.VISIBLE);
            }

            holder.driveLogType.setVisibility(View.GONE);
            holder.driveLogTypeText.setVisibility(View.GONE);
            holder.driveLogDivider.setVisibility(View.GONE);

            holder.driveLogIconTotFuel.setImageResource(R.drawable.icon_consumption);
            holder.driveLogTotFuelUnit.setText(mContext.getString(R.string.units_l));
            holder.driveLogFuelSaving.setTextColor(mContext.getResources().getColor(R.color.dot_grey_color));
            holder.driveLogFuelSavingUnit.setTextColor(mContext.getResources().getColor(R.color.dot_grey_color));
            holder.driveLogFuelSavingUnit.setText(mContext.getString(R.string.units_l));
        }

        // A record with no start address is drawn as a refuelling entry. It returns before the eco
        // task, CO2 and fuel saving are touched, and its checkbox is hidden.
        if (driveHistory.getStartAddr() == null || driveHistory.getStartAddr().isEmpty()){
            holder.driveLogCheckBox.setVisibility(View.GONE);
            holder.driveHistLL.setVisibility(View.GONE);
            holder.driveResultLL.setVisibility(View.GONE);
            holder.gasHistLL.setVisibility(View.VISIBLE);

            holder.gasHistLocation.setText(driveHistory.getGasHistLocation());

            String date = driveHistory.getKey();
            // The key must have at least 12 characters, with the hour at index 8 to 9 and the
            // minutes at 10 to 11.
            String hourText = date.substring(8, 10);
            String hour;
            try {
                // 12시간제(AM/PM) 표기로 변환
                String amPm = "AM";
                // Hours 12 to 23 become PM with 12 subtracted, with 0 mapped back to 12. Example:
                // "15" gives PM03, "12" gives PM12, and "00" stays AM00. The marker comes before
                // the digits, with no space.
                int hourValue = Integer.parseInt(hourText);
                if (hourValue > 11) {
                    amPm = "PM";
                    hourValue -= 12;
                    if (hourValue == 0) {
                        hourValue = 12;
                    }
                }
                hour = hourValue < 10 ? amPm + "0" + hourValue : amPm + hourValue;
            } catch (Exception e) {
                LogHelper.getInstance().logDebug("AutoLink", "hour to int Exception : " + e.toString());
                // A non-numeric hour falls back to the raw two characters without AM or PM.
                hour = date.substring(8, 10);
            }
            // Example: if characters 8 to 11 are "1530", the time part reads "PM03:30" after the
            // month-day text.
            date = HmDateUtil.getCalDateMD(date) + ", " + hour + ":" + date.substring(10, 12);
            holder.gasHistDate.setText(date);
            // The cost value is printed with "$" appended after it.
            holder.gasHistCost.setText("" + driveHistory.getGasHistCost() + "$");

            String gasHistDate = null;
            String regDate = driveHistory.getRegDate();
            // Without a registration date, the date header is hidden and its text is set to null.
            if (regDate != null && regDate.length() > 0) {
                gasHistDate = HmDateUtil.getCalDate(regDate, Locale.getDefault().toString());
                holder.driveDateLL.setVisibility(View.VISIBLE);
            } else {
                holder.driveDateLL.setVisibility(View.GONE);
            }

            holder.driveLogTitleDay.setText(gasHistDate);
            return;
        }

        // Retried on each drive-row bind while the CO2 figure is still empty, so a later
        // successful lookup shows up on scroll.
        getCO2();
        
        holder.itemView.setClickable(true);
        holder.driveHistLL.setVisibility(View.VISIBLE);
        holder.driveResultLL.setVisibility(View.VISIBLE);
        holder.gasHistLL.setVisibility(View.GONE);

        // eco 그리기
        seEcoDriveType(holder, driveHistory);
        String key = driveHistory.getKey();
        String driveMile = driveHistory.getMile();
        String calDate;
        String regDate = driveHistory.getRegDate();
        String upDate = driveHistory.getUpDate();
        String driveStartTime = driveHistory.getSTime();
        String driveEndTime = driveHistory.getETime();
        // Start time, end time and duration are shown as given. Only the duration passes through
        // HmDateUtil.getTime.
        String driveTime = HmDateUtil.getTime(driveHistory.getTime());
        String startAdrr = getAddress(driveHistory.getStartAddr());
        String endAdrr = getAddress(driveHistory.getEndAddr());

        int maxSpeed = driveHistory.getMaxSpeed();
        float fuelEffi = driveHistory.getFuelEffi();

        int hardBreak = driveHistory.getHardBrak();
        int rapidAccel = driveHistory.getRapidAcc();

        // Reset before restoring so a recycled holder never keeps the previous row's tick. An
        // index past the flag list leaves it unchecked.
        holder.driveLogCheckBox.setChecked(false);
        if(mCheckBoxStates.size() > 0) {
            try {
                holder.driveLogCheckBox.setChecked(mCheckBoxStates.get(position));
            } catch (Exception e) {

            }
        }
        // The listener captures this bind's position and flips that slot in mCheckBoxStates, then
        // syncs the view to the stored value. The flag list, not the CheckBox, is what
        // getCheckList and logRemove read.
        holder.driveLogCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.getInstance().logDebug("AutoLink", "driveLog, checkbox states : " + mCheckBoxStates.size() + ", position : " +  position);
                Boolean isCheck = mCheckBoxStates.get(position);
                isCheck = !isCheck;
                mCheckBoxStates.set(position, isCheck);
                holder.driveLogCheckBox.setChecked(isCheck);
            }
        });

        // Date
        if (regDate != null && regDate.length() > 0) {
            // The date header appears only when a registration date exists, formatted for the
            // default locale.
            calDate = HmDateUtil.getCalDate(regDate, Locale.getDefault().toString());
            holder.driveDateLL.setVisibility(View.VISIBLE);

        }else{
            holder.driveDateLL.setVisibility(View.GONE);
            calDate = null;
        }

        DecimalUtil.getDecimalFormat("0.0");
        
        holder.driveLogTitleDay.setText(calDate);
        holder.driveLogStartTime.setText(driveStartTime);
        holder.driveLogEndTime.setText(driveEndTime);

        // Distance rounded to one decimal place. Example: "12.34" becomes 123.4, rounds to 123,
        // and gives 12.3. The mile string must parse as a float.
        float driveMileRound = (float)(Math.round(10.0 * Float.parseFloat(driveMile))/10.0);
        // Total fuel is shown rounded to two decimals through String.valueOf, e.g. 1.236 becomes
        // 1.24. Unlike the fuel-saving text, it is not padded to two places, so 1.2 stays "1.2".
        float totFuel = Float.parseFloat(driveHistory.getTotFuel());
        // 소수점 둘째 자리 반올림
        String totSecondRound = String.valueOf((float)(Math.round(totFuel * 100.0)/100.0));
        float avgFuel = Float.parseFloat(driveHistory.getAvgFuel());

        holder.driveLogDriveMile.setText(String.valueOf(driveMileRound));

        holder.driveLogDriveTime.setText(driveTime);

        holder.driveLogTotFuel.setText(totSecondRound);

        // CO2 is computed only when the spec figure is loaded. Otherwise the CO2 text is not set
        // in this bind.
        if(mCO2 != null && !mCO2.isEmpty()){
            float mCO2_f = Float.parseFloat(mCO2);
            String mCO2_temp;
            // Factor chosen by engine type code. "D" and "L" have their own values, while "G" and
            // any other code use the default.
            switch (mFuelType){
                case "G":
                default:
                    mCO2_temp = "2.25918";
                    break;
                case "D":
                    mCO2_temp = "2.79357";
                    break;
                case "L":
                    mCO2_temp = "3.96268";
                    break;
            }
            float CO2_FACTOR = Float.parseFloat(mCO2_temp);
            // With an average fuel value and a distance of at least 0.3, CO2 is the spec figure
            // times the GasUtil fuel value over the average, times distance. Example: figure 150,
            // average 15, GasUtil value 12, distance 10 gives 150 * (100/15) / (100/12) * 10 =
            // 1200.
            float CO2_val;

            // 1. DB 구동거리로 계산
            if( driveHistory.getAvgFuel() != null && !(Float.parseFloat(driveHistory.getMile())<0.3f)) {
                float fuelEffi_d = Float.parseFloat(driveHistory.getAvgFuel());
                float tank_d = GasUtil.getFuelValue(mContext);
                float fuel_d = Float.parseFloat(driveHistory.getMile());

                CO2_val = mCO2_f * (100 / fuelEffi_d) / (100 / tank_d) * fuel_d;
            // 2. 총연료량으로 계산
            } else {
                // Trips under 0.3, or with no average, use total fuel times the factor. Example:
                // total 2.0 with the default factor gives about 4.52.
                CO2_val = totFuel * CO2_FACTOR;
            }
            // Above 1000, the value is shown divided by 1000 with one decimal and the kg unit, so
            // 1200 reads 1.2. Otherwise it is truncated to an int with the g unit, so 4.52 reads
            // 4.
            if (CO2_val>1000){
                float tot_val = CO2_val/1000;
                float resultCO2 = 0.0f;
                if (tot_val != 0.0f){
                    resultCO2 = (float)(Math.round(tot_val*10.0)/10.0);
                }
                holder.driveLogCO2.setText(String.valueOf(resultCO2));
                holder.driveLogCO2Unit.setText(mContext.getResources().getString(R.string.units_kg));
            } else {
                holder.driveLogCO2.setText( String.valueOf( (int) CO2_val));
                holder.driveLogCO2Unit.setText(mContext.getResources().getString(R.string.units_g));
            }
        }
        // fuelSaving calc
        String fuelSaving = String.valueOf( GasUtil.getFuelSaving(mContext, driveHistory.getKey(), Float.parseFloat(driveHistory.getMile()), Float.parseFloat(driveHistory.getTotFuel()), mFuelValue));

        // fuelSaving set
        mListEntries.get(position).setFuelSaving(fuelSaving);


        // The saving was stored on the record just above so a tap can pass it to the detail
        // screen. Values of 0.01 or more get a "+" and the good colour. Values of -0.01 or less
        // show their own minus sign in the bad colour. Anything between is grey. Example: 0.456
        // shows "+0.46".
        if(Float.parseFloat(fuelSaving) >= 0.01f){
            float tempTot = 0.0f;
            String fuelResultStr = "0";

            if (Float.parseFloat(fuelSaving) != 0.0f) {

                tempTot = (float)(Math.round(Float.parseFloat(fuelSaving)*100.0)/100.0);
                // 소수점 둘째 자리로 고정
                fuelResultStr = String.format("%.2f", tempTot);
            }

            holder.driveLogFuelSaving.setText("+" +  fuelResultStr);
            holder.driveLogFuelSaving.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_good));
            holder.driveLogFuelSavingUnit.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_good));

        }else if(Float.parseFloat(fuelSaving) <= -0.01f){
            float tempTot = 0.0f;
            String fuelResultStr = "0";

            if (Float.parseFloat(fuelSaving) != 0.0f) {
                tempTot = (float)(Math.round(Float.parseFloat(fuelSaving)*100.0)/100.0);
                // 소수점 둘째 자리로 고정
                fuelResultStr = String.format("%.2f", tempTot);
            }

            // Example: -0.456 becomes -45.6, Math.round gives -46, and it shows "-0.46".
            holder.driveLogFuelSaving.setText(fuelResultStr);
            holder.driveLogFuelSaving.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_bad));
            holder.driveLogFuelSavingUnit.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_bad));
        }else{
            float tempTot = 0.0f;
            String fuelResultStr = "0.00";

            // Values inside the grey band still round, so 0.004 shows "0.00" while -0.006 rounds
            // to -1 hundredth and shows "-0.01" in grey.
            if (Float.parseFloat(fuelSaving) != 0.0f) {
                tempTot = (float)(Math.round(Float.parseFloat(fuelSaving)*100.0)/100.0);
                // 소수점 둘째 자리로 고정
                fuelResultStr = String.format("%.2f", tempTot);
            }

            holder.driveLogFuelSaving.setText(fuelResultStr);
            holder.driveLogFuelSaving.setTextColor(mContext.getResources().getColor(R.color.dot_grey_color));
            holder.driveLogFuelSavingUnit.setTextColor(mContext.getResources().getColor(R.color.dot_grey_color));
        }

        Log.d("DriveLogDebug", "result:::"+maxSpeed+"::"+fuelEffi +"::"+(hardBreak+rapidAccel));
        if(fuelEffi > (float)1.0){
            fuelEffi = fuelEffi -(float)0.1;
        }
        FuelScoreView fs = new FuelScoreView(mContext);
        fs.getFuelScoreCount(fuelEffi);

        // getDriveType must be non-null. "personal" shows Private in grey, and any other value
        // shows Business. The type text was hidden earlier in this bind, so only its content
        // changes here.
        if(driveHistory.getDriveType().equals("personal")) {
            holder.driveLogTypeText.setTextColor(Color.parseColor("#666666"));
            holder.driveLogTypeText.setText("Private");
        } else {
            holder.driveLogTypeText.setTextColor(Color.parseColor("#00aad2"));
            holder.driveLogTypeText.setText("Business");
        }

    }
    /**
     * Resets the ring style on every call. With no record it greys the ring. Otherwise it shows
     * "---" at zero and starts a DrivieLogAsyncTask, stored on the holder so the next bind can
     * cancel it.
     */
    private void seEcoDriveType(ViewHolder holder,DataRecord driveHistory){

        holder.circleView.setMaxValue(100);
        holder.circleView.setBarWidth(11);
        holder.circleView.setRimColor(Color.parseColor("#f6f3f2"));
        holder.circleView.setRimWidth(11);
        holder.circleView.setText("");
        holder.circleView.setTextColor(Color.TRANSPARENT);
        holder.circleView.setBarStrokeCap(Paint.Cap.ROUND);
        holder.circleView.setInnerContourSize(0);
        holder.circleView.setOuterContourSize(0);

        if(driveHistory == null){
            holder.driveLogEcoPoint.setText("---");
            holder.circleView.setBarColor(Color.parseColor("#f6f3f2"));
        }else{

            holder.driveLogEcoPoint.setText("---");
            holder.circleView.setValue(0);
            holder.driveLogEcoImage.setVisibility(View.GONE);

            FuelScoreView fs = new FuelScoreView(mContext);
            fs.getFuelScoreCount(driveHistory.getFuelEffi());

            int resultEco = ((fs.getFuelScoreCount(driveHistory.getFuelEffi())*20)/6);

            DrivieLogAsyncTask logAsyc = new DrivieLogAsyncTask();
            logAsyc.setLogData(driveHistory);
            logAsyc.setHolder(holder);
            holder.ecoTask = logAsyc;
            logAsyc.execute();
        }

    }
    /**
     *
     * 주소 변환
     *
     */
    private String getAddress(String key){

        // Null, empty, or any value containing "$" becomes "-". Every other value is returned
        // unchanged.
        if(!TextUtils.isEmpty(key)){
            if(key.contains("$")){
                return "-";
            }else{
                return key;
            }
        }else{
            return "-";
        }
    }


    // 3. 전체 데이터 갯수 리턴
    @Override
    public int getItemCount() {
        // Paired with the empty-list branch at the top of onBindViewHolder, which draws this
        // single row as a placeholder.
        int itemCount = 1;              // No history 사용시 리스트 테이블 표시를 위해
        if(mListEntries != null && mListEntries.size() != 0) {
            itemCount =  mListEntries.size();
        }
        return itemCount;
    }

    /**
     * The field initializers run after super(itemView) has stored the view, so their findViewById
     * calls already see the inflated row. The rest is looked up in the constructor body. Views are
     * found once per inflated row and reused across rebinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 들어오는 resource id 가 어떤 layout 인지 알 수 없기 때문에 inflate 된 View 를 파라미터로 받음.
        private CircleProgressView circleView = (CircleProgressView)itemView.findViewById(R.id.driveloglist_circleview);
        private ImageView         driveLogEcoImage        = (ImageView)itemView.findViewById(R.id.drivelog_eco_image);
        private TextView          driveLogEcoPoint        = (TextView) itemView.findViewById(R.id.driveloglist_eco_point);

        private LinearLayout      llDriveLogHistorySample = (LinearLayout) itemView.findViewById(R.id.ll_drive_log_history_sample);
        private CheckBox          driveLogCheckBox        = (CheckBox)     itemView.findViewById(R.id.driveloglist_checkbox);
        private TextView          driveLogTitleDay        = (TextView)     itemView.findViewById(R.id.drivelog_list_day_text);
        private TextView          driveLogEndTime         = (TextView)     itemView.findViewById(R.id.driveloglist_endtime);
        private TextView          driveLogStartTime       = (TextView)     itemView.findViewById(R.id.driveloglist_starttime);

        private TextView          driveLogDriveMile       = (TextView)     itemView.findViewById(R.id.driveloglist_km);
        private TextView          driveLogDriveTime       = (TextView)     itemView.findViewById(R.id.driveloglist_min);
        private ImageView         driveLogHistoryImg      = (ImageView)    itemView.findViewById(R.id.log_history_img);

        private ImageView          resultIV            = (ImageView)     itemView.findViewById(R.id.resultIV);
        private TextView          resultTV            = (TextView)     itemView.findViewById(R.id.driveloglist_drive_grade);


        private ImageView         driveLogType            = (ImageView)itemView.findViewById(R.id.drive_log_type);
        private TextView driveLogTypeText;
        private TextView driveLogDivider;

        private ImageView driveLogIconTotFuel;
        private TextView driveLogTotFuel;
        private TextView driveLogTotFuelUnit;

        private ImageView driveLogIconSave;
        private TextView driveLogFuelSaving;
        private TextView driveLogFuelSavingUnit;
        private TextView driveLogFuelSavingSeparator;

        private ImageView driveLogIconCO2;
        private TextView driveLogCO2;
        private TextView driveLogCO2Unit;
        private LinearLayout driveDateLL;
        private LinearLayout driveHistLL;

        private LinearLayout driveResultLL;
        private LinearLayout gasHistLL;
        private TextView gasHistLocation;
        private TextView gasHistDate;
        private TextView gasHistCost;
        private DrivieLogAsyncTask ecoTask;


        public ViewHolder(View itemView) {
            super(itemView);
            // Both the drive-type icon and the whole row route to onClick, which tells them apart
            // by the view argument.
            driveLogType.setOnClickListener(this);
            driveLogTypeText = (TextView)itemView.findViewById(R.id.driveloglist_drive_business);
            driveLogDivider = (TextView)itemView.findViewById(R.id.drive_log_divider);
            // itemView 의 경우 생성자의 파라미터로 들어온 itemView 를 사용할 수 있음.
            itemView.setOnClickListener(this);

            driveLogIconTotFuel = (ImageView)itemView.findViewById(R.id.driveloglist_icon_tot_fuel);
            driveLogTotFuel = (TextView)itemView.findViewById(R.id.driveloglist_tot_fuel);
            driveLogTotFuelUnit = (TextView)itemView.findViewById(R.id.driveloglist_tot_fuel_unit);

            driveLogIconSave = (ImageView)itemView.findViewById(R.id.driveloglist_icon_save);
            driveLogFuelSaving = (TextView)itemView.findViewById(R.id.driveloglist_fuel_saving);
            driveLogFuelSavingUnit = (TextView)itemView.findViewById(R.id.driveloglist_fuel_saving_unit);
            driveLogFuelSavingSeparator = (TextView)itemView.findViewById(R.id.driveloglist_fuel_saving_separator);

            driveLogIconCO2 = (ImageView)itemView.findViewById(R.id.driveloglist_icon_co2);
            driveLogCO2 = (TextView)itemView.findViewById(R.id.driveloglist_co2);
            driveLogCO2Unit = (TextView)itemView.findViewById(R.id.driveloglist_co2_KG);

            driveDateLL = (LinearLayout) itemView.findViewById(R.id.drivelog_date_ll);
            driveHistLL = (LinearLayout) itemView.findViewById(R.id.drive_hist_ll);
            driveResultLL = (LinearLayout) itemView.findViewById(R.id.drive_result_ll);
            gasHistLL = (LinearLayout) itemView.findViewById(R.id.gas_hist_ll);
            gasHistLocation = (TextView) itemView.findViewById(R.id.gas_hist_location);
            gasHistDate = (TextView) itemView.findViewById(R.id.gas_hist_date);
            gasHistCost = (TextView) itemView.findViewById(R.id.gas_hist_cost);

        }

        @Override
        public void onClick(View view) {
            // The placeholder row has no record, so taps on it do nothing.
            if(mListEntries == null || mListEntries.size() == 0){
                return;
            }
            // getPosition에서 얻어온다.
            DataRecord driveHist = mListEntries.get(getPosition());
            // The drive-type icon flips personal to business or back. It sends the change with "B"
            // or "P", saves it through updateDriveHistory, and posts UpdateDriveHistoryEvent so
            // subscribers reload. The adapter does not redraw the row itself.
            if(view == driveLogType){

                String driveType = driveHist.getDriveType();
                List<DataRecord> list = new ArrayList<DataRecord>();
                list.add(driveHist);
                if(driveType.equals("personal")) {
                    DriveLogManager.sendDriveTypeChange(mContext, list, "B", "");
                    DriveLogManager.updateDriveHistory(mContext, driveHist.getKey(), "business", driveHist.getComment());
                    BusProvider.getInstance().post(new UpdateDriveHistoryEvent());

                } else {
                    DriveLogManager.sendDriveTypeChange(mContext, list, "P", "");
                    DriveLogManager.updateDriveHistory(mContext, driveHist.getKey(), "personal", driveHist.getComment());
                    BusProvider.getInstance().post(new UpdateDriveHistoryEvent());
                }

            } else {
                // A row with either address opens the drive detail with its key and the fuel
                // saving stored during bind. A row with neither opens the refuelling detail.
                // FLAG_ACTIVITY_NEW_TASK lets mContext start an activity even when it is not an
                // Activity.
                String key = driveHist.getKey();
                if ((driveHist.getStartAddr() != null && !driveHist.getStartAddr().isEmpty()) || (driveHist.getEndAddr() != null && !driveHist.getEndAddr().isEmpty())){

                    Intent intent = new Intent(mContext, DriveLogViewActivity.class);
                    intent.putExtra("dKey", key);
                    intent.putExtra("fuelSaving", driveHist.getFuelSaving());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                } else {

                    Intent intent = new Intent(mContext, GasLogViewActivity.class);
                    intent.putExtra("dKey", key);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Reads the eco log fields for one record off the UI thread, then draws the ring, score and
     * verdict on the UI thread. calcEcoScore reads indexes 2, 3, 6, 7 and 8, so any non-empty
     * result must have at least nine numeric entries.
     */
    class DrivieLogAsyncTask extends AsyncTask<Void, Void, Void> {

        List<String> logEco;
        DataRecord logData;
        ViewHolder holder;

        public void setLogData(DataRecord data){
            logData = data;
        }
        public void setHolder(ViewHolder data){
            holder = data;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread, while logData and holder were set before execute on the
            // UI thread.
            logEco = DriveLogManager.getEcoDriveLogData(mContext, logData.getKey());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(logEco.size() > 0){
                if(logData.getMile() != null && logData.getTime() != null) {
                    float dist = Float.parseFloat(logData.getMile());
                    int time = Integer.parseInt(logData.getTime());

                    // A score is given only when distance exceeds 2 and time exceeds 300, so 1.5
                    // or exactly 300 shows "---". Bands: below 40 is bad, 40 to 69 is normal, 70
                    // and up is good. The eco image shows only for good.
                    if(dist > 2 && time > 300){
                        int sum = CommonUtil.calcEcoScore(mContext,mFuelValue, Float.parseFloat(logData.getAvgFuel()),
                                Integer.parseInt(logEco.get(2)),Integer.parseInt(logEco.get(3)),Integer.parseInt(logEco.get(7)),Integer.parseInt(logEco.get(8)),Integer.parseInt(logEco.get(6)));
                        Log.e("DriveLogListAdapter2", "fuelEffi : " + logData.getAvgFuel() + ", fuelValue : " + mFuelValue + ", rapidAccel : " + logEco.get(2) + ", hardBrake : " + logEco.get(3) + ", idleTime : " + logEco.get(5) + ", cornering : " + logEco.get(6));
                        Log.e("DriveLogListAdapter2", "sum : "+sum);
                        if (sum < 40) {
                            holder.circleView.setBarColor(mContext.getResources().getColor(R.color.avn_driving_result_bad));
                            holder.driveLogEcoPoint.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_bad));
                            holder.driveLogEcoImage.setVisibility(View.GONE);
                            holder.circleView.setBarColor(mContext.getResources().getColor(R.color.avn_driving_result_bad));
                        } else if (sum < 70 && sum >= 40) {
                            holder.circleView.setBarColor(mContext.getResources().getColor(R.color.avn_driving_result_normal));
                            holder.driveLogEcoPoint.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_normal));
                            holder.driveLogEcoImage.setVisibility(View.GONE);
                            holder.circleView.setBarColor(mContext.getResources().getColor(R.color.avn_driving_result_normal));
                        } else if (sum >= 70) {

                            holder.circleView.setBarColor(mContext.getResources().getColor(R.color.avn_driving_result_good));
                            holder.driveLogEcoPoint.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_good));
                            holder.driveLogEcoImage.setVisibility(View.VISIBLE);
                            holder.circleView.setBarColor(mContext.getResources().getColor(R.color.avn_driving_result_good));
                        }

                        holder.driveLogEcoPoint.setText(String.valueOf(sum));
                        holder.circleView.setValue(sum);
                    }else{
                        holder.driveLogEcoPoint.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_good));
                        holder.driveLogEcoPoint.setText("---");
                        holder.circleView.setValue(0);
                        holder.driveLogEcoImage.setVisibility(View.GONE);
                    }

                    // Same threshold and inputs as above, recomputed for the verdict text in the
                    // same bands. The divider shows only if the drive-type text is visible.
                    if(dist > 2 && time > 300) {
                        int sum = CommonUtil.calcEcoScore(mContext,mFuelValue, Float.parseFloat(logData.getAvgFuel()),
                                Integer.parseInt(logEco.get(2)),Integer.parseInt(logEco.get(3)),Integer.parseInt(logEco.get(7)),Integer.parseInt(logEco.get(8)),Integer.parseInt(logEco.get(6)));

                        holder.resultIV.setVisibility(View.VISIBLE);
                        holder.resultTV.setVisibility(View.VISIBLE);
                        if (sum < 40) {
                            holder.resultTV.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/bad_driving_str"));
                            holder.resultTV.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_bad));
                        } else if (sum < 70 && sum >= 40) {
                            holder.resultTV.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/driving_result_normal"));
                            holder.resultTV.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_normal));
                        } else if (sum >= 70) {
                            holder.resultTV.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/driving_result_good"));
                            holder.resultTV.setTextColor(mContext.getResources().getColor(R.color.avn_driving_result_good));
                        }

                        if (holder.driveLogTypeText.getVisibility() == View.VISIBLE) {
                            holder.driveLogDivider.setVisibility(View.VISIBLE);
                        }else{
                            holder.driveLogDivider.setVisibility(View.GONE);
                        }
                    } else {
                        holder.resultIV.setVisibility(View.GONE);
                        holder.resultTV.setVisibility(View.GONE);
                        holder.driveLogDivider.setVisibility(View.GONE);

                    }


                }else{
                    // An empty eco log shows no score and an empty ring.
                    holder.driveLogEcoPoint.setText("---");
                    holder.circleView.setValue(0);
                    holder.driveLogEcoImage.setVisibility(View.GONE);
                }
            }

        }
    }
}
