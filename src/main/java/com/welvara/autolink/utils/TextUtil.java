package com.welvara.autolink.utils;

/**
 * Text helpers for TextViews.
 */
public class TextUtil {

    private TextUtil() {
    }

    /** Spaces become no-break spaces, so a line wraps only where the text has no space. */
    public static String convertNoBreakSpace(String text) {
        return text == null ? null : text.replace(' ', '\u00A0');
    }
}
