// Stands in for the rooms-and-devices paths of the project's HTTP backend: rooms, devices, device types, photos.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Rooms live in the gateway's map (gateways.get(code)) under "zones"; a gateway shows in
 * getPlugsByUser for the user stored under its "userId". Zones and devices are found by their own
 * ids, so a request that names no gateway still reaches them. A device's status (its parameters)
 * is what ControlPaths holds for it: control and readings go there.
 */
public final class RoomPaths {
    public static final class Param {
        public String name, value;

        Param(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /** Under the keys of DeviceStatusResponse2.DeviceStatusInfo. */
    public static final class Device {
        public String eleID, eleName, eleType, electricType, gatewayCode, eleRole = "1", display = "1";
        public List<Param> parameterList;
    }

    /** Under the keys of DeviceStatusResponse2.ZoneDevices. */
    public static final class Zone {
        public String zoneID, zoneName, zonePhoto;
        public List<Device> deviceList = new CopyOnWriteArrayList<>();
    }

    /** Device codes the hardware has reported, with their device type. */
    public final Map<String, String> deviceTypes = new ConcurrentHashMap<>();
    /** Use types offered per device type: label to value. */
    public final Map<String, Map<String, String>> useTypes = new ConcurrentHashMap<>();
    /** Uploaded photos by URL. */
    public final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);
    private final BackendServer s;

    private RoomPaths(BackendServer s) {
        this.s = s;
    }

    static RoomPaths install(BackendServer s) {
        RoomPaths p = new RoomPaths(s);
        s.on("api/mobile/getPlugsByUser", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            s.gateways.forEach((code, gw) -> {
                if (r.q("userId") != null && r.q("userId").equals(gw.get("userId"))) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("gatewayCode", code);
                    g.put("gatewayName", gw.get("gatewayName"));
                    g.put("role", "1");
                    g.put("status", gw.get("status"));
                    g.put("zoneList", p.withStatus(p.zones(code)));
                    list.add(g);
                }
            });
            Map<String, Object> content = new HashMap<>();
            content.put("userId", r.q("userId"));
            content.put("gatewayList", list);
            return BackendServer.ok(content);
        });
        s.on("api/mobile/addRoomArea", r -> {
            if (!s.gateways.containsKey(String.valueOf(r.q("gatewayCode")))) {
                return BackendServer.fail("网关不存在");
            }
            Zone z = new Zone();
            z.zoneID = String.valueOf(p.ids.getAndIncrement());
            z.zoneName = r.q("roomAreaName");
            z.zonePhoto = r.q("photo");
            p.zones(r.q("gatewayCode")).add(z);
            return BackendServer.ok(z.zoneID);
        });
        s.on("api/mobile/modifyRoomArea", r -> {
            Zone z = p.zone(r.q("roomAreaId"));
            if (z == null) {
                return BackendServer.fail("区域不存在");
            }
            z.zoneName = r.q("roomAreaName");
            z.zonePhoto = r.q("photo");
            return BackendServer.ok(null);
        });
        s.on("api/mobile/delRoomArea", r -> {
            Zone z = p.zone(r.q("roomAreaId"));
            if (z == null) {
                return BackendServer.fail("区域不存在");
            }
            s.gateways.values().forEach(gw -> ((List<?>) gw.getOrDefault("zones", new ArrayList<>())).remove(z));
            return BackendServer.ok(null);
        });
        s.on("api/file/upload", r -> {
            byte[] file = filePart(r.raw);
            if (file == null) {
                return BackendServer.fail("没有文件");
            }
            String path = "files/" + p.ids.getAndIncrement() + ".jpg";
            s.on(path, q -> file);
            p.photos.put(s.baseUrl() + path, file);
            return BackendServer.ok(s.baseUrl() + path);
        });
        s.on("api/mobile/getDeviceTypeByMAC", r -> {
            String type = p.deviceTypes.get(String.valueOf(r.q("eleID")));
            if (type == null) {
                return BackendServer.fail("设备不存在");
            }
            Map<String, String> content = new HashMap<>();
            content.put("deviceType", type);
            return BackendServer.ok(content);
        });
        s.on("api/mobile/getDeviceTypeByEleType", r -> {
            List<Map<String, String>> result = new ArrayList<>();
            p.useTypes.getOrDefault(String.valueOf(r.q("eleType")), new HashMap<>()).forEach((label, value) -> {
                Map<String, String> item = new HashMap<>();
                item.put("id", value);
                item.put("label", label);
                item.put("type", r.q("eleType"));
                item.put("value", value);
                result.add(item);
            });
            Map<String, Object> content = new HashMap<>();
            content.put("result", result);
            return BackendServer.ok(content);
        });
        s.on("api/mobile/addEle", r -> {
            Zone z = p.zone(r.q("zoneID"));
            if (z == null) {
                return BackendServer.fail("区域不存在");
            }
            if (p.device(r.q("eleID")) != null) {
                return BackendServer.fail("设备已存在");
            }
            Device d = new Device();
            d.eleID = r.q("eleID");
            d.eleType = r.q("eleType");
            d.gatewayCode = p.gatewayOf(z);
            Map<String, String> off = new LinkedHashMap<>();
            for (String name : initialParams(d.eleType)) {
                off.put(name, "0");
            }
            ControlPaths.report(s, d.gatewayCode, d.eleID, off);
            p.edit(d, z, r);
            return BackendServer.ok(null);
        });
        s.on("api/mobile/modifyEle", r -> {
            Device d = p.device(r.q("eleID"));
            Zone z = p.zone(r.q("zoneID"));
            if (d == null || z == null) {
                return BackendServer.fail(d == null ? "设备不存在" : "区域不存在");
            }
            p.edit(d, z, r);
            return BackendServer.ok(null);
        });
        s.on("api/mobile/delEle", r -> {
            Device d = p.device(r.q("eleID"));
            if (d == null) {
                return BackendServer.fail("设备不存在");
            }
            p.allZones().forEach(z -> z.deviceList.remove(d));
            ((Map<?, ?>) s.gateways.get(d.gatewayCode).getOrDefault("deviceStatus", new HashMap<>())).remove(d.eleID);
            return BackendServer.ok(null);
        });
        return p;
    }

    /** A new device's parameters: one switch per gang, the four readings of a sensor, else one switch. */
    static String[] initialParams(String eleType) {
        switch (String.valueOf(eleType)) {
            case "1": return new String[]{"1", "2"};
            case "2": return new String[]{"1", "2", "3"};
            case "3": return new String[]{"1", "2", "3", "4"};
            case "6": return new String[]{"temperature", "humidity", "peopleSensor", "lightValue"};
            default: return new String[]{"1"};
        }
    }

    /** Name, use type and room of an added or edited device. */
    private void edit(Device d, Zone to, BackendServer.Request r) {
        d.eleName = r.q("eleName");
        d.electricType = r.q("electricType");
        allZones().forEach(z -> {
            if (z != to) z.deviceList.remove(d);
        });
        if (!to.deviceList.contains(d)) {
            to.deviceList.add(d);
        }
    }

    /** The rooms with each device's parameters as ControlPaths holds its status. */
    private List<Zone> withStatus(List<Zone> zones) {
        for (Zone z : zones) {
            for (Device d : z.deviceList) {
                ControlPaths.Device status = ControlPaths.find(s, d.eleID);
                List<Param> list = new ArrayList<>();
                if (status != null) {
                    synchronized (status.params) {
                        status.params.forEach((name, value) -> list.add(new Param(name, value)));
                    }
                }
                d.parameterList = list;
            }
        }
        return zones;
    }

    @SuppressWarnings("unchecked")
    public List<Zone> zones(String gatewayCode) {
        return (List<Zone>) s.gateways.computeIfAbsent(gatewayCode, k -> new ConcurrentHashMap<>())
                .computeIfAbsent("zones", k -> new CopyOnWriteArrayList<Zone>());
    }

    private List<Zone> allZones() {
        List<Zone> all = new ArrayList<>();
        s.gateways.keySet().forEach(code -> all.addAll(zones(code)));
        return all;
    }

    private String gatewayOf(Zone z) {
        for (String code : s.gateways.keySet()) {
            if (zones(code).contains(z)) return code;
        }
        return null;
    }

    public Zone zone(String id) {
        for (Zone z : allZones()) {
            if (z.zoneID.equals(id)) return z;
        }
        return null;
    }

    public Device device(String eleID) {
        for (Zone z : allZones()) {
            for (Device d : z.deviceList) {
                if (d.eleID.equals(eleID)) return d;
            }
        }
        return null;
    }

    /** The content of the multipart part named "file". */
    static byte[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (!text.startsWith("--") || eol < 0) {
            return null;
        }
        String boundary = "\r\n" + text.substring(0, eol);
        for (int at = 0; (at = text.indexOf("name=\"file\"", at)) >= 0; at++) {
            int start = text.indexOf("\r\n\r\n", at) + 4;
            int end = text.indexOf(boundary, start);
            if (start >= 4 && end >= 0) {
                return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
