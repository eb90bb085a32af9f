/*
 * Binds one nearest-dealer entry to a list row and forwards taps on the row or its radio button to
 * a shared click listener, with the row's adapter position. The constructor looks up the child
 * views once and registers the holder as the row's click handler. setItem fills those views from a
 * NearestDealerModel on each bind.
 */
package com.welvara.autolink.ui.dealer.viewholer;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.dealer.model.NearestDealerModel;

public class IndDealerNetworkListViewHolder extends BaseViewHolder<NearestDealerModel>
        implements View.OnClickListener {

    private TextView nameTextView;
    private TextView phoneNumberTextView;
    private TextView addressTextView;
    private TextView distanceTextView;
    private RadioButton radioButton;
    /**
     * Null is allowed; taps are then ignored.
     */
    private RecyclerViewItemClickListener itemClickListener;

    public IndDealerNetworkListViewHolder(View itemView,
                                          RecyclerViewItemClickListener itemClickListener) {
        super(itemView);
        this.radioButton = (RadioButton) itemView.findViewById(R.id.dealer_radio);
        this.nameTextView = (TextView) itemView.findViewById(R.id.dealer_name);
        this.addressTextView = (TextView) itemView.findViewById(R.id.dealer_addr);
        this.phoneNumberTextView = (TextView) itemView.findViewById(R.id.dealer_phone);
        this.distanceTextView = (TextView) itemView.findViewById(R.id.dealer_radius);
        this.itemClickListener = itemClickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The same callback serves both the row and the radio button; the view argument tells
            // them apart, and the position is read when the tap happens.
            itemClickListener.onClickItemListener(v, getAdapterPosition());
        }
    }

    @Override
    public void setItem(Context ctx, NearestDealerModel item) {
        this.nameTextView.setText(item.getDealerName());
        this.addressTextView.setText(item.getAddress());
        this.phoneNumberTextView.setText(item.getCallNumber());
        // Clicking the button checks it right away; the model's flag decides its state again on
        // the next bind.
        this.radioButton.setChecked(item.isSelected());
        this.radioButton.setOnClickListener(this);
        // For example, a distance of 7 is shown as "(7km)", with no rounding or formatting
        // applied.
        this.distanceTextView.setText("(" + item.getDistance() + "km)");
        this.distanceTextView.setVisibility(View.VISIBLE);
    }
}
