/*
 * Binds a fixed list of plain strings to setting rows, wrapping each string in a new
 * DeviceModuleModel at bind time and flagging the one whose position equals selectedPosition. The
 * list arrives once through the constructor, and the first row starts out selected.
 */
package com.welvara.autolink.ui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.setting.model.DeviceModuleModel;
import com.welvara.autolink.ui.setting.viewholder.DeviceModuleViewHolder;

import java.util.List;

public class DeviceModuleAdapter extends RecyclerView.Adapter<BaseViewHolder<DeviceModuleModel>> {

    private Context context;
    private List<String> items;

    /**
     * Starts at 0, so with a non-empty list the first row shows as selected until
     * setSelectedPosition changes it.
     */
    private int selectedPosition = 0;

    private RecyclerViewItemClickListener recyclerViewItemClickListener;

    public DeviceModuleAdapter(Context context, List<String> items, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.context = context;
        this.items = items;
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }


    @NonNull
    @Override
    public BaseViewHolder<DeviceModuleModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_setting, parent, false);

        return new DeviceModuleViewHolder(view, recyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<DeviceModuleModel> baseViewHolder, int position) {
        // A new model is built on each bind, so the items keep no selection state and the flag
        // comes only from selectedPosition.
        DeviceModuleModel item = new DeviceModuleModel(items.get(position));
        item.setSeleted(selectedPosition == position);
        baseViewHolder.setItem(context, item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // notifyDataSetChanged redraws every row, because both the old and the new selected rows
        // must change.
        notifyDataSetChanged();
    }
}
