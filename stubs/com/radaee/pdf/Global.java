package com.radaee.pdf;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Radaee PDF library's global setup (the library is not served). It keeps the
 * folder for the documents' temporary files. It grants no licence and checks no key: the viewing
 * that this stand-in does through Android's PdfRenderer needs none.
 */
public class Global {
    public static String tmp_path;

    public static void Init(Context context, int licenseType, String company, String mail, String key) {
        File dir = new File(context.getCacheDir(), "rdtmp");
        dir.mkdirs();
        tmp_path = dir.getPath();
    }

    public static void RemoveTmp() {
        File[] files = tmp_path == null ? null : new File(tmp_path).listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}
