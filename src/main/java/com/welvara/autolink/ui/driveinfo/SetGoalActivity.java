/*
 * Lets the user pick a driving-score goal from 5 to 100 in steps of 5 on a horizontal snapping
 * picker and sends it to the server. The SETDATA extra sets the starting item, and txtScore
 * follows the picker when scrolling stops; its text is what setGoalApi submits. Saving shows a
 * progress dialog, waits one second after the server answers, and closes the activity only when
 * RESULT is 0. Back presses are ignored, so the close icon or a successful save are the ways out.
 */
package com.welvara.autolink.ui.driveinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.driveinfo.model.DrivingInfoSetGoalRequest;
import com.welvara.autolink.ui.driveinfo.model.ListFunction;
import com.welvara.autolink.ui.driveinfo.network.DrivingInfoNetworkManager;
import com.welvara.autolink.ui.driveinfo.view.PickerLayoutManager;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class SetGoalActivity extends Activity implements View.OnClickListener {

    RecyclerView                                recyclerView;
    Context                                     mContext;
    List<String>                                mList;
    com.welvara.autolink.ui.driveinfo.adapter.PickerAdapter adapter;
    private ProgressDialog progressDialog                                    = null;

    TextView    txtScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_goal);

        mContext = this;

        findViewById(R.id.iv_close).setOnClickListener(this);

        Intent intent = getIntent();
        String setData = intent.getStringExtra("SETDATA");
        // Index 19 is the last item, "100", used when no goal is passed.
        int position = 19;
        if (setData != null && !setData.isEmpty()){
            // Maps a goal to its list index: "35" gives 35 / 5 - 1 = 6, the index of "35". A value
            // off the 5 grid such as "37" also gives 6. SETDATA must be a number from 5 to 100 for
            // the index to fall in 0..19, and non-numeric text throws NumberFormatException.
            position = Integer.parseInt(setData) / 5 - 1;
        }

        // Needs setContentView to have run first, since it looks up the description view.
        setInit();

        txtScore = findViewById(R.id.txt_score);

        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.bt_alert_yes).setOnClickListener(this);

        mList = new ArrayList<>();
        // Builds "5", "10", ..., "100", so index i holds (i + 1) * 5.
        for (int i = 1; i <= 20; i++)
            mList.add(i * 5 + "");

        com.welvara.autolink.ui.driveinfo.view.PickerLayoutManager pickerLayoutManager = new com.welvara.autolink.ui.driveinfo.view.PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);
        pickerLayoutManager.setChangeAlpha(false);
        pickerLayoutManager.setScaleDownBy(0f);
        pickerLayoutManager.setScaleDownDistance(5f);
        pickerLayoutManager.setOnScrollStopListener(new PickerLayoutManager.onScrollStopListener() {
            @Override
            public void selectedView(int position, View view) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Takes the last visible item as the chosen one. NO_POSITION, returned when
                // nothing is visible, leaves the text unchanged.
                int itemPosition = lm.findLastVisibleItemPosition();
                if (itemPosition == RecyclerView.NO_POSITION)
                    return;
                txtScore.setText(mList.get(itemPosition).toString());
            }
        });


        adapter = new com.welvara.autolink.ui.driveinfo.adapter.PickerAdapter(this, mList, recyclerView);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // Snaps each fling to an item so the picker settles on a whole value.
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.setLayoutManager(pickerLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.smoothScrollToPosition(position);
        // Sets the text at once because the scroll listener only fires after scrolling stops;
        // confirming before then still sends the passed-in goal.
        txtScore.setText(mList.get(position).toString());
    }

    private void setInit(){
        TextView textView = findViewById(R.id.txt_set_goal_desc);
        if(LocaleUtil.isSafetyScore()){
            textView.setText(
                    MultiLanguageUtil.getMultiLanguage(getApplicationContext(),
                            "autolink_r_driving_info/safety_score_set_goal_desc")
            );
        }
        else{
            textView.setText(
                    MultiLanguageUtil.getMultiLanguage(getApplicationContext(),
                            "autolink_r_vehicle_management/set_eco_score")
            );
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_close) {
            finish();
        } else if (id == R.id.bt_alert_yes) {
            setGoalApi();
        }


    }

    private void setGoalApi(){
        showProgressDialog(true);
        try {
            DateTime nowTime = new DateTime();
            String reqDate = nowTime.toString("yyyyMMdd");

            ListFunction listFunction = new ListFunction();
            listFunction.setFunctionName("SetGoal");
            listFunction.setDate(reqDate);
            // The goal sent is whatever txtScore shows; it is not read from the picker directly.
            listFunction.setValue(txtScore.getText().toString());

            DrivingInfoNetworkManager.setGoalHandler(mContext, DrivingInfoSetGoalRequest.newInstance(mContext, listFunction), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Handler() binds to the calling thread's looper. Volley delivers responses on
                    // the main thread, so this task also runs there, one second later.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            showProgressDialog(false);
                            try {
                                JSONObject respObj = new JSONObject(response);
                                int Status = respObj.getInt("RESULT");

                                // Only RESULT 0 confirms and closes. Any other code, or a body
                                // without RESULT (which throws into the catch), just hides the
                                // dialog and keeps the picker open.
                                if (Status == 0){
                                    Toast.makeText(mContext, MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/set_goal_saved"), Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only hides the dialog, leaving the activity open for
                    // another try.
                    showProgressDialog(false);
                }
            });

        } catch (JSONException | IllegalStateException e) {
            showProgressDialog(false);
            e.printStackTrace();
        }
    }

    /**
     * Left empty so the back key does nothing.
     */
    @Override
    public void onBackPressed() {}

    /**
     * [showProgressDialog] 로딩 인디케이터 show / hidden
     */

    protected void showProgressDialog(boolean show) {
        // Skips all dialog work once the activity is finishing, for example when a delayed
        // response arrives after finish().
        if (this.isFinishing())
            return;

        // One dialog is created lazily and reused for every later show and hide.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this, R.style.progress_style);
            this.progressDialog.setMessage(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_wait"));
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setCancelable(false);
        }

        if (show) {
            this.progressDialog.show();
        } else {
            this.progressDialog.dismiss();
        }
    }

}
