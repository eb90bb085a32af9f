/*
 * Shows a list of maintenance records as rows inflated from list_item_maintenance_au. Each row's
 * date is stored as day-month-year with dashes and is displayed as day, short month name and year.
 * The list stays null until setAllItems is called, and the adapter reports zero rows until then.
 * Each bind briefly swaps the display date into the model so the view holder reads it, then swaps
 * the stored string back.
 */
package com.welvara.autolink.ui.maintenance.au.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.maintenance.au.model.MaintenanceModel;
import com.welvara.autolink.ui.maintenance.au.viewholder.MaintenanceViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class MaintenanceAdapter extends RecyclerView.Adapter<BaseViewHolder<MaintenanceModel>> {

    private Context context;
    private List<MaintenanceModel> items;
    /**
     * Input pattern for stored dates, for example "05-03-2021".
     */
    private SimpleDateFormat simpleDateFormatParse;
    /**
     * Output pattern: "05-03-2021" parsed by the field above becomes "05 Mar 2021", with the month
     * name in the default locale.
     */
    private SimpleDateFormat simpleDateFormatFormat;

    public MaintenanceAdapter(Context context) {
        this.context = context;
        this.simpleDateFormatParse = new SimpleDateFormat("dd-MM-yyyy");
        this.simpleDateFormatFormat = new SimpleDateFormat("dd MMM yyyy");
    }

    @Override
    public BaseViewHolder<MaintenanceModel> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_maintenance_au, parent, false);
        return new MaintenanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<MaintenanceModel> holder, final int position) {
        try {
            // The model's date is shown in the display form and then put back, so a later bind
            // parses it again. Any exception skips binding this row.
            String date = items.get(position).getDate();
            items.get(position).setDate(simpleDateFormatFormat.format(simpleDateFormatParse.parse(date)));
            holder.setItem(context, items.get(position));
            items.get(position).setDate(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Replaces the current items and refreshes the list.
     *
     * @param items new items to show
     */
    public void setAllItems(List<MaintenanceModel> items) {
        // Keeps the caller's list object itself, not a copy, so later edits to that list show on
        // the next bind.
        this.items = items;
        notifyDataSetChanged();
    }
}
