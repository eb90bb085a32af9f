package com.welvara.autolink.ui.drivelog.calendar.listener;

import org.joda.time.DateTime;

/** Told the day the user taps in the week calendar. */
public interface DateSelectListener {
    void onDateSelect(DateTime dateTime);
}
