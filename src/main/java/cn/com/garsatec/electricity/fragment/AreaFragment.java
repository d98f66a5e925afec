/*
 * Shows the rooms (zones) of the gateway chosen in AppState.serverId as a swipeable photo pager,
 * with the current room's devices in a list below, and routes taps to a control screen for each
 * device type. f() creates the ElectricityApi and requests areaAllData. The reply reaches
 * a(String, String), which picks the matching gateway's zones and posts message 0 to the handler;
 * message 0 rebuilds the pager and then posts message 1, which rebuilds the list from the current
 * zone. Push updates from CallbackRegistry change parameter values in place, in both
 * currentDevices and zones, and store zones again in AppState.zoneDevicesList. The flags
 * addingRoom and roomSwitched and the field restoreIndex carry the page to show across a reload,
 * so they must be set before the reload starts.
 */
package cn.com.garsatec.electricity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.activity.AddRoomActivity;
import cn.com.garsatec.electricity.activity.CentralAirConditionActivity;
import cn.com.garsatec.electricity.activity.CurtainActivity;
import cn.com.garsatec.electricity.activity.ElecAddDetailActivity;
import cn.com.garsatec.electricity.activity.IrAirConditionActivity;
import cn.com.garsatec.electricity.activity.IrDeviceActivity;
import cn.com.garsatec.electricity.activity.LightDimmerActivity;
import cn.com.garsatec.electricity.activity.LoginActivity;
import cn.com.garsatec.electricity.activity.MainActivity;
import cn.com.garsatec.electricity.activity.QRActivity;
import cn.com.garsatec.electricity.activity.SocketActivity;
import cn.com.garsatec.electricity.activity.SwitchStatusActivity;
import cn.com.garsatec.electricity.activity.TemperatureSensorActivity;
import cn.com.garsatec.electricity.activity.TemperatureSensorThreeActivity;
import cn.com.garsatec.electricity.adapter.ControlDetailsAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.helper.DeviceSwitchSplitter;
import cn.com.garsatec.electricity.helper.GatewayConnection;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.GatewayResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol.ParameterCommand;
import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.protocol.ResultListener;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.ui.viewpagerindicator.CirclePageIndicator;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.DisplayUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

/**
 * 描述:房间列表Fragment
 */
public class AreaFragment extends BaseFragment implements View.OnClickListener, a_2 {
    private CirclePageIndicator indicator;
    private ElectricityApi roomController;
    private TextView officeNameView;
    private ViewPager viewPager;
    private GalleryPagerAdapter galleryAdapter;
    /**
     * Index into zones of the room on screen. The edit, delete, add-device and socket paths read
     * it, so it must stay below zones.size().
     */
    private int currentIndex;
    private SwipeMenuListView deviceListView;
    private ControlDetailsAdapter deviceAdapter;
    /**
     * Last text received by the gateway connection listener set in r(); in this class it is only
     * assigned and logged.
     */
    private String receivedData;
    private DeviceStatusResponse2.GatewayZones gateway;
    private List<String> roomNames;
    private int selectedPosition;
    /**
     * Set when the add-room screen is opened. The next message 0 then selects the last zone, and
     * message 1 opens the QR screen and clears the flag. onActivityResult clears it when the add
     * screen returns with any result code other than BaseActivity.n_2.
     */
    private boolean addingRoom;
    /**
     * Set when the room screen returns roomType "2". The next message 0 jumps to the last zone and
     * clears it; unlike addingRoom, it does not open the QR screen.
     */
    private boolean roomSwitched;
    /**
     * Page to return to after a reload, copied from currentIndex before editing, deleting or
     * opening the QR screen. Zero also means nothing to restore, which does no harm because page 0
     * is the default anyway.
     */
    private int restoreIndex;
    /**
     * Device list bound to deviceListView: the current zone's devices after
     * DeviceSwitchSplitter.splitCompositeDevices. The click and swipe handlers index into this
     * list, not into devices.
     */
    private List<DeviceStatusResponse2.DeviceStatusInfo> currentDevices;
    /**
     * Zones of the selected gateway from the last successful areaAllData reply; null until that
     * first reply arrives.
     */
    private List<DeviceStatusResponse2.ZoneDevices> zones;
    /**
     * Device list of the selected zone as received, before splitting; message 1 and page changes
     * build currentDevices from it.
     */
    private List<DeviceStatusResponse2.DeviceStatusInfo> devices;

    /**
     * Lets the network reply in a(String, String) hand zone data over to view updates through
     * messages. Message 0 rebuilds the room pager and, when there is at least one zone, always
     * goes on to message 1; message 1 on its own rebuilds the device list from devices.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // With a null or empty zones list, only the clearing branch below can run, and
                    // only when a pager adapter already exists; an empty first load leaves the
                    // screen as it was.
                    if (zones != null && zones.size() >= 1) {
                        //更新房间数据
                        galleryAdapter = new GalleryPagerAdapter();
                        // A new adapter is set instead of notifying the old one, so the pager
                        // builds every page again from the new zone photos.
                        viewPager.setAdapter(galleryAdapter);
                        indicator.setViewPager(viewPager);
                        // Pages are chosen in this order: a just-added room or a room switch goes
                        // to the last zone (with 3 zones, page 2); otherwise a nonzero
                        // restoreIndex; otherwise page 0. addingRoom is not cleared here because
                        // message 1 still needs it.
                        if (addingRoom) {
                            viewPager.setCurrentItem(zones.size() - 1);
                            currentIndex = zones.size() - 1;
                        } else if (roomSwitched) {
                            viewPager.setCurrentItem(zones.size() - 1);
                            currentIndex = zones.size() - 1;
                            roomSwitched = false;
                        } else {
                            //修改回原来房间的位置
                            if (restoreIndex != 0) {
                                viewPager.setCurrentItem(restoreIndex);
                                currentIndex = restoreIndex;
                                restoreIndex = 0;
                            } else {
                                currentIndex = 0;
                            }
                        }
                        // An empty zone name leaves the previous title in place instead of
                        // blanking it.
                        if (!TextUtils.isEmpty(zones.get(currentIndex).zoneName)) {
                            officeNameView.setText(zones.get(currentIndex).zoneName);
                        }

                        //存放在全局变量中
                        AppState.zoneDevicesList = zones;
                        // devices must be set before message 1 is sent, because message 1 reads it
                        // to build the list.
                        devices = zones.get(currentIndex).deviceList;
                        handler.sendEmptyMessage(1);
                    } else if (galleryAdapter != null) {
                        //没有房间数据时清除房间数据
                        officeNameView.setText("");
                        // Swaps in a fresh adapter and blanks the title, so no room from the
                        // earlier data stays visible.
                        galleryAdapter = new GalleryPagerAdapter();
                        viewPager.setAdapter(galleryAdapter);
                        indicator.a();
                    }
                    break;
                case 1:
                    //更新电器设备列表
                    currentDevices = devices;
                    // The adapter and every position lookup in the click and menu handlers use the
                    // split list, not devices.
                    currentDevices = DeviceSwitchSplitter.splitCompositeDevices(currentDevices);
                    deviceAdapter = new ControlDetailsAdapter(getContext(), currentDevices, roomController, handler);
                    deviceListView.setAdapter(deviceAdapter);
                    // Second half of the add-room flow: once the new room's list is bound, the QR
                    // screen opens for it, using the currentIndex that message 0 set to the last
                    // zone.
                    if (addingRoom) {
                        addingRoom = false;
                        openQrCode();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void e() {
        q();
        b();
        s();
        o();
        officeNameView = a(R.id.tv_control_details_office_name);
    }

    @Override
    public void f() {
        // roomController is created first: p() calls it at once, and the listener from n() calls
        // it later. n() and r() register their listeners before p() starts the first areaAllData
        // request.
        roomController = new ElectricityApi(this, (BaseActivity) getActivity());
        n();
        r();
        p();
    }

    @Override
    public void g() {
        // Sets the list item click handling, then registers this fragment for clicks on the right
        // title button, which onClick turns into the room sheet.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LogUtils.logValue("---------click-----------", position);
                //减去列表头部item
                int resultPosition = position - 1;
                // Position 0 is the header row added in b(). Tapping the row at position 3
                // therefore opens currentDevices.get(2), and a tap on the header returns early.
                if (resultPosition < 0) {
                    return;
                }
                // For most types, the row checkbox state is copied into the device's isChecked
                // before the screen opens, so the detail screen starts from what the row shows.
                CheckBox cbList = (CheckBox) view.findViewById(R.id.cb_list);
                // eleType is a string code. "4", "11" and "24" open the socket screen, "12" and
                // "14" the curtain screen, and "25", "26" and "27" the IR device screen. "6" and
                // any unlisted code open nothing.
                switch (currentDevices.get(resultPosition).eleType) {
                    case "4":
                        openSocketDetail(resultPosition, cbList);
                        break;
                    case "11":
                        openSocketDetail(resultPosition, cbList);
                        break;
                    case "24":
                        openSocketDetail(resultPosition, cbList);
                        break;
                    case "5":
                        //------中央空调------
                        Intent intent4 = new Intent(getContext(), CentralAirConditionActivity.class);
                        Bundle bundle = new Bundle();
                        currentDevices.get(resultPosition).isChecked = cbList.isChecked();
                        bundle.putSerializable("elecData", currentDevices.get(resultPosition));
                        intent4.putExtras(bundle);
                        startActivity(intent4);
                        break;
                    case "28":
                        //------红外空调------
                        Intent intent6 = new Intent(getContext(), IrAirConditionActivity.class);
                        Bundle bundle6 = new Bundle();
                        currentDevices.get(resultPosition).isChecked = cbList.isChecked();
                        bundle6.putSerializable("elecData", currentDevices.get(resultPosition));
                        intent6.putExtras(bundle6);
                        startActivity(intent6);
                        break;
                    case "6":
                        break;
                    case "12":
                    case "14":
                        //------窗帘------
                        Intent intent2 = new Intent(getContext(), CurtainActivity.class);
                        intent2.putExtra("isCurtainStatus", cbList.isChecked());
                        intent2.putExtra("eleID", currentDevices.get(resultPosition).eleID);
                        intent2.putExtra("eleType", currentDevices.get(resultPosition).eleType);
                        intent2.putExtra("ele", JsonUtils.toJson(currentDevices.get(resultPosition)));
                        startActivity(intent2);
                        break;
                    case "13":
                        //------调光灯------
                        Intent intent1 = new Intent(getContext(), LightDimmerActivity.class);
                        Bundle bundle1 = new Bundle();
                        currentDevices.get(resultPosition).isChecked = cbList.isChecked();
                        bundle1.putSerializable("elecData", currentDevices.get(resultPosition));
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                        break;
                    case "26":
                        //------红外设备------
                        Intent intent7 = new Intent(getContext(), IrDeviceActivity.class);
                        Bundle bundle7 = new Bundle();
                        currentDevices.get(resultPosition).isChecked = cbList.isChecked();
                        bundle7.putSerializable("elecData", currentDevices.get(resultPosition));
                        intent7.putExtras(bundle7);
                        startActivity(intent7);
                        break;
                    case "27":
                        //------红外设备------
                        Intent intent8 = new Intent(getContext(), IrDeviceActivity.class);
                        Bundle bundle8 = new Bundle();
                        currentDevices.get(resultPosition).isChecked = cbList.isChecked();
                        bundle8.putSerializable("elecData", currentDevices.get(resultPosition));
                        intent8.putExtras(bundle8);
                        startActivity(intent8);
                        break;
                    case "25":
                        //------红外设备------
                        Intent intent9 = new Intent(getContext(), IrDeviceActivity.class);
                        Bundle bundle9 = new Bundle();
                        currentDevices.get(resultPosition).isChecked = cbList.isChecked();
                        bundle9.putSerializable("elecData", currentDevices.get(resultPosition));
                        intent9.putExtras(bundle9);
                        startActivity(intent9);
                        break;
                    case "33":
                        // The sensor and status screens ("33", "30", "31") receive the device
                        // without copying in the checkbox state.
                        Intent intent10 = new Intent(getContext(), TemperatureSensorThreeActivity.class);
                        Bundle bundle10 = new Bundle();
                        bundle10.putSerializable("elecData", currentDevices.get(resultPosition));
                        intent10.putExtras(bundle10);
                        startActivity(intent10);
                        break;
                    case "30":
                        //------温度传感器------
                        Intent intent = new Intent(getContext(), TemperatureSensorActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("elecData", currentDevices.get(resultPosition));
                        intent.putExtras(bundle2);
                        startActivity(intent);
                        break;
                    case "31":
                        Intent intent3 = new Intent(getContext(), SwitchStatusActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("elecData", currentDevices.get(resultPosition));
                        intent3.putExtras(bundle3);
                        startActivity(intent3);
                        break;
                    default:
                        // Unhandled types are only logged.
                        Log.w("dsadfsa", "onItemClick: eletype" + currentDevices.get(resultPosition).eleType);
                        break;
                }
            }
        });

        a(R.id.iv_rightButton, this);
    }


    /**
     * 描述:打开插座控制界面
     */
    private void openSocketDetail(int resultPosition, CheckBox cbList) {
        // Shared by the three socket types. Besides the checkbox state, it writes the current
        // zone's name into roomName, which depends on currentIndex being valid for zones.
        Intent intent4 = new Intent(getContext(), SocketActivity.class);
        Bundle bundle4 = new Bundle();
        currentDevices.get(resultPosition).isChecked = cbList.isChecked();
        currentDevices.get(resultPosition).roomName = zones.get(currentIndex).zoneName;
        bundle4.putSerializable("elecData", currentDevices.get(resultPosition));
        intent4.putExtras(bundle4);
        startActivity(intent4);
    }

    private void b() {
        deviceListView = a(R.id.lv_control_details);

        //添加headerview
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.areafragment_list_header, null);
        // This header row is why the click listener subtracts one from every list position.
        deviceListView.addHeaderView(headerView);
    }


    private void n() {
        //回调数据
        CallbackRegistry.setListener(new CallbackRegistry.ResultListener() {
            @Override
            public void onResult(int requestType, String result) {
                LogUtils.log("---------callback--type--" + requestType);
                LogUtils.log("---------callback----" + result);
                switch (requestType) {
                    case 0:
                        roomController.areaAllData(false);
                        break;
                    case 1:
                        roomController.areaAllData(false);
                        break;
                    case 10:
                        //设备状态返回通知
                        DeviceStatusResponse2.DeviceStatusInfo responseInfo = JsonUtils.fromJson(result, DeviceStatusResponse2.DeviceStatusInfo.class);
                        // Only errNo "0" and codes not in this list go on to the updates below;
                        // every other listed code returns after its message. A null errNo also
                        // goes on.
                        if (responseInfo.errNo != null) {
                            //数据返回错误结果
                            switch (responseInfo.errNo) {
                                case "0":
                                    a("控制成功");
                                    break;
                                case "10000":
                                    a("超时");
                                    return;
                                case "10001":
                                    a("参数错误");
                                    return;
                                case "10002":
                                    a("设备不存在");
                                    return;
                                case "10003":
                                    a("设备已存在，重复");
                                    return;
                                case "10004":
                                    a("区域不存在");
                                    return;
                                case "10005":
                                    a("情景不存在");
                                    return;
                                case "10006":
                                    a("自动化不存在");
                                    return;
                            }
                        }
                        //网关状态变更
                        if (responseInfo.cmd.equals("gatewayStatus")) {
                            MainActivity activity9 = (MainActivity) getContext();
                            for (GatewayResponse.GatewayItem gateway : AppState.gatewayList) {
                                if (responseInfo.gatewayCode.equals(gateway.gatewayCode)) {
                                    gateway.status = responseInfo.status;
                                }
                            }
                            activity9.gatewayAdapter.setData(AppState.gatewayList);
                            return;
                        }
                        "dealModResp".equals(responseInfo.cmd);
                        //修改设备显示数据
                        if (responseInfo != null
                                && responseInfo.parameterList != null
                                && currentDevices != null) {
                            //修改界面数据
                            // 1<<=========>currentdevices
                            for (DeviceStatusResponse2.DeviceStatusInfo model : currentDevices) {
                                if (model.eleID.equals(responseInfo.eleID)) {
                                    for (ParameterMessage.ParameterItem oldItem : model.parameterList) {
                                        for (ParameterMessage.ParameterItem newItem : responseInfo.parameterList) {
                                            if (oldItem.name.equals(newItem.name)) {
                                                //赋值
                                                oldItem.value = newItem.value;
                                            }
                                        }
                                    }

                                }
                            }
                            // The items of the list passed to the adapter were changed in place,
                            // so a notify is enough to redraw them.
                            deviceAdapter.notifyDataSetChanged();

                            //2<<========>zone
                            for (DeviceStatusResponse2.ZoneDevices zone : zones) {
                                for (DeviceStatusResponse2.DeviceStatusInfo device : zone.deviceList) {
                                    if (device.eleID.equals(responseInfo.eleID)) {
                                        for (ParameterMessage.ParameterItem oldItem : device.parameterList) {
                                            for (ParameterMessage.ParameterItem newItem : responseInfo.parameterList) {
                                                if (oldItem.name.equals(newItem.name)) {
                                                    //赋值
                                                    oldItem.value = newItem.value;
                                                }
                                            }
                                        }

                                    }
                                }
                            }

                            //3<<=======>全局房间数据
                            AppState.zoneDevicesList = zones;
                        }
                        break;
                    case 11:
                        LogUtils.logValue("-----------control\u00a0elec\u00a0receive status------", result);
                        // Returns at once while AppState.loggedIn is true, so this path only
                        // updates devices when that flag is false.
                        if (AppState.loggedIn) {
                            return;
                        }
                        // The text is split on "####" and piece 0 is skipped; "head####{a}####{b}"
                        // yields the two JSON pieces {a} and {b}. A failure while parsing or
                        // merging one piece is logged and only skips that piece.
                        String[] temp = result.split("####");
                        for (int i = 1; i < temp.length; i++) {
                            String substring = temp[i];
                            try {
                                ParameterCommand deviceResponse2 = JsonUtils.fromJson(substring, ParameterCommand.class);
                                // Only pieces whose cmd contains "deviceStatus" and that carry at
                                // least one parameter are merged, with the same name-based merge
                                // as type 10.
                                if (!TextUtils.isEmpty(deviceResponse2.cmd) && deviceResponse2.cmd.contains("deviceStatus")) {
                                    if (deviceResponse2.parameterList != null
                                            && deviceResponse2.parameterList.size() > 0) {
                                        //修改界面数据
                                        // 1<<=========>currentdevices
                                        for (DeviceStatusResponse2.DeviceStatusInfo model : currentDevices) {
                                            if (model.eleID.equals(deviceResponse2.eleID)) {
                                                for (ParameterMessage.ParameterItem oldItem : model.parameterList) {
                                                    for (ParameterMessage.ParameterItem newItem : deviceResponse2.parameterList) {
                                                        if (oldItem.name.equals(newItem.name)) {
                                                            //赋值
                                                            oldItem.value = newItem.value;
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                        deviceAdapter.notifyDataSetChanged();

                                        //2<<========>zone
                                        for (DeviceStatusResponse2.ZoneDevices zone : zones) {
                                            for (DeviceStatusResponse2.DeviceStatusInfo device : zone.deviceList) {
                                                if (device.eleID.equals(deviceResponse2.eleID)) {
                                                    for (ParameterMessage.ParameterItem oldItem : device.parameterList) {
                                                        for (ParameterMessage.ParameterItem newItem : deviceResponse2.parameterList) {
                                                            if (oldItem.name.equals(newItem.name)) {
                                                                //赋值
                                                                oldItem.value = newItem.value;
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }

                                        //3<<=======>全局房间数据
                                        AppState.zoneDevicesList = zones;
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.log(String.valueOf(e.getMessage()));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void o() {

        // Every row gets the same two swipe buttons, each 90 dp wide; the order they are added in
        // fixes the index passed to onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //-----------编辑------------->
                //创建item
                SwipeMenuItem editItem = new SwipeMenuItem(getContext());
                //设置背景
                editItem.a(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                //设置宽度
                editItem.c(DisplayUtils.dpToPx(getContext(), 90));
                //设置标题
                editItem.a("编辑");
                //设置字体大小
                editItem.a(18);
                //设置字体颜色
                editItem.b(Color.WHITE);
                //添加item
                menu.a(editItem);

                //-----------删除----------->
                //创建item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                //设置背景
                deleteItem.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                //设置宽度
                deleteItem.c(DisplayUtils.dpToPx(getContext(), 90));
                //设置标题
                deleteItem.a("删除");
                //设置字体大小
                deleteItem.a(18);
                //设置字体颜色
                deleteItem.b(Color.WHITE);
                //添加item
                menu.a(deleteItem);
            }
        };

        deviceListView.setMenuCreator(creator);

        deviceListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index 0 is the first button added in create() and opens the edit screen; index 1
                // deletes the device.
                switch (index) {
                    case 0:
                        Intent intent = new Intent(getContext(), ElecAddDetailActivity.class);
                        intent.putExtra("optionType", "1");
                        intent.putExtra("elecId", currentDevices.get(position).eleID);
                        intent.putExtra("areaName", zones.get(currentIndex).zoneName);
                        intent.putExtra("areaNameId", zones.get(currentIndex).zoneID);
                        intent.putExtra("electricType", currentDevices.get(position).eleType);
                        // For types "1", "2" and "3", the names of all rows sharing this eleID are
                        // joined. Rows named A and B give "A,B,", and cutting at the last comma
                        // leaves "A,B". The tapped row always matches itself, so there is always
                        // at least one comma.
                        String eleNames = "";
                        switch (currentDevices.get(position).eleType) {
                            case "1":
                                //拼接同一设备下所有项的名称
                                for (DeviceStatusResponse2.DeviceStatusInfo device : currentDevices) {
                                    if (currentDevices.get(position).eleID.equals(device.eleID)) {
                                        eleNames += (device.eleName + ",");
                                    }
                                }
                                intent.putExtra("elecName", eleNames.substring(0, eleNames.lastIndexOf(",")));
                                break;
                            case "2":
                                for (DeviceStatusResponse2.DeviceStatusInfo device : currentDevices) {
                                    if (currentDevices.get(position).eleID.equals(device.eleID)) {
                                        eleNames += (device.eleName + ",");
                                    }
                                }
                                intent.putExtra("elecName", eleNames.substring(0, eleNames.lastIndexOf(",")));
                                break;
                            case "3":
                                for (DeviceStatusResponse2.DeviceStatusInfo device : currentDevices) {
                                    if (currentDevices.get(position).eleID.equals(device.eleID)) {
                                        eleNames += (device.eleName + ",");
                                    }
                                }
                                intent.putExtra("elecName", eleNames.substring(0, eleNames.lastIndexOf(",")));
                                break;
                            case "4":
                            case "11":
                            case "24":
                                // Socket types also pass electricType as eleUseType.
                                intent.putExtra("elecName", currentDevices.get(position).eleName);
                                intent.putExtra("eleUseType", currentDevices.get(position).electricType);
                                break;
                            default:
                                intent.putExtra("elecName", currentDevices.get(position).eleName);
                                break;
                        }
                        startActivity(intent);
                        break;
                    case 1:
                        //删除
                        restoreIndex = currentIndex;
                        selectedPosition = position;
                        roomController.deleteElec(
                                AppState.userId,
                                currentDevices.get(position).eleID,
                                AppState.serverId
                        );
                        break;
                }
                return false;
            }
        });

        deviceListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void a(int position) {

            }

            @Override
            public void b(int position) {

            }
        });

        deviceListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void a(int position) {
            }

            @Override
            public void b(int position) {
            }
        });
    }

    private void p() {
        //1.获取用户所有设备信息
        roomController.areaAllData(false);
    }

    private void q() {
        // Sets up the title bar. The left button is hidden even though a click handler that calls
        // d() is attached. The title shows R.string.main_area, and the right button is shown with
        // the add icon.
        TextView leftButton = a(R.id.iv_leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaFragment.this.d();
            }
        });
        leftButton.setVisibility(View.GONE);

        //设置标题
        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.main_area);

        View leftText = a(R.id.tv_leftButton);
        leftText.setVisibility(View.GONE);

        //添加按钮
        ImageButton rightButton = a(R.id.iv_rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.icon_add);
    }

    private void r() {

        //1.本地初始化
        GatewayConnection.getInstance().setListener(new ResultListener() {
            @Override
            public void onResult(String result) {
                receivedData = result;
                LogUtils.log("--------tcp local receive data--------->" + receivedData);
            }
        });
    }

    private void s() {
        indicator = a(R.id.control_details_indicator);
        indicator.setVisibility(View.VISIBLE);

        viewPager = a(R.id.vp_room);
        viewPager.setVisibility(View.VISIBLE);
        roomNames = new ArrayList<>();
        // On each page change, the title and the device list follow the newly selected zone.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;

                officeNameView.setText(zones.get(position).zoneName);
                // The list is refilled only once deviceAdapter exists, that is, after the first
                // message 1; before that, only currentIndex and the title change. It builds
                // currentDevices the same way message 1 does but reuses the adapter through clear
                // and setData.
                if (deviceAdapter != null) {
                    devices = zones.get(position).deviceList;
                    currentDevices = devices;
                    currentDevices = DeviceSwitchSplitter.splitCompositeDevices(currentDevices);
                    deviceAdapter.clear();
                    deviceAdapter.setData(currentDevices);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public int a() {
        return R.layout.fragment_area;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the right title button, registered in g(), is handled.
        if (viewId == R.id.iv_rightButton) {
            //显示房间操作菜单
            showRoomSheet();
        }
    }

    /**
     * 描述: 显示BottomSheets, 供房间相关操作
     */
    private void showRoomSheet() {
        // Offers add room, edit room, add device and cancel in a bottom sheet. Each option that
        // starts a screen dismisses the sheet; a failed check leaves it open.
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View view = View.inflate(getActivity(), R.layout.bottom_sheets_area_layout, null);
        view.findViewById(R.id.tv_add_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddRoomActivity.class);
                // roomType "0" marks an add and "1" an edit. Both use request code
                // BaseActivity.j_2, which onActivityResult checks.
                intent.putExtra("roomType", "0");
                startActivityForResult(intent, BaseActivity.j_2);
                dialog.dismiss();
                // The flag is set when the add screen is launched. If a room is added, the next
                // successful load selects the last room and opens the QR screen.
                addingRoom = true;

            }
        });
        view.findViewById(R.id.tv_edit_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing checks that zones exists and that currentIndex lies inside it before
                // reading the zone. It saves the page in restoreIndex for the reload after saving.
                if (AreaFragment.this.zones == null) {
                    a("房间不能为空");
                    return;
                }
                if (AreaFragment.this.zones.size() <= currentIndex) {
                    a("房间不存在");
                    return;
                }
                restoreIndex = currentIndex;
                Intent intent = new Intent(getContext(), AddRoomActivity.class);
                intent.putExtra("areaName", zones.get(currentIndex).zoneName);
                intent.putExtra("areaNameId", zones.get(currentIndex).zoneID);
                intent.putExtra("roomType", "1");
                intent.putExtra("areaPicture", zones.get(currentIndex).zonePhoto);
                startActivityForResult(intent, BaseActivity.j_2);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_add_elec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a device needs at least one room, because the QR screen receives the
                // current zone's ID and name.
                if (zones == null || zones.size() == 0) {
                    a("房间不能为空");
                    return;
                }
                openQrCode();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    private void openQrCode() {
        // Saves currentIndex in restoreIndex, so a reload started while the QR screen is open
        // returns to this room. Callers must make sure zones is not empty.
        restoreIndex = currentIndex;
        Intent intent = new Intent(getContext(), QRActivity.class);
        intent.putExtra("areaNameId", zones.get(currentIndex).zoneID);
        intent.putExtra("areaName", zones.get(currentIndex).zoneName);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code BaseActivity.n_2 from the room screen reloads all data; roomType
        // "2" also sets roomSwitched so the reload lands on the last zone. Any other result code
        // clears addingRoom, so a room not added does not open the QR screen on the next load.
        if (requestCode == BaseActivity.j_2 && resultCode == BaseActivity.n_2) {
            String roomType = data.getStringExtra("roomType");
            if ("1".equals(roomType)) {
                //修改房间
                //1.获取用户所有设备信息
                roomController.areaAllData(false);
            } else if ("2".equals(roomType)) {
                roomSwitched = true;
                roomController.areaAllData(false);
            } else {
                //1.获取用户所有设备信息
                roomController.areaAllData(false);
            }
        } else if (requestCode == BaseActivity.j_2) {
            addingRoom = false;
        }
    }


    @Override
    public void a(String data, String method) {
        LogUtils.logValue("------用户电器数据-method--->" + method + "----", data);
        BaseResponse response = JsonUtils.fromJson(data, BaseResponse.class);
        if (40101 == response.status) {
            // For status 40101, the MQTT connection is closed, isFirstLogin in the stored
            // loginData is set to false and saved back, and LoginActivity starts in a new, cleared
            // task.
            MqttManager.getInstance().disconnect();

            LoginResponse loginResponse = (LoginResponse) UoozApp.commonHelper.get("loginData");
            loginResponse.isFirstLogin = false;
            UoozApp.commonHelper.put("loginData", loginResponse);
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);

            d();
        }
        if (!response.success) {
            a(response.message);
            switch (method) {
                case "areaAllData":

                    break;
                case "getArea":

                    break;
                case "deleteElec":

                    break;
                case "elecControl":
                    //电器控制
                    deviceAdapter.notifyDataSetChanged();

                    break;
            }
            // Code "996" on a failed reply takes the same route to the login screen as status
            // 40101, except that MQTT stays connected.
            if ("996".equals(response.code)) {
                LoginResponse loginResponse = (LoginResponse) UoozApp.commonHelper.get("loginData");
                loginResponse.isFirstLogin = false;
                UoozApp.commonHelper.put("loginData", loginResponse);
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);

                d();
            }
        } else {
            switch (method) {
                case "areaAllData":
                    //合并获取房间和设备数据
                    DeviceStatusResponse2 resp = JsonUtils.fromJson(data, DeviceStatusResponse2.class);
                    if (resp != null) {
                        if (resp.content.gatewayList.size() > 0) {

                            for (DeviceStatusResponse2.GatewayZones gateway : resp.content.gatewayList) {
                                //过滤字符串无效网关
                                if (StringUtils.isEmpty(gateway.gatewayCode)) {
                                    continue;
                                }
                                //如果没有选择serverid 提示用户选择
                                if (TextUtils.isEmpty(AppState.serverId)) {
                                    a("请添加或者选择网关");
                                } else {
                                    if (gateway.gatewayCode.equals(AppState.serverId)) {
                                        //存放在全局变量中
                                        UoozApp.commonHelper.put("roomData", (Serializable) gateway.zoneList);
                                        AppState.gatewayStatus = gateway.status;
                                        this.gateway = gateway;
                                        this.zones = gateway.zoneList;
                                        handler.sendEmptyMessage(0);
                                        break;
                                    }

                                }

                            }
                        }
                    }
                    break;
                case "getArea":

                    break;
                case "deleteElec":
                    //删除电器设备后重新获取用户所有设备信息
                    roomController.areaAllData(false);
                    break;
                case "unbindGateway":

                    break;
                case "elecControl":

                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        a(e.getMessage());
        switch (method) {
            case "areaAllData":

                break;
            case "getArea":

                break;
            case "deleteElec":

                break;
            case "elecControl":
                //电器控制
                deviceAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log("setUserVisibleHint-->" + isVisibleToUser);
        if (isVisibleToUser) {
            //更新一次电器
            if (deviceAdapter != null) {
                deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * description:图片滑动适配器
     */
    public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return AreaFragment.this.zones.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The default room icon is set first. Glide then loads the zone photo if it contains
            // "http", and the default room drawable otherwise.
            ImageView imageView = new ImageView(getContext());
            //自适应铺满全屏
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //设置默认图片
            imageView.setImageResource(R.drawable.control_details_room_icon);

            //设置网络图片
            //判断图片链接是否有效
            if (!TextUtils.isEmpty(zones.get(position).zonePhoto)
                    && zones.get(position).zonePhoto.contains("http")) {
                // 加载网络图片
                Glide.with(AreaFragment.this).load(zones.get(position).zonePhoto).into(imageView);
            } else {
                //加载本地默认图片
                Glide.with(AreaFragment.this).load(R.drawable.deflut_room).into(imageView);
            }

            // The page view is itself the key object, which is why isViewFromObject compares by
            // identity and destroyItem removes the object directly.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


}
