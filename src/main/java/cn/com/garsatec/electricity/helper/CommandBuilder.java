/*
 * Builds the JSON command strings sent to a gateway: a local search request and a login request.
 * Both put the user id and access token in the userID and accessToken fields.
 */
package cn.com.garsatec.electricity.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandBuilder {
    
    public static String buildSearchCommand(String userId, String accessToken) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "localSearch");
            jsonObject.put("userID", userId);
            jsonObject.put("accessToken", accessToken);
            // Setting "*" in both device fields makes the search match every device id and type
            // instead of one device.
            jsonObject.put("deviceID", "*");
            jsonObject.put("deviceTypeID", "*");
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * The login adds routing fields, toID/toType and fromID/fromType, that address the message
     * from the user to one device.
     */
    public static String buildLoginCommand(String userId, String accessToken, String deviceId, String deviceTypeId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("toID", deviceId);
            jsonObject.put("toType", "device");
            jsonObject.put("fromType", "user");
            jsonObject.put("fromID", userId);
            jsonObject.put("cmd", "login");
            jsonObject.put("userID", userId);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("deviceID", deviceId);
            // A missing device type is sent as "0", so the deviceTypeID field is never null in the
            // login message.
            jsonObject.put("deviceTypeID", deviceTypeId != null ? deviceTypeId : "0");
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
