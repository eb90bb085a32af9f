/*
 * Lets the user pick a date and a time, then stores the choice in English "dd-MMM-yyyy hh:mm a"
 * form. onCreate sets up the two pickers and, when a MIN_DATE extra is given, blocks past dates;
 * the listeners flag edits in the static mChange. onPause reads both pickers, reformats the
 * values, and puts the text in the static mResultDateTime and in a DATE_TIME result extra with
 * RESULT_OK.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeActivity extends BaseActivity {

    DatePicker datePicker;
    TimePicker timePicker;
    /**
     * Static, so other screens can read the pick without the result intent; mChange is reset to
     * false on each onCreate.
     */
    public static Boolean mChange = false;
    public static String mResultDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_date_time);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/common_date"));

        mChange = false;

        datePicker = (DatePicker) findViewById( R.id.date_picker );
        timePicker = (TimePicker) findViewById( R.id.time_picker );

        Intent intent = getIntent();
        if( intent != null ){
            // Any non-empty MIN_DATE sets the minimum to the current moment; the string's own
            // value is not parsed.
            String minDate = intent.getStringExtra("MIN_DATE");
            if (minDate != null && !minDate.isEmpty()) {
                Date currentDate = new Date();
                long currentMillis = currentDate.getTime();
                datePicker.setMinDate(currentMillis);
            }
        }
        // init keeps the picker's current date and only attaches the change listener.
        datePicker.init( datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String msg = String.format("%d / %02d / %02d", year, monthOfYear+1, dayOfMonth);
                        mChange = true;
                    }
                });

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String msg = String.format("%02d : %02d", hourOfDay, minute);
                mChange = true;
            }
        });
    }

    @Override
    public void onPause(){
        super.onPause();

        // Set true before the check, so the formatting block below runs on every pause.
        mChange = true;
        int year, month, date, hour, minute;

        year = datePicker.getYear();
        // DatePicker months are 0-based; adding 1 gives 1 to 12 for the format.
        month = datePicker.getMonth() + 1;
        date = datePicker.getDayOfMonth();

        // getHour and getMinute exist from API 23; older devices use the deprecated getCurrentHour
        // and getCurrentMinute.
        if (Build.VERSION.SDK_INT >= 23 ){
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        }
        else{
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }

        if( mChange ){
            // Built in the yyyy-MM-dd HH:mm pattern so outputFormat can parse it; inputFormat then
            // rewrites it, for example month 3 at 14:07 becomes "-Mar-" with "02:07 PM". The
            // parsing and formatting roles are the reverse of the variable names.
            String date_time = String.format("%d-%02d-%02d %02d:%02d", year, month, date, hour, minute);

            // Locale.ENGLISH keeps the month abbreviation and the AM/PM marker in English whatever
            // the device locale.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            try {
                mResultDateTime = inputFormat.format(outputFormat.parse(date_time));
                Intent intent = new Intent();
                intent.putExtra("DATE_TIME", mResultDateTime);
                setResult(RESULT_OK, intent) ;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
