/*
 * Shows a vehicle's service history in a list. onCreate sets the layout and localized title,
 * attaches a MaintenanceAdapter to the RecyclerView and requests the data at once.
 * getMaintenanceList shows a progress dialog and calls MaintenanceNetwork.getMaintenanceApi. On
 * success it restores angle brackets in the body, parses it into models and hands them to the
 * adapter. On failure it shows a toast, and both paths hide the progress dialog.
 */
package com.welvara.autolink.ui.maintenance.au.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.maintenance.au.adapter.MaintenanceAdapter;
import com.welvara.autolink.ui.maintenance.au.model.MaintenanceModel;
import com.welvara.autolink.ui.maintenance.au.network.MaintenanceNetwork;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.List;

public class MaintenanceAuActivity extends BaseActivity {

    private MaintenanceAdapter adapter;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_au);
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(
                getApplicationContext(),
                "autolink_r_vehicle_management/mainte_main"));
        // The adapter uses the application context, and it is attached before any data arrives, so
        // the list starts empty.
        adapter = new MaintenanceAdapter(getApplicationContext());
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        getMaintenanceList();
    }

    private void getMaintenanceList() {
        showProgressDialog(true);
        // The credentials and VIN are literal constants, not read from preferences, so every
        // launch asks for the same vehicle.
        MaintenanceNetwork.getMaintenanceApi("YOUR_SERVICE_USER", "YOUR_SERVICE_PASSWORD", "TESTVIN0000000000",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showProgressDialog(false);
                        // The body arrives with HTML-escaped angle brackets. Only &lt; and &gt;
                        // are restored, and any other entity is left as is.
                        String json = response
                                .replace("&lt;", "<")
                                .replace("&gt;", ">");
                        // The list is parsed from the unescaped text, because the raw body would
                        // not parse as it arrives.
                        List<MaintenanceModel> list = MaintenanceNetwork.getServiceHistoryList(json);
                        adapter.setAllItems(list);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The fixed English message gives no error details, unlike the localized
                        // title.
                        showProgressDialog(false);
                        Toast.makeText(getApplicationContext(),
                                "Failed to load service history.", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
