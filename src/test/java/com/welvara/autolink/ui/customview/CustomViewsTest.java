/*
 * Checks two custom text views under Robolectric: FontTextView built from attributes, and
 * FontCommonButton's background and text colour as touches and its able flag change. The text view
 * test runs AsyncTasks inline and drains the main looper before reading the text. The button test
 * compares backgrounds by the resource id the shadow records for each drawable, and the disabled
 * look by the colour of a ColorDrawable.
 */
package com.welvara.autolink.ui.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.UISize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a one-pointer event at (1, 1) with no meta state, using the current uptime as both
     * down time and event time.
     */
    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
    }

    /**
     * Returns the resource id Robolectric's shadow records when a drawable is inflated from a
     * resource; a ColorDrawable made in code has no matching id, so the disabled case below is
     * checked by type and colour instead.
     */
    private int drawableId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void baseTextViewTranslatesItsMessageIdAndScalesItsSize() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "autolink_r_menu/menu_driving_info")
                .addAttribute(R.attr.size, "43")
                .build();
        // Runs each AsyncTask's background work on the calling thread, so only the posted result
        // is left on the main looper for the idle below to deliver.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FontTextView view = new FontTextView(context, attrs);
        // The message is looked up by an AsyncTask and shown when it completes.
        ShadowLooper.idleMainLooper();

        assertEquals("Driving information", view.getText().toString());
        // The size attribute 43 goes through UISize.GetTextSize for this context, so the expected
        // size is computed the same way rather than written out; the delta absorbs float rounding.
        assertEquals(UISize.GetTextSize(context, 43), view.getTextSize(), 0.01f);
    }

    @Test
    public void commonButtonShowsPressedNormalAndDisabledLooks() {
        FontCommonButton button = new FontCommonButton(context);
        assertEquals(R.drawable.common_button_normal, drawableId(button.getBackground()));

        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(R.drawable.common_button_select, drawableId(button.getBackground()));
        assertEquals(ContextCompat.getColor(context, R.color.common_button_text_select), button.getCurrentTextColor());

        button.onTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(R.drawable.common_button_normal, drawableId(button.getBackground()));
        assertEquals(ContextCompat.getColor(context, R.color.common_button_text_normal), button.getCurrentTextColor());

        // A button marked unable keeps the disabled colour whatever the touch.
        button.setBtnAble(false);
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertTrue(button.getBackground() instanceof ColorDrawable);
        assertEquals(ContextCompat.getColor(context, R.color.common_button_disable), ((ColorDrawable) button.getBackground()).getColor());

        // The test expects setEnabled(true) to bring back the normal background even after
        // setBtnAble(false).
        button.setEnabled(true);
        assertEquals(R.drawable.common_button_normal, drawableId(button.getBackground()));
    }
}
