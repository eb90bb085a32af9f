/*
 * Dialog that marks a given list of drive records as business trips, using the memo the user
 * types. On OK it sends one change request for the whole list through DriveLogManager. It then
 * updates each record locally by key and posts UpdateDriveHistoryEvent. Both close and OK dismiss
 * the dialog.
 */
package com.welvara.autolink.ui.config.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.config.event.UpdateDriveHistoryEvent;
import com.welvara.autolink.ui.drivelog.manager.DriveLogManager;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.UISize;

import java.util.List;

public class DriveTypeEditDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private EditText businessMemoEditText;
    private List<DataRecord> driveList;

    public void setDriveList(List<DataRecord> driveList) {
        this.driveList = driveList;
    }

    /**
     * The list is kept in a plain field, not in fragment arguments, so a fragment recreated by the
     * system starts without it.
     */
    public static DriveTypeEditDialogFragment newInstance(List<DataRecord> list) {
        DriveTypeEditDialogFragment fragment = new DriveTypeEditDialogFragment();
        fragment.setDriveList(list);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_drive_type_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.tv_title)).setText("Export user");

        businessMemoEditText = view.findViewById(R.id.et_business_memo);
        businessMemoEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getContext(), 43));
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only OK saves; the close icon goes straight to dismiss without touching data.
        if (view.getId() == R.id.bt_ok) {
            updateDriveType();
        }

        dismiss();
    }

    private void updateDriveType() {
        DriveLogManager.sendDriveTypeChange(getContext(), driveList, "B", businessMemoEditText.getText().toString()); // 서버에
                                                                                                                     // 업로드
        for (DataRecord r : driveList) {
            // Each record is updated by its key with type business and the memo text, matching the
            // "B" sent in the request above.
            DriveLogManager.updateDriveHistory(getContext(), r.getKey(), "business",
                    businessMemoEditText.getText().toString()); // local DB 업데이트
        }
        // Posted after the loop, so listeners refresh once after all records are written.
        BusProvider.getInstance().post(new UpdateDriveHistoryEvent());
    }
}
