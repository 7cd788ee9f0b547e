/*
 * Turns text into the lowercase hex MD5 digest of its UTF-8 bytes, using one static method that
 * keeps no state and a class that cannot be instantiated.
 */
package com.lorrimex.stocks.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signatures.
 */
public final class SignUtils {

    private SignUtils() {
    }

    /**
     * The MD5 digest of the UTF-8 text, as 32 lowercase hex digits.
     */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte in 0..255, so byte -1 prints "ff" and 10
                // prints "0a": two digits per byte, 32 in all for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
