/*
 * Shows one stored push message and reloads it both on first creation and whenever a new intent
 * reaches the running activity. updatePushMessage reads the "idx" extra, marks the matching record
 * read through pushMsgView and picks one of two views. A record without a report gets a scrollable
 * panel with title, formatted send date, an optional image loaded through Volley and an optional
 * tappable link. A record with a report hides that panel and loads the report address into a
 * WebView set up by initWebView. onClick opens the link in another app, adding an http scheme when
 * it has none.
 */
package com.welvara.autolink.ui.pushmsg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.volley.app.MyVolley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PushMsgViewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Key of the message on screen, taken from the latest intent's "idx" extra.
     */
    private String pushNo;
    private FrameLayout imgFrm;
    TextView pushTitle;
    TextView pushDate;
    TextView pushMsg;
    TextView pushUrl;
    NetworkImageView pushImg;
    /**
     * Shared Volley image loader from MyVolley, handed to NetworkImageView to fetch the popup
     * image.
     */
    private ImageLoader imageLoader;
    private ArrayList<DataRecord> mMsgEntries;
    private Context mContext;
    HmDBHandler dbHandler;
    private ScrollView messageLayout;
    private WebView webView;
    /**
     * Link of the displayed message; onClick reads it and writes it back with the scheme added.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushmsg_view);
        Log.d("Test", "onCreate::");

        mContext =getApplicationContext();

        // img 처리를 위한 volley
        imageLoader = MyVolley.getImageLoader();

        // Same path as onNewIntent, so the first launch and later messages render alike.
        updatePushMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the activity's intent, so onResume and a recreated screen read the new message.
        setIntent(intent);
        updatePushMessage(intent);
    }

    /**
     * Views are looked up again on each call, so this can run before or after the first message
     * has been shown.
     */
    private void updatePushMessage(Intent intent) {
        if (intent != null) {
            pushNo = intent.getStringExtra("idx");
        }

        if (pushNo != null && pushNo.length() > 0) {
            /** Linked View load start **/
            imgFrm = (FrameLayout)findViewById(R.id.imgFrm);
            pushTitle = (TextView)findViewById(R.id.push_title);
            pushDate = (TextView)findViewById(R.id.push_date);
            pushMsg = (TextView)findViewById(R.id.push_msg);
            pushUrl = (TextView)findViewById(R.id.push_url);
            pushImg = (NetworkImageView)findViewById(R.id.push_img);

            messageLayout = (ScrollView) findViewById(R.id.sv_message_layout);
            webView = (WebView) findViewById(R.id.wv_report);

            /** Linked View load end **/
            mMsgEntries = pushMsgView();
            if (mMsgEntries != null && mMsgEntries.size() > 0) {
                DataRecord data = mMsgEntries.get(0);
                String msgNo = String.valueOf(data.getMsgNo());                             /* 메시지 코드 */
                String title = data.getTitle();                             /* 메시지 제목 */
                String message = data.getMsg();                             /* 메시지 내용 */
                String popupImg = data.getImg();                            /* 메시지 팝업 이미지 */
                String sendDate = data.getRegDate();                        /* 메시지 발송일자 */
                String report = data.getReport();
                url = data.getUrl();

                // A null or empty report selects the text panel; any other value is loaded as an
                // address into the WebView.
                if (report == null || "".equals(report)) {
                    setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_menu/message_box"));
                    messageLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);

                    /** load content **/
                    pushTitle.setText(title);

                    // Same display format as the safety alert: English month names and AM/PM, so
                    // an hour of 14 prints as "PM 02"; on a parse failure the raw send date is
                    // shown.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy a hh:mm", Locale.ENGLISH);
                    String alertDate = sendDate;
                    try {
                        alertDate = dateFormat.format(format.parse(sendDate));
                        alertDate = alertDate.replace(".", "");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    pushDate.setText(alertDate);
                    pushMsg.setText(message);
                    Log.v("asdf", "asdf: " + popupImg);
                    // A non-null but empty image keeps pushImg visible while its frame is hidden
                    // just below, so no image appears.
                    if (popupImg != null) {
                        pushImg.setVisibility(View.VISIBLE);
                    }

                    if (popupImg != null && popupImg.length() > 0) {
                        imgFrm.setVisibility(View.VISIBLE);
                        pushImg.setImageUrl(popupImg, imageLoader);
                    } else {
                        imgFrm.setVisibility(View.GONE);
                    }

                    // Without a URL, pushUrl is hidden, as the layout has it, so a link left from an
                    // earlier message can't be tapped.
                    if (url != null && !"".equals(url)) {
                        pushUrl.setVisibility(View.VISIBLE);
                        pushUrl.setTextColor(Color.BLUE);
                        pushUrl.setText(url);
                        pushUrl.setClickable(true);
                        pushUrl.setOnClickListener(this);
                    } else {
                        pushUrl.setVisibility(View.GONE);
                    }
                } else {
                    setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_menu/menu_vehicle_report"));
                    messageLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                    initWebView();
                    webView.loadUrl(report);
                }

            }
            // isCalled chooses setColorFilter or setDefaultColorFilter, and the target-country
            // check picks tool04 over tool03 for either one.
            boolean isCalled = intent.getBooleanExtra("isCalled", false);
            if(isCalled) {
                setColorFilter( AppLocationManager.getInstance().isTargetCountry() ?  tool04 : tool03 );
            } else {
                setDefaultColorFilter( AppLocationManager.getInstance().isTargetCountry() ?  tool04 : tool03 );
            }
        }

    }

    /**
     * Every click goes to BaseActivity first; only the link view opens a URL.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.push_url) {
            String targetURL = url;
            if ((!targetURL.startsWith("https://")) && (!targetURL.startsWith("http://"))) {
                targetURL = "http://" + targetURL;
            }
            url = targetURL;
            Intent urlLink = new Intent(Intent.ACTION_VIEW, Uri.parse(targetURL));
            startActivity(urlLink);
        }
    }

    /**
     * Clears history and cache before each report load, so nothing from an earlier report is kept.
     * JavaScript and DOM storage are enabled, and wide-viewport, overview mode and an initial
     * scale of 1 make wide pages start zoomed out to the screen width.
     */
    private void initWebView() {
        webView.clearHistory();
        webView.clearCache(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);

        settings.setDefaultTextEncodingName ("utf-8");
        // The mixed-content mode is set only when the SDK is newer than Lollipop.
        if (Build.VERSION_CODES.LOLLIPOP < Build.VERSION.SDK_INT) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setInitialScale(1);

        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                setProgress(progress * 1000);
            }
        });
    }

    /**
     * Opens the database under the DCS root path, marks pushNo read, fetches its detail rows and
     * closes the handler in finally. An exception is only printed, and the null result leaves the
     * screen unfilled.
     */
    public ArrayList<DataRecord> pushMsgView() {
        if (dbHandler == null) {
            String targetPath = DcsConst.getDcsRootPath(mContext)+"/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, targetPath);
        }
        ArrayList<DataRecord> pushEntries = null;
        try {
            dbHandler.pushMsgRead(pushNo);
            pushEntries = dbHandler.getPushMsgDetail(pushNo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
        return pushEntries;
    }

    /**
     * Only refreshes pushNo from the current intent and logs it; content is reloaded by onCreate
     * and onNewIntent, not here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("Test", "onResult");
        Intent intent = getIntent();
        if (intent != null) {
            pushNo = intent.getStringExtra("idx");
        }
        Log.d("Test", "onResult::" + pushNo);
    }
}
