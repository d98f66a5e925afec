/*
 * Holds the app's session and selection state as public static fields that any class reads and
 * writes directly; MessageBuilder, for one, addresses every message with gatewayId and userId from
 * here. Reference fields start null and numeric ones 0 until some caller assigns them, except the
 * three repair-order lists, which start as empty ArrayLists. Nothing synchronizes these fields, so
 * a reader sees whatever value was last written.
 */
package cn.com.garsatec.electricity.protocol2;

import cn.com.garsatec.electricity.model.AreaResponse;
import cn.com.garsatec.electricity.model.AreaResponse2;
import cn.com.garsatec.electricity.model.Area;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.GatewayResponse;
import cn.com.garsatec.electricity.model.RepairOrderListResponse;
import cn.com.garsatec.electricity.model.ResultResponse;
import cn.com.garsatec.electricity.model.SceneDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用状态管理类
 */
public class AppState {
    
    public static boolean repairEnabled;
    /**
     * MessageBuilder sends this as fromID on every command, and also as the user ID inside the
     * deviceFunction and dealMod requests.
     */
    public static String userId;
    public static int selectedIndex;
    public static String mobile;
    public static String token;
    /**
     * Copied into toID of every message MessageBuilder builds, so it must be set before any of
     * those calls.
     */
    public static String gatewayId;
    public static String serverId;
    public static String deviceId;
    public static String areaId;
    public static String sceneId;
    public static String orderId;
    public static String username;
    public static int companyId;
    public static String headImageUrl;
    public static String gatewayStatus;
    public static String gatewayType;
    public static int elecType;
    public static String temperature;
    public static String cmdId;
    /** Set when the monitoring date or area changes, so the pages reload. */
    public static boolean dateChanged;
    
    /**
     * Null until a caller assigns a list, so readers must check before iterating.
     */
    public static List<AreaResponse2.AreaInfo> areaList;
    public static List<DeviceStatusResponse2.ZoneDevices> zoneDevicesList;
    public static List<SceneDetailResponse.SceneEntry> sceneList;
    public static List<ResultResponse.ResultItem> resultList;
    public static List<DeviceStatusResponse2.DeviceStatusInfo> deviceStatusList;
    public static List<GatewayResponse.GatewayItem> gatewayList;

    public static Area currentArea;
    public static AreaResponse areaResponse;
    public static boolean loggedIn;
    
    public static RepairOrderListResponse.RepairOrder currentOrder;
    /**
     * Created empty when the class loads, so callers can add to or iterate these without a null
     * check.
     */
    public static List<RepairOrderListResponse.RepairOrder> toDoOrders = new ArrayList<>();
    public static List<RepairOrderListResponse.RepairOrder> myOrders = new ArrayList<>();
    public static List<RepairOrderListResponse.RepairOrder> finishedOrders = new ArrayList<>();
    /** Key under which ElectricityApi keeps answers (d(true)). */
    public static final String CACHE_KEY = "electricity";
    /** phoneId of the JEEF permission calls. */
    public static final String PERMISSION_TYPE = "1";
    /** Type sent as companyId by the power-monitoring calls; callers fall back to "68" too. */
    public static final int ELEC_TYPE = 68;
}
