package com.welvara.autolink.utils;

/**
 * Phone number formats.
 */
public class PhoneNumberUtil {

    private PhoneNumberUtil() {
    }

    /**
     * A Singapore number of eight digits as "XXXX XXXX", after "+65 " when the country code is
     * given. Other text comes back as it is.
     */
    public static String parseSingapore(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[^0-9]", "");
        String prefix = "";
        if (digits.length() == 10 && digits.startsWith("65")) {
            prefix = "+65 ";
            digits = digits.substring(2);
        }
        if (digits.length() != 8) {
            return number;
        }
        return prefix + digits.substring(0, 4) + " " + digits.substring(4);
    }
}
