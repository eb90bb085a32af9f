/*
 * Backs a RecyclerView of dealer rows in which at most one row is marked as selected. addAllItems
 * swaps in a new list and clears the selection, setSelectedPosition records one index, and both
 * redraw every row. On each bind the adapter sets the item's selected flag by comparing the row's
 * position with the stored index, then hands the result of setSelected to the row's view holder,
 * which also receives the click listener given to the constructor.
 */
package com.welvara.autolink.ui.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.dealer.viewholer.DealerNetworkListViewHolder;

import java.util.List;

/**
 * <div>
 * 설명 : 딜러 네트워크 어댑터
 * </div>
 */
public class DealerNetworkAdapter extends RecyclerView.Adapter<BaseViewHolder<DealerNetworkModel>> {

    /**
     * Null until the first addAllItems with a non-null list, so the item count is 0 and getItem or
     * getSelectedItem cannot be used before then.
     */
    private List<DealerNetworkModel> items;
    /**
     * Index into items, or -1 when no row is selected.
     */
    private int selectedPosition = -1; // no selection by default

    private Context context;

    private RecyclerViewItemClickListener recyclerViewItemClickListener;

    public DealerNetworkAdapter(Context context, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.context = context;
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public BaseViewHolder<DealerNetworkModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dealer, parent, false);
        return new DealerNetworkListViewHolder(view, recyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<DealerNetworkModel> holder, final int position) {
        // With selectedPosition 2, the row at position 2 is bound with selected true and every
        // other row with false, so the flag on each model follows this field.
        holder.setItem(context, items.get(position).setSelected(selectedPosition == position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * 선택 아이템 변경
     *
     * @param position position
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, which clears the flag on the row that was selected before and sets it
        // on the new one.
        notifyDataSetChanged();
    }

    /**
     * adapter items set
     *
     * @param items items
     */
    public void addAllItems(List<DealerNetworkModel> items) {
        if (items != null) {
            // Clears the selection because an old index could point at a different dealer in the
            // new list, or past its end.
            selectedPosition = -1;
            // The list is stored as given, not copied.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * selected item return
     *
     * @return DealerNetworkModel
     */
    public DealerNetworkModel getSelectedItem() {
        // Needs a selection first: at -1, or at an index past the end of the list, List.get throws
        // IndexOutOfBoundsException.
        return items.get(selectedPosition);
    }

    public DealerNetworkModel getItem(int position) {
        return items.get(position);
    }

    public List<DealerNetworkModel> getAllItems() {
        return items;
    }
}
