/*
 * Shows the activity_menu_setting layout on top of BaseActivity's setup and adds no behaviour of
 * its own.
 */
package com.welvara.autolink.ui.config;

import android.os.Bundle;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;

public class MenuSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_setting);


    }
}
