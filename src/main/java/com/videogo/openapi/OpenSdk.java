/*
 * Entry point that configures the shared ApiUrls object and then forwards account, device, record,
 * alarm and player calls to it. initLib must run before getInstance returns anything but null. It
 * chooses server addresses from system properties, falling back to the public static fields. In
 * internal test builds it may swap in the key and addresses from a local file. It then initializes
 * ApiUrls, sets the platform type and creates the singleton once. Every instance method is a
 * single call on engine, so results and exceptions are those of ApiUrls.
 */
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.videogo.config.AppConfig;
import com.videogo.exception.VideoException;
import com.videogo.openapi.bean.AccountInfo;
import com.videogo.openapi.bean.AccountSetting;
import com.videogo.openapi.bean.AlarmRecord;
import com.videogo.openapi.bean.CameraInfo;
import com.videogo.openapi.bean.DeviceDetailInfo;
import com.videogo.openapi.bean.DeviceStatusInfo;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.stat.StatisticsReporter;
import com.videogo.util.LogUtil;
import com.videogo.util.StreamUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class OpenSdk
{
  /**
   * Assigned only by initLib and null until then.
   */
  private static OpenSdk instance = null;
  /**
   * Defaults used by initLib when the matching system property is absent. Being public and
   * non-final, they can be reassigned before initLib to change those defaults.
   */
  public static String apiUrl = "https://open.service.example";
  public static String authUrl = "https://openauth.service.example";
  /**
   * Mirrors AppConfig.testMode as set by setTestMode; read by initLib and loadTestConfig.
   */
  private static boolean testMode;
  /**
   * Filled by loadTestConfig from the local file. A key missing from that file leaves the matching
   * field null.
   */
  private static String testAppKey;
  private static String testApiUrl;
  private static String testWebUrl;
  private ApiUrls engine = null;
  
  /**
   * Runs after initLib has called ApiUrls.init or initWithExtra, so engine refers to the object
   * configured there.
   */
  private OpenSdk(Application application, String appKey)
  {
    LogUtil.traceInfo("EZOpenSDK", "construct EZOpenSDK, version:" + getVersion());
    this.engine = ApiUrls.getInstance();
  }
  
  /**
   * Does not create the instance; returns null until initLib has run.
   */
  public static OpenSdk getInstance()
  {
    return instance;
  }
  
  public static boolean initLib(Application application, String appKey, String extra)
  {
    LogUtil.traceInfo("EZOpenSDK", "initLib EZOpenSDK, version:" + getVersion());
    // An empty key is only logged; initialization continues with it.
    if (TextUtils.isEmpty(appKey)) {
      LogUtil.error("EZOpenSDK", "initLib EZOpenSDK, appKey is null");
    }
    // The system properties videogo.apiUrl and videogo.authUrl take precedence over the static
    // field defaults.
    String serverUrl = System.getProperty("videogo.apiUrl", apiUrl);
    String authServerUrl = System.getProperty("videogo.authUrl", authUrl);
    // test builds may replace the key and server addresses from a local config file
    if ((testMode) && (AppConfig.internalBuild))
    {
      LogUtil.forceInfo("EZOpenSDK", "initLib: ***** use private url");
      // In test mode the values read here replace the key and both addresses, even where a value
      // came back null.
      loadTestConfig();
      appKey = testAppKey;
      serverUrl = testApiUrl;
      authServerUrl = testWebUrl;
    }
    // A non-empty extra selects initWithExtra; null or empty uses the plain init.
    if (!TextUtils.isEmpty(extra)) {
      ApiUrls.initWithExtra(application, appKey, extra);
    } else {
      ApiUrls.init(application, appKey);
    }
    // Applied on every initLib call after initialization, so a repeat call updates the addresses
    // even though the singleton below is created only once.
    ApiUrls.getInstance().setServerUrls(serverUrl, authServerUrl);
    ApiUrls.platformType = SdkConstants.PlatformType.EZPlatformTypeOPENSDK;
    // A later initLib call keeps the first OpenSdk object and its engine reference.
    if (instance == null) {
      instance = new OpenSdk(application, appKey);
    }
    StatisticsReporter.reportLocalInfo();
    // Returns true whenever the method completes; no failure is reported through the result.
    return true;
  }
  
  /**
   * Only sets the global AppConfig flag; its effect depends on where that flag is read.
   */
  public static void setDebugMode(boolean enabled)
  {
    AppConfig.debugMode = enabled;
  }
  
  /**
   * Must be called before initLib for the test file to be used there, since initLib checks this
   * flag.
   */
  public static void setTestMode(boolean enabled)
  {
    AppConfig.testMode = enabled;
    testMode = enabled;
  }
  
  public void setAccessToken(String accessToken)
  {
    this.engine.setAccessToken(accessToken);
  }
  
  public AccountInfo getAccountInfo()
  {
    return this.engine.getAccountInfo();
  }
  
  public void refreshDevices()
  {
    // Passes false and -1 for every option; GlobalSdk.refreshDevices makes the same call with a
    // caller-supplied middle value.
    this.engine.refreshDeviceList(false, -1, -1);
  }
  
  public void logout()
  {
    this.engine.logout();
  }
  
  public boolean registerDeviceCallback(List<String> deviceSerials, SdkConstants.DeviceCallback callback)
    throws VideoException
  {
    return this.engine.registerDeviceCallback(deviceSerials, callback);
  }
  
  public boolean deleteDevices(List<String> deviceSerials)
    throws VideoException
  {
    return this.engine.deleteDevices(deviceSerials);
  }
  
  public List<EZCloudRecordFile> getCloudRecordFiles(String deviceSerial, int channelNo, Calendar startTime, Calendar endTime)
    throws VideoException
  {
    return this.engine.getCloudRecordFiles(deviceSerial, channelNo, startTime, endTime);
  }
  
  public List<EZDeviceRecordFile> getDeviceRecordFiles(String deviceSerial, int channelNo, Calendar startTime, Calendar endTime)
    throws VideoException
  {
    return this.engine.getDeviceRecordFiles(deviceSerial, channelNo, startTime, endTime);
  }
  
  public boolean setDeviceName(String deviceSerial, String name)
    throws VideoException
  {
    return this.engine.setDeviceName(deviceSerial, name);
  }
  
  public boolean unbindDevice(String deviceSerial)
    throws VideoException
  {
    return this.engine.unbindDevice(deviceSerial);
  }
  
  public boolean startPlayback(String deviceSerial, int channelNo, SdkConstants.PlaybackParam param, SdkConstants.PlaybackOption option, int value)
    throws VideoException
  {
    return this.engine.startPlayback(deviceSerial, channelNo, param, option, value);
  }
  
  public byte[] encryptData(byte[] data, String key)
  {
    return this.engine.encryptData(data, key);
  }
  
  public String getDeviceConfig(String deviceSerial, int channelNo)
    throws VideoException
  {
    return this.engine.getDeviceConfig(deviceSerial, channelNo);
  }
  
  public DeviceDetailInfo getDeviceInfo(String deviceSerial)
    throws VideoException
  {
    return this.engine.getDeviceInfo(deviceSerial);
  }
  
  public boolean setDeviceSecurity(String deviceSerial, String code, boolean enable)
    throws VideoException
  {
    return this.engine.setDeviceSecurity(deviceSerial, code, enable);
  }
  
  public boolean verifyDeviceCode(String deviceSerial, String code)
    throws VideoException
  {
    return this.engine.verifyDeviceCode(deviceSerial, code);
  }
  
  public AccountSetting getAccountSetting()
    throws VideoException
  {
    return this.engine.getAccountSetting();
  }
  
  public int addDevice(String deviceSerial, SdkConstants.AddDeviceOption option)
    throws VideoException
  {
    return this.engine.addDevice(deviceSerial, option);
  }
  
  public List<AlarmRecord> getAlarmHistory(String deviceSerial, int pageIndex, int pageSize, Calendar startTime, Calendar endTime)
    throws VideoException
  {
    return this.engine.getAlarmHistory(deviceSerial, pageIndex, pageSize, startTime, endTime);
  }
  
  public boolean bindDevices(List<String> deviceSerials, SdkConstants.BindOption option)
    throws VideoException
  {
    return this.engine.bindDevices(deviceSerials, option);
  }
  
  public boolean unbindDevices(List<String> deviceSerials)
    throws VideoException
  {
    return this.engine.unbindDevices(deviceSerials);
  }
  
  public List<CameraInfo> getDeviceCameras(String deviceSerial)
    throws VideoException
  {
    return this.engine.getDeviceCameras(deviceSerial);
  }
  
  public boolean changeDeviceSetting(String deviceSerial, int value)
    throws VideoException
  {
    return this.engine.changeDeviceSetting(deviceSerial, value);
  }
  
  public EZProbeDeviceInfo probeDevice(String deviceSerial)
    throws VideoException
  {
    return this.engine.probeDevice(deviceSerial);
  }
  
  public void resetDevice(String deviceSerial)
    throws VideoException
  {
    this.engine.resetDevice(deviceSerial);
  }
  
  public DeviceStatusInfo getDeviceStatus(String deviceSerial)
    throws VideoException
  {
    return this.engine.getDeviceStatus(deviceSerial);
  }
  
  public void clearDeviceCache(String deviceSerial)
    throws VideoException
  {
    this.engine.clearDeviceCache(deviceSerial);
  }
  
  public void shareDevice(Context context, String deviceSerial, String target, String message, SdkCallbacks.MessageCallback callback)
  {
    this.engine.shareDevice(context, deviceSerial, target, message, callback);
  }
  
  public boolean isLoggedIn()
  {
    return this.engine.isLoggedIn();
  }
  
  /**
   * Creating players, looking them up by key and releasing them all go through engine.
   * Player2.release, by contrast, frees only the wrapped core.
   */
  public Player2 createPlayer(String deviceSerial, int channelNo)
  {
    return this.engine.createPlayer(deviceSerial, channelNo);
  }
  
  public Player2 getPlayer(String key)
  {
    return this.engine.getPlayer(key);
  }
  
  public void releasePlayer(Player2 player)
  {
    this.engine.releasePlayer(player);
  }
  
  /**
   * Repeats the guard from initLib, so the file is read only when test mode is on in an internal
   * build.
   */
  private static void loadTestConfig()
  {
    if ((!testMode) || (!AppConfig.internalBuild)) {
      return;
    }
    HashMap config = new HashMap();
    // Loads key/value pairs from a fixed path on external storage; APP_KEY, API_URL and WEB_URL
    // then fill the three test fields.
    StreamUtils.loadKeyValues("/sdcard/videogo_test_cfg", config);
    testAppKey = (String)config.get("APP_KEY");
    testApiUrl = (String)config.get("API_URL");
    testWebUrl = (String)config.get("WEB_URL");
  }
  
  /**
   * pageIndex and pageSize go to engine unchanged; no range check is made here.
   */
  public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize)
    throws VideoException
  {
    return this.engine.getDeviceList(pageIndex, pageSize);
  }
  
  public List<EZAlarmInfo> getAlarmList(String deviceSerial, int pageIndex, int pageSize, Calendar startTime, Calendar endTime)
    throws VideoException
  {
    return this.engine.getAlarmList(deviceSerial, pageIndex, pageSize, startTime, endTime);
  }
  
  public boolean setAlarmListener(String deviceSerial, SdkConstants.AlarmListener listener)
    throws VideoException
  {
    return this.engine.setAlarmListener(deviceSerial, listener);
  }
  
  public void stopAllTasks()
  {
    this.engine.stopAllTasks();
  }
  
  public List<EZDeviceInfo> getSharedDeviceList(int pageIndex, int pageSize)
    throws VideoException
  {
    return this.engine.getSharedDeviceList(pageIndex, pageSize);
  }
  
  public boolean setChannelEnabled(String deviceSerial, int channelNo, int value)
    throws VideoException
  {
    return this.engine.setChannelEnabled(deviceSerial, channelNo, value);
  }
  
  /**
   * Returns the same literal as GlobalSdk.getVersion.
   */
  public static String getVersion()
  {
    return "v4.5.1.20170721";
  }
}
