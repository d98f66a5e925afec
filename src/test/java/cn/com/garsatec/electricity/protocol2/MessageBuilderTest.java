/*
 * Checks the JSON control messages that MessageBuilder produces by parsing each one back with
 * Gson. One is a deviceFunction message with a four-character prefix, addressed from
 * AppState.userId to AppState.gatewayId, whose parameters keep their order. The other is a
 * setAlertEle message built from device beans.
 */
package cn.com.garsatec.electricity.protocol2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cn.com.garsatec.electricity.model.ZoneListResponse;

/** The control messages as they go out. */
@RunWith(RobolectricTestRunner.class)
public class MessageBuilderTest {

    @Test
    public void deviceFunctionCarriesTheParametersInOrderFromUserToGateway() {
        // The message reads fromID and toID back as these static values, so they must be set
        // before the build.
        AppState.userId = "u1";
        AppState.gatewayId = "GW1";
        // the API call is queued on the handler; this one drops it
        Handler drop = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return false;
            }
        };
        String sent = MessageBuilder.buildDeviceFunction(MessageBuilder.acParams("1", "24", "26", "0", "3"), "ac", "5", drop, null);
        assertTrue(sent.startsWith("####"));
        // substring(4) removes the four-character prefix checked above, which leaves plain JSON.
        JsonObject m = JsonParser.parseString(sent.substring(4)).getAsJsonObject();
        assertEquals("deviceFunction", m.get("cmd").getAsString());
        assertEquals("GW1", m.get("toID").getAsString());
        assertEquals("u1", m.get("fromID").getAsString());
        assertEquals("5", m.get("eleType").getAsString());
        JsonArray p = m.getAsJsonArray("parameterList");
        // The first entry is named and valued "1", then the four AC fields follow in fixed order:
        // acParams("1","24","26","0","3") gives actualTemperature=24, setTemperature=26, mode=0,
        // windSpeed=3.
        String[] names = {"1", "actualTemperature", "setTemperature", "mode", "windSpeed"};
        String[] values = {"1", "24", "26", "0", "3"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], p.get(i).getAsJsonObject().get("name").getAsString());
            assertEquals(values[i], p.get(i).getAsJsonObject().get("value").getAsString());
        }
    }

    @Test
    public void alertElementsCarryDeviceAndSafetyLevel() {
        ZoneListResponse.ElectricDevice d = new ZoneListResponse.ElectricDevice();
        d.eleID = "e1";
        d.eleType = "15";
        d.safeLevel = "2";
        JsonObject m = JsonParser.parseString(MessageBuilder.buildSetAlertEle(Collections.singletonList(d))).getAsJsonObject();
        assertEquals("setAlertEle", m.get("cmd").getAsString());
        JsonObject e = m.getAsJsonArray("parameterList").get(0).getAsJsonObject();
        assertEquals("e1", e.get("eleID").getAsString());
        assertEquals("2", e.get("safeLevel").getAsString());
        // Exactly three keys are allowed, eleID and safeLevel among them, so any further field
        // copied from the device would fail here.
        assertEquals(3, e.size());
    }
}
