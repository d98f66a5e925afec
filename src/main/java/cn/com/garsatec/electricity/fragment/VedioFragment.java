/*
 * Lists the security devices of the zone whose id matches AppState.serverId and lets the user
 * switch between three arming modes. f creates an ElectricityApi with this fragment as its
 * listener and requests security data. The reply reaches a(String, String), which passes each
 * matching zone to applySecurityGroup; that keeps the zone's devices in allItems and applies
 * zoneName as the mode. Each mode button refilters allItems by device safeLevel into visibleItems,
 * records mode 0, 1 or 2, and sends the same code through the api. mode and allItems go to
 * SafeElecSetActivity, and its result triggers a refetch. A 40101 status sends the user back to
 * LoginActivity.
 */
package cn.com.garsatec.electricity.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.activity.LoginActivity;
import cn.com.garsatec.electricity.activity.SafeElecSetActivity;
import cn.com.garsatec.electricity.activity.SafeWarningActivity;
import cn.com.garsatec.electricity.adapter.VideoDeviceAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.ZoneListResponse;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;

import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.videogo.EzvizApplication;
import com.videogo.main.EzvizWebViewActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * Implementing a_2 lets the ElectricityApi built in f, which receives this fragment, deliver its
 * results to the two a callbacks that take a tag.
 */
public class VedioFragment extends BaseFragment implements View.OnClickListener, a_2 {


    private ListView listView;
    private RadioGroup radioGroup;
    private RadioButton rbAirAuto;
    private RadioButton rbAirHighSpeed;
    private RadioButton rbAirMiddleSpeed;
    private RadioButton rbAirLowSpeed;
    private VideoDeviceAdapter adapter;
    /**
     * Devices currently shown. applySecurityGroup fills it and the three mode filters narrow it;
     * it is also the list given to each new VideoDeviceAdapter.
     */
    List<ZoneListResponse.ElectricDevice> visibleItems = new ArrayList<>();
    /**
     * Unfiltered devices of the matched zone, so each mode switch refilters from the full set
     * rather than from what is already shown.
     */
    List<ZoneListResponse.ElectricDevice> allItems = new ArrayList<>();
    /**
     * Holds 0, 1 or 2, set by showAutoMode, showHighSpeed and showMediumSpeed. It indexes
     * safeLevelNames, so it must stay within 0..2, and it is 0 until a mode is applied.
     */
    private int mode;
    private ElectricityApi presenter;
    /**
     * Indexed by mode: 0 for showAutoMode, 1 for showHighSpeed, 2 for showMediumSpeed.
     */
    private String[] safeLevelNames = new String[]{"外出布防", "在家安防", "撤防"};


    /**
     * Only message code 0 is handled, and it rebuilds the adapter over visibleItems. Returning
     * false lets the Handler also run its own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter = new VideoDeviceAdapter(getContext(), visibleItems);
                    listView.setAdapter(adapter);
                    break;
            }
            return false;
        }
    });

    @Override
    public void e() {

        listView = a(R.id.lv_video);
        // fragment_vedio is added as a list header before setAdapter, which older Android versions
        // require. It is a separate layout from fragment_vedio_new, which a() returns.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_vedio, null);
        listView.addHeaderView(headerView);
        radioGroup = a(R.id.rb_home);
        rbAirAuto = a(R.id.rb_air_auto);
        rbAirHighSpeed = a(R.id.rb_air_high_speed);
        rbAirMiddleSpeed = a(R.id.rb_air_moddle_speed);
        rbAirLowSpeed = a(R.id.rb_air_low_speed);
        // The adapter starts over an empty visibleItems and is replaced once security data
        // arrives.
        adapter = new VideoDeviceAdapter(getContext(), visibleItems);
        listView.setAdapter(adapter);


    }

    @Override
    public void f() {
        // Because this fragment is the listener, the reply to getSecurityData comes back to
        // a(String, String), where the tag getSecurityData is handled.
        presenter = new ElectricityApi(this, (BaseActivity) getActivity());
        presenter.getSecurityData(false);

        ((BaseActivity) getActivity()).a(new BaseActivity.a_2() {
            @Override
            public void a() {
                EzvizApplication.b().c();
            }
        }, R.string.cameraPermission, Manifest.permission.READ_PHONE_STATE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);

    }

    @Override
    public void g() {

        // Every id registered here has a matching case in onClick.
        a(R.id.rb_air_low_speed, this);
        a(R.id.rb_air_auto, this);
        a(R.id.rb_air_high_speed, this);
        a(R.id.rb_air_moddle_speed, this);
        a(R.id.iv_safe_modify, this);
        a(R.id.iv_safe_warning, this);

    }




    /**
     * 中速
     */
    private void showMediumSpeed() {
        // Mode 2 moves the pressed icon to this button and gives the other two their normal icons.
        // rbAirLowSpeed is left unchanged.
        rbAirMiddleSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.security_remove_pressed), null, null);
        rbAirAuto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.security_out_normal), null, null);
        rbAirHighSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.security_home_normal), null, null);


        // Keeps only safeLevel "0" and "3". For example, devices at levels 0, 1, 3 and 4 leave the
        // first and third.
        visibleItems.clear();
        for (ZoneListResponse.ElectricDevice electricDevices : allItems) {
            addOutsideItem(electricDevices);
        }
        adapter.clear();
        adapter.addAll(visibleItems);

        // Recorded after refiltering. onClick reads it to pick safeLevelNames[2] for the edit
        // screen.
        mode = 2;
    }

    /**
     * 高速
     */
    private void showHighSpeed() {
        rbAirHighSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.security_home_pressed), null, null);
        rbAirAuto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.security_out_normal), null, null);
        rbAirMiddleSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.security_remove_normal), null, null);

        // Keeps safeLevel "1", "3" and "4".
        visibleItems.clear();
        for (ZoneListResponse.ElectricDevice electricDevices : allItems) {
            addHomeItem(electricDevices);
        }
        adapter.clear();
        adapter.addAll(visibleItems);
        mode = 1;
    }

    /**
     * auto模式
     */
    private void showAutoMode() {
        rbAirAuto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.security_out_pressed), null, null);
        rbAirHighSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.security_home_normal), null, null);
        rbAirMiddleSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.security_remove_normal), null, null);

        // Keeps safeLevel "2", "3" and "4". Level "3" passes all three filters, while "0" passes
        // only the mode 2 filter.
        visibleItems.clear();
        for (ZoneListResponse.ElectricDevice electricDevices : allItems) {
            addDisarmedItem(electricDevices);
        }
        adapter.clear();
        adapter.addAll(visibleItems);
        mode = 0;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so a queued code 0 cannot reach
        // listView after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears visibleItems and refills it from the zone's devices. applyMode then clears and
     * refilters, but only when zoneName is "0", "1" or "2". allItems takes the zone's own list reference.
     */
    private void applySecurityGroup(ZoneListResponse.ZoneEntry zone) {
        visibleItems.clear();
        for (ZoneListResponse.ElectricDevice electricDevices : zone.devices) {
            visibleItems.add(electricDevices);
        }
        allItems = zone.devices;
        // The new adapter is bound before applyMode runs, so the filters' clear and addAll act on
        // the adapter that listView shows.
        adapter = new VideoDeviceAdapter(getContext(), visibleItems);
        listView.setAdapter(adapter);
        applyMode(zone);
    }

    private void applyMode(ZoneListResponse.ZoneEntry zone) {
        if (visibleItems != null) {
            // Values "0", "1" and "2" pick the same filters as the buttons. Any other zoneName
            // leaves mode at its previous value.
            switch (zone.zoneName) {
                case "0":
                    showAutoMode();
                    break;
                case "1":
                    showHighSpeed();
                    break;
                case "2":
                    showMediumSpeed();
                    break;
            }
        }
    }

    private void addOutsideItem(ZoneListResponse.ElectricDevice electricDevice) {
        // Level "4" has its own case but is not added, so it drops out like any unlisted level.
        switch (electricDevice.safeLevel) {
            case "0":
                visibleItems.add(electricDevice);
                break;
            case "3":
                visibleItems.add(electricDevice);
                break;
            case "4":
                break;
            default:
                break;
        }

    }

    private void addHomeItem(ZoneListResponse.ElectricDevice device) {
        switch (device.safeLevel) {
            case "1":
                visibleItems.add(device);
                break;
            case "3":
                visibleItems.add(device);
                break;
            case "4":
                visibleItems.add(device);
                break;
            default:
                break;
        }

    }

    private void addDisarmedItem(ZoneListResponse.ElectricDevice device) {
        switch (device.safeLevel) {
            case "2":
                visibleItems.add(device);
                break;
            case "3":
                visibleItems.add(device);
                break;
            case "4":
                visibleItems.add(device);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each of the three mode cases updates the list locally first and then sends the code that
        // mode records and applyMode reads from zoneName.
        switch (v.getId()) {
            /**
             * 低速
             */
            case R.id.rb_air_low_speed:

                // Opens EzvizWebViewActivity in a new task and leaves mode and the device lists
                // untouched.
                Intent intent = new Intent(getActivity(), EzvizWebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;
            /**
             * 自动
             */
            case R.id.rb_air_auto:

                showAutoMode();
                presenter.safeDealSendData(MessageBuilder
                        .buildAlertType("0"));
                break;
            /**
             * 高速
             */
            case R.id.rb_air_high_speed:

                showHighSpeed();
                presenter.safeDealSendData(MessageBuilder
                        .buildAlertType("1"));
                break;

            /**
             * 中速
             */
            case R.id.rb_air_moddle_speed:
                showMediumSpeed();
                presenter.safeDealSendData(MessageBuilder
                        .buildAlertType("2"));
                break;
            /**
             * 安防修改
             */
            case R.id.iv_safe_modify:

                Intent safeIntent = new Intent(getActivity(), SafeElecSetActivity.class);
                // The whole unfiltered list is passed, not visibleItems. The cast throws
                // ClassCastException if the list is not Serializable.
                safeIntent.putExtra("safeElecData", (Serializable) allItems);
                // mode picks the label, so before any mode is set this is safeLevelNames[0].
                safeIntent.putExtra("safeElecName", safeLevelNames[mode]);
                // onActivityResult checks for this same request code.
                startActivityForResult(safeIntent, BaseActivity.j_2);
                break;
            /**
             * 报警信息
             */
            case R.id.iv_safe_warning:

                startActivity(new Intent(getActivity(), SafeWarningActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refetch runs only when the edit screen returns with BaseActivity.n_2. The refetch
        // reapplies the zone and its mode from the server.
        if (requestCode == BaseActivity.j_2 && resultCode == BaseActivity.n_2) {
            presenter.getSecurityData(false);
        }
    }


    @Override
    public void a(String resul,String tag) {
        LogUtils.d("------security-----", resul);
        // Every reply is first read as a BaseResponse for its status, success flag and message,
        // then parsed again according to the tag.
        BaseResponse baseResponse = JsonUtils.fromJson(resul, BaseResponse.class);

        // Status 40101 disconnects MQTT, saves loginData back with isFirstLogin false, starts
        // LoginActivity in a cleared task and calls d(). Execution then continues to the success
        // check.
        if (40101 == baseResponse.status) {

            MqttManager.getInstance().disconnect();
            // Expects a LoginResponse stored under loginData. It is read, changed and written back
            // under the same key.
            LoginResponse lastLoginResponse = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
            lastLoginResponse.isFirstLogin = false;
            UoozApp.commonHelper.putObject("loginData", lastLoginResponse);


            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                    .FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            d();
        }
        // An unsuccessful reply passes its message to a(String), and no tag handling runs.
        if (!baseResponse.success) {
            a(baseResponse.message);
            return;
        }
        switch (tag) {
            case "getSecurityData":

                ZoneListResponse zoneListResponse = JsonUtils.fromJson(resul, ZoneListResponse.class);
                // A null reply or a null zone list leaves the current device list as it is.
                if (zoneListResponse != null && zoneListResponse.body.zones != null) {
                    for (ZoneListResponse.ZoneEntry zone : zoneListResponse.body.zones) {
                        // AppState.serverId is the receiver, so it must be non-null. Every
                        // matching zone is applied, and each one replaces the contents of visibleItems.
                        if (AppState.serverId.equals(zone.zoneId)) {
                            applySecurityGroup(zone);
                        }
                    }
                }

                break;
            case "safeModifySendData":
                // Nothing more is done for a mode send, because onClick already updated the list
                // locally.
                break;
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e,String tag) {
        // Request failures pass only the exception message to a(String), the same path used for
        // unsuccessful replies.
        a(e.getMessage());
    }

    @Override
    public int a() {
        return R.layout.fragment_vedio_new;
    }
}
