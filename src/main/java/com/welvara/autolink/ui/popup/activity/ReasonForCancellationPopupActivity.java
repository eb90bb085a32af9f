/*
 * Shows a dialog where the user picks one of five reasons for cancelling a charging request, and
 * types a comment for the fifth. Confirming builds a ChargingRequest whose TYPE and COMMENT are
 * AES256Cipher-encoded and passes it to ChargingNetworkManager.cancelChargingService, with this
 * activity as both the success and the error listener. onResponse closes the dialog with RESULT_OK
 * only when the returned ChargingServiceRequestCancelResponse reports success. The cancel button
 * and the back key close it with RESULT_CANCELED. getCancelType and getComment read the radio
 * buttons when OK is tapped, so the request carries whatever is checked at that moment.
 */
package com.welvara.autolink.ui.popup.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.ui.charging.model.ChargingRequest;
import com.welvara.autolink.ui.charging.model.RequestStatus;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestCancelResponse;
import com.welvara.autolink.ui.charging.network.ChargingNetworkManager;
import com.welvara.autolink.utils.AES256Cipher;

/**
 * Charging Cancellation 이유 팝업.
 *
 */
public class ReasonForCancellationPopupActivity extends BaseDialogActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    private static String TAG = ReasonForCancellationPopupActivity.class.getSimpleName();

    private Context mContext;

    private RadioGroup optionGroup;

    private RadioButton option1Rb;
    private RadioButton option2Rb;
    private RadioButton option3Rb;
    private RadioButton option4Rb;
    private RadioButton option5Rb;

    private EditText commentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so it comes ahead of
        // super.onCreate and the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_reason_for_cancellation);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mContext = getApplicationContext();

        optionGroup = findViewById(R.id.rb_cancel_option);
        option1Rb = findViewById(R.id.rb_dialog_option1);
        option2Rb = findViewById(R.id.rb_dialog_option2);
        option3Rb = findViewById(R.id.rb_dialog_option3);
        option4Rb = findViewById(R.id.rb_dialog_option4);
        option5Rb = findViewById(R.id.rb_dialog_option5);

        commentEt = findViewById(R.id.et_cancel_commnet);

        findViewById(R.id.btn_cancellation_cancel).setOnClickListener(this);
        findViewById(R.id.btn_cancellation_ok).setOnClickListener(this);

        // The first reason is preselected, so a reason is checked from the start. The listener
        // only ever enables the comment field, when the fifth option is chosen. getComment reads
        // that field only while the fifth option is checked.
        option1Rb.setChecked(true);
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(R.id.rb_dialog_option5 == id){
                    commentEt.setEnabled(true);
                }
            }
        });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog with RESULT_CANCELED, the same result as the cancel button, so
        // the caller sees both the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancellation_cancel) {

            setResult(RESULT_CANCELED);
            this.finish();

        } else if (view.getId() == R.id.btn_cancellation_ok) {

            // Any exception while building or encoding the request is only printed. The dialog
            // stays open with no result set, so the user can tap OK again.
            try {
                ChargingRequest chargingRequest = ChargingRequest.newInstance(mContext);
                chargingRequest.setTYPE(AES256Cipher.AES_Encode(getCancelType(), "YOUR_AES256_KEY_PLACEHOLDER"));
                chargingRequest.setCOMMENT(AES256Cipher.AES_Encode(getComment(), "YOUR_AES256_KEY_PLACEHOLDER"));
                // The call is asynchronous: the dialog closes later in onResponse, not here.
                ChargingNetworkManager.cancelChargingService(mContext, chargingRequest, this, this);

            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // A null response, or a response of any other type, is ignored and the dialog stays open.
        if (response == null) {
            Log.d(TAG, "onResponse Object is NULL.");
            return;
        }

        if (response instanceof ChargingServiceRequestCancelResponse) {

            ChargingServiceRequestCancelResponse responseData = (ChargingServiceRequestCancelResponse) response;
            // On failure a toast is shown, the result and data are logged, and the dialog stays
            // open for another attempt.
            if (responseData.isSuccessed()) {
                setResult(RESULT_OK, new Intent());
                this.finish();
            } else {
                Toast.makeText(getApplicationContext(), "Cancel request fail.", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "[Fail ChargingServiceRequestCancelResponse] RESULT: " + responseData.getResult() + ", DATA: " + responseData.getDATA());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network errors are only logged; no toast is shown and the dialog stays open.
        Log.e(TAG, "" + error);
    }

    /**
     * Maps the checked radio button to its RequestStatus.ReasonCode number, returned as a string.
     * The else branch covers the fifth option, so any state that matches none of options one to
     * four yields USER_CANCEL_OTHER.
     */
    private String getCancelType(){

        if(option1Rb.isChecked()){
            return String.valueOf(RequestStatus.ReasonCode.USER_CANCEL_CHANGE_MIND.getNumber());
        }else if(option2Rb.isChecked()){
            return String.valueOf(RequestStatus.ReasonCode.USER_CANCEL_REQUEST_NOT_ACCEPTED.getNumber());
        }else if(option3Rb.isChecked()){
            return String.valueOf(RequestStatus.ReasonCode.USER_CANCEL_UNABLE_CONTACT_ENGINEER.getNumber());
        }else if(option4Rb.isChecked()){
            return String.valueOf(RequestStatus.ReasonCode.USER_CANCEL_DISTANCE_FAR.getNumber());
        }else{
            return String.valueOf(RequestStatus.ReasonCode.USER_CANCEL_OTHER.getNumber());
        }
    }

    private String getComment(){
        // Only the fifth option sends the typed text. The other four send an empty string, even if
        // text was typed before switching.
        return option5Rb.isChecked()? commentEt.getText().toString() : "";
    }
}
