/*
 * Shows, as a vertical list, the sub-menu entries that belong to the menu id passed in the
 * launching intent. onCreate reads the "menuId" extra and sets up the RecyclerView with a divider.
 * It then builds a SubMenuAdapter from the list that getConfigList reads from the local SQLite
 * database, and the adapter handles taps. getConfigList opens its own database handle and closes
 * it before returning, whether or not the query succeeds.
 */
package com.welvara.autolink.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.DividerItemDecoration;
import com.welvara.autolink.utils.DcsConst;

import java.util.ArrayList;

public class SubMenuActivity extends BaseActivity {
    HmDBHandler dbHandler;
    private Context mContext;
    // 화면에 표현되는 뷰 객체
    private RecyclerView mRecyclerView;

    private String menuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 1;
        setContentView(R.layout.activity_config);

        mContext = getApplicationContext();
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent or no such extra, menuId stays null and is passed unchanged to
            // getSubMenuList.
            menuId = intent.getStringExtra("menuId");
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.config_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));
        // The list is read synchronously before the adapter exists, and the adapter keeps this
        // same list object.
        SubMenuAdapter mDrawerAdapter = new SubMenuAdapter(mContext, getConfigList());
        mRecyclerView.setAdapter(mDrawerAdapter);
    }

    /**
     * Never returns null: the result is an empty list when the query returns null or throws before
     * assigning.
     */
    private ArrayList<DataRecord> getConfigList() {
        ArrayList<DataRecord> subList = new ArrayList<>();
        DataRecord rec;

        // Because the finally block nulls the handle, each call opens a fresh one.
        if (dbHandler == null) {
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }

        try {
            subList = dbHandler.getSubMenuList(menuId);
            if (subList == null) {
                subList = new ArrayList<>();
            }

            int menuSize = subList.size();

            for (int iNo = 0; iNo < menuSize; iNo++) {
                rec = subList.get(iNo);

                rec.getMenuNo();
                rec.getMenuId();
                rec.getMenuNm();
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so the screen shows whatever subList holds at
            // that point, usually the empty list.
            Log.e("SubMenuActivity", "Failed to read sub-menu list", e);
        } finally {
            // Closing and nulling here keeps no handle open past this call and makes the next call
            // reopen it.
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        return subList;
    }
}
