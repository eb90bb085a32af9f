/*
 * Binds a UnitSettingModel to a row made of a radio button and a label, and forwards row clicks.
 * setItem shows the name, uses the accent colour when selected and black otherwise, and sets the
 * radio's checked state from the model. A click does not change the model. It only reports the
 * RecyclerView, the view and the position, so the listener must update selection and rebind rows.
 */
package com.welvara.autolink.ui.config.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.config.model.UnitSettingModel;
import com.welvara.autolink.ui.config.view.UnitItemClickListener;

public class UnitViewHolder extends BaseViewHolder<UnitSettingModel> implements View.OnClickListener {
    private RadioButton unitRadioButton;
    private TextView unitText;
    private RecyclerView recyclerView;
    private UnitItemClickListener itemClickListener;
    public UnitViewHolder(View itemView, UnitItemClickListener itemClickListener, RecyclerView recyclerView) {
        super(itemView);

        unitRadioButton = itemView.findViewById(R.id.unit_radio);
        unitText = itemView.findViewById(R.id.unit_text);

        this.recyclerView = recyclerView;
        this.itemClickListener = itemClickListener;

        // Registered on the row's root view, so the holder itself is the click handler for the
        // row.
        itemView.setOnClickListener(this);

    }

    @Override
    public void setItem(Context context, UnitSettingModel model) {
        unitText.setText(model.getUnitName());
        unitText.setTextColor(ContextCompat.getColor(context, model.isSeleted()?R.color.colorAccent : R.color.black_font));
        unitRadioButton.setChecked(model.isSeleted());
    }

    @Override
    public void onClick(View view) {
        // With a null listener, clicks do nothing. getAdapterPosition can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed or layout is pending, so
        // the listener must accept -1.
        if (itemClickListener != null) {
            itemClickListener.onClickItemListener(recyclerView, view, getAdapterPosition());
        }
    }
}
