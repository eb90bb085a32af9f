/*
 * An edit text that reads a text key and a size from the BaseTextView styleable and scales the
 * size through UISize. It applies the regular font without all-caps and fills its hint later from
 * a background lookup of the key. Only the attribute constructor exists.
 */
package com.welvara.autolink.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;

public class FontTextRegularEditText extends EditText {

    public FontTextRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView);
        // A size such as 14.7 is cut to 14 before scaling. Anything under 1, including the default
        // 0 when the attribute is unset, leaves the size alone.
        float textSize = ta.getFloat(1, 0);
        String multiStringKey = ta.getString(0);
        // Both values are read before recycling because the array must not be used afterwards.
        ta.recycle();

        if(multiStringKey != null && multiStringKey.length() > 0) {
            MultiLanguageTask task = new MultiLanguageTask(context, multiStringKey);
            task.execute();
        }

        if((int)textSize > 0) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(context, (int)textSize));
        }

        initUi(context);
    }

    private void initUi(Context context) {
        this.setTypeface(UserFont.textRegular(context));
        this.setAllCaps(false);
    }

    /**
     * Not static, so setHint acts on the enclosing view. The lookup and bidi formatting run off
     * the main thread, and the hint is set back on it.
     */
    class MultiLanguageTask extends AsyncTask<Void, Void, String> {
        private Context context;
        private String  message;

        public MultiLanguageTask(Context context, String bidiMessage) {
            this.context = context;
            this.message = bidiMessage;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return MultiLanguageUtil.changeBidiFommatString((MultiLanguageUtil.getMultiLanguage(context, message)));
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);

            setHint(message);
        }
    }
}
