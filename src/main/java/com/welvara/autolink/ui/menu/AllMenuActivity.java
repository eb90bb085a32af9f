/*
 * Shows one scrolling list of every menu and submenu row read from the local dcs.sqlite database,
 * and opens the screen that matches a tapped submenu. onCreate loads the rows through
 * getConfigList and hands them to AllMenuAdapter together with this activity. The adapter then
 * calls back into menuLink with the tapped row's submenu id, and menuLink turns that id into an
 * activity launch. The database handler is opened and closed inside each load, so no connection is
 * left open once the list is built.
 */
package com.welvara.autolink.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.WebViewActivity;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.DividerItemDecoration;
import com.welvara.autolink.ui.DriveInfoPagerActivity;
import com.welvara.autolink.ui.concierge.ConciergeActivity;
import com.welvara.autolink.ui.diagnosis.DiagnosisActivity;
import com.welvara.autolink.ui.differentiatedmenu.H2hActivity;
import com.welvara.autolink.ui.differentiatedmenu.MapCareActivity;
import com.welvara.autolink.ui.differentiatedmenu.reservation.ReservationNormalActivity;
import com.welvara.autolink.ui.replace.ReplaceActivity;
import com.welvara.autolink.ui.virtualguide.VirtualGuide;
import com.welvara.autolink.ui.warrenty.WarrentyActivity;
import com.welvara.autolink.utils.DcsConst;

import java.util.ArrayList;

/**
 * Deprecated, but still usable: AllMenuAdapter sends every submenu tap to this class's menuLink.
 */
@Deprecated
public class AllMenuActivity extends BaseActivity {

    /**
     * Holds the application context, not the activity. Every intent started from it therefore
     * carries FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-activity context starts an
     * activity.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;

    private String menuId;

    /**
     * Null except while getConfigList runs. It is opened on demand there and is closed and cleared
     * in the finally block.
     */
    HmDBHandler dbHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 1;
        setContentView(R.layout.activity_config);

        mContext = getApplicationContext();

        mRecyclerView = findViewById(R.id.config_recycler);
        // LinearLayoutManager defaults to vertical, so rows stack top to bottom with the divider
        // drawable between them.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));

        // The rows are read on the main thread before the adapter exists. Passing this activity
        // lets row taps reach menuLink.
        AllMenuAdapter adapter = new AllMenuAdapter(mContext, getConfigList(),this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds the path from the DCS root plus /dvci/DB/localdb/dcs.sqlite and returns every row
     * from getAllMenuList. If that call throws, the exception is dropped and the empty list made
     * at the top is returned. The adapter then reports zero items and the screen stays blank
     * instead of crashing.
     */
    private ArrayList<DataRecord> getConfigList() {
        ArrayList<DataRecord> mConfigList = new ArrayList<>();
        DataRecord subRec;
        //dcs db를 연다
        if(dbHandler ==null) {
            String DCS_PATH = DcsConst.getDcsRootPath(mContext)+"/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, DCS_PATH);
        }
        try {
            mConfigList = dbHandler.getAllMenuList();
            for(int i=0;i<mConfigList.size();i++) {
                subRec =  mConfigList.get(i);
                String menuId = subRec.getMenuId();
                String menuNm = subRec.getMenuNm();
                String menuOrd = subRec.getMenuOrd();

                String subMenuOrd = subRec.getSubMenuOrd();
                String subMenuId = subRec.getSubMenuId();
                String subMenuNm = subRec.getSubMenuNm();

            }

        } catch (Exception e) {
        } finally {
            // The finally block runs on both success and failure. Setting the field back to null
            // lets the null check above reopen the database on the next call.
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
        return mConfigList;

    }

    /**
     * 페이지 연결
     */
    public void menuLink(String menuId) {
        // One drive-info pager intent is prepared in advance and started only by a matching switch
        // case. For any other id it is simply discarded.
        Intent intent = new Intent(mContext, DriveInfoPagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A switch on a String throws NullPointerException for null, so menuId must be non-null.
        // Each case picks the pager's starting page: for example, "Parking" starts at position 3
        // and "Tire" at position 1.
        switch(menuId) {
            case "DrivingHist":
                intent.putExtra("viewpager_position", 2);
                mContext.startActivity(intent);
                break;

            case "Parking":
                intent.putExtra("viewpager_position", 3);
                mContext.startActivity(intent);
                break;
            case "Pattern":
                intent.putExtra("viewpager_position", 4);
                mContext.startActivity(intent);
                break;
            case "Speed":
                intent.putExtra("viewpager_position", 5);
                mContext.startActivity(intent);
                break;
            case "ParkingDriving":
                intent.putExtra("viewpager_position", 6);
                mContext.startActivity(intent);
                break;
            case "Tire":
                intent.putExtra("viewpager_position", 1);
                mContext.startActivity(intent);
                break;
            // This is the last case, so the missing break just leaves the switch.
            case "Driving" :
                intent.putExtra("viewpager_position", 0);
                mContext.startActivity(intent);

        }

        // This chain is separate from the switch, and none of its ids appear among the switch
        // cases. So one call starts at most one screen, and an unknown id starts none. SINGLE_TOP
        // reuses the target if it is already at the top of its task.
        if ("H2h".equals(menuId)) {
                Intent configIntent = new Intent(mContext, H2hActivity.class);
                configIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(configIntent);
        } else if ("Reservation".equals(menuId)) {
                Intent configIntent = new Intent(mContext, ReservationNormalActivity.class);
                configIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(configIntent);

        } else if ("HealthCheck".equals(menuId)) {
            Intent configIntent = new Intent(mContext, DiagnosisActivity.class);
            configIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(configIntent);
        } else if ("Maintenance".equals(menuId)) {
            Intent configIntent = new Intent(mContext, ReplaceActivity.class);
            configIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(configIntent);
        } else if ("Warranty".equals(menuId)) {
            Intent configIntent = new Intent(mContext, WarrentyActivity.class);
            configIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(configIntent);
        } else if ("MapCare".equals(menuId)) {
            Intent configIntent = new Intent(mContext, MapCareActivity.class);
            configIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(configIntent);
        } else if ("Gbrand".equals(menuId)) {
            // Both web entries open WebViewActivity and differ only in the "url" extra they pass.
            Intent webIntent = new Intent(mContext, WebViewActivity.class);
            webIntent.putExtra("url", "https://www.brand.example/me/en/brand.html");
            webIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(webIntent);

        } else if ("Vehicle".equals(menuId)) {
            Intent webIntent = new Intent(mContext, WebViewActivity.class);
            webIntent.putExtra("url", "https://www.brand.example/me/en/luxury-sedan.html");
            webIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(webIntent);

        } else if ("Concierge".equals(menuId)) {
            Intent configIntent = new Intent(mContext, ConciergeActivity.class);
            configIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(configIntent);

        } else if ("Virtual".equals(menuId)) {
            Intent configIntent = new Intent(mContext, VirtualGuide.class);
            configIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(configIntent);

        } else if ("Ramadan".equals(menuId)) {
            // This id only shows a short toast and opens no screen.
            Toast.makeText(mContext, "준비중.", Toast.LENGTH_SHORT).show();
        }

    }

}
