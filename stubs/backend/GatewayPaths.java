// Stands in for the gateway paths of the project's HTTP backend (list, licence, bind, unbind, buildings, alarm phones, syncs) and their MQTT replies.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gateways live in BackendServer.gateways by code (keys as GatewayResponse and GatewayEditRequest
 * name them, plus userId, mobile, mobileType). Replies the gateway would send go to the user's
 * topic uooz/mobile/&lt;userId&gt; through BackendServer.publish.
 */
public final class GatewayPaths {
    /** Areas (FloorListResponse.AreaItem JSON) with their place, per server. */
    private static final Map<BackendServer, List<Object[]>> AREAS = Collections.synchronizedMap(new WeakHashMap<>());

    /** Gives the server one area (AreaItem JSON) lying at lng/lat. */
    public static void addArea(BackendServer s, double lng, double lat, String areaJson) {
        AREAS.computeIfAbsent(s, k -> new ArrayList<>()).add(new Object[]{lng, lat, JsonParser.parseString(areaJson)});
    }

    /** A gateway known to the server (made on first use). */
    public static Map<String, Object> gateway(BackendServer s, String code) {
        return s.gateways.computeIfAbsent(code, k -> {
            Map<String, Object> g = new ConcurrentHashMap<>();
            g.put("gatewayCode", k);
            g.put("status", "1");
            return g;
        });
    }

    static void install(final BackendServer s) {
        s.on("api/mobile/getGateWayByUser", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : s.gateways.values()) {
                if (r.q("userId") != null && r.q("userId").equals(g.get("userId"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    for (String k : new String[]{"gatewayCode", "gatewayName", "status", "gatewayType"}) item.put(k, g.get(k));
                    list.add(item);
                }
            }
            return BackendServer.ok(list);
        });
        // The licence check: no gateway is ever activated here and no code is ever taken.
        s.on("api/mobile/getInfoByGateWayCode", r -> refused("网关未激活"));
        s.on("api/mobile/registGateWayCodeByCode", r -> refused("激活码无效"));
        s.on("api/mobile/bindEnergyGateways", r -> {
            JsonObject b = r.json();
            String code = text(b, "gatewayId"), userId = text(b, "userId");
            if (code.isEmpty() || text(b, "gatewayName").isEmpty() || userId.isEmpty()) {
                return BackendServer.fail("网关信息不完整");
            }
            if ("0".equals(text(b, "userType")) && text(b, "companyCode").isEmpty()) {
                return BackendServer.fail("企业账号需要绑定公司");
            }
            Map<String, Object> g = gateway(s, code);
            if (g.containsKey("userId") && !userId.equals(g.get("userId"))) {
                return BackendServer.fail("该网关已被其他用户绑定");
            }
            for (String k : new String[]{"gatewayName", "userId", "companyCode", "companyName", "buildId", "buildName", "floorId", "floorName"}) {
                g.put(k, text(b, k));
            }
            reply(userId, "editGatewayResp", code);
            return BackendServer.ok(null);
        });
        s.on("api/mobile/unbindEnergyGateways", r -> {
            Map<String, Object> g = s.gateways.get(String.valueOf(r.q("gatewayCode")));
            if (g == null || !String.valueOf(r.q("userId")).equals(g.get("userId"))) {
                return BackendServer.fail("该网关未绑定");
            }
            g.remove("userId");
            return BackendServer.ok(null);
        });
        s.on("api/mobile/getBuildingAndFloorListByAddress", r -> {
            double lng = Double.parseDouble(r.q("lng")), lat = Double.parseDouble(r.q("lat"));
            JsonArray near = new JsonArray();
            for (Object[] a : AREAS.getOrDefault(s, Collections.emptyList())) {
                // within about 5 km
                if (Math.hypot((Double) a[0] - lng, (Double) a[1] - lat) < 0.05) near.add((JsonObject) a[2]);
            }
            return BackendServer.ok(near);
        });
        s.on("api/monitor/getSimMobile", r -> {
            Map<String, Object> g = s.gateways.get(String.valueOf(r.q("gatewayCode")));
            if (g == null || !g.containsKey("mobile")) {
                return BackendServer.ok(null);
            }
            Map<String, Object> pair = new LinkedHashMap<>();
            pair.put("name", g.get("mobile"));
            pair.put("value", g.get("mobileType"));
            return BackendServer.ok(pair);
        });
        s.on("api/monitor/simMobileSync", r -> {
            Map<String, Object> g = bound(s, r);
            String mobile = String.valueOf(r.q("mobile"));
            if (g == null) {
                return BackendServer.fail("该网关未绑定");
            }
            if (mobile.split(",").length > 4 || !String.valueOf(r.q("type")).matches("[123]")) {
                return BackendServer.fail("号码或报警方式有误");
            }
            g.put("mobile", mobile);
            g.put("mobileType", r.q("type"));
            reply(r.q("userId"), "sync-mobileResp", r.q("gatewayCode"));
            return BackendServer.ok(null);
        });
        String[][] syncs = {{"api/mobile/getAreaData", "area"}, {"api/mobile/getElecData", "device"},
                {"api/mod/getModData", "mod"}, {"api/auto/getAutoData", "auto"}};
        for (final String[] sync : syncs) {
            s.on(sync[0], r -> {
                if (bound(s, r) == null) {
                    return BackendServer.fail("该网关未绑定");
                }
                reply(r.q("userId"), "sync-" + sync[1] + "Resp", r.q("gatewayCode"));
                return BackendServer.ok(null);
            });
        }
    }

    /** The gateway of the query if it is bound to the query's user. */
    private static Map<String, Object> bound(BackendServer s, BackendServer.Request r) {
        Map<String, Object> g = s.gateways.get(String.valueOf(r.q("gatewayCode")));
        return g != null && r.q("userId") != null && r.q("userId").equals(g.get("userId")) ? g : null;
    }

    /** Answered, but with a code other than 20000: the screens take it as a refusal. */
    private static JsonObject refused(String message) {
        JsonObject answer = BackendServer.ok(null);
        answer.addProperty("code", "20001");
        answer.addProperty("message", message);
        return answer;
    }

    private static void reply(String userId, String cmd, String code) {
        JsonObject msg = new JsonObject();
        msg.addProperty("cmd", cmd);
        msg.addProperty("fromType", "server");
        msg.addProperty("toType", "user");
        msg.addProperty("toID", userId);
        msg.addProperty("gatewayCode", code);
        msg.addProperty("errNo", "0");
        msg.addProperty("errMsg", "");
        BackendServer.publish("uooz/mobile/" + userId, msg.toString());
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
