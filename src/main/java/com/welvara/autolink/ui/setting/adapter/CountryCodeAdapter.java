/*
 * Feeds a RecyclerView of country-code rows and tracks one selected row by its index. The dialog
 * hands it a fresh list through addAllItems, which also clears the selection, and then marks a row
 * with setSelectedPosition. Each bind stamps the model's selected flag from that index, and
 * getSelectedItem reads the model stored at it. Taps reach the listener through each
 * CountryCodeViewHolder.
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
import com.welvara.autolink.ui.setting.model.CountryCodeModel;
import com.welvara.autolink.ui.setting.viewholder.CountryCodeViewHolder;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<BaseViewHolder<CountryCodeModel>> {

    private Context context;

    private List<CountryCodeModel> items;

    private RecyclerViewItemClickListener recyclerViewItemClickListener;
    /**
     * -1 means nothing is selected, because it matches no adapter position, so every row binds as
     * unselected.
     */
    private int selectedPosition = -1;


    public CountryCodeAdapter(Context context, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.context = context;
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder<CountryCodeModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_country_code, parent, false);

        return new CountryCodeViewHolder(view, recyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<CountryCodeModel> baseViewHolder, int position) {
        // The flag is written onto the stored model on every bind, so a row scrolled back into
        // view shows the current selection and not an old one; the value setSelected returns is
        // what gets bound.
        baseViewHolder.setItem(context, items.get(position).setSelected(selectedPosition == position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void addAllItems(List<CountryCodeModel> items) {
        this.selectedPosition = -1;
        this.items = items;
        notifyDataSetChanged();
    }

    public CountryCodeModel getSelectedItem() {
        return items.get(selectedPosition);
    }
}
