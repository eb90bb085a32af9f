/*
 * Builds the settings screen by setting its title and filling a vertical list with nine fixed
 * entries that ConfigAdapter renders and makes clickable. When started with the "isCalled" extra
 * set to true, it also applies a colour filter to tool05. It reads the language code once and
 * passes it to the adapter, which uses it only to build the user guide link.
 */
package com.welvara.autolink.ui.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.DividerItemDecoration;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;

public class ConfigActivity extends BaseActivity{

    private Context mContext;
    private RecyclerView mRecyclerView;
    private String langCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already 1 while the base class's own
        // onCreate runs.
        pageGb = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        mContext = getApplicationContext();

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_app_setting/settings"));

        Intent i = getIntent();
        boolean isCalled = i.getBooleanExtra("isCalled", false);

        if(isCalled)
        {
            setColorFilter(tool05);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.config_recycler);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));

        // A null or empty code falls back to "ENG", so the adapter always gets a non-empty code
        // for the guide path.
        langCode = LocaleUtil.getLangCode(mContext);
        if(langCode == null || langCode.length() <= 0)
            langCode = "ENG";

        ConfigAdapter configAdapter = new ConfigAdapter(mContext, getConfigList(), langCode);

        mRecyclerView.setAdapter(configAdapter);

    }

    /**
     * Only the size and order of this list matter: ConfigAdapter chooses each label and
     * destination by position and uses these strings only in a log line. Reordering or inserting
     * entries shifts every label and click target after that point.
     */
    private ArrayList<String> getConfigList()
    {
        ArrayList<String> configList = new ArrayList<>();

        configList.add("Module/Vehicle Settings");
        configList.add("User Information");
        configList.add("Favorite Dealer");
        configList.add("Main Menu Settings");
        configList.add("Notification Settings");
        configList.add("Program Update");
        configList.add("Unit Setting");
        configList.add("User Guide");
        configList.add("SALAT SETTING");

        return configList;
    }
}
