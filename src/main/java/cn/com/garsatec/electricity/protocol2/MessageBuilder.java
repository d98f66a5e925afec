/*
 * Builds the JSON command messages the app sends to a gateway. Small factories make name/value
 * ParameterItem objects or fixed-order lists of them. The build methods stamp each message with
 * AppState.gatewayId as toID and AppState.userId as fromID, then serialize it with JsonUtils.
 * buildDeviceFunction and buildDealMod also post the actual send to ElectricityApi through the
 * given Handler, while the other builders only return a string for the caller to send.
 * AppState.gatewayId and userId should be set before any build call, otherwise the addressing
 * fields hold null.
 */
package cn.com.garsatec.electricity.protocol2;

import android.os.Handler;

import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.SceneResponse;
import cn.com.garsatec.electricity.model.ZoneListResponse;
import cn.com.garsatec.electricity.protocol.ControlRequest;
import cn.com.garsatec.electricity.protocol.ParameterListMessage;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol.ModuleMessage;
import cn.com.garsatec.electricity.protocol.ValueMessage;

import soldatra.com.common_lib.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议消息构建工具类
 */
public class MessageBuilder {
    
    /**
     * The item named "1" carries the element ID; lightParams, temperatureParams, acParams and
     * voltageParams each put this same item first in their lists.
     */
    public static ParameterMessage.ParameterItem idParam(String id) {
        ParameterMessage.ParameterItem param = new ParameterMessage.ParameterItem();
        param.name = "1";
        param.value = id;
        return param;
    }
    
    public static ParameterMessage.ParameterItem windowsParam(String windows) {
        ParameterMessage.ParameterItem param = new ParameterMessage.ParameterItem();
        param.name = "windows";
        param.value = windows;
        return param;
    }
    
    public static ParameterMessage.ParameterItem nameValueParam(String name, String value) {
        ParameterMessage.ParameterItem param = new ParameterMessage.ParameterItem();
        param.name = name;
        param.value = value;
        return param;
    }
    
    /**
     * Returns a new two-item list in fixed order, ID then light state, e.g. ("7","1") gives
     * [{1:7},{light:1}].
     */
    public static List<ParameterMessage.ParameterItem> lightParams(String id, String state) {
        List<ParameterMessage.ParameterItem> params = new ArrayList<>();
        
        ParameterMessage.ParameterItem p1 = new ParameterMessage.ParameterItem();
        p1.name = "1";
        p1.value = id;
        params.add(p1);
        
        ParameterMessage.ParameterItem p2 = new ParameterMessage.ParameterItem();
        p2.name = "light";
        p2.value = state;
        params.add(p2);
        
        return params;
    }
    
    public static ParameterMessage.ParameterItem doorSensorParam(String state) {
        ParameterMessage.ParameterItem param = new ParameterMessage.ParameterItem();
        param.name = "doorSensor";
        param.value = state;
        return param;
    }
    
    public static ParameterMessage.ParameterItem peopleSensorParam(String state) {
        ParameterMessage.ParameterItem param = new ParameterMessage.ParameterItem();
        param.name = "peopleSensor";
        param.value = state;
        return param;
    }
    
    public static ParameterMessage.ParameterItem lightValueParam(String value) {
        ParameterMessage.ParameterItem param = new ParameterMessage.ParameterItem();
        param.name = "lightValue";
        param.value = value;
        return param;
    }
    
    public static List<ParameterMessage.ParameterItem> temperatureParams(String id, String temp, String humidity) {
        List<ParameterMessage.ParameterItem> params = new ArrayList<>();
        
        ParameterMessage.ParameterItem p1 = new ParameterMessage.ParameterItem();
        p1.name = "1";
        p1.value = id;
        params.add(p1);
        
        ParameterMessage.ParameterItem p2 = new ParameterMessage.ParameterItem();
        p2.name = "temperature";
        p2.value = temp;
        params.add(p2);
        
        ParameterMessage.ParameterItem p3 = new ParameterMessage.ParameterItem();
        p3.name = "humidity";
        p3.value = humidity;
        params.add(p3);
        
        return params;
    }
    
    /**
     * Argument names don't match the wire names: foot is sent as actualTemperature and body as
     * setTemperature, after the ID item and before mode and windSpeed.
     */
    public static List<ParameterMessage.ParameterItem> acParams(String id, String foot,
            String body, String mode, String wind) {
        List<ParameterMessage.ParameterItem> params = new ArrayList<>();
        
        ParameterMessage.ParameterItem p1 = new ParameterMessage.ParameterItem();
        p1.name = "1";
        p1.value = id;
        params.add(p1);
        
        ParameterMessage.ParameterItem p2 = new ParameterMessage.ParameterItem();
        p2.name = "actualTemperature";
        p2.value = foot;
        params.add(p2);
        
        ParameterMessage.ParameterItem p3 = new ParameterMessage.ParameterItem();
        p3.name = "setTemperature";
        p3.value = body;
        params.add(p3);
        
        ParameterMessage.ParameterItem p4 = new ParameterMessage.ParameterItem();
        p4.name = "mode";
        p4.value = mode;
        params.add(p4);
        
        ParameterMessage.ParameterItem p5 = new ParameterMessage.ParameterItem();
        p5.name = "windSpeed";
        p5.value = wind;
        params.add(p5);
        
        return params;
    }
    
    /**
     * Eight items in fixed order, and several arguments go out under other names: power as
     * totalEnergy, quantity as activePower, protect as powerFactor, suspicious1 as voltageOverLoad
     * and suspicious2 as currentOverLoad.
     */
    public static List<ParameterMessage.ParameterItem> voltageParams(String id, String voltage,
            String current, String power, String quantity, 
            String protect, String suspicious1, String suspicious2) {
        List<ParameterMessage.ParameterItem> params = new ArrayList<>();
        
        ParameterMessage.ParameterItem p1 = new ParameterMessage.ParameterItem();
        p1.name = "1";
        p1.value = id;
        params.add(p1);
        
        ParameterMessage.ParameterItem p2 = new ParameterMessage.ParameterItem();
        p2.name = "voltage";
        p2.value = voltage;
        params.add(p2);
        
        ParameterMessage.ParameterItem p3 = new ParameterMessage.ParameterItem();
        p3.name = "current";
        p3.value = current;
        params.add(p3);
        
        ParameterMessage.ParameterItem p4 = new ParameterMessage.ParameterItem();
        p4.name = "totalEnergy";
        p4.value = power;
        params.add(p4);
        
        ParameterMessage.ParameterItem p5 = new ParameterMessage.ParameterItem();
        p5.name = "activePower";
        p5.value = quantity;
        params.add(p5);
        
        ParameterMessage.ParameterItem p6 = new ParameterMessage.ParameterItem();
        p6.name = "powerFactor";
        p6.value = protect;
        params.add(p6);
        
        ParameterMessage.ParameterItem p7 = new ParameterMessage.ParameterItem();
        p7.name = "voltageOverLoad";
        p7.value = suspicious1;
        params.add(p7);
        
        ParameterMessage.ParameterItem p8 = new ParameterMessage.ParameterItem();
        p8.name = "currentOverLoad";
        p8.value = suspicious2;
        params.add(p8);
        
        return params;
    }
    
    /**
     * Builds a deviceFunction message, posts its send to api.elecControl on mHandler's thread, and
     * returns the same message serialized with a "####" prefix. The returned string and the posted
     * object are separate, so using the string does not itself send anything.
     */
    public static String buildDeviceFunction(List<ParameterMessage.ParameterItem> paramList,
            String eleId, String eleType, Handler mHandler, ElectricityApi api) {
        long currentTime = System.currentTimeMillis();
        
        ParameterMessage message = new ParameterMessage();
        message.toID = AppState.gatewayId;
        message.fromID = AppState.userId;
        message.userId = AppState.userId;
        message.cmd = "deviceFunction";
        // The command ID is the millisecond clock as a decimal string, so two calls within the
        // same millisecond get equal cmdID values.
        message.cmdID = String.valueOf(currentTime);
        message.eleID = eleId;
        message.eleType = eleType;
        // The list is stored by reference, not copied, so changes to paramList made before the
        // posted Runnable runs reach the message that elecControl receives.
        message.parameterList = paramList;
        
        String param = "####" + JsonUtils.toJson(message);
        
        // The send runs later on the Handler's looper thread; this method returns before it
        // happens and reports no send failure to the caller.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                api.elecControl(message);
            }
        });
        
        return param;
    }
    
    /**
     * Produces two JSON forms of the same dealMod command: a ModuleMessage from the user to the
     * gateway, which is returned, and a ControlRequest, which is posted to api.dealModApi.
     */
    public static String buildDealMod(String modId, Handler mHandler, ElectricityApi api) {
        long currentTime = System.currentTimeMillis();
        
        ModuleMessage message = new ModuleMessage();
        message.toID = AppState.gatewayId;
        message.fromID = AppState.userId;
        message.cmd = "dealMod";
        message.modID = modId;
        
        String param = JsonUtils.toJson(message);
        
        ControlRequest controlMsg = new ControlRequest();
        
        // In the posted form the entity goes from "server" to the gateway as a device, and the
        // user ID travels separately in the user block.
        ControlRequest.ControlEntity request = new ControlRequest.ControlEntity();
        request.toID = AppState.gatewayId;
        request.toType = "device";
        request.fromType = "server";
        request.fromID = "server";
        request.cmd = "dealMod";
        request.modID = modId;
        controlMsg.entity = request;
        
        ControlRequest.ControlUser user = new ControlRequest.ControlUser();
        user.userId = AppState.userId;
        controlMsg.user = user;
        
        String apiParam = JsonUtils.toJson(controlMsg);
        
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                api.dealModApi(apiParam);
            }
        });
        
        return param;
    }
    
    /**
     * Only serializes the scene request with JsonUtils.toJsonString; no addressing from AppState
     * is added and nothing is sent.
     */
    public static String serializeMessage(SceneResponse.SceneRequest sceneBody) {
        long currentTime = System.currentTimeMillis();
        return JsonUtils.toJsonString(sceneBody);
    }
    
    /**
     * Serializes an alertType value message addressed from userId to gatewayId; the caller must
     * send the string.
     */
    public static String buildAlertType(String alertType) {
        ValueMessage message = new ValueMessage();
        message.cmd = "alertType";
        message.value = alertType;
        message.toID = AppState.gatewayId;
        message.fromID = AppState.userId;
        
        return JsonUtils.toJsonString(message);
    }
    
    /**
     * Copies eleID, eleType and safeLevel from each device, in list order, into a setAlertEle
     * message. An empty list gives an empty parameterList, and a null list throws
     * NullPointerException at the loop.
     */
    public static String buildSetAlertEle(List<ZoneListResponse.ElectricDevice> eleList) {
        ParameterListMessage message = new ParameterListMessage();
        message.cmd = "setAlertEle";
        message.toID = AppState.gatewayId;
        message.fromID = AppState.userId;
        
        message.parameterList = new ArrayList<>();
        
        for (ZoneListResponse.ElectricDevice info : eleList) {
            ParameterListMessage.AlertElement param = new ParameterListMessage.AlertElement();
            param.eleID = info.eleID;
            param.eleType = info.eleType;
            param.safeLevel = info.safeLevel;
            message.parameterList.add(param);
        }
        
        return JsonUtils.toJsonString(message);
    }
}
