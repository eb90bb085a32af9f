/*
 * Collects one other driver's personal and vehicle details for an accident report and stores them
 * in the shared static list AccidentAssistActivity.otherDrivers. It either appends a new entry or
 * replaces the one at the index passed in the launch intent. onCreate wires the form and, when an
 * index is given, prefills it from that entry. The car type field opens a selection dialog whose
 * choice comes back later as a SelectedItemEvent on the Otto bus, so the activity stays registered
 * from onCreate to onDestroy. Saving checks the required fields, stores the entry, clears the form
 * and leaves through tool01.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.customview.FontTextRegularEditText;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.rsa.dialog.DialogAccidentInformation;
import com.welvara.autolink.ui.rsa.type.OtherDriver;
import com.welvara.autolink.ui.setting.dialog.SelectDialogFragment;
import com.welvara.autolink.ui.setting.event.SelectedItemEvent;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

public class OtherDriverAddActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener{

    FontTextRegularEditText firstNameET, lastNameET, licenseNumberET, mobileNumberET, addressET, carTypeET, makerET, carFormET, carRegoET;
    LinearLayout carTypeLL, makerLL, carFormLL, carRegoLL;
    Button save;

    /**
     * Scratch copies of the form values: they are filled from the fields only during save and
     * reset to empty afterwards, so they hold nothing useful between saves.
     */
    String firstName , lastName
    , licenseNumber = "", mobileNumber = "", address = "",carType = "", maker = "", carForm = "", carRego = "";

    Context context;

    private static final int REQUEST_CODE_STATE = 1002;
    private static final int REQUEST_CODE_CARTYPE = 1003;
    private static final int REQUEST_CODE_MAKER = 1004;
    private static final int REQUEST_CODE_CARFORM = 1005;

    OtherDriverAddActivity otherDriverVehiclesActivity;

    String TAG = "OtherDriveraaVe";

    /**
     * Position in AccidentAssistActivity.otherDrivers being edited; -1 means the form creates a
     * new entry.
     */
    private int idx = -1;

    /**
     * Starts the form in create mode; because no new-task flag is set, this needs an Activity
     * context.
     */
    public static void sendActivity(Context context){
        Intent i = new Intent(context, OtherDriverAddActivity.class);
        context.startActivity(i);
    }

    /**
     * Starts the form in edit mode for the entry at idx, which must be a valid position in
     * AccidentAssistActivity.otherDrivers or the lookup in onCreate throws. FLAG_ACTIVITY_NEW_TASK
     * lets this be called from a non-Activity context.
     */
    public static void sendActivity(Context context, int idx){
        Intent i = new Intent(context, OtherDriverAddActivity.class);
        i.putExtra("idx", idx);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accident_others_vehicle);

        context = getApplicationContext();

        // Pairs with unregister in onDestroy; without it the car type choice never reaches
        // selectedItemEvent.
        BusProvider.getInstance().register(this);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_rsa/other_drivers_and_vehicles"));

        otherDriverVehiclesActivity = this;

        // While this form is open, the other toolbar actions are disabled, the SOS icon is not
        // clickable and the wing is dimmed to half opacity. The SOS icon shows a different
        // drawable when AppLocationManager reports the target country.
        tool02.setEnabled(false);
        tool03.setEnabled(false);
        tool04.setEnabled(false);
        tool05.setEnabled(false);

        sosImageView.setImageDrawable(ContextCompat.getDrawable(this,
                AppLocationManager.getInstance().isTargetCountry() ? R.drawable.title_rsa_dis : R.drawable.icon_rsa_selector));
        sosImageView.setClickable(false);
        wing.setClickable(false);
        wing.setAlpha(0.5f);



        firstNameET = (FontTextRegularEditText) findViewById(R.id.first);
        lastNameET = (FontTextRegularEditText) findViewById(R.id.lastName);
        licenseNumberET = (FontTextRegularEditText) findViewById(R.id.licenseNumber);
        mobileNumberET = (FontTextRegularEditText) findViewById(R.id.mobileNumber);
        addressET = (FontTextRegularEditText) findViewById(R.id.tv_others_vehicle_address);

        carTypeLL = (LinearLayout) findViewById(R.id.carTypeLL);
        carTypeLL.setClickable(true);
        carTypeLL.setOnClickListener(this);

        carTypeET = (FontTextRegularEditText) findViewById(R.id.carType);
        carTypeET.setClickable(true);
        carTypeET.setOnClickListener(this);

        makerLL = (LinearLayout) findViewById(R.id.makerLL);
        makerLL.setClickable(true);
        makerLL.setOnClickListener(this);

        makerET = (FontTextRegularEditText) findViewById(R.id.maker);

        carFormLL = (LinearLayout) findViewById(R.id.carFormLL);
        carFormLL.setClickable(true);
        carFormLL.setOnClickListener(this);

        carFormET = (FontTextRegularEditText) findViewById(R.id.carForm);

        carRegoLL = (LinearLayout) findViewById(R.id.carRegoLL);
        carRegoLL.setClickable(true);
        carRegoLL.setOnClickListener(this);

        carRegoET = (FontTextRegularEditText) findViewById(R.id.carRego);

        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);

        Intent i = getIntent();
        // A missing extra yields -1, which keeps create mode, so only an explicit index triggers
        // the prefill below.
        idx = i.getIntExtra("idx", -1);

        if(idx != -1) {
            OtherDriver item = AccidentAssistActivity.otherDrivers.get(idx);
            firstNameET.setText(item.getFirstName());
            lastNameET.setText(item.getLastName());
            licenseNumberET.setText(item.getLicenseNumber());
            mobileNumberET.setText(item.getMobileNumber());
            addressET.setText(item.getAddress());
            carTypeET.setText(item.getCarType());
            makerET.setText(item.getMaker());
            carFormET.setText(item.getCarForm());
            carRegoET.setText(item.getCarRego());
        }

        // For Panama the license field hint is replaced with the Spanish text below. The change is
        // posted one second later on this thread's looper, so it runs after onCreate has returned.
        if(LocaleUtil.isPanama()) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogHelper.getInstance().logDebug("AutoLink,panama", "spa trans, set message4 : Numero de cedula o pasaporte");
                    licenseNumberET.setHint("Numero de cedula o pasaporte");
                    LogHelper.getInstance().logDebug("AutoLink,panama", "spa trans, get message5  : " + licenseNumberET.getHint());
                }
            }, 1000);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text field and its row open the same single-choice dialog, preselecting the
            // current text. REQUEST_CODE_CARTYPE tags the answer that selectedItemEvent later
            // receives.
            case R.id.carType:
            case R.id.carTypeLL:
                List<String> carList = Arrays.asList(getResources().getStringArray(R.array.car_type));
                SelectDialogFragment.newInstance(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_rsa/type"), carList, carTypeET.getText().toString(), REQUEST_CODE_CARTYPE).show(getSupportFragmentManager(), SelectDialogFragment.TAG);
                break;
            case R.id.save:
                firstName = firstNameET.getText().toString();
                lastName = lastNameET.getText().toString();
                carType = carTypeET.getText().toString();

                // The entry is filled before any check runs. If a check below fails, the entry is
                // dropped and the form keeps its text so the user can correct it.
                OtherDriver item = new OtherDriver();

                carForm = carFormET.getText().toString();
                maker = makerET.getText().toString();
                carRego = carRegoET.getText().toString();
                licenseNumber = licenseNumberET.getText().toString();
                mobileNumber = mobileNumberET.getText().toString();
                address = addressET.getText().toString();

                item.setIdx(0);

                // Re-reads the field; a car type of exactly "Type" counts as no selection, is
                // stored as empty, and then fails the car type check below.
                if ("Type".equals(carType = carTypeET.getText().toString())) {
                    carType = "";
                }

                item.setCarType(carType);
                item.setCarForm(carForm);
                item.setCarRego(carRego);
                item.setMaker(maker);
                item.setFirstName(firstName);
                item.setLastName(lastName);
                item.setLicenseNumber(licenseNumber);
                item.setMobileNumber(mobileNumber);
                item.setAddress(address);

                // First and last name are checked as one string, so either part alone is enough:
                // first "" and last "A" gives "A", length 1, which passes. The checks run in the
                // order name, car type, mobile, license, and each failure shows the same dialog;
                // address, maker, form and rego may stay empty.
                String name = firstName + lastName;
                if (name.length() <= 0) {
                    showAlertDialog();
                    return;
                }

                if (carType.length() <= 0) {
                    showAlertDialog();
                    return;
                }

                if (mobileNumber.length() <= 0) {
                    showAlertDialog();
                    return;
                }

                if (licenseNumber.length() <= 0) {
                    showAlertDialog();
                    return;
                }

                // Edit mode overwrites the entry in place, so its position in the list stays the
                // same; create mode appends it at the end.
                if (idx == -1) {
                    AccidentAssistActivity.otherDrivers.add(item);
                    Toast.makeText(context, "Information save.", Toast.LENGTH_LONG).show();
                } else {
                    AccidentAssistActivity.otherDrivers.set(idx, item);
                    Toast.makeText(context, "Information update.", Toast.LENGTH_LONG).show();
                }

                // The stored item keeps its own string values, so resetting these and the fields
                // does not touch the saved entry.
                firstName = "";
                lastName = "";
                licenseNumber = "";
                mobileNumber = "";
                address = "";
                carType = "";
                maker = "";
                carForm = "";
                carRego = "";

                firstNameET.setText(firstName);
                lastNameET.setText(lastName);
                licenseNumberET.setText(licenseNumber);
                mobileNumberET.setText(mobileNumber);
                addressET.setText(address);
                carFormET.setText(carForm);
                makerET.setText(maker);
                carTypeET.setText(carType);
                carRegoET.setText(carRego);

                // Leaves through the tool01 button's click handling rather than calling finish()
                // here; the tool_01 case below calls finish() when this method receives that
                // click.
                tool01.performClick();
                break;
            case R.id.tool_01:
                finish();
                break;
        }
    }

    /**
     * Otto delivers every SelectedItemEvent posted while this activity is registered, so the
     * result code picks which field to fill and any other code is ignored.
     */
    @Subscribe
    public void selectedItemEvent(SelectedItemEvent event) {
        Log.d(TAG, "selectedItemEvent");
        switch (event.getResultCode()) {
            case REQUEST_CODE_CARTYPE:
                carTypeET.setText(event.getSelectModel().getName());
                break;
            case REQUEST_CODE_MAKER:
                makerET.setText(event.getSelectModel().getName());
                break;
            case REQUEST_CODE_CARFORM:
                carFormET.setText(event.getSelectModel().getName());
                break;
            default:
                break;
        }
    }

    /**
     * Asks the input method to show the soft keyboard for the given field, with no extra flags.
     */
    public void keyboardUp(EditText editName){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editName, 0);
    }

    @Override
    protected void onDestroy() {
        // Stops bus events from reaching this activity's views after it is destroyed.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Back takes the same tool01 path as a finished save instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        tool01.performClick();
    }

    DialogAccidentInformation mInformationDialog;

    /**
     * A new dialog is built each time a check fails. mInformationDialog must be assigned before
     * show(), because the OK listener dismisses the dialog through that field.
     */
    private void showAlertDialog() {
        mInformationDialog = new DialogAccidentInformation(this, dialogOkListener);
        mInformationDialog.setCancelable(true);
        mInformationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        mInformationDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * OK on the validation dialog only closes it and leaves the form contents as they are.
     */
    private View.OnClickListener dialogOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mInformationDialog.dismiss();
        }
    };
}
