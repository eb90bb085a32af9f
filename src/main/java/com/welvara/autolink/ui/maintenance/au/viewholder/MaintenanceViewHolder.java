/*
 * Holds one maintenance row's title and date views and fills them from a model: the description
 * goes to the title and the date goes in as the model holds it. MaintenanceAdapter puts the
 * display form of the date into the model before it calls setItem.
 */
package com.welvara.autolink.ui.maintenance.au.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.maintenance.au.model.MaintenanceModel;

public class MaintenanceViewHolder extends BaseViewHolder<MaintenanceModel> {

	private TextView serviceTextView;
	private TextView dateTextView;

	public MaintenanceViewHolder(View v) {
		super(v);
		serviceTextView = v.findViewById(R.id.tv_maintenance_title);
		dateTextView = v.findViewById(R.id.tv_maintenance_date);
	}

	@Override
	public void setItem(Context context, MaintenanceModel item) {
		serviceTextView.setText(item.getDescription());
		dateTextView.setText(item.getDate());
	}
}
