/*
 * Declares a Retrofit service interface that maps the app's server calls for areas and rooms,
 * gateways and their electrical devices, repair orders, automations, modes, temperature warnings,
 * user accounts, authorizations and workflow steps. Retrofit builds the implementation from the
 * annotations: each method turns its arguments into query parameters, a path segment, a raw
 * request body or a multipart part, resolves its relative path against the configured base URL,
 * and returns a d_2<String>. The methods keep no shared state and do not depend on one another, so
 * any order in which they must be called is set by the server, not by this code.
 */
package cn.com.garsatec.electricity.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import e.d_2;

/**
 * Every method uses POST except updateUser, which uses PUT. Most send their data as URL query
 * parameters; methods taking a RequestBody send it unchanged as the request body, so the caller
 * chooses its media type and encoding.
 */
public interface ElectricityApi2 {
    /**
     * The int is primitive and so is always sent; for example, companyId 7 yields
     * "api/electricity/areaRoomInfo?companyId=7" after the base URL.
     */
    @POST("api/electricity/areaRoomInfo")
    d_2<String> getAreaRoomInfo(@Query("companyId") int companyId);

    /**
     * The Java name transformerId goes out under the literal key "eletricityTransformerId", and
     * only that string reaches the server, so renaming the parameter changes nothing on the wire
     * while editing the key does.
     */
    @POST("api/asset/asset/management/assetDevice/page")
    d_2<String> getAssetDevicePage(@Query("companyId") int companyId, @Query("eletricityTransformerId") int transformerId);

    /**
     * Retrofit writes the id into the {id} segment, so id 42 requests "api/admin/user/update/42";
     * the supplied body travels as-is with the PUT.
     */
    @PUT("api/admin/user/update/{id}")
    d_2<String> updateUser(@Path("id") int id, @Body RequestBody body);

    /**
     * page is primitive and always present, but Retrofit leaves a query parameter out when its
     * value is null. Passing null for companyId, groupId or repairPersonId therefore drops that
     * filter from the URL instead of sending an empty value.
     */
    @POST("api/repair/repair/orderList/todo")
    d_2<String> getTodoOrderList(@Query("page") int page, @Query("companyId") String companyId, @Query("groupId") String groupId,
                                 @Query("repairPersonId") String repairPersonId);

    @Multipart
    @POST("api/file/upload")
    d_2<String> uploadFile(@Part MultipartBody.Part file);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * in the base URL. Paths without the slash are appended after the base URL's path, so adding
     * or removing the slash changes the target address.
     */
    @POST("/api/back/warning/getTreeList")
    d_2<String> getWarningTreeList(@Body RequestBody body);

    @POST("api/admin/user/verificationCode")
    d_2<String> sendVerificationCode(@Query("mobile") String mobile);

    @POST("api/auto/getAutoParam")
    d_2<String> getAutoParam(@Query("gatewayCode") String gatewayCode, @Query("userId") String userId);

    @POST("api/mobile/delEle")
    d_2<String> deleteElectricity(@Query("userId") String userId, @Query("eleID") String eleId,
                                  @Query("gatewayCode") String gatewayCode);

    @POST("api/mobile/addRoomArea")
    d_2<String> addRoomArea(@Query("userId") String userId, @Query("gatewayCode") String gatewayCode,
                            @Query("roomAreaName") String roomAreaName, @Query("photo") String photo);

    @POST("api/mobile/modifyRoomArea")
    d_2<String> modifyRoomArea(@Query("userId") String userId, @Query("gatewayCode") String gatewayCode,
                               @Query("roomAreaName") String roomAreaName, @Query("photo") String photo,
                               @Query("roomAreaId") String roomAreaId);

    /**
     * Retrofit converts the doubles with their string form and URL-encodes every value, so
     * longitude 113.26 is sent as "longitude=113.26" and spaces in signinAddr are escaped.
     */
    @POST("api/repair/order/singin")
    d_2<String> signInRepairOrder(@Query("orderNo") String orderNo, @Query("stationId") String stationId,
                                  @Query("orderStatus") String orderStatus, @Query("repairPersonId") String repairPersonId,
                                  @Query("signinAddr") String signinAddr, @Query("longitude") double longitude,
                                  @Query("latitude") double latitude);

    /**
     * The path string is used exactly as written, trailing space included.
     */
    @POST("api/mobile/addEle ")
    d_2<String> addElectricity(@Query("userId") String userId, @Query("eleID") String eleId,
                               @Query("gatewayCode") String gatewayCode, @Query("zoneID") String zoneId,
                               @Query("eleName") String eleName, @Query("eleType") String eleType,
                               @Query("electricType") String electricType);

    @POST("api/repair/order/finish")
    d_2<String> finishRepairOrder(@Query("orderNo") String orderNo, @Query("orderStatus") String orderStatus,
                                  @Query("stationId") String stationId, @Query("result") String result,
                                  @Query("faultPoint") String faultPoint, @Query("repairDetail") String repairDetail,
                                  @Query("exchangeUnit") String exchangeUnit, @Query("powerStatus") String powerStatus);

    /**
     * Each of the fifteen values is a separate query parameter; any passed as null is omitted, so
     * the request may reach the server with fewer keys than the method declares.
     */
    @POST("api/repair/order/add")
    d_2<String> addRepairOrder(@Query("applicantId") String applicantId, @Query("stationId") String stationId,
                               @Query("stationAddr") String stationAddr, @Query("companyId") String companyId,
                               @Query("groupId") String groupId, @Query("tel") String tel,
                               @Query("faultyDeviceType") String faultyDeviceType, @Query("voltageLevel") String voltageLevel,
                               @Query("repairType") String repairType, @Query("emergencyLevel") String emergencyLevel,
                               @Query("repairDesc") String repairDesc, @Query("defId") String defId,
                               @Query("nodeType") String nodeType, @Query("nextUserIds") String nextUserIds,
                               @Query("actKey") String actKey);

    /**
     * This "JEEF/mb" path has no leading slash, so it is appended to the base URL path like the
     * "api/" paths. The booleans are written as "true" or "false", for example
     * "phone=true&mobileLogin=true".
     */
    @POST("JEEF/mb/api/mobile/getSafePlugs")
    d_2<String> getSafePlugs(@Query("phone") boolean phone, @Query("mobileLogin") boolean mobileLogin,
                             @Query("phoneId") String phoneId);

    /**
     * The ajax argument is sent under the key "__ajax", so true yields "__ajax=true" in the query
     * string.
     */
    @POST("JEEF/mb/api/mobile/delUserAuth")
    d_2<String> deleteUserAuth(@Query("__ajax") boolean ajax, @Query("phone") boolean phone,
                               @Query("mobileLogin") boolean mobileLogin, @Query("phoneId") String phoneId,
                               @Query("gatewayCode") String gatewayCode, @Query("userId") String userId,
                               @Query("authLevel") String authLevel);

    @POST("api/repair/repair/orderList/finished")
    d_2<String> getFinishedOrderList(@Query("page") int page, @Query("companyId") String companyId,
                                     @Query("groupId") String groupId, @Query("repairPersonId") String repairPersonId);

    /**
     * Like getWarningTreeList, this path is resolved from the host root, and the caller supplies
     * the whole body.
     */
    @POST("/api/back/warning/edit")
    d_2<String> editWarning(@Body RequestBody body);

    @POST("api/auto/getAutoList")
    d_2<String> getAutoList(@Query("gatewayCode") String gatewayCode);

    @POST("api/mobile/unbindEnergyGateways")
    d_2<String> unbindEnergyGateways(@Query("userId") String userId, @Query("gatewayCode") String gatewayCode);

    @POST("api/mobile/delRoomArea")
    d_2<String> deleteRoomArea(@Query("userId") String userId, @Query("gatewayCode") String gatewayCode,
                               @Query("roomAreaId") String roomAreaId);

    /**
     * date and number are plain strings, so the format the server expects is fixed by the caller,
     * not checked here.
     */
    @POST("api/monitor/temHistoryDate")
    d_2<String> getTemHistoryData(@Query("companyId") String companyId, @Query("deviceId") String deviceId,
                                  @Query("date") String date, @Query("number") String number);

    /**
     * Registration sends the gateway code together with the cdk value as query parameters; a null
     * cdk is dropped from the URL.
     */
    @POST("api/mobile/registGateWayCodeByCode")
    d_2<String> registerGatewayByCode(@Query("userName") String userName, @Query("phone") String phone,
                                      @Query("userId") String userId, @Query("gatewayCode") String gatewayCode,
                                      @Query("cdk") String cdk);

    @POST("api/mobile/modifyEle")
    d_2<String> modifyElectricity(@Query("userId") String userId, @Query("eleID") String eleId,
                                  @Query("gatewayCode") String gatewayCode, @Query("zoneID") String zoneId,
                                  @Query("eleName") String eleName, @Query("eleType") String eleType,
                                  @Query("electricType") String electricType);

    @POST("JEEF/mb/api/mobile/delAuthHistory")
    d_2<String> deleteAuthHistory(@Query("__ajax") boolean ajax, @Query("phone") boolean phone,
                                  @Query("mobileLogin") boolean mobileLogin, @Query("phoneId") String phoneId,
                                  @Query("gatewayCode") String gatewayCode, @Query("userId") String userId,
                                  @Query("authLevel") String authLevel);

    @POST("api/repair/repair/orderList/my")
    d_2<String> getMyOrderList(@Query("page") int page, @Query("applicantId") String applicantId,
                               @Query("companyId") String companyId, @Query("groupId") String groupId);

    /**
     * Device control takes only a raw body, so the command layout comes from the code that builds
     * the RequestBody.
     */
    @POST("api/mobile/control")
    d_2<String> controlDevice(@Body RequestBody body);

    @POST("api/mobile/getRealDataByDevice")
    d_2<String> getRealDataByDevice(@Query("eleID") String eleId);

    @POST("api/mobile/getAuthGatewayList")
    d_2<String> getAuthGatewayList(@Query("userId") String userId, @Query("toUserId") String toUserId);

    @POST("api/mobile/getDataDayByGateway")
    d_2<String> getDataDayByGateway(@Query("gatewayId") String gatewayId, @Query("companyId") String companyId,
                                    @Query("date") String date);

    @POST("api/monitor/simMobileSync")
    d_2<String> syncSimMobile(@Query("gatewayCode") String gatewayCode, @Query("userId") String userId,
                              @Query("mobile") String mobile, @Query("type") String type);

    @POST("JEEF/mb/api/mobile/addUserAuth")
    d_2<String> addUserAuth(@Query("__ajax") boolean ajax, @Query("phone") boolean phone,
                            @Query("mobileLogin") boolean mobileLogin, @Query("phoneId") String phoneId,
                            @Query("gatewayCode") String gatewayCode, @Query("mobile") String mobile,
                            @Query("authLevel") String authLevel);

    /**
     * The mod endpoints split two ways: adding, modifying, deleting and dealing with a mod send a
     * caller-built body, while listing and data lookups send only gatewayCode, plus userId for
     * getModData.
     */
    @POST("api/mod/addMod")
    d_2<String> addMod(@Body RequestBody body);

    @POST("api/mobile/getGateWayByUser")
    d_2<String> getGatewayByUser(@Query("userId") String userId);

    @POST("api/mobile/getAuthDeviceList")
    d_2<String> getAuthDeviceList(@Query("userId") String userId, @Query("toUserId") String toUserId);

    @POST("api/mobile/getElecData")
    d_2<String> getElecData(@Query("gatewayCode") String gatewayCode, @Query("userId") String userId,
                            @Query("companyId") String companyId);

    /**
     * alarmCurrent is sent under the key "alermCurrent", the string the server receives; the other
     * current values use their own names as keys.
     */
    @POST("api/mobile/setAirSwitch")
    d_2<String> setAirSwitch(@Query("deviceId") String deviceId, @Query("transientCurrent") String transientCurrent,
                             @Query("warningCurrent") String warningCurrent, @Query("alermCurrent") String alarmCurrent);

    @POST("api/mod/modifyMod")
    d_2<String> modifyMod(@Body RequestBody body);

    @POST("api/admin/user/mobileUserInfo")
    d_2<String> getMobileUserInfo(@Query("mobile") String mobile);

    @POST("api/mobile/getBuildingAndFloorListByAddress")
    d_2<String> getBuildingAndFloorList(@Query("lng") String lng, @Query("lat") String lat);

    @POST("api/electricity/energyTrends")
    d_2<String> getEnergyTrends(@Query("companyId") String companyId, @Query("startDate") String startDate,
                                @Query("endDate") String endDate);

    @POST("api/mod/delMod")
    d_2<String> deleteMod(@Body RequestBody body);

    @POST("api/mobile/getPlugsByUser")
    d_2<String> getPlugsByUser(@Query("userId") String userId);

    @POST("api/mobile/getDataByGateway")
    d_2<String> getDataByGateway(@Query("gatewayId") String gatewayId, @Query("companyId") String companyId);

    /**
     * This two-value setting uses query parameters, whereas setTemWarningThree sends its settings
     * in a body.
     */
    @POST("api/monitor/temWarningSet")
    d_2<String> setTemWarning(@Query("deviceId") String deviceId, @Query("warnValue") String warnValue,
                              @Query("alarmValue") String alarmValue);

    @POST("api/mod/dealMod")
    d_2<String> dealMod(@Body RequestBody body);

    @POST("api/mod/getModList")
    d_2<String> getModList(@Query("gatewayCode") String gatewayCode);

    @POST("api/mobile/getDeviceTypeByMAC")
    d_2<String> getDeviceTypeByMAC(@Query("userId") String userId, @Query("eleID") String eleId);

    @POST("api/repair/order/transfer")
    d_2<String> transferRepairOrder(@Query("orderNo") String orderNo, @Query("orderStatus") String orderStatus,
                                    @Query("repairPersonId") String repairPersonId);

    /**
     * The auto endpoints follow the same split as the mod endpoints: changes go through a body,
     * and reads use gatewayCode and userId query values.
     */
    @POST("api/auto/addAuto")
    d_2<String> addAuto(@Body RequestBody body);

    @POST("api/mobile/getDeviceTypeByEleType")
    d_2<String> getDeviceTypeByEleType(@Query("eleType") String eleType);

    @POST("api/mobile/getInfoByGateWayCode")
    d_2<String> getInfoByGateWayCode(@Query("userId") String userId, @Query("gatewayCode") String gatewayCode);

    @POST("api/repair/order/confirm")
    d_2<String> confirmRepairOrder(@Query("orderNo") String orderNo, @Query("orderStatus") String orderStatus,
                                   @Query("repairPersonId") String repairPersonId);

    @POST("api/auto/delAuto")
    d_2<String> deleteAuto(@Body RequestBody body);

    @POST("api/mobile/getAuthUserList")
    d_2<String> getAuthUserList(@Query("userId") String userId);

    @POST("api/mobile/getAreaData")
    d_2<String> getAreaData(@Query("gatewayCode") String gatewayCode, @Query("userId") String userId);

    /**
     * A leading slash again anchors this path at the host root, unlike the other "api/activiti"
     * calls, which are appended to the base URL path.
     */
    @POST("/api/activiti/userWindow")
    d_2<String> getUserWindow(@Query("nodeId") String nodeId, @Query("userName") String userName,
                              @Query("pageNum") String pageNum);

    @POST("api/auto/modifyAuto")
    d_2<String> modifyAuto(@Body RequestBody body);

    @POST("api/monitor/getSimMobile")
    d_2<String> getSimMobile(@Query("gatewayCode") String gatewayCode);

    @POST("api/mod/getModData")
    d_2<String> getModData(@Query("gatewayCode") String gatewayCode, @Query("userId") String userId);

    /**
     * The "JEEF/mb" endpoints that change safety settings take a raw body, while the plug and
     * authorization calls with that prefix pass booleans and strings as query values.
     */
    @POST("JEEF/mb/api/mobile/dealSafe")
    d_2<String> dealSafe(@Body RequestBody body);

    @POST("api/electricity/energyAnalysis")
    d_2<String> getEnergyAnalysis(@Query("companyId") String companyId);

    @POST("api/auto/getAutoData")
    d_2<String> getAutoData(@Query("gatewayCode") String gatewayCode, @Query("userId") String userId);

    @POST("JEEF/mb/api/mobile/sendSafeConfig")
    d_2<String> sendSafeConfig(@Body RequestBody body);

    @POST("api/monitor/temWarningGet")
    d_2<String> getTemWarningGet(@Query("deviceId") String deviceId);

    @POST("api/monitor/deleteAlarm")
    d_2<String> deleteAlarm(@Query("gatewayCode") String gatewayCode, @Query("userId") String userId);

    /**
     * Registration, forgotten-password and token requests send only a caller-built body, so field
     * names and encoding live wholly in the caller.
     */
    @POST("api/admin/user/register")
    d_2<String> registerUser(@Body RequestBody body);

    @POST("api/mobile/getAirSwitch")
    d_2<String> getAirSwitch(@Query("deviceId") String deviceId);

    @POST("api/electricity/electricalMonitorEachMonth")
    d_2<String> getElectricalMonitorEachMonth(@Query("companyId") String companyId, @Query("date") String date);

    @POST("api/auth/jwt/tokenEncryp")
    d_2<String> tokenEncrypt(@Body RequestBody body);

    @POST("api/repair/order/siginInfo")
    d_2<String> getSigninInfo(@Query("orderNo") String orderNo);

    @POST("api/admin/user/forgetPwd")
    d_2<String> forgetPassword(@Body RequestBody body);

    @POST("api/repair/order/repairInfo")
    d_2<String> getRepairInfo(@Query("orderNo") String orderNo);

    /**
     * Gateway and device authorization here take a body, while the "JEEF/mb" addUserAuth call
     * sends its authorization data as query parameters.
     */
    @POST("api/mobile/createGatewayAuth")
    d_2<String> createGatewayAuth(@Body RequestBody body);

    @POST("api/activiti/queryFlowsByActKey")
    d_2<String> queryFlowsByActKey(@Query("actKey") String actKey);

    @POST("api/mobile/bindEnergyGateways")
    d_2<String> bindEnergyGateways(@Body RequestBody body);

    @POST("api/activiti/getStartFlowInfo")
    d_2<String> getStartFlowInfo(@Query("deployId") String deployId);

    @POST("api/mobile/createDeviceAuth")
    d_2<String> createDeviceAuth(@Body RequestBody body);

    /**
     * All three warning levels go in one caller-built body, in contrast to setTemWarning, which
     * takes two query values.
     */
    @POST("api/monitor/temWarningThreeSet")
    d_2<String> setTemWarningThree(@Body RequestBody body);

    @POST("api/activiti/userInfo")
    d_2<String> getUserInfo(@Body RequestBody body);

    /**
     * Starting a flow takes a body; the deployId used by getStartFlowInfo and the actKey used by
     * queryFlowsByActKey are sent as query values on their own calls.
     */
    @POST("api/activiti/startFlow")
    d_2<String> startFlow(@Body RequestBody body);

    /**
     * Feedback is sent only as a raw body; this interface does not format or check it.
     */
    @POST("api/admin/feedback/add")
    d_2<String> addFeedback(@Body RequestBody body);
}
