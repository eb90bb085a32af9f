package com.welvara.autolink.ui.showimage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The image screen's pager (R.id.view_pager in activity_show_img), paging through its zoomable
 * images.
 */
public class ShowImgViewPager extends ViewPager {

    public ShowImgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
