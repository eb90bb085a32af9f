/*
 * Backs a RecyclerView with a caller-supplied list of RequestHistory records, inflating one row
 * layout per item and giving each row the shared click listener. The list is held by reference, so
 * removeItem and removeAllItem change what getItemCount reports. removeAllItem also refreshes the
 * view, while removeItem leaves notification to the caller.
 */
package com.welvara.autolink.ui.charging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.charging.model.RequestHistory;
import com.welvara.autolink.ui.charging.viewholder.RequestHistoryViewHolder;

import java.util.List;

public class RequestHistoryAdapter extends RecyclerView.Adapter<BaseViewHolder<RequestHistory>> {
    private Context context;
    /**
     * Kept as given, not copied, so changes made by the caller show up here and removals here show
     * up in the caller's list.
     */
    private List<RequestHistory> items;
    private RequestHistoryViewHolder.RequestHistoryClickListener requestHistoryClickListener;

    public RequestHistoryAdapter(Context context, List<RequestHistory> items,
                                 RequestHistoryViewHolder.RequestHistoryClickListener requestHistoryClickListener) {
        this.context = context;
        this.items = items;
        this.requestHistoryClickListener = requestHistoryClickListener;
    }

    @Override
    public BaseViewHolder<RequestHistory> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_request_history, parent, false);
        // Every row gets the same listener instance that was passed to the constructor.
        return new RequestHistoryViewHolder(view, requestHistoryClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<RequestHistory> holder, int position) {
        holder.setItem(context, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, including after removeAllItem, counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public RequestHistory getItem(int position) {
        return items.get(position);
    }

    public boolean removeItem(int position) {
        // Rejects a null or empty list and any position at or past the end; for example, with 3
        // items position 3 returns false and nothing is removed.
        if (items == null || items.size() == 0 || items.size() <= position) {
            return false;
        }

        items.remove(position);
        return true;
    }

    public void removeAllItem() {
        this.items = null;
        notifyDataSetChanged();
    }

    public List<RequestHistory> getAllItems() {
        return this.items;
    }
}
