// Stands in for the power-monitoring paths of the project's HTTP backend (distribution, energy analysis, monthly monitoring, asset devices, temperature history, energy trends).
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Answers are worked out from the readings each company was given (times are yyyy-MM-dd HH:mm). */
public final class PowerPaths {
    private static final String[] BANDS = {"轻载", "正常", "重载", "过载"};

    /** A company's substations; refusal, when set ("40101" or a code such as "996"), is answered instead. */
    public static final class Company {
        public final List<Room> rooms = new ArrayList<>();
        public String refusal;

        public Room room(String name) {
            Room room = new Room(name);
            rooms.add(room);
            return room;
        }
    }

    public static final class Room {
        public final String name;
        public String address;
        public final List<Transformer> transformers = new ArrayList<>();

        Room(String name) {
            this.name = name;
        }

        public Transformer transformer(int id, String name, int designKw) {
            Transformer t = new Transformer(id, name, designKw);
            transformers.add(t);
            return t;
        }
    }

    public static final class Transformer {
        public final int id;
        public final String name;
        public final int designKw;
        public final List<Meter> meters = new ArrayList<>();
        /** Temperature sensor id to its samples {time, phase A, B, C}. */
        public final Map<String, List<String[]>> sensors = new LinkedHashMap<>();

        Transformer(int id, String name, int designKw) {
            this.id = id;
            this.name = name;
            this.designKw = designKw;
        }

        public Meter meter(String code, String name) {
            Meter m = new Meter(code, name);
            meters.add(m);
            return m;
        }

        public Transformer temperature(String sensor, String time, String a, String b, String c) {
            sensors.computeIfAbsent(sensor, k -> new ArrayList<>()).add(new String[]{time, a, b, c});
            return this;
        }
    }

    public static final class Meter {
        public final String code;
        public final String name;
        public final List<Map<String, String>> readings = new ArrayList<>();

        Meter(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /** A reading: pairs of the app's load keys (totalLoad, loadA, va, ia, totalFactor, thdva, zygt1..zygt4...). */
        public Meter read(String time, String... pairs) {
            Map<String, String> r = new HashMap<>();
            r.put("time", time);
            r.put("loadTime", time.substring(11));
            for (int i = 0; i + 1 < pairs.length; i += 2) r.put(pairs[i], pairs[i + 1]);
            readings.add(r);
            return this;
        }
    }

    interface Body {
        Object of(Company c);
    }

    static void install(final BackendServer s) {
        s.on("api/electricity/areaRoomInfo", r -> answer(s, r, PowerPaths::distribution));
        s.on("api/electricity/energyAnalysis", r -> answer(s, r, PowerPaths::analysis));
        s.on("api/electricity/electricalMonitorEachMonth", r -> answer(s, r, c -> monitor(c, r.q("date"))));
        s.on("api/electricity/energyTrends", r -> answer(s, r, c -> trends(c, r.q("startDate"), r.q("endDate"))));
        s.on("api/asset/asset/management/assetDevice/page", r -> answer(s, r, c -> {
            List<Object> list = new ArrayList<>();
            for (Transformer t : transformers(c)) {
                if (String.valueOf(t.id).equals(r.q("eletricityTransformerId"))) {
                    for (String sensor : t.sensors.keySet()) {
                        list.add(map("id", list.size() + 1, "attr1", sensor, "deviceName", "温度传感器", "eletricityTransformerId", String.valueOf(t.id)));
                    }
                }
            }
            return map("listData", list);
        }));
        // The latest `number` samples of the sensor on the date, newest first.
        s.on("api/monitor/temHistoryDate", r -> answer(s, r, c -> {
            TreeMap<String, String[]> day = new TreeMap<>();
            for (Transformer t : transformers(c)) {
                for (String[] sample : t.sensors.getOrDefault(r.q("deviceId"), new ArrayList<>())) {
                    if (sample[0].startsWith(r.q("date"))) day.put(sample[0], sample);
                }
            }
            List<Object> list = new ArrayList<>();
            for (String[] sample : day.descendingMap().values()) {
                if (list.size() >= Integer.parseInt(r.q("number"))) break;
                list.add(map("deviceid", r.q("deviceId"), "devicetype", "temperature", "v0", sample[1], "v1", sample[2], "v2", sample[3]));
            }
            return list;
        }));
    }

    /** A company's test data; made empty on first use. */
    public static Company company(BackendServer s, int companyId) {
        return s.companies.computeIfAbsent(companyId, k -> new Company());
    }

    /** A registered user of a company; with a group name it is a group user (group id other than the company's). */
    public static BackendServer.User user(BackendServer s, String mobile, String password, String name, int companyId, String companyName, String group) {
        BackendServer.User user = new BackendServer.User(String.valueOf(1000 + s.users.size()), mobile);
        user.password = password;
        user.type = "2";
        user.data.put("userInfo", map("name", name, "companyId", companyId, "companyName", companyName,
                "group", map("id", group == null ? companyId : companyId + 1 + s.users.size(), "name", group == null ? companyName : group)));
        s.users.put(mobile, user);
        return user;
    }

    /** Load-rate band of a load on a design capacity: under 30% light, under 80% normal, under 100% heavy, else overload. */
    private static int level(double kw, int designKw) {
        double rate = kw * 100 / designKw;
        return rate < 30 ? 0 : rate < 80 ? 1 : rate < 100 ? 2 : 3;
    }

    private static Object answer(BackendServer s, BackendServer.Request r, Body body) {
        Company c = company(s, Integer.parseInt(r.q("companyId")));
        if (c.refusal == null) return BackendServer.ok(body.of(c));
        JsonObject refused = BackendServer.fail("40101".equals(c.refusal) ? "登录已过期" : "账号已在别处登录");
        if ("40101".equals(c.refusal)) refused.addProperty("status", 40101);
        else refused.addProperty("code", c.refusal);
        return refused;
    }

    private static Object distribution(Company c) {
        List<Object> rooms = new ArrayList<>();
        String month = month(0);
        for (Room room : c.rooms) {
            List<Object> list = new ArrayList<>();
            TreeMap<String, Double> roomLoads = new TreeMap<>();
            double kw = 0;
            int design = 0;
            for (Transformer t : room.transformers) {
                TreeMap<String, Double> loads = loads(t.meters, "", "totalLoad");
                double now = loads.isEmpty() ? 0 : loads.lastEntry().getValue();
                kw += now;
                design += t.designKw;
                loads.forEach((time, v) -> roomLoads.merge(time, v, Double::sum));
                List<Object> devices = new ArrayList<>();
                for (Meter m : t.meters) devices.add(map("code", m.code, "name", m.name));
                list.add(map("id", t.id, "name", t.name, "designKw", t.designKw, "currentKw", now,
                        "sampleTime", loads.isEmpty() ? null : loads.lastKey(),
                        "maxDemandForMonth", num(max(loads.subMap(month, month + "~"))), "deviceList", devices));
            }
            Map.Entry<String, Double> peak = null;
            for (Map.Entry<String, Double> e : roomLoads.subMap(month, month + "~").entrySet()) {
                if (peak == null || e.getValue() > peak.getValue()) peak = e;
            }
            Map<String, String> last = latest(meters(room), "");
            rooms.add(map("id", rooms.size() + 1, "name", room.name, "address", room.address, "designKw", design, "currentKw", kw,
                    "monthMaxLoad", peak == null ? "0" : num(peak.getValue()), "time", peak == null ? null : peak.getKey(),
                    "factor", last == null ? null : last.get("totalFactor"), "transformerList", list));
        }
        return map("areaRoom", rooms);
    }

    private static Object analysis(Company c) {
        String cur = month(0), last = month(-1);
        double totalCur = 0, totalLast = 0;
        List<Object> rooms = new ArrayList<>();
        for (Room room : c.rooms) {
            List<Object> list = new ArrayList<>();
            for (Transformer t : room.transformers) {
                double qCur = sum(loads(t.meters, cur, "zygt")), qLast = sum(loads(t.meters, last, "zygt"));
                totalCur += qCur;
                totalLast += qLast;
                list.add(map("id", t.id, "name", t.name, "designKw", t.designKw,
                        "quantityCurrent", num(qCur), "quantityLast", num(qLast),
                        "quantityCurrentT1", num(sum(loads(t.meters, cur, "zygt1"))), "quantityCurrentT1Last", num(sum(loads(t.meters, last, "zygt1"))),
                        "maxDemandForMonth", num(max(loads(t.meters, cur, "totalLoad"))), "maxDemandForMonthLast", num(max(loads(t.meters, last, "totalLoad"))),
                        "totalFactor", num(mean(t.meters, cur)), "totalFactorLast", num(mean(t.meters, last)),
                        "transforLoadRates", bands(t, cur), "transforLoadRatesLast", bands(t, last)));
            }
            rooms.add(map("id", rooms.size() + 1, "name", room.name, "transformerList", list));
        }
        return map("quantityCurrent", num(totalCur), "quantityLast", num(totalLast), "areaRoomList", rooms);
    }

    private static Object monitor(Company c, String date) {
        String before = LocalDate.parse(date).minusDays(1).toString();
        List<Object> rooms = new ArrayList<>();
        for (Room room : c.rooms) {
            List<Object> list = new ArrayList<>();
            for (Transformer t : room.transformers) {
                List<Object> devices = new ArrayList<>();
                for (Meter m : t.meters) {
                    List<Map<String, String>> today = day(m, date);
                    Map<String, String> now = today.isEmpty() ? new HashMap<>() : today.get(today.size() - 1);
                    devices.add(map("code", m.code, "name", m.name, "time", now.get("time"),
                            "loadA", now.getOrDefault("loadA", "0"), "loadB", now.getOrDefault("loadB", "0"), "loadC", now.getOrDefault("loadC", "0"),
                            "today", today, "yesterday", day(m, before), "thdlist", today));
                }
                list.add(map("id", t.id, "name", t.name, "designKw", t.designKw, "deviceList", devices));
            }
            rooms.add(map("id", rooms.size() + 1, "name", room.name, "transformerList", list));
        }
        return map("areaRoomList", rooms);
    }

    /** Energy per meter between two days (inclusive): totals by tariff and one entry per day. */
    private static Object trends(Company c, String start, String end) {
        List<Object> rooms = new ArrayList<>();
        for (Room room : c.rooms) {
            List<Object> list = new ArrayList<>();
            for (Transformer t : room.transformers) {
                List<Object> devices = new ArrayList<>();
                for (Meter m : t.meters) {
                    TreeMap<String, Map<String, Object>> days = new TreeMap<>();
                    Map<String, Object> device = map("code", m.code, "name", m.name);
                    for (Map<String, String> r : m.readings) {
                        String day = r.get("time").substring(0, 10);
                        if (day.compareTo(start) < 0 || day.compareTo(end) > 0) continue;
                        Map<String, Object> entry = days.computeIfAbsent(day, d -> map("loadTime", d.substring(5), "time", d));
                        for (int i = 0; i <= 4; i++) {
                            String key = i == 0 ? "zygt" : "zygt" + i;
                            entry.put(key, num(value(entry, key) + value(r, key)));
                            String total = i == 0 ? "quantityCurrent" : "quantityCurrentT" + i;
                            device.put(total, num(value(device, total) + value(r, key)));
                        }
                    }
                    device.put("quantityList", new ArrayList<>(days.values()));
                    devices.add(device);
                }
                list.add(map("id", t.id, "name", t.name, "deviceList", devices));
            }
            rooms.add(map("id", rooms.size() + 1, "name", room.name, "transformerList", list));
        }
        return map("areaRoomList", rooms);
    }

    /** Readings of the meters whose time starts with prefix, summed by time; "zygt" is zygt1..zygt4 together. */
    private static TreeMap<String, Double> loads(List<Meter> meters, String prefix, String key) {
        TreeMap<String, Double> loads = new TreeMap<>();
        for (Meter m : meters) {
            for (Map<String, String> r : m.readings) {
                if (r.get("time").startsWith(prefix) && (r.containsKey(key) || key.equals("zygt"))) {
                    loads.merge(r.get("time"), value(r, key), Double::sum);
                }
            }
        }
        return loads;
    }

    /** How many load samples of the month fall in each band, as {loadRate, loadTime}. */
    private static List<Object> bands(Transformer t, String month) {
        int[] count = new int[BANDS.length];
        for (double kw : loads(t.meters, month, "totalLoad").values()) {
            count[level(kw, t.designKw)]++;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < BANDS.length; i++) list.add(map("loadRate", BANDS[i], "loadTime", count[i]));
        return list;
    }

    private static double value(Map<String, ?> r, String key) {
        if (key.equals("zygt") && !r.containsKey("zygt")) {
            return value(r, "zygt1") + value(r, "zygt2") + value(r, "zygt3") + value(r, "zygt4");
        }
        Object v = r.get(key);
        return v == null ? 0 : Double.parseDouble(v.toString());
    }

    /** Mean power factor of the month's readings. */
    private static double mean(List<Meter> meters, String month) {
        double sum = 0;
        int n = 0;
        for (Meter m : meters) {
            for (Map<String, String> r : m.readings) {
                if (r.get("time").startsWith(month) && r.containsKey("totalFactor")) {
                    sum += value(r, "totalFactor");
                    n++;
                }
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private static List<Map<String, String>> day(Meter m, String date) {
        TreeMap<String, Map<String, String>> day = new TreeMap<>();
        for (Map<String, String> r : m.readings) if (r.get("time").startsWith(date)) day.put(r.get("time"), r);
        return new ArrayList<>(day.values());
    }

    private static Map<String, String> latest(List<Meter> meters, String prefix) {
        Map<String, String> latest = null;
        for (Meter m : meters) {
            for (Map<String, String> r : m.readings) {
                if (r.get("time").startsWith(prefix) && (latest == null || r.get("time").compareTo(latest.get("time")) > 0)) latest = r;
            }
        }
        return latest;
    }

    private static List<Meter> meters(Room room) {
        List<Meter> meters = new ArrayList<>();
        for (Transformer t : room.transformers) meters.addAll(t.meters);
        return meters;
    }

    private static List<Transformer> transformers(Company c) {
        List<Transformer> list = new ArrayList<>();
        for (Room room : c.rooms) list.addAll(room.transformers);
        return list;
    }

    private static double sum(Map<String, Double> values) {
        double sum = 0;
        for (double v : values.values()) sum += v;
        return sum;
    }

    private static double max(Map<String, Double> values) {
        double max = 0;
        for (double v : values.values()) max = Math.max(max, v);
        return max;
    }

    /** yyyy-MM of this month plus offset. */
    private static String month(int offset) {
        return LocalDate.now().plusMonths(offset).toString().substring(0, 7);
    }

    private static String num(double v) {
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
