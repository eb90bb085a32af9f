/*
 * Binds a flat list of DiagnosisItemModel rows to a RecyclerView. Every row, header or child,
 * inflates list_item_diagnosis, and DiagnosisViewHolder renders each model.
 */
package com.welvara.autolink.ui.diagnosis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.diagnosis.model.DiagnosisItemModel;
import com.welvara.autolink.ui.diagnosis.viewholder.DiagnosisViewHolder;

import java.util.List;

public class DiagnosisAdapter extends RecyclerView.Adapter<BaseViewHolder<DiagnosisItemModel>> {
    private Context context;
    private List<DiagnosisItemModel> items;

    public DiagnosisAdapter(Context context, List<DiagnosisItemModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public BaseViewHolder<DiagnosisItemModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_diagnosis, parent, false);
        return new DiagnosisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<DiagnosisItemModel> holder, int position) {
        // Writes the row's current adapter position into the shared model before binding, so the
        // holder can read it; this changes the list that was passed in.
        items.get(position).setPosition(position);
        holder.setItem(context, items.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must not be null; the list fragment always supplies one, which is empty when
        // there are no results.
        return items.size();
    }
}
