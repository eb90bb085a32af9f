/*
 * Holds one public static string constant that other classes read directly.
 */
package com.welvara.autolink.ui.rsa;

public class RSAConstants {

    // 대표번호
    public static final String RSA_NUMBER = "1800186306";

}
