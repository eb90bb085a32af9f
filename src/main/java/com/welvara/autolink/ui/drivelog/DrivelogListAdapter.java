/*
 * Backs a RecyclerView of past trips and fuel-up entries. Each DataRecord is bound either as a
 * drive row (addresses, times, distance, fuel, CO2, fuel saving, driving-result icon) or as a gas
 * row, and a non-empty start address is what marks a drive row. Vehicle constants come from the
 * spec SQLite database, keyed by model, year and engine code stored in RbPreference. CO2 and the
 * reference fuel value are cached in fields at construction and on list updates, while the fuel
 * type and default price are read again on each drive-row bind. A parallel list of booleans tracks
 * checkbox selection per row; it is rebuilt whenever the list is replaced and is read by
 * getCheckList and logRemove. Row taps open a detail activity, and the type icon flips a trip
 * between personal and business, then posts an update event.
 */
package com.welvara.autolink.ui.drivelog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.config.event.UpdateDriveHistoryEvent;
import com.welvara.autolink.ui.driveinfo.view.FuelScoreView;
import com.welvara.autolink.ui.drivelog.manager.DriveLogManager;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.GasUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 주행히스토리 리스트 Adapter
 */

@Deprecated
public class DrivelogListAdapter extends RecyclerView.Adapter<DrivelogListAdapter.ViewHolder> {
    /**
     * Rows shown by the adapter; an empty list still yields one placeholder row, see getItemCount.
     */
    private ArrayList<DataRecord> mListEntries;
    private DriveLogFragment mDriveLogFragment;
    private Context mContext;
    /**
     * CO2 value string from the spec database; the empty string means not loaded yet, so getCO2
     * queries again.
     */
    private String mCO2;
    /**
     * Engine fuel type code, written by getDefaultPriceLiter and read by the CO2 fallback switch
     * in onBindViewHolder.
     */
    private String mFuelType;
    /**
     * Reference fuel value from the spec database; 0 means not loaded, and getFuelValue falls back
     * to 13.15 when the query throws.
     */
    private float mFuelValue;
    /**
     * Shared database handle: each helper opens it when null and closes and nulls it in finally,
     * so every call works on a fresh connection.
     */
    HmDBHandler dbHandler;
    private static Typeface typeface;
    /**
     * Checked state per row, index-aligned with mListEntries; initCheckboxStates fills it with one
     * false per entry after a clear.
     */
    private ArrayList<Boolean> mCheckBoxStates;
    /**
     * When true, drive rows show their checkbox; gas rows always hide it.
     */
    private Boolean isSetCheckBoxList;

    /**
     * Copies the new records into the existing list object rather than replacing it, and resets
     * every checkbox to unchecked. It then reloads the cached constants, which are skipped if
     * already loaded. Unlike setList, it does not call notifyDataSetChanged.
     */
    public void updateList(ArrayList<DataRecord> drivelog_item) {
        mListEntries.clear();
        mListEntries.addAll(drivelog_item);
        mCheckBoxStates.clear();
        initCheckboxStates();
        getCO2();
        getFuelValue();
    }

    /**
     * Holds one row's views; both layouts (drive and gas) exist in every row and are switched by
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CheckBox driveLogCheckBox;
        private TextView driveLogTitleDay;
        private TextView driveLogStartAdress;
        private TextView driveLogStartTime;
        private TextView driveLogEndAdress;
        private TextView driveLogEndTime;
        private TextView driveLogDriveMile;
        private TextView driveLogDriveTime;
        private ImageView driveLogHistoryImg;
        private ImageView resultIV;
        private ImageView driveLogType;

        private TextView driveLogTotFuel;
        private ImageView driveLogIconSave;
        private TextView driveLogFuelSaving;
        private TextView driveLogCO2;
        private TextView driveLogCO2Unit;

        private LinearLayout driveHistLL;

        private LinearLayout gasHistLL;
        private TextView gasHistLocation;
        private TextView gasHistDate;
        private TextView gasHistCost;

        public ViewHolder(View itemView) {
            super(itemView);
            driveLogCheckBox = (CheckBox) itemView.findViewById(R.id.driveloglist_checkbox);
            driveLogTitleDay = (TextView) itemView.findViewById(R.id.drivelog_list_day_text);
            driveLogStartAdress = (TextView) itemView.findViewById(R.id.driveloglist_startadress);
            driveLogStartTime = (TextView) itemView.findViewById(R.id.driveloglist_starttime);
            driveLogEndAdress = (TextView) itemView.findViewById(R.id.driveloglist_endadress);
            driveLogEndTime = (TextView) itemView.findViewById(R.id.driveloglist_endtime);
            driveLogDriveMile = (TextView) itemView.findViewById(R.id.driveloglist_km);
            driveLogDriveTime = (TextView) itemView.findViewById(R.id.driveloglist_min);
            driveLogHistoryImg = itemView.findViewById(R.id.log_history_img);
            resultIV = itemView.findViewById(R.id.resultIV);
            driveLogType = itemView.findViewById(R.id.drive_log_type);
            // Both the type icon and the whole row route to the same onClick, which tells them
            // apart by the view passed in.
            driveLogType.setOnClickListener(this);
            itemView.setOnClickListener(this);

            driveLogTotFuel = (TextView) itemView.findViewById(R.id.driveloglist_tot_fuel);
            driveLogIconSave = (ImageView) itemView.findViewById(R.id.driveloglist_icon_save);
            driveLogFuelSaving = (TextView) itemView.findViewById(R.id.driveloglist_fuel_saving);
            driveLogCO2 = (TextView) itemView.findViewById(R.id.driveloglist_co2);
            driveLogCO2Unit = (TextView) itemView.findViewById(R.id.driveloglist_co2_KG);

            driveHistLL = (LinearLayout) itemView.findViewById(R.id.drive_hist_ll);

            gasHistLL = (LinearLayout) itemView.findViewById(R.id.gas_hist_ll);
            gasHistLocation = (TextView) itemView.findViewById(R.id.gas_hist_location);
            gasHistDate = (TextView) itemView.findViewById(R.id.gas_hist_date);
            gasHistCost = (TextView) itemView.findViewById(R.id.gas_hist_cost);
        }

        @Override
        public void onClick(View view) {
            // With an empty list the only row is the placeholder, so taps do nothing.
            if (mListEntries == null || mListEntries.size() == 0) {
                return;
            }
            DataRecord dr = mListEntries.get(getPosition());

            // Flips the trip type: a personal trip is sent with code "B" and stored as "business",
            // and any other value is sent with "P" and stored as "personal". The change is sent
            // first, then written locally, then the event tells listeners to reload the history.
            if (view == driveLogType) {
                String driveType = dr.getDriveType();
                List<DataRecord> dataRecords = new ArrayList<>();
                dataRecords.add(dr);
                if (driveType.equals("personal")) {
                    DriveLogManager.sendDriveTypeChange(mContext,dataRecords,"B", "");
                    DriveLogManager.updateDriveHistory(mContext, dr.getKey(),"business", dr.getComment());
                    BusProvider.getInstance().post(new UpdateDriveHistoryEvent());

                } else {
                    DriveLogManager.sendDriveTypeChange(mContext,dataRecords,"P", "");
                    DriveLogManager.updateDriveHistory(mContext, dr.getKey(),"personal", dr.getComment());
                    BusProvider.getInstance().post(new UpdateDriveHistoryEvent());

                }
            } else {
                String selDriveKey = dr.getKey();
                // Same rule as onBindViewHolder: a non-empty start address marks a drive record,
                // otherwise a gas record.
                if ( dr.getStartAddr() != null && !dr.getStartAddr().isEmpty() ) {    //si drive, gas 아닌 주행기록
                    //second screen Drive log detail view
                    Intent secondIntent = new Intent(mContext, DriveLogViewActivity.class);
                    secondIntent.putExtra("dKey", selDriveKey);
                    // fuelSaving is the value onBindViewHolder wrote back into this record, so it
                    // reflects the last bind of this row.
                    secondIntent.putExtra("fuelSaving", dr.getFuelSaving());
                    // NEW_TASK lets startActivity work when mContext is not an Activity.
                    secondIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    mContext.startActivity(secondIntent);
                } else {                //SI Drive History gas log detail
                    Intent intent = new Intent(mContext, GasLogViewActivity.class);
                    intent.putExtra("dKey", selDriveKey);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            }
        }
    }

    /**
     * Only stores the flag; rows pick it up on their next bind.
     */
    public void setCheckBoxList(boolean isCheck) {
        isSetCheckBoxList = isCheck;
    }

    public boolean isSetCheckBoxList() {
        return isSetCheckBoxList;
    }

    /**
     * 체크박스 상태 초기화
     */
    private void initCheckboxStates() {
        // Appends one false per entry by index; callers clear the list first so indices stay
        // aligned with mListEntries.
        if (mListEntries != null && mListEntries.size() != 0) {
            for (int i = 0; i < mListEntries.size(); i++) {
                mCheckBoxStates.add(i, false);
            }
        }
    }

    /**
     * 모든 체크박스 상태 변경
     */
    public void checkAllList() {
        // Toggles based on the first row: if row 0 is unchecked, every row becomes checked,
        // otherwise every row is unchecked. It needs at least one state entry, and the checkboxes
        // on screen only change after the next bind.
        boolean b = !mCheckBoxStates.get(0);
        for (int i = 0; i < mListEntries.size(); i++) {
            mCheckBoxStates.set(i, b);
        }
    }

    /**
     * Reads the spec database right away to fill the CO2 and fuel value caches. The passed list is
     * kept by reference, and updateList later fills that same object in place.
     */
    public DrivelogListAdapter(Context context, ArrayList<DataRecord> listEntries, DriveLogFragment driveLogFragment) {
        mContext = context;
        mCO2 = "";
        mFuelType = "";
        mFuelValue = 0;
        mListEntries = listEntries;
        mDriveLogFragment = driveLogFragment;
        mCheckBoxStates = new ArrayList<>();
        isSetCheckBoxList = false;
        initCheckboxStates();
        getCO2();
        getFuelValue();
    }

    @Override
    public DrivelogListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_drivelog_list, parent, false);
        DrivelogListAdapter.ViewHolder viewHolder = new ViewHolder(mView);
        return viewHolder;
    }


    /**
     * 체크된 리스트를 반환한다
     *
     * @return 체크된 리스트
     */
    public List<DataRecord> getCheckList() {
        // Walks mListEntries by index and keeps the records whose checkbox state is true, in list
        // order.
        List<DataRecord> list = new ArrayList<>();
        for (int i = 0; i < mListEntries.size(); i++) {
            if (mCheckBoxStates.get(i)) {    // 체크되면
                list.add(mListEntries.get(i));
            }
        }
        return list;
    }

    /**
     * 새로운 리스트를 넣고 전체 갱신한다.
     *
     * @param list
     */
    public void setList(ArrayList<DataRecord> list) {
        // Empties the old list object before switching to the new one, so anyone still holding the
        // old list sees it cleared. Checkbox states are then rebuilt for the new size and every
        // row is redrawn.
        mListEntries.clear();
        mListEntries = list;
        mCheckBoxStates.clear();
        initCheckboxStates();
        notifyDataSetChanged();
    }

    /**
     * 데이터를 삭제한다
     */
    public int logRemove() {
        // Builds a comma-separated key string from the checked rows; for example, keys "a" and "c"
        // checked give "a,c,", which becomes "a,c" once the trailing comma is cut.
        String delKeys = "";
        int result = 0;
        for (int i = 0; i < mListEntries.size(); i++) {
            if (mCheckBoxStates.get(i)) {    // 체크되면
                delKeys += mListEntries.get(i).getKey();
                delKeys += ",";
            }
        }

        // Nothing checked leaves the string empty, so the method returns 0 without opening the
        // database.
        if(delKeys == null || delKeys.length() == 0) {
            return result;
        }
        // 마지막 쉼표 제거
        StringBuilder stringBuilder = new StringBuilder(delKeys);
        // lastIndexOf finds the trailing comma appended after the final key.
        stringBuilder.replace(delKeys.lastIndexOf(","), delKeys.lastIndexOf(",") + 1, "");
        delKeys = stringBuilder.toString();


        // Opens the local trip database; the finally block closes and clears the handle, so the
        // next call reopens it.
        if (dbHandler == null) {
            String localdbPathString = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, localdbPathString);
        }


        try {
            // Returns whatever getDriveHistDelete reports, and an exception leaves result at 0.
            // The adapter's own list and checkbox states are left as they are.
            result = dbHandler.getDriveHistDelete(delKeys);
        } catch (Exception e) {
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        return result;
    }

    /**
     * Reads the single preceding drive record for the stored VIN and the given key from the local
     * database; returns null when the query throws.
     */
    private DataRecord getPrevDriveHist(String key) {
        if (dbHandler == null) {
            String localdbPathString = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, localdbPathString);
        }
        RbPreference prefs = new RbPreference(mContext);

        DataRecord obj = null;
        try {
            obj = dbHandler.getPrevTop1DriveHist(prefs.getVinNumber(), key);
        } catch (Exception e) {
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        return obj;
    }

    /**
     * Same pattern as getPrevDriveHist, but for gas records; returns null when the query throws.
     */
    private DataRecord getPrevGasHist(String key) {
        if (dbHandler == null) {
            String localdbPathString = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, localdbPathString);
        }
        RbPreference prefs = new RbPreference(mContext);

        DataRecord obj = null;
        try {
            obj = dbHandler.getPrevTop1GasHist(prefs.getVinNumber(), key);
        } catch (Exception e) {
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        return obj;
    }


    /**
     * Looks up the engine type in the spec database and maps it to a default price: "D" gives
     * "1.512", and any other code gives "1.524". As a side effect, it stores the code in
     * mFuelType.
     */
    private String getDefaultPriceLiter() {
        String price = "";
        if (dbHandler == null) {
            String vehicleSpecPathString = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            dbHandler = HmDBHandler.open(mContext, vehicleSpecPathString);
        }
        RbPreference prefs = new RbPreference(mContext);

        // Preset so that a failed lookup still leaves a usable code; the catch sets it again.
        mFuelType = "G";
        try {
            mFuelType = dbHandler.getEngineType(prefs.getValue("MODELCODE", ""),
                    prefs.getValue("YEAR", ""),
                    prefs.getValue("ENGINECODE", ""),
                    "AU",
                    "AT");

        } catch (Exception e) {
            e.printStackTrace();
            mFuelType = "G";
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        // A switch on a null string throws, so this relies on getEngineType returning a non-null
        // code.
        switch (mFuelType) {
            case "D":
                price = "1.512"; // 기본값 DIESEL
                break;
            case "G":
            default:
                price = "1.524"; // 기본값 GASOLINE
                break;
        }
        return price;
    }


    /**
     * Rounds to two decimals and formats with the default locale; 0 skips the formatting and gives
     * "0.00". For example, 1.234 becomes round(123.4)=123, then 1.23, then "1.23".
     */
    private String setThirdDigitRound(float price) {
        String data = "0.00";
        if (price != 0) {
            data = String.format("%.2f", (float) (Math.round(price * 100.0) / 100.0));
        }
        return data;
    }

    private void getFuelValue() {
        // Only a zero value triggers the lookup, so a loaded value is reused on later calls.
        if(mFuelValue != 0) {
            return;
        }
        // Local handle, separate from the dbHandler field, so this method never closes a handle
        // another helper opened.
        HmDBHandler dbHandler = null;
        try {
            RbPreference prefs = new RbPreference(mContext);
            String vehicleSpecPathString = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            dbHandler = HmDBHandler.open(mContext, vehicleSpecPathString);
            mFuelValue = dbHandler.getFuelValue(prefs.getValue("MODELCODE", ""),
                    prefs.getValue("YEAR", ""),
                    prefs.getValue("ENGINECODE", ""));
        } catch (Exception e) {
            e.printStackTrace();
            mFuelValue = 13.15F;
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
            }
        }
    }

    /**
     * Rounds positive values to one decimal and turns zero or negatives into 0; for example, 1.26
     * becomes round(12.6)=13, then 1.3.
     */
    private float setFirstDigitRound(float data) {
        if (data > 0) {
            data = (float) (Math.round(data * 10.0) / 10.0);
        } else {
            data = 0;
        }
        return data;
    }

    private void getCO2() {
        // Queries only while mCO2 is empty, so once a non-empty result is cached, the repeated
        // calls from onBindViewHolder cost nothing.
        if (mCO2.isEmpty()) {
            RbPreference prefs = new RbPreference(mContext);
            String vehicleSpecPathString = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            HmDBHandler dbHandler = HmDBHandler.open(mContext, vehicleSpecPathString);
            try {
                Log.d("AutoLink", "modelcode : " + prefs.getValue("MODELCODE", "")
                        + ", " + "year : "  + prefs.getValue("YEAR", "")
                        + ", " + "enginecode : " + prefs.getValue("ENGINECODE", "")
                        + ", " + "country code : " + "IN"
                        + ", " + "type is AT");

                // If the query throws, mCO2 stays empty and the next call retries.
                mCO2 = dbHandler.getCO2Value(prefs.getValue("MODELCODE", ""),
                        prefs.getValue("YEAR", ""),
                        prefs.getValue("ENGINECODE", ""),
                        "IN",
                        "AT");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dbHandler != null) {
                    dbHandler.close();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(DrivelogListAdapter.ViewHolder holder, final int position2) {

        final int position = position2;

        // getItemCount reports one row for an empty list, so this branch draws a placeholder with
        // a "no history" title and zero values. It hides the checkbox, result icon and type icon.
        if (mListEntries.size() == 0) {
            holder.driveLogTitleDay.setVisibility(View.VISIBLE);
            holder.driveLogCheckBox.setVisibility(View.GONE);
            holder.driveLogTitleDay.setText(MultiLanguageUtil.getMultiLanguage(mContext,
                    "autolink_r_driving_info/drive_no_history"));
            holder.driveLogStartAdress.setText(MultiLanguageUtil.getMultiLanguage(mContext,
                    "autolink_r_driving_info/drive_start_add"));
            holder.driveLogEndAdress.setText(MultiLanguageUtil.getMultiLanguage(mContext,
                    "autolink_r_driving_info/drive_end_add"));
            holder.driveLogStartTime.setText("00:00");
            holder.driveLogEndTime.setText("00:00");
            holder.driveLogDriveMile.setText("0");
            holder.driveLogDriveTime.setText("0");
            holder.driveLogHistoryImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.history_01));
            holder.resultIV.setVisibility(View.GONE);
            holder.driveLogType.setVisibility(View.GONE);

            holder.driveHistLL.setVisibility(View.VISIBLE);
            holder.gasHistLL.setVisibility(View.GONE);

        } else {
            holder.driveLogHistoryImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.history_01));
            final DataRecord dr = mListEntries.get(position);

            if(isSetCheckBoxList) {
                holder.driveLogCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.driveLogCheckBox.setVisibility(View.GONE);
            }

            if (dr.getStartAddr() != null && !dr.getStartAddr().isEmpty()) {

                // Loads the CO2 value if an earlier attempt left it empty.
                getCO2();

                holder.itemView.setClickable(true);
                // Both layouts' visibility is set explicitly because a recycled holder may last
                // have shown a gas row.
                holder.driveHistLL.setVisibility(View.VISIBLE);
                holder.gasHistLL.setVisibility(View.GONE);

                String key = dr.getKey();
                final String mile = dr.getMile();
                final String time = HmDateUtil.getTime(dr.getTime());
                final String regdate = dr.getRegDate();
                final String upDate = dr.getUpDate();
                final String startTime = dr.getSTime();
                final String endTime = dr.getETime();
                String startAdd = dr.getStartAddr();
                String endAdd = dr.getEndAddr();
                final int maxSpeed = dr.getMaxSpeed();
                final float avgFuelEfficiency = dr.getFuelEffi();
                // gArrowtotal only feeds the debug log below; gArrow1 is the rapid-acceleration
                // count and gArrow2 the hard-braking count.
                final int gArrowtotal = dr.getHardBrak() + dr.getRapidAcc();
                final int gArrow1 = dr.getRapidAcc();
                final int gArrow2 = dr.getHardBrak();

                startAdd = getAddress(startAdd);
                endAdd = getAddress(endAdd);

                // Cleared first so a recycled holder never keeps another row's check when the
                // state list is shorter than the position.
                holder.driveLogCheckBox.setChecked(false);
                // 체크박스 설정
                if (mCheckBoxStates.size() > 0) {
                    try {
                        // The try covers a position beyond the state list, leaving the box
                        // unchecked.
                        holder.driveLogCheckBox.setChecked(mCheckBoxStates.get(position));
                    } catch (Exception e) {
                    }

                }
                // 체크박스 리스너
                holder.driveLogCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures the bind-time position and flips the stored state
                        // and the box together, so both stay in agreement.
                        boolean b = mCheckBoxStates.get(position);
                        mCheckBoxStates.set(position, !b);
                        holder.driveLogCheckBox.setChecked(!b);
                    }
                });

                String dateTitle = null;

                // A row shows the day header only when it has a registration date; otherwise the
                // header is hidden.
                if (regdate != null && regdate.length() > 0) {
                    dateTitle = HmDateUtil.getCalDate(regdate, Locale.getDefault().toString());
                    holder.driveLogTitleDay.setVisibility(View.VISIBLE);
                } else {
                    holder.driveLogTitleDay.setVisibility(View.GONE);
                }

                DecimalUtil.getDecimalFormat("0.0");
                holder.driveLogTitleDay.setText(dateTitle);

                holder.driveLogStartAdress.setText(startAdd);
                holder.driveLogEndAdress.setText(endAdd);
                holder.driveLogStartTime.setText(startTime);
                holder.driveLogEndTime.setText(endTime);


                // mile, total fuel and average fuel must parse as floats, or this bind throws.
                // Distance is shown with one decimal (12.345 shows "12.3") and total fuel rounded
                // to two decimals.
                float f_val = Float.parseFloat(mile);
                float f_totFuel_val = Float.parseFloat(dr.getTotFuel());
                float f_totFuel_round_val = (float) (Math.round(f_totFuel_val * 100.0) / 100.0);


                String totFuel = String.valueOf(f_totFuel_round_val);
                String avgFuel = dr.getAvgFuel();
                float f_avgFuel_val = Float.parseFloat(avgFuel);

                holder.driveLogDriveMile.setText(String.valueOf((float) (Math.round(f_val * 10.0) / 10.0)));
                holder.driveLogDriveTime.setText(time);
                holder.driveLogTotFuel.setText(totFuel);
                if (mCO2 != null && !mCO2.isEmpty()) {
                    float f_co2_val = Float.parseFloat(mCO2);
                    float f_co2_calc_val;
                    // For distances under 0.3, CO2 is total fuel times a factor per fuel type; for
                    // example, 2.0 of fuel with type "G" gives 4.51836, shown as "4" g. mFuelType
                    // holds the code from the last getDefaultPriceLiter call, which for this row
                    // runs further down. The first drive row bound after construction therefore
                    // sees the empty string and takes the default factor.
                    if (dr.getAvgFuel() == null || (f_val < 0.3f)) { // 평균연비가 없거나 거리가 짧으면 연료 종류별 계수로 계산한다.
                        switch (mFuelType) {
                            case "G":
                                f_co2_calc_val = f_totFuel_val * 2.25918f;
                                break;
                            case "D":
                                f_co2_calc_val = f_totFuel_val * 2.79357f;
                                break;
                            case "L":
                                f_co2_calc_val = f_totFuel_val * 3.96268f;
                                break;
                            default:
                                f_co2_calc_val = f_totFuel_val * 2.25918f;
                        }
                    } else {
                        //키로당CO2(g) x (100/평균연비) / (100/엔진기준연비) x 주행거리(km)
                        f_co2_calc_val = (f_co2_val * (100.0F / f_avgFuel_val)) / (100.0F / GasUtil.getFuelValue(mContext)) * f_val;
                    }

                    // Above 1000 the value is shown in kg with one decimal, so 1200 shows "1.2"
                    // kg; otherwise it is truncated to whole grams.
                    if (f_co2_calc_val > 1000) {
                        holder.driveLogCO2.setText(String.valueOf(setFirstDigitRound(f_co2_calc_val / 1000)));
                        holder.driveLogCO2Unit.setText("kg");
                    } else {
                        holder.driveLogCO2.setText(String.valueOf((int) f_co2_calc_val));
                        holder.driveLogCO2Unit.setText("g");
                    }
                }

                // Reads the spec database on every drive-row bind and refreshes mFuelType as a
                // side effect.
                String defaultPriceLiter = getDefaultPriceLiter();
                float f_defaultPriceLiter_val = Float.parseFloat(defaultPriceLiter);

                float f_diff_val = 0;
                try {
                    // The saving stays 0 while mFuelValue is 0, for a non-positive distance, or
                    // when parsing throws. Example: price 1.524, mFuelValue 13.15, distance 10 and
                    // total fuel 0.5 give a unit price near 0.1159 and a cost per distance of
                    // 0.5*1.524/10=0.0762. The saving is then (0.1159-0.0762)*10≈0.397.
                    if (!(mFuelValue == 0)) {
                        float f_milePerLiter_val = Float.parseFloat(dr.getMile());
                        float f_totalFuel_val = Float.parseFloat(dr.getTotFuel());
                        float f_fuelValue_val = mFuelValue;

                        float f_liter_price_val = (f_defaultPriceLiter_val / f_fuelValue_val);

                        if (f_milePerLiter_val > 0) {
                            float f_cost_valPerMile = f_totalFuel_val * f_defaultPriceLiter_val / f_milePerLiter_val; // 금액/마일리지 = 1마일당 금액

                            f_diff_val = (f_liter_price_val - f_cost_valPerMile) * f_milePerLiter_val;
                        }
                    }
                } catch (Exception e) {
                }
                List<DataRecord> curList = mListEntries;
                // Writes the saving back into the record so a row tap can pass it to the detail
                // activity.
                curList.get(position).setFuelSaving(String.valueOf(f_diff_val));


                // A gain of at least 0.01 shows a plus sign in green with the save icon, so 0.397
                // shows "+0.40". A loss of 0.01 or more shows red with the no-save icon. Anything
                // in between shows the rounded text in green with the save icon.
                if(f_diff_val >= 0.01f){
                    holder.driveLogFuelSaving.setText("+" + setThirdDigitRound(f_diff_val));
                    holder.driveLogFuelSaving.setTextColor(Color.parseColor("#21a775"));
                    holder.driveLogIconSave.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_save));
                } else if(f_diff_val <= -0.01f){
                    holder.driveLogFuelSaving.setText(setThirdDigitRound(f_diff_val));
                    holder.driveLogFuelSaving.setTextColor(Color.parseColor("#e63312"));
                    holder.driveLogIconSave.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_nosave));
                } else {
                    holder.driveLogFuelSaving.setText(setThirdDigitRound(f_diff_val));
                    holder.driveLogFuelSaving.setTextColor(Color.parseColor("#21a775"));
                    holder.driveLogIconSave.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_save));
                }

                LogHelper.getInstance().logDebug("lkc4885", "result:::" + maxSpeed + "::" + avgFuelEfficiency + "::" + gArrowtotal);

                int scoreTotal = 0;
                // Values above 1 are lowered by 0.1 before FuelScoreView turns them into a score
                // count.
                float fscore = avgFuelEfficiency > 1 ? avgFuelEfficiency - 0.1f : avgFuelEfficiency;
                FuelScoreView fs = new FuelScoreView(mContext);
                scoreTotal = fs.getFuelScoreCount(fscore);
                // The result icon appears only when distance exceeds 5 and the parsed time exceeds
                // 600; getTime must be an integer string here.
                if (Float.parseFloat(mile) > 5 && Integer.parseInt(dr.getTime()) > 600) {
                    holder.resultIV.setVisibility(View.VISIBLE);
                    // Checked in order, the result is bad when speed is over 140 with a score
                    // under 4 or with 3 or more hard brakes or rapid accelerations. It is also bad
                    // when the score is under 4 with 3 or more of either event. Any other speed
                    // over 140 is normal. Good needs speed at most 140, a score of 4 or more and
                    // both counts under 3; anything else is normal. For example, speed 120, score
                    // 5 and counts 1 and 2 give good.
                    if (maxSpeed > 140 && scoreTotal < 4) {
                        holder.resultIV.setImageResource(R.drawable.drivingresult_bad);
                    } else if (maxSpeed > 140 && gArrow2 >= 3) {
                        holder.resultIV.setImageResource(R.drawable.drivingresult_bad);
                    } else if (maxSpeed > 140 && gArrow1 >= 3) {
                        holder.resultIV.setImageResource(R.drawable.drivingresult_bad);
                    } else if (scoreTotal < 4 && (gArrow1 >= 3 || gArrow2 >= 3)) { // bad
                        holder.resultIV.setImageResource(R.drawable.drivingresult_bad);
                    } else if (maxSpeed > 140 && (gArrow2 >= 3 || gArrow1 >= 3)) {
                        holder.resultIV.setImageResource(R.drawable.drivingresult_bad);
                    } else if (maxSpeed > 140 && scoreTotal >= 4) {
                        holder.resultIV.setImageResource(R.drawable.drivingresult_normal);
                    } else if (maxSpeed > 140 && scoreTotal < 4 && (gArrow2 < 3 && gArrow1 < 3)) { // normal
                        holder.resultIV.setImageResource(R.drawable.drivingresult_normal);
                    } else if (maxSpeed <= 140 && scoreTotal >= 4 && (gArrow1 < 3 && gArrow2 < 3)) { // good
                        holder.resultIV.setImageResource(R.drawable.drivingresult_good);
                    } else {
                        holder.resultIV.setImageResource(R.drawable.drivingresult_normal);
                    }

                } else {
                    holder.resultIV.setVisibility(View.GONE);
                }

                // Personal trips show the disabled business icon and any other type shows the
                // active one; getDriveType must not be null.
                if (dr.getDriveType().equals("personal")) {
                    holder.driveLogType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.history_business_dis));
                } else {
                    holder.driveLogType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.history_business));
                }

            } else {
                // Gas rows hide the checkbox, so they cannot be checked from the row, and their
                // state entry stays as it was.
                holder.driveLogCheckBox.setVisibility(View.GONE);
                holder.driveHistLL.setVisibility(View.GONE);
                holder.gasHistLL.setVisibility(View.VISIBLE);

                holder.gasHistLocation.setText(dr.getGasHistLocation());
                String tmpDate = dr.getKey();
                // Requires a key of at least 12 characters; characters 8-9 and 10-11 are joined as
                // a time, so "14" and "05" at those positions show "14:05".
                tmpDate = tmpDate.substring(8, 10) + ":" + tmpDate.substring(10, 12);
                holder.gasHistDate.setText(tmpDate);
                // The cost is shown as stored, without rounding, followed by a "$" suffix.
                holder.gasHistCost.setText(dr.getGasHistCost() + "$");
                final String regdate = dr.getRegDate();

                String dateTitle = null;

                if (regdate != null && regdate.length() > 0) {
                    dateTitle = HmDateUtil.getCalDate(regdate, Locale.getDefault().toString());
                    holder.driveLogTitleDay.setVisibility(View.VISIBLE);
                } else {
                    holder.driveLogTitleDay.setVisibility(View.GONE);
                }
                holder.driveLogTitleDay.setText(dateTitle);
            }
        }
    }

    // 비어 있거나 '$'가 포함된 주소는 "-"로 표시한다.
    private String getAddress(String add) {
        if (TextUtils.isEmpty(add)) {
            return "-";
        } else {
            if (add.contains("$")) {
                return "-";
            } else {
                return add;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list, so the placeholder drawn in onBindViewHolder still
        // appears.
        if (mListEntries == null || mListEntries.size() == 0) {
            return 1;
        } else {
            return mListEntries.size();
        }
    }

}
