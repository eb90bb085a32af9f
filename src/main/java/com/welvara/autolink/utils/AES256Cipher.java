/*
 * Builds a fresh Cipher from the caller's key text on every call and never keeps cipher state
 * between calls. getCipher derives both the key and the IV from that text. The String methods add
 * the Base64 step around it, and the byte overload works on raw bytes only. Every encoding or
 * cryptographic failure is thrown to the caller.
 */
package com.welvara.autolink.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS5 padding) with the key text the caller names. The key text is taken as
 * 32 bytes (cut or filled with zeros) and its first 16 bytes are the IV. Text comes back as
 * Base64; byte arrays stay raw.
 */
public class AES256Cipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AES256Cipher() {
    }

    private static Cipher getCipher(int mode, String secretKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // Arrays.copyOf pads a short key with zero bytes and drops bytes past 32. A 20-byte UTF-8
        // key becomes 32 bytes ending in 12 zeros, and a 40-byte key keeps only its first 32. The
        // 32-byte length selects AES-256.
        byte[] keyData = Arrays.copyOf(secretKey.getBytes("UTF-8"), 32);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is copied from the first 16 bytes of the padded key, which matches the AES block
        // size, so encoding and decoding derive the same IV from the same key text.
        cipher.init(mode, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(Arrays.copyOf(keyData, 16)));
        return cipher;
    }

    public static String AES_Encode(String str, String secretKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // NO_WRAP keeps the Base64 result on a single line.
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, secretKey).doFinal(str.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String AES_Decode(String str, String secretKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] decoded = Base64.decode(str, Base64.DEFAULT);
        // A wrong key or altered input usually shows up here as a BadPaddingException from
        // doFinal.
        return new String(getCipher(Cipher.DECRYPT_MODE, secretKey).doFinal(decoded), "UTF-8");
    }

    /**
     * Overload for raw ciphertext: unlike the String version, it neither Base64-decodes the input
     * nor turns the result into text.
     */
    public static byte[] AES_Decode(byte[] data, String secretKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return getCipher(Cipher.DECRYPT_MODE, secretKey).doFinal(data);
    }
}
