/*
 * Shows a vehicle's drive history in a list, next to a week calendar and a date picker that scroll
 * the list to the chosen day. Records are read from a local SQLite database through HmDBHandler
 * for the VIN stored in RbPreference and filtered by driveType. The calendar listeners, the date
 * picker and getSelectDayIndex share two fields: mCheckDate and mSelectDayIndex. A check mode on
 * the list adapter lets the user select records and then delete them, share them as a CSV file, or
 * change their drive type. The list is reloaded on start, when the fragment becomes visible, on a
 * status broadcast and on Otto bus events.
 */
package com.welvara.autolink.ui.drivelog;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.welvara.autolink.ui.differentiatedmenu.reservation.CommonDialog;
import com.welvara.autolink.ui.drivelog.calendar.WeekCalendar;
import com.welvara.autolink.ui.drivelog.calendar.listener.DateSelectListener;
import com.welvara.autolink.ui.drivelog.calendar.listener.GetViewHelper;
import com.welvara.autolink.ui.drivelog.calendar.listener.WeekChangeListener;
import com.welvara.autolink.ui.drivelog.manager.DriveLogManager;
import com.welvara.autolink.ui.modulecheck.dialog.BluetoothFailDialog;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.CSVFileUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.FileControl;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Response.ErrorListener is implemented only to log Volley errors in onErrorResponse; no UI reacts
 * to them.
 */
public class DriveLogFragment2 extends BaseFragment implements Response.ErrorListener {

    /**
     * The same name is used to write the CSV and to build the File passed to the share intent, so
     * both paths stay in step.
     */
    public static final String DRIVE_HISTORY_SAVE_FILE_NAME = "LogBook.csv";

    /**
     * The handler is opened lazily by DriveLogList and DriveLogWay. Their finally blocks close it
     * and set it back to null, so it is non-null only during a query.
     */
    HmDBHandler mDbHandler;
    private Context mContext;
    /**
     * Always cast to DrivelogListAdapter2. The drive type menu replaces this with a fresh instance
     * whenever a type is chosen.
     */
    private RecyclerView.Adapter mAdapter;
    RecyclerView mRecyclerView;
    /**
     * This is read only in initUi, so setVisibleLogbar must be called before the view is created
     * for the title bar to be hidden.
     */
    boolean bDriveLogBar = true;

    /**
     * This is null when a query throws, so every reader first checks for null or an empty list.
     */
    private ArrayList<DataRecord> mlistEntries;
    private TextView mYearMonth, mYearMonthArrow;
    private TextView mBarAllTextBtn;
    private ImageView mBarCheckBtn, mBarTrashBtn, mBarDrivelogMenuBtn;
    private ImageView exportImageView, shareImageView;
    /**
     * The selected day as yyyyMMdd. It is compared with DataRecord.getRegDate and cut by fixed
     * substrings for the date picker, so it must stay eight digits.
     */
    private String mCheckDate;
    /**
     * Cached in setUpDriveLogAdapter and used by the check, share and menu reloads. pageReload
     * reads the VIN from the preference again instead.
     */
    String vinNumber = "";
    private WeekCalendar weekCalendar;
    private ParkingUpdateReceiver mParkingUpdateReceiver;
    private RbPreference rbPreference;
    /**
     * Selected weekday from 0 for Sunday to 6 for Saturday. It is matched against the calendar's
     * dayOfWeek and also used as a day offset from the DateTime given to onWeekChanged.
     */
    private int mSelectDayIndex = -1;
    private ServerRequest serverRequest = null;
    /**
     * Holds "all", "personal", "business" or empty, and chooses the query filter in DriveLogList.
     * initUi replaces an empty preference with "all", so the menu's switch on this value never
     * sees null.
     */
    private String driveType;
    /**
     * Set only by setUserVisibleHint. pageReload queries the database again only while this is
     * true.
     */
    boolean isVisible = false;
    private final int START_ADDRESS = 0;
    private final int END_ADDRESS = 1;
    int gb = 0;
    String startAddr = "s_addr";
    String endAddr = "e_addr";

    /**
     * Only stores the value. Callers must run DriveLogList themselves for the list to follow the
     * new type.
     */
    public void setDriveType(String type) {
        this.driveType = type;
    }


    public void setVisibleLogbar(boolean mode) {
        bDriveLogBar = mode;
    }

    /**
     * The type passed here lasts only until initUi, which overwrites it with the stored history
     * drive type, or "all" when that is empty.
     */
    public static DriveLogFragment2 newInstance(String driveType) {

        DriveLogFragment2 fragment = new DriveLogFragment2();
        fragment.setDriveType(driveType);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_drivelog2, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext and rbPreference must be set before initUi, which reads preferences and
        // localized strings through them.
        mContext = getActivity();
        rbPreference = new RbPreference(mContext);
        serverRequest = new ServerRequest(mContext);

        // initUi runs before mRecyclerView and mlistEntries exist. Its calendar listeners use them
        // only later, after setUpDriveLogAdapter below has filled them in.
        initUi(view);


        setUpDriveLogAdapter(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered here and removed in onStop, so broadcasts reload the list
        // only while the fragment is started.
        registerReceiver();
        // mAdapter is null before onViewCreated, so a start that happens before the view exists
        // skips the reload.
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
     * This can arrive before onViewCreated, while mContext and mRecyclerView are still null. In
     * that case adapter creation and reload wait until the view is set up.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser) {
            this.isVisible = true;
            if (mAdapter == null && mContext != null) {
                mAdapter = new DrivelogListAdapter2(mContext, mlistEntries, this);
                if(mRecyclerView != null) {
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
            if(mRecyclerView != null) {
                pageReload();
            }
        } else {
            this.isVisible = false;
        }

        // Visibility state is updated before calling super, so pageReload above already sees the
        // new isVisible value.
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Creates the adapter if it is missing. It queries again only while visible, using selectAll
     * false, and it always refreshes the check button icon, even when not visible.
     */
    public void pageReload() {
        if(mAdapter == null){
            mAdapter = new DrivelogListAdapter2(mContext, mlistEntries, this);
            mRecyclerView.setAdapter(mAdapter);
        }

        if ( isVisible == true) {
            // selectAll false means the "all" or empty type goes through
            // getDriveHistListAndGasHist; personal and business use getDriveHistList with a
            // drive_use clause.
            mlistEntries = DriveLogList(rbPreference.getVinNumber(),false);
            ((DrivelogListAdapter2) mAdapter).updateList(mlistEntries);
            mAdapter.notifyDataSetChanged();
        }

        changeCheckBoxImg();
    }

    private void initUi(View view) {
        mYearMonth = (TextView) view.findViewById(R.id.drivelog_yearmonth);
        mYearMonth.setOnClickListener(mOnClickListener);
        DateTime currentDay = new DateTime();
        // The Joda pattern "e" gives the ISO weekday, 1 for Monday through 7 for Sunday; for
        // example, a Wednesday gives 3 and is kept as is.
        mSelectDayIndex = Integer.parseInt(currentDay.toString("e"));
        // Joda reports Sunday as 7; the calendar row starts at 0 for Sunday
        if (mSelectDayIndex == 7) {
            mSelectDayIndex = 0;
        }
        // The initial selection is today, both as the list key and as the yyyy.MM header text.
        mCheckDate = currentDay.toString("yyyyMMdd");
        mYearMonth.setText(currentDay.toString("yyyy.MM"));
        mYearMonthArrow = (TextView) view.findViewById(R.id.drivelog_arrow);
        mYearMonthArrow.setOnClickListener(mOnClickListener);
        mBarCheckBtn = (ImageView) view.findViewById(R.id.drivelog_check);
        mBarCheckBtn.setOnClickListener(mOnClickListener);

        mBarAllTextBtn = (TextView) view.findViewById(R.id.drivelog_all);
        mBarAllTextBtn.setOnClickListener(mOnClickListener);

        mBarTrashBtn = (ImageView) view.findViewById(R.id.drivelog_del);
        mBarTrashBtn.setOnClickListener(mOnClickListener);

        mBarDrivelogMenuBtn = (ImageView) view.findViewById(R.id.drivelog_menu);
        mBarDrivelogMenuBtn.setOnClickListener(mOnClickListener);

        exportImageView = (ImageView) view.findViewById(R.id.iv_list_export);
        exportImageView.setOnClickListener(mOnClickListener);

        shareImageView = (ImageView) view.findViewById(R.id.iv_list_share);
        shareImageView.setOnClickListener(mOnClickListener);

        weekCalendar = (WeekCalendar) view.findViewById(R.id.week_calendar);
        // Builds the calendar's day and week-header cells, reusing convertView when the calendar
        // passes one in.
        weekCalendar.setGetViewHelper(new GetViewHelper() {
            @Override
            public View getDayView(int dayOfWeek, View convertView, ViewGroup parent, DateTime dateTime, boolean isActiveMonth) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_day, parent, false);
                }

                TextView txtDay = (TextView) convertView.findViewById(R.id.tv_day);
                txtDay.setText(dateTime.toString("d"));

                // A cell whose dayOfWeek equals mSelectDayIndex gets the white-on-blue circle in
                // both branches; only the other cells get the Sunday, Saturday or black weekday
                // colours.
                if (isActiveMonth && mSelectDayIndex == dayOfWeek) {
                    txtDay.setTextColor(Color.WHITE);
                    txtDay.setBackgroundResource(R.drawable.circular_blue);
                } else {
                    if (dayOfWeek == 0) {
                        txtDay.setTextColor(getResources().getColor(R.color.drive_log_sunday_color));
                    } else if (dayOfWeek == 6) {
                        txtDay.setTextColor(getResources().getColor(R.color.drive_log_saturday_color));
                    } else {
                        txtDay.setTextColor(Color.BLACK);
                    }

                    txtDay.setBackgroundColor(Color.TRANSPARENT);

                    if (mSelectDayIndex == dayOfWeek) {
                        txtDay.setTextColor(Color.WHITE);
                        txtDay.setBackgroundResource(R.drawable.circular_blue);
                    }
                }
                return convertView;
            }

            @Override
            public View getWeekView(int position, View convertView, ViewGroup parent, String weekString) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_week, parent, false);
                }
                TextView txtWeek = (TextView) convertView.findViewById(R.id.tv_week);
                txtWeek.setText(weekString);
                txtWeek.setTextColor(Color.BLACK);
                return convertView;
            }
        });

        // A tapped day sets mSelectDayIndex, the header and mCheckDate, then scrolls the list to
        // that day's first record.
        weekCalendar.setDateSelectListener(new DateSelectListener() {
            @Override
            public void onDateSelect(DateTime dateTime) {
                // daysBetween(selected, today) is negative only for days after today. For example,
                // if today is the 10th and the 12th is tapped, it gives -2, the calendar snaps
                // back to today, and no state changes.
                if (Days.daysBetween(dateTime.toLocalDate(), new DateTime().toLocalDate()).getDays() < 0) {
                    weekCalendar.setSelectDateTime(new DateTime());
                    return;
                }

                mSelectDayIndex = Integer.parseInt(dateTime.toString("e"));
                if (mSelectDayIndex == 7) {
                    mSelectDayIndex = 0;
                }
                mYearMonth.setText(dateTime.toString("yyyy.MM"));
                mCheckDate = dateTime.toString("yyyyMMdd");
                mRecyclerView.scrollToPosition(getSelectDayIndex());
            }
        });

        weekCalendar.setWeekChangedListener(new WeekChangeListener() {
            @Override
            public void onWeekChanged(DateTime dateTime) {
                // The candidate day is the week's DateTime plus mSelectDayIndex days. For example,
                // if the week starts on the 7th and the index is 3, the candidate is the 10th; if
                // today is the 9th, the result is -1. In that case the selection is reset to today
                // through a Handler post 50 ms later, which runs after this callback has returned.
                if (Days.daysBetween(new DateTime(dateTime).plusDays(mSelectDayIndex).toLocalDate(), new DateTime().toLocalDate()).getDays() < 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSelectDayIndex = Integer.parseInt(new DateTime().toString("e"));
                            if (mSelectDayIndex == 7) {
                                mSelectDayIndex = 0;
                            }
                            weekCalendar.setSelectDateTime(new DateTime());
                        }
                    }, 50);

                    return;
                }

                // The header and mCheckDate use the same offset day, so the weekday column stays
                // fixed while paging through weeks.
                mYearMonth.setText(new DateTime(dateTime).plusDays(mSelectDayIndex).toString("yyyy.MM"));
                mCheckDate = new DateTime(dateTime).plusDays(mSelectDayIndex).toString("yyyyMMdd");
                mRecyclerView.scrollToPosition(getSelectDayIndex());
            }
        });

        // The stored history drive type decides the first filter; an empty value falls back to
        // "all".
        String type = rbPreference.getHistoryDriveType();
        if (TextUtils.isEmpty(type)) {
            type = "all";
        }
        setDriveType(type);
        // When the view is first created, mlistEntries is still null here, so setChangeBarUi
        // returns without touching the bar.
        setChangeBarUi(false);

        RelativeLayout titleBar = (RelativeLayout) view.findViewById(R.id.drivelog_bar);
        if (bDriveLogBar == false) {
            titleBar.setVisibility(View.GONE);
        }

        // When the vc_code preference equals this fixed code, the whole bottom layout is hidden.
        // Otherwise the layout is shown, and only its CO2 block depends on the Singapore locale.
        String vcCode = rbPreference.getValue("vc_code", "");
        if (vcCode.equals("0005")) {
            view.findViewById(R.id.drivelog_rl_bottom_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.drivelog_rl_bottom_layout).setVisibility(View.VISIBLE);
            if (LocaleUtil.isSingapore()) {
                view.findViewById(R.id.co2_layout).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.co2_layout).setVisibility(View.VISIBLE);
            }
        }
        LogHelper.getInstance().logDebug("risingparktest",MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/saving_title"));
        ((TextView) view.findViewById(R.id.tv_benefit_title)).setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/saving_title"));
        ((TextView) view.findViewById(R.id.tv_benefit_description)).setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/saving_description"));
        ((TextView) view.findViewById(R.id.tv_benefit_calculation)).setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/saving_calculation"));
        // The info icon toggles the bottom layout's height. Below 41 dp it counts as collapsed and
        // grows to wrap its content; otherwise it shrinks back to 40 dp. The 1 dp gap keeps the
        // collapsed 40 dp state on the expand side of the test.
        getView().findViewById(R.id.drive_co2_info_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.drivelog_rl_bottom_layout);
                if (layout.getHeight() < DisplayUtil.pxFromDp(getContext(),41f)) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    layout.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams paramsCollapse = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtil.pxFromDp(getContext(), 40f));
                    paramsCollapse.gravity = Gravity.BOTTOM;
                    layout.setLayoutParams(paramsCollapse);
                }
            }
        });
    }

    /**
     * Linear scan for the first record whose reg date equals mCheckDate. It returns 0 both for an
     * empty list and for a day with no records, so the list then jumps to the top. For example, if
     * the matching records sit at positions 4 and 5, it returns 4.
     */
    private int getSelectDayIndex() {
        if (mlistEntries == null || mlistEntries.size() == 0) {
            return 0;
        }

        for (int i = 0; i < mlistEntries.size(); i++) {
            if (mlistEntries.get(i).getRegDate().equals(mCheckDate)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * true switches the bar to selection mode: undo icon, and All, trash and share shown. false
     * restores the check icon; trash and share become INVISIBLE and keep their space, while All
     * becomes GONE. With no records nothing changes.
     */
    private void setChangeBarUi(boolean flag) {
        if (mlistEntries == null || mlistEntries.size() == 0) return;
        if (flag == true) {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.undo));
            mBarAllTextBtn.setVisibility(View.VISIBLE);
            mBarTrashBtn.setVisibility(View.VISIBLE);
            shareImageView.setVisibility(View.VISIBLE);
        } else {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.check));
            mBarAllTextBtn.setVisibility(View.GONE);
            mBarTrashBtn.setVisibility(View.INVISIBLE);
            shareImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds CSV rows: one header row, then one row per record. Each row repeats the user's first
     * and last name from preferences and the given VIN. getMile must parse as a float, because no
     * fallback surrounds that parse; the distance is formatted to two decimals, so "12.3456"
     * becomes "12.35".
     */
    private List<String[]> getHistoryFileFormat(String vinNumber, List<DataRecord> drives) {
        List<String[]> data = new ArrayList<String[]>();

        DecimalFormat decforDistance = DecimalUtil.getDecimalFormat("0.00");
        data.add(new String[] {"USERNAME", "VINNUM", "DEPARTURE", "ARRIVAL", "DRIVINGTIME(S)", "DISTANCE(KM)", "DATE"});
        for (DataRecord drive : drives) {
            data.add(new String[] {
                    PrefUserInfoUtil.getString(getContext(), "user_first_name") + " " + PrefUserInfoUtil.getString(getContext(), "user_last_name"),
                    vinNumber,
                    drive.getStartAddr(),
                    drive.getEndAddr(),
                    getDriveTime(drive.getTime()),
                    String.valueOf(decforDistance.format(Float.parseFloat(drive.getMile()))),
                    HmDateUtil.convertDate(drive.getUpDate())
            });
        }

        return data;
    }

    /**
     * The stored time is parsed as whole seconds and formatted by HmDateUtil. Any exception,
     * including a non-integer or null string, yields "00:00:00" instead of failing the export.
     */
    private String getDriveTime(String time) {
        String time_str;

        try {
            time_str = HmDateUtil.gethhmmss(Integer.parseInt(time));
        } catch (Exception e) {
            e.printStackTrace();
            time_str = "00:00:00";
        }

        return time_str;
    }

    private void setUpDriveLogAdapter(View view) {
         // The VIN is cached here for the check, share and menu reloads.
         vinNumber = rbPreference.getVinNumber();
        mlistEntries = DriveLogList(vinNumber,false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.drivelog_recycler);
        // The layout manager must be set before the adapter for the RecyclerView to lay out items.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DrivelogListAdapter2(mContext, mlistEntries, this);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Chooses the query from selectAll and driveType. personal and business always use
     * getDriveHistList with a drive_use clause, so only "all" or an empty type differs: check mode
     * (selectAll true) uses getDriveHistList, and the normal list uses getDriveHistListAndGasHist.
     * It returns null on any exception.
     */
    private ArrayList<DataRecord> DriveLogList(String vinnum, boolean selectAll) {

        // Because the finally block below closes and nulls the handler, every call opens a fresh
        // handler on the database file under the DCS root path.
        if (mDbHandler == null) {
            String dir_name = DcsConst.getDcsRootPath(mContext);
            String db_name = dir_name + "/dvci/DB/localdb/dcs.sqlite";
            mDbHandler = HmDBHandler.open(mContext, db_name);
        }

        try {
            ArrayList<DataRecord> drivingHistory = null;
            if (selectAll) {
                if (TextUtils.isEmpty(driveType)) {
                    drivingHistory = mDbHandler.getDriveHistList(vinnum,"");
                } else {
                    if ("personal".equals(driveType)) {
                        drivingHistory = mDbHandler.getDriveHistList(vinnum,"AND drive_use = 'personal'");
                    } else if("business".equals(driveType)) {
                        drivingHistory = mDbHandler.getDriveHistList(vinnum,"AND drive_use = 'business'");
                    }else {
                        drivingHistory = mDbHandler.getDriveHistList(vinnum,"");
                    }
                }
            } else {
                if (TextUtils.isEmpty(driveType)) {
                    drivingHistory = mDbHandler.getDriveHistListAndGasHist(vinnum,"");
                } else {
                    if ("personal".equals(driveType)) {
                        drivingHistory = mDbHandler.getDriveHistList(vinnum, "AND drive_use = 'personal'");
                    } else if("business".equals(driveType)){
                        drivingHistory = mDbHandler.getDriveHistList(vinnum, "AND drive_use = 'business'");
                    } else {
                        drivingHistory = mDbHandler.getDriveHistListAndGasHist(vinnum,"");
                    }
                }
            }

            return drivingHistory;

        } catch (Exception e) {
            // Errors are logged and turned into null; callers treat null as an empty list through
            // their size checks.
            Log.e("DriveLogFragment2", "DriveLogList exception : " + e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            // finally runs after the return value is taken, so the list is returned with the
            // handler already closed and nulled for the next call.
            if (mDbHandler != null) {
                mDbHandler.close();
                mDbHandler = null;
            }
        }

    }

    /**
     * Uses the same open, query and close pattern as DriveLogList, but calls getDriveHistMap and
     * returns null on any exception without logging.
     */
    public ArrayList<DataRecord> DriveLogWay(String vinnum) {

        if (mDbHandler == null) {
            String dir_name = DcsConst.getDcsRootPath(mContext);
            String db_name = dir_name + "/dvci/DB/localdb/dcs.sqlite";
            mDbHandler = HmDBHandler.open(mContext, db_name);
        }

        try {
            ArrayList<DataRecord> drivingHistory = mDbHandler.getDriveHistMap(vinnum);
            return drivingHistory;

        } catch (Exception e) {
            return null;
        } finally {
            if (mDbHandler != null) {
                mDbHandler.close();
                mDbHandler = null;
            }
        }

    }


    /**
     * Shared by every bar button and dispatched by view id. The menu and date-picker checks come
     * before the empty-list guard, so they still work with no records; every case in the switch
     * below needs at least one record.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.drivelog_menu) {
                executeDriveLogMenu();
            }

            if (v.getId() == R.id.drivelog_yearmonth || v.getId() == R.id.drivelog_arrow) {
                // The picker starts at mCheckDate: characters 0-4 give the year, 4-6 the month and
                // 6-8 the day. One is subtracted from the month because DatePickerDialog months
                // start at 0.
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        LogHelper.getInstance().logDebug("Orignal", "Got clicked");
                        DateTimeFormatter format = DateTimeFormat.forPattern("yyyyMMdd");
                        // Adds one back to the month and zero-pads it to rebuild yyyyMMdd; for
                        // example, month 2 and day 5 become "03" and "05".
                        DateTime toDay = format.parseDateTime(String.format("%d%02d%02d", year, month + 1, day));
                        DateTime today = new DateTime();
                        int countday = Days.daysBetween(toDay, today).getDays();
                        // A negative count means the picked day is after today; that choice is
                        // ignored and the selection stays as it was.
                        if (countday < 0) {

                        } else {
                            DateTimeFormatter format2 = DateTimeFormat.forPattern("yyyyMMdd");
                            DateTime checkToDay = format2.parseDateTime(String.format("%d%02d%02d", year, month + 1, day));
                            mSelectDayIndex = Integer.parseInt(checkToDay.toString("e"));
                            if (mSelectDayIndex == 7) {
                                mSelectDayIndex = 0;
                            }
                            DateTimeFormatter toDateFormat = DateTimeFormat.forPattern("yyyy/MM/dd");
                            DateTime selectDateTime = toDateFormat.parseDateTime(String.format("%d/%02d/%02d", year, month + 1, day));
                            // The calendar is moved first, then mCheckDate is set, so
                            // getSelectDayIndex below looks up the newly picked day.
                            weekCalendar.setSelectDateTime(selectDateTime);
                            mCheckDate = String.format("%d%02d%02d", year, month + 1, day);
                            mRecyclerView.scrollToPosition(getSelectDayIndex());

                        }
                    }
                }, Integer.parseInt(mCheckDate.substring(0, 4)), Integer.parseInt(mCheckDate.substring(4, 6)) - 1, Integer.parseInt(mCheckDate.substring(6, 8)));
                dateDialog.show();
            }

            if (mlistEntries == null || mlistEntries.size() == 0) return;

            switch (v.getId()) {
                case R.id.drivelog_check:
                    // Toggles check mode. Entering it reloads with selectAll true, and leaving it
                    // reloads with false. setList swaps the adapter's data before the notify.
                    if (((DrivelogListAdapter2) mAdapter).isSetCheckBoxList()) {
                        setChangeBarUi(false);
                        ((DrivelogListAdapter2) mAdapter).setCheckBoxList(false);
                        mlistEntries = DriveLogList(vinNumber,false);
                    } else {
                        setChangeBarUi(true);
                        ((DrivelogListAdapter2) mAdapter).setCheckBoxList(true);
                        mlistEntries = DriveLogList(vinNumber,true);
                    }
                    ((DrivelogListAdapter2) mAdapter).setList(mlistEntries);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.drivelog_all:
                    ((DrivelogListAdapter2) mAdapter).checkAllList();
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.drivelog_del:
                    // Nothing happens unless at least one record is checked. The bar leaves
                    // selection mode before the confirmation dialog is shown.
                    if (((DrivelogListAdapter2) mAdapter).getCheckListSize() < 1) return;
                    setChangeBarUi(false);

                    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list is reloaded only when logRemove returns 1. Either way the
                            // adapter leaves check mode.
                            if (((DrivelogListAdapter2) mAdapter).logRemove() == 1) {
                                 pageReload();
                            }

                            ((DrivelogListAdapter2) mAdapter).setCheckBoxList(false);
                            mAdapter.notifyDataSetChanged();
                        }
                    };

                    // Declining keeps every record and only leaves check mode.
                    DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ((DrivelogListAdapter2) mAdapter).setCheckBoxList(false);
                            mAdapter.notifyDataSetChanged();
                        }
                    };

                    new CommonDialog(getActivity()).showDialogYesNo(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/delete_msg"), confirmListener, noListener);
                    break;

                case R.id.iv_list_export:
                    List<DataRecord> exportList = ((DrivelogListAdapter2) mAdapter).getCheckList();
                    // Business view: checked records are sent with "P" through sendDriveTypeChange
                    // and updated locally to personal, keeping their comments. The posted
                    // UpdateDriveHistoryEvent then triggers updateDriveHistoryEvent. Personal view
                    // opens DriveTypeEditDialogFragment for the checked records instead, and the
                    // all view does nothing.
                    if (!TextUtils.isEmpty(driveType) && "business".equals(driveType)) {
                        if (exportList.size() > 0) {
                            DriveLogManager.sendDriveTypeChange(getContext(), exportList, "P", "");

                            for (DataRecord dr : exportList) {
                                DriveLogManager.updateDriveHistory(getContext(), dr.getKey(), "personal", dr.getComment());
                            }
                            BusProvider.getInstance().post(new UpdateDriveHistoryEvent());
                        }
                    } else if (!TextUtils.isEmpty(driveType) && "personal".equals(driveType)) {
                        if (exportList.size() > 0) {
                            DriveTypeEditDialogFragment.newInstance(exportList).show(getChildFragmentManager(), BluetoothFailDialog.TAG);
                        }
                    }
                    break;

                case R.id.iv_list_share:
                    exportList = ((DrivelogListAdapter2) mAdapter).getCheckList();
                    // Sharing needs a checked record. The share intent is sent only when
                    // saveCSVFile returns true, but check mode is left and the list reloaded
                    // either way.
                    if (exportList.size() > 0) {
                        if (CSVFileUtil.saveCSVFile(DcsConst.getDcsRootPath(getContext()) + "/dvci/saveHistoryFiles/", DRIVE_HISTORY_SAVE_FILE_NAME, getHistoryFileFormat(rbPreference.getVinNumber(), exportList))) {
                            FileControl.sendShareFile(getContext(), "Share File", "text/plain", new File(DcsConst.getDcsRootPath(getContext()) + "/dvci/saveHistoryFiles/" + DRIVE_HISTORY_SAVE_FILE_NAME));
                        }

                        setChangeBarUi(false);
                        ((DrivelogListAdapter2) mAdapter).setCheckBoxList(false);
                        mlistEntries = DriveLogList(vinNumber,false);
                        ((DrivelogListAdapter2) mAdapter).setList(mlistEntries);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    private void registerReceiver() {
        // Unregistering first means repeated onStart calls never leave two receivers registered.
        unregisterReceiver();
        mParkingUpdateReceiver = new ParkingUpdateReceiver();
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction("com.ixrotec.dcs.ble");
        // The registerReceiver overload that takes flags is used from API 26 on, with
        // RECEIVER_EXPORTED passed as the flag.
        if (Build.VERSION.SDK_INT >= 26) {
            getActivity().registerReceiver(mParkingUpdateReceiver, intFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(mParkingUpdateReceiver, intFilter);
        }
    }

    private void unregisterReceiver() {
        // The null check and the reset make a second call harmless. getActivity must still be
        // attached when this runs.
        if (mParkingUpdateReceiver != null) {
            getActivity().unregisterReceiver(mParkingUpdateReceiver);
            mParkingUpdateReceiver = null;
        }
    }

    /**
     * Reloads the list when the status extra equals the disconnected state or the write-success
     * constant; any other status is ignored.
     */
    private class ParkingUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.ixrotec.dcs.ble")) {
                int status = intent.getIntExtra("com.ixrotec.dcs.blestatus.data", -1);
                if (status == DcsConst.MESSAGE_BT_STATE_DISCONNECTED)  {
                    pageReload();
                } else if (status == DcsConst.STATE_WRITE_SERVICE_SUCC) {
                    pageReload();
                }

            }
        }
    }


    /**
     * Shows the disabled check icon when there are no records, matching the click listener's
     * empty-list guard.
     */
    private void changeCheckBoxImg() {
        if (mlistEntries == null || mlistEntries.size() == 0) {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_dis));
        } else {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check));
        }
    }

    @Override           // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {

        LogHelper.getInstance().logDebug("AutoLink", "addException, volley error : " + error.getMessage());
        LogHelper.getInstance().logDebug("AutoLink", "addException, volley error : " + error.getLocalizedMessage());
        LogHelper.getInstance().logDebug("AutoLink", "addException, volley error : " + error.getCause());
    }

    @Subscribe
    public void drivingHistorySettingEvent(DrivingHistoryConfigEvent mEvent) {
        if (!rbPreference.isDrivingHistoryEnable()) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void updateDriveHistoryEvent(UpdateDriveHistoryEvent mEvent) {
        setChangeBarUi(false);
        ((DrivelogListAdapter2) mAdapter).setCheckBoxList(false);
        pageReload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; reloading is done in onStart and setUserVisibleHint.
        LogHelper.getInstance().logDebug("lkc4885", "###2 DcsService.key loghistory resume");
    }

    /**
     * Opens a popup below the menu button to pick all, personal or business. Because the popup is
     * focusable and outside-touchable, a tap outside dismisses it.
     */
    private void executeDriveLogMenu() {

        final PopupWindow window = new PopupWindow(mContext);

        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_driving_history_menu ,null);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(view);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setTouchable(true);

        window.showAsDropDown(mBarDrivelogMenuBtn);

        TextView allType = view.findViewById(R.id.all_type);
        TextView privateType = view.findViewById(R.id.private_type);
        TextView businessType = view.findViewById(R.id.business_type);

        allType.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/type_all"));
        privateType.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/type_private"));
        businessType.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/type_business"));

        // The current type is drawn in the accent colour; a value outside these three cases leaves
        // all labels in their layout colours.
        switch (driveType) {
            case "all": //All
                allType.setTextColor(Color.parseColor("#00aad2"));
                privateType.setTextColor(Color.parseColor("#000000"));
                businessType.setTextColor(Color.parseColor("#000000"));
                break;
            case "personal": //Personal
                allType.setTextColor(Color.parseColor("#000000"));
                privateType.setTextColor(Color.parseColor("#00aad2"));
                businessType.setTextColor(Color.parseColor("#000000"));
                break;
            case "business": //Business
                allType.setTextColor(Color.parseColor("#000000"));
                privateType.setTextColor(Color.parseColor("#000000"));
                businessType.setTextColor(Color.parseColor("#00aad2"));
                break;
        }

        allType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option sets the type, queries with selectAll false and installs a new
                // adapter instance. The choice is not written to rbPreference, so initUi reads the
                // old stored type on the next view creation.
                setDriveType("all");
                mlistEntries = DriveLogList(vinNumber,false);
                mAdapter = new DrivelogListAdapter2(mContext, mlistEntries, DriveLogFragment2.this);
                mRecyclerView.setAdapter(mAdapter);
                changeCheckBoxImg();
                window.dismiss();
            }
        });
        privateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDriveType("personal");
                mlistEntries = DriveLogList(vinNumber,false);
                mAdapter = new DrivelogListAdapter2(mContext, mlistEntries, DriveLogFragment2.this);
                mRecyclerView.setAdapter(mAdapter);
                changeCheckBoxImg();
                window.dismiss();
            }
        });
        businessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDriveType("business");
                mlistEntries = DriveLogList(vinNumber,false);
                mAdapter = new DrivelogListAdapter2(mContext, mlistEntries, DriveLogFragment2.this);
                mRecyclerView.setAdapter(mAdapter);
                changeCheckBoxImg();
                window.dismiss();
            }
        });

        // The up-arrow icon is shown while the popup is open, and this listener restores the down
        // arrow however the popup closes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBarDrivelogMenuBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.history_filter_down));
            }
        });

        mBarDrivelogMenuBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.history_filter_up));
    }
}
