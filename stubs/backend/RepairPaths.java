// Stands in for the repair-order and workflow (activiti) paths of the project's HTTP backend.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Orders go 1 (to audit) → 4 (dispatched) → 5 (accepted) or 6 (transferred) → 7 (signed in) → 8
 * (repaired). Auditing and dispatching are the web console's work: {@link #dispatch}.
 */
public final class RepairPaths {
    static final int PAGE_SIZE = 10;

    /** A person as RepairListResponse.RepairUser reads it. */
    public static final class Person {
        public final String id, username, name, mobilePhone;

        public Person(String id, String username, String name, String mobilePhone) {
            this.id = id;
            this.username = username;
            this.name = name;
            this.mobilePhone = mobilePhone;
        }
    }

    /** An order under the JSON keys of RepairOrderListResponse.RepairOrder. */
    public static final class Order {
        public String id, repairorderno, stationaddr, stationid, companyid, groupid, tel, faultydevicetype,
                voltagelevel, emergencylevel, repairtype, repairdesc, orderstatus, createdate,
                applicantid, auditorid, dispatcherid, repairpersonid;
        public Person applicant, auditor, dispatcher, repairPerson;
        transient String defId, actKey;
        /** What sign-in and finish were given (SignInResponse / RepairOrderResponse keys). */
        public transient Map<String, Object> signIn, repairInfo;
    }

    private final List<Order> orders = new ArrayList<>();
    /** Deployed flows by actKey: name, defId (first), deployId (second). */
    private final Map<String, List<Map<String, String>>> flows = new HashMap<>();
    /** deployId to the first node: type (first), id (second). */
    private final Map<String, Map<String, String>> startNodes = new HashMap<>();
    /** Users who logged into the workflow, by username. */
    private final Map<String, Person> workflowUsers = new LinkedHashMap<>();

    static RepairPaths install(BackendServer s) {
        RepairPaths p = new RepairPaths();
        s.on("api/repair/repair/orderList/my", r -> p.page(r, o -> o.applicantid != null && o.applicantid.equals(r.q("applicantId"))));
        s.on("api/repair/repair/orderList/todo", r -> p.page(r, o -> mine(o, r) && Arrays.asList("4", "5", "7").contains(o.orderstatus)));
        s.on("api/repair/repair/orderList/finished", r -> p.page(r, o -> mine(o, r) && Integer.parseInt(o.orderstatus) >= 8));
        s.on("api/repair/order/confirm", r -> p.step(r, "4", "5", null));
        s.on("api/repair/order/transfer", r -> p.step(r, "4", "6", null));
        s.on("api/repair/order/singin", r -> p.step(r, "5", "7",
                o -> o.signIn = record(r, o, "repairPersonId", "signinAddr", "longitude", "latitude", "stationId")));
        s.on("api/repair/order/finish", r -> p.step(r, "7", "8",
                o -> o.repairInfo = record(r, o, "result", "faultPoint", "repairDetail", "exchangeUnit", "powerStatus")));
        s.on("api/repair/order/siginInfo", r -> p.info(r, o -> o.signIn, "无签到信息"));
        s.on("api/repair/order/repairInfo", r -> p.info(r, o -> o.repairInfo, "无抢修记录"));
        s.on("api/repair/order/add", r -> BackendServer.ok(p.add(r.query)));
        s.on("api/activiti/userInfo", r -> p.workflowLogin(r.json()));
        s.on("api/activiti/queryFlowsByActKey", r -> p.flowList(r.q("actKey")));
        s.on("api/activiti/getStartFlowInfo", r -> p.startNode(r.q("deployId")));
        s.on("api/activiti/userWindow", r -> p.flowUsers(r.q("pageNum")));
        s.on("api/activiti/startFlow", r -> p.startFlow(r.json()));
        return p;
    }

    /** Assigned to the caller (the lists keep to the company or group asked for). */
    private static boolean mine(Order o, BackendServer.Request r) {
        return o.repairpersonid != null && o.repairpersonid.equals(r.q("repairPersonId"));
    }

    private synchronized Object page(BackendServer.Request r, Predicate<Order> which) {
        String company = r.q("companyId"), group = r.q("groupId");
        List<Order> found = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (which.test(o) && (company == null || company.equals(o.companyid)) && (group == null || group.equals(o.groupid))) {
                found.add(o);
            }
        }
        int page = Math.max(1, Integer.parseInt(r.q("page")));
        Map<String, Object> content = new HashMap<>();
        content.put("listData", slice(found, page));
        content.put("totalCount", found.size());
        content.put("pageSize", PAGE_SIZE);
        content.put("totalPage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        content.put("currentPage", page);
        return BackendServer.ok(content);
    }

    /** The order by its id or its number (the screens send either under "orderNo"). */
    private synchronized Order order(String orderNo) {
        for (Order o : orders) {
            if (o.id.equals(orderNo) || o.repairorderno.equals(orderNo)) return o;
        }
        return null;
    }

    private synchronized Object step(BackendServer.Request r, String from, String to, Consumer<Order> change) {
        Order o = order(r.q("orderNo"));
        if (o == null) return BackendServer.fail("工单不存在");
        if (!from.equals(o.orderstatus)) return BackendServer.fail("工单状态已变更");
        String person = r.q("repairPersonId");
        if (person != null && !person.equals(o.repairpersonid)) return BackendServer.fail("不是该工单的抢修负责人");
        if (change != null) change.accept(o);
        o.orderstatus = to;
        return BackendServer.ok(null);
    }

    private static Map<String, Object> record(BackendServer.Request r, Order o, String... keys) {
        Map<String, Object> m = new HashMap<>();
        for (String k : keys) m.put(k, r.q(k));
        m.put("repairOrderNo", o.repairorderno);
        m.put("createDate", now());
        return m;
    }

    private synchronized Object info(BackendServer.Request r, Function<Order, Map<String, Object>> part, String none) {
        Order o = order(r.q("orderNo"));
        Map<String, Object> m = o == null ? null : part.apply(o);
        return m == null ? BackendServer.fail(none) : BackendServer.ok(m);
    }

    /** A new order (status 1) from the query of api/repair/order/add. */
    public synchronized Order add(Map<String, String> q) {
        Order o = new Order();
        o.id = String.valueOf(orders.size() + 1);
        o.repairorderno = "BX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", orders.size() + 1);
        o.applicantid = q.get("applicantId");
        o.stationid = q.get("stationId");
        o.stationaddr = q.get("stationAddr");
        o.companyid = q.get("companyId");
        o.groupid = q.get("groupId");
        o.tel = q.get("tel");
        o.faultydevicetype = q.get("faultyDeviceType");
        o.voltagelevel = q.get("voltageLevel");
        o.repairtype = q.get("repairType");
        o.emergencylevel = q.get("emergencyLevel");
        o.repairdesc = q.get("repairDesc");
        o.defId = q.get("defId");
        o.actKey = q.get("actKey");
        o.orderstatus = "1";
        o.createdate = now();
        String name = o.tel;
        for (Person p : workflowUsers.values()) {
            if (p.mobilePhone != null && p.mobilePhone.equals(o.tel)) name = p.name;
        }
        o.applicant = new Person(o.applicantid, o.tel, name, o.tel);
        orders.add(o);
        return o;
    }

    private synchronized Object workflowLogin(JsonObject b) {
        String username = AccountPaths.text(b, "username");
        if (username.isEmpty()) return BackendServer.fail("用户名不能为空");
        workflowUsers.put(username, new Person(username, username, AccountPaths.text(b, "name"), AccountPaths.text(b, "mobilePhone")));
        return BackendServer.ok(null);
    }

    private synchronized Object flowList(String actKey) {
        List<Map<String, String>> list = flows.get(actKey);
        return BackendServer.ok(list == null ? new ArrayList<>() : list);
    }

    private synchronized Object startNode(String deployId) {
        Map<String, String> node = startNodes.get(deployId);
        return node == null ? BackendServer.fail("流程不存在") : BackendServer.ok(node);
    }

    /** Everyone who logged into the workflow can approve; "value" is what nextUserIds carries. */
    private synchronized Object flowUsers(String pageNum) {
        List<Map<String, String>> items = new ArrayList<>();
        for (Person p : workflowUsers.values()) {
            Map<String, String> item = new HashMap<>();
            item.put("name", p.name);
            item.put("value", p.username);
            items.add(item);
        }
        Map<String, Object> content = new HashMap<>();
        content.put("items", slice(items, pageNum == null ? 1 : Math.max(1, Integer.parseInt(pageNum))));
        return BackendServer.ok(content);
    }

    /** Page n (from 1) of PAGE_SIZE. */
    private static <T> List<T> slice(List<T> all, int page) {
        return all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE));
    }

    private synchronized Object startFlow(JsonObject b) {
        Order o = order(AccountPaths.text(b, "businessId"));
        if (o == null) return BackendServer.fail("工单不存在");
        if (!AccountPaths.text(b, "defId").equals(o.defId) || !AccountPaths.text(b, "actKey").equals(o.actKey)) return BackendServer.fail("流程不匹配");
        Person next = workflowUsers.get(AccountPaths.text(b, "nextUserIds"));
        if (next == null) return BackendServer.fail("审批人不存在");
        o.auditor = next;
        o.auditorid = next.id;
        return BackendServer.ok(null);
    }

    /** The console deploys a flow under actKey; returns its deployId. */
    public synchronized String deployFlow(String actKey, String name) {
        String n = String.valueOf(startNodes.size() + 1);
        Map<String, String> flow = new HashMap<>();
        flow.put("name", name);
        flow.put("first", "repairFlow:" + n);
        flow.put("second", "deploy" + n);
        flows.computeIfAbsent(actKey, k -> new ArrayList<>()).add(flow);
        Map<String, String> node = new HashMap<>();
        node.put("first", "userTask");
        node.put("second", "audit" + n);
        startNodes.put("deploy" + n, node);
        return "deploy" + n;
    }

    /** The console audits the order and dispatches it to a repair person: status 4. */
    public synchronized void dispatch(Order o, Person dispatcher, Person repairPerson) {
        o.dispatcher = dispatcher;
        o.dispatcherid = dispatcher.id;
        o.repairPerson = repairPerson;
        o.repairpersonid = repairPerson.id;
        o.orderstatus = "4";
    }

    /** All orders, oldest first. */
    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
