/*
 * Encrypts and decrypts strings with DES keyed from the UTF-8 bytes of the key text, and carries
 * the cipher text as Base64. Each call builds a new Cipher, so the methods keep no state between
 * calls.
 */
package com.core.carp.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of the legacy request and response payloads, Base64 encoded. A
 * failure gives "".
 */
public class DesUtil {

    private static final String DES = "DES";
    private static final String DES_ECB = "DES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(DES_ECB);
            // DESKeySpec uses the first 8 bytes of the key and throws when fewer are given. That
            // failure also ends in the empty result.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(DES)
                    .generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
            // NO_WRAP keeps the Base64 text on one line.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(DES_ECB);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(DES)
                    .generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
            // DEFAULT decoding accepts input with or without line breaks, so it reads what encrypt
            // writes.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
