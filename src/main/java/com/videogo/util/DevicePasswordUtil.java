/*
 * Keeps per-device passwords in two SharedPreferences files keyed by serial, one for safe-mode
 * devices and one for the rest. Each value is DES-encrypted and Base64-encoded with the key from
 * StreamUtils.getEncryptKey. Reads try the file that matches the device's mode first, then the
 * other. savePasswordBySerial goes through the in-memory DeviceInfoEx when one is cached and
 * writes the file directly otherwise.
 */
package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceInfoManager;
import com.videogo.exception.InnerException;

/**
 * 设备密码操作类
 *
 */
public class DevicePasswordUtil {
    /**
     * 保存设备密码（相同类型覆盖）
     * @param deviceInfo
     * @param pwd
     */
    public static void savePassword(DeviceInfoEx deviceInfo, String pwd) {
        LogUtil.info("DevPwdUtil", "savePwd:" + deviceInfo.getDeviceSerial());
        AppConfig config = AppConfig.getInstance();
        // Safe mode 1 writes to "devinfosafemode", anything else to "devinfo"; an older entry for
        // the same serial in that file is overwritten.
        if(deviceInfo.getSafeMode() == 1) {
            // 加密码设备
            saveSafeModePwd(config.getContext(), deviceInfo.getDeviceSerial(), pwd, config.getUserName());
        } else {
            // 验证码设备
            saveVerifyCodePwd(config.getContext(), deviceInfo.getDeviceSerial(), pwd, config.getUserName());
        }
    }
    
    /**
     * 通过设备序列号保存设备密码
     * @param deviceSerial
     * @param pwd
     */
    public static void savePasswordBySerial(String deviceSerial, String pwd) {
        LogUtil.info("DevPwdUtil", "savePwd:" + deviceSerial);
        AppConfig config = AppConfig.getInstance();
        // A failed lookup is ignored and treated like a device that is not cached.
        DeviceInfoEx deviceInfo = null;
        try {
            deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);
        } catch (InnerException e) {
        }
        if (deviceInfo != null) {
            
            //如果内存中的verifycode与新密码的hash相同，更新内存中的verifycode并保存
            if (deviceInfo.getVerifyCode() != null &&
                    deviceInfo.getVerifyCode().equals(PasswordHashUtil.hash(PasswordHashUtil.hash(pwd)))) {
                deviceInfo.setVerifyCode(pwd);
                savePassword(deviceInfo, pwd);
            }
            deviceInfo.setPassword(pwd);
        } else {
            // An uncached device always goes to the verify-code file, whatever its mode.
            saveVerifyCodePwd(config.getContext(), deviceSerial, pwd, config.getUserName());
        }
    }
    
    /**
     * 根据设备类型查找已缓存的设备密码
     * @param deviceInfo
     * @return
     */
    public static String getPassword(DeviceInfoEx deviceInfo) {
        String pwd = null;
        AppConfig config = AppConfig.getInstance();
        // Example: a safe-mode device with only a "devinfo" entry still gets that value; the
        // result is null only when neither file has one.
        if(deviceInfo.getSafeMode() == 1) {
            // 加密码设备
            pwd = getSafeModePwd(config.getContext(), deviceInfo.getDeviceSerial(), config.getUserName());
            if (TextUtils.isEmpty(pwd)) {
                // 不存在时从验证码密码取
                pwd = getVerifyCodePwd(config.getContext(), deviceInfo.getDeviceSerial(), config.getUserName()); 
            }
        } else {
            // 验证码设备
            pwd = getVerifyCodePwd(config.getContext(), deviceInfo.getDeviceSerial(), config.getUserName());
            if (TextUtils.isEmpty(pwd)) {
                // 不存在时从加密码密码取
                pwd = getSafeModePwd(config.getContext(), deviceInfo.getDeviceSerial(), config.getUserName()); 
            }
        }
        
        return pwd;
    }
    
    /**
     * 验证码类型设备密码保存
     * @param context
     * @param deviceSerial
     * @param pwd
     * @param userName
     */
    public static void saveVerifyCodePwd(Context context, String deviceSerial, String pwd, String userName) {
        String encrptPwd = DesUtils.encryptDesToBase64(pwd, StreamUtils.getEncryptKey(context));
        LogUtil.info("DevPwdUtil", deviceSerial + "："+"saveVerifyCodePwd->" + encrptPwd);
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously before returning.
        SharedPreferences devInfoSp = context.getSharedPreferences("devinfo", 0); // 创建密码存储文件
        SharedPreferences.Editor devPwdEdit = devInfoSp.edit();
        
        devPwdEdit.putString(deviceSerial, encrptPwd);
        devPwdEdit.commit();
    }
    
    /**
     * 获取验证码类型设备密码
     * @param context
     * @param deviceSerial
     * @param userName
     * @return
     */
    public static String getVerifyCodePwd(Context context, String deviceSerial, String userName) {
        SharedPreferences devInfoSp = context.getSharedPreferences("devinfo", 0); // 创建密码存储文件
        String straw = devInfoSp.getString(deviceSerial, null);
        LogUtil.info("DevPwdUtil", deviceSerial + ":"+"getVerifyCodePwd->" + straw);
        if (straw == null) {
            return null;
        }
        // Returns null when DES decryption fails, though a malformed stored string makes the
        // Base64 step throw.
        String pwd = DesUtils.decryptDesFromBase64(straw, StreamUtils.getEncryptKey(context));
        LogUtil.info("DevPwdUtil", "get->" + (pwd == null ? "null" : "******"));
        return pwd;
    }

    public static void init(Context context) {
    }
    
    /**
     * 加密码类设备密码保存
     * @param context
     * @param deviceSerial
     * @param pwd
     * @param userName
     */
    public static void saveSafeModePwd(Context context, String deviceSerial, String pwd, String userName) {
        String encrptPwd = DesUtils.encryptDesToBase64(pwd, StreamUtils.getEncryptKey(context));
        LogUtil.info("DevPwdUtil", deviceSerial + " "+"saveSafeModePwd->" + encrptPwd);
        SharedPreferences devInfoSp = context.getSharedPreferences("devinfosafemode", 0); // 创建密码存储文件
        SharedPreferences.Editor devPwdEdit = devInfoSp.edit();
        
        devPwdEdit.putString(deviceSerial, encrptPwd);
        devPwdEdit.commit();
    }
    
    /**
     * 获取加密码类型设备密码
     * @param context
     * @param deviceSerial
     * @param userName
     * @return
     */
    public static String getSafeModePwd(Context context, String deviceSerial, String userName) {
        SharedPreferences devInfoSp = context.getSharedPreferences("devinfosafemode", 0); // 创建密码存储文件
        String straw = devInfoSp.getString(deviceSerial, null);
        LogUtil.info("DevPwdUtil", deviceSerial + ":"+"getSafeModePwd->" + straw);
        if (straw == null) {
            return null;
        }

        // Same handling as getVerifyCodePwd but without the result log, reading from the safe-mode
        // file.
        return DesUtils.decryptDesFromBase64(straw, StreamUtils.getEncryptKey(context));
    }
}
