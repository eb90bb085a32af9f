/*
 * Shows statistics in a three-page ViewPager, with four period buttons (today, weekly, monthly,
 * average) and a row of dot indicators. A button tap highlights that button and passes a period
 * code from 0 to 3 to the adapter. The adapter puts the code into the "statsDateGubun" argument of
 * every fragment it creates. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
 * rebuilds the pages with the new code. A page change listener, set in addDots, keeps the dots in
 * step with the current page, so addDots needs viewPager assigned first.
 */
package com.welvara.autolink.ui.stats;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StatsActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext;
    private String TAG = getClass().getSimpleName();
    ViewPager viewPager = null;
    StatsPagerAdapter statsPagerAdapter = null;
    Button btnToday, btnWeekly, btnMonthly, btnAverage;
    private List<ImageView> dots;
    /**
     * Sets both the adapter's page count and the number of dots, so the two always match.
     */
    private static int NUM_ITEMS = 3;    //페이지수


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        mContext = getApplicationContext();
        setNaviTitle(getResources().getString(R.string.stat_title_text));

        viewPager = findViewById(R.id.stats_viewpager);		// ViewPager

        statsPagerAdapter = new StatsPagerAdapter(getSupportFragmentManager());		//해당 Activity의 FragmentManager를 인자로서 PageAdapter 생성자에 넣어준다.
        viewPager.setAdapter(statsPagerAdapter);	//마지막으로 ViewPager의 Adapter를 설정해준다.
        viewPager.onRtlPropertiesChanged(View.LAYOUT_DIRECTION_RTL);


        // Both calls come after viewPager is set, because addDots attaches its listener to it.
        initButton();
        addDots();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the platform's status bar dimension by name and returns 0 when that resource is not
     * found.
     */
    public int getStatusBarHeight() { // 상태바 높이를 계산
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId); // 상태바 높이 구하는 부분
        }

        return result;

    }

    private void initButton() {
        btnToday = findViewById(R.id.stats_btn_today);
        btnToday.setOnClickListener(this);
        btnWeekly = findViewById(R.id.stats_btn_weekly);
        btnWeekly.setOnClickListener(this);
        btnMonthly = findViewById(R.id.stats_btn_monthly);
        btnMonthly.setOnClickListener(this);
        btnAverage = findViewById(R.id.stats_btn_average);
        btnAverage.setOnClickListener(this);
        // Today starts highlighted, matching the adapter's default period code 0.
        btnToday.setTextColor(Color.parseColor("#804033"));
    }

    public void addDots() {
        dots = new ArrayList<>();
        LinearLayout dotsLayout = findViewById(R.id.dots);
        // Clearing the old views and making a new list keeps repeated calls from adding more dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < NUM_ITEMS; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageDrawable(getResources().getDrawable(R.drawable.indicator_non));
            dot.setPaddingRelative(0, 0, 20, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dotsLayout.addView(dot, params);

            dots.add(dot);
            // The first dot starts selected because the pager opens on page 0.
            if (i == 0) {
                Resources res = getResources();
                dots.get(0).setImageDrawable(res.getDrawable(R.drawable.indicator_select));
            }
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * An idx outside 0 to NUM_ITEMS - 1 leaves every dot unselected.
     */
    public void selectDot(int idx) {
        Resources res = getResources();
        for (int i = 0; i < NUM_ITEMS; i++) {
            int drawableId = (i == idx) ? (R.drawable.indicator_select) : R.drawable.indicator_non;
            Drawable drawable = res.getDrawable(drawableId);
            dots.get(i).setImageDrawable(drawable);
        }
    }

    @Override
    public void onClick(View view) {
        // Button to code: today 0, weekly 1, monthly 2, average 3. The code is a period filter for
        // the pages, and the current page does not change.
        switch (view.getId()) {
            case R.id.stats_btn_average:
                clickBtn(3);
                pageInit(3);
                break;
            case R.id.stats_btn_monthly:
                clickBtn(2);
                pageInit(2);
                break;
            case R.id.stats_btn_today:
                clickBtn(0);
                pageInit(0);
                break;
            case R.id.stats_btn_weekly:
                clickBtn(1);
                pageInit(1);
                break;
        }
    }

    /**
     * Greys out all four buttons and then highlights one; a code outside 0 to 3 leaves all of them
     * grey.
     */
    public void clickBtn(int gubun) {
        btnToday.setTextColor(Color.parseColor("#cccccc"));
        btnWeekly.setTextColor(Color.parseColor("#cccccc"));
        btnMonthly.setTextColor(Color.parseColor("#cccccc"));
        btnAverage.setTextColor(Color.parseColor("#cccccc"));

        if (gubun == 0)
            btnToday.setTextColor(Color.parseColor("#804033"));
        else if (gubun == 1)
            btnWeekly.setTextColor(Color.parseColor("#804033"));
        else if (gubun == 2)
            btnMonthly.setTextColor(Color.parseColor("#804033"));
        else if (gubun == 3)
            btnAverage.setTextColor(Color.parseColor("#804033"));
    }

    public void pageInit(int gubun) {
        viewPager.invalidate();
        // The new code is stored before notifyDataSetChanged, so the rebuilt fragments read it.
        statsPagerAdapter.setData(gubun);
        statsPagerAdapter.getItem(0);
        statsPagerAdapter.notifyDataSetChanged();
    }

    public class StatsPagerAdapter extends FragmentPagerAdapter {

        /**
         * One period code shared by all three pages.
         */
        int statsDateGubun = 0;

        public StatsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

            Fragment fragment;
            Bundle statsbun = new Bundle();

            // Each call makes a new fragment with its own Bundle. Example: after a weekly tap,
            // setData(1) runs and page 2 is rebuilt as a StatsThirdFragment with statsDateGubun 1.
            // Positions outside 0 to 2 get a StatsFirstFragment.
            switch (position) {
                case 0: // Fragment # 0 - This will show FirstFragment
                    fragment = new StatsFirstFragment();
                    statsbun.putInt("statsDateGubun", statsDateGubun);
                    fragment.setArguments(statsbun);
                    return fragment;
                case 1: // Fragment # 1 - This will show SecondFragment
                    fragment = new StatsSecondFragment();
                    statsbun.putInt("statsDateGubun", statsDateGubun);
                    fragment.setArguments(statsbun);
                    return fragment;
                case 2: // Fragment # 2 - This will show ThirdFragment
                    fragment = new StatsThirdFragment();
                    statsbun.putInt("statsDateGubun", statsDateGubun);
                    fragment.setArguments(statsbun);
                    return fragment;
                default:
                    fragment = new StatsFirstFragment();
                    statsbun.putInt("statsDateGubun", statsDateGubun);
                    fragment.setArguments(statsbun);
                    return fragment;
            }


        }

        public void setData(int gubun) {
            statsDateGubun = gubun;
        }

        // Returns the number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment is removed from its manager after detaching. FragmentPagerAdapter then
            // finds no fragment under the page's tag and calls getItem again, which gives the page
            // fresh arguments.
            super.destroyItem(container, position, object);    // destroy
            if (object instanceof Fragment) {

                Fragment f = (Fragment) object;
                FragmentManager fm = f.getFragmentManager();

                FragmentTransaction trans = fm.beginTransaction();
                trans.remove(f);
                trans.commit();

            }
        }

        /*Returning POSITION_NONE makes the PagerAdapter always
           recreate its fragments when notifyDataSetChanged() method is called.
           This gives up the ViewPager caching ability.*/
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
