/*
 * Shows an accident-assist summary built from a JSON string passed in the launching Intent, then
 * captures that view as an image and hands it to a share flow. sendActivity packs the JSON under
 * the "accidentAssistData" extra. onCreate parses it into an AccidentAssistDataWrapper, shows a
 * progress overlay and, on the UI thread, gives the data to ShareAccidentAssistView. When the view
 * reports its resources ready, a 300 ms delay passes before ShareAsyncTask runs. The task stores a
 * screenshot as Accident.png, rebuilds the file path under the AutoLinkScreenshots folder and
 * passes that file to DisplayUtil.shareImage, and the overlay is hidden when the task completes or
 * is cancelled.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.rsa.type.AccidentAssistDataWrapper;
import com.welvara.autolink.ui.rsa.view.ShareAccidentAssistView;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.io.File;

public class ShareAccidentAssistActivity extends BaseActivity {
	private ShareAsyncTask shareAsyncTask;
    private ShareAccidentAssistView mShareAccidentAssistView;
    private Context context;
    private RelativeLayout mProgressbarLayout;

    /**
     * The extra key must match the one read in onCreate; a null or empty value makes onCreate
     * finish the activity straight away.
     */
    public static void sendActivity(Context context, String ObjectValue) {
        Intent intent = new Intent(context, ShareAccidentAssistActivity.class);
        intent.putExtra("accidentAssistData", ObjectValue);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_accident_assist);
        // The application context is kept so the background task can use it to store and locate
        // the screenshot file.
        context = getApplicationContext();

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/accident_assist"));

        mShareAccidentAssistView = (ShareAccidentAssistView) findViewById(R.id.share_view);
        mProgressbarLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);

        final String json = getIntent().getStringExtra("accidentAssistData");

        // Missing or empty JSON skips all setup and closes the screen through the else branch.
        if(json != null && !json.isEmpty()) {
            try {
                // A parse failure throws into the catch below, which only prints the trace, so the
                // screen stays open without data and the progress overlay is never made visible.
                final AccidentAssistDataWrapper accidentAssistDataWrapper = AccidentAssistDataWrapper.fromJson(json);

                accidentAssistDataWrapper.toString();

                // The overlay stays visible until ShareAsyncTask's onPostExecute or onCancelled
                // hides it, or until onDestroy runs.
                mProgressbarLayout.setVisibility(View.VISIBLE);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ShareAccidentAssistActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setData is called on the UI thread because it touches views; the
                                // listener is what starts the capture once the view reports its
                                // resources are ready.
                                mShareAccidentAssistView.setData(accidentAssistDataWrapper, new ShareAccidentAssistView.OnResourceReadyListener() {
                                    @Override
                                    public void onResourceReadyEvent() {
                                        // give the view a moment to render before taking the screenshot
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ShareAccidentAssistActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The task is created and executed from the UI
                                                                // thread, as AsyncTask requires, and a fresh
                                                                // instance is made each time because an AsyncTask
                                                                // can be executed only once.
                                                                shareAsyncTask = new ShareAsyncTask();
                                                                shareAsyncTask.execute("");
                                                            }
                                                        });
                                                    }
                                                }).start();
                                            }
                                        }, 300);
                                    }
                                });
                            }
                        });
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the overlay in case the screen is torn down while the capture is still running.
        mProgressbarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The String parameter is ignored and every run returns "SUCCESS"; the only thing that depends
     * on completion is hiding the overlay in onPostExecute or onCancelled.
     */
    public class ShareAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sParam) {
            // The capture is taken off the UI thread from the view's current rendering; the file
            // name here must stay the same as the one used to build the File below.
            DisplayUtil.store(context, DisplayUtil.getSelfScreenShot(mShareAccidentAssistView), "Accident.png");

            // The folder and file name rebuild the location of the stored screenshot, so they must
            // agree with where DisplayUtil.store writes it, or the share will not find the image.
            String sdcardPath = DcsConst.getDcsRootPath(context) + "/AutoLinkScreenshots";
            File file = new File(sdcardPath ,"Accident.png");

            DisplayUtil.shareImage(ShareAccidentAssistActivity.this, file);
            return "SUCCESS";
        }

        @Override
        protected void onPostExecute(String rtnVal) {
            super.onPostExecute(rtnVal);
            mProgressbarLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mProgressbarLayout.setVisibility(View.GONE);
        }
    }
}
