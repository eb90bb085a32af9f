/*
 * Shows a dialog that takes a phone number for the VIN stored in preferences and asks the server
 * for a drive-mode id. The VIN field is filled from preferences and locked, and the phone field is
 * prefilled with the device number when one is found. Confirm sends the phone number through
 * LoginNetwork.getInDriveModeIdApi. A reply holding success_ stores the id and the number in
 * LoginManager, posts SendPhoneNumberEvent and closes the dialog; the known failure replies open a
 * notice popup, and other replies show a toast. Closing through dismiss() or pressing the back key
 * posts GDMSLoginDialogDismissEvent on the shared bus.
 */
package com.welvara.autolink.ui.login.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.common.dialog.AlertNoticeDialog;
import com.welvara.autolink.common.dialog.AlertYesNoDialog;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.login.event.GDMSLoginDialogDismissEvent;
import com.welvara.autolink.ui.login.network.LoginNetwork;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.setting.event.SendPhoneNumberEvent;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ToastUtil;

public class GDMSLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private EditText loginVinNumberEditText;
    private EditText loginPhoneNumberEditText;
    private RbPreference rbPreference;

    public static GDMSLoginDialogFragment newInstance() {
        return new GDMSLoginDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rbPreference = new RbPreference(getActivity());
        // Both drive-mode values are blanked as soon as the dialog is created, and only a success
        // reply in getDriveModeId fills them again, so cancelling leaves them blank.
        LoginManager.getInstance().setDriveMode("","");

        // The style must be set here, before the dialog is built, or it has no effect.
        setStyle(STYLE_NO_TITLE, R.style.GDMSDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_login_gdms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginVinNumberEditText = (EditText) view.findViewById(R.id.et_login_gdms_vin);
        // Filters also apply to the setText below, so a stored VIN is shown upper-cased and cut to
        // 17 characters. For example, an 18-character value loses its last character.
        loginVinNumberEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(17)});
        loginPhoneNumberEditText = (EditText) view.findViewById(R.id.et_login_gdms_phone);

        // vin preference 값 읽기
        loginVinNumberEditText.setText(rbPreference.getVinNumber());
        // The VIN is shown for reference only; the lookup sends just the phone number.
        loginVinNumberEditText.setEnabled(false);

        String phoneNumber = CallServiceUtil.getPhoneNumber(getContext());
        // When no device number is found, the field stays empty and gets a white background so the
        // user can type the number. The confirm check then refuses to send an empty field.
        if(!TextUtils.isEmpty(phoneNumber)){
            loginPhoneNumberEditText.setText(phoneNumber);
            loginPhoneNumberEditText.setEnabled(true);
        }else{
            loginPhoneNumberEditText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.base_bg_white));
        }

        // A nonzero soft navigation bar height is copied to a spacer view so the buttons sit above
        // the bar. At zero, the spacer keeps its layout height.
        if(DisplayUtil.getSoftNavigationBarHeight() != 0){
            view.findViewById(R.id.vi_soft_bar_height).getLayoutParams().height = DisplayUtil.getSoftNavigationBarHeight();
        }

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);
        view.findViewById(R.id.bt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The close icon and cancel both go through the overridden dismiss(), so each of them
        // posts the dismiss event.
        if(view.getId() == R.id.bt_cancel || view.getId() == R.id.iv_close){
            dismiss();
        }else if(view.getId() == R.id.bt_confirm){
            // Only emptiness is checked; the number is sent as typed, with no format check.
            if(!TextUtils.isEmpty(loginPhoneNumberEditText.getText().toString())) {
                getDriveModeId();
            }else {
                ToastUtil.showToast(getContext(), MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/fill_info"));
            }
        }
    }

    private void getDriveModeId() {
        // Both callbacks hide the progress dialog first, whatever the result.
        showProgressDialog(true);
        LoginNetwork.getInDriveModeIdApi(getContext(), loginPhoneNumberEditText.getText().toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showProgressDialog(false);
                Log.d("Test", "drivemodeid : " + response);
                // The request can finish after this dialog has left its activity, as on a
                // rotation. It then has no fragment manager or context, and the answer is dropped.
                if(!isAdded()){
                    return;
                }
                // The order of checks matters. Success is found by substring, fail_Certify needs
                // an exact case-insensitive match, and the HTTP error is found by substring;
                // anything else gets the generic network toast. replace removes every occurrence
                // of the marker, so success_1234 is stored as 1234.
                if(response.contains("success_")) {
                    // The phone number is read from the field again when the reply arrives, not
                    // kept from the request.
                    LoginManager.getInstance().setDriveMode(response.replace("success_",""), loginPhoneNumberEditText.getText().toString());
                    // 드라이브 모드 아이디 저장하면서 이벤트 날림.
                    BusProvider.getInstance().post(new SendPhoneNumberEvent());
                    dismiss();
                }else if("fail_Certify".equalsIgnoreCase(response)) {
//                fail_Certify 오류 메시지
                    showAlertPopup("Invalid data, please contact your nearest dealer to update mobile number", "Ok", null);
                }else if(response.contains("fail_SystemError_HttpRequestException")) {
//                fail_SystemError_HttpRequestException 오류 메시지
                    showAlertPopup("GDMS Server is not responding, please contact to GDMS help desk", "Ok", null);
                }else {
                    ToastUtil.showToast(getContext(), MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/network_msg_err"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialog(false);
                Log.d("Test", "drivemodeid error : " + error.getCause());
                Log.d("Test", "drivemodeid error : " + error.getMessage());
                // Unlike the success path, this path checks isVisible(): the toast appears only
                // while the dialog is on screen, and otherwise the error is only logged.
                if(isVisible()){
                    ToastUtil.showToast(getContext(), MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/network_msg_err"));
                }
            }
        });
    }

    /**
     * This is only called from onResponse after the isAdded check, so getFragmentManager has a
     * manager to return. The popup is an AlertNoticeDialog shown under the AlertYesNoDialog tag.
     */
    private void showAlertPopup(String message, String action1, View.OnClickListener positiveListener){
        AlertNoticeDialog alertYesNoDialog = AlertNoticeDialog.newInstance(message, action1, positiveListener);
        alertYesNoDialog.show(getFragmentManager(), AlertYesNoDialog.TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set in onResume because the dialog exists by then. Returning false lets
        // the default back handling still run and close the dialog, which does not pass through
        // the overridden dismiss().
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    BusProvider.getInstance().post(new GDMSLoginDialogDismissEvent());
                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        // Every close from the buttons or from a success reply posts the event before the dialog
        // is closed.
        BusProvider.getInstance().post(new GDMSLoginDialogDismissEvent());
        super.dismiss();
    }

}
