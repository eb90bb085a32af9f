package com.welvara.autolink.common.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list that does not scroll by itself, for a list inside a scrolling screen.
 */
public class NonScrollLayouManager extends LinearLayoutManager {

    public NonScrollLayouManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
