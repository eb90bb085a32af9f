package com.welvara.autolink.ui.drivelog.calendar.listener;

import android.view.View;
import android.view.ViewGroup;

import org.joda.time.DateTime;

/** Makes the views of the week calendar: one per day, and the weekday names of the header. */
public interface GetViewHelper {
    /** dayOfWeek runs 0 (Sunday) to 6; isActiveMonth is true for days in the selected date's month. */
    View getDayView(int dayOfWeek, View convertView, ViewGroup parent, DateTime dateTime, boolean isActiveMonth);

    View getWeekView(int position, View convertView, ViewGroup parent, String weekString);
}
