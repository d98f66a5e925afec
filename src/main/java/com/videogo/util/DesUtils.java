/*
 * DES encryption and decryption with a key made from the password's bytes, plus wrappers that pass
 * the ciphertext through Base64Util; errors inside the cipher are logged and turned into an empty
 * array or null.
 */
package com.videogo.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Des 加密
 *
 */
public class DesUtils {
    /**
     * DES加密算法.
     * @param content 需要加密的字符串
     * @param password 密码
     * @return 加密后的字节流，失败则返回长度为0的字节流.
     */
    public static byte[] encryptDes(String content, String password) {
        try {
            SecureRandom random = new SecureRandom();
            // DESKeySpec uses the first 8 bytes; a shorter password throws, which is caught below.
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            // The transformation "DES" leaves mode and padding to the provider, so encryption and
            // decryption must run on the same one.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            // Uses the default charset, matching new String in decryptDes.
            return cipher.doFinal(content.getBytes());
        } catch(Throwable e) {
            LogUtil.error("DES", "encryt string error. + String:"+e.getLocalizedMessage());
        }
        // Callers can only tell a failure from a result by the array's length.
        return new byte[0];
    }


    /**
     * DES解密算法.
     * @param content 要解密的字节流
     * @param password 密码
     * @return 解密后的字符串，失败则返回null.
     */
    public static String decryptDes(byte[] content, String password) {
        try {
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            //Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance("DES");

            //用密匙初始化Cipher对象为解密模式
            cipher.init(Cipher.DECRYPT_MODE, securekey, random);
            byte[] res = cipher.doFinal(content);

            return new String(res);
        } catch(Throwable e) {
            LogUtil.error("DES", "encryt string error. + String:"+e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * DES加密并转为Base64字符串
     * @param content
     *   content
     * @param password
     *   key
     * @return
     *   encrypted Base64 string, null if content or password is null
     */
    public static String encryptDesToBase64(String content, String password) {
    	if(content == null || password == null){
    		return null;
    	}
        // The spaces the encoder adds every 60 characters are skipped again by decodeBase64, so
        // this pairs with decryptDesFromBase64.
        return Base64Util.encodeBase64(encryptDes(content, password));
    }

    /**
     * Base64解码后DES解密
     * @param content
     *   content
     * @param password
     *   key
     * @return
     *   decrypt content
     */
    public static String decryptDesFromBase64(String content, String password) {
    	if(content == null || password == null){
    		return null;
    	}
        // Base64 errors are raised outside decryptDes's try block, so malformed input throws here
        // instead of returning null.
        return decryptDes(Base64Util.decodeBase64(content), password);
    }
}
