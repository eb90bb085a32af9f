/*
 * Collects a support enquiry in a form and hands it to an email app the user picks. onCreate binds
 * the views and wires listeners, then prefills the contact fields from the logged-in account, from
 * saved preferences when userSettingCheck passes, or with empty text otherwise. A title picker
 * overlay opens when the title field is tapped and closes on choosing a title, tapping its
 * backdrop or pressing Back. On submit, isFillRequiredField checks the fields in order and reveals
 * only the first missing field's error; when all are present the form becomes a plain-text mailto
 * email to a fixed recipient. A shared TextWatcher hides the error of each watched field once it
 * has text.
 */
package com.welvara.autolink.ui.rsa.au.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.login.model.LoginModel;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.CommonUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;

public class SubmitRequestActivity extends BaseActivity implements View.OnClickListener {

    private EditText titleEt;
    private EditText firstNameEt;
    private EditText lastNameEt;
    private EditText emailEt;
    private EditText phoneEt;
    private EditText addressEt;
    private EditText inquiryEt;

    private LinearLayout callcenterLayout;
    private RelativeLayout titleSelectRL;
    private Button submitBtn;

    private RbPreference rbPreference;

    public static void sendActivity(Context context) {
        Intent intent = new Intent(context, SubmitRequestActivity.class);
        // NEW_TASK is needed because callers such as RsaAuActivity pass the application context,
        // and Android requires this flag when an activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_request);

        setNaviTitle(CommonUtil.capitalize(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_menu/menu_rebmit_request")));

        // Created before the login check below, which calls userSettingCheck on it.
        rbPreference = new RbPreference(this);

        // initView must run before initViewEvent and the prefill calls, since both use the fields
        // it assigns.
        initView();
        initViewEvent();

        // Prefill source priority: the logged-in account first, then stored drive-mode settings,
        // else blank fields.
        if (LoginManager.getInstance().isLogin()) {
            updateUserInformation(LoginManager.getInstance().getLoginModel());
        } else {
            if (rbPreference.userSettingCheck()) {
                updateDriveModeUser();
            } else {
                updateUserInformation(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the title picker when it is open instead of leaving the screen; a second
        // Back then leaves as usual.
        if (findViewById(R.id.ll_submit_request_title_select).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ll_submit_request_title_select).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, before the id checks.
        super.onClick(v);


        // Tapping the title field opens the picker instead of editing it; the chosen option is
        // then copied into the field.
        if (v.getId() == R.id.et_submit_request_user_title) {
            findViewById(R.id.ll_submit_request_title_select).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.rl_submit_request_user_title_select) {
            findViewById(R.id.ll_submit_request_title_select).setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_submit_request_title_select_mr) {
            titleEt.setText(((TextView) findViewById(R.id.tv_submit_request_title_select_mr)).getText());
            findViewById(R.id.ll_submit_request_title_select).setVisibility(View.GONE);
            findViewById(R.id.et_submit_request_user_title_error).setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_submit_request_title_select_mrs) {
            titleEt.setText(((TextView) findViewById(R.id.tv_submit_request_title_select_mrs)).getText());
            findViewById(R.id.ll_submit_request_title_select).setVisibility(View.GONE);
            findViewById(R.id.et_submit_request_user_title_error).setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_submit_request_title_select_ms) {
            titleEt.setText(((TextView) findViewById(R.id.tv_submit_request_title_select_ms)).getText());
            findViewById(R.id.ll_submit_request_title_select).setVisibility(View.GONE);
            findViewById(R.id.et_submit_request_user_title_error).setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_submit_request_title_select_miss) {
            titleEt.setText(((TextView) findViewById(R.id.tv_submit_request_title_select_miss)).getText());
            findViewById(R.id.ll_submit_request_title_select).setVisibility(View.GONE);
            findViewById(R.id.et_submit_request_user_title_error).setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_submit_request_title_select_dr) {
            titleEt.setText(((TextView) findViewById(R.id.tv_submit_request_title_select_dr)).getText());
            findViewById(R.id.ll_submit_request_title_select).setVisibility(View.GONE);
            findViewById(R.id.et_submit_request_user_title_error).setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_submit_request_title_select_other) {
            titleEt.setText(((TextView) findViewById(R.id.tv_submit_request_title_select_other)).getText());
            findViewById(R.id.ll_submit_request_title_select).setVisibility(View.GONE);
            findViewById(R.id.et_submit_request_user_title_error).setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_submit_request_callcenter) {
            // Dials the same number as the call entry on RsaAuActivity.
            CallServiceUtil.startCall(this, RsaAuActivity.CALL_NUMBER_2);
        } else if (v.getId() == R.id.bt_submit_request_submit) {
            // Nothing is sent while a required field is empty; the first missing field's error is
            // shown instead.
            if (isFillRequiredField()) {
                String[] emailRecipients = {"queries@dealer.example"};
                // Example: first name Ann and last name Lee give the subject "Ann Lee's Inquiry".
                String emailSubject = firstNameEt.getText().toString() + " " + lastNameEt.getText().toString() + "'s Inquiry";
                String emailText = "Title : " + titleEt.getText().toString()
                        + "\nName : " + firstNameEt.getText().toString() + " " + lastNameEt.getText().toString()
                        + "\nE-mail : " + emailEt.getText().toString();

                // Phone is optional, so its line is added only when the field has text; an empty
                // phone gives just the Title, Name, E-mail, Address and Inquiry lines.
                if (phoneEt.getText() != null && !phoneEt.getText().toString().isEmpty()) {
                    emailText += "\nPhone : " + phoneEt.getText().toString();
                }

                emailText += "\nAddress : " + addressEt.getText().toString()
                        + "\nInquiry : " + inquiryEt.getText().toString();

                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, while
                // recipient, subject and body go in as extras.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, emailRecipients);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        }
    }

    private void initView() {
        titleEt = (EditText) findViewById(R.id.et_submit_request_user_title);
        firstNameEt = (EditText) findViewById(R.id.et_submit_request_user_first_name);
        lastNameEt = (EditText) findViewById(R.id.et_submit_request_user_last_name);
        emailEt = (EditText) findViewById(R.id.et_submit_request_user_email);
        phoneEt = (EditText) findViewById(R.id.et_submit_request_user_phone);
        addressEt = (EditText) findViewById(R.id.et_submit_request_user_address);
        inquiryEt = (EditText) findViewById(R.id.et_submit_request_user_inquiry);

        callcenterLayout = (LinearLayout) findViewById(R.id.ll_submit_request_callcenter);
        titleSelectRL = (RelativeLayout) findViewById(R.id.rl_submit_request_user_title_select);
        submitBtn = (Button) findViewById(R.id.bt_submit_request_submit);
    }

    private void initViewEvent() {
        titleEt.setOnClickListener(this);
        titleSelectRL.setOnClickListener(this);
        findViewById(R.id.tv_submit_request_title_select_mr).setOnClickListener(this);
        findViewById(R.id.tv_submit_request_title_select_mrs).setOnClickListener(this);
        findViewById(R.id.tv_submit_request_title_select_ms).setOnClickListener(this);
        findViewById(R.id.tv_submit_request_title_select_miss).setOnClickListener(this);
        findViewById(R.id.tv_submit_request_title_select_dr).setOnClickListener(this);
        findViewById(R.id.tv_submit_request_title_select_other).setOnClickListener(this);

        firstNameEt.addTextChangedListener(textWatcher);
        lastNameEt.addTextChangedListener(textWatcher);
        emailEt.addTextChangedListener(textWatcher);
        addressEt.addTextChangedListener(textWatcher);
        inquiryEt.addTextChangedListener(textWatcher);

        callcenterLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    /**
     * Only afterTextChanged does work: on any change in one of the five watched fields it rechecks
     * all of them and hides the error of each non-empty one. It never shows an error, since that
     * is left to isFillRequiredField.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (firstNameEt.getText() != null && !firstNameEt.getText().toString().isEmpty()) {
                findViewById(R.id.et_submit_request_user_first_name_error).setVisibility(View.GONE);
            }
            if (lastNameEt.getText() != null && !lastNameEt.getText().toString().isEmpty()) {
                findViewById(R.id.et_submit_request_user_last_name_error).setVisibility(View.GONE);
            }
            if (emailEt.getText() != null && !emailEt.getText().toString().isEmpty()) {
                findViewById(R.id.et_submit_request_user_email_error).setVisibility(View.GONE);
            }
            if (addressEt.getText() != null && !addressEt.getText().toString().isEmpty()) {
                findViewById(R.id.et_submit_request_user_address_error).setVisibility(View.GONE);
            }
            if (inquiryEt.getText() != null && !inquiryEt.getText().toString().isEmpty()) {
                findViewById(R.id.et_submit_request_user_inquiry_error).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Prefill from values saved in user preferences; the title comes from the user_gender key.
     */
    private void updateDriveModeUser() {
        titleEt.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_gender"));
        firstNameEt.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_first_name"));
        lastNameEt.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_last_name"));
        phoneEt.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_phone_number"));
        emailEt.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_email_address"));
        addressEt.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_address"));
    }

    /**
     * A null model clears all six contact fields; the inquiry field is left untouched either way.
     */
    private void updateUserInformation(LoginModel userModel) {
        titleEt.setText((userModel == null) ? "" : userModel.getTitle());
        firstNameEt.setText(userModel == null ? "" : userModel.getFirstName());
        lastNameEt.setText(userModel == null ? "" : userModel.getLastName());
        phoneEt.setText(userModel == null ? "" : userModel.getMobile());
        emailEt.setText(userModel == null ? "" : userModel.getEmail());
        addressEt.setText(userModel == null ? "" : userModel.getPostalAddress());
    }

    /**
     * All six error labels are hidden first, so a stale error from an earlier attempt does not
     * remain on screen.
     */
    private boolean isFillRequiredField() {
        findViewById(R.id.et_submit_request_user_title_error).setVisibility(View.GONE);
        findViewById(R.id.et_submit_request_user_first_name_error).setVisibility(View.GONE);
        findViewById(R.id.et_submit_request_user_last_name_error).setVisibility(View.GONE);
        findViewById(R.id.et_submit_request_user_email_error).setVisibility(View.GONE);
        findViewById(R.id.et_submit_request_user_address_error).setVisibility(View.GONE);
        findViewById(R.id.et_submit_request_user_inquiry_error).setVisibility(View.GONE);

        // Checks run in field order and stop at the first failure, so at most one error is
        // visible; e.g. an empty first name and email show only the first-name error.
        if (titleEt.getText() == null || titleEt.getText().toString().isEmpty()) {
            findViewById(R.id.et_submit_request_user_title_error).setVisibility(View.VISIBLE);
            return false;
        }

        if (firstNameEt.getText() == null || firstNameEt.getText().toString().isEmpty()) {
            findViewById(R.id.et_submit_request_user_first_name_error).setVisibility(View.VISIBLE);
            return false;
        }

        if (lastNameEt.getText() == null || lastNameEt.getText().toString().isEmpty()) {
            findViewById(R.id.et_submit_request_user_last_name_error).setVisibility(View.VISIBLE);
            return false;
        }

        if (emailEt.getText() == null || emailEt.getText().toString().isEmpty()) {
            findViewById(R.id.et_submit_request_user_email_error).setVisibility(View.VISIBLE);
            return false;
        }

        if (addressEt.getText() == null || addressEt.getText().toString().isEmpty()) {
            findViewById(R.id.et_submit_request_user_address_error).setVisibility(View.VISIBLE);
            return false;
        }

        if (inquiryEt.getText() == null || inquiryEt.getText().toString().isEmpty()) {
            findViewById(R.id.et_submit_request_user_inquiry_error).setVisibility(View.VISIBLE);
            return false;
        }

        // Phone is not checked, which matches its optional line in the email body.
        return true;
    }
}
