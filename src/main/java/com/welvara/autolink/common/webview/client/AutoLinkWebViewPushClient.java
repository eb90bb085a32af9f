package com.welvara.autolink.common.webview.client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.welvara.autolink.R;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewPushActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PackageUtil;

/**
 * WebViewClient
 */
public class AutoLinkWebViewPushClient extends WebViewClient {
    /**
     * Null until setAutoLinkWebViewListener is called; without it pushlist links are still
     * swallowed but nothing opens.
     */
    private AutoLinkWebViewPushActivity.OnAutoLinkWebViewListener mAutoLinkWebViewListener = null;

    private Activity activity;
    private ProgressDialog progressDialog;

    public AutoLinkWebViewPushClient(Activity activity) {
        this.activity = activity;
    }

    public void setAutoLinkWebViewListener(AutoLinkWebViewPushActivity.OnAutoLinkWebViewListener listener) {
        this.mAutoLinkWebViewListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Prefix match, so extra text after pushlist still matches; true keeps the WebView from
        // loading the custom scheme.
        if (url != null && url.startsWith("autolink://pushlist")) {
            if (mAutoLinkWebViewListener != null) {
                mAutoLinkWebViewListener.onPushListEvent();
            }
            return true;
        }

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // May fire repeatedly per navigation; showProgressDialog does not show a dialog that is
        // already up.
        showProgressDialog(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        showProgressDialog(false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // A failed load dismisses the spinner so it does not stay on screen.
        showProgressDialog(false);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
    	// The base implementation cancels the request, so the popup can only offer a WebView
    	// update or leaving.
    	super.onReceivedSslError(webView, handler, error);
        showProgressDialog(false);
        showAlertMsgPopup(handler);
    }

    /**
     * progress dialog 초기화
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(activity, R.style.progress_style);
        progressDialog.setMessage(MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_vehicle_management/common_wait"));
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
    }

    /**
     * progress dialog 표시
     */
    private void showProgressDialog(boolean isShow) {
        // When the activity is finishing nothing new is shown. An open dialog is dismissed only if
        // the window is not yet destroyed.
        if(activity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing() && !activity.isDestroyed()) {
                progressDialog.dismiss();
            }
            return;
        }
        // Built lazily on the first call, then reused.
        if(progressDialog == null){
            initProgressDialog();
        }
        if (isShow) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            progressDialog.dismiss();
        }
    }

    private void showAlertMsgPopup(final SslErrorHandler handler) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle("SSL Error");     // 제목 설정
        alert.setMessage("Update Android WebView");     // 내용 설정

        // 확인 버튼 설정
        alert.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PackageUtil.sendPlayStore(activity, "com.google.android.webview");
            }
        });

        // 취소 버튼 설정
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel finishes the hosting activity unless it is already finishing.
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        });

        // 창 띄우기
        AlertDialog dialog = alert.create();
        dialog.show();
    }
}
