/*
 * Shows a request history screen: a static helper starts it, and onCreate sets the layout and
 * title bar, then adds a RequestHistoryFragment into the container view.
 */
package com.welvara.autolink.ui.charging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.charging.fragment.RequestHistoryFragment;

public class RequestHistoryActivity extends BaseActivity {
    public static void sendRequestHistoryActivity(Context context) {
        // The intent is built from the application context, so the caller's context is used only
        // to call startActivity.
        context.startActivity(new Intent(context.getApplicationContext(), RequestHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_history);
        onSimpleMode(true);
        setNaviTitle("Charge here");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.rl_container, new RequestHistoryFragment());

        try {
            ft.commit();
        } catch (IllegalStateException e) {
            // Committing after the state was saved is ignored.
        }
    }
}
