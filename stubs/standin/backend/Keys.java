package standin.backend;

import com.welvara.autolink.utils.AES256Cipher;

import java.util.HashMap;
import java.util.Map;

/**
 * The app encrypts most fields it sends with AES256Cipher. The stand-in decodes them only where a
 * server must read the value ({@link #open}: a charging request's car and position, which callers
 * encrypt under different keys); elsewhere an encrypted value is a key to it (a VIN, a user, an
 * e-mail address), compared as it arrives. Where
 * the app encrypts a fixed word that picks an operation ("cancel", "edi") or a value that the
 * stand-in issued itself (a case number), the stand-in encrypts its own candidates the way the app
 * does and compares. Replies that the app decrypts are encrypted the same way.
 */
final class Keys {

    /** The key literals that the app's callers pass to AES256Cipher. */
    private static final String[] LITERALS = {
            "YOUR_AES256_KEY_PLACEHOLDER_32CH", "AES_SECRET_KEY_PLACEHOLDER", "AES256_KEY_PLACEHOLDER",
            "YOUR_AES_KEY", "YOUR_AES256_KEY", "AES_KEY_PLACEHOLDER", "YOUR_AES256_SECRET_KEY",
            "YOUR_AES_SECRET_KEY", "YOUR_AES_KEY_PLACEHOLDER", "AES256_KEY_PLACEHOLDER_32_BYTES_",
            "REPLACE_WITH_32_CHAR_AES256_KEY_", "YOUR_AES256_KEY_PLACEHOLDER_0000", "YOUR_AES256_KEY_HERE",
            "AES256_KEY_PLACEHOLDER_000000000", "YOUR_AES256_KEY_PLACEHOLDER_HERE", "<AES256_KEY_PLACEHOLDER>",
            "YOUR_AES256_KEY_PLACEHOLDER", "YOUR_32_CHARACTER_AES_KEY_HERE__", "AES_256_KEY_PLACEHOLDER",
            "YOUR_32_BYTE_AES_KEY_PLACEHOLDER", "PLACEHOLDER_AES256_KEY_32_CHARS_", "REPLACE_WITH_32_BYTE_AES256_KEY!",
            "AES256_KEY_PLACEHOLDER_32_BYTES!", "<AES_KEY>"};

    private static final Map<String, String> SEALED = new HashMap<>();

    private Keys() {
    }

    /** The candidate whose encryption under one of the app's keys is value, or null. */
    static String word(String value, String... candidates) {
        String given = value == null ? "" : value.trim();
        for (String candidate : candidates) {
            for (String literal : LITERALS) {
                if (given.equals(seal(candidate, literal))) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /** True when value is word encrypted under one of the app's keys. */
    static boolean is(String value, String word) {
        return word(value, word) != null;
    }

    /** The plain text of a value that the app encrypted under one of its keys, or "" when none fits. */
    static String open(String value) {
        for (String literal : LITERALS) {
            try {
                String plain = AES256Cipher.AES_Decode(value == null ? "" : value.trim(), literal);
                if (!plain.isEmpty() && plain.matches("[\\p{Print}]+")) {
                    return plain;
                }
            } catch (Exception e) {
                // another key
            }
        }
        return "";
    }

    /** Encrypts text as the app does with the given key literal. */
    static String seal(String text, String literal) {
        String id = literal + '\u0000' + text;
        String sealed = SEALED.get(id);
        if (sealed == null) {
            try {
                sealed = AES256Cipher.AES_Encode(text, literal).trim();
            } catch (Exception e) {
                sealed = "";
            }
            SEALED.put(id, sealed);
        }
        return sealed;
    }
}
