/*
 * Dialog for choosing business or personal driving type, with a memo for business. When
 * isEditDriveType is true, OK sends the choice for the drive keys to the server, writes it to each
 * matching row of the local SQLite drive database, then posts UpdateDriveHistoryEvent. Otherwise
 * OK only stores the choice through setHistoryDriveType in RbPreference. Either way the dialog
 * posts PopupDialogCloseEvent and dismisses. The mode flag and drive keys survive recreation
 * through the saved-instance bundle; getDriveKey falls back to the restored keys when the record
 * list is gone.
 */
package com.welvara.autolink.ui.config.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.common.network.model.AutoLinkApiFactory;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.config.event.PopupDialogCloseEvent;
import com.welvara.autolink.ui.config.event.UpdateDriveHistoryEvent;
import com.welvara.autolink.ui.drivelog.manager.DriveLogManager;
import com.welvara.autolink.ui.drivelog.model.DriveTypeRequest;
import com.welvara.autolink.ui.drivelog.model.DrivingTypeMain;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UISize;

import java.util.ArrayList;
import java.util.List;

public class DriveTypeSettingDialogFragment extends BaseDialogFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Tag under which the popup activity shows this dialog.
     */
    public static final String TAG = "DriveTypeSettingDialogFragment";
    private RbPreference rbPreference;
    private RadioGroup userTypeGroup;
    private RadioButton businessTypeRadioButton;
    private RadioButton personalTypeRadioButton;
    private EditText businessMemoEditText;
    /**
     * Chooses what OK does: true updates stored drive records, false saves the choice as a
     * preference.
     */
    private boolean isEditDriveType;
    private String driveKey;
    private List<DataRecord> driveList;
    /**
     * Keys read back from saved state; getDriveKey uses them only when driveList is null.
     */
    private ArrayList<String> restoredDriveKeys;
    private static final String STATE_EDIT_DRIVE_TYPE = "state_edit_drive_type";
    private static final String STATE_DRIVE_KEYS = "state_drive_keys";

    public void setDriveKey(String driveKey) {
        this.driveKey = driveKey;
    }

    public void setDriveList(List<DataRecord> driveList) {
        this.driveList = driveList;
    }

    public void setEditDriveType(boolean isEditDriveType) {
        this.isEditDriveType = isEditDriveType;
    }

    public static DriveTypeSettingDialogFragment newInstance(boolean editDriveType, String driveKey) {
        DriveTypeSettingDialogFragment fragment = new DriveTypeSettingDialogFragment();
        fragment.setDriveKey(driveKey);
        fragment.setEditDriveType(editDriveType);
        return fragment;
    }

    public static DriveTypeSettingDialogFragment newInstance(boolean editDriveType, List<DataRecord> list) {
        DriveTypeSettingDialogFragment fragment = new DriveTypeSettingDialogFragment();
        fragment.setDriveList(list);
        fragment.setEditDriveType(editDriveType);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rbPreference = new RbPreference(getActivity());
        if (savedInstanceState != null) {
            // The saved flag takes priority; the current field value is only the fallback when the
            // bundle lacks the entry.
            isEditDriveType = savedInstanceState.getBoolean(STATE_EDIT_DRIVE_TYPE, isEditDriveType);
            restoredDriveKeys = savedInstanceState.getStringArrayList(STATE_DRIVE_KEYS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_EDIT_DRIVE_TYPE, isEditDriveType);
        // Keys are saved only when they have a source. getDriveKey takes them from driveList when
        // it is set, otherwise from the restored list.
        if (driveList != null || restoredDriveKeys != null) {
            outState.putStringArrayList(STATE_DRIVE_KEYS, new ArrayList<>(getDriveKey()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_drive_type_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Runs after initView, so checking a radio button fires onCheckedChanged and sets the
        // memo's enabled state to match.
        loadUserTypeSetting();
    }

    private void loadUserTypeSetting() { // 기본값 비즈니스이므로 버튼, 메모 초기화
        // A missing stored type defaults to business; any other stored value checks personal.
        String type = rbPreference.getDriveType(RbPreference.BUSINESS_DRIVE_TYPE);

        if (RbPreference.BUSINESS_DRIVE_TYPE.equals(type)) {
            businessTypeRadioButton.setChecked(true);
        } else {
            personalTypeRadioButton.setChecked(true);
        }

        businessMemoEditText.setText(rbPreference.getBusinessMemo(""));
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(isEditDriveType ? "Export user"
                : MultiLanguageUtil.getMultiLanguage(getActivity(), "autolink_r_driving_info/driving_type_select_title"));

        userTypeGroup = view.findViewById(R.id.rg_user_type);
        userTypeGroup.setOnCheckedChangeListener(this);

        businessTypeRadioButton = view.findViewById(R.id.rb_business_type);
        businessTypeRadioButton.setText(MultiLanguageUtil.getMultiLanguage(getActivity(), "autolink_r_driving_info/business"));
        businessTypeRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getContext(), 43));
        personalTypeRadioButton = view.findViewById(R.id.rb_personal_type);
        personalTypeRadioButton.setText(MultiLanguageUtil.getMultiLanguage(getActivity(), "autolink_r_driving_info/private"));
        personalTypeRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getContext(), 43));
        businessMemoEditText = view.findViewById(R.id.et_business_memo);
        businessMemoEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getContext(), 43));

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_ok) {
            if (isEditDriveType)
                updateDriveType();
            else
                saveDriveType();
        }
        // Posted for both OK and close, so a host listening for it, such as the popup activity,
        // finishes either way.
        BusProvider.getInstance().post(new PopupDialogCloseEvent());
        dismiss();
    }

    private void updateDriveType() {
        // The request is asynchronous and its outcome is only logged, so the local rows are
        // updated whether or not the server accepts it.
        sendDriveTypeChange();
        for (String key : getDriveKey()) {
            if (personalTypeRadioButton.isChecked()) { // "P"로 업데이트 할 경우 memo initiate 필요(기존에 user 정보에 메모 있던 경우)
                updateDriveHistory(key, "personal", "");
            } else {
                updateDriveHistory(key, "business", businessMemoEditText.getText().toString());
            }
        }
        // Posted once, after every key has been written.
        BusProvider.getInstance().post(new UpdateDriveHistoryEvent());
    }

    private void sendDriveTypeChange() {
        try {
            // One request carries the whole key list. The memo and "B" are set only when personal
            // is not checked; otherwise the request carries "P" and no memo.
            DriveTypeRequest request = AutoLinkApiFactory.newInstance(getContext(), DriveTypeRequest.class);
            DrivingTypeMain drivingTypeMain = new DrivingTypeMain();
            drivingTypeMain.setDRIVEKEY(getDriveKey());
            if (!personalTypeRadioButton.isChecked()) {
                drivingTypeMain.setDRIVEMEMO(businessMemoEditText.getText().toString());
                drivingTypeMain.setDRIVECURTYPE("B");
            } else {
                drivingTypeMain.setDRIVECURTYPE("P");
            }

            request.setDrivingTypeMain(drivingTypeMain);

            DriveLogManager.sendDriveTypeChange(getContext(), request, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogHelper.getInstance().logDebug("Test", "sendDriveTypeChange : " + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogHelper.getInstance().logDebug("Test", "sendDriveTypeChange : " + error.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<String> getDriveKey() {
        List<String> keyList = new ArrayList<>();
        // Restored keys are used only when driveList is null; a present driveList always wins.
        // Either way a new list is returned.
        if (driveList == null && restoredDriveKeys != null) {
            keyList.addAll(restoredDriveKeys);
            return keyList;
        }

        for (DataRecord r : driveList) {
            keyList.add(r.getKey());
        }

        return keyList;
    }

    private void updateDriveHistory(String driveKey, String driveType, String driveMemo) {
        try {
            // The database under the DCS root path is opened once per key. A failure is printed
            // and skipped, so the remaining keys are still updated.
            String dcsRootPath = DcsConst.getDcsRootPath(getContext()) + "/dvci/DB/localdb/dcs.sqlite";
            HmDBHandler hmDBHandler = HmDBHandler.open(getContext(), dcsRootPath);
            hmDBHandler.updateDriveType(driveKey, driveType, driveMemo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDriveType() {
        if (personalTypeRadioButton.isChecked()) {
            rbPreference.setHistoryDriveType("personal", ""); // 개인 버튼 선택한 경우 memo 초기화
        } else {
            rbPreference.setHistoryDriveType("business", businessMemoEditText.getText().toString());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) { // 비즈니스 버튼 선택한 상황에서만 memo 입력 활성화
        switch (group.getId()) {
            case R.id.rg_user_type:
                businessMemoEditText.setEnabled(checkedId == R.id.rb_business_type);
                break;
        }
    }
}
