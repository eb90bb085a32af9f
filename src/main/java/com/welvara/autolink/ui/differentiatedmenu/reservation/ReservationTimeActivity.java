/*
 * Lets the user pick a reservation date on a calendar and a time on a picker, and returns both to
 * the caller only when the chosen moment falls within the dealer's working hours for that weekday.
 * onCreate finds the views and reads the extras: the mode, the reload flag and the optional hours
 * list, plus the earlier date and time on reload. It then attaches the listeners and styles the
 * select button. The two listeners keep the shared calendar and dateTime fields in step with the
 * widgets and restyle the button on each change, and isWorkTime reads those fields to decide.
 */
package com.welvara.autolink.ui.differentiatedmenu.reservation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.TimePicker;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.PrefDealerInfoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 예약 날자/시간 선택 Activity
 */
public class ReservationTimeActivity extends BaseActivity {
    private Context         mContext        = null;
    private CalendarView    mCalendar       = null;
    private TimePicker      mTimePicker     = null;
    private Button          mSelectBtn      = null;

    /**
     * Sent back unchanged as the btnname result extra, so the caller can match the result to its
     * request.
     */
    private String modeType                 = "";
    private String isLoad                   = "false";
    /**
     * Holds the chosen day; isWorkTime uses only its year, month and date, and its time fields are
     * refreshed from dateTime whenever the day changes.
     */
    private GregorianCalendar calendar      = null;
    /**
     * Holds the chosen hour and minute, the only fields isWorkTime reads from it.
     */
    private GregorianCalendar dateTime      = null;
    /**
     * Opening hours per weekday, Sunday first, each shaped like "09:00 - 18:00"; when null, hours
     * come from the saved dealer preferences instead.
     */
    private ArrayList<String> dealerWorkingTime = null;

    /**
     * Read from the issavemode extra; any value other than "false" (case ignored) lets the button
     * return a result.
     */
    private String isEnableSelectBtn        = "false";

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_reserv_time_saudi );

        // Must run before the extras are applied, because the reload branch writes the earlier
        // date and time into the views found there.
        initView();

        Intent intent   = getIntent();
        modeType        = intent.getStringExtra( "btnname" );
        isLoad          = intent.getStringExtra( "isload" );

        // The caller passes its dealer's seven-entry working-time list. The "isload" extra must be
        // present. When it is "true", the caller also passes the previous date and the time.
        dealerWorkingTime = (ArrayList<String>)intent.getExtras().getSerializable( "dealerworkingtime" );
        if( isLoad.equalsIgnoreCase("true") )
        {
            calendar = (GregorianCalendar)intent.getExtras().getSerializable( "selecteddate" );
            dateTime = (GregorianCalendar)intent.getExtras().getSerializable( "selectedtime" );

            // Init calendar data
            mCalendar.setDate( calendar.getTimeInMillis() );

            // Init picker time
            mTimePicker.setHour( dateTime.get(Calendar.HOUR_OF_DAY) );
            // No listeners are attached yet, so these programmatic changes do not restyle the
            // button; the updateSelectBtn call at the end covers that.
            mTimePicker.setMinute( dateTime.get(Calendar.MINUTE) );
        }
        else // New Load
        {
            // A new selection starts at the current date and time.
            calendar = new GregorianCalendar();
            dateTime = new GregorianCalendar();
        }

        // Assigned before updateSelectBtn below, which reads it.
        isEnableSelectBtn = intent.getStringExtra("issavemode");

        initEvent();

        // Styles the button for the starting date and time, since no listener has fired yet.
        updateSelectBtn();
    }

    /**
     * 正常的营业日间内
     */
    private synchronized boolean isWorkTime()
    {
        // Stays false unless the chosen weekday's entry is non-empty, is not all zeros, and the
        // chosen moment lies between its start and end.
        boolean isWorkTime  = false;
        String dayOfWeek    = "";

        // Get Dealer Working Time( First Value : Sunday, Last Value : Saturday)
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        // The caller's list is indexed Sunday=0 through Saturday=6; without one, the saved
        // dealer's hours are read from preferences.
        switch( day )
        {
        case Calendar.SUNDAY   :
            if( dealerWorkingTime != null ) dayOfWeek = dealerWorkingTime.get(0); else dayOfWeek = PrefDealerInfoUtil.getPrefDealerWorkTimeSun(mContext);
            break;
        case Calendar.MONDAY   :
            if( dealerWorkingTime != null ) dayOfWeek = dealerWorkingTime.get(1); else dayOfWeek = PrefDealerInfoUtil.getPrefDealerWorkTimeMon(mContext);
            break;
        case Calendar.TUESDAY  :
            if( dealerWorkingTime != null ) dayOfWeek = dealerWorkingTime.get(2); else dayOfWeek = PrefDealerInfoUtil.getPrefDealerWorkTimeTue(mContext);
            break;
        case Calendar.WEDNESDAY:
            if( dealerWorkingTime != null ) dayOfWeek = dealerWorkingTime.get(3); else dayOfWeek = PrefDealerInfoUtil.getPrefDealerWorkTimeWed(mContext);
            break;
        case Calendar.THURSDAY :
            if( dealerWorkingTime != null ) dayOfWeek = dealerWorkingTime.get(4); else dayOfWeek = PrefDealerInfoUtil.getPrefDealerWorkTimeThu(mContext);
            break;
        case Calendar.FRIDAY   :
            if( dealerWorkingTime != null ) dayOfWeek = dealerWorkingTime.get(5); else dayOfWeek = PrefDealerInfoUtil.getPrefDealerWorkTimeFri(mContext);
            break;
        case Calendar.SATURDAY :
            if( dealerWorkingTime != null ) dayOfWeek = dealerWorkingTime.get(6); else dayOfWeek = PrefDealerInfoUtil.getPrefDealerWorkTimeSat(mContext);
            break;
        }

        // An empty or missing entry counts as closed that day, so the result stays false.
        if( dayOfWeek != null && dayOfWeek.length() > 0 )
        {
            // E.g. 09:00 - 18:00
            String hourArray[] = dayOfWeek.split("-");
            // Example: "09:00 - 18:00" splits on the dash into "09:00 " and " 18:00"; each is
            // trimmed and split on the colon, giving a start of 9:00 and an end of 18:00.
            String hourArray1[] = hourArray[0].trim().split(":");
            int hourStartStart = Integer.valueOf( hourArray1[0] );
            int hourStartEnd = Integer.valueOf( hourArray1[1] );
            String hourArray2[] = hourArray[1].trim().split(":");
            int hourEndStart = Integer.valueOf( hourArray2[0] );
            int hourEndEnd = Integer.valueOf( hourArray2[1] );

            // An entry of all zeros is treated as closed and only logged, leaving the result
            // false.
            if( hourStartStart == 0 && hourStartEnd == 0 && hourEndStart == 0 && hourEndEnd == 0 )
            {
                LogHelper.getInstance().logError( "lkc4888" , " +++> working time is \"00:00 - 00:00\" ~~~ " );
            }
            else {
                // Joins the day from calendar with the hour and minute from dateTime, zeroing
                // seconds and milliseconds so that only whole minutes are compared.
                GregorianCalendar cal = new GregorianCalendar();
                cal.set(
                    calendar.get(Calendar.YEAR)
                    , calendar.get(Calendar.MONTH)
                    , calendar.get(Calendar.DATE)
                    , dateTime.get(Calendar.HOUR_OF_DAY)
                    , dateTime.get(Calendar.MINUTE)
                    , 0
                );
                cal.set(Calendar.MILLISECOND, 0);

                GregorianCalendar startWorkingTime = new GregorianCalendar();
                // Both bounds are placed on the same date as the selection, so the range never
                // spans midnight; an end earlier than the start matches no time at all.
                startWorkingTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), hourStartStart, hourStartEnd, 0);
                startWorkingTime.set(Calendar.MILLISECOND, 0);

                GregorianCalendar endWorkingTime = new GregorianCalendar();
                endWorkingTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), hourEndStart, hourEndEnd, 0);
                endWorkingTime.set(Calendar.MILLISECOND, 0);

                // Both bounds are inclusive: with hours 09:00 - 18:00, a pick of 18:00 passes and
                // one of 18:01 fails.
                if ((startWorkingTime.getTimeInMillis() <= cal.getTimeInMillis())
                        && (cal.getTimeInMillis() <= endWorkingTime.getTimeInMillis())) {
                    isWorkTime = true;
                } else {
                    isWorkTime = false;
                }

                // Log
                String startTime = startWorkingTime.get(Calendar.YEAR) + "-" + (startWorkingTime.get(Calendar.MONTH) + 1) + "-" + startWorkingTime.get(Calendar.DATE) + " " + startWorkingTime.get(Calendar.HOUR_OF_DAY) + ":" + startWorkingTime.get(Calendar.MINUTE);
                String endTime = endWorkingTime.get(Calendar.YEAR) + "-" + (endWorkingTime.get(Calendar.MONTH) + 1) + "-" + endWorkingTime.get(Calendar.DATE) + " " + endWorkingTime.get(Calendar.HOUR_OF_DAY) + ":" + endWorkingTime.get(Calendar.MINUTE);
                String dateSelect = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);

                LogHelper.getInstance().logError("lkc4888", " +++> is Working Time = " + isWorkTime + " / select = " + dateSelect + " (" + cal.getTimeInMillis() + ")" + " / start = " + startTime + " (" + startWorkingTime.getTimeInMillis() + ")" + " / endWorking = " + endTime + " (" + endWorkingTime.getTimeInMillis() + ")");

            }
        }
        else
        {
            LogHelper.getInstance().logError( "lkc4888" , " +++> dayOfWeek == null && dayOfWeek.length() == 0" );
            isWorkTime = false;
        }

        return isWorkTime;
    }

    /**
     * Greys the button out when saving is disabled or the chosen moment is outside working hours,
     * and shows it white on black otherwise; only its look changes here, because the click handler
     * checks both conditions again.
     */
    private void updateSelectBtn()
    {
        if( isEnableSelectBtn.equalsIgnoreCase( "false" ) )
        {
            mSelectBtn.setTextColor( Color.parseColor( "#777777" ) );
            mSelectBtn.setBackgroundColor( Color.parseColor( "#cccccc" ) );
            mSelectBtn.setSelected( false );
        }
        else
        {
            if( isWorkTime() )
            {
                mSelectBtn.setTextColor( Color.parseColor( "#ffffff" ) );
                mSelectBtn.setBackgroundColor( Color.parseColor( "#000000" ) );
            }
            else
            {
                mSelectBtn.setTextColor( Color.parseColor( "#777777" ) );
                mSelectBtn.setBackgroundColor( Color.parseColor( "#cccccc" ) );
            }
        }
    }

    /**
     * Uses the application context, which isWorkTime later passes to the preference reads.
     */
    private void initView()
    {
        mContext        = getApplicationContext();
        mSelectBtn      = (Button)findViewById( R.id.reserv_date_select_btn );
        mCalendar       = (CalendarView)findViewById(R.id.calendarView);
        mTimePicker     = (TimePicker)findViewById(R.id.timePicker);

        // cancel week numbers
        mCalendar.setShowWeekNumber( false );

        // Monday start
        mCalendar.setFirstDayOfWeek( Calendar.MONDAY );
    }

    /**
     * Attaches the listeners that keep calendar and dateTime matched to the widgets, and the one
     * that returns the result.
     */
    private void initEvent()
    {
        mCalendar.setOnDateChangeListener( new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange( CalendarView view, int year, int month, int dayOfMonth )
            {
                // CalendarView months are zero-based like Calendar's, so they pass straight
                // through; the hour and minute are copied from dateTime so calendar keeps the
                // picked time.
                calendar.set( year, month, dayOfMonth, dateTime.get( Calendar.HOUR_OF_DAY ), dateTime.get( Calendar.MINUTE ), 0 );
                updateSelectBtn();
            }
        });

        mTimePicker.setOnTimeChangedListener( new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged( TimePicker view, int hourOfDay, int minute )
            {
                // Copies the date part from calendar so both fields stay consistent, although
                // isWorkTime reads only the hour and minute from dateTime.
                dateTime.set( calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ), calendar.get( Calendar.DATE ), hourOfDay, minute, 0 );
                updateSelectBtn();
            }
        });

        mSelectBtn.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Refreshes the button look first, then returns a result only when the moment is
                // within working hours and saving is enabled; in every other case the click does
                // nothing else.
                updateSelectBtn();

                if( isWorkTime() )
                {
                    if( !isEnableSelectBtn.equalsIgnoreCase( "false" ) )
                    {
                        if( calendar == null )
                            calendar = new GregorianCalendar();

                        if( dateTime == null )
                        {
                            dateTime = new GregorianCalendar();
                            dateTime.set( dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DATE), dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE) );
                        }

                        // onCreate reads these same two calendars back from selecteddate and
                        // selectedtime when isload is "true".
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra( "btnname", modeType );
                        resultIntent.putExtra( "date", calendar );
                        resultIntent.putExtra( "time", dateTime );

                        setResult( RESULT_OK, resultIntent );
                        finish();
                    }
                }
            }

        });


    }

}
