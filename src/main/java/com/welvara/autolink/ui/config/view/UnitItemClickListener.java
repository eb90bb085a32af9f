/*
 * Callback that UnitViewHolder calls with its list, the clicked row view and the adapter position.
 */
package com.welvara.autolink.ui.config.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface UnitItemClickListener {
    void onClickItemListener(RecyclerView recyclerView, View view, int position);
}
