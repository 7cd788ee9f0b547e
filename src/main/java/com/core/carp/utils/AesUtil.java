/*
 * AES in CBC mode without cipher padding, using a fixed IV and a Base64 text format. Key, IV and
 * plaintext are each zero-filled to a whole number of blocks by toPaddedBytes before use. decrypt
 * reverses encrypt and trims the result, which removes the trailing zero bytes the padding added.
 */
package com.core.carp.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Aes 加密算法工具类 加密模式：CBC, 填充：NoPadding
 */

public class AesUtil {

    private static final String AES = "AES";
    private static final String AES_CBC_NOPADDING = "AES/CBC/NoPadding";
    /**
     * Fixed IV string, zero-filled to one block length by toPaddedBytes before use.
     */
    private static final String iv = "5efd3f6060e20330";


    /**
     * Returns the Base64 text of the ciphertext, or "" if any step throws.
     */
    public static String encrypt(String plainText, String key) {
        String remark = "";
        try {
            Cipher cipher = Cipher.getInstance(AES_CBC_NOPADDING);
            int blockSize = cipher.getBlockSize();
            // The key is zero-filled to a multiple of 16 bytes, so a 20-byte key becomes 32 bytes
            // and selects AES-256.
            SecretKeySpec secretKeySpec = new SecretKeySpec(toPaddedBytes(key, blockSize), AES);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(toPaddedBytes(iv, blockSize));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            // Because NoPadding needs whole blocks, the plaintext is zero-filled first; a 5-byte
            // text is encrypted as 16 bytes.
            byte[] encrypted = cipher.doFinal(toPaddedBytes(plainText, blockSize));
            remark = new String(Base64.encode(encrypted, android.util.Base64.DEFAULT)).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return remark;
    }

    /**
     * Returns "" if decoding or decryption throws.
     */
    public static String decrypt(String encryptedText, String key) {
        String json = "";
        try {
            Cipher cipher = Cipher.getInstance(AES_CBC_NOPADDING);
            int blockSize = cipher.getBlockSize();
            SecretKeySpec secretKeySpec = new SecretKeySpec(toPaddedBytes(key, blockSize), AES);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(toPaddedBytes(iv, blockSize));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decrypted = cipher.doFinal(Base64.decode(encryptedText, android.util.Base64.DEFAULT));
            json = new String(decrypted);
            // trim removes the zero bytes added by toPaddedBytes, since Java's trim strips every
            // character up to space, the zero byte included.
            json = json.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the string's default-charset bytes, extended with zeros to the next multiple of
     * blockSize; with blockSize 16, 5 bytes become 16, 16 stay 16, and 17 become 32.
     */
    public static byte[] toPaddedBytes(String s, int blockSize) {
        byte[] sbytes = s.getBytes();
        if (sbytes.length % blockSize != 0) {
            byte[] bkey = new byte[sbytes.length + (blockSize - (sbytes.length % blockSize))];
            System.arraycopy(sbytes, 0, bkey, 0, sbytes.length);
            return bkey;
        } else {
            return sbytes;
        }
    }
}
