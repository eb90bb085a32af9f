/*
 * Binds one location row of a RecyclerView as plain text, and the name color is the only sign of
 * selection: base_check_box_normal when selected and black_font otherwise. A tap on the row passes
 * the adapter position to the listener, and the call is skipped when the listener is null.
 */
package com.welvara.autolink.ui.setting.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.setting.model.LocationSelectModel;

public class LocationSelectViewHolder extends BaseViewHolder<LocationSelectModel> implements
        View.OnClickListener {

    private TextView nameTextView;

    private RecyclerViewItemClickListener itemClickListener;

    public LocationSelectViewHolder(View itemView, RecyclerViewItemClickListener itemClickListener) {
        super(itemView);

        nameTextView = itemView.findViewById(R.id.tv_name);

        this.itemClickListener = itemClickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void setItem(Context context, LocationSelectModel model) {
        nameTextView.setText(model.getName());
        nameTextView.setTextColor(ContextCompat.getColor(context,model.isSelected() ?R.color.base_check_box_normal :R.color.black_font  ));
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item was removed or
        // the layout is pending, and this value is passed on unchecked.
        if (itemClickListener != null)
            itemClickListener.onClickItemListener(v, getAdapterPosition());
    }
}
