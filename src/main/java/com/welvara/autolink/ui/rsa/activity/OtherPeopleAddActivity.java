/*
 * Lets the user add or edit one entry in the shared static list
 * AccidentAssistActivity.otherPeoples. onCreate reads an optional "idx" extra. A value other than
 * -1 pre-fills the form from that list position, and a later save replaces that entry; -1 makes a
 * save append instead. The type is chosen in a SelectDialogFragment whose choice comes back over
 * the Otto bus as a SelectedItemEvent, so the activity registers on the bus in onCreate and
 * unregisters in onDestroy. A save needs a non-empty name, type and mobile number, or an
 * information dialog is shown; after a successful save the form is cleared and
 * tool01.performClick() runs, the same path back uses.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.customview.FontTextRegularEditText;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.rsa.dialog.DialogAccidentInformation;
import com.welvara.autolink.ui.rsa.type.OtherPeople;
import com.welvara.autolink.ui.setting.dialog.SelectDialogFragment;
import com.welvara.autolink.ui.setting.event.SelectedItemEvent;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

//기타관계자 정보 추가
public class OtherPeopleAddActivity extends BaseActivity implements View.OnClickListener {
    String TAG = OtherPeopleAddActivity.class.toString();

    OtherPeopleAddActivity otherPeopleActivity;
    Context context;
    LinearLayout typeLL;

    FontTextRegularEditText typeET;
    FontTextRegularEditText firstNameET;
    FontTextRegularEditText lastNameET;
    FontTextRegularEditText mobileNumberET;
    FontTextRegularEditText addressET;
    FontTextRegularEditText memoET;
    Button save;

    private static final int REQUEST_CODE_STATE = 2002;
    /**
     * Passed to SelectDialogFragment and checked again in selectedItemEvent, so only picks made
     * from this screen's type picker change typeET.
     */
    private static final int REQUEST_CODE_PEOPLE_TYPE = 2003;

    /**
     * Working copies of the form values: filled from the edit texts on save, then reset to empty
     * after a successful save.
     */
    String type = "";
    String firstName = "";
    String lastName = "";
    String mobileNumber = "";
    String address = "";
    String memo = "";
    /**
     * Position in AccidentAssistActivity.otherPeoples being edited, or -1 for a new entry; read
     * from the "idx" extra in onCreate, it decides between add and set on save.
     */
    private int idx = -1;
    /**
     * Kept as a field so the OK listener built in showAlertDialog can dismiss it; each call to
     * showAlertDialog replaces it with a new instance.
     */
    DialogAccidentInformation mInformationDialog;

    /**
     * Opens the form in add mode: with no extra, onCreate reads idx as -1.
     */
    public static void sendActivity(Context context) {
        Intent intent = new Intent(context, OtherPeopleAddActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the form in edit mode for list position idx. FLAG_ACTIVITY_NEW_TASK lets the start
     * work from a context that is not an activity. The position must exist in
     * AccidentAssistActivity.otherPeoples when onCreate runs, because get(idx) throws
     * IndexOutOfBoundsException otherwise.
     */
    public static void sendActivity(Context context, int idx) {
        Intent intent = new Intent(context, OtherPeopleAddActivity.class);
        intent.putExtra("idx", idx);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accident_others_people_add);
        context = getApplicationContext();
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/other_people_involved"));

        // Must happen before any pick can be made so selectedItemEvent receives the picker result;
        // paired with unregister in onDestroy.
        BusProvider.getInstance().register(this);
        otherPeopleActivity=this;

        // Toolbar items tool02 to tool05, the SOS image and wing stop responding on this screen,
        // and wing is dimmed to half opacity.
        tool02.setEnabled(false);
        tool03.setEnabled(false);
        tool04.setEnabled(false);
        tool05.setEnabled(false);
        // The SOS icon depends on isTargetCountry(): title_rsa_dis when true, icon_rsa_selector
        // otherwise.
        sosImageView.setImageDrawable(ContextCompat.getDrawable(this,
                AppLocationManager.getInstance().isTargetCountry() ? R.drawable.title_rsa_dis
                : R.drawable.icon_rsa_selector));
        sosImageView.setClickable(false);

        wing.setClickable(false);
        wing.setAlpha(0.5f);


        //구분
        typeLL = (LinearLayout) findViewById(R.id.typeLL);
        // The row and the type text both open the same picker through the shared case in onClick.
        typeLL.setClickable(true);
        typeLL.setOnClickListener(this);

        typeET = (FontTextRegularEditText) findViewById(R.id.type);
        typeET.setClickable(true);
        typeET.setOnClickListener(this);

        firstNameET = (FontTextRegularEditText) findViewById(R.id.first);
        lastNameET = (FontTextRegularEditText) findViewById(R.id.lastName);
        mobileNumberET = (FontTextRegularEditText) findViewById(R.id.mobileNumber);
        addressET = (FontTextRegularEditText) findViewById(R.id.tv_others_people_address);
        memoET = (FontTextRegularEditText) findViewById(R.id.memo);
        save = (Button) findViewById(R.id.save);
        save.setClickable(true);
        save.setOnClickListener(this);


        idx = getIntent().getIntExtra("idx", -1);
        // Edit mode copies every stored field into the form, the type included, so the picker
        // later opens with that type as its current value.
        if (idx != -1) {
            OtherPeople otherPeople = AccidentAssistActivity.otherPeoples.get(idx);
            firstNameET.setText(otherPeople.getFirstname());
            lastNameET.setText(otherPeople.getLastname());
            mobileNumberET.setText(otherPeople.getMobilenumber());
            addressET.setText(otherPeople.getAddress());
            memoET.setText(otherPeople.getMemo());
            typeET.setText(otherPeople.getType());
        }

    }

    /**
     * 선택 아이템을 전송 받을 버스
     */
    @Subscribe
    public void selectedItemEvent(SelectedItemEvent selectedItemEvent) {
        Log.d(TAG, "selectedItemEvent");
        // Events with other result codes come from pickers opened elsewhere and are ignored. After
        // a type is picked, focus moves on to the first name field.
        if (selectedItemEvent.getResultCode() == REQUEST_CODE_PEOPLE_TYPE) {
            typeET.setText(selectedItemEvent.getSelectModel().getName());
            firstNameET.requestFocus();
        }
    }

    /**
     * Asks the input method manager to show the soft keyboard for et, with no flags.
     */
    public void keyboardUp(EditText et){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_01:
                finish();
                break;

            // Builds a new OtherPeople from the current text of every field, with its idx set to 0
            // rather than to the list position.
            case R.id.save:
                type = typeET.getText().toString();
                firstName = firstNameET.getText().toString();
                lastName = lastNameET.getText().toString();
                // The name counts as filled if either part has text; first "A" with an empty last
                // name gives "A", length 1, which passes.
                String name = firstName + lastName;

                OtherPeople otherPeople = new OtherPeople();
                mobileNumber = mobileNumberET.getText().toString();
                address = addressET.getText().toString();
                memo = memoET.getText().toString();

                otherPeople.setIdx(0);
                otherPeople.setType(type);
                otherPeople.setFirstname(firstName);
                otherPeople.setLastname(lastName);
                otherPeople.setMobilenumber(mobileNumber);
                otherPeople.setAddress(address);
                otherPeople.setMemo(memo);

                // Checks run in the order name, type, mobile number; the first empty one shows the
                // same information dialog, and nothing is stored. Address and memo may be left
                // empty.
                if(name.length() <= 0 ){
                    showAlertDialog();
                } else if(type.length() <= 0 ){
                    showAlertDialog();
                }  else if (mobileNumber.length() <= 0) {
                    showAlertDialog();
                } else {
                    // -1 appends the entry at the end; any other idx replaces the entry at that
                    // position, so the list order is kept.
                    if ( idx == -1 ){
                        AccidentAssistActivity.otherPeoples.add(otherPeople);
                        Toast.makeText(context, MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/information_save"), Toast.LENGTH_LONG).show();
                    } else {
                        AccidentAssistActivity.otherPeoples.set(idx, otherPeople);
                        Toast.makeText(context, MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/information_update"), Toast.LENGTH_LONG).show();
                    }

                    // Both the working copies and the text views are reset, leaving the form empty
                    // before tool01 is clicked.
                    type = "";
                    firstName = "";
                    lastName = "";
                    mobileNumber = "";
                    address = "";
                    memo = "";

                    typeET.setText("");
                    firstNameET.setText("");
                    lastNameET.setText("");
                    mobileNumberET.setText("");
                    addressET.setText("");
                    memoET.setText("");

                    tool01.performClick();
                }

                break;

            case R.id.type:
            case R.id.typeLL:
                // The picker gets the localized title, the accident_people_type string array, the
                // current type text and REQUEST_CODE_PEOPLE_TYPE, which comes back in the
                // SelectedItemEvent.
                SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/type"), Arrays.asList(getResources().getStringArray(R.array.accident_people_type)), typeET.getText().toString(), REQUEST_CODE_PEOPLE_TYPE);
                selectDialogFragment.show(getSupportFragmentManager(), SelectDialogFragment.TAG);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering picker events to a
        // destroyed activity.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through tool01 as well, so it takes the same path as the toolbar button
        // instead of the default back handling.
        tool01.performClick();
    }

    /**
     * 정보 입렵 알람 팝업
     */
    private void showAlertDialog() {
        // OK only dismisses the dialog; the form keeps its values so the missing field can be
        // filled in.
        View.OnClickListener okListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInformationDialog.dismiss();
            }
        };
        mInformationDialog = new DialogAccidentInformation(this, okListner);
        mInformationDialog.setCancelable(true);
        mInformationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        mInformationDialog.show();
    }
    private void showErrorDialog() {

    }


}
