/*
 * Shows eco-driving statistics as swipeable daily, weekly and monthly tabs, with a fourth event
 * tab when the location manager reports the target country and an event is running. onCreate
 * builds the three-tab pager and starts the network requests. Every answer comes back to
 * onResponse, which sorts it by runtime type and posts an event on the shared bus. An event-info
 * answer fills the static date fields. If the event is running, it also swaps in a four-tab
 * adapter and asks again for the statistics. onPageSelected reads those same static dates, and the
 * event tab exists only after that answer has been handled.
 */
package com.welvara.autolink.ui.stats.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.tab.FragmentTab;
import com.welvara.autolink.common.tab.FragmentTabAdapter;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.stats.event.CommunityStatisticEvent;
import com.welvara.autolink.ui.stats.event.EcoDrivingInformationEvent;
import com.welvara.autolink.ui.stats.event.EcoDrivingResultEvent;
import com.welvara.autolink.ui.stats.event.RankStatisticEvent;
import com.welvara.autolink.ui.stats.fragment.EcoDrivingEventFragment;
import com.welvara.autolink.ui.stats.fragment.EcoDrivingStatisticCircleFragment;
import com.welvara.autolink.ui.stats.manager.EcoDrivingStatisticManager;
import com.welvara.autolink.ui.stats.model.community.CommunityStatisticModel;
import com.welvara.autolink.ui.stats.model.info.EventDate;
import com.welvara.autolink.ui.stats.model.info.EventResultModel;
import com.welvara.autolink.ui.stats.model.info.EventinfoModel;
import com.welvara.autolink.ui.stats.model.info.StatisticsInfoModel;
import com.welvara.autolink.ui.stats.model.rank.RankStatisticModel;
import com.welvara.autolink.ui.stats.network.StatisticNetwork;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the Volley success and error listener for every request it starts, so answers of
 * several model types all arrive in the one onResponse below.
 */
public class EcoDrivingStatisticActivity extends BaseActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener, ViewPager.OnPageChangeListener {

    public RelativeLayout rootRL;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentTabAdapter adapter;
    private LinearLayout pageIndicator;

    private AlertDialog dialog = null;

    //event
    public static String startDate = "";
    /**
     * startDate, endDate and distance are static, so they outlive this instance and are shared
     * with any code that reads them. They are set only from the event-info answer, and startDate
     * stays empty until then.
     */
    public static String endDate = "";
    public static String distance = "";

    /**
     * Set true only when the event-info answer shows the start and end dates both already past. It
     * is set before the result request goes out, and later copied onto each result model before
     * that model is posted.
     */
    private boolean isEndA = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eco_driving_statistic);

        rootRL = findViewById(R.id.rootRL);
        BusProvider.getInstance().register(this);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_eco_driving"));

        String tempRankMsg = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_info_rank_msg");
        // Removes a fixed word and its trailing space from the localized rank message. The
        // contains check only skips the replace when the word is absent.
        if (tempRankMsg.contains("i30")) {
            tempRankMsg = tempRankMsg.replace("i30 ", "");
        }

        TextView scoreMsg = findViewById(R.id.statistics_eco_guide_rank_msg);
        scoreMsg.setText(tempRankMsg);

        viewPager = findViewById(R.id.vp_layout);

        // A limit of 5 pages on each side exceeds the four tabs this screen can have, so every tab
        // fragment stays created while the user swipes.
        viewPager.setOffscreenPageLimit(5);

        tabLayout = findViewById(R.id.tab_layout);

        adapter = new FragmentTabAdapter(getSupportFragmentManager(), getEcoDrivingStatisticFragmentList());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(this);
        pageIndicator = findViewById(R.id.ll_indicator);

        // Must run after pageIndicator is looked up. Position 0 is the page the pager shows first.
        updatePageIndicator(0);
        // Both requests start before any tab is visible, and their answers reach the fragments
        // only through the bus.
        getRankStatisticInfo();
        getFuelCommunityStatisticInfo();

        findViewById(R.id.iv_info_icon).setOnClickListener(this);
        findViewById(R.id.rl_bottom_layout).setOnClickListener(this);
    }

    /**
     * Rebuilds the dot row from scratch, with one dot per adapter page and the selected drawable
     * at index. Example: index 1 with three pages gives normal, selected, normal. After the swap
     * to four pages, the same call draws four dots.
     */
    private void updatePageIndicator(int index) {
        pageIndicator.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView imageView = getDotImageView(index == i ? R.drawable.tab_indicator_dot_select : R.drawable.tab_indicator_dot_normal);
            pageIndicator.addView(imageView);
        }
    }

    /**
     * Each dot keeps its drawable's own size and gets a 2dp left margin, converted to pixels for
     * the screen density.
     */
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

        // Toggles the bottom panel between a fixed 58dp and wrap content. The 59dp threshold sits
        // just above the collapsed height, so a collapsed panel always reads as short. Example at
        // density 2: collapsed is 116px, which is below 118px, so the tap expands it. A panel at
        // 118px or more collapses back to 116px.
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

    private void getFuelCommunityStatisticInfo() {
        EcoDrivingStatisticManager.getFuelCommunityStatisticInfo(getApplicationContext(), this, this);
    }

    /**
     * Shows the progress dialog that onResponse and onErrorResponse hide. In the target country it
     * asks for the statistics and the event info; elsewhere it asks only for the rank statistics.
     * This means the event tab can appear only in the target country.
     */
    private void getRankStatisticInfo() {
        showProgressDialog(true);
        if(AppLocationManager.getInstance().isTargetCountry()) {
            StatisticNetwork.getStatisticApi(getApplicationContext(), "vedi", StatisticsInfoModel.class, this, this);
            StatisticNetwork.getEventInfoApi(getApplicationContext(), EventinfoModel.class, this, this);
        } else {
            EcoDrivingStatisticManager.getRankStatisticInfo(getApplicationContext(), this, this);
        }
    }

    /**
     * The period keys "today", "weekly" and "month" go to each fragment, with the activity itself
     * as the second argument.
     */
    private List<FragmentTab> getEcoDrivingStatisticFragmentList() {
        List<FragmentTab> list = new ArrayList<>();
        list.add(new FragmentTab(EcoDrivingStatisticCircleFragment.newInstance("today", this), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_daily")));
        list.add(new FragmentTab(EcoDrivingStatisticCircleFragment.newInstance("weekly", this), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_weekly")));
        list.add(new FragmentTab(EcoDrivingStatisticCircleFragment.newInstance("month", this), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_monthly")));
        return list;
    }

    /**
     * Builds the same three tabs plus the event tab, which lands at index 3. onPageSelected relies
     * on that position.
     */
    private List<FragmentTab> getEcoDrivingStatisticFragmentListEvent() {
        List<FragmentTab> list = new ArrayList<>();
        list.add(new FragmentTab(EcoDrivingStatisticCircleFragment.newInstance("today", this), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_daily")));
        list.add(new FragmentTab(EcoDrivingStatisticCircleFragment.newInstance("weekly", this), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_weekly")));
        list.add(new FragmentTab(EcoDrivingStatisticCircleFragment.newInstance("month", this), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_statistics/statistics_monthly")));
        list.add(new FragmentTab(EcoDrivingEventFragment.newInstance("event", this), "Event"));

        return list;
    }


    /**
     * Keeps the dialog in a field so onDestroy can dismiss it. Each call replaces the reference,
     * so only the latest popup is tracked.
     */
    private void showAlertMsgPopup(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Besides hiding the progress dialog, a failure is only logged; the user sees no message.
        showProgressDialog(false);
        Log.d("Test", "onErrorResponse Message : " + error.getMessage());
        if (error.networkResponse != null && error.networkResponse.data != null) {
            Log.d("Test", "onErrorResponse data : " + error.networkResponse.data);
        }
        error.printStackTrace();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching the activity while it is torn down. A
        // dialog that is still showing is dismissed so it does not outlive the activity's window.
        BusProvider.getInstance().unregister(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResponse(Object response) {
        showProgressDialog(false);

        // Every answer is logged as JSON first. An answer of a type not handled below is only
        // logged.
        Log.d("Test", new Gson().toJson(response));

        if (response instanceof RankStatisticModel) {
            RankStatisticModel rankStatisticModel = (RankStatisticModel) response;

            // The rank list is posted only when the header reports a community count above 1. With
            // a count of 0 or 1, nothing is posted.
            if (rankStatisticModel != null && rankStatisticModel.getMsgHeader() != null && rankStatisticModel.getMsgHeader().getStatisticsCommunityCount() > 1) {
                BusProvider.getInstance().post(new RankStatisticEvent(rankStatisticModel.getFuelrankingBody().getFuelrankingList()));
            }
        } else if (response instanceof CommunityStatisticModel) {
            CommunityStatisticModel communityStatisticModel = (CommunityStatisticModel) response;
            BusProvider.getInstance().post(new CommunityStatisticEvent(communityStatisticModel));
        } else if (response instanceof StatisticsInfoModel) {
                StatisticsInfoModel statisticsInfoModel = (StatisticsInfoModel) response;
                BusProvider.getInstance().post(new EcoDrivingInformationEvent(statisticsInfoModel));
        } else if(response instanceof EventinfoModel) {
                EventinfoModel eventinfoModel = (EventinfoModel) response;
                // onPageSelected later compares these static dates with today.
                startDate = eventinfoModel.getEventinfoBody().getEventinfoList().getEventDate().getStart();
                EventDate eventDate = eventinfoModel.getEventinfoBody().getEventinfoList().getEventDate();

                Log.d("Test", startDate+":start:");

                endDate = eventDate.getEnddt();
                distance = eventDate.getDistance();

                String current = HmDateUtil.getToDay();

                long start_1 = 0;
                long end_1 = 0;

                // Both differences stay 0 when either date is null. Dashes are removed from the
                // dates before they are compared with today's value. Going by the popups in
                // onPageSelected, a positive difference means the date is still ahead and a
                // negative one means it is past. Example: start -2 and end 5 means the event is
                // running; -10 and -3 means it has ended.
                if (startDate != null && endDate != null) {
                    start_1 = HmDateUtil.doDiffOfDate(current, startDate.replaceAll("-", ""));
                    end_1 = HmDateUtil.doDiffOfDate(current, endDate.replaceAll("-", ""));
                }
                Log.d("Test", current + "::dif::" + start_1 + "##" + end_1);

                // While the event is running, results are requested and the three-tab adapter is
                // swapped for the four-tab one. When the event has not started, nothing is
                // requested and the tabs stay at three.
                if (startDate != null && endDate != null && start_1 <= 0 && end_1 >= 0) {
                    // 진행중
                    StatisticNetwork.getEventResultInfoApi(getApplicationContext(), startDate, EventResultModel.class, this, this);
                    // The old pages are cleared before the four-tab adapter is set. The dots are
                    // then redrawn for the current page, so the row grows to four.
                    viewPager.removeAllViews();
                    adapter = new FragmentTabAdapter(getSupportFragmentManager(), getEcoDrivingStatisticFragmentListEvent());
                    viewPager.setAdapter(adapter);
                    updatePageIndicator(viewPager.getCurrentItem());
                    // The new tabs missed any statistics answer that came before this one.
                    StatisticNetwork.getStatisticApi(getApplicationContext(), "vedi", StatisticsInfoModel.class, this, this);
                    getFuelCommunityStatisticInfo();
                } else if (start_1 < 0 && end_1 < 0) {
                    // 종료
                    isEndA = true;
                    // The ended case fetches results too but keeps the three-tab adapter. isEndA
                    // was set just before, so the flag is already true when the result answer
                    // comes back.
                    StatisticNetwork.getEventResultInfoApi(getApplicationContext(), startDate, EventResultModel.class, this, this);
                }

        } else if (response instanceof EventResultModel) {

            EventResultModel eventResultModel = (EventResultModel) response;
            // Copies the ended flag onto the model, so listeners of the result event can tell a
            // finished event from a running one.
            eventResultModel.isEnd = isEndA;
            BusProvider.getInstance().post(new EcoDrivingResultEvent(eventResultModel));
        }
    }

    @Override
    public void onPageScrolled(int i, float fl, int i1) {

    }

    /**
     * Keeps the dots in step with the page. Index 3 is the event tab, which exists only after the
     * swap. On that tab the bottom panel is hidden and a popup explains a date outside the event.
     * Example: a start 3 days ahead gives the not-yet message; start and end both behind give the
     * passed message; start -1 and end 2 show no popup.
     */
    @Override
    public void onPageSelected(int i) {
        updatePageIndicator(i);
        if (i == 3) {
            RelativeLayout relativeLayout = findViewById(R.id.rl_bottom_layout);
            relativeLayout.setVisibility(View.GONE);

            String current = HmDateUtil.getToDay();

            long start_1 = HmDateUtil.doDiffOfDate(current, startDate.replaceAll("-", ""));
            long end_1 = HmDateUtil.doDiffOfDate(current, endDate.replaceAll("-", ""));

            Log.d("Test", current + "::dif::" + start_1 + "##" + end_1);

            if (start_1 > 0) {
                showAlertMsgPopup("Not an event period yet.");
            } else if (start_1 < 0 && end_1 < 0) {
                // 종료
                showAlertMsgPopup("Event period has passed.");
            }
        } else {
            RelativeLayout relativeLayout = findViewById(R.id.rl_bottom_layout);
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
