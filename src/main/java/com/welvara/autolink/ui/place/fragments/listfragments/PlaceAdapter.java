/*
 * Shows a list of dealer records, each row with a radio button, and tracks the chosen row in a
 * list of Boolean flags indexed like the entries. A tab fragment builds it with a list and a type
 * code, and feeds new lists through updateItemList. It restores a saved dealer through
 * setSelectedDealerId and reads the choice back through getSelectedDealerId. Tapping a row opens a
 * detail dialog. Tapping its radio marks that row, posts the record on the event bus and redraws
 * the list. Type 1 shows each row's distance and any other type hides it.
 */
package com.welvara.autolink.ui.place.fragments.listfragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.place.dialog.DealerDetailDialogFragment;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.place.eventbus.SendSelectedDealerEvent;

import java.util.ArrayList;

public class PlaceAdapter extends  RecyclerView.Adapter<PlaceAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference from the caller: updateItemList clears and refills this same list object.
     */
    private ArrayList<DataRecord> mShopEntries;
    /**
     * The flag at index i tells whether entry i is the selected one; only indices below the entry
     * count are read.
     */
    private ArrayList<Boolean> mRadioBtnStates;
    /**
     * 1 shows the distance text in each row; any other value hides it.
     */
    private int mFragType;

    public PlaceAdapter(Context context, ArrayList<DataRecord> initEntries, int fragType) {
        this.mContext = context;
        this.mShopEntries = initEntries;
        this.mRadioBtnStates = new ArrayList<>();
        this.mFragType = fragType;
        initRadioBtnStates();
    }

    /**
     * Replaces the contents in place, then clears the selection; the caller must call
     * notifyDataSetChanged or setSelectedDealerId to redraw.
     */
    public void updateItemList(ArrayList<DataRecord> newEntries) {
        this.mShopEntries.clear();
        this.mShopEntries.addAll(newEntries);
        initRadioBtnStates();
    }

    /**
     * Returns the shop id of the first flagged entry, or null when no entry is flagged or the list
     * is empty.
     */
    public String getSelectedDealerId() {
        for (int i = 0; i < mShopEntries.size(); i++) {
            if (mRadioBtnStates.get(i)) {
                return mShopEntries.get(i).getShopId();
            }
        }
        return null;
    }

    /**
     * Clears the selection, then flags every entry whose shop id equals the argument, so a
     * repeated id marks more than one row and an unknown id marks none. The argument must not be
     * null, since equals is called on it.
     */
    public void setSelectedDealerId(String selectedDealer) {
        initRadioBtnStates();
        for (int i = 0; i < mShopEntries.size(); i++) {
            if (selectedDealer.equals(mShopEntries.get(i).getShopId())) {
                mRadioBtnStates.set(i, true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts one false at each index from 0 to size-1, pushing older flags past the end, so every
     * index that maps to an entry reads false. With three entries, falses go in at indices 0, 1
     * and 2.
     */
    private void initRadioBtnStates() {
        for (int i = 0; i < mShopEntries.size(); i++) {
            mRadioBtnStates.add(i, false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_place, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Keeps the get below from running on an empty list.
        if (mShopEntries.size() == 0) {
            return;
        }

        final DataRecord shopDr = mShopEntries.get(position);
        String shopName = shopDr.getShopNm();
        String shopAddr = shopDr.getAddr();
        String shopPhone = shopDr.getTel();
        String shopDist = shopDr.getDist();

        holder.mPlaceName.setText(shopName);
        holder.mPlaceAddress.setText(shopAddr);
        holder.mPlacePhone.setText(shopPhone);
        // Distance is only shown in the distance-sorted list
        if (mFragType == 1) {
            holder.mPlaceDist.setText("(" + shopDist + "km)");
        }

        // Tapping the row body opens the details for the record captured at bind time.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDealerDetailDialog(shopDr);
            }
        });

        // Unchecks first, because a recycled holder may still show the check of the row it
        // displayed before.
        holder.mPlaceRadio.setChecked(false);
        if (mRadioBtnStates.size() != 0) {
            holder.mPlaceRadio.setChecked(mRadioBtnStates.get(position));
        }

        holder.mPlaceRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every flag, sets only this row and redraws the whole list, so the
                // previously chosen row's radio is unchecked too. The position used is the one
                // captured when the row was bound.
                initRadioBtnStates();
                mRadioBtnStates.set(position, true);
                BusProvider.getInstance().post(new SendSelectedDealerEvent(shopDr));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShopEntries.size();
    }

    /**
     * An inner class, not static, so it can read the adapter's mFragType and show or hide the
     * distance view once for each holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayout;
        private RadioGroup mPlaceGroup;
        private RadioButton mPlaceRadio;
        private TextView mPlaceName;
        private TextView mPlaceAddress;
        private TextView mPlacePhone;
        private TextView mPlaceDist;

        public ViewHolder(View itemView) {
            super(itemView);

            mLayout = (LinearLayout) itemView.findViewById(R.id.dealer_layout);
            mPlaceRadio = (RadioButton) itemView.findViewById(R.id.dealer_radio);
            mPlaceName = (TextView) itemView.findViewById(R.id.dealer_name);
            mPlaceAddress = (TextView) itemView.findViewById(R.id.dealer_addr);
            mPlacePhone = (TextView) itemView.findViewById(R.id.dealer_phone);
            mPlaceDist = (TextView) itemView.findViewById(R.id.dealer_radius);

            if (mFragType == 1) {
                mPlaceDist.setVisibility(View.VISIBLE);
            } else {
                mPlaceDist.setVisibility(View.GONE);
            }
        }
    }

    /**
     * mContext must be an Activity for the casts to succeed. Any fragment already tagged dialog is
     * removed in the same transaction that shows the new one, so at most one detail dialog carries
     * that tag.
     */
    private void showDealerDetailDialog(DataRecord shopDr) {

        final FragmentTransaction ft = ((Activity)mContext).getFragmentManager().beginTransaction();
        Fragment prev = ((Activity)mContext).getFragmentManager().findFragmentByTag("dialog");

        if (prev != null) {
            ft.remove(prev);
        }
        DealerDetailDialogFragment.newInstance(shopDr).show(ft,"dialog");
    }
}
