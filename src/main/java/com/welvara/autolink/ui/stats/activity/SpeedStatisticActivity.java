/*
 * Shows speed statistics as three swipeable tabs (daily, weekly and monthly), each a bar fragment.
 * onCreate builds the pager and starts a single statistics request. The answer arrives in
 * onResponse, which posts it on the shared bus. Page changes only redraw the dot indicator.
 */
package com.welvara.autolink.ui.stats.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.material.tabs.TabLayout;
import com.welvara.autolink.R;
import com.welvara.autolink.common.tab.FragmentTab;
import com.welvara.autolink.common.tab.FragmentTabAdapter;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.stats.event.SpeedStatisticEvent;
import com.welvara.autolink.ui.stats.fragment.SpeedStatisticBarFragment;
import com.welvara.autolink.ui.stats.model.speed.StatisticsSpeedModel;
import com.welvara.autolink.ui.stats.network.StatisticNetwork;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeedStatisticActivity extends BaseActivity implements Response.Listener, Response.ErrorListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentTabAdapter adapter;
    private LinearLayout pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_statistic);

        // The title key depends on the locale check. The log line below always reads the non-India
        // key, so it can differ from the title shown.
        if (LocaleUtil.isIndia()) {
            setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_menu/menu_statistics_speed"));
        } else {
            setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_speed"));
        }
        LogHelper.getInstance().logInfo("AutoLink","static, speed title : "+ MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_speed"));

        // The adapter's page count also sets how many dots updatePageIndicator draws.
        adapter = new FragmentTabAdapter(getSupportFragmentManager(), getSpeedStatisticFragmentList());

        viewPager = findViewById(R.id.vp_layout);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(this);

        // Five pages on each side covers all three tabs, so each fragment stays created while the
        // user swipes.
        viewPager.setOffscreenPageLimit(5);

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // The activity does not declare the click interface here, so it acts as a click listener
        // through BaseActivity, whose onClick the method below overrides.
        findViewById(R.id.iv_info_icon).setOnClickListener(this);
        findViewById(R.id.rl_bottom_layout).setOnClickListener(this);

        getSpeedStatisticData();

        pageIndicator = findViewById(R.id.ll_indicator);

        // Must come after pageIndicator is looked up; otherwise the rebuild would run on a null
        // layout.
        updatePageIndicator(0);
    }

    /**
     * The progress dialog shown here is hidden by whichever callback answers the request.
     */
    private void getSpeedStatisticData() {
        showProgressDialog(true);
        StatisticNetwork.getStatisticApi(getApplicationContext(), "vsp", StatisticsSpeedModel.class, this, this);
    }

    /**
     * Rebuilds the dots, one per page, with the selected drawable at index. Example: index 2 of
     * three pages gives normal, normal, selected.
     */
    private void updatePageIndicator(int index) {
        pageIndicator.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView imageView = getDotImageView(index == i ? R.drawable.tab_indicator_dot_select : R.drawable.tab_indicator_dot_normal);
            pageIndicator.addView(imageView);
        }
    }

    private ImageView getDotImageView(int drawableResId) {
        ImageView iv = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) DisplayUtil.pxFromDp(getApplicationContext(), 2f);

        iv.setLayoutParams(params);
        iv.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), drawableResId));

        return iv;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Toggles the bottom panel between 58dp and wrap content. The 59dp threshold sits just
        // above the collapsed height, so a collapsed panel always counts as short and expands on
        // the next tap.
        if (v.getId() == R.id.iv_info_icon) {

            RelativeLayout relativeLayout = findViewById(R.id.rl_bottom_layout);

            if (relativeLayout.getHeight() < DisplayUtil.pxFromDp(getApplicationContext(), 59f)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                relativeLayout.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtil.pxFromDp(getApplicationContext(), 58f));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                relativeLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * The keys "today", "weekly" and "month" are the only difference between the three fragments.
     */
    private List<FragmentTab> getSpeedStatisticFragmentList() {
        List<FragmentTab> list = new ArrayList<>();
        list.add(new FragmentTab(SpeedStatisticBarFragment.newInstance("today"), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_daily")));
        list.add(new FragmentTab(SpeedStatisticBarFragment.newInstance("weekly"), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_weekly")));
        list.add(new FragmentTab(SpeedStatisticBarFragment.newInstance("month"), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_monthly")));
        return list;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failure is only printed; no message reaches the user.
        showProgressDialog(false);
        error.printStackTrace();
    }

    @Override
    public void onResponse(Object response) {
        showProgressDialog(false);

        // Only the speed model is forwarded. Any other answer just closes the progress dialog.
        if (response instanceof StatisticsSpeedModel) {
            StatisticsSpeedModel statisticsSpeedModel = (StatisticsSpeedModel) response;
            BusProvider.getInstance().post(new SpeedStatisticEvent(statisticsSpeedModel));
        }
    }

    @Override
    public void onPageScrolled(int i, float fl, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        updatePageIndicator(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
