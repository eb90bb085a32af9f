/*
 * Shows a vehicle's drive history from a local SQLite database in a RecyclerView, filtered by
 * drive use ("all", "personal" or "business"), and lets the user select entries to delete,
 * reclassify or share as a CSV file. onViewCreated builds the preference and server helpers, then
 * initUi wires the bar buttons and setUpDriveLogAdapter loads the first list; onStart registers a
 * broadcast receiver and onStop unregisters it. pageReload runs on start, on visibility, on
 * receiver broadcasts and on the update bus event, and it re-queries the database through
 * DriveLogList only while isVisible is true. After each query, checkAddressInfo asks the server to
 * resolve placeholder addresses. The fields driveType, mlistEntries and mAdapter are shared by
 * every handler, so each filter change or selection-mode toggle replaces the list and refreshes
 * the adapter.
 */
package com.welvara.autolink.ui.drivelog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.config.event.DrivingHistoryConfigEvent;
import com.welvara.autolink.ui.config.event.UpdateDriveHistoryEvent;
import com.welvara.autolink.ui.config.fragments.DriveTypeEditDialogFragment;
import com.welvara.autolink.ui.drivelog.manager.DriveLogManager;
import com.welvara.autolink.ui.modulecheck.dialog.BluetoothFailDialog;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.CSVFileUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.FileControl;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class DriveLogFragment extends BaseFragment implements Response.ErrorListener, View.OnClickListener {

    /**
     * Set from getActivity() in onViewCreated and null before that, which is why
     * setUserVisibleHint checks it before building an adapter.
     */
    private Context mContext;
    RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private ImageView mBarCheckBtn;
    private TextView mBarAllTextBtn;
    private ImageView mBarTrashBtn;
    private ImageView mBarDrivelogMenuBtn;
    /**
     * Rows currently shown; each query replaces the reference rather than mutating it, and it
     * stays null if DriveLogList's query throws.
     */
    private ArrayList<DataRecord> mlistEntries;
    private ParkingUpdateReceiver mParkingUpdateReceiver;
    /**
     * Opened lazily inside DriveLogList and closed and nulled in its finally block, so it is
     * non-null only while a query runs.
     */
    HmDBHandler mDbHandler;
    /**
     * Filter key chosen from the popup menu; initUi loads it from preferences and falls back to
     * "all". Any value other than "personal" or "business" gets the unfiltered query in
     * DriveLogList.
     */
    private String driveType;
    private ImageView exportImageView;
    private ImageView shareImageView;
    /**
     * Must be set before the view is created, because initUi reads it once to hide the bar.
     */
    boolean bDriveLogBar = true;

    private RbPreference rbPreference;
    private ServerRequest serverRequest = null;
    /**
     * Cached once in setUpDriveLogAdapter; the click handlers and the filter menu query with this
     * copy, while pageReload and the share export read the VIN from preferences again.
     */
    String vinNumber = "";
    /**
     * Gates the database query in pageReload; only setUserVisibleHint changes it, so pageReload
     * does not refresh data until the fragment has been reported visible.
     */
    boolean isVisible = false;
    /**
     * Written under the root path plus /dvci/saveHistoryFiles/ by the share action and then handed
     * to the share intent by the same path.
     */
    public static final String DRIVE_HISTORY_SAVE_FILE_NAME = "LogBook.csv";

    /**
     * Only stores the value; callers must re-query through DriveLogList for the change to show.
     */
    public void setDriveType(String type) {
        this.driveType = type;
    }

    public void setVisibleLogbar(boolean visible) {
        bDriveLogBar = visible;
    }

    public DriveLogFragment() {
        // Required empty public constructor
    }

    /**
     * The type given here lasts only until initUi runs, because initUi replaces driveType with the
     * stored preference.
     */
    public static DriveLogFragment newInstance(String driveType) {
        DriveLogFragment fragment = new DriveLogFragment();
        fragment.setDriveType(driveType);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_drivelog, container, false);
    }

    /**
     * Order matters: rbPreference and serverRequest must exist before initUi reads the stored
     * drive type and before setUpDriveLogAdapter triggers checkAddressInfo, which uses
     * serverRequest.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        rbPreference = new RbPreference(mContext);
        serverRequest = new ServerRequest(mContext);

        // 초기화
        initUi(view);
        setUpDriveLogAdapter(view);
    }

    /**
     * Registers the receiver on each start; the adapter check keeps pageReload from running before
     * setUpDriveLogAdapter has built the list.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();
        if (mAdapter != null) {
            pageReload();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver();
    }

    /**
     * May be called before the view exists, so the adapter is built lazily once a context is
     * available, and pageReload runs only once the RecyclerView has been found. isVisible is set
     * first so the reload actually queries.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisible = true;
            if (mAdapter == null && mContext != null) {
                mAdapter = new DrivelogListAdapter(mContext, mlistEntries, this);
                if (mRecyclerView != null)
                    mRecyclerView.setAdapter(mAdapter);
            }
            if(mRecyclerView != null) {
                pageReload();
            }
        } else {
            isVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Fallback adapter creation covers paths where setUserVisibleHint ran before a context
     * existed. The query and address lookup run only when visible, while the checkbox icon is
     * refreshed either way from whatever list is held.
     */
    public void pageReload() {
        if (mAdapter == null) {
            mAdapter = new DrivelogListAdapter(mContext, mlistEntries, this);
            mRecyclerView.setAdapter(mAdapter);
        }
        if (isVisible) {
            // Reads the VIN from preferences rather than the cached vinNumber.
            mlistEntries = DriveLogList(rbPreference.getVinNumber(), false);
            checkAddressInfo();
            ((DrivelogListAdapter) mAdapter).updateList(mlistEntries);
            mAdapter.notifyDataSetChanged();
        }
        changeCheckBoxImg();
    }

    /**
     * Finds the bar buttons and routes them all to mOnClickListener, while the CO2 info icon goes
     * to the fragment's own onClick.
     */
    private void initUi(View view) {
        mBarCheckBtn = view.findViewById(R.id.drivelog_check);
        mBarCheckBtn.setOnClickListener(mOnClickListener);
        mBarAllTextBtn = view.findViewById(R.id.drivelog_all);
        mBarAllTextBtn.setOnClickListener(mOnClickListener);
        mBarTrashBtn = view.findViewById(R.id.drivelog_del);
        mBarTrashBtn.setOnClickListener(mOnClickListener);
        mBarDrivelogMenuBtn = view.findViewById(R.id.drivelog_menu);
        mBarDrivelogMenuBtn.setOnClickListener(mOnClickListener);

        exportImageView = view.findViewById(R.id.iv_list_export);
        exportImageView.setOnClickListener(mOnClickListener);

        shareImageView = view.findViewById(R.id.iv_list_share);
        shareImageView.setOnClickListener(mOnClickListener);

        // The stored preference overrides any type passed to newInstance; an empty value becomes
        // "all".
        driveType = rbPreference.getHistoryDriveType();
        if (TextUtils.isEmpty(driveType)) driveType = "all";
        setDriveType(driveType);
        // The bar starts outside selection mode.
        setChangeBarUi(false);

        RelativeLayout logbar = (RelativeLayout) view.findViewById(R.id.drivelog_bar);
        if (!bDriveLogBar) {
            logbar.setVisibility(View.GONE);
        }

        // getView() is non-null here because initUi runs from onViewCreated.
        getView().findViewById(R.id.drive_co2_info_icon).setOnClickListener(this);
    }

    /**
     * true switches to selection mode: undo icon, select-all, delete and share shown, filter menu
     * hidden; false restores the normal bar. The export icon is not toggled by either branch.
     */
    private void setChangeBarUi(boolean changeYn) {
        if (changeYn) {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.undo));
            mBarAllTextBtn.setVisibility(View.VISIBLE);
            mBarTrashBtn.setVisibility(View.VISIBLE);
            shareImageView.setVisibility(View.VISIBLE);
            mBarDrivelogMenuBtn.setVisibility(View.GONE);
        } else {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.check));
            mBarAllTextBtn.setVisibility(View.GONE);
            mBarTrashBtn.setVisibility(View.GONE);
            shareImageView.setVisibility(View.GONE);
            mBarDrivelogMenuBtn.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Handles every bar button; all cases except the menu cast mAdapter to DrivelogListAdapter.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The menu is handled before the empty-list check, so the filter can be changed even
            // when no rows exist.
            if (view.getId() == R.id.drivelog_menu)
                executeDriveLogMenu();

            // With a null or empty list, every other button is ignored; a menu click also reaches
            // this line, but the switch has no case for it.
            if (mlistEntries == null || mlistEntries.size() == 0) return;

            switch (view.getId()) {
                // Toggles selection mode. Entering it re-queries with bSChk true, which in
                // DriveLogList uses getDriveHistList even for the unfiltered case instead of
                // getDriveHistListAndGasHist; leaving it re-queries the combined list.
                case R.id.drivelog_check:
                    if (((DrivelogListAdapter) mAdapter).isSetCheckBoxList()) {
                        setChangeBarUi(false);
                        ((DrivelogListAdapter) mAdapter).setCheckBoxList(false);
                        mlistEntries = DriveLogList(vinNumber, false);
                        ((DrivelogListAdapter) mAdapter).setList(mlistEntries);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        setChangeBarUi(true);
                        ((DrivelogListAdapter) mAdapter).setCheckBoxList(true);
                        mlistEntries = DriveLogList(vinNumber, true);
                        ((DrivelogListAdapter) mAdapter).setList(mlistEntries);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

                // Marks every row in the adapter, then redraws.
                case R.id.drivelog_all:
                    ((DrivelogListAdapter) mAdapter).checkAllList();
                    mAdapter.notifyDataSetChanged();
                    break;

                // Leaves selection mode before removing; a logRemove result of 1 triggers a full
                // reload, and any other result leaves the current list in place.
                case R.id.drivelog_del:
                    setChangeBarUi(false);
                    ((DrivelogListAdapter) mAdapter).setCheckBoxList(false);
                    mAdapter.notifyDataSetChanged();

                    if (((DrivelogListAdapter) mAdapter).logRemove() == 1)
                        pageReload();

                    break;

                // With the "business" filter, the checked rows are sent with type "P", each is
                // updated locally to "personal" keeping its comment, and the posted
                // UpdateDriveHistoryEvent makes updateDriveHistoryEvent leave selection mode and
                // reload. With "personal", a DriveTypeEditDialogFragment is shown for the rows;
                // with "all" or no rows checked nothing happens.
                case R.id.iv_list_export:
                    List<DataRecord> exportDrivingHistoryDataList = ((DrivelogListAdapter) mAdapter)
                            .getCheckList();
                    if (!TextUtils.isEmpty(driveType) && "business".equals(driveType) && (exportDrivingHistoryDataList.size() > 0)) {
                        DriveLogManager.sendDriveTypeChange(getContext(), exportDrivingHistoryDataList, "P", "");
                        for (DataRecord exportDrivingHistoryData : exportDrivingHistoryDataList) {
                            DriveLogManager.updateDriveHistory(getContext(), exportDrivingHistoryData.getKey(), "personal", exportDrivingHistoryData.getComment());
                        }
                        BusProvider.getInstance().post(new UpdateDriveHistoryEvent());
                    } else if (!TextUtils.isEmpty(driveType) && "personal".equals(driveType) && (exportDrivingHistoryDataList.size() > 0)) {
                        DriveTypeEditDialogFragment.newInstance(exportDrivingHistoryDataList).show(getChildFragmentManager(), BluetoothFailDialog.TAG);
                    }
                    break;
                // Shares only when at least one row is checked; the share intent is sent only if
                // the CSV save reported success, but selection mode is left and the list
                // re-queried either way.
                case R.id.iv_list_share:
                    List<DataRecord> historyDataList = ((DrivelogListAdapter) mAdapter).getCheckList();
                    if (historyDataList.size() > 0) {
                        String historyDirectory = DcsConst.getDcsRootPath(getContext()) +
                                "/dvci/saveHistoryFiles/";
                        if (CSVFileUtil.saveCSVFile(historyDirectory, DRIVE_HISTORY_SAVE_FILE_NAME, getHistoryFileFormat(rbPreference.getVinNumber(), historyDataList))) {
                            FileControl.sendShareFile(getContext(), "Share File", "text/plain", new File(DcsConst.getDcsRootPath(getContext()) + "/dvci/saveHistoryFiles/" + DRIVE_HISTORY_SAVE_FILE_NAME));
                        }
                        setChangeBarUi(false);
                        ((DrivelogListAdapter) mAdapter).setCheckBoxList(false);
                        mlistEntries = DriveLogList(vinNumber, false);
                        ((DrivelogListAdapter) mAdapter).setList(mlistEntries);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    };

    /**
     * Builds the CSV rows: the header first, then one row per record with the user's first and
     * last name from PrefUserInfoUtil, the VIN passed in, start and end addresses, drive time,
     * distance and date. Distance is parsed with Float.parseFloat and formatted with the pattern
     * "0.00", so getMile must hold a parseable number.
     */
    private List<String[]> getHistoryFileFormat(String vin, List<DataRecord> historyDataList) {
        List<String[]> format = new ArrayList<>();
        String[] header = {"USERNAME", "VINNUM", "DEPARTURE", "ARRIVAL", "DRIVINGTIME(S)", "DISTANCE(KM)", "DATE"};
        DecimalFormat df = DecimalUtil.getDecimalFormat("0.00");
        format.add(header);
        for (DataRecord data : historyDataList) {
            String[] record = {PrefUserInfoUtil.getString(getContext(), "user_first_name") + " " + PrefUserInfoUtil.getString(getContext(), "user_last_name"), vin, data.getStartAddr(), data.getEndAddr(), getDriveTime(data.getTime()), String.valueOf(df.format(Float.parseFloat(data.getMile()))), HmDateUtil.convertDate(data.getUpDate())};
            format.add(record);
        }
        return format;
    }

    /**
     * Converts a seconds string to the hh:mm:ss text from HmDateUtil; a null or non-numeric value
     * such as "abc" throws inside the try and yields "00:00:00".
     */
    private String getDriveTime(String time) {
        String logTime = "00:00:00";
        try {
            int time_s = Integer.parseInt(time);
            logTime = HmDateUtil.gethhmmss(time_s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return logTime;
    }

    /**
     * Caches the VIN, loads the first list and starts address lookups before the adapter exists;
     * the async callbacks tolerate this through updateListView's null check.
     */
    private void setUpDriveLogAdapter(View view) {
        vinNumber = rbPreference.getVinNumber();
        mlistEntries = DriveLogList(vinNumber, false);
        checkAddressInfo();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.drivelog_recycler);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(llm);
        mAdapter = new DrivelogListAdapter(mContext, mlistEntries, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * requests a readable address for every entry whose address is still marked with "$"
     */
    private void checkAddressInfo() {
        // A null list from a failed query is skipped. Each "$"-marked address starts its own
        // request; the callback updates the in-memory item and the database row, then redraws.
        // Failures go to onErrorResponse, which does nothing, so the placeholder stays and is
        // requested again on the next reload.
        if (mlistEntries == null) return;
        for (final DataRecord item : mlistEntries) {
            // The test accepts "$" anywhere, but only the "-$" sequence is stripped before the
            // value is sent.
            if (!TextUtils.isEmpty(item.getStartAddr()) && item.getStartAddr().contains("$")) {
                LogHelper.getInstance().logDebug("gpsCheck", "driveHistory! if start address is null then get start address : " + item.getStartAddr());
                serverRequest.getGPStoAddress(item.getStartAddr().replace("-$", ""), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            Log.d("googlemapapi", "drivelog1 rev data json start : " + response.toString());
                            try {
                                // RESULT 0 means success, with the address text in DATA; any other
                                // result or a JSON error leaves the item unchanged.
                                if (response.getInt("RESULT") == 0) {
                                    item.setStartAddr(response.getString("DATA"));
                                    updateHistoryAddress(item.getKey(), "s_addr", item.getStartAddr());
                                } else {
                                    Log.w("googlemapapi", "drivelog get data from server else for s_addr : " + response.toString());
                                }
                            } catch (JSONException e) {
                                Log.w("googlemapapi", "drivelog get data from server for s_addr : " + response.toString());
                                Log.w("googlemapapi", "drivelog get address from gps Exception for s_addr : " + e.toString());
                            }
                            // Redraws even when the lookup did not succeed.
                            updateListView();
                        }
                    }
                }, this);
            }
            // Same flow as the start address, writing the "e_addr" column instead of "s_addr".
            if (!TextUtils.isEmpty(item.getEndAddr()) && item.getEndAddr().contains("$")) {
                LogHelper.getInstance().logDebug("gpsCheck", "driveHistory! if end address is null then get end address : " + item.getEndAddr());
                // get end address
                serverRequest.getGPStoAddress(item.getEndAddr().replace("-$", ""), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            Log.d("googlemapapi", "drivelog1 rev data json end : " + response.toString());
                            try {
                                if (response.getInt("RESULT") == 0) {
                                    item.setEndAddr(response.getString("DATA"));
                                    updateHistoryAddress(item.getKey(), "e_addr", item.getEndAddr());
                                } else {
                                    Log.w("googlemapapi", "drivelog get data from server else for s_addr : " + response.toString());
                                }
                            } catch (JSONException e) {
                                Log.w("googlemapapi", "drivelog get data from server for s_addr : " + response.toString());
                                Log.w("googlemapapi", "drivelog get address from gps Exception for s_addr : " + e.toString());
                            }
                            updateListView();
                        }
                    }
                }, this);
            }
        }
    }

    /**
     * Null-safe because lookup callbacks can arrive before or after the adapter is replaced.
     */
    private void updateListView() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens its own handler on the same database file rather than using mDbHandler, and always
     * closes it. Exceptions are only printed, so a failed write leaves the screen showing an
     * address the database does not hold.
     */
    private void updateHistoryAddress(String key, String type, String val) {
        HmDBHandler dbHandler = null;
        try {
            String DBName = DcsConst.getDcsRootPath(mContext)
                    + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, DBName);
            dbHandler.updateHistoryAddress(key, type, val);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHandler != null)
                dbHandler.close();
        }
    }

    /**
     * Returns null if the query throws. With bSChk false, "personal" and "business" filter by
     * drive_use, and anything else uses getDriveHistListAndGasHist; with bSChk true, every case
     * uses getDriveHistList. The handler is closed after each call, so every query reopens the
     * database.
     */
    private ArrayList<DataRecord> DriveLogList(String vin, boolean bSChk) {
        ArrayList<DataRecord> result = null;
        if (mDbHandler == null) {
            String DBName = DcsConst.getDcsRootPath(mContext)
                    + "/dvci/DB/localdb/dcs.sqlite";
            mDbHandler = HmDBHandler.open(mContext, DBName);
        }
        try {
            if (!bSChk) {
                if (TextUtils.isEmpty(driveType)) {
                    result = mDbHandler.getDriveHistListAndGasHist(vin, "");
                } else if ("personal".equals(driveType)) {
                    // The filter goes to the handler as a raw condition string starting with AND.
                    result = mDbHandler.getDriveHistList(vin, "AND drive_use = 'personal'");
                } else if ("business".equals(driveType)) {
                    result = mDbHandler.getDriveHistList(vin, "AND drive_use = 'business'");
                } else {
                    result = mDbHandler.getDriveHistListAndGasHist(vin, "");
                }
            } else {
                if (TextUtils.isEmpty(driveType)) {
                    result = mDbHandler.getDriveHistList(vin, "");
                } else if ("personal".equals(driveType)) {
                    result = mDbHandler.getDriveHistList(vin, "AND drive_use = 'personal'");
                } else if ("business".equals(driveType)) {
                    result = mDbHandler.getDriveHistList(vin, "AND drive_use = 'business'");
                } else {
                    result = mDbHandler.getDriveHistList(vin, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mDbHandler != null) {
                mDbHandler.close();
                mDbHandler = null;
            }
        }

        return result;
    }

    /**
     * Unregistering first keeps repeated onStart calls from registering a second receiver; the SDK
     * check picks the overload that takes the export flag.
     */
    private void registerReceiver() {
        unregisterReceiver();
        mParkingUpdateReceiver = new ParkingUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.ble");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(mParkingUpdateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(mParkingUpdateReceiver, intentFilter);
        }
    }

    /**
     * Nulling the field makes a second call a no-op.
     */
    private void unregisterReceiver() {
        if (mParkingUpdateReceiver != null) {
            getActivity().unregisterReceiver(mParkingUpdateReceiver);
            mParkingUpdateReceiver = null;
        }
    }

    /**
     * Shows the disabled check icon when the list is empty; it reads mlistEntries.size(), so the
     * list must be non-null here.
     */
    private void changeCheckBoxImg() {
        if (mlistEntries.size() == 0) {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_dis));
        } else {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check));
        }
    }

    /**
     * Reloads on a BLE broadcast whose status is either the disconnected or the write-success
     * constant; a missing extra reads as -1 and reloads only if one of those constants equals -1.
     */
    private class ParkingUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloading here goes through pageReload, so nothing is re-queried while isVisible is
            // false.
            if (intent.getAction().equals("com.ixrotec.dcs.ble")) {
                int data = intent.getIntExtra("com.ixrotec.dcs.blestatus.data", -1);
                if (data == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) {
                    pageReload();
                } else if (data == DcsConst.STATE_WRITE_SERVICE_SUCC) {
                    pageReload();
                }
            }

        }
    }

    /**
     * Hides or shows the whole fragment view from the driving-history preference each time the
     * config event arrives.
     */
    @Subscribe
    public void drivingHistorySettingEvent(DrivingHistoryConfigEvent event) {
        if (!rbPreference.isDrivingHistoryEnable()) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also handles the event posted by the export action: leave selection mode first so the
     * reloaded list is shown without checkboxes.
     */
    @Subscribe
    public void updateDriveHistoryEvent(UpdateDriveHistoryEvent event) {
        setChangeBarUi(false);
        ((DrivelogListAdapter) mAdapter).setCheckBoxList(false);
        pageReload();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.getInstance().logDebug("dev0001","###2 DcsService.key loghistory resume");
    }

    /**
     * Opens the filter popup under the menu button; the up arrow is set on open and the dismiss
     * listener restores the down arrow.
     */
    private void executeDriveLogMenu() {

        PopupWindow popupWindow = new PopupWindow(mContext);
        View view1 = getActivity().getLayoutInflater().inflate(R.layout.pop_driving_history_menu, null);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setContentView(view1);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(mBarDrivelogMenuBtn);

        TextView all = view1.findViewById(R.id.all_type);
        TextView personal = view1.findViewById(R.id.private_type);
        TextView business = view1.findViewById(R.id.business_type);

        // Highlights the current filter; a driveType outside the three cases leaves the colors
        // from the layout.
        switch (driveType) {
            case "all":
                all.setTextColor(Color.parseColor("#00aad2"));
                personal.setTextColor(Color.parseColor("#000000"));
                business.setTextColor(Color.parseColor("#000000"));
                break;
            case "personal":
                all.setTextColor(Color.parseColor("#000000"));
                personal.setTextColor(Color.parseColor("#00aad2"));
                business.setTextColor(Color.parseColor("#000000"));
                break;
            case "business":
                all.setTextColor(Color.parseColor("#000000"));
                personal.setTextColor(Color.parseColor("#000000"));
                business.setTextColor(Color.parseColor("#00aad2"));
                break;
        }

        // Each option sets the type, re-queries the non-selection list, installs a fresh adapter,
        // which drops any checkbox state, refreshes the check icon and closes the popup.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDriveType("all");
                mlistEntries = DriveLogList(vinNumber, false);
                // The new adapter replaces the one pageReload and the click handlers cast and
                // update.
                mAdapter = new DrivelogListAdapter(mContext, mlistEntries, DriveLogFragment.this);
                mRecyclerView.setAdapter(mAdapter);
                changeCheckBoxImg();
                popupWindow.dismiss();
            }
        });

        personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDriveType("personal");
                mlistEntries = DriveLogList(vinNumber, false);
                mAdapter = new DrivelogListAdapter(mContext, mlistEntries, DriveLogFragment.this);
                mRecyclerView.setAdapter(mAdapter);
                changeCheckBoxImg();
                popupWindow.dismiss();
            }
        });

        business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDriveType("business");
                mlistEntries = DriveLogList(vinNumber, false);
                mAdapter = new DrivelogListAdapter(mContext, mlistEntries, DriveLogFragment.this);
                mRecyclerView.setAdapter(mAdapter);
                changeCheckBoxImg();
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBarDrivelogMenuBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.history_filter_down));
            }
        });

        mBarDrivelogMenuBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.history_filter_up));
    }

    /**
     * Address lookup errors are ignored, so affected rows keep their "$" placeholder.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Toggles the bottom CO2 info panel: a height under 41dp counts as collapsed and expands to
     * wrap its content; otherwise it collapses to 40dp. For example, a collapsed panel of 40dp
     * passes the under-41 test and expands, and the 1dp gap keeps rounding in the px conversion
     * from misreading the collapsed state.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.drive_co2_info_icon){
            RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.drivelog_rl_bottom_layout);
            int beforeHeight = layout.getHeight();

            if(beforeHeight < DisplayUtil.pxFromDp(getContext(),41)){
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }else{
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtil.pxFromDp(getContext(),40)));
            }
        }
    }
}
