/*
 * Holds the settings shared by live view and playback, which callers assign directly through
 * public fields.
 */
package com.videogo.ui.realplay;

/**
 * 直播和回放的共有参数
 */ 
public class PlayParams {
    public String deviceSerial = null;
    public String cameraName = null;
    public int channelNo;
    public int streamType = 1;
    public String token = null;
    public int quality = 0;
}
