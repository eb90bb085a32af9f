/*
 * Shows the pop_car_status layout in a plain Activity with no title bar and no other behavior. The
 * title is removed before setContentView, as Android requires.
 */
package com.welvara.autolink.ui.popup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.welvara.autolink.R;

public class CarStatusActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_car_status);
    }

}
