/*
 * Lists the people in the shared static list AccidentAssistActivity.otherPeoples through
 * OtherPeopleAdapter and opens OtherPeopleAddActivity to add entries. When launched with a param
 * extra while that list is empty, it finishes at once, first opening the add form if the param is
 * "AccidentAssistActivity". onResume refreshes the list, so changes made in the add form show on
 * return.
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

public class OtherPeopleActivity extends BaseActivity implements View.OnClickListener{

    ListView listview;
    Context context;

    OtherPeopleActivity otherPeopleActivity;
    OtherPeopleAdapter adapter;
    TextView add;
    String TAG = "OtherPeopleAc";

    /**
     * sender becomes the param extra that onCreate uses to decide whether to skip the list;
     * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context.
     */
    public static void sendActivity(Context context, String sender) {
        Intent i = new Intent(context, OtherPeopleActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("param", sender);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        otherPeopleActivity = this;

        Intent i = getIntent();

        if(i != null) {
            String mString = i.getStringExtra("param");
            // This runs before setContentView, so an early finish never builds the layout, and
            // onResume does not run after it. A null param always shows the list, even when it is
            // empty.
            if(mString != null && AccidentAssistActivity.otherPeoples.size() == 0) {
                if(mString.equals("AccidentAssistActivity")) {
                    OtherPeopleAddActivity.sendActivity(otherPeopleActivity);
                }

                finish();
                return;
            }
        }

        setContentView(R.layout.activity_accident_others_people);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_rsa/other_people_involved"));

        adapter = new OtherPeopleAdapter(otherPeopleActivity, context, AccidentAssistActivity.otherPeoples);

        add = (TextView)findViewById(R.id.add);
        add.setClickable(true);
        add.setOnClickListener(this);
        add.setText("+ " + MultiLanguageUtil.getMultiLanguage(context,"autolink_r_rsa/add"));

        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
    }

    public void keyboardUp(EditText editName){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editName, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.add:
                OtherPeopleAddActivity.sendActivity(otherPeopleActivity);
                break;
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * The adapter holds the same list object as AccidentAssistActivity.otherPeoples, so notifying
     * here redraws entries added while the add form was on top.
     */
    @Override
    public void onResume() {
        super.onResume();

        adapter.notifyDataSetChanged();
    }
}
