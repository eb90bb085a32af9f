/*
 * Text view that passes every non-empty text through changeBidiFommatString by overriding setText.
 * A message ID given in XML is looked up on an AsyncTask, and the result is set on the UI thread
 * when the task finishes. The text size attribute is handled the same way as in BaseButton.
 * Subclasses add typefaces in their own constructors after this one returns.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UISize;

public class BaseTextView extends TextView {

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView);

        String msgId = typedArray.getString(2);
        if (msgId != null && msgId.length() > 0) {
            // The localized text arrives after construction finishes, so any text set in XML or by
            // a subclass before then is replaced when the task completes.
            MultiLanguageTask task = new MultiLanguageTask(context, msgId);
            task.execute();
        }

        int textSize = (int)typedArray.getFloat(1, 0);
        if (textSize>0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(context, textSize));
        }
        typedArray.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
            // toString() drops any spans, so styled text loses its styling here; only null and
            // empty text reach super unchanged.
            if (text != null && !"".equals(text)) {
                String changeStr = text.toString();
                changeStr = MultiLanguageUtil.changeBidiFommatString(changeStr);
                super.setText(changeStr, type);
            } else {
                super.setText(text, type);
            }
    }

    /**
     * An inner, non-static class, so it keeps a reference to this view and its context until the
     * task ends.
     */
    class MultiLanguageTask extends AsyncTask<Void, Void, String> {
        private Context context;
        private String  message;

        public MultiLanguageTask(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The lookup and bidi formatting both run off the UI thread.
            return MultiLanguageUtil.changeBidiFommatString( MultiLanguageUtil.getMultiLanguage(context, message) );

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread. Because this goes through the setText override, the already
            // formatted string is passed through changeBidiFommatString a second time.
            BaseTextView.this.setText(s);
        }
    }
}
