/*
 * Shows the trip odometer and loads the replacement list for the current vehicle from the server.
 * onCreateView sets up the RecyclerView and starts replaceList, which encrypts the vehicle number
 * and device UUID with AES256Cipher and posts them through Volley. The success listener parses the
 * reply with ServerResponse.goodsList into mReplaceEntries and only then attaches a new
 * ReplaceListAdapter. Volley errors, encoding errors and parse errors all end in showErrorDialog.
 */
package com.welvara.autolink.ui.replace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.welvara.autolink.ui.DividerItemDecoration;
import com.welvara.autolink.ui.popup.ReplaceStatusActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReplaceListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private String replaceDesc;
    private Context mContext;
    private ArrayList<DataRecord> mReplaceEntries;
    private TextView mGoodsOdoText;
    private String vinNumberStr;
    private String uuidStr;
    RbPreference pref;
    private String vinNumber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_goods_list, container, false);

        // intitalize RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.goods_list_recycler);
        mContext = getContext();
        pref = new RbPreference(mContext);

        // A fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        mRecyclerView.setHasFixedSize(true);

        // define a layout manager for RecyclerView
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // add a divider after each item for more clarity
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext.getResources().getDrawable(R.drawable.divider)));
        mGoodsOdoText = (TextView)rootView.findViewById(R.id.goods_list_odo);

        mGoodsOdoText.setText(getGoodsOdoText());

        // The list has no adapter until the server answers; with no network it stays empty.
        replaceList();

        return rootView;
    }

    /**
     * Reads the trip odometer from preferences, treats null or empty as "0", parses it as a float
     * and truncates: "12345.7" becomes "12,345" with the default locale's grouping.
     */
    private String getGoodsOdoText() {
        String odo = pref.getOdometerTrip();

        if (odo == null || odo.length() <= 0)
            odo = "0";
        return String.format("%,d", (int)Float.parseFloat(odo));
    }

    /**
     * Stores the description in a field and opens ReplaceStatusActivity 100 ms later. The runnable
     * reads the field when it runs, so a second call within that delay makes both launches carry
     * the newer text. new Handler() binds to the calling thread's looper, so this must run on a
     * looper thread such as the main thread.
     */
    public void replaceAlarm(String replaceDesc) {
        this.replaceDesc = replaceDesc;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i=new Intent(mContext,ReplaceStatusActivity.class);
                i.putExtra("replaceDesc", ReplaceListFragment.this.replaceDesc);
                startActivity(i);
            }
        }, 100);

    }

    /**
     * Needs mReplaceEntries set first; each call attaches a fresh adapter in place of any earlier
     * one.
     */
    public void replaceSetup() {
        ReplaceListAdapter rvAdapter = new ReplaceListAdapter(mContext, mReplaceEntries);
        mRecyclerView.setAdapter(rvAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of loginFragment");
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void replaceList() {
        int netStase = UtilNetwork.networkCheck(mContext);

        // With no network the method returns without a request or an error dialog.
        if (netStase == 0) {
            return;
        }

        // For any other userSetting value vinNumber keeps its previous value, which is null on the
        // first call.
        if (pref.userSetting().equals("AROUND")) {
            vinNumber = "extest";
        } else if (pref.userSetting().equals("OK")) {
            vinNumber = pref.getVinNumber();
        }

        String uuidNumber = pref.getUUID();
        RequestQueue queue = MyVolley.getRequestQueue();

        String urlSuffix = "data/materials.aspx";
        String mServerUrl = new ServerPathInfo(mContext).getServerUrl() + urlSuffix;
        // When the settings check fails, both the vehicle number and the server URL are forced to
        // fixed values, overriding the choice made above.
        if (!pref.userSettingCheck()) {
            vinNumber = "extest";
            mServerUrl = "https://demo.example/Mideast/serverapi/data/materials.aspx";
        }

        // If encoding throws, the error dialog is shown and no request is sent.
        try {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber, "REPLACE_WITH_32_CHAR_AES256_KEY_");
            uuidStr = AES256Cipher.AES_Encode(uuidNumber, "REPLACE_WITH_32_CHAR_AES256_KEY_");
        } catch (Exception e) {
            try {
                showErrorDialog();
            } catch (Exception e1){
                System.out.println("ex----"+ e1);
            }
            return;
        }

        StringRequest myReq = new StringRequest(Request.Method.POST,
                mServerUrl,
                createReplaceSuccessListener(),
                createMyReqErrorListener()) {
            // Volley calls getParams when building the POST body, so the encrypted values are read
            // from these fields at send time and sent as form parameters.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("vin", vinNumberStr);
                params.put("uud", uuidStr);

                return params;
            }
        };

        queue.add(myReq);
    }


    private Response.Listener<String> createReplaceSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If parsing throws, mReplaceEntries and the displayed list keep their
                    // previous state and the error dialog is shown instead.
                    ServerResponse serverResponse = new ServerResponse(mContext);
                    mReplaceEntries = serverResponse.goodsList(response);
                    ReplaceListFragment.this.replaceSetup();
                } catch (Exception e) {
                    try {
                        showErrorDialog();
                    } catch (Exception e1){
                        System.out.println("e----"+ e1);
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
                } catch (Exception e){
                    System.out.println("ex----"+e);
                }
            }
        };
    }

    /**
     * Builds and shows a dialog on mContext; every caller wraps this in try, so an exception while
     * showing is only printed.
     */
    private void showErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
    }
}
