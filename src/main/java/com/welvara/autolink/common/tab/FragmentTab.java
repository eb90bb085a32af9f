/*
 * Holds one pager tab: its fragment, its title, and an icon resource id that is 0 until setIcon is
 * called.
 */
package com.welvara.autolink.common.tab;

import androidx.fragment.app.Fragment;

/**
 * 탭 객체
 */
public class FragmentTab {

    private int mIcon;
    private String mTitle;
    private Fragment mFragment;


    public FragmentTab(Fragment fragment, String title){
        mFragment =fragment;
        mTitle = title;
    }

    /**
     * Changing the fragment here does not refresh a pager by itself;
     * FragmentTabAdapter.replaceItem calls this and then notifies.
     */
    public void setFragment(Fragment fragment){
        mFragment = fragment;
    }

    public Fragment getFragment(){
        return mFragment;
    }

    public void setTitle(String title){
        mTitle = title;
    }

    public String getTitle(){
        return mTitle;
    }

    public void setIcon(int icon){
        mIcon = icon;
    }

    public int getIcon(){
        return mIcon;
    }

}
