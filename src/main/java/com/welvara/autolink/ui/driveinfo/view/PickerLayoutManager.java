/*
 * Horizontal RecyclerView layout manager for a picker. After every layout pass and horizontal
 * scroll, it scales each child, and optionally fades it, by how far its centre lies from the
 * middle of the list. When scrolling goes idle, it reports the largest child to the registered
 * listener.
 */
package com.welvara.autolink.ui.driveinfo.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutManager extends LinearLayoutManager {
    /**
     * scaleDownBy is the fraction of size removed at full distance. scaleDownDistance is that
     * distance as a fraction of half the width.
     */
    private float scaleDownBy = 0.66f;
    private float scaleDownDistance = 0.90f;
    private boolean changeAlpha = true;
    private PickerLayoutManager.onScrollStopListener onScrollStopListener;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleDownView();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With vertical orientation this returns 0, so horizontal drags move nothing.
        if (getOrientation() == HORIZONTAL) {
            final int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            scaleDownView();
            return scrolled;
        } else {
            return 0;
        }
    }

    private void scaleDownView() {
        // Example: a width of 1000 gives mid 500 and d1 450. A child centred at 275 is 225 away,
        // giving a scale of 1 - 0.66 * 0.5 = 0.67. Any child 450 or more away bottoms out at 0.34.
        float mid = getWidth() / 2.0f;
        float d1 = scaleDownDistance * mid;
        float s0 = 1.0f;
        float s1 = scaleDownBy;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
            // shrink by up to scaleDownBy as the child moves away from the center
            float scale = s0 - s1 * Math.min(d1, Math.abs(mid - childMid)) / d1;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (changeAlpha) {
                // Alpha tracks scale, so the farthest children are drawn at 0.34 opacity.
                child.setAlpha(scale);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int position = 0;
            float max_scale = 0;
            // position is an index among attached children, not an adapter position. The strict
            // comparison keeps the first child when scales tie.
            for (int i = 0; i < getChildCount(); i++) {
                if (max_scale < getChildAt(i).getScaleY()) {
                    max_scale = getChildAt(i).getScaleY();
                    position = i;
                }
            }
            if (onScrollStopListener != null) {
                onScrollStopListener.selectedView(position, getChildAt(position));
            }
        }
    }

    public interface onScrollStopListener {
        void selectedView(int position, View view);
    }

    public float getScaleDownBy() {
        return scaleDownBy;
    }

    /**
     * A new value takes effect only at the next layout or horizontal scroll.
     */
    public void setScaleDownBy(float scaleDownBy) {
        this.scaleDownBy = scaleDownBy;
    }

    public float getScaleDownDistance() {
        return scaleDownDistance;
    }

    public void setScaleDownDistance(float scaleDownDistance) {
        this.scaleDownDistance = scaleDownDistance;
    }

    public boolean isChangeAlpha() {
        return changeAlpha;
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    public void setOnScrollStopListener(PickerLayoutManager.onScrollStopListener onScrollStopListener) {
        this.onScrollStopListener = onScrollStopListener;
    }
}
