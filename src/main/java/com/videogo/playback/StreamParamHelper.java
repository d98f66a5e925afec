/*
 * Gathers the device and camera details for one serial and channel and turns them into the
 * parameter objects the streaming code uses. A constructor records the serial and channel. Then
 * loadDeviceInfo or loadDeviceInfoFromServer must run on a worker thread to fill deviceInfo and
 * cameraInfo, because buildStreamParam throws while deviceInfo is still null. buildPlaybackParam
 * then lays a cloud record file's server address and verify code over an already built parameter
 * object. The static buildStreamInfo builds a playback info object straight from a CameraParam,
 * without any instance state. The cached deviceInfo, cameraInfo and channelNo are shared across
 * calls, and buildStreamParam may rewrite them for linked devices.
 */
package com.videogo.playback;

import android.text.TextUtils;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraInfoManager;
import com.videogo.constant.Config;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceInfoManager;
import com.videogo.error.ErrorCodes;
import com.videogo.error.ErrorInfo;
import com.videogo.exception.InnerException;
import com.videogo.exception.VideoException;
import com.videogo.main.AppContext;
import com.videogo.net.params.PlayReport;
import com.videogo.openapi.ApiUrls;
import com.videogo.openapi.bean.CameraParam;
import com.videogo.openapi.bean.DeviceParam;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.DeviceDetailInfo;
import com.videogo.util.AppConfig;
import com.videogo.util.LogUtil;
import com.videogo.util.StreamUtils;

/**
 * 从DeviceInfoEx和CameraInfoEx中加载构建Stream几个所需要的参数
 */
public class StreamParamHelper {
    private final String TAG = "EZStreamParamHelp";

    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;
    /**
     * Created on first use by getParamBuilder; the serial-and-channel constructor fills it at
     * once.
     */
    private PlayReport paramBuilder;
    /**
     * When non-empty, loadDeviceInfo copies it into the device info's verify code, which
     * buildStreamParam later reads.
     */
    private String password;
    private long startTime;
    /**
     * Set only through setDeviceParam, which both constructors call with true; it stays false when
     * the DeviceParam given is null.
     */
    public boolean enabled;

    private String deviceSerial = null;
    /**
     * Used as the channel whenever no camera info is loaded; buildStreamParam may overwrite it
     * with a linked channel.
     */
    private int channelNo = 1;
    private DeviceParam deviceParam;
    //强制使用VTM转发的视频流
    private boolean forceVtmStream = false;
    
    private Thread loadThread = null;

    private String extraParams = "";

    /**
     * With a null deviceParam the serial stays null, so a later loadDeviceInfo throws
     * InnerException.
     */
    public StreamParamHelper(DeviceParam deviceParam)
    {
        this.deviceParam = deviceParam;
        if (this.deviceParam != null) {
            setDeviceParam(deviceParam.deviceSerial, deviceParam.channelNo, true);
        }
    }

    /**
     * Fills the PlayReport with the same serial and channel before storing them in this helper.
     */
    public StreamParamHelper(String deviceSerial, int channelNo)
    {
        getParamBuilder().setChannel(channelNo);
        getParamBuilder().setSerial(deviceSerial);
        setDeviceParam(deviceSerial, channelNo, true);
    }

    public PlayReport getParamBuilder() {
        if (paramBuilder == null) {
            paramBuilder = new PlayReport();
        }
        return paramBuilder;
    }

    public void setStartTime(long value) {
        startTime = value;
    }

    public long getStartTime() {
        return startTime;
    }

    public DeviceParam getDeviceParam()
    {
        return deviceParam;
    }

    private void setDeviceParam(String serial, int channelNo, boolean init)
    {
    	deviceSerial = serial;
        this.channelNo = channelNo;
        enabled = init;
    }

    /**
     * 通过序列号和通道号，从缓存中获取详细信息
     * [警告]在子线程中运行
     * @throws VideoException
     */
    protected void loadDeviceInfo() throws VideoException {
        // Returns early only when both objects are cached; if either one is missing, both are
        // looked up again.
        if (cameraInfo != null && deviceInfo != null) {
            return;
        }

        // Without a serial nothing can be looked up, so it fails before touching any cache.
        if (TextUtils.isEmpty(deviceSerial)) {
            ErrorInfo errorInfo = ErrorCodes.getErrorInfo(2, 400002);
            throw new InnerException("device param is null", errorInfo);
        }

        // 获取设备详细信息
        cameraInfo = CameraInfoManager.getInstance().getCameraInfoEx(deviceSerial,
                channelNo);
        deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);

        // Refreshes once and looks both up again; if either is still null the field stays null and
        // nothing is thrown here, so the failure shows up later in buildStreamParam.
        if (cameraInfo == null || deviceInfo == null) {

            // 信息不全时先更新设备信息再重新获取
            DeviceInfoManager.getInstance().updateDeviceInfo(
            		deviceSerial, channelNo);

            cameraInfo = CameraInfoManager.getInstance().getCameraInfoEx(deviceSerial,
                    channelNo);
            deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);
        }
        // A password set on this helper replaces the cached verify code.
        if (deviceInfo != null && !TextUtils.isEmpty(password)) {
            deviceInfo.setVerifyCode(password);
        }
    }
    
    /**
     * 通过序列号和通道号，从云端获取详细信息
     * [警告]在子线程中运行
     * @throws VideoException
     */
    protected void loadDeviceInfoFromServer() throws VideoException {
        // Fetches only when no device info is cached and never sets cameraInfo, so
        // buildStreamParam then takes camera values from channelNo and deviceSerial.
        if (deviceInfo != null) {
            return;
        }

        DeviceDetailInfo resp = ApiUrls.getInstance().getDeviceInfo(deviceSerial);
        deviceInfo = DeviceInfoManager.getInstance().parseDeviceInfo(resp);
    }
    
    
    public void refreshCameraInfo()
    {
        // Refreshes only a camera info that is already loaded; a null one stays null.
        if (cameraInfo != null) {
            cameraInfo = CameraInfoManager.getInstance().getCameraInfoEx(deviceSerial,
                    channelNo);
        }
    }


    /**
     * [警告]在子线程中运行
     * @throws VideoException
     */
    public com.oblatix.stream.g buildStreamParam(int type) throws VideoException {
        // Every later step reads deviceInfo, so a load must have succeeded before this call.
        if (deviceInfo == null) {
            ErrorInfo errorInfo = ErrorCodes.getErrorInfo(2, 400032);
            throw new InnerException("can not get camera info.", errorInfo);
        }
        //关联设备时改用关联设备的信息和通道
        if(type == 2 &&  deviceInfo.getLinkType() == 1 && !TextUtils.isEmpty(deviceInfo.getLinkedSerial()))
        {
            // For type 2 with link type 1 and a linked serial, deviceInfo is replaced for the rest
            // of this object's life. The linked channel goes into cameraInfo when present,
            // otherwise into channelNo, which is where field j reads it.
            deviceInfo = DeviceInfoManager.getInstance().getLinkedDeviceInfo(deviceInfo);
            if (cameraInfo != null) {
                cameraInfo.setChannelNo(deviceInfo.getLinkedChannelNo());
            } else {
                channelNo = deviceInfo.getLinkedChannelNo();
            }
        }
        com.oblatix.stream.g param = new com.oblatix.stream.g();

        param.a = type;
        param.e = deviceInfo.getLocalIp();
        param.f = deviceInfo.getLocalCmdPort();
        param.g = deviceInfo.getLocalStreamPort();
        param.c = deviceInfo.getServerIp();
        param.d = deviceInfo.getServerPort();
        LogUtil.info(TAG, "init param: enablep2p? " + Config.enableP2p + " forceVtmStream? " + forceVtmStream);
        // The checks run in order: forceVtmStream gives 15, P2P disabled in Config gives 12,
        // device P2P support gives 8, and anything else gives 12. Example: P2P enabled, device
        // supports it, not forced, so the value is 8.
        if (forceVtmStream) {
        	param.b = 15;

        } else if (!Config.enableP2p || deviceInfo == null) {
            param.b = 12;

        } else if (deviceInfo.isSupportP2p()) {
            //摄像机支持P2P时使用P2P
            param.b = 8;
            
        } else {
            param.b = 12;

        }

        LogUtil.info(TAG, "init param: iStreamInhibit1 " + param.b);
        
        param.h = deviceInfo.getLocalRtspPort();

        //云台控制权限，有权限时为2
        param.i = cameraInfo != null ? ((deviceParam != null ?
                cameraInfo.getPtzPermission(deviceParam.ptzPermissionType) : cameraInfo.getDefaultPtzPermission()) != 0 ? 2 : 1) : 1;

        // Field i, set just above, is 2 only when camera info exists and its PTZ permission is
        // non-zero (by deviceParam's type, or the default when there is no deviceParam); otherwise
        // it is 1. The channel comes from camera info when loaded, otherwise from channelNo.
        param.j = cameraInfo != null ? cameraInfo.getChannelNo() : channelNo; // 通道ID
        param.k = deviceInfo.getDeviceSerial();
        // k always comes from deviceInfo, while l prefers the camera's serial, so after a
        // linked-device switch the two can differ.
        param.l = cameraInfo != null ? cameraInfo.getDeviceSerial() : deviceSerial;
        param.m = 0;
        param.n = AppConfig.getInstance().getHardwareDecode();
        param.o = deviceInfo.getNetIp();
        param.p = deviceInfo.getNetPort();
        param.q = AppConfig.getInstance().getSessionId();
        // An empty verify code is replaced by a fixed default string.
        param.r = TextUtils.isEmpty(deviceInfo.getVerifyCode()) ? "12345" : deviceInfo.getVerifyCode();
        param.s = deviceInfo.getVtmIp();

		param.t  = deviceInfo.getVtmPort();
		param.u  = AppContext.getInstance().getServerInfo().getStunIp();
		param.v = AppContext.getInstance().getServerInfo().getStunPort();
		param.w = 13;
		param.x = 0;
		// A custom P2P server in the app's server info takes precedence over the one the device
		// reports.
		if (AppContext.getInstance().getServerInfo().isCustomP2pServer()) {
		    param.y = AppContext.getInstance().getServerInfo().getP2pServerIp();
            param.z = AppContext.getInstance().getServerInfo().getP2pServerPort();
		} else {
		    param.y = deviceInfo.getP2pServerIp();
            param.z = deviceInfo.getP2pServerPort();
		}

		//节点连接超时 15s
		param.A = 15 * 1000 ;

		//设备在本地网络的ip
		param.B ="0.0.0.0";
		//设备在本地网络的端口
		param.C = 32723;
		
		// Builds a query-style string; with no camera info it reads "biz=5&hardwarecode=" followed
		// by the hardware decode setting.
		StringBuffer sb = new StringBuffer();
		if (cameraInfo != null) {
		    sb.append("biz=").append(cameraInfo.getBizType()).append("&");//业务扩展字段
		}else {
            sb.append("biz=").append(5).append("&");//业务扩展字段
        }
		
		sb.append("hardwarecode=").append(AppConfig.getInstance().getHardwareDecode());//硬解码
		param.D = sb.toString();

        return param;
    }

    /**
     * 根据云录像文件设置回放所需要的stream参数
     * @param url 云录像文件
     * @return 设置后的参数，服务器地址无效时只更新验证码
     */
    public com.oblatix.stream.g buildPlaybackParam(com.oblatix.stream.g param, EZCloudRecordFile url)
    {
        // Only an address with exactly one colon is used, such as a host name and port 8000, which
        // gives B the resolved host and C 8000. A non-IP host is resolved through
        // AppContext.resolveHost. Any other form leaves B and C as they were built, and a
        // non-numeric port leaves C alone.
        if (url.getServerAddress() != null && !url.getServerAddress().equals(""))
        {
            String[] encryptInfos = url.getServerAddress().split(":");
            if (encryptInfos.length == 2 )
            {
                if(!StreamUtils.isIpAddress(encryptInfos[0]))
                {
                    param.B = AppContext.resolveHost(encryptInfos[0]);
                }
                else
                {
                    param.B = encryptInfos[0];
                }
                if (StreamUtils.isNumeric(encryptInfos[1])) {
                    param.C = Integer.parseInt(encryptInfos[1]);
                }
            }
        }

        // The verify code is overwritten even when the address was empty or not usable.
        param.r = url.getVerifyCode();

        return param;
    }

    /**
     * Only status 1 counts as online; no loaded info also counts as offline.
     */
    public boolean isDeviceOnline() {
        if (deviceInfo == null) {
            return false;
        }
        return deviceInfo.getStatus() == 1;
    }

    /**
     * 0 stands for "not loaded"; otherwise the device's own type is returned.
     */
    public int getCameraType() {
        if (deviceInfo == null) {
            return 0;
        }
        return deviceInfo.getCameraType();
    }

    /**
     * Unlike the neighbouring getters, this throws instead of returning a default when nothing is
     * loaded.
     */
    public String getDeviceName() throws Exception {
        if (deviceInfo == null) {
            throw new Exception("device info is null");
        }

        return deviceInfo.getName();
    }

    /**
     * Needs a non-null server address, since split is called on it without a check.
     */
    public static com.oblatix.stream.a_2 buildStreamInfo(CameraParam cameraParam) {
    	com.oblatix.stream.a_2 streamInfo = new com.oblatix.stream.a_2();
    	streamInfo.a = null;
        streamInfo.b = AppConfig.getInstance().getSessionId();//Session
        streamInfo.c = null;
        streamInfo.d = 2;//用户类型
        streamInfo.e = cameraParam.getDeviceSerial();//设备序列号
        streamInfo.f = null;
        streamInfo.g = cameraParam.getChannelNo();//通道号
        streamInfo.h = null;
        streamInfo.i = null;
        streamInfo.j = cameraParam.getRecordType() == 1 ? 5 : 4;//本地录像5 云录像4
        streamInfo.k = 1;//回放类型，固定是1
        streamInfo.l = 2;
        // m first holds the whole address. It is replaced by the host part only for "host:port";
        // otherwise it keeps the full string and n keeps its default.
        streamInfo.m = cameraParam.getServerAddress();//服务器地址

        String[] encryptInfos = cameraParam.getServerAddress().split(":");
        if (encryptInfos.length == 2 )
        {
            if(!StreamUtils.isIpAddress(encryptInfos[0]))
            {
                streamInfo.m = AppContext.resolveHost(encryptInfos[0]);
            }
            else
            {
                streamInfo.m = encryptInfos[0];
            }
            if (StreamUtils.isNumeric(encryptInfos[1])) {
                streamInfo.n = Integer.parseInt(encryptInfos[1]);
            }
        }
        // Sets bits 0 to 3, giving the value 15.
        streamInfo.o = 1 << 3 | 1 << 2 | 1 << 1 | 1 << 0;//取流方式标志位
        return streamInfo;
    }
}
