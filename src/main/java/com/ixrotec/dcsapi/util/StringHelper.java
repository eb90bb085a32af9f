package com.ixrotec.dcsapi.util;

import java.security.SecureRandom;

public class StringHelper {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A string of the given number of random hex digits, e.g. a 32-digit GUID.
     */
    public static String generateRandomHexString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(HEX[RANDOM.nextInt(16)]);
        }
        return sb.toString();
    }
}
