/*
 * Base RecyclerView adapter that holds a caller-supplied list of items, a click listener and a
 * single selected row index. Subclasses supply view creation and binding. Replacing the list or
 * changing the selection redraws every row through notifyDataSetChanged.
 */
package com.welvara.autolink.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;

import java.util.List;

@SuppressWarnings("unused")
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected Context context;
    protected RecyclerViewItemClickListener recyclerViewItemClickListener;
    protected List<T> items;
    /**
     * Starts as NO_POSITION (-1), meaning no row is selected.
     */
    protected int selectedPosition = RecyclerView.NO_POSITION;

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Treats a list that was never set as empty, so the RecyclerView shows zero rows instead
        // of failing.
        return items != null ? items.size() : 0;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public BaseAdapter(Context context, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.context = context;
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    public void addAllItems(List<T> items) {
        // The selection is reset because the old index may not fit the new list.
        this.selectedPosition = RecyclerView.NO_POSITION;
        // Keeps the caller's list reference itself, so later changes made by the caller through
        // that list show up here.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Needs a selection first: while selectedPosition is NO_POSITION (-1), List.get(-1) throws
     * IndexOutOfBoundsException.
     */
    public T getSelectedItem() {
        return items.get(selectedPosition);
    }

    public T getItems(int position) {
        return items.get(position);
    }
}
