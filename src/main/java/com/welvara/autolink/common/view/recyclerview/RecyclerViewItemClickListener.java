/*
 * Callback receiving the clicked item's view and its adapter position.
 */
package com.welvara.autolink.common.view.recyclerview;

import android.view.View;

public interface RecyclerViewItemClickListener {
    void onClickItemListener(View view, int position);
}
