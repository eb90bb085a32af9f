package com.welvara.autolink.common.webview.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.webview.client.AutoLinkWebViewClient;
import com.welvara.autolink.common.webview.client.AutoLinkWebViewPushClient;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.pushmsg.PushMsgListActivity;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.RbPreference;

import java.io.File;
import java.util.ArrayList;

/**
 * WebView Activity opened from a push message
 */

public class AutoLinkWebViewPushActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WebViewPushActivity";

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_HISTORY_BACK = "history_back";

    /**
     * Static, so one value is shared by every instance and overwritten by each onCreate;
     * onBackPressed reads it.
     */
    public static boolean isHistoryBack = true;

    private WebViewType webViewType;

    private AutoLinkWebViewPushClient mAutoLinkWebViewClient;
    /**
     * Opened in pushMsgView and closed and nulled in the same call, so it is null between calls.
     */
    HmDBHandler dbHandler;
    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime;
    public static boolean isViewClicked = false;
    private RbPreference rbPreference;
    private WebView webView;

    /**
     * The message is marked read before the layout is set, so the DB write does not depend on the
     * page loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rbPreference = new RbPreference(getApplicationContext());
        if(!rbPreference.userSettingCheck()){
            pageGb = 0;
        }
        // Must run before any WebView is created, hence before setContentView inflates wv_web; it
        // lets the whole document be drawn, not only the visible part.
        WebView.enableSlowWholeDocumentDraw();
        if(getIntent().hasExtra("idx")) {
            pushMsgView(getIntent().getStringExtra("idx"));
        }
        // Initial layout id
        setContentView(R.layout.activity_autolink_webview);

        // Initial navigation bar title
        setNaviTitle(getIntent().getStringExtra(EXTRA_TITLE));

        // Initial web view
        webView = findViewById(R.id.wv_web);
        webView.setWebViewClient(new AutoLinkWebViewClient(this));
        initWebView();

        // Null when no type extra was sent, which falls to the last branch. For WEB_VIEW_VEHICLES,
        // isHistoryBack becomes false, so back closes the screen even when the page has history.
        webViewType = (WebViewType) getIntent().getSerializableExtra(EXTRA_TYPE);
        // WebView toolbar color
        if (webViewType == WebViewType.WEB_VIEW_HOME) {
            setColorFilter(tool03);
            isHistoryBack = true;
        } else if (webViewType == WebViewType.WEB_VIEW_VEHICLES) {
            isHistoryBack = false;
        } else {
            isHistoryBack = true;
        }
        LogHelper.getInstance().logError(TAG, "url : " + getIntent().getStringExtra("url"));

        // Request URL
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    private void startTimer() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isViewClicked = false;
            }
        }, 600);
    }

    /**
     * Initial WebView Settings
     */
    private void initWebView() {
        // Set after the client from onCreate, so this push client is the one that receives the
        // WebView's events.
        mAutoLinkWebViewClient = new AutoLinkWebViewPushClient(this);
        webView.setWebViewClient(mAutoLinkWebViewClient);
        // Clearing history and cache, with disk files included by true, makes the first load fetch
        // the page fresh.
        webView.clearHistory();
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setInitialScale(1);  // 웹뷰 줌 처리다.

        mAutoLinkWebViewClient.setAutoLinkWebViewListener(new OnAutoLinkWebViewListener() {
            @Override
            public void onPushListEvent() {
                Intent intent = new Intent(AutoLinkWebViewPushActivity.this, PushMsgListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports 0 to 100 and Activity.setProgress takes 0 to 10000, so 45
                // percent becomes 4500.
                setProgress(newProgress * 100);
            }
        });
    }

    /**
     * Takes a filesystem path, not a URI string, and returns silently if the file is missing.
     * Otherwise the file goes as an image/jpeg file Uri through a system chooser.
     */
    public void SharePhoto(String uriString) {
        File file = new File(uriString);
        if (!file.exists()) {
            return;
        }
        Uri uri = Uri.fromFile(file);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(sharingIntent, "공유하기"));
    }

    /**
     * Marks the push message as read in the local DB.
     * @param msg_idx push message index
     */
    private void pushMsgView(String msg_idx ) {
        // Opens the DB only when no handler is held; finally always closes and clears it, so each
        // call opens a fresh one.
        if (dbHandler == null) {
            dbHandler = HmDBHandler.open(this, DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite");
        }

        try {
            dbHandler.pushMsgRead(msg_idx);

        } catch (Exception e) {
            // Failures are only logged, so onCreate carries on and the page still opens.
            LogHelper.getInstance().logError(TAG, "exception : " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Toolbar button 01 reuses onBackPressed so it follows the same drawer and history order;
        // other ids go to BaseActivity.
        switch (view.getId()) {
            // Navigation bar tool button 01 click event
            case R.id.tool_01:
                onBackPressed();
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * An open drawer is closed first. Web history is walked only when it exists and isHistoryBack
     * allows it; otherwise the default back closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (isOpenDrawerLayout()) {
            closeDrawerLayout();
        } else if (webView.canGoBack() && isHistoryBack) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Implemented in initWebView and called by AutoLinkWebViewPushClient when a page asks for the
     * push message list.
     */
    public interface OnAutoLinkWebViewListener {
        void onPushListEvent();
    }

    private void clearApplicationCache() {
        File dir = getCacheDir();
        if (dir!= null && dir.isDirectory()){
            try {
                ArrayList<File> del = new ArrayList<>();
                for(File file : dir.listFiles()) {
                    del.add(file);
                }

                while (del.size() > 0) {
                    File file = del.get(del.size() - 1);

                    if (file.isDirectory()) {
                        if (!file.delete()) {
                            File[] files = file.listFiles();
                            if (files.length != 0) {
                                for(File ifile : files) {
                                    del.add(ifile);
                                }
                            }
                            continue;
                        }
                        del.remove(del.size() - 1);
                    } else {
                        file.delete();
                        del.remove(del.size() - 1);
                    }
                }
            } catch (Exception e) {}
        }

    }
}
