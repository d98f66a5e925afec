/*
 * Fills caller-supplied camera and device objects from a device-detail response instead of
 * building new ones. The constructor stores the three targets, parse checks the status, then maps
 * the nested "camera", "device" and optional "belongDevice" objects onto them through
 * JsonFieldMapper. Callers read the results from their own objects afterward, since parse returns
 * null.
 */
package com.videogo.openapi.parser;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.VideoException;
import com.videogo.openapi.JsonFieldMapper;
import com.videogo.openapi.request.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备详情结果解析器
 */
public class DeviceDetailParser extends ResponseParser{

    private CameraInfoEx camera;

    private DeviceInfoEx belongDevice;

    private DeviceInfoEx device;

    /**
     * The targets are filled in place; camera and device must be non-null because parse calls
     * setters on them directly, while belongDevice may be null and is then skipped.
     */
    public DeviceDetailParser(DeviceInfoEx device, CameraInfoEx camera, DeviceInfoEx belongDevice){
        this.device = device;
        this.camera = camera;
        this.belongDevice = belongDevice;
    }

    @Override
    public Object parse(String result) throws VideoException, JSONException {
        if (checkResult(result)) {
            JSONObject resData = new JSONObject(result);
            // optString yields an empty string when adUrl is absent, so this setter always runs.
            camera.setAdUrl(resData.optString("adUrl"));//广告地址

            // camera 字段映射
            parseCamera(camera, resData.getJSONObject("camera"));

            // device 字段映射
            JSONObject deviceObj = resData.getJSONObject("device");
            parseDevice(device,deviceObj);
            // Runs after mapping so the display name takes the name just read from the response.
            device.setDisplayName(device.getName());
            
            // A missing belongDevice object makes getJSONObject throw; the catch lets parsing
            // finish with belongDevice untouched.
            try {
                parseDevice(belongDevice,deviceObj.getJSONObject("belongDevice"));
            } catch (JSONException e) {//有可能没有belongDevice
            }

            // The caller-owned objects hold the parsed data, so no value is returned.
            return null;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void parseDevice(DeviceInfoEx device,JSONObject jsObj) throws JSONException{
        if(device!=null && jsObj!=null)
            JsonFieldMapper.fromJson(jsObj,device);
    }

    public static void parseCamera(CameraInfoEx camera,JSONObject jsObj)throws JSONException{
        if(camera!=null && jsObj!=null)
            JsonFieldMapper.fromJson(jsObj,camera);
    }
}
