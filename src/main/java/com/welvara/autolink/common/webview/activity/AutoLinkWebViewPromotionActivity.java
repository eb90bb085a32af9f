/*
 * Shows promotion pages in a WebView and handles the events AutoLinkWebViewClient forwards through
 * OnAutoLinkWebViewListener. These events reload the promotion list with encrypted vehicle and
 * user identifiers, open the drive log, capture the whole page as a JPEG and share it, or clear
 * caches. Every sendWebViewActivity overload ends in the five-argument one, which stores the
 * application context in the static mContext that the list reload reads for the app version. The
 * static isViewClicked and the mLastClickTime field together damp repeated capture requests, and
 * the static isHistoryBack decides how Back behaves.
 */
package com.welvara.autolink.common.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.webview.client.AutoLinkWebViewClient;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.drivelog.DriveLogActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.volley.app.App_Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AutoLinkWebViewPromotionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Minimum gap in milliseconds between two capture requests; startTimer uses the same 600 ms.
     */
    private static final long MIN_CLICK_INTERVAL = 600;
    private static final String TAG = "AutoLinkWebViewPromotionActivity";
    public interface OnAutoLinkWebViewListener{
        void onListEvent();
        void onHistoryEvent();
        void onScreenCaptureEvent();
        void onClearCacheEvent();
    }
    /**
     * Application context stored statically by the launcher. onListEvent reads it for the app
     * version, so it is set only once sendWebViewActivity has run in this process.
     */
    public static Context mContext;

    private AutoLinkWebViewClient mAutoLinkWebViewClient;
    /**
     * Static capture-in-progress flag, set when a capture starts and cleared 600 ms later by
     * startTimer.
     */
    public static boolean isViewClicked = false;
    private long mLastClickTime;

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_HISTORY_BACK = "history_back";
    private static final String EXTRA_TYPE = "type";

    private WebView webView;
    public static boolean isHistoryBack = true;


    public static void sendWebViewActivity(Context context, String title, String url  ){
        sendWebViewActivity(context, title, url, true, WebViewType.WEB_VIEW_NONE);
    }

    public static void sendWebViewActivity(Context context, String title, String url, WebViewType type){
        sendWebViewActivity(context, title, url, true, type);
    }

    public static void sendWebViewActivity(Context context, String title, String url, boolean isHistoryBack ){
        sendWebViewActivity(context, title, url, isHistoryBack, WebViewType.WEB_VIEW_NONE);
    }

    public static void sendWebViewActivity(Context context, String title, String url, boolean isHistoryBack, WebViewType type ){
        mContext = context.getApplicationContext();
        AutoLinkWebViewActivity.isHistoryBack = isHistoryBack;
        Intent intent = new Intent(context, AutoLinkWebViewPromotionActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_HISTORY_BACK, true);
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
        // Must run before any WebView is created in the process, hence before setContentView. This
        // lets capturePicture draw the whole document rather than just the visible part.
        WebView.enableSlowWholeDocumentDraw();

        setContentView(R.layout.activity_autolink_webview);
        setNaviTitle(getIntent().getStringExtra(EXTRA_TITLE));

        webView = (WebView)findViewById(R.id.wv_web);

        webView.setWebViewClient(new AutoLinkWebViewClient(this));
        initWebView();
        webViewType = (WebViewType) getIntent().getSerializableExtra(EXTRA_TYPE);
        // HOME tints tool03 and leaves isHistoryBack unchanged. VEHICLES turns history back off.
        // Any other type, including a null extra, turns it on.
        if(webViewType == WebViewType.WEB_VIEW_HOME)
            setColorFilter(tool03);
        else if (webViewType == WebViewType.WEB_VIEW_VEHICLES) {
            isHistoryBack = false;
        } else {
            isHistoryBack = true;
        }
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * The Handler binds to the calling thread's looper and clears isViewClicked after 600 ms,
     * allowing the next capture.
     */
    private void startTimer() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isViewClicked = false;
            }
        }, 600);
    }

    private WebViewType webViewType;

    private void initWebView(){

        // Kept in a field so the listener below is attached to the same client instance the
        // WebView uses.
        mAutoLinkWebViewClient = new AutoLinkWebViewClient(this);
        webView.setWebViewClient(mAutoLinkWebViewClient);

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

        if(Build.VERSION_CODES.LOLLIPOP < Build.VERSION.SDK_INT){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setInitialScale(1);

        mAutoLinkWebViewClient.setAutoLinkWebViewListener(new OnAutoLinkWebViewListener() {
            @Override
            public void onListEvent() {
                // 캐시와 히스토리를 비운 뒤 목록 페이지를 다시 불러옴
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearView();
                webView.clearDisappearingChildren();
                // Besides the WebView's own cache, the files under the app cache directory are
                // deleted before the list reloads.
                clearApplicationCache();
                RbPreference rbPreference = new RbPreference(App_Volley.getApplication());
                String sVin = rbPreference.getVinNumber();
                // The VIN and login id are each encrypted with AES256Cipher.AES_Encode under the
                // same key and then URL-encoded, and ver is the app version name prefixed with A.
                // Any exception, such as a null login model, falls back to reloading the current
                // page.
                try {
                    String url =    "https://autolink.example/Promotion/PromotionList.aspx?"
                            + "vin=" + URLEncoder.encode(AES256Cipher.AES_Encode(sVin, "YOUR_32_CHARACTER_AES_KEY_HERE__"),"UTF-8")
                            + "&userid=" + URLEncoder.encode(AES256Cipher.AES_Encode(LoginManager.getInstance().getLoginModel().getId(), "YOUR_32_CHARACTER_AES_KEY_HERE__"), "UTF-8")
                            + "&ver=" + URLEncoder.encode("A." +AppSettings.getAppVersionName(mContext), "UTF-8");

                    webView.loadUrl(url);
                } catch (Exception e){
                    webView.reload();
                }
            }

            @Override
            public void onHistoryEvent() {
                Intent intent = new Intent(AutoLinkWebViewPromotionActivity.this, DriveLogActivity.class);
                // SINGLE_TOP reuses a DriveLogActivity already on top of the task instead of
                // stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AutoLinkWebViewPromotionActivity.this.startActivity(intent);
            }

            @Override
            public void onScreenCaptureEvent() {
                // 클릭 스팸 방지
                long currentClickTime = SystemClock.uptimeMillis();
                // Every call updates mLastClickTime, even a rejected one, so taps kept under 600
                // ms apart stay ignored. For example, taps at 1000 and 1500 ms give 500, and the
                // second tap is dropped.
                long elapsedTime = currentClickTime - mLastClickTime;
                mLastClickTime = currentClickTime;
                if (elapsedTime <= MIN_CLICK_INTERVAL) {
                    return;
                }

                    // A capture is also skipped while isViewClicked from a previous one is still
                    // set.
                    if ( isViewClicked == false) {
                        isViewClicked = true;
                        startTimer(); // 중첩/중복호출 방지를 위해 타이머 적용

                        Picture picture = webView.capturePicture();

                        // ARGB_8888 uses four bytes per pixel at the picture's full size, so a
                        // 1080x5000 page needs about 21.6 MB.
                        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(),
                                picture.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        picture.draw(canvas);

                        try {
                            // Every capture overwrites the same file at JPEG quality 100.
                            FileOutputStream out = new FileOutputStream("mnt/sdcard/" + "autoLinkScreenShot.jpg");
                            try {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            } finally {
                                // Closed in finally so the stream is released even if compress
                                // throws; sharing starts only after the file is written.
                                out.close();
                            }

                            SharePhoto("mnt/sdcard/" + "autoLinkScreenShot.jpg");
                        }

                        catch (Exception ex) {
                            // Any failure to open, write or share ends here, and isViewClicked is
                            // still cleared later by the timer.
                            Toast.makeText(AutoLinkWebViewPromotionActivity.this, "Failed to save the image.", Toast.LENGTH_SHORT).show();
                        }
                    }
            }


            @Override
            public void onClearCacheEvent() {
                // Unlike onListEvent, this empties history and caches but loads nothing, so the
                // current page stays shown.
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearDisappearingChildren();
                clearApplicationCache();

            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                setProgress(newProgress * 100);
            }
        });
    }

    /**
     * Does nothing if the file is missing; otherwise it offers the file to other apps through a
     * share chooser.
     */
    public void SharePhoto(String filePath){
        File imageFile = new File(filePath);
        if (!imageFile.exists() ) {
            return;
        }

        // getUriForFile throws if the file lies outside the paths this authority's provider
        // exposes. The content URI plus FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read
        // the image.
        Uri imgUri = FileProvider.getUriForFile(this, "com.welvara.autolink.in.provider", imageFile);
        String strType = "image/jpeg";
        Intent share = new Intent();
        share.setAction( Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, imgUri);
        share.setType(strType);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity( Intent.createChooser( share, "공유하기"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_01 :     onBackPressed();    break;
            default :               super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (isOpenDrawerLayout()) {
            closeDrawerLayout();
        } else {
            // isHistoryBack here is this class's own static field, set in onCreate; with history
            // present and the flag on, Back goes to the previous page.
            if(webView.canGoBack() && isHistoryBack)
                webView.goBack();
            else
                super.onBackPressed();
        }
    }

    private RbPreference rbPreference;

    // 앱 캐시 디렉터리 아래의 파일과 폴더를 모두 삭제
    private void clearApplicationCache() {
        File dir = this.getCacheDir();
        if (dir == null) return ;
        if (!dir.isDirectory()) return ;

        try {
            // Deletes without recursion by using the list as a stack. A directory that fails to
            // delete, as a non-empty one does, pushes its children on top so they go first, and
            // the directory is then retried. For example, with a/b.txt, deleting a fails, b.txt is
            // pushed and deleted, then a is deleted.
            List <File> list = new ArrayList();
            File[] children = dir.listFiles();
            for (File file : children) {
                list.add(file);
            }

            while(list.size() > 0) {
                File fileToDel = list.get(list.size()-1);
                if (fileToDel.isDirectory() == false) {
                    // A plain file is popped whether or not delete succeeds, so it cannot stall
                    // the loop.
                    fileToDel.delete();
                    list.remove(list.size()-1);
                } else {
                    boolean bDeleted = fileToDel.delete();
                    if (bDeleted == true) {
                        list.remove(list.size()-1);
                    } else {
                        File[] childrenSub = fileToDel.listFiles();
                        if (childrenSub.length != 0) {
                            for (File fsub : childrenSub) {
                                list.add(fsub);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
