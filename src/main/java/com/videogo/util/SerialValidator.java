/*
 * Checks device serial numbers locally. Each method reports failure in its own way: validateSerial
 * throws VideoException, while checkSerialNo and quickCheckSerialNo return an error code, with 0
 * meaning valid.
 */
package com.videogo.util;

import android.text.TextUtils;
import com.videogo.error.ErrorCodes;
import com.videogo.exception.VideoException;

/**
 * 设备序列号本地校验
 *
 */
public class SerialValidator {

    public SerialValidator() {
    }

    public void validateSerial(String serialNo) throws VideoException {
        if ((serialNo == null) || serialNo.equals("")) {
            LogUtil.error("LocalValidate", "localValidatSerialNo->camera serial no is null");
            throw new VideoException("camera serial no is null", ErrorCodes.getErrorInfo(
                    2, 400001));
        }
        // Only the length is checked here, so "ABCDEFGHI" passes, while "12345" fails with code
        // 400002.
        if (serialNo.length() != 9) {
            throw new VideoException("camera serial no is null", ErrorCodes.getErrorInfo(
                    2, 400002));
        }
    }

    /**
     * 序列号为9位数字
     */
    public int checkSerialNo(String serialNo) {
        // Defaults to 410030, so "12345678A" or "1234" returns it; "123456789" returns 0, and null
        // or "" returns 410026.
        int retCode = 410030;
        if (TextUtils.isEmpty(serialNo)) {
            retCode = 410026;
            LogUtil.error("LocalValidate", "localValidatSerialNo->camera serial no is null");
        } else {
            if (serialNo.length() == 9 && serialNo.matches("[0-9]+"))
                retCode = 0;
        }
        return retCode;
    }
    
    /**
     * 简单检查序列号格式
     */
    public int quickCheckSerialNo(String serialNo) {
        // Any non-empty string, even a single space, passes with 0.
        int retCode = 400002;
        if (!TextUtils.isEmpty(serialNo)) {
            retCode = 0;
        } 
        return retCode;
    }
}
