/*
 * Shows warranty entries fetched from the server for the stored vehicle, plus a link that opens a
 * document viewer and a call button. onCreate queues the fetch before it finds the list view. This
 * works because Volley delivers the reply later on the main thread, and the success listener then
 * parses it into mWarrentyEntries and attaches the adapter. The VIN, UUID and country code are
 * AES-encoded into fields that the request's getParams reads when Volley builds the body. A
 * failure in encoding, parsing or the network ends in showErrorDialog.
 */
package com.welvara.autolink.ui.warrenty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.view.recyclerview.NonScrollLayouManager;
import com.welvara.autolink.controller.ServerResponse;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.showpdf.ShowPdfActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WarrentyActivity extends BaseActivity {

    /**
     * The same key encodes all three request values.
     */
    private static final String AES_KEY = "REPLACE_WITH_32_BYTE_AES256_KEY!";

    private Context mContext;
    private RecyclerView mRecyclerView;

    private ArrayList<DataRecord> mWarrentyEntries;
    /**
     * Written by warrentyList and read later by getParams, so they must be assigned before Volley
     * builds the request body.
     */
    private String vinNumberStr, uuidStr, strCountryStr;
    RbPreference pref;
    private TextView mDetailWarrantyText;
    private Button mCallBtn;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warrenty);
        mContext = getApplicationContext();

        pref = new RbPreference(mContext);

        getIntent().getExtras();

        // Only queues the request. The list is filled by the success listener, which cannot run
        // before this onCreate has assigned mRecyclerView below.
        warrentyList();

        mRecyclerView = (RecyclerView) findViewById(R.id.config_recycler);
        mRecyclerView.setLayoutManager(new NonScrollLayouManager(mContext));
        mRecyclerView.setBackgroundColor(getResources().getColor(android.R.color.white));
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/mainten_warranty"));

        // 추가 버튼 정의
        LinearLayout mview = findViewById(R.id.warranty_sub_layout);
        mview.setVisibility(View.VISIBLE);

        mDetailWarrantyText = findViewById(R.id.warranty_link_btn);
        mDetailWarrantyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowPdfActivity.class);
                intent.putExtra("concierge_img", "warrenty");
                startActivity(intent);
            }
        });

        mCallBtn = (Button) findViewById(R.id.warranty_call_btn);
        mCallBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The call is skipped until the user settings check passes. The same check makes
                // warrentyList switch to its fallback address.
                if (pref.userSettingCheck() == false) return;
                CallServiceUtil.call(mContext, CallServiceUtil.CALL_TYPE.NOMAL);
            }

        });

        // In the countries AppLocationManager targets, the call button is hidden and only the
        // document link remains.
        if(AppLocationManager.getInstance().isTargetCountry()) {
            mCallBtn.setVisibility(View.GONE);
        }
    }

    private void warrentySetup() {
        // With an empty result no adapter is attached, so the list stays blank.
        if(mWarrentyEntries.size()>0){
            WarrentyAdapter adapter = new WarrentyAdapter(mContext, mWarrentyEntries);
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void warrentyList() {
        // With no network (networkCheck returns 0) nothing is requested, and the list stays empty
        // with no error dialog.
        if(UtilNetwork.networkCheck(mContext) == 0) return;
        String vinNumber=pref.getVinNumber();
        String uuid=pref.getUUID();
        String strCountry = CodeUtil.getCountryCode();
        RequestQueue queue= MyVolley.getRequestQueue();
        // The configured server base followed by the warranty endpoint. It is replaced below when
        // user settings are absent.
        String url=new ServerPathInfo(mContext).getServerUrl()+"data/warrenty.aspx";
        // Without user settings, fall back to the example server and a test VIN
        if(pref.userSettingCheck()==false){
            url="https://server.example/Mideast/serverapi/data/warrenty.aspx";
            vinNumber="extest";
        }
        try {
            // The three values are encoded in order. An exception from any of them shows the
            // dialog, but the method still goes on to build and queue the request.
            vinNumberStr =  AES256Cipher.AES_Encode(vinNumber,AES_KEY);
            uuidStr =  AES256Cipher.AES_Encode(uuid,AES_KEY);
            strCountryStr = AES256Cipher.AES_Encode(strCountry, AES_KEY);
        } catch (Exception ex) {
            try {
                showErrorDialog();
            } catch (Exception ex2) {
                System.out.println("ex----"+ex2);
            }
        }
        StringRequest myReq= new StringRequest(Request.Method.POST,url, createReplaceSuccessListener(), createMyReqErrorListener()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the form-encoded POST body, so it reads the
                // encoded fields as they stand at that moment.
                Map<String,String> params=new HashMap<String, String>();
                params.put("vin",vinNumberStr );
                params.put("uud",uuidStr);
                params.put("ctc",strCountryStr);
                return params;
            }
        };
        queue.add(myReq);
    }

    private Response.Listener<String> createReplaceSuccessListener(){
        return new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                try {
                    ServerResponse serverResponse = new ServerResponse(mContext);
                    // goodsWarrenty turns the raw reply into records. Any exception it throws, or
                    // one from warrentySetup, lands in the catch and shows the dialog.
                    mWarrentyEntries = serverResponse.goodsWarrenty(response);
                    warrentySetup();
                } catch(Exception ex) {
                    try {
                        showErrorDialog();
                    } catch (Exception ex2) {
                        System.out.println("ex----"+ex2);
                    }
                }
            }
        };
    }
    private Response.ErrorListener createMyReqErrorListener() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    showErrorDialog();
                } catch (Exception ex) {
                    System.out.println("ex----"+ex);
                }
            }
        };
    }

    private void showErrorDialog() {
        // Built from the activity rather than mContext, because a dialog needs an activity window.
        // No title or message is set.
        AlertDialog.Builder builder= new AlertDialog.Builder(WarrentyActivity.this);
        builder.show();
    }
}
