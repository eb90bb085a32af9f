/*
 * Base activity for screens shown as dialogs. It drops the title bar, stretches the window to the
 * full screen width with wrap-content height, and offers a one-button AlertDialog helper.
 */
package com.welvara.autolink.common.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;

public class BaseDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before any content view is set, so it comes right
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Uses the full display width in pixels. The sizing runs on every resume, so the layout is
        // applied again each time the activity returns.
        int width = getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent));
    }

    /**
     * Builds a dialog with only a negative button, and the given listener handles that button.
     */
    protected void showAlertDialog(String message, String negativeButton,
                                   DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(negativeButton, onClickListener).show();
    }
}
