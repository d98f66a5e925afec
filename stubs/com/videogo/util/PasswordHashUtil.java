// Stands in for the camera SDK's password hash: MD5 in lower-case hex
package com.videogo.util;

import com.oblatix.stream.StreamUtil;

public class PasswordHashUtil {
    public static String hash(String text) {
        return StreamUtil.md5(text);
    }
}
