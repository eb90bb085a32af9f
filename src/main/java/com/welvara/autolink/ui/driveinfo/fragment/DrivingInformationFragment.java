/*
 * Hosts a ViewPager of driving-information pages and keeps the activity title and a row of dot
 * indicators in step with the selected page. The pages are a dashboard, then a driving-info page,
 * then a tire-pressure page that is left out in India, then a driving-history page. The
 * driving-info page uses an EV variant only for an EV-supported country with vc_code "0005".
 * Creating the view also empties a temp image folder. Otto @Subscribe handlers let other
 * components jump to a page, ask for the current page and step back, or rebuild the tabs after a
 * driving-history config change.
 */
package com.welvara.autolink.ui.driveinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.tab.FragmentTab;
import com.welvara.autolink.common.tab.FragmentTabAdapter;
import com.welvara.autolink.ui.config.event.DrivingHistoryConfigEvent;
import com.welvara.autolink.ui.driveinfo.DriveInfoDashboardFragment;
import com.welvara.autolink.ui.driveinfo.DriveInfoNewFirstEvFragment;
import com.welvara.autolink.ui.driveinfo.DriveInfoNewFirstFragment;
import com.welvara.autolink.ui.driveinfo.DriveInfoSecondFragment;
import com.welvara.autolink.ui.driveinfo.event.DrivingInformationPageEvent;
import com.welvara.autolink.ui.drivelog.DriveLogFragment2;
import com.welvara.autolink.ui.drivelog.manager.DriveLogManager;
import com.welvara.autolink.ui.menu.event.GetCurrentMenuPositionEvent;
import com.welvara.autolink.ui.menu.event.SendCurrentMenuPositionEvent;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrivingInformationFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private FragmentTabAdapter tabAdapter;
    private LinearLayout pageIndicator;

    /**
     * Kept across tab rebuilds so the same dashboard instance is reused and onPageSelected can ask
     * it to refresh.
     */
    private DriveInfoDashboardFragment dashboardFragment = null;
    /**
     * Set in onCreate, which runs before onViewCreated builds the tab list that reads vc_code from
     * it.
     */
    private RbPreference rbPreference;

    public static DrivingInformationFragment newInstance() {
        DrivingInformationFragment f = new DrivingInformationFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rbPreference = new RbPreference(getContext());
        DriveLogManager.driveHistoryFailCheck(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driving_information, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tab list is built here, after onCreate has set rbPreference, and before the pager
        // and indicator are set up, because both read tabAdapter.
        tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), getDrivingInformationTabItems());

        viewPager = (ViewPager) getView().findViewById(R.id.vp_viewpager);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(this);
        // A limit of 10 is above the four pages at most, so each page fragment stays alive once
        // created instead of being destroyed when the user swipes away from it.
        viewPager.setOffscreenPageLimit(10);

        pageIndicator = (LinearLayout) getView().findViewById(R.id.ll_indicator);
        // Must follow both the indicator lookup and the adapter creation, since
        // updatePageIndicator reads both; page 0 starts selected.
        updatePageIndicator(0);

        getActivity().setTitle(MultiLanguageUtil.getMultiLanguage(getContext() , "autolink_r_menu/driving_dashboard"));

        delTempImage();
    }

    /**
     * Deletes each entry directly inside <root>/dvci/Temp without recursing into subfolders. If
     * the folder is missing, listFiles returns null and the loop throws, which is caught and
     * logged.
     */
    private void delTempImage(){
        try{
            String imagePathPoint = DcsConst.getDcsRootPath(getContext()) + File.separator + "dvci" + File.separator + "Temp";
            File file = new File(imagePathPoint);
            for(File f: file.listFiles()){
                f.delete();
            }
        }catch (Exception e){
            LogHelper.getInstance().logError("AutoLink", "del image Exception : " + e.toString());
        }
    }

    /**
     * The order here fixes the page indices used by onResume and onPageSelected: 0 dashboard, 1
     * driving info, 2 tire pressure, 3 history, or 2 history in India. Only the dashboard title is
     * translated here; the other titles are keys that onPageSelected translates.
     */
    private List<FragmentTab> getDrivingInformationTabItems() {
        List<FragmentTab> list = new ArrayList<FragmentTab>();

        if(dashboardFragment == null) {
            dashboardFragment = new DriveInfoDashboardFragment();
        }

        list.add(new FragmentTab( dashboardFragment, MultiLanguageUtil.getMultiLanguage(getContext() , "autolink_r_menu/driving_dashboard")));

        LogHelper.getInstance().logDebug("DrivingInformationFrag", "VC_CODE : " + rbPreference.getValue("vc_code", ""));

        // The EV page needs both conditions. For example, with the default vc_code "" the standard
        // page is used even in an EV-supported country.
        if (!AppLocationManager.getInstance().isEvSupportCountry() || !rbPreference.getValue("vc_code", "").equals("0005")) {
            LogHelper.getInstance().logDebug("AutoLink", "fragment, set new first!");
            list.add(new FragmentTab(new DriveInfoNewFirstFragment(), "autolink_r_menu/menu_driving_info"));
        } else {
            list.add(new FragmentTab(new DriveInfoNewFirstEvFragment(), "autolink_r_menu/menu_driving_info"));
        }

        if (!LocaleUtil.isIndia()) {
            list.add(new FragmentTab(new DriveInfoSecondFragment(), "autolink_r_menu/menu_tire_pressure"));
        }

        list.add(new FragmentTab(new DriveLogFragment2(), "autolink_r_menu/menu_driving_history"));

        return list;
    }

    @Override
    public void onResume() {
        super.onResume();

        LogHelper.getInstance().logDebug("lkc4885", "fragment index:" + viewPager.getCurrentItem());

        // Mirrors the tab order: India has only three pages, so index 2 there is driving history.
        if (viewPager.getCurrentItem() == 0) {
            getActivity().setTitle(MultiLanguageUtil.getMultiLanguage(getContext() , "autolink_r_menu/driving_dashboard"));
        }else if (viewPager.getCurrentItem() == 1){
            getActivity().setTitle(MultiLanguageUtil.getMultiLanguage(getContext() , "autolink_r_menu/menu_driving_info"));
        }else if (viewPager.getCurrentItem() == 2){
            if (LocaleUtil.isIndia()) {
                getActivity().setTitle(MultiLanguageUtil.getMultiLanguage(getContext() , "autolink_r_menu/menu_driving_history"));
            }else {
                getActivity().setTitle(MultiLanguageUtil.getMultiLanguage(getContext() , "autolink_r_menu/menu_tire_pressure"));
            }
        }else if (viewPager.getCurrentItem() == 3){
            getActivity().setTitle(MultiLanguageUtil.getMultiLanguage(getContext() , "autolink_r_menu/menu_driving_history"));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            // The page 0 title is already translated in the tab list, so it is used as is, and the
            // dashboard is asked to reload its data.
            getActivity().setTitle(tabAdapter.getPageTitle(position).toString());
            if(dashboardFragment != null){
                dashboardFragment.getDashboardApi();
            }
        }else {
            getActivity().setTitle(MultiLanguageUtil.getMultiLanguage(getContext() , tabAdapter.getPageTitle(position).toString()));
        }

        updatePageIndicator(position);
        // Index 2 is tire pressure except in India, where it is driving history; the flag is set
        // in both cases.
        if (position == 2) {
            rbPreference.setPressureAlertCheck(true);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Rebuilds the dots from scratch, one per page, and marks only index now as selected. For
     * example, 4 pages with now = 1 gives normal, selected, normal, normal.
     */
    private void updatePageIndicator(int now) {
        pageIndicator.removeAllViews();
        for (int i = 0 ; i < tabAdapter.getCount() ; i++) {
            int dotRes = (i == now) ? R.drawable.tab_indicator_dot_select : R.drawable.tab_indicator_dot_normal;
            pageIndicator.addView(getDotImageView(dotRes));
        }
    }

    private ImageView getDotImageView(int res) {
        ImageView iv = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 2dp left margin, converted to pixels for the screen density, spaces the dots.
        layoutParams.leftMargin = (int) DisplayUtil.pxFromDp(getContext(), 2.0F);
        iv.setLayoutParams(layoutParams);
        iv.setImageDrawable(ContextCompat.getDrawable(getContext(), res));
        return iv;
    }

    @Subscribe
    public void drivingInformationPageEvent(DrivingInformationPageEvent event) {
        // Changing the page triggers onPageSelected, which updates the title and the dots.
        viewPager.setCurrentItem(event.getPosition());
    }

    @Subscribe
    public void getCurrentMenuPositionEvent(GetCurrentMenuPositionEvent event) {
        // Reports the current index, then steps back one page; on page 0 it only reports. For
        // example, on page 3 it posts 3 and moves to page 2.
        BusProvider.getInstance().post(new SendCurrentMenuPositionEvent(viewPager.getCurrentItem()));
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Subscribe
    public void drivingHistorySettingEvent(DrivingHistoryConfigEvent event) {
        // Jumps to the dashboard before the rebuild when driving history is disabled.
        if(!rbPreference.isDrivingHistoryEnable()){
            viewPager.setCurrentItem(0);
        }

        // The rebuild reuses the same dashboard instance, creates new fragments for the other
        // pages, and redraws the dots for the current page.
        tabAdapter.setItems(getDrivingInformationTabItems());
        updatePageIndicator(viewPager.getCurrentItem());
    }
}
