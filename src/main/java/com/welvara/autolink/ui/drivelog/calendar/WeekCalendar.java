/*
 * Shows weeks as pages of a ViewPager with 573 pages, where page 520 is the week containing the
 * moment of construction. weekAt and showWeekOf convert between page positions and week starts
 * through baseWeek. The selected date is the one shared state: swipes move it to the same weekday
 * of the new week, taps set it, and every bind uses it to mark the selected day and the days of
 * its month. Nothing appears until setGetViewHelper sets the adapter, and the settingPage flag
 * keeps page moves made from code from being reported as swipes.
 */
package com.welvara.autolink.ui.drivelog.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.drivelog.calendar.listener.DateSelectListener;
import com.welvara.autolink.ui.drivelog.calendar.listener.GetViewHelper;
import com.welvara.autolink.ui.drivelog.calendar.listener.WeekChangeListener;
import com.welvara.autolink.ui.drivelog.calendar.util.CalendarUtil;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

/**
 * One week at a time, Sunday to Saturday, under a header of weekday names (wc_show_week). Swiping
 * moves a week back or forward and reports the new week's Sunday; tapping a day selects it and
 * reports it. The day and header views come from the GetViewHelper.
 */
public class WeekCalendar extends LinearLayout {
    /** Weeks that can be swiped back from the current week, and forward. */
    private static final int WEEKS_BACK = 520;
    /**
     * With WEEKS_BACK this fixes the page count at 520 + 52 + 1 = 573, positions 0 to 572.
     */
    private static final int WEEKS_AHEAD = 52;

    private final ViewPager pager;
    private final LinearLayout header;
    /**
     * Sunday at midnight of the week of construction. It stays fixed for the view's life, so page
     * 520 remains that week even after the clock passes into a new week.
     */
    private final DateTime baseWeek = weekStart(new DateTime());
    private DateTime selected = new DateTime();
    private GetViewHelper getViewHelper;
    private DateSelectListener dateSelectListener;
    private WeekChangeListener weekChangeListener;
    /** True while the page is changed from code, so that no week change is reported. */
    private boolean settingPage = false;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeekCalendar);
        int calendarHeight = a.getDimensionPixelSize(R.styleable.WeekCalendar_wc_calendarHeight, (int) (48 * density));
        int headerHeight = a.getDimensionPixelSize(R.styleable.WeekCalendar_wc_headerHeight, (int) (30 * density));
        int headerBgColor = a.getColor(R.styleable.WeekCalendar_wc_headerBgColor, Color.TRANSPARENT);
        boolean showWeek = a.getBoolean(R.styleable.WeekCalendar_wc_show_week, true);
        a.recycle();

        header = new LinearLayout(context);
        header.setBackgroundColor(headerBgColor);
        header.setVisibility(showWeek ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, calendarHeight));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager calls this from inside setCurrentItem, while showWeekOf holds the flag
                // true.
                if (settingPage) {
                    return;
                }
                DateTime weekStart = weekAt(position);
                // The selection keeps its weekday in the new week.
                selected = weekStart.plusDays(dayIndex(selected));
                if (weekChangeListener != null) {
                    weekChangeListener.onWeekChanged(weekStart);
                }
                // Rebinds so the pages mark the moved selection and its month.
                refresh();
            }
        });
    }

    /**
     * Must be called before anything shows, since it sets the adapter and showWeekOf does nothing
     * without one. Calling it again rebuilds the header and the adapter with the new helper.
     */
    public void setGetViewHelper(GetViewHelper helper) {
        getViewHelper = helper;
        header.removeAllViews();
        for (int i = 0; i < 7; i++) {
            // baseWeek is a Sunday, so adding i days yields the names Sunday to Saturday in order;
            // getAsShortText uses the default locale.
            View view = helper.getWeekView(i, null, header, baseWeek.plusDays(i).dayOfWeek().getAsShortText());
            // Width 0 with weight 1 gives the seven cells equal widths.
            header.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.setAdapter(new WeekAdapter());
        // Jumps to the selected date's week, which is page 520 unless setSelectDateTime moved the
        // selection earlier.
        showWeekOf(selected);
    }

    public void setDateSelectListener(DateSelectListener listener) {
        dateSelectListener = listener;
    }

    public void setWeekChangedListener(WeekChangeListener listener) {
        weekChangeListener = listener;
    }

    /** Selects the date and shows its week, reporting nothing. */
    public void setSelectDateTime(DateTime dateTime) {
        selected = dateTime;
        // Before setGetViewHelper this only stores the date; the week is shown once the helper is
        // set.
        showWeekOf(dateTime);
        refresh();
    }

    public DateTime getSelectDateTime() {
        return selected;
    }

    private void showWeekOf(DateTime dateTime) {
        if (pager.getAdapter() == null) {
            return;
        }
        // Both ends are Sunday dates, so weeksBetween counts whole weeks: a date three weeks ahead
        // gives 523, and one a week back gives 519.
        int position = WEEKS_BACK + Weeks.weeksBetween(baseWeek.toLocalDate(), weekStart(dateTime).toLocalDate()).getWeeks();
        settingPage = true;
        // Dates beyond the range show the edge week, while selected still holds the date itself;
        // false switches pages without the scroll animation.
        pager.setCurrentItem(Math.max(0, Math.min(WEEKS_BACK + WEEKS_AHEAD, position)), false);
        settingPage = false;
    }

    /** Rebinds the day views of the pages that exist. */
    private void refresh() {
        // Only the pages the pager currently holds, which are the visible week and its kept
        // neighbours; pages made later are bound in instantiateItem.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getTag() instanceof DateTime) {
                bindWeek((LinearLayout) page, (DateTime) page.getTag());
            }
        }
    }

    private void bindWeek(LinearLayout row, final DateTime weekStart) {
        // A new row is empty and gets its views appended; a bound row passes each old view back
        // for reuse.
        boolean create = row.getChildCount() == 0;
        for (int i = 0; i < 7; i++) {
            final DateTime day = weekStart.plusDays(i);
            View old = create ? null : row.getChildAt(i);
            // True for days in the selected date's month and year, so in a week spanning two
            // months only one month's days are marked.
            View view = getViewHelper.getDayView(i, old, row, day, day.getMonthOfYear() == selected.getMonthOfYear()
                    && day.getYear() == selected.getYear());
            // Set on every bind, because a reused view would otherwise keep a listener for an
            // earlier day.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = day;
                    // The listener first, as the day views may show what it decides.
                    if (dateSelectListener != null) {
                        dateSelectListener.onDateSelect(day);
                    }
                    // No page change is needed, since the tapped day lies in the visible week.
                    refresh();
                }
            });
            view.setSelected(CalendarUtil.isSameDay(day, selected));
            // When the helper returns a new view, it replaces the old one at the same index, so
            // child i stays the view for day i.
            if (view != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(view, i, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }

    private DateTime weekAt(int position) {
        // Inverse of showWeekOf's position: page 520 is baseWeek and 519 the week before.
        return baseWeek.plusWeeks(position - WEEKS_BACK);
    }

    /** 0 for Sunday to 6 for Saturday. */
    private static int dayIndex(DateTime dateTime) {
        // Joda numbers Monday 1 to Sunday 7, so % 7 turns Sunday into 0 and leaves Monday to
        // Saturday as 1 to 6.
        return dateTime.getDayOfWeek() % 7;
    }

    private static DateTime weekStart(DateTime dateTime) {
        // Midnight of the Sunday on or before the date: a Wednesday goes back 3 days, a Sunday 0.
        return dateTime.withTimeAtStartOfDay().minusDays(dayIndex(dateTime));
    }

    private class WeekAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One page per week, base week included.
            return WEEKS_BACK + WEEKS_AHEAD + 1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout row = new LinearLayout(getContext());
            DateTime weekStart = weekAt(position);
            // The tag is how refresh finds the week of a page to rebind it.
            row.setTag(weekStart);
            bindWeek(row, weekStart);
            container.addView(row);
            return row;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // A removed row is dropped; if its week comes back into range, instantiateItem builds
            // and binds a fresh row.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The row itself is the key that instantiateItem returns.
            return view == object;
        }
    }
}
