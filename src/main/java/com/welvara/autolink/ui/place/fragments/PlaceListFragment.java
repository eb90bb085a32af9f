/*
 * Hosts a two-tab pager that lists places, with one tab ordered by distance and one ordered
 * alphabetically. onCreateView adds the tabs with localized titles and the app font. It then wires
 * a child-fragment pager whose page count equals the tab count, and keeps the tab strip and the
 * pager in sync in both directions. The fragment is registered on the shared Otto bus for as long
 * as it is attached.
 */
package com.welvara.autolink.ui.place.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.place.eventbus.GetDistanceListEvent;
import com.welvara.autolink.ui.place.eventbus.SendListMapEvent;
import com.welvara.autolink.ui.place.fragments.listfragments.PlaceAlphabetTabFragment;
import com.welvara.autolink.ui.place.fragments.listfragments.PlaceDistanceTabFragment;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UserFont;
import com.squareup.otto.Subscribe;

public class PlaceListFragment extends Fragment {
    /**
     * The view from the most recent inflation of this fragment instance.
     */
    private View view;
    /**
     * Created anew on each view inflation and bound to the child fragment manager, so the pages
     * belong to this fragment rather than to the activity.
     */
    private ViewPagerAdapter adapter;
    /**
     * Set in onAttach. The localized tab titles and changeTabsFont both read it, so both need the
     * fragment to be attached.
     */
    private Context mContext;

    public PlaceListFragment() {
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
        // Paired with unregister in onDetach, so the bus reaches this instance only while it is
        // attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }


    /**
     * Walks the TabLayout's first child, whose children are the per-tab views, and sets the app
     * typeface on every TextView directly inside each of them. It only affects tabs that exist
     * when it runs.
     */
    private void changeTabsFont(TabLayout tab) {

        ViewGroup vg = (ViewGroup) tab.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(UserFont.TextFont(mContext));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_place_list, container, false);

        TabLayout tab = view.findViewById(R.id.tab_layout);
        tab.addTab(tab.newTab().setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/dist_dealer")));
        tab.addTab(tab.newTab().setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/alph_dealer")));
        // A transparent indicator colour hides the selected-tab underline, while tab selection
        // itself still works.
        tab.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
        // Called after both addTab calls so that the two new tab views get the font.
        changeTabsFont(tab);

        final ViewPager viewPager = view.findViewById(R.id.pager);

        // The page count comes from the tab count, which is 2 here and matches the two positions
        // that getItem builds.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), tab.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager updates the selected tab. The tab listener below handles the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        viewPager.addOnPageChangeListener(new PlaceDistanceTabFragment());
        viewPager.addOnPageChangeListener(new PlaceAlphabetTabFragment());

        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position and page index line up: 0 is the distance tab and 1 is the
                // alphabetical tab.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    @Subscribe
    public void SendList(GetDistanceListEvent event) {
    }

    @Subscribe
    public void getShopList(SendListMapEvent event) {
    }

    /**
     * Builds a fresh tab fragment for each requested position. FragmentStatePagerAdapter may
     * destroy pages that go off-screen and call getItem again.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public ViewPagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions other than 0 and 1 yield null. getCount keeps requests within range while
            // the count stays at 2.
            switch (position) {
                case 0:
                    return new PlaceDistanceTabFragment();
                case 1:
                    return new PlaceAlphabetTabFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // state is intentionally not restored
        }
    }
}
