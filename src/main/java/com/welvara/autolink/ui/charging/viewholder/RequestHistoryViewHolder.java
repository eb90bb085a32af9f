/*
 * Binds one request history entry to a list row and forwards taps on it. setItem fills the
 * address, formatted request date and a status label, and keeps the item for later clicks. The row
 * and its remove area share one click handler, which tells them apart by view id. It reports to
 * the listener given at construction with the adapter position, and for removal also passes the
 * bound item.
 */
package com.welvara.autolink.ui.charging.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.charging.model.RequestHistory;
import com.welvara.autolink.ui.charging.model.RequestStatus.Value;

public class RequestHistoryViewHolder extends BaseViewHolder<RequestHistory> implements View.OnClickListener {

    private TextView addressTextView;
    private TextView dateTextView;
    private TextView statusTextView;
    private LinearLayout waste;
    /**
     * Holds the item from the latest setItem call; onRemoveButtonClick receives this, so it is
     * null if a tap arrives before any binding.
     */
    private RequestHistory requestHistory;
    private RequestHistoryClickListener requestHistoryClickListener;

    public RequestHistoryViewHolder(View itemView, RequestHistoryClickListener requestHistoryClickListener) {
        super(itemView);
        addressTextView = (TextView) itemView.findViewById(R.id.tv_address);
        dateTextView = (TextView) itemView.findViewById(R.id.tv_date);
        statusTextView = (TextView) itemView.findViewById(R.id.tv_status);
        waste = (LinearLayout) itemView.findViewById(R.id.ll_waste);

        this.requestHistoryClickListener = requestHistoryClickListener;

        itemView.setOnClickListener(this);
        // Both views use this holder as their listener, and onClick separates them by id.
        waste.setOnClickListener(this);
    }


    @Override
    public void setItem(Context context, RequestHistory requestHistory) {
        this.requestHistory = requestHistory;

        addressTextView.setText(requestHistory.getADDRESS());
        dateTextView.setText(this.requestHistory.getConvertRequestDateFormat());
        // The text is always set from the status number, but the label stays visible only in the
        // two cases below.
        statusTextView.setText(Value.getMessage(this.requestHistory.getREQSTATUS()));

        // Cancelled and charging-completed statuses each get their own colour. Any other status
        // hides the label with GONE. Each branch sets visibility explicitly, so a reused row does
        // not keep the previous item's label state.
        if (this.requestHistory.getREQSTATUS() == Value.CANCEL.getNumber()) {
            statusTextView.setTextColor(context.getResources().getColor(R.color.charging_service_canceled)); // 배송서비스 취소 글자 색상
            statusTextView.setVisibility(View.VISIBLE);
        } else if (this.requestHistory.getREQSTATUS() == Value.CHARGINGCOMPLETED.getNumber()) {
            statusTextView.setTextColor(context.getResources().getColor(R.color.charging_service_complete)); // 배송서비스 완료 글자 색상
            statusTextView.setVisibility(View.VISIBLE);
        } else {
            statusTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // Only ll_waste goes to the remove callback; any other clicked view, here the row itself,
        // is reported as an item click.
        if (v.getId() == R.id.ll_waste) {
            if (requestHistoryClickListener != null)
                requestHistoryClickListener.onRemoveButtonClick(requestHistory, getAdapterPosition());
        } else {
            if (requestHistoryClickListener != null)
                requestHistoryClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface RequestHistoryClickListener {

        void onItemClick(View v, int position);

        void onRemoveButtonClick(RequestHistory requestHistory, int position);
    }
}
