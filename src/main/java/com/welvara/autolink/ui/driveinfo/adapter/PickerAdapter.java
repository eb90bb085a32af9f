/*
 * Shows a list of strings as picker rows inflated from layout_picker_item, with each string as the
 * row title. Each row also has a left and a right side view: row 0 hides its left view, row 19
 * hides its right view, and every other row shows both. Views are created in onCreateViewHolder
 * and filled per position in onBindViewHolder.
 */
package com.welvara.autolink.ui.driveinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;

import java.util.List;

public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    private RecyclerView recyclerView;


    public class ViewHolder extends RecyclerView.ViewHolder {
        View viewLeft;
        View viewRight;
        TextView txtTitle;

        public ViewHolder(View view) {
            super(view);

            viewLeft = view.findViewById(R.id.view_left);
            viewRight = view.findViewById(R.id.view_right);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
        }
    }

    public PickerAdapter(Context context, List<String> list, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.recyclerView = recyclerView;
    }

    @Override
    public PickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_picker_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PickerAdapter.ViewHolder holder, int position) {
        // Side views are set on every bind because holders are recycled, so a row reused at
        // another position must not keep the old visibility.
        if(position == 0) {
            holder.viewLeft.setVisibility(View.GONE);
            holder.viewRight.setVisibility(View.VISIBLE);
        } else if(position == 19) {
            holder.viewLeft.setVisibility(View.VISIBLE);
            holder.viewRight.setVisibility(View.GONE);
        } else {
            holder.viewLeft.setVisibility(View.VISIBLE);
            holder.viewRight.setVisibility(View.VISIBLE);
        }

        // Throws IndexOutOfBoundsException if position is past the end of the list.
        holder.txtTitle.setText(list.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



}
