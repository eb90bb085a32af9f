/*
 * Adapts SelectModel rows in the same way: BaseAdapter holds the items and the selected index, and
 * this class inflates the select row layout and wraps it in a SelectViewHolder wired to the click
 * listener. On each bind it flags the row whose position matches the selected index.
 */
package com.welvara.autolink.ui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.welvara.autolink.R;
import com.welvara.autolink.common.adapter.BaseAdapter;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.setting.model.SelectModel;
import com.welvara.autolink.ui.setting.viewholder.SelectViewHolder;

public class SelectAdapter extends BaseAdapter<SelectModel> {

    public SelectAdapter(Context context, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        super(context, recyclerViewItemClickListener);
    }

    @NonNull
    @Override
    public BaseViewHolder<SelectModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select, parent, false);

        return new SelectViewHolder(view, recyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<SelectModel> baseViewHolder, int position) {
        super.onBindViewHolder(baseViewHolder, position);
        // The flag is recomputed on every bind, so after setSelectedPosition refreshes the list,
        // at most one row carries it, and none does for -1.
        baseViewHolder.setItem(context, items.get(position).setSelected(selectedPosition == position));
    }
}
