/*
 * Builds a DecimalFormat for the given pattern whose decimal point is always '.', so
 * getDecimalFormat("0.00").format(1.5) gives "1.50" even where the device locale uses a comma.
 */
package com.welvara.autolink.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalUtil {

    public static DecimalFormat getDecimalFormat(String format) {
        DecimalFormatSymbols dfSymbol = new DecimalFormatSymbols(Locale.ENGLISH);
        dfSymbol.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat(format);
        df.setDecimalFormatSymbols(dfSymbol);
        return df;
    }
}
