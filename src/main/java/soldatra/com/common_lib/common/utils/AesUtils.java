package soldatra.com.common_lib.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, no iv) with a 16-byte key (shorter keys are padded with '0', longer ones cut), Base64 output.
 */
public class AesUtils {
    public enum Algorithm { AES }
    public enum Mode { ECB }

    /** Key of the login fields; the server holds the same one. */
    public static final String KEY = "garsatec20180601";

    public static String encrypt(String data) {
        return encrypt(data, KEY, "", Algorithm.AES, Mode.ECB);
    }

    public static String encryptWithKey(String data, String key, String iv, Algorithm algorithm, Mode mode) {
        return encrypt(data, key, iv, algorithm, mode);
    }

    public static String encrypt(String data, String key, String iv, Algorithm algorithm, Mode mode) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fit(key), algorithm.name()));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] fit(String key) {
        byte[] b = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        for (int i = key.getBytes(StandardCharsets.UTF_8).length; i < 16; i++) b[i] = '0';
        return b;
    }
}
