/*
 * Shows a titled single-choice list of strings and posts the tapped one on the event bus with a
 * result code chosen by the caller. It writes the title, the current choice, the result code and
 * the items into the saved state, and onViewCreated reads them back when the fragment is
 * recreated. Each string is wrapped in a SelectModel for the adapter, the row equal to the current
 * choice is preselected, and a tap posts SelectedItemEvent and closes the dialog.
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
import com.welvara.autolink.ui.setting.adapter.SelectAdapter;
import com.welvara.autolink.ui.setting.event.SelectedItemEvent;
import com.welvara.autolink.ui.setting.model.SelectModel;

import java.util.ArrayList;
import java.util.List;

public class SelectDialogFragment extends BaseDialogFragment implements View.OnClickListener, RecyclerViewItemClickListener {

    public static final String TAG = SelectDialogFragment.class.getSimpleName();

    /**
     * Bundle keys; the fields set through newInstance are lost when the system recreates the
     * fragment, so they are restored from these.
     */
    private static final String STATE_TITLE = "state_title";
    private static final String STATE_SELECTED_ITEM = "state_selected_item";
    private static final String STATE_RESULT_CODE = "state_result_code";
    private static final String STATE_ITEMS = "state_items";

    private String title;
    private String selectedItem;
    private int resultCode;
    private TextView titleTextView;
    private SelectAdapter adapter;
    private RecyclerView recyclerView;
    private List<String> items;

    public static SelectDialogFragment newInstance(String title, List<String> items, String selectedItem, int resultCode) {
        SelectDialogFragment dialogFragment = new SelectDialogFragment();
        dialogFragment.setSelectedItem(selectedItem);
        dialogFragment.setItems(items);
        dialogFragment.setTitle(title);
        dialogFragment.setResultCode(resultCode);
        return dialogFragment;
    }

    public void setItems(List<String> items) {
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.dialog_fragment_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null bundle means the fragment was recreated, and the saved values fill the
        // fields, which the new instance starts without.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(STATE_TITLE);
            selectedItem = savedInstanceState.getString(STATE_SELECTED_ITEM);
            resultCode = savedInstanceState.getInt(STATE_RESULT_CODE);
            items = savedInstanceState.getStringArrayList(STATE_ITEMS);
        }
        titleTextView = view.findViewById(R.id.tv_alert_title);
        titleTextView.setText(title);

        adapter = new SelectAdapter(getContext(), this);
        adapter.addAllItems(getItems());
        // Looks the choice up in the string list, not in the models. With items [Low, High] and
        // the choice High this gives 1, and a missing choice gives -1, so no row is selected.
        adapter.setSelectedPosition(items.indexOf(selectedItem));
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_TITLE, title);
        outState.putString(STATE_SELECTED_ITEM, selectedItem);
        outState.putInt(STATE_RESULT_CODE, resultCode);
        // Copied into an ArrayList because putStringArrayList takes that type; a null list is
        // stored as null.
        outState.putStringArrayList(STATE_ITEMS, items == null ? null : new ArrayList<>(items));
    }

    /**
     * Builds a fresh SelectModel for each string in list order, so model positions match string
     * positions and the indexOf result above lines up with the adapter.
     */
    private List<SelectModel> getItems() {
        List<SelectModel> selectModels = new ArrayList<>();
        for (String item : items) {
            selectModels.add(new SelectModel(item));
        }

        return selectModels;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is given this listener, so any call dismisses without posting.
        dismiss();
    }

    @Override
    public void onClickItemListener(View view, int position) {
        BusProvider.getInstance().post(new SelectedItemEvent(resultCode, position, adapter.getItems(position)));
        dismiss();
    }
}
