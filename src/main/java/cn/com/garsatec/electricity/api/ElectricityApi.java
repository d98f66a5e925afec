/*
 * Sends each of the electricity app's server requests through a subclass of b_2. Each public
 * method first calls the inherited d with a flag and F with a string tag, sometimes calls G with
 * AppState.CACHE_KEY, and then gets the ElectricityApi2 service through r() or s() and passes the
 * call it builds to the inherited a. Query methods pass their strings straight through as
 * parameters. Create, edit and control methods first wrap a JSON string, or a ParameterMessage
 * turned into JSON by JsonUtils, with the media type "application/json; charset=UTF-8". Several
 * requests read static AppState values (userId, serverId, PERMISSION_TYPE, ELEC_TYPE) at call
 * time, so these must be set before the methods that use them run.
 */
package cn.com.garsatec.electricity.api;

import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import e.d_2;

import b.t;
import b.u;
import b.z;

import java.io.File;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * Each method picks r() or s() for itself. checkCode, getSecurityData, the three permission add
 * and delete methods, safeDealSendData, safeModifySendData, register, login and forget use r(),
 * and every other request uses s(). A new method should use the same one as the request it most
 * resembles.
 */
public class ElectricityApi extends com.wzgiceman.rxretrofitlibrary.retrofit_rx.a.b_2 {

    public ElectricityApi(com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 httpConfig, RxAppCompatActivity mContext) {

        // The superclass gets the config and the activity first. d(true) and G(AppState.CACHE_KEY)
        // then run once, before any request method, and a later method that skips d or G does
        // nothing to undo these calls.
        super(httpConfig, mContext);
        d(true);
        G(AppState.CACHE_KEY);
    }

    /**
     * @param serialNo
     */
    public void checkCode(String serialNo) {
        // Uses r() and always passes true to d; serialNo is the only value sent.
        d(true);
        F("checkCode");
        a(r().a(ElectricityApi2.class).sendVerificationCode(serialNo));
    }

    /**
     * 获取所有情景联动
     *
     * @param serialNo
     */
    public void getAutoCondition(String serialNo) {
        d(true);
        F("getAutoCondition");
        // AppState.userId is read when the method is called, not stored in this object, so it must
        // already be set, and changing it later affects only later requests.
        a(s().a(ElectricityApi2.class).getAutoParam(serialNo,
                AppState.userId));
    }
    /**
     * 获取情景联动数据
     *
     * @param gatewayId
     * @param isCache
     */
    public void getAutoData(String gatewayId, boolean isCache) {
        // The caller's isCache goes straight to d, so each call chooses its own flag; gatewayId is
        // the only request parameter.
        d(isCache);
        F("getAutoData");
        a(s().a(ElectricityApi2.class).getAutoList(gatewayId));
    }

    /**
     * 获取防盗数据
     *
     * @param isCache
     */
    public void getSecurityData(boolean isCache) {
        d(isCache);
        F("getSecurityData");
        // The two leading true values and AppState.PERMISSION_TYPE are fixed here, so the only
        // thing a caller decides is the flag passed to d.
        a(r().a(ElectricityApi2.class).getSafePlugs(true, true,
                AppState.PERMISSION_TYPE));
    }

    public void addArea(String serialNo, String userId,
                  String userName, String updateTime) {
        // Write requests like this one pass false to d but still call G with AppState.CACHE_KEY
        // before building the request.
        d(false);
        F("addArea");
        G(AppState.CACHE_KEY);
        a(s().a(ElectricityApi2.class).addRoomArea
                (serialNo, userId, userName, updateTime));
    }

    /**
     * All seven strings go to addElectricity in this order. Because every parameter is a String,
     * swapping two arguments here still compiles and sends each value in the wrong field.
     */
    public void addElec(String mobile, String serialNo, String areaId, String anotherName,
                  String image, String physicalNumber, String updateTime) {
        d(false);
        F("addElec");
        G(AppState.CACHE_KEY);
        a(s().a(ElectricityApi2.class).addElectricity
                (mobile, serialNo, areaId, anotherName, image, physicalNumber,
                        updateTime));
    }
    /**
     * 更新单行用电器
     *
     * @param mobile
     * @param serialNo
     * @param areaId
     * @param anotherName
     * @param image
     * @param physicalNumber
     * @param updateTime
     */
    public void editElecApi(String mobile, String serialNo, String areaId, String anotherName,
                  String image, String physicalNumber, String updateTime) {
        // Takes the same seven strings as addElec and sends them in the same order to
        // modifyElectricity; only the tag and the service method differ.
        d(false);
        F("editElecApi");
        G(AppState.CACHE_KEY);
        a(s().a(ElectricityApi2.class).modifyElectricity
                (mobile, serialNo, areaId, anotherName, image, physicalNumber,
                        updateTime));
    }
    /**
     * Unlike addElec and editElecApi, this method does not call G, so whatever G last received on
     * this instance is left in place.
     */
    public void deleteElec(String mobile, String serialNo, String physicalNumber) {
        d(false);
        F("deleteElec");
        a(s().a(ElectricityApi2.class).deleteElectricity
                (mobile, serialNo, physicalNumber));
    }
    public void getSocketData(String serialNo) {
        // Passes a fixed false to d, unlike the read methods that take an isCache argument from
        // the caller.
        d(false);
        F("getSocketData");
        a(s().a(ElectricityApi2.class).getRealDataByDevice(serialNo));
    }

    /**
     * 编辑区域
     * @param areaId
     * @param serialNo
     * @param mobile
     * @param areaName
     * @param updateTime
     */
    public void modifyArea(String areaId, String serialNo, String mobile,
                  String areaName, String updateTime) {
        // The argument order differs from addArea: areaId comes first, and mobile and areaName
        // take the place of the userId and userName pair, matching modifyRoomArea.
        d(false);
        F("modifyArea");
        G(AppState.CACHE_KEY);
        a(s().a(ElectricityApi2.class).modifyRoomArea
                (areaId, serialNo, mobile, areaName, updateTime));
    }

    /**
     * 删除区域
     *
     * @param areaId
     * @param serialNo
     * @param mobile
     */
    public void deleteArea(String areaId, String serialNo, String mobile) {
        d(false);
        F("deleteArea");
        G(AppState.CACHE_KEY);
        a(s().a(ElectricityApi2.class).deleteRoomArea
                (areaId, serialNo, mobile));
    }

    /**
     * 解除网关
     *
     * @param serialNo
     * @param userId
     */
    public void unbindGateway(String serialNo, String userId) {
        // Passes true to d even though it changes server state, unlike the area and device write
        // methods, which pass false.
        d(true);
        F("unbindGateway");
        G(AppState.CACHE_KEY);
        a(s().a(ElectricityApi2.class).unbindEnergyGateways(serialNo, userId));
    }
    public void getAuthGatewayList(String serialNo, String userId) {
        d(false);
        F("getAuthGatewayList");
        G(AppState.CACHE_KEY);
        a(s().a(ElectricityApi2.class).getAuthGatewayList(serialNo, userId));
    }
    /**
     * 获取网关
     */
    public void getGateway(String mobile) {
        d(false);
        F("getGateway");
        G(AppState.CACHE_KEY);
        a(s().a(ElectricityApi2.class).getGatewayByUser
                (mobile));
    }

    /**
     * 获取用户基本信息
     */
    public void mobileUserInfo(String mobile) {
        // Like getGateway, this is a single-value read that passes a fixed false to d and calls G
        // with AppState.CACHE_KEY before the request.
        d(false);
        F("mobileUserInfo");
        G(AppState.CACHE_KEY);
        a(s().a(ElectricityApi2.class).getMobileUserInfo
                (mobile));
    }

    /**
     * 获取授权设备
     *
     * @param mobile
     */
    public void getAuthDeviceList(String mobile, String permissionUserId) {
        d(false);
        F("getAuthDeviceList");
        a(s().a(ElectricityApi2.class).getAuthDeviceList
                (mobile, permissionUserId));
    }

    /**
     * 获取设备类型
     *
     * @param equipmentId
     */
    public void getElectricType(String equipmentId) {
        // One of the methods that always pass true to d, along with checkCode, getAutoCondition,
        // unbindGateway, getDistribution and getEnergyAnalysis; the caller cannot choose
        // otherwise.
        d(true);
        F("getElectricType");
        a(s().a(ElectricityApi2.class).getDeviceTypeByEleType(equipmentId));
    }

    /**
     * 获取区域列表
     *
     * @param isCache
     */
    public void areaAllData(boolean isCache) {
        d(isCache);
        F("areaAllData");
        G(AppState.CACHE_KEY);
        // The isCache argument reaches only d; the request itself carries just AppState.userId.
        a(s().a(ElectricityApi2.class).getPlugsByUser(AppState.userId));
    }

    /**
     * 获取情景列表
     *
     * @param isCache
     */
    public void sceneData(String serialNo, boolean isCache) {
        d(isCache);
        F("sceneData");
        a(s().a(ElectricityApi2.class).getModList(serialNo));
    }
    /**
     * 获取百度位置请求
     *
     * @param bdLocation
     * @param code
     * @param isCache
     */
    public void baiduLocation(String bdLocation, String code, boolean isCache) {
        d(isCache);
        F("baiduLocation");
        // bdLocation and code go unchanged to getBuildingAndFloorList; nothing here parses or
        // encodes them.
        a(s().a(ElectricityApi2.class).getBuildingAndFloorList(bdLocation, code));
    }
    /**
     * @param isCache
     * @param deviceType
     * @param serialNo
     */
    public void eleRealDataByGateway(boolean isCache, String deviceType, String serialNo) {
        d(isCache);
        F("eleRealDataByGateway");
        a(s().a(ElectricityApi2.class).getDataByGateway(deviceType, serialNo));
    }

    /**
     * DESC:批量查询使用
     *
     * @param longitude
     * @param dimension
     */
    public void eleRealDataXY(boolean isCache, String physicalNumbers, String longitude, String dimension) {
        // physicalNumbers is a single String sent whole to getDataDayByGateway, so if it holds
        // several numbers, the caller must already have joined them in the format the server
        // expects.
        d(isCache);
        F("eleRealDataXY");
        a(s().a(ElectricityApi2.class).getDataDayByGateway
                (physicalNumbers, longitude, dimension));
    }

    /**
     * file must not be null, because getAbsolutePath and length are called on it at once. Under
     * java.io.File, length returns 0 for a file that does not exist, so a missing file logs a size
     * of 0 rather than failing here.
     */
    public void updateHeadImage(final File file) {

        LogUtils.debug("------file--------", file.getAbsolutePath());
        LogUtils.debug("------file size--------", file.length());
        // This is the only request method that does not call d, so the upload runs after whatever
        // d last received on this instance, which is the constructor's true if nothing else has
        // run.
        F("updateHeadImage");
        // The body is labelled "image/jpeg" whatever the file's real content or extension.
        z requestBody = z.a(t.a("image/jpeg"), file);
         // The part goes out under the form field name "file", with the file's own name as its
         // filename. The body is wrapped in a_2 together with a b_2 listener, whose callback is
         // given the current and total byte counts.
         u.b_2 part = u.b_2.
                 a("file",file.getName(),new com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a.a_2(requestBody, new com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a.b_2() {
            @Override
            public void a(final long currentBytes, final long totalBytes) {
                // Each callback passes currentBytes, boxed as a Long, into a chain that uses
                // e.a.b.a_2.a() and ends in the e.c.b_2 handler below.
                d_2.b(currentBytes).a(e.a.b.a_2.a()).a(new e.c.b_2<Long>() {
                    @Override
                    public void a(Long aLong) {
                        //获取进度回调
                    }
                });
            }
        }));

        // part.a() is what uploadFile receives, so the part must be fully built, with its body and
        // listener, before this line.
        a(s().a(ElectricityApi2.class).uploadFile(part.a()));
    }

    public void elecControl(ParameterMessage parameterMessage) {
        d(false);
        F("elecControl");
        // The ParameterMessage is turned into JSON by JsonUtils.toJson, and the full text is
        // logged at info level before it is sent.
        String elecJson = JsonUtils.toJson(parameterMessage);
        LogUtils.info("--------elecJson--------" + elecJson);
        // The JSON string becomes the request body with the media type "application/json;
        // charset=UTF-8"; every JSON-body method below wraps its string the same way.
        z body = z.a
                (t.a("application/json; charset=UTF-8"), elecJson);
        a(s().a(ElectricityApi2.class).controlDevice(body));
    }

    /**
     * 情景数据发送
     */
    public void sceneSendData(String sceneData) {
        // Takes JSON that is already built. Nothing here checks it, so the text is logged and sent
        // exactly as given.
        d(false);
        F("sceneSendData");
        LogUtils.info("--------scene json--------" + sceneData);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), sceneData);
        a(s().a(ElectricityApi2.class).addMod(body));
    }

    /**
     * 编辑情景
     */
    public void editSceneApi( String sceneData) {
        d(false);
        F("editSceneApi");
        LogUtils.info("--------scene json--------" + sceneData);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), sceneData);
        // sceneSendData, editSceneApi, delSceneApi and dealModApi have the same body and log label
        // and differ only in the service method (addMod, modifyMod, deleteMod, dealMod), so a
        // change to one usually belongs in all four.
        a(s().a(ElectricityApi2.class).modifyMod(body));
    }
    /**
     * 删除情景
     */
    public void delSceneApi( String sceneData) {
        d(false);
        F("delSceneApi");
        LogUtils.info("--------scene json--------" + sceneData);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), sceneData);
        a(s().a(ElectricityApi2.class).deleteMod(body));
    }
    /**
     * 情景模式执行动作
     */
    public void dealModApi( String sceneData) {
        d(false);
        F("dealModApi");
        LogUtils.info("--------scene json--------" + sceneData);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), sceneData);
        a(s().a(ElectricityApi2.class).dealMod(body));
    }
    /**
     * 联动数据发送
     */
    public void gangedSendData(String gangedData) {
        // The three ganged methods follow the scene senders' pattern with their own log label, and
        // each sends the caller's JSON to addAuto, deleteAuto or modifyAuto.
        d(false);
        F("gangedSendData");
        LogUtils.info("--------ganged json--------" + gangedData);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), gangedData);
        a(s().a(ElectricityApi2.class).addAuto(body));
    }
    /**
     * 删除联动
     */
    public void gangedDelApi(String gangedData) {
        d(false);
        F("gangedDelApi");
        LogUtils.info("--------ganged json--------" + gangedData);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), gangedData);
        a(s().a(ElectricityApi2.class).deleteAuto(body));
    }
    /**
     * 编辑联动
     */
    public void gangedEditApi(String gangedData) {
        d(false);
        F("gangedEditApi");
        LogUtils.info("--------ganged json--------" + gangedData);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), gangedData);
        a(s().a(ElectricityApi2.class).modifyAuto(body));
    }

    /**
     * 根据code获取用电器信息,
     *
     * @param elecCode
     */
    public void elecTypeByElecCode(String elecCode) {
        d(false);
        F("elecTypeByElecCode");
        G(AppState.CACHE_KEY);
        // The AppState.userId current at call time is sent ahead of elecCode.
        a(s().a(ElectricityApi2.class).getDeviceTypeByMAC(AppState.userId,elecCode));
    }


    /**
     *  获取监测信息
     *
     * @param saveCache
     * @param data
     */
    public void getSafeWarningData(boolean saveCache, String data) {
        // The caller's saveCache goes to d even though the data travels as a JSON body rather than
        // as separate parameters.
        d(saveCache);
        F("getSafeWarningData");
        LogUtils.info("--------updateUserInfo json--------" + data);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        a(s().a(ElectricityApi2.class).getWarningTreeList(body));

    }
    /**
     *  编辑监测信息
     *
     * @param saveCache
     * @param data
     */
    public void editSafeWarningDataApi(boolean saveCache, String data) {
        d(saveCache);
        F("editSafeWarningDataApi");
        LogUtils.info("--------editSafeWarningDataApi json--------" + data);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        a(s().a(ElectricityApi2.class).editWarning(body));

    }

    /**
     * 权限获取
     */
    public void getPermissionData(boolean data) {
        // The boolean named data is only the flag for d; the request itself carries
        // AppState.userId.
        d(data);
        F("getPermissionData");
        a(s().a(ElectricityApi2.class).getAuthUserList
                (AppState.userId));
    }
    /**
     * 权限删除
     */
    public void deletePermissionData(boolean saveCache, String data, String mobile, String sericeNumber) {
        d(saveCache);
        F("deletePermissionData");
        // Three fixed true values and AppState.PERMISSION_TYPE come before the caller's strings.
        // deletePermissionHistoryData and addPermissionData build the same prefix and differ only
        // in the service method and the last argument.
        a(r().a(ElectricityApi2.class).deleteUserAuth(true, true,
                true, AppState.PERMISSION_TYPE, data, mobile, sericeNumber));
    }
    /**
     * 删除权限历史记录
     */
    public void deletePermissionHistoryData(boolean saveCache, String data, String mobile, String sericeNumber) {
        d(saveCache);
        F("deletePermissionHistoryData");
        a(r().a(ElectricityApi2.class).deleteAuthHistory(true, true,
                true, AppState.PERMISSION_TYPE, data, mobile, sericeNumber));
    }
    /**
     * 获取编辑权限
     */
    public void isEditPermissionData(boolean saveCache, String data) {
        d(saveCache);
        F("isEditPermissionData");
        G(AppState.CACHE_KEY);
        // data is sent as the second argument, after AppState.userId.
        a(s().a(ElectricityApi2.class).getInfoByGateWayCode
                (AppState.userId, data));
    }

    /**
     * 获取验证码
     *
     * @param data
     */
    public void activationCodData(boolean saveCache, String data,
                  String serialNumber, String operation, String key, String sericeNumber) {
        d(saveCache);
        F("activationCodData");
        G(AppState.CACHE_KEY);
        // The five strings go to registerGatewayByCode in this order, with key and sericeNumber
        // last. Since all are Strings, swapping them here would send each in the other's place
        // with no compile error.
        a(s().a(ElectricityApi2.class).registerGatewayByCode
                (data, serialNumber, operation, key, sericeNumber));
    }
    /**
     * 添加权限
     *
     * @param operation
     */
    public void addPermissionData(boolean saveCache, String data, String mobile, String operation) {
        d(saveCache);
        F("addPermissionData");
        a(r().a(ElectricityApi2.class).addUserAuth(true, true,
                true, AppState.PERMISSION_TYPE, data, mobile, operation));
    }

    /**
     * KP安全互动添加处理
     *
     * @param data
     */
    public void safeDealSendData(String data) {
        d(false);
        F("safeDealSendData");
        LogUtils.info("--------safe deal json--------" + data);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        a(r().a(ElectricityApi2.class).dealSafe(body));
    }
    /**
     * KP安全互动更新处理
     *
     * @param data
     */
    public void safeModifySendData(String data) {
        d(false);
        F("safeModifySendData");
        LogUtils.info("--------safeModify json--------" + data);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        a(r().a(ElectricityApi2.class).sendSafeConfig(body));
    }

    /**
     * KP安全注册
     *
     * @param data
     */
    public void register(String data) {
        d(false);
        F("register");
        // register, login and forget log only a fixed marker line and never the body text, unlike
        // most other JSON senders in this class.
        LogUtils.info("--------safe deal json--------");
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        a(r().a(ElectricityApi2.class).registerUser(body));
    }
    /**
     * KP安全登录
     *
     * @param data
     */
    public void login(String data) {
        d(false);
        F("login");
        LogUtils.info("--------safe deal json--------");
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        // The login body goes through r() to tokenEncrypt.
        a(r().a(ElectricityApi2.class).tokenEncrypt(body));
    }
    /**
     * KP安全忘记密码
     *
     * @param data
     */
    public void forget(String data) {
        d(false);
        F("forget");
        LogUtils.info("--------safe deal json--------");
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        a(r().a(ElectricityApi2.class).forgetPassword(body));
    }
    /**
     * 更新用户
     *
     * @param data
     */
    public void updateUserInfo(int userId, String data) {
        // userId is an int sent as its own argument beside the JSON body. For a userId of 7, the
        // second log line reads "--------userId--------7".
        d(false);
        F("updateUserInfo");
        LogUtils.info("--------updateUserInfo json--------" + data);
        LogUtils.info("--------userId--------" + String.valueOf(userId));
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        a(s().a(ElectricityApi2.class).updateUser(userId, body));
    }

    /**
     * 网关授权创建
     *
     * @param data
     */
    public void createGatewayAuth(String data) {
        d(false);
        F("createGatewayAuth");
        LogUtils.info("--------updateUserInfo json--------" + data);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        a(s().a(ElectricityApi2.class).createGatewayAuth(body));
    }
    /**
     * 编辑网关数据
     *
     * @param data
     */
    public void editGateway(String data) {
        d(false);
        F("editGateway");
        LogUtils.info("--------updateUserInfo json--------" + data);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        // The caller's JSON is sent unchanged to bindEnergyGateways.
        a(s().a(ElectricityApi2.class).bindEnergyGateways(body));
    }
    /**
     * 设备集中创建
     *
     * @param data
     */
    public void createDeviceAuth(String data) {
        d(false);
        F("createDeviceAuth");
        LogUtils.info("--------updateUserInfo json--------" + data);
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        a(s().a(ElectricityApi2.class).createDeviceAuth(body));
    }

    /**
     * 同步区域数据
     *
     * @param data
     */
    public void syncAreaData(boolean saveCache, String gatewayData, String data) {
        // The four sync methods pass gatewayData first and data second to their service calls;
        // syncElecData adds eleData as a third string.
        d(saveCache);
        F("syncAreaData");
        a(s().a(ElectricityApi2.class).getAreaData(gatewayData,data));
    }


    /**
     * 同步用电器数据
     *
     * @param data
     */
    public void syncElecData(boolean saveCache, String gatewayData, String data, String eleData) {
        d(saveCache);
        F("syncElecData");
        a(s().a(ElectricityApi2.class).getElecData(gatewayData,data,eleData));
    }

    /**
     * 同步模式数据
     *
     * @param data
     */
    public void syncModData(boolean saveCache, String gatewayData, String data) {
        d(saveCache);
        F("syncModData");
        a(s().a(ElectricityApi2.class).getModData(gatewayData,data));
    }
    /**
     * 同步情景数据
     *
     * @param data
     */
    public void syncAutoData(boolean saveCache, String gatewayData, String data) {
        d(saveCache);
        F("syncAutoData");
        a(s().a(ElectricityApi2.class).getAutoData(gatewayData,data));
    }

    public void syncGatewayMobile(String rssi, String deviceId) {
        d(false);
        // The tag passed to F is spelled "syncGatewayMoblie", not the same as the method name, so
        // anything that matches on this tag must use that exact spelling.
        F("syncGatewayMoblie");
        // AppState.serverId and AppState.userId are read at call time and sent before rssi and
        // deviceId.
        a(s().a(ElectricityApi2.class).
                syncSimMobile(AppState.serverId, AppState.userId, rssi, deviceId));
    }

    public void getGatewayMobile() {
        d(false);
        F("getGatewayMobile");
        // The only value sent is AppState.serverId, so it must be set before this is called.
        a(s().a(ElectricityApi2.class).
                getSimMobile(AppState.serverId));
    }




    /**
     * 获取变压器列表，判断有那些区域，有对应的多少变压器
     * @param elecType  用电器的类型
     */
    public void getTransformerTemId(int elecType) {
        d(false);
        F("getTransformerTemId");
        // AppState.ELEC_TYPE is passed as is here, while the temperature, monitor and energy
        // methods below wrap it in String.valueOf.
        a(s().a(ElectricityApi2.class).
                getAssetDevicePage(AppState.ELEC_TYPE, elecType));
    }

    /**
     * 获取探测器的温度值，可查询24h或1个月的数据。
     * @param startDate 开始时间
     * @param enddate 结束时间
     * @param sensorId 探测器的id
     */
    public void getTemDataBySensorId(String startDate,String enddate,String sensorId) {
        d(false);
        F("getTemDataBySensorId");
        // String.valueOf turns ELEC_TYPE into text, so a value of 3 is sent as "3". The date
        // strings are passed on unformatted, so the caller is responsible for their format.
        a(s().a(ElectricityApi2.class).getTemHistoryData
                (String.valueOf(AppState.ELEC_TYPE),startDate,enddate,sensorId));
    }

    /**
     * 获取配电设施的配电分布图
     * @param elecType 用电器的类型
     */
    public void getDistribution(int elecType) {
        // Always passes true to d; elecType is the only value the caller supplies.
        d(true);
        F("getDistribution");
        a(s().a(ElectricityApi2.class).
                getAreaRoomInfo(elecType));
    }

    /**
     * 获取远程监控在线信息，展示在线设备数和设备明细
     */
    public void getMonitorOnline(String mobile,boolean saveCache) {
        d(saveCache);
        F("getMonitorOnline");
        // The mobile string follows the text form of AppState.ELEC_TYPE; saveCache affects only
        // the d call.
        a(s().a(ElectricityApi2.class).
                getElectricalMonitorEachMonth(String.valueOf(AppState.ELEC_TYPE),mobile));
    }

    /**
     * 获取电能消耗的明细
     *
     */
    public void getEnergyAnalysis() {
        d(true);
        F("getEnergyAnalysis");
        a(s().a(ElectricityApi2.class).
                getEnergyAnalysis(String.valueOf(AppState.ELEC_TYPE)));
    }
    /**
     * 电能消耗趋势图
     *
     * @param elecId1    用电器的ID
     * @param elecId2    用电器的ID
     */
    public void getEnergyTrends(String elecId1,String elecId2,boolean saveCache) {
        d(saveCache);
        F("getEnergyTrends");
        // Sends the text form of ELEC_TYPE followed by both device ids in the order given, so
        // swapping elecId1 and elecId2 changes which id the server receives first.
        a(s().a(ElectricityApi2.class).
                getEnergyTrends(String.valueOf(AppState.ELEC_TYPE),elecId1,elecId2));
    }

    /**
     * 获取蓝牙温度计数据
     * @param uuid
     */
    public void getTemperatureData(String uuid){
        d(false);
        F("getTemperatureData");
        a(s().a(ElectricityApi2.class).getTemWarningGet(uuid));
    }

    /**
     * 设置蓝牙温度阈值
     * @param uuid
     * @param strMaxTem
     * @param strMinTem
     */
    public void setTemperatureData(String uuid, String strMaxTem, String strMinTem){
        d(false);
        F("setTemperatureData");
        // The thresholds stay strings and go to setTemWarning after uuid, in max then min order.
        a(s().a(ElectricityApi2.class).setTemWarning(uuid,strMaxTem,strMinTem));
    }
    public void setTemperatureThreeData(String json) {
        d(false);
        F("setTemperatureThreeData");
        // Unlike most JSON senders, this method does not log the JSON before sending it.
        z body = z.a
                (t.a("application/json; charset=UTF-8"), json);
        a(s().a(ElectricityApi2.class).setTemWarningThree(body));
    }

    /**
     * 清除网关警报
     */
    public void simGatewayAlarmCancel(){
        d(false);
        F("simGatewayAlarmCancel");
        // Both identifiers come from AppState, so serverId and userId must be set before this is
        // called.
        a(s().a(ElectricityApi2.class).deleteAlarm
                (AppState.serverId,AppState.userId));
    }

    /**
     * 蓝牙空开告警设置
     * @param mobile 手机号
     * @param serialNo 网关序列号
     * @param uuid 空开的唯一识别号（空开版本：空开的uuid mac）
     * @param data 数据
     */
    public void setAirSwitchAlarm(String mobile, String serialNo,String uuid, String data) {
        d(false);
        F("setAirSwitchAlarm");
        // data is sent as a plain parameter alongside mobile, serialNo and uuid, not as a JSON
        // body.
        a(s().a(ElectricityApi2.class).setAirSwitch
                (mobile, serialNo,uuid,data));
    }
    public void getAirSwitchAlarm(String mac){
        d(false);
        F("getAirSwitchAlarm");
        a(s().a(ElectricityApi2.class).getAirSwitch(mac));
    }

    /**
     * 巡航管理，检修——获取待处理工单列表
     * @param page 页码
     * @param rows 行数
     * @param cno 用户ID
     * @param status 类型
     */
    public void getToDoRepairOrderList(Integer page, String rows, String cno, String status){
        d(false);
        F("getToDoRepairOrderList");
        // page is an Integer while rows is a String. A null page is passed on without any check
        // here, and the other work-order list methods take the same four arguments.
        a(s().a(ElectricityApi2.class).getTodoOrderList(page,rows,cno,status));
    }

    /**
     * 巡航管理，检修——获取已处理工单列表
     * @param page 页码
     * @param rows 行数
     * @param cno 用户ID
     * @param status 类型
     */
    public void getFinishedRepairOrderList(Integer page, String rows, String cno, String status){
        d(false);
        F("getFinishedRepairOrderList");
        a(s().a(ElectricityApi2.class).getFinishedOrderList(page,rows,cno,status));
    }

    /**
     * 巡航管理，检修——获取我的工单列表
     * @param page 页码
     * @param rows 行数
     * @param cno 用户ID
     * @param type 类型
     */
    public void getMyRepairOrderList(Integer page, String rows, String cno, String type){
        d(false);
        F("getMyRepairOrderList");
        // The last argument is type here, where the to-do and finished lists pass status.
        a(s().a(ElectricityApi2.class).getMyOrderList(page,rows,cno,type));
    }

    /**
     * 巡航管理，工单转派
     * @param orderNo 工单号
     * @param cno 用户ID
     * @param receiver 接单人
     */
    public void orderTransfer(String orderNo, String cno, String receiver){
        d(false);
        F("orderTransfer");
        a(s().a(ElectricityApi2.class).transferRepairOrder(orderNo,cno,receiver));
    }
    /**
     * 巡航管理，工单挂起
     * @param orderNo 工单号
     * @param cno 用户ID
     * @param type 类型
     */
    public void orderAccept(String orderNo, String cno, String type){
        d(false);
        F("orderAccept");
        // type goes unchanged to confirmRepairOrder; this method does not branch on it.
        a(s().a(ElectricityApi2.class).confirmRepairOrder(orderNo,cno,type));
    }
    /**
     * 巡航管理，工单签到/签退
     * @param orderNo 工单号
     * @param cno 用户ID
     * @param type 类型
     * @param setType 设施类型
     * @param typeName 设施名称
     * @param lat 纬度
     * @param log 经度
     */
    public void orderSignIn(String orderNo, String cno, String type,String setType,String typeName,double lat,double log){
        d(false);
        // The tag passed to F is "orderSigin", not the method name, so anything that matches on it
        // must use that spelling.
        F("orderSigin");
        // lat and log are doubles sent in latitude-then-longitude order. Swapping them compiles
        // and sends each value in the other's place.
        a(s().a(ElectricityApi2.class).signInRepairOrder(orderNo,cno,type,setType,typeName,lat,log));
    }

    /**
     * 巡航管理，获取工单签到信息
     * @param orderNo 工单号
     */
    public void getSignInfo(String orderNo){
        d(false);
        F("getSignInfo");
        a(s().a(ElectricityApi2.class).getSigninInfo(orderNo));
    }
    /**
     * 巡航管理，工单处理提交
     * @param cno  用户ID：
     * @param orderNo  工单号：
     * @param cause  缺陷原因：
     * @param treatment  缺陷处理：
     * @param content  签字签章（文件流)：
     * @param equipmentType  设施类型：
     * @param setTypeName  设施名称：
     * @param exma  检修地点
     */
    public void orderRepairInfoSubmit(String cno, String orderNo, String cause, String treatment, String content, String equipmentType, String setTypeName, String exma){
        d(false);
        F("orderRepairInfoSubmit");
        // All eight strings go to finishRepairOrder in this order. content is a String parameter
        // here, not a multipart part like the file in updateHeadImage.
        a(s().a(ElectricityApi2.class).finishRepairOrder(cno,orderNo,cause,treatment,content,equipmentType,setTypeName,exma));
    }

    /**
     * 巡航管理，获取工单处理信息
     * @param orderNum 工单号
     */
    public void getOrderRepairInfo(String orderNum){
        d(false);
        F("getOrderRepairInfo");
        a(s().a(ElectricityApi2.class).getRepairInfo(orderNum));
    }

    /**
     * 代办流程登录
     *
     * @param loginInfo
     */
    public void loginActiviti(String loginInfo){
        d(false);
        F("loginActiviti");
        // The login info goes as a JSON body through s() to getUserInfo, unlike login, which uses
        // r() and tokenEncrypt.
        z body = z.a
                (t.a("application/json; charset=UTF-8"), loginInfo);
        a(s().a(ElectricityApi2.class).getUserInfo(body));
    }









    /**
     * 代办流程获取代办列表
     *
     * @param serverNo
     */
    public void fetchFlowList(String serverNo){
        d(false);
        F("fetchFlowList");
        a(s().a(ElectricityApi2.class).queryFlowsByActKey(serverNo));
    }
    /**
     * 代办流程获取详细代办信息
     *
     * @param flowId
     */
    public void fetchFlowInfo(String flowId){
        d(false);
        F("fetchFlowInfo");
        a(s().a(ElectricityApi2.class).getStartFlowInfo(flowId));
    }
    /**
     * 员工检索，查询待办流程人员
     *
     * @param module
     * @param appel
     * @param appetx
     */
    public void fetchFlowUsers(String module, String appel, String appetx){
        d(false);
        F("fetchFlowUsers");
        // module, appel and appetx go to getUserWindow in the order given.
        a(s().a(ElectricityApi2.class).getUserWindow(module,appel,appetx));
    }

    /**
     * 工单开启提交
     *
     * @param appId
     * @param prenam
     * @param priority
     * @param woctyp
     * @param eqaddr
     * @param wonom
     * @param cause
     * @param treatment
     * @param statuz
     * @param workCode
     * @param businessId
     * @param woapnr
     * @param taskName
     * @param taskId
     * @param apposi
     */
    public void submitRepairOrder(String appId, String prenam, String priority, String woctyp, String eqaddr, String wonom, String cause, String treatment, String statuz, String workCode, String businessId, String woapnr, String taskName, String taskId, String apposi){
        d(false);
        F("submitRepairOrder");
        // All fifteen strings are positional and must match addRepairOrder's parameter order
        // exactly. Because they share one type, a mismatch still compiles and sends values in the
        // wrong fields.
        a(s().a(ElectricityApi2.class).addRepairOrder(appId,prenam,priority,woctyp,eqaddr,wonom,cause,treatment,statuz,workCode,businessId,woapnr,taskName,taskId,apposi));
    }

    /**
     * 代办流程提交数据
     *
     * @param flowData
     */
    public void submitFlowNode(String flowData){
        d(false);
        F("submitFlowNode");
        // The flow data goes as a JSON body to startFlow, without being logged first.
        z body = z.a
                (t.a("application/json; charset=UTF-8"), flowData);
        a(s().a(ElectricityApi2.class).startFlow(body));
    }

    /**
     * 提交意见反馈
     *
     * @param data
     */
    public void submitFeedback(String data) {
        d(false);
        F("submitFeedback");
        // Feedback is sent as a JSON body to addFeedback, with d set to false and no G call.
        z body = z.a
                (t.a("application/json; charset=UTF-8"), data);
        a(s().a(ElectricityApi2.class).addFeedback(body));
    }
}
