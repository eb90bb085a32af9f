/*
 * Shows a titled single-choice list of LocationSelectModel rows and reports a tap on the event
 * bus. newInstance stores the title, the items, the current choice and a result code in fields,
 * and onViewCreated fills the adapter and preselects the row whose name equals the current choice.
 * Tapping a row posts SelectedLocationItemEvent with the result code, the position and the model,
 * then closes the dialog. The close icon closes it without posting.
 */
package com.welvara.autolink.ui.setting.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.setting.adapter.LocationSelectAdapter;
import com.welvara.autolink.ui.setting.event.SelectedLocationItemEvent;
import com.welvara.autolink.ui.setting.model.LocationSelectModel;

import java.util.List;

public class LocationSelectDialogFragment extends BaseDialogFragment implements View.OnClickListener, RecyclerViewItemClickListener {

    public static final String TAG = LocationSelectDialogFragment.class.getSimpleName();

    private String title;
    private String selectedItem;
    /**
     * Echoed back in the posted event, so a receiver can tell apart results from dialogs opened
     * with different codes.
     */
    private int resultCode;
    private TextView titleTextView;
    private LocationSelectAdapter adapter;
    private RecyclerView recyclerView;
    private List<LocationSelectModel> items;

    public static LocationSelectDialogFragment newInstance(String title, List<LocationSelectModel> items, String selectedItem, int resultCode) {
        LocationSelectDialogFragment dialogFragment = new LocationSelectDialogFragment();
        dialogFragment.setSelectedItem(selectedItem);
        dialogFragment.setItems(items);
        dialogFragment.setTitle(title);
        dialogFragment.setResultCode(resultCode);
        return dialogFragment;
    }

    public void setItems(List<LocationSelectModel> items) {
        this.items = items;
    }

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.dialog_fragment_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The items are kept only in a field, so a fragment that the system recreated has none and
        // closes.
        if (items == null) {
            dismiss();
            return;
        }
        titleTextView = view.findViewById(R.id.tv_alert_title);
        titleTextView.setText(title);

        adapter = new LocationSelectAdapter(getContext(), this);
        adapter.addAllItems(items);
        // Runs before the adapter is attached, so the first layout already shows the preselected
        // row; -1 from getSelectedPosition leaves all rows unselected.
        adapter.setSelectedPosition(getSelectedPosition(selectedItem));
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Compares each model's name to the choice with equals, so a null choice matches nothing and
     * gives -1. With names [North, South] and the choice South it returns 1. With duplicate names
     * the loop returns at the first match.
     */
    private int getSelectedPosition(String selectedItem) {
        for (LocationSelectModel item : items) {
            if (item.getName().equals(selectedItem)) {
                return items.indexOf(item);
            }
        }

        return -1;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is given this listener, so any call simply dismisses.
        dismiss();
    }

    @Override
    public void onClickItemListener(View view, int position) {
        // The position and the model come from the adapter's list, which is the list passed to
        // newInstance.
        BusProvider.getInstance().post(new SelectedLocationItemEvent(resultCode, position, adapter.getItems(position)));
        dismiss();
    }
}
