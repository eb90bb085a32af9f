/*
 * Binds one dealer-network entry to a list row and reports taps on the row or its radio button to
 * a shared click listener, with the row's adapter position. The constructor looks up the row's
 * child views once and makes the holder the row's click handler. setItem refills those views from
 * the model each time the row is bound.
 */
package com.welvara.autolink.ui.dealer.viewholer;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;

public class DealerNetworkListViewHolder extends BaseViewHolder<DealerNetworkModel>
        implements View.OnClickListener {

    private TextView nameTextView;
    private TextView phoneNumberTextView;
    private TextView addressTextView;
    private TextView distanceTextView;
    private RadioButton radioButton;
    /**
     * May be null; in that case taps do nothing.
     */
    private RecyclerViewItemClickListener itemClickListener;

    public DealerNetworkListViewHolder(View itemView,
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
            // The listener gets the tapped view (the row or the radio button) and the position
            // read at tap time rather than at bind time.
            itemClickListener.onClickItemListener(v, getAdapterPosition());
        }

    }

    @Override
    public void setItem(Context ctx, DealerNetworkModel item) {
        this.nameTextView.setText(item.getDl_tradingName());
        this.addressTextView.setText(item.getDl_physicalstreetname());
        this.phoneNumberTextView.setText(item.getDl_phonenumber());
        // A tap checks a RadioButton on its own, so the model's selected flag takes effect again
        // only when the row is bound next.
        this.radioButton.setChecked(item.isSelected());
        this.radioButton.setOnClickListener(this);
        // The distance is concatenated as is: a distance of 12 shows as "(12km)", and 3.5 shows as
        // "(3.5km)".
        this.distanceTextView.setText("(" + item.getDistance() + "km)");
        this.distanceTextView.setVisibility(View.VISIBLE);
    }
}
