/*
 * Shows a dialog-styled alert with a title, a message and two controls that both close it. Callers
 * use the static launcher, which packs the title, the message and an HTML flag into the intent.
 * onCreate reads them back, renders the message as plain text or as HTML, and wires both controls
 * to onClick, which finishes the activity.
 */
package com.welvara.autolink.ui.popup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;

public class AlertPopupActivity extends BaseDialogActivity implements View.OnClickListener {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_IS_HTML_MESSAGE = "html_message";

    public static void sendAlertPopupActivity(Context context, String title, String message, boolean isHtmlMessage) {
        Intent intent = new Intent(context, AlertPopupActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_IS_HTML_MESSAGE, isHtmlMessage);
        // FLAG_ACTIVITY_NEW_TASK lets the launcher be called from a non-activity context such as
        // an application or service context, where Android requires it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_popup);

        if (getIntent() != null) {
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            TextView tvTitle = findViewById(R.id.tv_alert_title);
            // Only an exactly empty title falls back to the localized notice text; a null title,
            // when the extra is absent, is passed to setText unchanged.
            tvTitle.setText(("".equals(title)) ? MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_hot_key/notice") : title);

            String message = getIntent().getStringExtra(EXTRA_MESSAGE);
            boolean isHtmlMessage = getIntent().getBooleanExtra(EXTRA_IS_HTML_MESSAGE, false);
            TextView tvMessage = findViewById(R.id.tv_alert_message);
            if (isHtmlMessage) {
                // With the flag set, the message is parsed as HTML markup into styled text; in
                // both branches a missing message becomes an empty string.
                tvMessage.setText((null != message) ? Html.fromHtml(message) : "");
            } else {
                tvMessage.setText((null != message) ? message : "");
            }
            tvMessage.setTypeface(UserFont.textRegular(getApplicationContext()));
            // The size is applied in raw pixels, as computed by UISize from the base value 43.
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 43));
        }

        findViewById(R.id.iv_alert_cancel).setOnClickListener(this);
        findViewById(R.id.bt_alert_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if ((viewId == R.id.bt_alert_ok) || (viewId == R.id.iv_alert_cancel)) {
            finish();
        }
    }
}
