/*
 * Serves a list of FragmentTab objects to a state-saving fragment pager. It gives each page's
 * fragment and title by list index and rebuilds every page whenever the data changes.
 */
package com.welvara.autolink.common.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 탭 객체를 이용해 탭을 생성
 */
public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    /**
     * Null after the one-argument constructor; getCount then reports 0, so no page is requested
     * before setItems.
     */
    private List<FragmentTab> items;

    public FragmentTabAdapter(FragmentManager fragmentManager, List<FragmentTab> items) {
        super(fragmentManager);
        this.items = items;
    }

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    /**
     * 탭 초기화 및 모든 fragment 삽입
     */
    public void setItems(List<FragmentTab> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 지정한 위치의 fragment 를 교체하고 notifyDataSetChanged() 호출
     */
    public void replaceItem(Fragment fragment, int nPosition){
        items.get(nPosition).setFragment(fragment);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every existing page on notifyDataSetChanged, so a
        // fragment swapped in by replaceItem is actually shown.
        return POSITION_NONE;
    }
}
