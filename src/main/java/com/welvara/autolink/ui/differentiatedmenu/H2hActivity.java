/*
 * Shows call and reservation buttons whose state depends on the stored user setting. For "AROUND",
 * both buttons are greyed out, disabled and given no listener; otherwise both are enabled and
 * share mOnClickListener. The call button places a normal call through CallServiceUtil, and the
 * reservation button sends a request asking whether a normal reservation is enabled. The success
 * listener parses the reply and either opens ReservationH2HActivity or shows a dialog asking to
 * cancel the existing reservation first. A failed request only shows a toast.
 */
package com.welvara.autolink.ui.differentiatedmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.customview.FontCommonButton;
import com.welvara.autolink.ui.differentiatedmenu.reservation.CommonDialog;
import com.welvara.autolink.ui.differentiatedmenu.reservation.ReservationH2HActivity;
import com.welvara.autolink.ui.differentiatedmenu.reservation.ReservationParsingOrJson;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class H2hActivity extends BaseActivity {
    private Context mContext;

    private String setting = null;
    /**
     * The preference, request and parser fields are all set in onCreate, before any button can be
     * clicked. The listeners below read them only at click or response time.
     */
    private RbPreference pref = null;
    private ServerRequest serverRequest = null;
    private ReservationParsingOrJson parser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();

        pref = new RbPreference(mContext);
        setting = pref.userSetting();

        serverRequest = new ServerRequest(mContext);
        parser = new ReservationParsingOrJson();

        setContentView(R.layout.activity_h2h);
        Button callBtn = (Button) findViewById(R.id.call_btn);
        Button reservBtn = (Button) findViewById(R.id.reserv_btn);

        // In the "AROUND" branch no listener is attached, so taps on the disabled buttons do
        // nothing in this class.
        if (setting.equals("AROUND")) {
            callBtn.setBackgroundColor(getResources().getColor(R.color.grey_font));
            ((FontCommonButton) callBtn).setBtnAble(false);

            reservBtn.setBackgroundColor(getResources().getColor(R.color.grey_font));
            ((FontCommonButton) reservBtn).setBtnAble(false);
        } else {
            ((FontCommonButton) callBtn).setBtnAble(true);
            callBtn.setOnClickListener(mOnClickListener);

            ((FontCommonButton) reservBtn).setBtnAble(true);
            reservBtn.setOnClickListener(mOnClickListener);
        }

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_h2h/h2h_title"));

    }
    /**
     * These listener fields are created with the instance, before onCreate runs. This works
     * because they read the outer fields only when invoked.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.call_btn:
                    CallServiceUtil.call(mContext, CallServiceUtil.CALL_TYPE.NOMAL);
                    break;

                case R.id.reserv_btn:
                    // The result arrives asynchronously in one of the two listeners declared
                    // below, not here.
                    serverRequest.sendReqReservationEnableNormal(reservEnableSuccessListenerNor, reservEnableFailListenerNor);
                    break;
            }
        }
    };

    Response.Listener<String> reservEnableSuccessListenerNor = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // A false result from isEnableResponseError is the only path that opens the
            // reservation screen; any error reply leads to the dialog instead.
            if(!parser.isEnableResponseError(response)) {
                Intent intent = new Intent(mContext, ReservationH2HActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{
                CommonDialog dialog = new CommonDialog(H2hActivity.this);
                dialog.showDialogOKAndGoNor("Please, do cancel to reservation before Home to Home.");
            }
        }
    };

    Response.ErrorListener reservEnableFailListenerNor = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(mContext, "Server error has occurred !", Toast.LENGTH_SHORT).show();
        }
    };
}
