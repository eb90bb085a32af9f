/*
 * Lists the other drivers and vehicles held in the static AccidentAssistActivity.otherDrivers
 * through OtherDriverAdapter, with an add button that opens OtherDriverAddActivity. When opened
 * with a param while that list is empty, no list is shown: coming from AccidentAssistActivity it
 * jumps straight to the add screen, and in either case it finishes. The adapter works on the same
 * list object, and onResume refreshes it so entries changed elsewhere appear on return.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class OtherDriverActivity extends BaseActivity implements View.OnClickListener{

    String TAG = "OtherDriverAc";
    Context context;
    OtherDriverActivity otherDriverActivity;

    TextView add;
    ListView listview;
    public OtherDriverAdapter adapter;

    boolean isOn = false;

    /**
     * NEW_TASK lets callers start this screen from a non-activity context such as the application
     * context.
     */
    public static void sendActivity(final Context context, String param) {
        Intent intent = new Intent(context, OtherDriverActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        otherDriverActivity = OtherDriverActivity.this;

        Intent intent = getIntent();
        if( intent != null ){
            String param = intent.getStringExtra("param");
            if (param != null) {
                // Checked before setContentView so an empty list never shows; the return skips the
                // rest of onCreate, which leaves adapter unset.
                if (AccidentAssistActivity.otherDrivers.size() == 0) {
                    if (param.equals("AccidentAssistActivity")) {
                        OtherDriverAddActivity.sendActivity(otherDriverActivity);
                    }
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_accident_others_driver);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/other_drivers_and_vehicles"));

        // The shared static list is passed as is, so removals made through the adapter change
        // AccidentAssistActivity's data directly.
        adapter = new OtherDriverAdapter(OtherDriverActivity.this, context, AccidentAssistActivity.otherDrivers);

        add = (TextView) findViewById(R.id.add);
        add.setClickable(true);
        add.setOnClickListener(this);
        add.setText("+ " + MultiLanguageUtil.getMultiLanguage(context, "autolink_r_rsa/add"));

        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);

        isOn = true;
    }

    /**
     * Public helper that asks the input method to show the soft keyboard for the given field.
     */
    public void keyboardUp(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Entries may be added while another screen is on top, so the list is redrawn each time
        // this one returns.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if( v.getId() == R.id.add ){
            OtherDriverAddActivity.sendActivity(otherDriverActivity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
