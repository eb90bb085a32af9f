/*
 * Shows a list of SurveyItem choices as single-select radio rows. The constructor marks the first
 * item selected. A row tap sets every item's flag from an IDX comparison with the tapped item,
 * then redraws all rows, and getSelectedItem scans for the first item still flagged. Selection
 * lives on the SurveyItem objects themselves, so the caller's list sees the same flags.
 */
package com.welvara.autolink.ui.charging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.charging.model.SurveyItem;

import java.util.List;

public class SurveyItemListAdapter extends RecyclerView.Adapter<BaseViewHolder<SurveyItem>> {
    private Context context;
    private List<SurveyItem> items;

    public SurveyItemListAdapter(Context context, List<SurveyItem> items) {
        this.context = context;
        this.items = items;

        // Preselects the first entry so a non-empty list starts with a choice; flags already set
        // on other items are left as they are until the first tap.
        if (getItemCount() > 0) {
            items.get(0).setSelected(true);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder<SurveyItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_survey, parent, false);
        return new SurveyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<SurveyItem> holder, int position) {
        holder.setItem(context, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private class SurveyItemViewHolder extends BaseViewHolder<SurveyItem> implements View.OnClickListener {
        private LinearLayout rootLayout;
        private TextView titleTextView;
        private ImageView radioButtonImageView;

        /**
         * The item bound last to this row, which onClick reads; it changes whenever the holder is
         * rebound to another position.
         */
        private SurveyItem item;

        private SurveyItemViewHolder(View view) {
            super(view);

            rootLayout = view.findViewById(R.id.layout_root);
            radioButtonImageView = view.findViewById(R.id.image_radio_button);
            titleTextView = view.findViewById(R.id.text_title);

            rootLayout.setOnClickListener(this);
        }

        @Override
        public void setItem(Context context, SurveyItem item) {
            this.item = item;

            titleTextView.setText(item.getTitle());
            // The radio image is chosen from the item's flag on each bind, so a full refresh after
            // a selection updates every visible row.
            if (item.isSelected()) {
                radioButtonImageView.setImageResource(R.drawable.delivery_charging_point_full);
            } else {
                radioButtonImageView.setImageResource(R.drawable.delivery_charging_point_empty);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_root:
                    setSelectedItem(item);
                    break;
            }
        }
    }

    public SurveyItem getSelectedItem() {
        SurveyItem item = null;

        // Returns null for an empty or null list, and also when no item is flagged.
        if (getItemCount() == 0) {
            return item;
        }

        for (SurveyItem p : items) {
            if (p.isSelected()) {
                item = p;
                break;
            }
        }
        return item;
    }

    private void setSelectedItem(SurveyItem item) {
        if (getItemCount() == 0) {
            return;
        }

        boolean isSelected;
        for (SurveyItem p : items) {
            // One pass both selects and clears: each item's flag is set from its IDX comparison
            // with the tapped item.
            isSelected = p.getIDX() == item.getIDX() ? true : false;
            p.setSelected(isSelected);
        }

        // Refreshes the whole list because the previously selected row, wherever it is, must be
        // redrawn as empty.
        notifyDataSetChanged();
    }
}
