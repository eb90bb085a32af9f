/*
 * Static helpers that keep no state: getScreenShot draws a view into a bitmap, getSelfScreenShot
 * first measures and lays out a view that has not been shown, store writes such a bitmap as a PNG
 * into the screenshot folder, and shareImage passes a file to other apps through a content URI.
 */
package com.welvara.autolink.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screen sizes, and screenshots of views saved under "&lt;DCS root&gt;/AutoLinkScreenshots" and
 * shared.
 */
public class DisplayUtil {

    private static final String SCREENSHOT_FOLDER = "/AutoLinkScreenshots";
    /**
     * Must match a FileProvider authority that the app declares; FileControl uses the same string.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.welvara.autolink.in.provider";

    private DisplayUtil() {
    }

    /**
     * For example, 8 dp at a density of 2.5 gives 20 px.
     */
    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static boolean hasSoftNavigationBar(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static int getSoftNavigationBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /** The view as it is drawn on the screen now. */
    public static Bitmap getScreenShot(View view) {
        // Each side is at least 1 because createBitmap throws for a zero width or height, which a
        // view has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A view that is not on the screen, measured and laid out at its own size first. */
    public static Bitmap getSelfScreenShot(View view) {
        // With no limit, the view measures to the size it wants; the layout then gives getWidth
        // and getHeight that size for getScreenShot.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return getScreenShot(view);
    }

    public static void store(Context context, Bitmap bitmap, String fileName) {
        File dir = new File(DcsConst.getDcsRootPath(context) + SCREENSHOT_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A failed write is only printed, so the caller gets no result.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareImage(Activity activity, File file) {
        // getUriForFile throws IllegalArgumentException for a file outside the paths the provider
        // shares.
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
