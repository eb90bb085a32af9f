/*
 * Shows a scrolling list of menu records read from a local SQLite database, with each row laid out
 * by AllMenuAdapter. onCreate sets the page state, builds the RecyclerView with a vertical linear
 * layout and a divider, then loads the records once through getConfigList and hands them to the
 * adapter together with this activity. The database handle is opened only for that read and is
 * closed again before the list is returned.
 */
package com.welvara.autolink.ui.allmenu;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.DividerItemDecoration;
import com.welvara.autolink.utils.DcsConst;

import java.util.ArrayList;

@Deprecated
public class AllMenuActivity extends BaseActivity {

    private Context mContext;

    HmDBHandler dbHandler;

    private RecyclerView mRecyclerView;

    private String menuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        pageGb=1;
        setContentView(R.layout.activity_all_menu);

        mContext = getApplicationContext();

        // The extra defaults to false when absent, so tool04 is tinted only when the launching
        // intent set it to true.
        boolean isCalled = getIntent().getBooleanExtra("isCalled", false);

        if(isCalled){
            setColorFilter(tool04);
        }


        mRecyclerView = (RecyclerView) findViewById(R.id.config_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));

        // The list is read synchronously here, before the adapter exists, so the rows are fixed
        // for the lifetime of this screen.
        AllMenuAdapter adapter = new AllMenuAdapter(mContext, getConfigList(), this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * If getAllMenuList throws, the empty list created first is returned; in every path the
     * finally block closes the handle and sets dbHandler back to null, so each call opens the
     * database anew.
     */
    private ArrayList<DataRecord> getConfigList() {
        ArrayList<DataRecord> myList = new ArrayList<>();
        if(dbHandler == null) {
            // The database file sits at a fixed relative path under the root that DcsConst reports
            // for this context.
            String path = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, path);
        }

        try {
            myList = dbHandler.getAllMenuList();
            for(int i = 0; i < myList.size(); i++ ) {
                DataRecord dbTmp = myList.get(i);
                String menuId = dbTmp.getMenuId();
                String menuNm = dbTmp.getMenuNm();
                String menuOrd = dbTmp.getMenuOrd();
                String subMenuOrd = dbTmp.getSubMenuOrd();
                String subMenuId = dbTmp.getSubMenuId();
                String submenuName = dbTmp.getSubMenuNm();
            }
        } catch (Exception e) {
            if(dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        } finally {
            if(dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
        return myList;

    }

}
