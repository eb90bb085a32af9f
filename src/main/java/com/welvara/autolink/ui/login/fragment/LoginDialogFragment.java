/*
 * Login screen for the user account, shown as a fragment. It sends the id, the XML-escaped
 * password and the stored VIN to LoginNetwork.getLoginApi, then acts on the LoginModel parsed from
 * the XML reply. If either field is empty, the request is stopped and no message is shown. A valid
 * id and password whose account lacks the stored VIN opens an alert that leads to an add-vehicle
 * web page. A full success saves the model, the auto-login choice and the id in LoginManager, then
 * posts LoginUpdateEvent and LoginDialogFragmentDismissEvent; closing is left to whoever receives
 * the dismiss event.
 */
package com.welvara.autolink.ui.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.dialog.AlertYesNoDialog;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.ui.login.event.LoginDialogFragmentDismissEvent;
import com.welvara.autolink.ui.login.event.LoginUpdateEvent;
import com.welvara.autolink.ui.login.model.LoginModel;
import com.welvara.autolink.ui.login.network.LoginNetwork;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;

/*
 *  로그인 레이아웃
 */
public class LoginDialogFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG;
    /**
     * Server flags are compared to this case-insensitively, so True or TRUE also count. Any other
     * value, null included, counts as false.
     */
    private static final String TRUE = "true";

    private EditText userIdEditText;
    private EditText userPwEditText;
    private TextView loginErrorMessageTextView;
    private RbPreference rbPreference;
    private CheckBox autoLoginCheckBox;

    static {
        TAG = "LoginDialogFragment";
    }

    public static LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rbPreference = new RbPreference(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_login, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This screen shows the title and sign-up button and hides the top row of the layout.
        view.findViewById(R.id.tv_login_title).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_login_top).setVisibility(View.GONE);
        view.findViewById(R.id.bt_sign_up).setVisibility(View.VISIBLE);
        view.findViewById(R.id.bt_sign_up).setOnClickListener(this);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_forget_password).setOnClickListener(this);
        view.findViewById(R.id.bt_login).setOnClickListener(this);

        userIdEditText = (EditText) view.findViewById(R.id.et_login_id);
        userPwEditText = (EditText) view.findViewById(R.id.et_login_pw);
        userPwEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        loginErrorMessageTextView = (TextView) view.findViewById(R.id.tv_login_error_message);
        loginErrorMessageTextView.setText("");

        autoLoginCheckBox = (CheckBox)view.findViewById(R.id.push_msg_checkbox);
        // The size from UISize.GetTextSize is applied as raw pixels because the unit is
        // COMPLEX_UNIT_PX.
        autoLoginCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getContext(), 38));
        autoLoginCheckBox.setTypeface(UserFont.textRegular(getContext()));

        //아이디 저장 설정 시 저장된 아이디 표시
        if(rbPreference.userSettingCheck()) {
            // The saved id is filled in only when the preference check passes; otherwise the field
            // starts empty.
            userIdEditText.setText(LoginManager.getInstance().getUserLoginId());
        }

    }

    @Override
    public void onClick(View view) {
        // The sign-up page gets the stored VIN appended as a query parameter.
        if(view.getId() == R.id.bt_sign_up){
            //회원가입
            AutoLinkWebViewActivity.sendWebViewActivity(getContext(), MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/login"), "https://account.example/Registration.aspx?mode=app&VIN="+rbPreference.getVinNumber(), false);
        }else if(view.getId() == R.id.tv_forget_password){
            //비밀번호 찾기
            AutoLinkWebViewActivity.sendWebViewActivity(getContext(), MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/login"), "https://account.example/PasswordRecovery.aspx?mode=app", false);
        }else if(view.getId() == R.id.iv_close) {
            //화면 닫기 버튼
            BusProvider.getInstance().post(new LoginDialogFragmentDismissEvent());
        }else if(view.getId() == R.id.bt_login){
            //로그인
            sendLoginApi();
        }
    }

    private void sendLoginApi(){
        String userId = userIdEditText.getText().toString();
        // Escaping runs before the emptiness check, but it never turns non-empty text into empty
        // text, so the check still gives the same result.
        String userPw = convertSpecialChar(userPwEditText.getText().toString());

        // A true result means a field is empty, so the request stops without any message or
        // network call.
        if(checkIdPassword(userId, userPw)) {
            return;
        }

        showProgressDialog(true);
        // The VIN is read once and kept final, so the reply is checked against the same value that
        // was sent.
        final String vinNumber = rbPreference.getVinNumber();
        LoginNetwork.getLoginApi(userId, userPw, vinNumber, new Response.Listener<String>() {
            @Override
            public void onResponse(String xmlData) {
                showProgressDialog(false);
                Log.e(TAG, "sendLoginApi xmlData : " + xmlData);

                // 패스워드와 아이디는 일치하지만 아직 해당vin이 등록되지 않은 계정이라 등록여부를 선택하는 얼럿을 날리게 된다.
                LoginModel loginModel = LoginNetwork.getLoginData(xmlData);
                // First case: username and password are valid but IsVinExist is not true, so the
                // user is offered to register the VIN. This case is tested before the
                // authenticated case, so it wins even when IsAuthnticated is also true.
                if(!TRUE.equalsIgnoreCase(loginModel.getIsVinExist())
                        && TRUE.equalsIgnoreCase(loginModel.getIsPasswordValid())
                        && TRUE.equalsIgnoreCase(loginModel.getIsUsernameValid())){

                    //myHyundai 에서 vin number 등록 필요
                    showVinNumberAlertDialog(loginModel.getId());
                    return;
                }

                // A full login needs all three flags. Even then, hasVinNumber must find the sent
                // VIN in the model; otherwise the same add-vehicle alert is shown.
                if(TRUE.equalsIgnoreCase(loginModel.getIsPasswordValid())
                        && TRUE.equalsIgnoreCase(loginModel.getIsUsernameValid())
                        && TRUE.equalsIgnoreCase(loginModel.getIsAuthnticated())){
                    if(!loginModel.hasVinNumber(vinNumber)){
                        //myHyundai 에서 vin number 등록 필요
                        showVinNumberAlertDialog(loginModel.getId());
                        return;
                    }
                    // The model, the auto-login box state and the typed id are stored first. The
                    // update event is posted before the dismiss event.
                    LoginManager.getInstance().setLoginModel(loginModel,autoLoginCheckBox.isChecked(),userId);
                    BusProvider.getInstance().post(new LoginUpdateEvent());
                    BusProvider.getInstance().post(new LoginDialogFragmentDismissEvent());
                    return;
                }

                // Every other flag combination ends here, for example a false password flag, or
                // IsVinExist true with IsAuthnticated not true.
                loginErrorMessageTextView.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/check_id_password"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialog(false);
                Log.e(TAG, "sendLoginApi volleyerror : " + error.getMessage());
                // Network failures are shown in the same text view as wrong credentials.
                loginErrorMessageTextView.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/network_msg_err"));
            }
        });
    }

    /**
     * The guid is the model id from the login reply. It builds the add-vehicle URL opened by the
     * positive button; the negative button has no listener.
     */
    private void showVinNumberAlertDialog(final String guid){
        AlertYesNoDialog alertYesNoDialog = AlertYesNoDialog.newInstance(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/notice"),
                MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/add_vin_message").replace("\\n", "\n"),
                MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/common_add"),
                MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/common_cancel"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoLinkWebViewActivity.sendWebViewActivity(getContext(),
                                MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/login"),
                                LoginNetwork.getAddVinUrl(guid), WebViewType.WEB_VIEW_VEHICLES);
                    }
                }, null);
        alertYesNoDialog.show(getFragmentManager(), AlertYesNoDialog.TAG);
    }

    private boolean checkIdPassword(String id, String pw){
        // Returns true when the input is not usable, that is, when either the id or the password
        // is empty.
        return (TextUtils.isEmpty(id) || TextUtils.isEmpty(pw));
    }

    /**
     * Escapes the three XML specials. The ampersand goes first so the entities added for angle
     * brackets are not escaped again: a<b becomes a&lt;b, not a&amp;lt;b. Quotes are left as
     * typed.
     */
    private String convertSpecialChar(String pw){
        if(pw.contains("&")){
            pw = pw.replace("&", "&amp;");
        }
        if(pw.contains("<")){
            pw = pw.replace("<", "&lt;");
        }
        if(pw.contains(">")){
            pw = pw.replace(">", "&gt;");
        }
        return pw;
    }

}
