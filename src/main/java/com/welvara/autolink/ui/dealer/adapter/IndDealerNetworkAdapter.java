/*
 * Drives a RecyclerView of nearest-dealer rows that keeps a single selected index. New lists come
 * in through addAllItems, which resets the selection. setSelectedPosition stores an index and
 * refreshes the whole list. While binding, each NearestDealerModel gets a selected flag that is
 * true only where its position equals that index, and the row layout is shared with the other
 * dealer list while the holder is built with the constructor's click listener.
 */
package com.welvara.autolink.ui.dealer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.dealer.model.NearestDealerModel;
import com.welvara.autolink.ui.dealer.viewholer.IndDealerNetworkListViewHolder;

import java.util.List;

/**
 * <div>
 * 설명 : 딜러 네트워크 어댑터
 * </div>
 */
public class IndDealerNetworkAdapter extends RecyclerView.Adapter<BaseViewHolder<NearestDealerModel>> {

    /**
     * Stays null until addAllItems gets a non-null list, so getItemCount reports 0 and getItem and
     * getSelectedItem must not be called before that.
     */
    private List<NearestDealerModel> items;
    /**
     * -1 means that no row is selected; any other value is a position in items.
     */
    private int selectedPosition = -1; // no selection by default

    private Context context;

    private RecyclerViewItemClickListener recyclerViewItemClickListener;

    public IndDealerNetworkAdapter(Context context, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.context = context;
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder<NearestDealerModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dealer, parent, false);
        return new IndDealerNetworkListViewHolder(view, recyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<NearestDealerModel> holder, @SuppressLint("RecyclerView") final int position) {
        // The flag is recomputed on every bind. If selectedPosition is 0, only the first row
        // receives setSelected(true) and all others receive false.
        holder.setItem(context, items.get(position).setSelected(selectedPosition == position));
    }

    @Override
    public int getItemCount() {
        // Guards the state before any list arrives, when items is still null.
        return items != null ? items.size() : 0;
    }


    /**
     * 선택 아이템 변경
     *
     * @param position position
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full data-set change is needed because two rows change at once, the old selection and
        // the new one.
        notifyDataSetChanged();
    }

    /**
     * adapter items set
     *
     * @param items items
     */
    public void addAllItems(List<NearestDealerModel> items) {
        if (items != null) {
            // Resets the selection because the stored index belongs to the previous list. A null
            // argument changes nothing, not even the selection.
            selectedPosition = -1;
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * selected item return
     *
     * @return NearestDealerModel
     */
    public NearestDealerModel getSelectedItem() {
        // Valid only after a selection is made. At -1, List.get throws IndexOutOfBoundsException.
        return items.get(selectedPosition);
    }

    public NearestDealerModel getItem(int position) {
        return items.get(position);
    }

    public List<NearestDealerModel> getAllItems() {
        return items;
    }
}
