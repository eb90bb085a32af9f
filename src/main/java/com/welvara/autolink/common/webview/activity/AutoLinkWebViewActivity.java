/*
 * Shows a titled web page in a WebView inside the app's base screen. The sendWebViewActivity
 * overloads pack the title, URL, history flag and a WebViewType into the intent. onCreate reads
 * them back, sets up the WebView according to the type and loads the URL. The static
 * isHistoryBack, written by both the launcher and onCreate, decides whether Back walks page
 * history or closes the screen.
 */
package com.welvara.autolink.common.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.webview.client.AutoLinkWebViewClient;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.RbPreference;

/**
 * 웹 뷰
 */
public class AutoLinkWebViewActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_HISTORY_BACK = "history_back";
    private static final String EXTRA_TYPE = "type";

    private WebView webView;
    /**
     * Static, so it is shared by all instances and outlives any one screen; Back reads whichever
     * value was written last.
     */
    public static boolean isHistoryBack = true;

    public static void sendWebViewActivity(Context context, String title, String url  ){
        sendWebViewActivity(context, title, url, true, WebViewType.WEB_VIEW_NONE);
    }

    public static void sendWebViewActivity(Context context, String title, String url, WebViewType type){
        LogHelper.getInstance().logDebug("AutoLink", "webview, from view type : " + type);
        sendWebViewActivity(context, title, url, true, type);
    }

    public static void sendWebViewActivity(Context context, String title, String url, boolean isHistoryBack ){
        sendWebViewActivity(context, title, url, isHistoryBack, WebViewType.WEB_VIEW_NONE);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the screen from a non-activity context such as the
     * application context.
     */
    public static void sendWebViewActivity(Context context, String title, String url, boolean isHistoryBack, WebViewType type ){
        AutoLinkWebViewActivity.isHistoryBack = isHistoryBack;
        Intent intent = new Intent(context, AutoLinkWebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_HISTORY_BACK, isHistoryBack);
        intent.putExtra(EXTRA_TYPE, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rbPreference = new RbPreference(getApplicationContext());
        if (!rbPreference.userSettingCheck()) {
            pageGb = 0;
        }
        setContentView(R.layout.activity_autolink_webview);
        setNaviTitle(getIntent().getStringExtra(EXTRA_TITLE));
        webView = (WebView)findViewById(R.id.wv_web);
        // Read before initWebView, which uses the type to pick the viewport setup. A missing extra
        // gives null and is treated like an ordinary page.
        webViewType = (WebViewType) getIntent().getSerializableExtra(EXTRA_TYPE);
        LogHelper.getInstance().logDebug("AutoLink", "webview, get view type : " + webViewType);
        initWebView();
        // HOME tints the inherited tool03 and keeps isHistoryBack as the launcher set it. VEHICLES
        // turns history back off. Any other type takes the intent's flag, defaulting to true.
        if(webViewType == WebViewType.WEB_VIEW_HOME){
            setColorFilter(tool03);
        }
        else if (webViewType == WebViewType.WEB_VIEW_VEHICLES) {
            isHistoryBack = false;
        } else {
            isHistoryBack = getIntent().getBooleanExtra(EXTRA_HISTORY_BACK, true);
        }
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    private WebViewType webViewType;

    private void initWebView(){
        // Each screen starts with no back history and an emptied WebView cache.
        webView.clearHistory();
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        LogHelper.getInstance().logDebug("AutoLink", "webview, view type : " + webViewType);
        // 개인정보 약관 화면이 아닌 경우에만 화면 폭에 맞춤
        boolean isUseWideView = webViewType != WebViewType.WEB_VIEW_PRIVACY_TERMS_CONDITION;
        if(isUseWideView) {
            LogHelper.getInstance().logDebug("AutoLink", "webview, in not privacy view type!");
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Scale 1, together with the wide viewport and overview mode, starts zoomed out so the
            // page's full width fits the screen.
            webView.setInitialScale(1);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // Strictly greater, so mixed content is set only from API 22 up, not on Lollipop (21)
        // itself.
        if(Build.VERSION_CODES.LOLLIPOP < Build.VERSION.SDK_INT){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new AutoLinkWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports 0 to 100 while Activity.setProgress takes 0 to 10000, so 50
                // becomes 5000.
                setProgress(newProgress * 100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tool_01 works as the toolbar back button and follows the same rules as the Back key.
            case R.id.tool_01 :     onBackPressed();    break;
            default :               super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the page goes back only if it has history and
        // isHistoryBack allows it; if not, the inherited Back handling runs.
        if (isOpenDrawerLayout()) {
            closeDrawerLayout();
        } else {
            if(webView.canGoBack() && isHistoryBack)
                webView.goBack();
            else
                super.onBackPressed();
        }
    }

    private RbPreference rbPreference;
}
