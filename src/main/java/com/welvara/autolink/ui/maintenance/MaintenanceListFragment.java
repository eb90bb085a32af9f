/*
 * Shows a vehicle's maintenance items in a list and, on a tap, a detail dialog of parts ordered by
 * remaining distance. onCreateView inflates the views and builds the progress and detail dialogs.
 * onStart sets up the RecyclerView, shows the trip odometer, wires the tap handler and calls
 * replaceList, whose response reaches replaceSetup. getDialogList sends the same encrypted VIN and
 * UUID to a second endpoint, and its listener sorts the parts with sortLisRemainKm before showing
 * them. Both requests share the vinNumberStr and uuidStr fields, which are read only when Volley
 * sends the request, so encryption must run before queueing.
 */
package com.welvara.autolink.ui.maintenance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerResponse;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.DividerItemDecoration;
import com.welvara.autolink.ui.maintenance.dialog.MaintenenceDetailDialog;
import com.welvara.autolink.ui.popup.ReplaceStatusActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MaintenanceListFragment extends Fragment {

    /**
     * Key given to AES256Cipher.AES_Encode for both the VIN and the UUID parameter of each
     * request.
     */
    private static final String AES_KEY = "YOUR_AES_KEY";

    /**
     * Records from the last successful replaceList response, handed to a new adapter by
     * replaceSetup.
     */
    private ArrayList<DataRecord> mReplaceEntries;
    private String vinNumber;
    /**
     * Encrypted values shared by both requests; each call overwrites them, and getParams reads
     * whatever they hold at send time.
     */
    private String vinNumberStr;
    private String uuidStr;
    private Context mContext;
    RbPreference pref;

    private MaintenenceDetailDialog maintenenceDetailDialog;
    private ProgressDialog dialog;
    /**
     * Set from setUserVisibleHint; the response listeners call the framework's isVisible() method,
     * not this field.
     */
    public boolean isVisible;
    private TextView mGoodsOdoText;
    private RecyclerView mRecyclerView;
    /**
     * Kept in a field so the delayed runnable in replaceAlarm reads it when it runs.
     */
    private String replaceDesc;

    private LinearLayout mOdbLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_maintenance_list, container, false);
        mRecyclerView = rootView.findViewById(R.id.goods_list_recycler);
        mContext = getContext();
        pref = new RbPreference(mContext);

        maintenenceDetailDialog = MaintenenceDetailDialog.newInstance(mContext);

        dialog =  new ProgressDialog(mContext, R.style.progress_style);

        TextView goodsHeaderText = (TextView)rootView.findViewById(R.id.goods_list_header);
        mGoodsOdoText = (TextView)rootView.findViewById(R.id.goods_list_odo);
        mOdbLayout = (LinearLayout)rootView.findViewById(R.id.mainternance_odb_layout);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Offline, only a toast appears: the list setup, the tap handler and the request are all
        // skipped for this start.
        if( UtilNetwork.networkCheck(mContext) == 0) {
            Toast.makeText(getActivity(),MultiLanguageUtil.getMultiLanguage(mContext, "autolink_common/network_error"), Toast.LENGTH_SHORT).show();
            return;
        }

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext.getResources().getDrawable(R.drawable.divider)));

        mGoodsOdoText.setText(getGoodsOdoText());

        // The tap re-checks the network because connectivity may have changed since onStart.
        mOdbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( UtilNetwork.networkCheck(mContext) == 0) {
                    Toast.makeText(getActivity(),MultiLanguageUtil.getMultiLanguage(mContext, "autolink_common/network_error"), Toast.LENGTH_SHORT).show();
                    return;
                }
                getDialogList();

            }
        });

        replaceList();
    }

    /**
     * Null or empty becomes "0"; the value is parsed as a float, truncated by the int cast and
     * grouped by the default locale, so "12345.9" gives 12345 and then "12,345". A non-numeric
     * string throws NumberFormatException.
     */
    private  String getGoodsOdoText(){

        String strOdo = pref.getOdometerTrip();
        if( strOdo == null || strOdo.length() <= 0 ){
            strOdo = "0";
        }

        int truncatedOdo = (int) Float.parseFloat(strOdo);
        return String.format("%,d", truncatedOdo);
    }

    /**
     * Launches ReplaceStatusActivity after 100 ms. The runnable reads the field when it runs, so
     * two calls within 100 ms both launch with the newer description.
     */
    public  void replaceAlarm(String replaceDesc){

        this.replaceDesc = replaceDesc;
        // A no-argument Handler binds to the calling thread's Looper, so this must run on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(mContext, ReplaceStatusActivity.class);
                intent.putExtra("replaceDesc", MaintenanceListFragment.this.replaceDesc);
                startActivity(intent);
            }
        }, 100);
    }

    /**
     * A new adapter is built on every call, holding this fragment and the current mReplaceEntries.
     */
    public void replaceSetup(){
        RecyclerView.Adapter mAdapter = new MaintenanceListAdapter(mContext, this, mReplaceEntries);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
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
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Picks the VIN, encrypts it with the UUID, shows the progress dialog and queues a POST whose
     * response fills the list.
     */
    private void replaceList() {
        if( UtilNetwork.networkCheck(mContext) == 0) {
            return;
        }

        // "AROUND" selects the fixed test VIN, "OK" the stored one; any other value leaves
        // vinNumber as it was.
        if (pref.userSetting().equals("AROUND")) {
            vinNumber = "extest";
        } else if (pref.userSetting().equals("OK")) {
            vinNumber = pref.getVinNumber();
        }
        String uuid = pref.getUUID();
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        final ServerPathInfo serverPathInfo = new ServerPathInfo(mContext);
        String url = serverPathInfo.getServerUrl() + "data/materialsimple.aspx";

        // When the settings check fails, both the VIN and the URL are replaced by fixed values,
        // overriding the branch above.
        if( !pref.userSettingCheck() ){
            vinNumber = "extest";
            url = "https://api.example/Mideast/serverapi/data/materialsimple.aspx";
        }
        // If encryption throws, the error dialog is shown but the request is still queued with the
        // values the fields held before.
        try {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
            uuidStr = AES256Cipher.AES_Encode(uuid, AES_KEY);
        } catch (Exception e) {
            try {
                showErrorDialog();
            } catch (Exception e2) {
                System.out.println("ex----" + e2);
            }

        }
        StringRequest myReq = new StringRequest(com.android.volley.Request.Method.POST,
                url,
                createReplaceSuccessListener(),
                createMyReqErrorListener()) {
            // Volley calls this when it sends the request, so the fields are read then, not when
            // the request is built.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vin", vinNumberStr);
                params.put("uud", uuidStr);
                return params;
            }
        };
        // Dismissing first lets the same dialog be shown again with a fresh localized message.
        if ( dialog != null) {
            dialog.dismiss();
            dialog.setMessage(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_wait"));
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }
        requestQueue.add(myReq);

    }

    private Response.Listener<String> createReplaceSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismisses only when the fragment is visible and the dialog is showing; the field
                // is then nulled, so later requests show no spinner.
                if ( isVisible() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                try {
                    Log.d("hong",response);
                    ServerResponse serverResponse = new ServerResponse(mContext);
                    // If parsing throws, the exception is swallowed and both mReplaceEntries and
                    // the list stay unchanged.
                    mReplaceEntries =  serverResponse.maintenenceCheckList(response);

                    replaceSetup();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Shared by both requests; it only closes the progress dialog, without telling the user.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ( isVisible() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        };
    }

    private void showErrorDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setMessage("Error occured");
        alert.show();
    }

    /**
     * Same VIN choice as replaceList but without the settings-check override, posted to the full
     * materials endpoint.
     */
    private void getDialogList(){
        if( UtilNetwork.networkCheck(mContext) == 0) {
            return;
        }

        if (pref.userSetting().equals("AROUND")) {
            vinNumber = "extest";
        } else if (pref.userSetting().equals("OK")) {
            vinNumber = pref.getVinNumber();
        }
        String uuid = pref.getUUID();
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        final ServerPathInfo serverPathInfo = new ServerPathInfo(mContext);
        String url = serverPathInfo.getServerUrl() + "data/materials.aspx";
        // An encryption failure here is ignored and the request still goes out.
        try {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber, AES_KEY);
            uuidStr = AES256Cipher.AES_Encode(uuid, AES_KEY);
        } catch (Exception e) {

        }
        StringRequest myReq = new StringRequest(com.android.volley.Request.Method.POST,
                url,
                createSuccessListener(),
                createMyReqErrorListener()) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vin", vinNumberStr);
                params.put("uud", uuidStr);
                return params;
            }
        };
        // Unlike replaceList, the spinner appears only while the fragment is visible.
        if ( isVisible() && dialog != null) {
            dialog.dismiss();
            dialog.setMessage(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_wait"));
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }
        requestQueue.add(myReq);
    }

    private Response.Listener<String> createSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed but kept, so it can be shown again.
                if ( isVisible() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.d("hong1",response);
                ArrayList<DataRecord> infoList = null;
                try {
                    ServerResponse serverResponse = new ServerResponse(mContext);
                    infoList = new ArrayList<DataRecord>();
                    infoList =  sortLisRemainKm(serverResponse.goodsList(response));
                    // The detail dialog is closed, reloaded with the sorted parts in TITLE mode
                    // and shown again.
                    if (maintenenceDetailDialog != null) {
                        maintenenceDetailDialog.dismiss();
                        maintenenceDetailDialog.init(MaintenenceDetailDialog.TYPE.TITLE, infoList);
                        maintenenceDetailDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        };
    }


    /**
     * Orders records by remaining distance ascending; a remainKm that is not an integer throws
     * NumberFormatException during the sort.
     */
    static class AscCompare implements Comparator<DataRecord> {

        @Override
        public int compare(DataRecord arg0, DataRecord arg1) {
            return Integer.compare(Integer.parseInt(arg0.getRemainKm()), Integer.parseInt(arg1.getRemainKm()));
        }
    }

    /**
     * Sets each record's remainKm to replaceKm minus useKm, then sorts the same list in place and
     * returns it. For example, 10000 and 7500 give 2500, while 5000 and 6000 give -1000, which
     * sorts first. An empty list is returned untouched, and a null one throws at size().
     */
    private ArrayList<DataRecord> sortLisRemainKm(ArrayList<DataRecord> list){

        ArrayList<DataRecord> arrayList = list;
        if( arrayList.size() < 1){
            return arrayList;
        }

        for ( DataRecord dataRecord : arrayList ){

            int useKm = Integer.parseInt(dataRecord.getUseKm());
            int repairKm = Integer.parseInt(dataRecord.getReplaceKm());

            dataRecord.setRemainKm(String.valueOf(repairKm-useKm));
        }

        Collections.sort(arrayList, new AscCompare());
        return arrayList ;
    }

    /**
     * Mirrors the visibility hint into the isVisible field.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

}
