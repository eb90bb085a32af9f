package com.welvara.autolink.ui;

import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.db.HmDBFile;
import com.welvara.autolink.utils.DcsConst;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Helpers of the screen tests: waiting for server answers, the local DB, list rows. */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** Runs the main looper until the condition holds (the backend stand-in answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }

    /** The app's local DB, copied from the assets as the start does. */
    public static SQLiteDatabase localDb(Context context) throws Exception {
        new HmDBFile(context).copyDataBase();
        return SQLiteDatabase.openDatabase(DcsConst.getDcsRootPath(context) + DcsConst.DCS_DB, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Posts a body to the backend stand-in the way the app does, and returns its answer. */
    public static String post(String url, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        try (java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Lays the list out and clicks the row whose text view (by id) shows the text. */
    public static void clickRow(RecyclerView list, int textId, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(textId);
            if (label != null && label.getVisibility() == View.VISIBLE && text.equals(label.getText().toString())) {
                (label.hasOnClickListeners() ? label : row).performClick();
                ShadowLooper.idleMainLooper();
                layout(list);
                return;
            }
        }
        fail("no row " + text);
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }
}
