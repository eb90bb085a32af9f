/*
 * Rebuilds this tab bar's tabs from a PagerAdapter, one tab per page title, and restyles each
 * tab's label with the app's regular typeface and a scaled pixel text size.
 */
package com.welvara.autolink.common.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;

public class FontTabLayout extends TabLayout {
    public FontTabLayout(Context context) {
        super(context);
    }

    public FontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        this.removeAllTabs();
        // Child 0 is used as the strip holding one view per tab. Because removeAllTabs runs first,
        // tab view i lines up with page i.
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);

        int tabCount = adapter.getCount();
        for(int i = 0; i < tabCount; i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
            // Must run after addTab so the tab view exists. The cast assumes child 1 of each tab
            // view is its AppCompatTextView label.
            AppCompatTextView childTab =  (AppCompatTextView) (((ViewGroup)slidingTabStrip.getChildAt(i)).getChildAt(1));
            childTab.setTypeface(UserFont.textRegular(this.getContext()));
            childTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(this.getContext(), 40));
        }
    }
}
