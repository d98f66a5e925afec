/*
 * Builds a repair order from a form and submits it in two server steps, the second starting its
 * workflow. e() binds the views, f() reads the cached login data, fills the user fields, builds
 * the address labels and sends a workflow login request, and g() wires the pickers and the submit
 * button. e() must run before f() and f() before g(), because each uses fields the earlier one
 * set. Picking a flow requests its node, and approvers can be fetched only once that node is
 * known. The chosen flow, node and approver stay in fields until the order reply arrives, and the
 * two a(..., tag) overrides branch on tags named after the presenter calls.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.AreaResponse2;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.ItemListResponse;
import cn.com.garsatec.electricity.model.ItemResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.RepairOrderListResponse;
import cn.com.garsatec.electricity.model.RoomResponse;
import cn.com.garsatec.electricity.model.SubmitOrderRequest;
import cn.com.garsatec.electricity.model.UserUpdateRequest;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.baoyz.actionsheet.ActionSheet;
import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;

/**
 * The presenter is built with this instance as both arguments, and outcomes come back through the
 * two a(..., tag) overrides at the end of the class.
 */
public class AddRepairOrderActivity extends BaseActivity implements com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private ElectricityApi presenter;
    private TextView userNameView;
    private LoginResponse loginData;
    private EditText addressInput;
    private TextView managerView;
    private TextView phoneView;
    private EditText deviceInput;
    private EditText voltageInput;
    private EditText urgencyInput;
    private EditText flowInput;
    private EditText personInput;
    private EditText descriptionInput;
    private TextView submitView;
    /**
     * Picked from the flow list; its first value is sent on submit and its second is used to
     * request the flow's node.
     */
    private ItemListResponse.ItemEntry selectedFlow;
    /**
     * Filled from the fetchFlowInfo reply; it is null until that reply arrives and is reset
     * whenever another flow is picked, which blocks the person picker.
     */
    private ItemResponse.ItemPair selectedFlowNode;
    /**
     * Picked from the fetchFlowUsers reply; its value is submitted and its name shown, and it is
     * cleared when the flow changes.
     */
    private RoomResponse.RoomItem selectedApprover;
    /**
     * Labels for the urgency picker; the code sent is the position plus one, so "一般" gives "1" and
     * "紧急" gives "3".
     */
    private String[] urgencyLevels = new String[]{"一般", "严重", "紧急"};
    /**
     * Stays empty until a level is picked, and submit refuses an empty code.
     */
    private String urgencyCode = "";
    /**
     * "name - address" labels built in f() from AppState.areaList; the picked label text itself is
     * what gets submitted as the address.
     */
    private List<String> addressNames = new ArrayList<>();
    /**
     * Device picker labels with the same position-plus-one coding, so "其他" gives "4".
     */
    private String[] deviceTypes = new String[]{"干式变压器", "油浸式变压器", "低压开关", "其他"};
    private String deviceTypeCode = "";
    /**
     * "repair" followed by the company id, so company 42 gives "repair42"; it is passed to the
     * flow list request and to both submit steps.
     */
    private String cacheKey;
    /**
     * Set only by workflowHandler.
     */
    private boolean workflowLoggedIn = false;

    @Override
    public void e() {
        setContentView(R.layout.activity_add_repair_order);
        // The title bar views come from the layout, so setContentView must run first.
        initTitleBar();
        userNameView = (TextView) findViewById(R.id.tvUser);
        addressInput = (EditText) findViewById(R.id.etAddress);
        managerView = (TextView) findViewById(R.id.tvManager);
        phoneView = (TextView) findViewById(R.id.tvPhone);
        deviceInput = (EditText) findViewById(R.id.etDevice);
        voltageInput = (EditText) findViewById(R.id.etVoltageLevel);
        urgencyInput = (EditText) findViewById(R.id.etUrgencyLevel);
        flowInput = (EditText) findViewById(R.id.etSelectFlow);
        personInput = (EditText) findViewById(R.id.etSelectPerson);
        descriptionInput = (EditText) findViewById(R.id.etDescription);
        submitView = (TextView) findViewById(R.id.tvSubmit);
    }

    @Override
    public void f() {
        // Cast from the app-wide store; if login never stored this entry, the dereference on the
        // next line fails.
        loginData = (LoginResponse) UoozApp.commonHelper.get("loginData");
        cacheKey = "repair" + loginData.content.userInfo.companyId;
        userNameView.setText(loginData.content.userInfo.username);
        managerView.setText(loginData.content.userInfo.name);
        phoneView.setText(loginData.content.userInfo.mobilePhone);
        presenter = new ElectricityApi(this, this);

        // Echoes the logged-in user's profile, which is serialized to JSON and sent as the body of
        // the workflow login.
        UserUpdateRequest request = new UserUpdateRequest();
        request.setId(loginData.content.userInfo.id);
        request.setDescription(loginData.content.userInfo.description);
        request.setType(loginData.content.userInfo.type);
        request.setPassword(loginData.content.userInfo.password);
        request.setMobilePhone(loginData.content.userInfo.mobilePhone);
        request.setUsername(loginData.content.userInfo.username);
        request.setCompanyCode(loginData.content.userInfo.companyCode);
        // The "" + concatenation turns the numeric ids into strings.
        request.setGroupId("" + loginData.content.userInfo.groupId);
        request.setCompanyId("" + loginData.content.userInfo.companyId);
        request.setName(loginData.content.userInfo.name);

        // Filled field by field from the login group, with the numeric values turned into strings.
        UserUpdateRequest.GroupRef group = new UserUpdateRequest.GroupRef();
        group.setTypeCode("" + loginData.content.userInfo.group.parentId);
        group.setTypeName(loginData.content.userInfo.group.attr1);
        group.setTypeDesc("" + loginData.content.userInfo.group.id);
        group.setParentCode(loginData.content.userInfo.group.code);
        group.setParentName("" + loginData.content.userInfo.group.groupType);
        group.setRemark(loginData.content.userInfo.group.type);
        group.setExtra1(loginData.content.userInfo.group.description);
        group.setExtra2(loginData.content.userInfo.group.name);

        request.setGroup(group);
        // Keeps the order of AppState.areaList, so the index picked in the address sheet maps back
        // to the same label.
        for (AreaResponse2.AreaInfo area : AppState.areaList) {
            addressNames.add(area.name + " - " + area.address);
        }
        // 默认登录工作流
        presenter.loginActiviti(JsonUtils.toJson(request));
    }

    @Override
    public void g() {
        // Each picker opens an action sheet; cancelling or touching outside leaves the previous
        // text and code unchanged.
        urgencyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet.createBuilder(AddRepairOrderActivity.this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(urgencyLevels)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                com.king.base.a.a_2.c("urgencyLevel" + index);
                                // The index is the row of the tapped label, so it indexes
                                // urgencyLevels directly.
                                urgencyInput.setText(urgencyLevels[index]);
                                urgencyCode = "" + (index + 1);
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }
                        }).show();
            }
        });

        deviceInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet.createBuilder(AddRepairOrderActivity.this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(deviceTypes)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                com.king.base.a.a_2.c("deviceType" + index);
                                deviceInput.setText(deviceTypes[index]);
                                // Same mapping as urgency: the third entry, for example, gives
                                // "3".
                                deviceTypeCode = "" + (index + 1);
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }
                        }).show();
            }
        });

        addressInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet.createBuilder(AddRepairOrderActivity.this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(addressNames.toArray(new String[addressNames.size()]))
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                com.king.base.a.a_2.c("deviceType" + index);
                                // Only the label text is stored; the submit handler reads it back
                                // from the field.
                                addressInput.setText(addressNames.get(index));
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }
                        }).show();
            }
        });

        flowInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens no sheet itself; the sheet appears when the fetchFlowList reply reaches
                // showFlowChooser.
                presenter.fetchFlowList(cacheKey);
            }
        });

        personInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right after a flow is picked this stays null until the fetchFlowInfo reply
                // lands.
                if (selectedFlowNode == null) {
                    a("请选择一个流程");
                    return;
                }
                // The node's second value selects the approvers; their sheet opens when the
                // fetchFlowUsers reply arrives.
                presenter.fetchFlowUsers(selectedFlowNode.second, loginData.content.userInfo.username, "1");
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in form order and stop at the first failure, so each tap shows at
                // most one message.
                String address = addressInput.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    a("站点地址不能为空");
                    return;
                }
                String voltage = voltageInput.getText().toString();
                if (TextUtils.isEmpty(voltage)) {
                    a("电压等级不能为空");
                    return;
                }
                if (TextUtils.isEmpty(deviceTypeCode)) {
                    a("故障设备不能为空");
                    return;
                }
                if (TextUtils.isEmpty(urgencyCode)) {
                    a("紧急程度不能为空");
                    return;
                }
                if (selectedFlow == null) {
                    a("需要选择一个流程");
                    return;
                }
                if (selectedApprover == null) {
                    a("需要选择一个处理人");
                    return;
                }
                // Trimmed before the 300-character limit is applied, and an empty description
                // passes.
                String description = descriptionInput.getText().toString().trim();
                if (description.length() > 300) {
                    a("描述不能大于300字");
                    return;
                }
                // Only this request is sent here; the workflow start follows later, in the
                // submitRepairOrder reply.
                LoginResponse.UserInfo userInfo = loginData.content.userInfo;
                // 提交报修单
                presenter.submitRepairOrder(userInfo.id, "1", address, userInfo.companyId + "",
                        userInfo.groupId + "", userInfo.mobilePhone, deviceTypeCode, voltage, "1",
                        urgencyCode, description, selectedFlow.first, selectedFlowNode.first,
                        selectedApprover.value, cacheKey);
            }
        });
    }

    private void initTitleBar() {
        // The back icon closes the screen without saving anything.
        a(R.id.iv_leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets the visible title to "创建订单" and hides the unused title bar buttons.
        TextView titleView = a(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("创建订单");
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);

    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity; message 0 marks the workflow login as done and reports it, and
     * other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler workflowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    workflowLoggedIn = true;
                    AddRepairOrderActivity.this.a("工作流登录成功");
                    break;
            }
        }
    };


    /**
     * An empty list shows a message and no sheet; otherwise the labels are built in the same order
     * as flows, so the tapped index picks the matching entry.
     */
    private void showFlowChooser(List<ItemListResponse.ItemEntry> flows) {
        if (flows.isEmpty()) {
            a("流程列表为空");
            return;
        }
        List<String> nameList = new ArrayList<>();
        for (ItemListResponse.ItemEntry entry : flows) {
            nameList.add(entry.name);
        }
        String[] nameArray = nameList.toArray(new String[nameList.size()]);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(nameArray)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        flowInput.setText(flows.get(index).name);
                        selectedFlow = flows.get(index);
                        // The old node and approver belong to the previous flow, so both are
                        // cleared and the person field emptied before the new node is requested;
                        // submit then stops at the approver check until a new one is picked.
                        selectedFlowNode = null;
                        selectedApprover = null;
                        personInput.setText("");
                        // 请求流程节点信息
                        presenter.fetchFlowInfo(selectedFlow.second);
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
    }

    /**
     * An empty list shows a message instead of a sheet; the labels follow the order of approvers,
     * so the tapped index maps to the right item.
     */
    private void showApproverChooser(List<RoomResponse.RoomItem> approvers) {
        if (approvers.isEmpty()) {
            a("审批人列表为空");
            return;
        }
        List<String> nameList = new ArrayList<>();
        for (RoomResponse.RoomItem item : approvers) {
            nameList.add(item.name);
        }
        String[] nameArray = nameList.toArray(new String[nameList.size()]);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(nameArray)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The value is what gets submitted, while the name is only for display.
                        selectedApprover = approvers.get(index);
                        personInput.setText(selectedApprover.name);
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
    }

    @Override
    public void a(String jsonStr, String tag) {
        // Every reply is read first as a BaseResponse; an unsuccessful one shows its message and
        // returns before any tag handling, so the cases below see only successful replies.
        BaseResponse response = JsonUtils.fromJson(jsonStr, BaseResponse.class);
        if (!response.success) {
            a(response.message);
            return;
        }

        switch (tag) {
            case "loginActiviti":

                // Nothing is done here on success; workflowLoggedIn is set only through
                // workflowHandler.
                break;
            case "fetchFlowList":
                ItemListResponse listResponse = JsonUtils.fromJson(jsonStr, ItemListResponse.class);
                // A reply with null content opens no sheet.
                if (listResponse.content != null) {
                    showFlowChooser(listResponse.content);
                }
                break;
            case "fetchFlowInfo":
                ItemResponse packageResponse = JsonUtils.fromJson(jsonStr, ItemResponse.class);
                // Stores null if the reply has no content, in which case the person picker keeps
                // asking for a flow.
                selectedFlowNode = packageResponse.content;
                break;
            case "fetchFlowUsers":
                RoomResponse roomResponse = JsonUtils.fromJson(jsonStr, RoomResponse.class);
                // A reply with null content opens no sheet.
                if (roomResponse.content!=null) {
                    showApproverChooser(roomResponse.content.items);
                }
                break;

            case "submitRepairOrder":
                RepairOrderListResponse response1 = JsonUtils.fromJson(jsonStr, RepairOrderListResponse.class);
                com.king.base.a.a_2.c(response1.toString());
                // This is the second step. The id of the created order is combined with the flow,
                // node and approver still held in fields, so changing those picks while the first
                // request is in flight changes what gets started.
                SubmitOrderRequest request = new SubmitOrderRequest(selectedFlow.first, selectedFlowNode.first, selectedApprover.value, cacheKey, response1.content.getId());
                presenter.submitFlowNode(JsonUtils.toJson(request));
                break;
            case "submitFlowNode":
                // The screen closes only after both steps succeed; if the second one fails, the
                // screen stays open with the earlier order reply already accepted.
                a("提交成功！！！");
                finish();
                break;
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String tag) {
        // Request failures get a fixed message for each tag, and unknown tags are ignored. No
        // picks are reset, so the user can retry with the same choices.
        switch (tag) {
            case "loginActiviti":
                a("登录工作流失败");
                break;
            case "fetchFlowList":
                a("获取工作流列表失败");
                break;
            case "fetchFlowInfo":
                a("获取节点详情失败");
                break;
            case "fetchFlowUsers":
                a("获取节点审批人失败");
                break;
            case "submitRepairOrder":
                a("提交报修单失败");
                break;
            case "submitFlowNode":
                a("开始流程失败");
                break;
        }
    }
}
