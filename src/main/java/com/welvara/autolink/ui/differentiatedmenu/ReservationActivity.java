/*
 * Shows the call button from the h2h_saudi layout, while the reservation button is hidden but
 * still wired to the same listener. Each click first needs pref.userSettingCheck() to return true;
 * otherwise it is ignored. The call button places a normal call. The reservation path sends the
 * H2H enable request, then either opens ReservationNormalActivity or shows a dialog asking to
 * cancel home-to-home first. A network failure shows a toast.
 */
package com.welvara.autolink.ui.differentiatedmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.differentiatedmenu.reservation.CommonDialog;
import com.welvara.autolink.ui.differentiatedmenu.reservation.ReservationNormalActivity;
import com.welvara.autolink.ui.differentiatedmenu.reservation.ReservationParsingOrJson;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class ReservationActivity extends BaseActivity {
    private Context mContext;

    private String setting = null;
    private RbPreference pref = null;
    private ReservationParsingOrJson parser = null;
    private ServerRequest serverRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();

        pref = new RbPreference(mContext);
        setting = pref.userSetting();

        serverRequest = new ServerRequest(mContext);
        parser = new ReservationParsingOrJson();

        setContentView(R.layout.activity_h2h_saudi);
        View callBtn = findViewById(R.id.call_btn);
        callBtn.setOnClickListener(mOnClickListener);
        // the reservation button stays hidden in this layout
        View reservBtn = findViewById(R.id.reserv_btn);
        reservBtn.setVisibility(View.GONE);
        // The listener is still attached, so the reservation path runs if the button is ever made
        // visible.
        reservBtn.setOnClickListener(mOnClickListener);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_reservation/reservation_title"));
    }

    /**
     * Despite the H2H names, an error-free reply opens ReservationNormalActivity. This listener
     * exists from construction but reads parser and mContext only when the reply arrives.
     */
    Response.Listener<String> reservEnableSuccessListenerH2H = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            if(!parser.isEnableResponseError(response)) {
                Intent intent = new Intent(mContext, ReservationNormalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{
                CommonDialog dialog = new CommonDialog(ReservationActivity.this);
                // The dialog is given the activity rather than the application context because it
                // is shown over this screen.
                dialog.showDialogOKAndGoH2H("Please, do cancel to Home to Home before reservation.");
            }
        }
    };

    Response.ErrorListener reservEnableFailListenerH2H = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(mContext, "Server error has occurred !", Toast.LENGTH_SHORT).show();
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.call_btn:
                    // This break leaves the switch, skipping the call when the setting check
                    // fails.
                    if(!pref.userSettingCheck())
                        break;
                    CallServiceUtil.call(mContext, CallServiceUtil.CALL_TYPE.NOMAL);
                    break;

                case R.id.reserv_btn:
                    if(!pref.userSettingCheck())
                        break;
                    serverRequest.sendReqReservationEnableH2H(reservEnableSuccessListenerH2H, reservEnableFailListenerH2H);
                    break;
            }
        }
    };
}
