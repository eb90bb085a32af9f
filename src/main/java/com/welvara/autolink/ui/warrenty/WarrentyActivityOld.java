/*
 * Fetches warranty records for the stored vehicle with an AES-encoded POST request and lists them.
 * onCreate queues the request and only afterwards finds the list view. The success listener,
 * delivered later on the main thread, parses the reply and attaches the adapter. Errors from
 * encoding, parsing or the network all lead to one message dialog. The class is marked
 * @Deprecated.
 */
package com.welvara.autolink.ui.warrenty;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerResponse;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class WarrentyActivityOld extends BaseActivity {

    private static final String AES_KEY = "REPLACE_WITH_32_BYTE_AES256_KEY!";

    private Context mContext;
    private RecyclerView mRecyclerView;

    private ArrayList<DataRecord> mWarrentyEntries;
    private String vinNumberStr, uuidStr, strCountryStr;
    RbPreference pref;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageGb is not declared in this class and is set before the layout is inflated.
        pageGb = 1;
        setContentView(R.layout.activity_config);
        mContext = getApplicationContext();

        pref = new RbPreference(mContext);

        warrentyList();

        mRecyclerView = (RecyclerView) findViewById(R.id.config_recycler);
        // A plain LinearLayoutManager, so the RecyclerView scrolls its own rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setBackgroundColor(getResources().getColor(android.R.color.white));

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/warranty_period"));
    }

    private void warrentySetup() {
        // The adapter is attached only when at least one record was parsed.
        if(mWarrentyEntries.size()>0){
            WarrentyAdapter adapter = new WarrentyAdapter(mContext, mWarrentyEntries);
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void warrentyList() {
        // Returns early when networkCheck reports 0, so the screen stays empty and no dialog
        // appears.
        if(UtilNetwork.networkCheck(mContext) == 0) return;
        String vinNumber=pref.getVinNumber();
        String uuid=pref.getUUID();
        String strCountry = CodeUtil.getCountryCode();
        RequestQueue queue= MyVolley.getRequestQueue();

        try {
            // If encoding throws, the dialog is shown, but the request is still built and queued
            // below.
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

        // Always the configured server, with no fallback address or test VIN.
        String url=new ServerPathInfo(mContext).getServerUrl()+"data/warrenty.aspx";

        StringRequest myReq= new StringRequest(Request.Method.POST,url, createReplaceSuccessListener(), createMyReqErrorListener()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while it builds the POST body, reading the fields encoded
                // above.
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
                    // Prints the whole raw reply to standard output before parsing.
                    System.out.println("response......"+response);

                    ServerResponse serverResponse = new ServerResponse(mContext);
                    // A parse exception here, or one from warrentySetup, goes to the catch and
                    // shows the dialog.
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
        // Needs the activity itself as context, because a dialog must attach to an activity
        // window.
        AlertDialog.Builder builder= new AlertDialog.Builder(WarrentyActivityOld.this);
        builder.setMessage("Error occured");
        builder.show();
    }
}
