// Stands in for the camera SDK's engine behind OpenSdk: each call posts a form to the cloud through RestfulUtils and reads the reply with the SDK's parsers
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoManager;
import com.videogo.exception.VideoException;
import com.videogo.main.AppContext;
import com.videogo.openapi.bean.AccountInfo;
import com.videogo.openapi.bean.AccountSetting;
import com.videogo.openapi.bean.AlarmRecord;
import com.videogo.openapi.bean.ApiRequest;
import com.videogo.openapi.bean.CameraInfo;
import com.videogo.openapi.bean.DeviceDetailInfo;
import com.videogo.openapi.bean.DeviceStatusInfo;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.GlobalDeviceInfo;
import com.videogo.openapi.bean.params.DeviceCodeParams;
import com.videogo.openapi.bean.params.DeviceParams;
import com.videogo.openapi.parser.CheckResultParser;
import com.videogo.openapi.parser.DeviceDetailParser;
import com.videogo.openapi.parser.ResultStatusParser;
import com.videogo.openapi.parser.UserNameParser;
import com.videogo.openapi.request.ResponseParser;
import com.videogo.openapi.request.ResultParser;
import com.videogo.openapi.request.api.CommonRequest;
import com.videogo.openapi.request.api.DeviceCodeRequest;
import com.videogo.openapi.request.api.DeviceRequest;
import com.videogo.openapi.request.api.PlainRequest;
import com.videogo.playback.StreamParamHelper;
import com.videogo.util.AppConfig;
import com.videogo.util.HttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUrls {
    public static SdkConstants.PlatformType platformType;
    private static ApiUrls instance;
    private String appKey, thirdToken, baseUrl, authUrl, accessToken;
    private final List<Player2> players = new ArrayList<>();

    public static ApiUrls getInstance() {
        return instance;
    }

    public static void init(Application application, String appKey) {
        initWithExtra(application, appKey, null);
    }

    /** extra is the third party's token. Later calls update the one engine. */
    public static synchronized void initWithExtra(Application application, String appKey, String extra) {
        AppConfig.getInstance().init(application);
        RestfulUtils.init(application);
        HttpUtils.init(application);
        if (instance == null) {
            instance = new ApiUrls();
        }
        instance.appKey = appKey;
        instance.thirdToken = extra;
    }

    public void setServerUrls(String apiUrl, String authUrl) {
        this.baseUrl = apiUrl;
        this.authUrl = authUrl;
    }

    public String getBaseUrl() { return baseUrl; }
    /** Requests without a token and the web page go to the auth server. */
    public String getSecondaryBaseUrl() { return authUrl; }
    public String getAppKey() { return appKey; }
    public String getClientId() { return appKey; }
    public String getThirdToken() { return thirdToken; }
    public String getSdkVersion() { return OpenSdk.getVersion(); }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public boolean isLoggedIn() { return !TextUtils.isEmpty(accessToken); }

    private List<NameValuePair> common() { return new CommonRequest().buildParams(new ApiRequest()); }
    private List<NameValuePair> device(String serial) { return new DeviceRequest().buildParams(new DeviceParams(serial)); }
    private static String time(Calendar c) { return c == null ? "" : String.valueOf(c.getTimeInMillis()); }

    /** Adds the key/value pairs kv to params and posts them to path. */
    private Object post(String path, List<NameValuePair> params, ResponseParser parser, Object... kv) throws VideoException {
        for (int i = 0; i < kv.length; i += 2) {
            params.add(new BasicNameValuePair((String) kv[i], String.valueOf(kv[i + 1])));
        }
        return RestfulUtils.getInstance().postForm(params, path, parser);
    }

    private boolean check(String path, List<NameValuePair> params, Object... kv) throws VideoException {
        return Boolean.TRUE.equals(post(path, params, new CheckResultParser(), kv));
    }

    public AppContext.ServerInfo getServerInfo() throws VideoException {
        return (AppContext.ServerInfo) post("/api/server/info", common(), new JsonParser("serverInfo", AppContext.ServerInfo.class));
    }

    public AccountInfo getAccountInfo() {
        try {
            String userName = (String) post("/api/user/info", new PlainRequest().buildParams(new ApiRequest()), new UserNameParser());
            AppConfig.getInstance().setUserName(userName);
            return userName != null ? new AccountInfo(userName) : null;
        } catch (VideoException e) {
            return null;
        }
    }

    public AccountSetting getAccountSetting() throws VideoException {
        return (AccountSetting) post("/api/user/setting", common(), new JsonParser("setting", AccountSetting.class));
    }

    public void logout() {
        try {
            check("/api/user/logout", common());
        } catch (VideoException e) {
            // the token is dropped anyway
        }
        accessToken = null;
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws VideoException {
        return (List<EZDeviceInfo>) post("/api/device/list", common(), new JsonParser("deviceList", EZDeviceInfo.class), "pageStart", pageIndex, "pageSize", pageSize);
    }

    public List<EZDeviceInfo> getSharedDeviceList(int pageIndex, int pageSize) throws VideoException {
        return (List<EZDeviceInfo>) post("/api/device/share/list", common(), new JsonParser("deviceList", EZDeviceInfo.class), "pageStart", pageIndex, "pageSize", pageSize);
    }

    public List<GlobalDeviceInfo> getGlobalDeviceList() throws VideoException {
        return (List<GlobalDeviceInfo>) post("/api/device/global/list", common(), new JsonParser("deviceList", GlobalDeviceInfo.class));
    }

    /** Drops the cached devices so the next lookup reloads them from the cloud. */
    public void refreshDeviceList(boolean force, int value, int extra) {
        DeviceInfoManager.getInstance().clearCache(null);
    }

    public DeviceDetailInfo getDeviceInfo(String deviceSerial) throws VideoException {
        DeviceDetailInfo info = new DeviceDetailInfo();
        post("/api/device/info", device(deviceSerial), new DeviceDetailParser(info.device, info.camera, info.belongDevice));
        return DeviceInfoManager.getInstance().parseDeviceInfo(info) != null ? info : null;
    }

    public DeviceStatusInfo getDeviceStatus(String deviceSerial) throws VideoException {
        return (DeviceStatusInfo) post("/api/device/status", device(deviceSerial), new JsonParser("status", DeviceStatusInfo.class));
    }

    public List<CameraInfo> getDeviceCameras(String deviceSerial) throws VideoException {
        return (List<CameraInfo>) post("/api/device/camera/list", device(deviceSerial), new JsonParser("cameraList", CameraInfo.class));
    }

    public EZProbeDeviceInfo probeDevice(String deviceSerial) throws VideoException {
        return (EZProbeDeviceInfo) post("/api/device/probe", device(deviceSerial), new JsonParser("device", EZProbeDeviceInfo.class));
    }

    /** 0 when added, -1 when no reply could be read. */
    public int addDevice(String deviceSerial, SdkConstants.AddDeviceOption option) throws VideoException {
        return check("/api/device/add", device(deviceSerial), "option", option) ? 0 : -1;
    }

    public boolean deleteDevices(List<String> deviceSerials) throws VideoException {
        return check("/api/device/delete", common(), "deviceSerials", TextUtils.join(",", deviceSerials));
    }

    public boolean bindDevices(List<String> deviceSerials, SdkConstants.BindOption option) throws VideoException {
        return check("/api/device/bind", common(), "deviceSerials", TextUtils.join(",", deviceSerials), "option", option);
    }

    public boolean unbindDevices(List<String> deviceSerials) throws VideoException {
        return check("/api/device/unbind", common(), "deviceSerials", TextUtils.join(",", deviceSerials));
    }

    public boolean unbindDevice(String deviceSerial) throws VideoException {
        return check("/api/device/unbind", common(), "deviceSerials", deviceSerial);
    }

    public boolean setDeviceName(String deviceSerial, String name) throws VideoException {
        return check("/api/device/name/update", device(deviceSerial), "name", name);
    }

    public boolean setDeviceSecurity(String deviceSerial, String code, boolean enable) throws VideoException {
        return check("/api/device/encrypt", new DeviceCodeRequest().buildParams(new DeviceCodeParams(deviceSerial, code)), "enable", enable);
    }

    public boolean verifyDeviceCode(String deviceSerial, String code) throws VideoException {
        return Boolean.TRUE.equals(post("/api/device/code/verify", new DeviceCodeRequest().buildParams(new DeviceCodeParams(deviceSerial, code)), new ResultStatusParser()));
    }

    public boolean changeDeviceSetting(String deviceSerial, int value) throws VideoException {
        return check("/api/device/setting/update", device(deviceSerial), "value", value);
    }

    public boolean setChannelEnabled(String deviceSerial, int channelNo, int value) throws VideoException {
        return check("/api/device/channel/update", device(deviceSerial), "channelNo", channelNo, "value", value);
    }

    public void resetDevice(String deviceSerial) throws VideoException {
        check("/api/device/reset", device(deviceSerial));
    }

    public void clearDeviceCache(String deviceSerial) throws VideoException {
        DeviceInfoManager.getInstance().clearCache(deviceSerial);
    }

    public String getDeviceConfig(String deviceSerial, int channelNo) throws VideoException {
        Object config = post("/api/device/config", device(deviceSerial), new JsonParser("config", null), "channelNo", channelNo);
        return config != null ? config.toString() : null;
    }

    public List<EZCloudRecordFile> getCloudRecordFiles(String deviceSerial, int channelNo, Calendar startTime, Calendar endTime) throws VideoException {
        return (List<EZCloudRecordFile>) post("/api/record/cloud/list", device(deviceSerial), new JsonParser("recordList", EZCloudRecordFile.class),
                "channelNo", channelNo, "startTime", time(startTime), "endTime", time(endTime));
    }

    public List<EZDeviceRecordFile> getDeviceRecordFiles(String deviceSerial, int channelNo, Calendar startTime, Calendar endTime) throws VideoException {
        return (List<EZDeviceRecordFile>) post("/api/record/device/list", device(deviceSerial), new JsonParser("recordList", EZDeviceRecordFile.class),
                "channelNo", channelNo, "startTime", time(startTime), "endTime", time(endTime));
    }

    /** This reply carries its code in a nested result object. */
    public boolean startPlayback(String deviceSerial, int channelNo, SdkConstants.PlaybackParam param, SdkConstants.PlaybackOption option, int value) throws VideoException {
        return Boolean.TRUE.equals(post("/api/playback/start", device(deviceSerial), new ResultParser(),
                "channelNo", channelNo, "param", param, "option", option, "value", value));
    }

    public List<EZAlarmInfo> getAlarmList(String deviceSerial, int pageIndex, int pageSize, Calendar startTime, Calendar endTime) throws VideoException {
        return (List<EZAlarmInfo>) post("/api/alarm/list", device(deviceSerial), new JsonParser("alarmList", EZAlarmInfo.class),
                "pageStart", pageIndex, "pageSize", pageSize, "startTime", time(startTime), "endTime", time(endTime));
    }

    public List<AlarmRecord> getAlarmHistory(String deviceSerial, int pageIndex, int pageSize, Calendar startTime, Calendar endTime) throws VideoException {
        return (List<AlarmRecord>) post("/api/alarm/history", device(deviceSerial), new JsonParser("alarmList", AlarmRecord.class),
                "pageStart", pageIndex, "pageSize", pageSize, "startTime", time(startTime), "endTime", time(endTime));
    }

    /** The cloud is told; the stand-in has no push channel to call the listener. */
    public boolean setAlarmListener(String deviceSerial, SdkConstants.AlarmListener listener) throws VideoException {
        return check("/api/alarm/subscribe", device(deviceSerial));
    }

    public boolean registerDeviceCallback(List<String> deviceSerials, SdkConstants.DeviceCallback callback) throws VideoException {
        return check("/api/device/callback/register", common(), "deviceSerials", TextUtils.join(",", deviceSerials));
    }

    /** Shares on a worker thread and reports the result through callback. */
    public void shareDevice(Context context, final String deviceSerial, final String target, final String message, final SdkCallbacks.MessageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = check("/api/device/share", device(deviceSerial), "target", target, "message", message);
                } catch (VideoException e) {
                    ok = false;
                }
                if (callback != null) {
                    callback.onEvent(ok ? SdkConstants.CallbackEvent.SUCCESS : SdkConstants.CallbackEvent.FAILED);
                }
            }
        }).start();
    }

    /** AES/ECB with the key's bytes (16, 24 or 32 of them); null when that fails. */
    public byte[] encryptData(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized Player2 createPlayer(String deviceSerial, int channelNo) {
        Player2 player = new Player2(new StreamParamHelper(deviceSerial, channelNo));
        players.add(player);
        return player;
    }

    public synchronized Player2 getPlayer(String key) {
        Player2 player = new Player2(key);
        players.add(player);
        return player;
    }

    public synchronized void releasePlayer(Player2 player) {
        player.release();
        players.remove(player);
    }

    public synchronized void stopAllTasks() {
        for (Player2 player : players) {
            player.release();
        }
        players.clear();
    }

    /** Checks the reply like every parser, then maps the object or array under key onto type with @Alias (the raw value when type is null). */
    static class JsonParser extends ResponseParser {
        private final String key;
        private final Class<?> type;

        JsonParser(String key, Class<?> type) {
            this.key = key;
            this.type = type;
        }

        @Override
        public Object parse(String result) throws VideoException, JSONException {
            checkResult(result);
            Object value = new JSONObject(result).opt(key);
            if (type == null || value == null) {
                return value;
            }
            if (!(value instanceof JSONArray)) {
                return fill((JSONObject) value);
            }
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fill(((JSONArray) value).getJSONObject(i)));
            }
            return list;
        }

        private Object fill(JSONObject json) throws JSONException {
            try {
                Object bean = type.newInstance();
                JsonFieldMapper.fromJson(json, bean);
                return bean;
            } catch (InstantiationException | IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
        }
    }
}
