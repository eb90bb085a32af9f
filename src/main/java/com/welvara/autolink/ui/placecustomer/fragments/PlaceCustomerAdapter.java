/*
 * Lists places in a RecyclerView and sends each row tap to a Handler as a Message that carries the
 * tapped Place. The constructor and updateItemList copy the given places into the adapter's own
 * list. getItemCount and onBindViewHolder both read from that list. Each row shows the name and
 * address joined in the address view, with the name, phone and distance views left blank.
 */
package com.welvara.autolink.ui.placecustomer.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.placecustomer.PlaceCustomerActivity;
import com.welvara.autolink.ui.placecustomer.network.Place;

import java.util.ArrayList;
import java.util.List;

public class PlaceCustomerAdapter extends RecyclerView.Adapter<PlaceCustomerAdapter.ViewHolder> {
    private Context                     mContext          = null;
    /**
     * Owned by the adapter and filled by clear then addAll, so it copies the elements and later
     * edits to the caller's list do not reach it.
     */
    private List<Place>                 sCurrentPlaces    = new ArrayList<>();
    private ViewGroup                   parent            = null;
    private LatLng                      mUserTouchLatLng  = null;
    private LatLng                      mCurrentLatLng    = null;
    /**
     * Receives one Message per row tap, so it must be non-null before any row is clicked.
     */
    private Handler                     handler;

    public PlaceCustomerAdapter(Context context, List<Place> places, Handler mHandler) {
        mContext = context;
        handler = mHandler;
        sCurrentPlaces.clear();
        sCurrentPlaces.addAll(places);
    }

    public void setUserTouchLatLng(LatLng latlng) { mUserTouchLatLng = latlng; }
    public void setCurrentLatLng(LatLng latlng) { mCurrentLatLng = latlng; }

    @Override
    public int getItemCount() {
        return sCurrentPlaces.size();
    }

    /**
     * Swaps the contents in the same way as the constructor, keeping the same list instance.
     */
    public void updateItemList(List<Place> newPlaces) {
        sCurrentPlaces.clear();
        sCurrentPlaces.addAll(newPlaces);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                                .inflate(R.layout.list_item_placecustomer, parent, false);

        // Holds the parent passed by the RecyclerView on the most recent call.
        this.parent = parent;

        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout            mLayout;
        private TextView                mPlaceName, mPlaceAddress, mPlacePhone, mPlaceDist;

        public ViewHolder(View v) {
            super(v);
            mLayout = v.findViewById(R.id.dealer_layout);
            mPlaceName = v.findViewById(R.id.dealer_name);
                // Each child view is made non-clickable and non-focusable so that taps on the text
                // fall through to the listener on mLayout.
                mPlaceName.setClickable(false);
                mPlaceName.setFocusable(false);
                mPlaceName.setFocusableInTouchMode(false);

            mPlaceAddress = v.findViewById(R.id.dealer_addr);
                mPlaceAddress.setClickable(false);
                mPlaceAddress.setFocusable(false);
                mPlaceAddress.setFocusableInTouchMode(false);

            mPlacePhone = v.findViewById(R.id.dealer_phone);
                mPlacePhone.setClickable(false);
                mPlacePhone.setFocusable(false);
                mPlacePhone.setFocusableInTouchMode(false);

            mPlaceDist = v.findViewById(R.id.dealer_radius);
                mPlaceDist.setClickable(false);
                mPlaceDist.setFocusable(false);
                mPlaceDist.setFocusableInTouchMode(false);
                // The distance view starts hidden for every holder and stays hidden, since binding
                // only clears its text.
                mPlaceDist.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Returns early on an empty list, before get(position) could throw.
        if (sCurrentPlaces.size() == 0) return;

        final Place place = sCurrentPlaces.get(position);
        // Java string concatenation joins the two values, so a name "A" and address "B St" give "A
        // B St", and a null name gives "null B St".
        String dealerNameAddress = place.getName() + " " + place.getAddress();

        // 대리점명(상호명), 주소, 전화번호
        holder.mPlaceName.setText("");
        holder.mPlaceAddress.setText(dealerNameAddress);
        holder.mPlacePhone.setText("");

        holder.mPlaceDist.setText("");

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        // A View keeps a single click listener, so this one replaces the no-op listener set just
        // above.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes a Message from the global pool, tagged with the activity's constant and
                // arg1 2, with the Place captured for this row as its payload.
                Message msg = Message.obtain();
                msg.what = PlaceCustomerActivity.UPDATE_USER_OR_CURRENT_LAT_LNG;
                msg.arg1 = 2;
                msg.obj  = place;
                // Queues the message on the handler's looper, so the activity handles it after
                // onClick returns.
                handler.sendMessage(msg);
            }
        });
    }
}
