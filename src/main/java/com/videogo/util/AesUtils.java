/*
 * Decrypts URL-safe Base64 AES text with a key made from the password's bytes, and returns the
 * plaintext, or null on any failure.
 */
package com.videogo.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes decrypt util
 */
public class AesUtils {
    /**
     * aes decrypt string is base64
     *
     * @param encryptPassword  password
     * @param content  content
     * @return decrypt string
     */
    public static String decrypt(String encryptPassword, String content) {
        // Null or empty content is returned unchanged, without any attempt to decrypt.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            byte[] src = Base64.decode(content, Base64.URL_SAFE);
            // The password bytes are the key, so they must be 16, 24 or 32 bytes long; otherwise
            // init throws and the method returns null.
            byte[] bytes = aesDecrypt(encryptPassword.getBytes(), src);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static byte[] aesDecrypt(byte[] keyBytes, byte[] encrypted) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
        // ECB mode needs no IV, so the key alone is enough to initialise the cipher.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] result = cipher.doFinal(encrypted);
        return result;
    }
}
