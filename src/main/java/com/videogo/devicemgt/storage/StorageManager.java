/*
 * Runs disk operations on a device through the CAS client: formatDisk formats one disk and
 * getStorageStatus reads every disk's state into DiskStatus objects. Both look up the device's
 * DeviceInfoEx and, when its operation code is null or empty, fetch a code, encrypt key and
 * encrypt type into it. They then call the CAS client with those values. When the call fails with
 * error 380042 or 380003, the stored code and key are cleared so the next pass fetches them again,
 * for at most four passes in all.
 */
package com.videogo.devicemgt.storage;

import com.hik.CASClient.CASClient;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceInfoManager;
import com.videogo.error.ErrorCodes;
import com.videogo.error.ErrorInfo;
import com.videogo.exception.CasClientException;
import com.videogo.exception.InnerException;
import com.videogo.main.AppContext;
import com.videogo.openapi.ApiUrls;
import com.videogo.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class StorageManager {

    /**
     * Created lazily by the first getInstance call. The constructor reads the API object, the CAS
     * client reference and the hardware code once, and every later call reuses them.
     */
    private static StorageManager instance;

    private ApiUrls openApi = null;
    private CASClient casClient = null;
    private String sessionToken = null;

    private StorageManager() {
        openApi = ApiUrls.getInstance();
        casClient = AppContext.getInstance().getCASClient();
        // The hardware code is sent as the session token in every getDevOperationCodeEx request.
        sessionToken = AppConfig.getInstance().getHardwareCode();
    }

    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }

        return instance;
    }

    /**
     * Formats disk diskNo on the device and returns normally only after casClient.formatDisk
     * reports success. A null or unknown device throws InnerException; any other failure throws
     * CasClientException.
     */
    public void formatDisk(String deviceId, int diskNo) throws CasClientException,
            InnerException {

        if (deviceId == null) {
            ErrorInfo errorInfo = ErrorCodes.getErrorInfo(2, InnerException.INNER_PARAM_NULL);
            throw new InnerException("input param null", errorInfo);
        }

        com.hik.CASClient.a_2 OperationCodeParam = null;

        // An unknown device id gives null here, which is reported as a parameter error rather than
        // a null parameter.
        DeviceInfoEx deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);
        if (deviceInfo == null) {
            ErrorInfo errorInfo = ErrorCodes.getErrorInfo(2, InnerException.INNER_PARAM_ERROR);
            throw new InnerException("input param error", errorInfo);
        }

        // The CAS address comes from the device record, and the same devParam serves both the
        // operation-code request and the format call.
        com.hik.CASClient.b_2 devParam = new com.hik.CASClient.b_2();
        devParam.a = deviceInfo.getCasIp();
        devParam.b = deviceInfo.getCasPort();

        // 操作码缺失或失效时重新获取，最多重试3次
        for (int i = 0; i <= 3; i++) {
            // Reset on each pass so that only this pass's fetch can trigger a retry or a throw.
            // When a code is already stored, no fetch runs and errorInfo stays null.
            ErrorInfo errorInfo = null;
            if (deviceInfo.getOperationCode() == null
                    || (deviceInfo.getOperationCode() != null && deviceInfo.getOperationCode().isEmpty())) {
                String[] deviceSerialArray = new String[1];
                deviceSerialArray[0] = deviceId;
                List<com.hik.CASClient.a_2> operationCodeParamList = new ArrayList<com.hik.CASClient.a_2>();
                // A false return and an empty result list both mark the fetch as failed. Only the
                // first list entry is used, since one serial was requested.
                if (!casClient.getDevOperationCodeEx(devParam,
                        openApi.getAccessToken(), sessionToken, deviceSerialArray, 1,
                        operationCodeParamList)) {
                    errorInfo = ErrorCodes.getErrorInfo(33, casClient.getLastError());
                }

                if (operationCodeParamList.size() == 0) {
                    errorInfo = ErrorCodes.getErrorInfo(33, casClient.getLastError());
                }

                if (errorInfo == null) {
                    deviceInfo.setOperationCode(operationCodeParamList
                            .get(0).b);
                    deviceInfo.setEncryptKey(operationCodeParamList
                            .get(0).c);
                    deviceInfo.setEncryptType(operationCodeParamList
                            .get(0).d);
                }
            }

            // Passes 0 to 2 retry a failed fetch and the fourth pass (i == 3) throws, so four
            // fetch failures in a row end in CasClientException.
            if (errorInfo != null) {
                if (i < 3) {
                    continue;
                }
                throw new CasClientException("getDevOperationCode null",
                        errorInfo);
            }

            // A new parameter object is built on each pass, so the call sends a freshly fetched
            // code rather than the cleared one.
            OperationCodeParam = new com.hik.CASClient.a_2();
            OperationCodeParam.a = deviceId;
            OperationCodeParam.b = deviceInfo
                    .getOperationCode();
            OperationCodeParam.c = deviceInfo
                    .getEncryptKey();
            OperationCodeParam.d = deviceInfo
                    .getEncryptType();

            if (casClient.formatDisk(devParam, openApi.getAccessToken(),
                    OperationCodeParam, diskNo, true)) {
                break;
            } else {
                ErrorInfo errInfo = ErrorCodes.getErrorInfo(33, casClient.getLastError());
                // Only these two error codes clear the stored code and key and retry. Trace: pass
                // 0 uses a stored code and gets 380042; pass 1 fetches a new code, the format
                // succeeds and break ends the loop. Any other code throws at once without
                // retrying.
                if (errInfo.errorCode == 380042 || errInfo.errorCode == 380003) {
                    deviceInfo
                            .setOperationCode(null);
                    deviceInfo
                            .setEncryptKey(null);
                    if (i < 3) {
                        continue;
                    }
                    throw new CasClientException("getDevOperationCode null",
                            errInfo);
                } else {
                    throw new CasClientException("formatDisk fail",
                            errInfo);
                }
            }
        }
    }

    /**
     * 获取设备硬盘状态
     * 
     * @param deviceId 设备序列号
     * @param mode 路径前缀
     * */
    public List<DiskStatus> getStorageStatus(String deviceId, String mode)
            throws InnerException, CasClientException {
        List<com.hik.CASClient.c_2> deviceStorageStatusList = null;
        com.hik.CASClient.a_2 OperationCodeParam = null;

        if (deviceId == null) {
            ErrorInfo errorInfo = ErrorCodes.getErrorInfo(2, InnerException.INNER_PARAM_NULL);
            throw new InnerException("input param null", errorInfo);
        }

        DeviceInfoEx deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);
        if (deviceInfo == null) {
            ErrorInfo errorInfo = ErrorCodes.getErrorInfo(2, InnerException.INNER_PARAM_ERROR);
            throw new InnerException("input param error", errorInfo);
        }

        com.hik.CASClient.b_2 devParam = new com.hik.CASClient.b_2();
        devParam.a = deviceInfo.getCasIp();
        devParam.b = deviceInfo.getCasPort();

        // 操作码缺失或失效时重新获取，最多重试3次
        for (int i = 0; i <= 3; i++) {
            ErrorInfo errorInfo = null;
            if (deviceInfo.getOperationCode() == null
                    || (deviceInfo.getOperationCode() != null && deviceInfo.getOperationCode().isEmpty())) {
                String[] deviceSerialArray = new String[1];
                deviceSerialArray[0] = deviceId;
                List<com.hik.CASClient.a_2> operationCodeParamList = new ArrayList<com.hik.CASClient.a_2>();
                // Unlike formatDisk, the boolean result is ignored here, so only an empty result
                // list counts as a failed fetch.
                casClient.getDevOperationCodeEx(devParam,
                        openApi.getAccessToken(), sessionToken, deviceSerialArray, 1,
                        operationCodeParamList);

                if (operationCodeParamList.size() == 0) {
                    errorInfo = ErrorCodes.getErrorInfo(33, casClient.getLastError());
                }

                if (errorInfo == null) {
                    deviceInfo.setOperationCode(operationCodeParamList
                            .get(0).b);
                    deviceInfo.setEncryptKey(operationCodeParamList
                            .get(0).c);
                    deviceInfo.setEncryptType(operationCodeParamList
                            .get(0).d);
                }
            }

            // Same rule as in formatDisk: a failed fetch retries on passes 0 to 2 and throws on
            // the fourth.
            if (errorInfo != null) {
                if (i < 3) {
                    continue;
                }
                throw new CasClientException("getDevOperationCode null",
                        errorInfo);
            }

            OperationCodeParam = new com.hik.CASClient.a_2();
            OperationCodeParam.a = deviceId;
            OperationCodeParam.b = deviceInfo
                    .getOperationCode();
            OperationCodeParam.c = deviceInfo
                    .getEncryptKey();
            OperationCodeParam.d = deviceInfo
                    .getEncryptType();

            // Each pass gives the CAS client a new empty list to fill, so entries from a failed
            // pass are dropped.
            deviceStorageStatusList = new ArrayList<com.hik.CASClient.c_2>();
            if (casClient.getDevStorageStatus(openApi.getAccessToken(),
                    devParam, OperationCodeParam, deviceStorageStatusList,
                    true)) {
                break;
            } else {
                ErrorInfo errInfo = ErrorCodes.getErrorInfo(33, casClient.getLastError());
                // As in formatDisk, the two codes clear the stored code and key and retry. Any
                // other failure throws "getDevStorageStatus fail" at once.
                if (errInfo.errorCode == 380042 || errInfo.errorCode == 380003) {
                    deviceInfo
                            .setOperationCode(null);
                    deviceInfo
                            .setEncryptKey(null);
                    if (i < 3) {
                        continue;
                    }
                    throw new CasClientException("getDevOperationCode null",
                            errInfo);
                } else {
                    throw new CasClientException("getDevStorageStatus fail",
                            errInfo);
                }
            }
        }

        // A successful call that returns no entries is still an error: zero entries throw a
        // CasClientException built from the client's last error.
        int count = 0;

        if (deviceStorageStatusList != null) {
            count = deviceStorageStatusList.size();
        }
        if (count == 0) {
            ErrorInfo errorInfo = ErrorCodes.getErrorInfo(33, casClient.getLastError());
            throw new CasClientException("getDevStorageStatus null",
                    errorInfo);
        }
        List<DiskStatus> diskStatusList = new ArrayList<DiskStatus>();
        StringBuffer diskStatus = new StringBuffer();
        for (int i = 0; i < count; i++) {
            com.hik.CASClient.c_2 deviceStorageStatusParam = deviceStorageStatusList
                    .get(i);
            // Entries with an empty status string are skipped. Only the first character becomes
            // DiskStatus.status, while the whole string is appended to the summary.
            String status = deviceStorageStatusParam.d;
            if (status.length() > 0) {
                DiskStatus diskSatus = new DiskStatus();
                diskSatus.setStatus(status.charAt(0));
                // The path is the mode prefix followed by the same value that is stored as the
                // serial below.
                diskSatus.setPath(mode + deviceStorageStatusParam.a);
                if (diskSatus.getStatus() == '3') {
                    diskSatus.setType(deviceStorageStatusParam.e);
                }
                diskSatus.setChannel(deviceStorageStatusParam.c);
                diskSatus.setSerial(deviceStorageStatusParam.a);
                diskSatus.setCode(deviceStorageStatusParam.b);
                // Inserting at index 0 reverses the order. Entries with statuses "0" then "3" come
                // back as [second, first], while the summary string reads "03" in the original
                // order.
                diskStatusList.add(0, diskSatus);
                diskStatus.append(status);
            }
        }

        // The device's disk status changes only when at least one entry had a status. If all
        // entries are empty, the old value stays and an empty list is returned.
        if (diskStatus.length() > 0) {
            deviceInfo
                    .setDiskStatus(diskStatus.toString());
        }

        return diskStatusList;
    }
}
