/*
 * Adapts LocationSelectModel rows for the location pick dialog on top of BaseAdapter, which
 * supplies the context, the list, the click listener and the selected index used here. Each row
 * inflates the shared select layout and is wrapped in a LocationSelectViewHolder that reports taps
 * to the listener.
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
import com.welvara.autolink.ui.setting.model.LocationSelectModel;
import com.welvara.autolink.ui.setting.viewholder.LocationSelectViewHolder;

public class LocationSelectAdapter extends BaseAdapter<LocationSelectModel> {

    public LocationSelectAdapter(Context context, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        super(context, recyclerViewItemClickListener);
    }

    @NonNull
    @Override
    public BaseViewHolder<LocationSelectModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select, parent, false);

        return new LocationSelectViewHolder(view, recyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<LocationSelectModel> baseViewHolder, int position) {
        super.onBindViewHolder(baseViewHolder, position);
        // After the base bind runs, the model's selected flag is set from the inherited
        // selectedPosition and the returned model is bound, so only the row at that index shows as
        // chosen.
        baseViewHolder.setItem(context, items.get(position).setSelected(selectedPosition == position));
    }
}
