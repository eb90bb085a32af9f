/*
 * Drives a five-step progress indicator inside a given layout, marking each step as complete,
 * running or ready with a dot image, a text colour and a font. The constructor first checks a
 * stored preference and either draws the steps and shows the view or hides it with GONE.
 * updateProgressView can be called again later to move the highlight. It lazily builds the list of
 * view-id pairs and compares each list index with the state index. The list order must match the
 * STATE_ constants.
 */
package com.welvara.autolink.ui.setting.initprogress;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.setting.initprogress.model.InitProgressStateModel;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UserFont;

import java.util.ArrayList;
import java.util.List;

public class InitProgressView {

    /**
     * These constants are list indexes into initProgressStateModels, so each value must equal the
     * position of its step added in init().
     */
    public static final int STATE_CONNECT       = 0;
    public static final int STATE_SEARCHING     = 1;
    public static final int STATE_LOGIN         = 2;
    public static final int STATE_INFORMATION   = 3;
    public static final int STATE_SUBMIT        = 4;

    /**
     * Stays null until the first updateProgressView call, so a hidden instance never builds it.
     */
    private List<InitProgressStateModel> initProgressStateModels;

    public InitProgressView(Context context, View v, int state) {

        // The indicator is shown only while userSettingCheck() returns false. Once it returns
        // true, the view is set to GONE and no step is drawn.
        if (isVisibility(context)) {
            updateProgressView(context, v, state);
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    public void updateProgressView(Context context, View v, int state) {

        init();

        // Steps with an index below state are drawn complete, the step equal to state is drawn
        // running, and later steps are drawn ready. For example, with state 2 (STATE_LOGIN),
        // connect and searching are complete, login is running, and information and submit are
        // ready. A state of 5 or more marks every step complete, and a negative state leaves every
        // step ready.
        for (int i = 0; i < initProgressStateModels.size(); i++) {

            if (i < state) {

                setCompleteStateView(context, v, initProgressStateModels.get(i));

            } else if (i == state) {

                setRunStateView(context, v, initProgressStateModels.get(i));

            } else {

                setReadyStateView(context, v, initProgressStateModels.get(i));

            }
        }
    }

    private boolean isVisibility(Context context) {

        RbPreference rbPreference = new RbPreference(context);
        return !rbPreference.userSettingCheck();

    }

    private void init() {

        // The null check builds the five pairs only once per instance, so repeated updates reuse
        // the same list.
        if (initProgressStateModels == null) {

            initProgressStateModels = new ArrayList();
            initProgressStateModels.add(new InitProgressStateModel(R.id.iv_dot_connect, R.id.tv_connect));
            initProgressStateModels.add(new InitProgressStateModel(R.id.iv_dot_searching, R.id.tv_searching));
            initProgressStateModels.add(new InitProgressStateModel(R.id.iv_dot_login, R.id.tv_login));
            initProgressStateModels.add(new InitProgressStateModel(R.id.iv_dot_information, R.id.tv_information));
            initProgressStateModels.add(new InitProgressStateModel(R.id.iv_dot_submit, R.id.tv_submit));
        }

    }

    private void setReadyStateView(Context context, View v, InitProgressStateModel initProgressStateModel) {

        setStateView(context, v, initProgressStateModel,
                R.drawable.init_progress_dot_ready,
                R.color.init_progress_ready,
                UserFont.headLight(context));
    }

    private void setRunStateView(Context context, View v, InitProgressStateModel initProgressStateModel) {

        // Only the running step uses the regular font. The ready and complete steps both use the
        // light font and differ only in dot image and colour.
        setStateView(context, v, initProgressStateModel,
                R.drawable.init_progress_dot_run,
                R.color.init_progress_run,
                UserFont.headRegular(context));
    }

    private void setCompleteStateView(Context context, View v, InitProgressStateModel initProgressStateModel) {

        setStateView(context, v, initProgressStateModel,
                R.drawable.init_progress_dot_complete,
                R.color.init_progress_complete,
                UserFont.headLight(context));
    }

    private void setStateView(Context context, View v, InitProgressStateModel initProgressStateModel, int dotImageResId, int textColorResId, Typeface typeface) {

        // The id lookups are made inside v, so v must contain every dot and text id listed in
        // init().
        ImageView iv = v.findViewById(initProgressStateModel.getDotViewId());
        iv.setImageDrawable(ContextCompat.getDrawable(context, dotImageResId));
        TextView tv = v.findViewById(initProgressStateModel.getTextViewId());
        tv.setTextColor(ContextCompat.getColor(context, textColorResId));
        tv.setTypeface(typeface);

    }
}
