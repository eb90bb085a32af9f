/*
 * An emergency-contact screen that loads up to five saved phone numbers from the server, lets the
 * user replace or remove each one, and sends the edited list back. onCreate builds the views and
 * starts the fetch; the response fills the five slots through createPhoneNumberList and
 * addPhoneNumberView. Every slot write is steered by the shared indexPhoneNumber field. Tapping a
 * number slot records its index and opens the system contact picker, and onActivityResult writes
 * the picked contact into that recorded slot. Saving collects the non-empty slots into a register
 * request, and a zero server result closes the screen.
 */
package com.welvara.autolink.ui.rsa.emergency.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.gson.Gson;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.rsa.emergency.model.EmergencyAssistContact;
import com.welvara.autolink.ui.rsa.emergency.model.EmergencyAssistMain;
import com.welvara.autolink.ui.rsa.emergency.model.EmergencyAssistRegisterRequest;
import com.welvara.autolink.ui.rsa.emergency.model.responce.EmergencyGetResponse;
import com.welvara.autolink.ui.rsa.emergency.model.responce.EmergencyResponse;
import com.welvara.autolink.ui.rsa.emergency.network.EmergencyAssistNetworkManager;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements View.OnClickListener so that one onClick method can dispatch every tappable view on
 * the screen by its resource id.
 */
public class EmergencyAssistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of contact slots. Loops over slots run from 1 to this value inclusive, matching the
     * five numbered view groups.
     */
    private static final int MAX_PHONE_NUMBER = 5;
    /**
     * Request code passed to the contact picker. onActivityResult acts only on results that carry
     * this code.
     */
    private static final int REQUEST_CODE_CONTACTS = 1010;

    private RelativeLayout emergencyInformationLayout;
    private RelativeLayout settingLayout;

    private LinearLayout emergencyInformationDetailLayout;
    private LinearLayout settingDetailLayout;

    private ImageView emergencyInformationImageView;
    private ImageView settingImageView;

    private TextView tvPhoneNumber1 = null;
    private TextView tvPhoneNumber2 = null;
    private TextView tvPhoneNumber3 = null;
    private TextView tvPhoneNumber4 = null;
    private TextView tvPhoneNumber5 = null;

    private TextView tvName1 = null;
    private TextView tvName2 = null;
    private TextView tvName3 = null;
    private TextView tvName4 = null;
    private TextView tvName5 = null;

    private LinearLayout llPhoneNumberIcon1 = null;
    private LinearLayout llPhoneNumberIcon2 = null;
    private LinearLayout llPhoneNumberIcon3 = null;
    private LinearLayout llPhoneNumberIcon4 = null;
    private LinearLayout llPhoneNumberIcon5 = null;

    /**
     * Slot selector shared by several methods. addPhoneNumberView writes to the slot it names (1
     * to 5), and any other value makes that write a no-op. The fill loops, the clear loop and a
     * tap on a number slot each overwrite it, and onActivityResult reads whatever value the last
     * tap left.
     */
    private int indexPhoneNumber = 0;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_assist);

        // For the India locale the two titles are fixed English strings. Every other locale looks
        // both texts up through MultiLanguageUtil.
        if (LocaleUtil.isIndia()) {
            setNaviTitle("Emergency alert");
            ((TextView) findViewById(R.id.tv_emergency_alert_title)).setText("Emergency alert service");
        } else {
            setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/emergency_assist"));
            ((TextView) findViewById(R.id.tv_emergency_alert_title)).setText(MultiLanguageUtil.getMultiLanguage(this, "autolink_r_rsa/emergency_alert_service"));
        }

        // Must run before the fetch, because the network callbacks write straight into the view
        // fields that initView assigns.
        initView();

        getEmergencyAssistList();
    }

    private void initView() {
        emergencyInformationLayout = (RelativeLayout) findViewById(R.id.rl_emergency_assist_service_information);
        emergencyInformationLayout.setOnClickListener(this);
        emergencyInformationDetailLayout = (LinearLayout) findViewById(R.id.ll_emergency_assist_service_detail);
        emergencyInformationImageView = (ImageView) findViewById(R.id.iv_emergency_assist_service_information);

        settingLayout = (RelativeLayout) findViewById(R.id.rl_emergency_assist_setting);
        settingLayout.setOnClickListener(this);
        settingDetailLayout = (LinearLayout) findViewById(R.id.ll_emergency_assist_setting_detail);
        settingImageView = (ImageView) findViewById(R.id.iv_emergency_assist_setting);

        EditText etRsaNumber = (EditText) findViewById(R.id.et_rsa_number);
        etRsaNumber.setText("1800123456");
        findViewById(R.id.bt_save).setOnClickListener(this);

        tvPhoneNumber1 = (TextView) findViewById(R.id.tv_emergency_phone_number1);
        tvPhoneNumber2 = (TextView) findViewById(R.id.tv_emergency_phone_number2);
        tvPhoneNumber3 = (TextView) findViewById(R.id.tv_emergency_phone_number3);
        tvPhoneNumber4 = (TextView) findViewById(R.id.tv_emergency_phone_number4);
        tvPhoneNumber5 = (TextView) findViewById(R.id.tv_emergency_phone_number5);

        // The hint is what an empty slot shows in place of a number, inviting the user to pick a
        // contact.
        tvPhoneNumber1.setHint(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/selectcontact"));
        tvPhoneNumber2.setHint(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/selectcontact"));
        tvPhoneNumber3.setHint(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/selectcontact"));
        tvPhoneNumber4.setHint(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/selectcontact"));
        tvPhoneNumber5.setHint(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/selectcontact"));

        tvPhoneNumber1.setOnClickListener(this);
        tvPhoneNumber2.setOnClickListener(this);
        tvPhoneNumber3.setOnClickListener(this);
        tvPhoneNumber4.setOnClickListener(this);
        tvPhoneNumber5.setOnClickListener(this);

        tvName1 = (TextView) findViewById(R.id.tv_emergency_name1);
        tvName2 = (TextView) findViewById(R.id.tv_emergency_name2);
        tvName3 = (TextView) findViewById(R.id.tv_emergency_name3);
        tvName4 = (TextView) findViewById(R.id.tv_emergency_name4);
        tvName5 = (TextView) findViewById(R.id.tv_emergency_name5);

        llPhoneNumberIcon1 = (LinearLayout) findViewById(R.id.iv_emergency_phone_number_icon1);
        llPhoneNumberIcon2 = (LinearLayout) findViewById(R.id.iv_emergency_phone_number_icon2);
        llPhoneNumberIcon3 = (LinearLayout) findViewById(R.id.iv_emergency_phone_number_icon3);
        llPhoneNumberIcon4 = (LinearLayout) findViewById(R.id.iv_emergency_phone_number_icon4);
        llPhoneNumberIcon5 = (LinearLayout) findViewById(R.id.iv_emergency_phone_number_icon5);

        llPhoneNumberIcon1.setOnClickListener(this);
        llPhoneNumberIcon2.setOnClickListener(this);
        llPhoneNumberIcon3.setOnClickListener(this);
        llPhoneNumberIcon4.setOnClickListener(this);
        llPhoneNumberIcon5.setOnClickListener(this);
    }

    private void getEmergencyAssistList() {
        // The progress dialog is hidden again in both the success and the error callback, so it
        // closes whichever way the request ends.
        showProgressDialog(true);
        EmergencyAssistNetworkManager.getEmergencyAssistList(getApplicationContext(), EmergencyAssistRegisterRequest.newInstance(getApplicationContext()), new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                showProgressDialog(false);
                try {
                    Log.d("Test", "getEmergencyAssistList : " + str);
                    // Malformed JSON, or a response whose DATA is missing, throws here or on the
                    // next line. The catch then falls back to an empty list.
                    EmergencyGetResponse emergencyGetResponse = gson.fromJson(str, EmergencyGetResponse.class);
                    createPhoneNumberList(emergencyGetResponse.getDATA().getEmergencyAssistContact());
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any parse failure every slot is cleared rather than left showing stale
                    // numbers.
                    createPhoneNumberList(null);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                showProgressDialog(false);
                Log.d("Test", "onErrorResponse : " + volleyError.getMessage());
                // A network error also clears all slots, so the user starts from an empty list.
                createPhoneNumberList(null);
            }
        });
    }

    /**
     * Rebuilds the slots from the server list, filling list item i into slot i + 1. Items beyond
     * the fifth pick an index the switch has no case for, so they are silently dropped.
     */
    private void createPhoneNumberList(List<EmergencyAssistContact> list) {
        // Clearing first ensures that slots past the end of a shorter list come out empty. A
        // three-item list leaves slots 4 and 5 blank.
        clearPhoneNumberList();

        // Null and empty lists both stop here, leaving all five slots blank after the clear.
        if (list == null){
            return;
        } else if (list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            // Example: a list of seven contacts fills slots 1 to 5. Indexes 6 and 7 match no case
            // and are ignored, and the field is left holding 7 afterwards.
            indexPhoneNumber = i + 1;
            addPhoneNumberView(list.get(i).getMOBILE(), list.get(i).getNAME());
        }
    }

    private void clearPhoneNumberList() {
        // Runs i from 1 to 5, one pass per slot, passing empty strings so each slot's number is
        // blanked and its icon and name are hidden.
        for (int i = 1; i < MAX_PHONE_NUMBER + 1; i++) {
            indexPhoneNumber = i;
            addPhoneNumberView("", "");
        }
    }

    /**
     * Writes a number and name into the slot chosen by indexPhoneNumber. phoneNumber must be
     * non-null, because isEmpty is called on it. The remove icon and the name label are shown only
     * when the number is non-empty.
     */
    private void addPhoneNumberView(String phoneNumber, String name) {
        switch (indexPhoneNumber) {
            case 1:
                tvPhoneNumber1.setText(phoneNumber);
                // An empty or null name leaves the label's earlier text in place. Clearing a slot
                // therefore hides the name but does not erase it.
                if (!TextUtils.isEmpty(name)) {
                    tvName1.setText(name);
                }
                // The slot counts as occupied only when the number is non-empty. That decides
                // whether the remove icon and the name label are visible.
                if (phoneNumber.isEmpty()) {
                    llPhoneNumberIcon1.setVisibility(View.GONE);
                    tvName1.setVisibility(View.GONE);
                } else {
                    llPhoneNumberIcon1.setVisibility(View.VISIBLE);
                    tvName1.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                tvPhoneNumber2.setText(phoneNumber);
                if (!TextUtils.isEmpty(name)) {
                    tvName2.setText(name);
                }
                if (phoneNumber.isEmpty()) {
                    llPhoneNumberIcon2.setVisibility(View.GONE);
                    tvName2.setVisibility(View.GONE);
                } else {
                    llPhoneNumberIcon2.setVisibility(View.VISIBLE);
                    tvName2.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                tvPhoneNumber3.setText(phoneNumber);
                if (!TextUtils.isEmpty(name)) {
                    tvName3.setText(name);
                }
                if (phoneNumber.isEmpty()) {
                    llPhoneNumberIcon3.setVisibility(View.GONE);
                    tvName3.setVisibility(View.GONE);
                } else {
                    llPhoneNumberIcon3.setVisibility(View.VISIBLE);
                    tvName3.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                tvPhoneNumber4.setText(phoneNumber);
                if (!TextUtils.isEmpty(name)) {
                    tvName4.setText(name);
                }
                if (phoneNumber.isEmpty()) {
                    llPhoneNumberIcon4.setVisibility(View.GONE);
                    tvName4.setVisibility(View.GONE);
                } else {
                    llPhoneNumberIcon4.setVisibility(View.VISIBLE);
                    tvName4.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                tvPhoneNumber5.setText(phoneNumber);
                if (!TextUtils.isEmpty(name)) {
                    tvName5.setText(name);
                }
                if (phoneNumber.isEmpty()) {
                    llPhoneNumberIcon5.setVisibility(View.GONE);
                    tvName5.setVisibility(View.GONE);
                } else {
                    llPhoneNumberIcon5.setVisibility(View.VISIBLE);
                    tvName5.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // The base activity gets the click first. The switch below then acts on the ids this
        // screen registered in initView.
        super.onClick(v);

        LogHelper.getInstance().logDebug("AutoLink", "emergency, click id : " + v.getId());
        LogHelper.getInstance().logDebug("AutoLink", "emergency, number1 : " + R.id.rl_phone_number1 + ", " + R.id.tv_emergency_phone_number1);

        switch (v.getId()) {
            case R.id.rl_emergency_assist_service_information:
                // Each header toggles its own detail section and arrow icon independently of the
                // other.
                updateDetailView(emergencyInformationDetailLayout, emergencyInformationImageView);
                break;
            case R.id.rl_emergency_assist_setting:
                updateDetailView(settingDetailLayout, settingImageView);
                break;
            case R.id.bt_save:
                saveEmergencyList();
                break;
            case R.id.tv_emergency_phone_number1:
            case R.id.tv_emergency_phone_number2:
            case R.id.tv_emergency_phone_number3:
            case R.id.tv_emergency_phone_number4:
            case R.id.tv_emergency_phone_number5:
                // Records which slot was tapped, so that onActivityResult later writes the picked
                // contact into that slot.
                switch (v.getId()) {
                    case R.id.rl_phone_number1:
                    case R.id.tv_emergency_phone_number1:
                        indexPhoneNumber = 1;
                        break;
                    case R.id.rl_phone_number2:
                    case R.id.tv_emergency_phone_number2:
                        indexPhoneNumber = 2;
                        break;
                    case R.id.rl_phone_number3:
                    case R.id.tv_emergency_phone_number3:
                        indexPhoneNumber = 3;
                        break;
                    case R.id.rl_phone_number4:
                    case R.id.tv_emergency_phone_number4:
                        indexPhoneNumber = 4;
                        break;
                    case R.id.rl_phone_number5:
                    case R.id.tv_emergency_phone_number5:
                        indexPhoneNumber = 5;
                        break;
                }
                LogHelper.getInstance().logDebug("AutoLink", "emergency, select textview index : " + indexPhoneNumber + ", id : " + v.getId());
                // Picking from phone-number rows makes the returned URI point at one number row.
                // getContactsPhoneNumber queries that row for its name and number.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_CODE_CONTACTS);
                break;
            case R.id.iv_emergency_phone_number_icon1:
            case R.id.iv_emergency_phone_number_icon2:
            case R.id.iv_emergency_phone_number_icon3:
            case R.id.iv_emergency_phone_number_icon4:
            case R.id.iv_emergency_phone_number_icon5:
                // Empties the chosen slot directly. Unlike addPhoneNumberView, this also blanks
                // the name text before hiding it.
                switch (v.getId()) {
                    case R.id.iv_emergency_phone_number_icon1:
                        tvPhoneNumber1.setText("");
                        tvName1.setText("");
                        llPhoneNumberIcon1.setVisibility(View.GONE);
                        tvName1.setVisibility(View.GONE);
                        break;
                    case R.id.iv_emergency_phone_number_icon2:
                        tvPhoneNumber2.setText("");
                        tvName2.setText("");
                        llPhoneNumberIcon2.setVisibility(View.GONE);
                        tvName2.setVisibility(View.GONE);
                        break;
                    case R.id.iv_emergency_phone_number_icon3:
                        tvPhoneNumber3.setText("");
                        tvName3.setText("");
                        llPhoneNumberIcon3.setVisibility(View.GONE);
                        tvName3.setVisibility(View.GONE);
                        break;
                    case R.id.iv_emergency_phone_number_icon4:
                        tvPhoneNumber4.setText("");
                        tvName4.setText("");
                        llPhoneNumberIcon4.setVisibility(View.GONE);
                        tvName4.setVisibility(View.GONE);
                        break;
                    case R.id.iv_emergency_phone_number_icon5:
                        tvPhoneNumber5.setText("");
                        tvName5.setText("");
                        llPhoneNumberIcon5.setVisibility(View.GONE);
                        tvName5.setVisibility(View.GONE);
                        break;
                }
                break;
        }
    }

    /**
     * Sends the current slot contents to the server. The checked JSONException can come from
     * sendEmergencyAssistRegister and is only printed, so in that case nothing is sent and no
     * dialog appears.
     */
    private void saveEmergencyList() {
        try {
            EmergencyAssistNetworkManager.sendEmergencyAssistRegister(getApplicationContext(), getRequestParams(), new Response.Listener<String>() {
                @Override
                public void onResponse(String str) {
                    Log.d("Test", "EmergencyAssistNetworkManager : " + str);

                    EmergencyResponse emergencyResponse = gson.fromJson(str, EmergencyResponse.class);
                    // Only a non-null RESULT equal to 0 counts as success. A null or any other
                    // value shows the generic server-error dialog.
                    if (emergencyResponse.getRESULT() != null && emergencyResponse.getRESULT().intValue() == 0) {
                        showOkAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/successfully_saved"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The screen closes only after the user dismisses the success
                                // dialog.
                                finish();
                            }
                        });
                    } else {
                        showOkAlertDialog(getString(R.string.network_server_encounted_error));
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("Test", "onErrorResponse : " + volleyError.getMessage());
                    // A transport failure shows the same server-error dialog as a non-zero result,
                    // and the screen stays open so the user can retry.
                    showOkAlertDialog(getString(R.string.network_server_encounted_error));
                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the register request: the VIN from preferences, the logged-in user id, an empty
     * emergency message, and the occupied slots. Any exception while filling it is printed and the
     * request is still returned, so a failure partway leaves the later fields unset.
     */
    private EmergencyAssistRegisterRequest getRequestParams() {
        EmergencyAssistRegisterRequest emergencyAssistRegisterRequest = EmergencyAssistRegisterRequest.newInstance(getApplicationContext());
        try {
            RbPreference pref = new RbPreference(getApplication());

            EmergencyAssistMain emergencyAssistMain = new EmergencyAssistMain();
            emergencyAssistMain.setVIN(pref.getVinNumber());
            emergencyAssistMain.setUSERID(LoginManager.getInstance().getUserId());
            // The message is always sent as an empty string. This screen has no input for it.
            emergencyAssistMain.setEMERGENCYMSG("");
            emergencyAssistRegisterRequest.setEmergencyAssistMain(emergencyAssistMain);
            emergencyAssistRegisterRequest.setEmergencyAssistContact(getPhoneNumberList());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LogHelper.getInstance().logDebug("AutoLink", "emergency, get params, id : " + LoginManager.getInstance().getUserId());
        return emergencyAssistRegisterRequest;
    }

    /**
     * Collects the occupied slots in slot order and skips empty ones. Example: numbers in slots 1
     * and 3 only produce a two-item list. After the next load, those contacts fill slots 1 and 2.
     */
    private List<EmergencyAssistContact> getPhoneNumberList() {
        List<EmergencyAssistContact> list = new ArrayList<>();
        for (int i = 1; i < MAX_PHONE_NUMBER + 1; i++) {
            // A slot is judged by its number alone. Its name is sent with whatever text the label
            // holds.
            if (!getPhoneNumberItem(i).isEmpty()) {
                EmergencyAssistContact emergencyAssistContact = new EmergencyAssistContact();
                emergencyAssistContact.setMOBILE(getPhoneNumberItem(i));
                emergencyAssistContact.setNAME(getPhoneName(i));
                list.add(emergencyAssistContact);
                LogHelper.getInstance().logDebug("AutoLink", "emergency, get params, add number : " + getPhoneNumberItem(i) + ", name : " + getPhoneName(i));
            }
        }
        return list;
    }

    /**
     * Maps a slot index 1 to 5 to that slot's number text. Any other index yields an empty string,
     * which callers treat as an unoccupied slot.
     */
    private String getPhoneNumberItem(int i) {
        switch (i) {
            case 1:
                return tvPhoneNumber1.getText().toString();
            case 2:
                return tvPhoneNumber2.getText().toString();
            case 3:
                return tvPhoneNumber3.getText().toString();
            case 4:
                return tvPhoneNumber4.getText().toString();
            case 5:
                return tvPhoneNumber5.getText().toString();
        }
        return "";
    }

    /**
     * Same mapping as getPhoneNumberItem, but for the name label. An out-of-range index yields an
     * empty string.
     */
    private String getPhoneName(int i) {
        switch (i) {
            case 1:
                return tvName1.getText().toString();
            case 2:
                return tvName2.getText().toString();
            case 3:
                return tvName3.getText().toString();
            case 4:
                return tvName4.getText().toString();
            case 5:
                return tvName5.getText().toString();
        }
        return "";
    }


    /**
     * Toggles a collapsible section. A visible section is hidden and shows the down arrow; a
     * hidden one is shown with the up arrow.
     */
    private void updateDetailView(LinearLayout detailLayout, ImageView imageView) {
        if (detailLayout.getVisibility() == View.VISIBLE) {
            detailLayout.setVisibility(View.GONE);
            imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.detail_down));
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.detail_up));
        }
    }

    /**
     * Reads the picked phone row and returns a contact holding its display name and a cleaned
     * number. If the query fails, or returns no rows, the returned contact has no name or number
     * set.
     */
    private EmergencyAssistContact getContactsPhoneNumber(Intent intent) {
        EmergencyAssistContact emergencyAssistContact = new EmergencyAssistContact();

        Cursor cursor = null;
        try {
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,            //="display_name"
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };

            // The picker's result URI names a single phone row, so only the first row of the
            // cursor is read below.
            cursor = getContentResolver().query(intent.getData(), projection, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex(projection[0]));
                emergencyAssistContact.setNAME(name);
                String number = cursor.getString(cursor.getColumnIndex(projection[1]));
                // Strips plus signs, dashes and spaces, keeping any other characters. Example: "+1
                // 555-0100" becomes "15550100".
                number = number.replace("+", "");
                number = number.replace("-", "");
                number = number.replace(" ", "");
                emergencyAssistContact.setMOBILE(number);
            }
        } catch (Exception ex) {
            // A null cursor or a missing column throws inside the try. The error is printed and
            // the partly filled contact is still returned.
            ex.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return emergencyAssistContact;
    }

    /**
     * Puts the contact picked from the address book into the currently selected phone number slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a different request code leaves every slot unchanged.
        if (requestCode == REQUEST_CODE_CONTACTS && resultCode == RESULT_OK) {
            EmergencyAssistContact emergencyAssistContact = getContactsPhoneNumber(data);
            // A contact with no number, for example from an empty or failed query, is ignored
            // instead of being written into the slot.
            if (emergencyAssistContact.getMOBILE() != null) {
                // Writes into the slot whose index the preceding tap stored in indexPhoneNumber.
                // Any contact already in that slot is replaced.
                addPhoneNumberView(emergencyAssistContact.getMOBILE(), emergencyAssistContact.getNAME());
            }
        }
    }
}
