/*
 * Binds one device-module row of a RecyclerView and marks the selected model in two ways: its name
 * turns the accent color and its radio button is checked. Unselected rows get the black font and
 * an unchecked button. Taps on the row go to the listener with the adapter position, and the
 * holder leaves the model unchanged.
 */
package com.welvara.autolink.ui.setting.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.setting.model.DeviceModuleModel;

public class DeviceModuleViewHolder extends BaseViewHolder<DeviceModuleModel> implements
        View.OnClickListener {

    private RadioButton radioButton;
    private TextView textView;

    private RecyclerViewItemClickListener itemClickListener;

    public DeviceModuleViewHolder(View itemView, RecyclerViewItemClickListener itemClickListener) {
        super(itemView);

        radioButton = itemView.findViewById(R.id.setting_radio);
        textView = itemView.findViewById(R.id.list_item_text);

        this.itemClickListener = itemClickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void setItem(Context context, DeviceModuleModel model) {
        textView.setText(model.getName());
        // Both branches always set a color, so a recycled holder never keeps the accent color of
        // the row it showed before.
        textView.setTextColor(ContextCompat.getColor(context, model.isSeleted() ? R.color.colorAccent : R.color.black_font));
        radioButton.setChecked(model.isSeleted());
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onClickItemListener(v, getAdapterPosition());
    }
}
