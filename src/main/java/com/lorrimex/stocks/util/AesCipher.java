/*
 * Encrypts and decrypts strings with AES/CBC/NoPadding and exchanges the ciphertext as Base64
 * text. Padding is done by hand. The plaintext, the key and the fixed IV string are each extended
 * with zero bytes up to a multiple of the block size, and decrypt trims its result. Both methods
 * print the stack trace and return an empty string on any exception.
 */
package com.lorrimex.stocks.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    //静态字段iv向量，当然，你也可以放到普通字段中
    private final static String ivKey = "bbc077ccff5c1ab8";

    //promptContent不应该为空
    public static String encrypt(String promptContent, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = promptContent.getBytes();
            int plaintextLength = dataBytes.length;
            if (plaintextLength % blockSize != 0) {
                // Rounds up to the next block multiple, the same way toZeroPaddedBytes does. With
                // blockSize 16, 21 bytes become 21 + (16 - 5) = 32, and an exact multiple stays
                // unchanged.
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            //密钥最短为16个长度，24长度，32长度的AES加密
            SecretKeySpec keyspec = new SecretKeySpec(toZeroPaddedBytes(key, blockSize), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(toZeroPaddedBytes(ivKey, blockSize));
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            // Base64.DEFAULT ends the output with a line break; trim removes that trailing break.
            String ret = new String(Base64.encode(encrypted,Base64.DEFAULT)).trim();
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //encrypted为base64编码的密文
    public static String decrypt(String encrypted, String key) {

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            SecretKeySpec keyspec = new SecretKeySpec(toZeroPaddedBytes(key, blockSize), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(toZeroPaddedBytes(ivKey, blockSize));

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] decrypted = cipher.doFinal(Base64.decode(encrypted,Base64.DEFAULT));
            // trim removes every leading and trailing char up to U+0020. That drops the zero bytes
            // added before encryption, but also any whitespace the original text began or ended
            // with.
            String promptContent = new String(decrypted).trim();
            return promptContent;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 字符串转参数数组，长度为blockSize的倍数，末尾补'\0' (NoPadding)
     */
    public static byte[] toZeroPaddedBytes(String text, int blockSize) {
        // Uses the platform default charset, so the length is counted in encoded bytes, not in
        // characters.
        byte[] dataBytes = text.getBytes();
        int plaintextLength = dataBytes.length;
        if (plaintextLength % blockSize != 0) {
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }
        byte[] plaintext = new byte[plaintextLength];
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
        return plaintext;
    }
}
