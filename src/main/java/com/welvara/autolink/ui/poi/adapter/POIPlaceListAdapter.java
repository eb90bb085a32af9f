/*
 * Backs a RecyclerView of nearby-search results. Every row is inflated from one layout into a
 * POIPlaceViewHolder that shares the click listener. Binding hands the holder the context and the
 * result at that position. The list is held by reference, so the owning fragment and this adapter
 * see the same objects.
 */
package com.welvara.autolink.ui.poi.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.model.nearbysearch.Result;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.poi.viewholder.POIPlaceViewHolder;

import java.util.List;

public class POIPlaceListAdapter extends RecyclerView.Adapter<BaseViewHolder<Result>> {

    private Context context;
    private List<Result> items;
    private RecyclerViewItemClickListener recyclerViewItemClickListener;
    private Location currentLocation;

    public POIPlaceListAdapter(Context context, List<Result> items, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.context = context;
        this.items = items;
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public BaseViewHolder<Result>  onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_poi_place, parent, false);
        // Every holder gets the same listener; the owner's onClickItemListener receives a
        // position, which it resolves through getItem.
        return new POIPlaceViewHolder(view, recyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder< Result > holder, int position) {
        holder.setItem(context, items.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, which is the state removeAllItem leaves behind.
        return items != null ? items.size() : 0;
    }

    public Result getItem(int position) {
        return this.items.get(position);
    }

    public void removeAllItem() {
        // This drops the reference instead of clearing the list, so the caller's list is left
        // untouched. The notify call then redraws the view with zero rows.
        this.items = null;
        notifyDataSetChanged();
    }
    public List<Result> getAllItems() {
        return items;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
}
