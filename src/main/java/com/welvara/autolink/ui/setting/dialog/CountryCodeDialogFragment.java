/*
 * Shows a searchable list of country codes read from a SQLite file and posts the chosen one on the
 * event bus. onViewCreated wires the views and starts a first query, and each text change in the
 * search box starts another SelectCountryCode task whose result replaces the adapter's list. The
 * preset countryCode from newInstance is used only by the first result to arrive: a row with a
 * matching code is selected, scrolled to and made selectable, and then the preset is cleared.
 * Pressing the select button while it is enabled posts SelectCountryCodeEvent and closes the
 * dialog.
 */
package com.welvara.autolink.ui.setting.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.setting.adapter.CountryCodeAdapter;
import com.welvara.autolink.ui.setting.event.SelectCountryCodeEvent;
import com.welvara.autolink.ui.setting.model.CountryCodeModel;
import com.welvara.autolink.utils.DcsConst;

import java.util.List;

public class CountryCodeDialogFragment extends BaseDialogFragment implements View.OnClickListener, RecyclerViewItemClickListener, TextWatcher {

    public static final String TAG = CountryCodeDialogFragment.class.getSimpleName();

    private CountryCodeAdapter adapter;
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private Button selectedButton;
    private TextView titleTextView;
    private HmDBHandler dbHandler;

    /**
     * Code to preselect; it is cleared after the first query result so that later searches don't
     * jump back to it.
     */
    private String countryCode;

    public static CountryCodeDialogFragment newInstance(String countryCode) {
        CountryCodeDialogFragment dialogFragment = new CountryCodeDialogFragment();
        dialogFragment.setCountryCode(countryCode);
        return dialogFragment;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.dialog_fragment_country_code, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new CountryCodeAdapter(getContext(), this);
        recyclerView = view.findViewById(R.id.rv_country);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        searchEditText = view.findViewById(R.id.et_country_code_search);
        selectedButton = view.findViewById(R.id.bt_selected);
        titleTextView = view.findViewById(R.id.tv_alert_title);

        selectedButton.setOnClickListener(this);
        // With no preset code there is nothing to select yet, so the button starts disabled.
        if (countryCode == null || "".equals(countryCode)) {
            selectedButton.setEnabled(false);
        }

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_country_code_search).setOnClickListener(this);

        searchEditText.addTextChangedListener(this);

        // The first query runs with a null keyword, before anything has been typed.
        new SelectCountryCode(null).execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.bt_selected) {
            // Posting only while enabled means a row has been chosen since the last list load,
            // because each load disables the button.
            if (selectedButton.isEnabled()) {
                BusProvider.getInstance().post(new SelectCountryCodeEvent(adapter.getSelectedItem()));
                dismiss();
            }
        } else if (v.getId() == R.id.iv_country_code_search) {
            keyboardHidden();
        }
    }

    @Override
    public void onClickItemListener(View view, int position) {
        // Tapping a row, or a matched preset code, enables the button.
        selectedButton.setEnabled(true);
        adapter.setSelectedPosition(position);
        titleTextView.setText(adapter.getSelectedItem().getName());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change starts a new task, and results are applied in the order the tasks finish,
        // each one replacing the list and clearing the selection.
        new SelectCountryCode(s.toString()).execute();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    class SelectCountryCode extends AsyncTask<Void, Void, List<CountryCodeModel>> {

        private String keyword;

        public SelectCountryCode(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected List<CountryCodeModel> doInBackground(Void... voids) {
            // Opens the database on the worker thread the first time and reuses it after that; the
            // path is built from the app's root directory.
            if (dbHandler == null) {
                String path = DcsConst.getDcsRootPath(getContext()) + "/dvci/DB/systemdb/AutolinkSystemConf.sqlite";
                dbHandler = HmDBHandler.open(getContext(), path);
            }
            return dbHandler.getCountryCodeList(keyword);
        }

        @Override
        protected void onPostExecute(List<CountryCodeModel> countryCodeModels) {
            super.onPostExecute(countryCodeModels);
            adapter.addAllItems(countryCodeModels);
            // The new list has no selection, because addAllItems resets it to -1, so the button is
            // disabled to match.
            selectedButton.setEnabled(false);

            if (countryCode != null) {
                moveCurrentPosition(countryCodeModels);
            }
            // Cleared whether or not a match was found, so the preset applies to one load only.
            countryCode = null;
        }
    }

    /**
     * Linear scan for the first row whose code equals the preset. For codes [A, B, C] and preset B
     * it selects index 1, sets the title to B's name and scrolls there. If nothing matches, the
     * list stays unselected.
     */
    private void moveCurrentPosition(List<CountryCodeModel> countryCodeModels) {
        for (int i = 0; i < countryCodeModels.size(); i++) {
            if (countryCode != null && countryCode.equals(countryCodeModels.get(i).getCode())) {
                titleTextView.setText(countryCodeModels.get(i).getName());
                adapter.setSelectedPosition(i);
                recyclerView.scrollToPosition(i);
                selectedButton.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Hides the soft keyboard for the search box; the search icon does only this, because the
     * search already runs on each text change.
     */
    private void keyboardHidden(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }
}
