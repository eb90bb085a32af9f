/*
 * Each method creates its Typeface on every call from a system family name and style. Head and
 * text variants of the same weight resolve to the same family and style. HeadFont and TextFont
 * give the regular ones.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces: "head" faces for titles and buttons, "text" faces for body text.
 * They come from the system's sans-serif family.
 */
public class UserFont {

    private UserFont() {
    }

    public static Typeface HeadFont(Context context) {
        return headRegular(context);
    }

    public static Typeface TextFont(Context context) {
        return textRegular(context);
    }

    public static Typeface headBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    /**
     * Light weight comes from the family name, since a Typeface style flag covers only bold and
     * italic.
     */
    public static Typeface headLight(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * Medium weight is likewise chosen by family name, with a normal style.
     */
    public static Typeface headMedium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface headRegular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface textBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface textMedium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface textRegular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
