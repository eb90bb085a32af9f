/*
 * Older unit list adapter that shows one radio row per unit and ties the selection to the stored
 * unit convert ID, where 111 maps to the first row and 222 to the second. mRadioBtnStates holds
 * one flag per row and drives the checked state on bind. A radio tap only changes the flags and
 * the visible rows. The choice is written to RbPreference and UnitConvertUtil only when
 * setCheckedItem is called.
 */
package com.welvara.autolink.ui.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.welvara.autolink.R;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UnitConvertListAdapter extends RecyclerView.Adapter<UnitConvertListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mUnits;
    private ArrayList<Boolean> mRadioBtnStates;
    /**
     * The RecyclerView passed to onCreateViewHolder, kept so a radio tap can reset every attached
     * row.
     */
    private ViewGroup parent;

    public UnitConvertListAdapter(Context context, List<String> units) {
        mContext = context;
        mUnits = new ArrayList<String>(units);
        mRadioBtnStates = new ArrayList<Boolean>();
        initRadioBtnStates();
        // Needs at least getConvertId() + 1 units, otherwise set throws; updateList checks the
        // size before this step.
        mRadioBtnStates.set(getConvertId(), true);
    }

    public void updateList(ArrayList<String> units) {
        this.mUnits.clear();
        this.mUnits.addAll(units);
        initRadioBtnStates();
        if (getConvertId() < mUnits.size()) {
            mRadioBtnStates.set(getConvertId(), true);
        }
    }

    /**
     * Inserts a false flag at the front once per unit, so indices 0 to size - 1 read false, and
     * flags already in the list shift behind them.
     */
    private void initRadioBtnStates() {
        for (int i = 0; i < mUnits.size(); i++) {
            mRadioBtnStates.add(i, false);
        }
    }

    /**
     * Saves the checked index; if several flags are true, the last one wins.
     */
    public void setCheckedItem() {
        if (mUnits == null) {
            return;
        }
        int count = mUnits.size();
        for (int i = 0; i < count; i++) {
            if (mRadioBtnStates.get(i)) {
                setConvertId(i);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_unit_old, parent, false);
        this.parent = parent;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With no units getItemCount still returns 1, so this single row is bound with both views
        // hidden.
        if (mUnits == null || mUnits.size() == 0) {
            holder.unitRadioButton.setVisibility(View.GONE);
            holder.unitText.setVisibility(View.GONE);
        } else {
            holder.unitRadioButton.setVisibility(View.VISIBLE);
            holder.unitText.setVisibility(View.VISIBLE);
            String units = mUnits.get(position);
            holder.unitText.setText(units);
            holder.unitRadioButton.setChecked(false);

            if (mRadioBtnStates.size() != 0) {
                if (mRadioBtnStates.get(position)) {
                    holder.unitRadioButton.setChecked(true);
                    holder.unitText.setTextColor(ContextCompat.getColor(mContext, R.color.setting_list_selected));
                } else {
                    holder.unitRadioButton.setChecked(false);
                    holder.unitText.setTextColor(ContextCompat.getColor(mContext, R.color.black_font));
                }
            }
            holder.unitRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this position, then unchecks every child attached to the parent and
                    // resets its text to black_font, since those rows are not rebound here. The
                    // tapped row is checked last.
                    initRadioBtnStates();
                    mRadioBtnStates.set(position, true);

                    for (int i = 0; i < UnitConvertListAdapter.this.parent.getChildCount(); i++) {
                        View childView = UnitConvertListAdapter.this.parent.getChildAt(i);
                        RadioButton unitRadioButton = childView.findViewById(R.id.unit_radio);
                        unitRadioButton.setChecked(false);
                        TextView unitText = childView.findViewById(R.id.unit_text);
                        unitText.setTextColor(ContextCompat.getColor(mContext, R.color.black_font));
                    }
                    holder.unitRadioButton.setChecked(true);
                    holder.unitText.setTextColor(ContextCompat.getColor(mContext, R.color.setting_list_selected));
                }
            });
        }
    }

    /**
     * Only a stored ID of 222 selects the second row; any other value selects the first.
     */
    private int getConvertId() {
        int convertId = 0;
        if (new RbPreference(mContext).getUnitConvertID() == 222) {
            convertId = 1;
        }
        return convertId;
    }

    private void setConvertId(int id) {
        String ids = "111";
        // Position 0 becomes case 1 and "111", and position 1 becomes case 2 and "222"; any other
        // position keeps the default "111".
        switch (++id) {
            case 1:
                ids = "111";
                break;
            case 2:
                ids = "222";
                break;
        }
        new RbPreference(mContext).setUnitConvertID(Integer.parseInt(ids));
        UnitConvertUtil.setFuelEfficiencyUnit(ids);
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so a placeholder row is still laid out.
        if (mUnits == null || mUnits.size() == 0) {
            return 1;
        } else {
            return mUnits.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RadioButton unitRadioButton;
        private TextView unitText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.unitRadioButton = (RadioButton) itemView.findViewById(R.id.unit_radio);
            this.unitText = (TextView) itemView.findViewById(R.id.unit_text);
        }
    }
}
