/*
 * RecyclerView adapter for a single-choice list of unit settings. It inflates list_item_unit rows
 * into UnitViewHolder. On each bind it marks the model at selectedPosition as selected before
 * handing it to the holder. The selection lives only in this adapter and is copied into the models
 * during binding.
 */
package com.welvara.autolink.ui.config.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.config.model.UnitSettingModel;
import com.welvara.autolink.ui.config.view.UnitItemClickListener;
import com.welvara.autolink.ui.config.viewholder.UnitViewHolder;

import java.util.List;

public class UnitConvertAdapter extends RecyclerView.Adapter<BaseViewHolder<UnitSettingModel>> {
    private Context context;
    private UnitItemClickListener unitItemClickListener;
    private List<UnitSettingModel> items;
    private RecyclerView recyclerView;
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public UnitConvertAdapter(Context context, List<UnitSettingModel> items, UnitItemClickListener unitItemClickListener, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.unitItemClickListener = unitItemClickListener;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public BaseViewHolder<UnitSettingModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_unit, parent, false);
        return new UnitViewHolder(v, unitItemClickListener, recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<UnitSettingModel> holder, int position) {
        UnitSettingModel item = items.get(position);
        // Writing the flag on every bind also clears it on rows that are no longer selected, since
        // the models keep their old value otherwise.
        item.setSeleted(selectedPosition == position);
        holder.setItem(context, item);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so both the old and the new selected row get their flag rewritten. A
        // position outside the list matches no row, so no row shows as selected.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }
}
