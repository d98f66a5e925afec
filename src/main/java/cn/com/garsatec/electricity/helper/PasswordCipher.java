/*
 * Turns a password into single-line Base64 text and back with AES, using the key bytes of
 * AesUtils.KEY as they are, without the padding AesUtils.fit applies. Each call makes a new
 * Cipher, so the methods can be called from any thread.
 */
package cn.com.garsatec.electricity.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import soldatra.com.common_lib.common.utils.AesUtils;

/**
 * Reversible cipher of the remembered password (AES, Base64 text).
 */
public class PasswordCipher {

    public static String encrypt(String plain) {
        // Plain text goes to UTF-8 bytes, then AES, then Base64 with NO_WRAP, so the result holds
        // no line breaks.
        return new String(Base64.encode(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP),
                StandardCharsets.UTF_8);
    }

    public static String decrypt(String secret) {
        // Text that is not valid Base64 makes Base64.decode throw before the cipher runs.
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(secret, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(AesUtils.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // Any failure, such as bad padding on decrypt, comes out as IllegalStateException
            // wrapping the cause.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
