package com.welvara.autolink.ui.drivelog.calendar.listener;

import org.joda.time.DateTime;

/** Told the first day (Sunday) of the week the user swipes to. */
public interface WeekChangeListener {
    void onWeekChanged(DateTime dateTime);
}
