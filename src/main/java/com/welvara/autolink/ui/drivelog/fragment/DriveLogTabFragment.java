/*
 * Hosts two drive-log pages, Private and Business, in a ViewPager whose tabs come from a
 * TabLayout. onViewCreated builds the pages through getDriveLogTabItems, which reads
 * mbLogBarVisible. setVisibleLogBar therefore has to be called before the view is created for the
 * flag to reach the pages. The two child fragments are kept in fields so the tab fragment holds a
 * reference to each page.
 */
package com.welvara.autolink.ui.drivelog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.tab.FragmentTab;
import com.welvara.autolink.common.tab.FragmentTabAdapter;
import com.welvara.autolink.ui.drivelog.DriveLogFragment2;

import java.util.ArrayList;
import java.util.List;

public class DriveLogTabFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentTabAdapter tabAdapter;

    DriveLogFragment2 mPersonalFragment;
    DriveLogFragment2 mBusinessFragment;

    /**
     * When false, both pages are told to hide their log bar as they are created.
     */
    public Boolean mbLogBarVisible = true;

    public static DriveLogTabFragment newInstance() {
        DriveLogTabFragment mFragment = new DriveLogTabFragment();
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drive_log_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter uses the child fragment manager, so the pages are nested in this fragment's
        // lifecycle.
        tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), getDriveLogTabItems());
        viewPager = (ViewPager) getView().findViewById(R.id.vp_layout);
        viewPager.setAdapter(tabAdapter);
        // The limit of 10 is above the page count of two, so both pages stay alive when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(10);
        tabLayout = (TabLayout) getView().findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Creates new page fragments on every call and overwrites both fields, so the fields always
     * point at the most recently built pages.
     */
    public List<FragmentTab> getDriveLogTabItems() {
        List<FragmentTab> tabs = new ArrayList<>();

        mPersonalFragment = DriveLogFragment2.newInstance("personal");
        mBusinessFragment = DriveLogFragment2.newInstance("business");

        tabs.add(new FragmentTab(mPersonalFragment, "Private"));
        tabs.add(new FragmentTab(mBusinessFragment, "Business"));

        // Applied after the pages are created, so it only affects pages built by this call.
        if (!mbLogBarVisible) {
            mPersonalFragment.setVisibleLogbar(false);
            mBusinessFragment.setVisibleLogbar(false);
        }

        return tabs;
    }

    /**
     * Only stores the flag. Pages that already exist are not changed.
     */
    public void setVisibleLogBar(boolean visible) {
        mbLogBarVisible = visible;
    }
}
