/*
 * Binds one country-code row of a RecyclerView: setItem copies the model's name and code into the
 * two text views and checks the radio button when the model is selected. A tap anywhere on the row
 * is passed to the shared listener with the row's adapter position, and the holder never changes
 * the model itself.
 */
package com.welvara.autolink.ui.setting.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.setting.model.CountryCodeModel;

public class CountryCodeViewHolder extends BaseViewHolder<CountryCodeModel> implements
        View.OnClickListener {

    private RadioButton radioButton;
    private TextView nameTextView, codeTextView;

    private RecyclerViewItemClickListener itemClickListener;

    public CountryCodeViewHolder(View itemView, RecyclerViewItemClickListener itemClickListener) {
        super(itemView);

        radioButton = itemView.findViewById(R.id.rb_radio);
        nameTextView = itemView.findViewById(R.id.tv_country_name);
        codeTextView = itemView.findViewById(R.id.tv_country_number);

        this.itemClickListener = itemClickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void setItem(Context context, CountryCodeModel model) {
        nameTextView.setText(model.getName());
        codeTextView.setText(model.getCode());
        // Set on every bind, checked or not, because holders are recycled and a reused row would
        // otherwise keep the previous row's check.
        radioButton.setChecked(model.isSelected());
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onClickItemListener(v, getAdapterPosition());
    }
}
