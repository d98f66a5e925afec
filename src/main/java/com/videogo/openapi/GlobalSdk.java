/*
 * Lazily creates one shared instance that forwards device-list calls to the shared ApiUrls object.
 * The static engine field is assigned only in the private constructor, so it is set once
 * getInstance has built the instance.
 */
package com.videogo.openapi;

import com.videogo.exception.VideoException;
import com.videogo.openapi.bean.GlobalDeviceInfo;
import com.videogo.util.LogUtil;

import java.util.List;

public class GlobalSdk
{
  private static GlobalSdk instance;
  private static ApiUrls engine;
  
  private GlobalSdk()
  {
    LogUtil.traceInfo("EZGlobalSDK", "construct EZGlobalSDK, version: " + getVersion());
    engine = ApiUrls.getInstance();
  }
  
  public static GlobalSdk getInstance()
  {
    if (instance == null) {
      instance = new GlobalSdk();
    }
    return instance;
  }
  
  public List<GlobalDeviceInfo> getDeviceList()
    throws VideoException
  {
    return engine.getGlobalDeviceList();
  }
  
  public void refreshDevices(int value)
  {
    // Passes false and -1 as the outer arguments and forwards only value; OpenSdk.refreshDevices
    // makes the same call with -1 in the middle.
    engine.refreshDeviceList(false, value, -1);
  }
  
  public static String getVersion()
  {
    return "v4.5.1.20170721";
  }
}
