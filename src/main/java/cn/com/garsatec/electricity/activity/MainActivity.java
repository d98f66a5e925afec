package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.adapter.DrawerGatewayAdapter;
import cn.com.garsatec.electricity.adapter.TabFragmentAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.fragment.AreaFragment;
import cn.com.garsatec.electricity.fragment.CircumstanceSubFragment;
import cn.com.garsatec.electricity.fragment.HomeDrawerFragment;
import cn.com.garsatec.electricity.fragment.MyFragment;
import cn.com.garsatec.electricity.helper.CommandBuilder;
import cn.com.garsatec.electricity.helper.GatewayConnection;
import cn.com.garsatec.electricity.helper.GatewaySearcher;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.GatewayResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol.UdpDeviceData;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.ui2.ActivityStack;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.android.view.NoScrollViewpager;
import soldatra.com.common_lib.common.utils.AesUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.SpUtils;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private BottomNavigationViewEx bottomNav;
    private NoScrollViewpager viewPager;
    private List<Fragment> fragments;
    private String[] tabTitles;
    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    public List<GatewayResponse.GatewayItem> gatewayList;
    public DrawerGatewayAdapter gatewayAdapter;
    private ElectricityApi presenter;
    private LoginResponse loginData;
    private UdpDeviceData gatewayLoginData;
    private boolean hasSelectedGateway;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://获取网关列表的时候
                    //获取网关列表成功后设置抽屉adapter
                    gatewayAdapter = new DrawerGatewayAdapter(getApplicationContext(), gatewayList);
                    drawerListView.setAdapter(gatewayAdapter);
                    break;
                case 1://定时搜索网关
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadGateways();
                        }
                    }, 10 * 1000);
                    break;
            }
        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_main_drawer);

        checkGatewaySelection();
        initBottomNav();
        initViewPager();
        initDrawer();
    }

    @Override
    public void f() {
        MqttManager.getInstance().connect();

        presenter = new ElectricityApi(this, this);

        loginData = (LoginResponse) UoozApp.commonHelper.getAsObject("loginData");
        AppState.userId=loginData.content.userInfo.id;
        AppState.companyId=loginData.content.userInfo.companyId;
        LogUtils.log("--------phoneId-------" + AppState.mobile);
        AppState.headImageUrl=loginData.content.userInfo.attr7;

        gatewayLoginData=(UdpDeviceData)UoozApp.commonHelper.getAsObject("gatewayLoginData");
        if(gatewayLoginData!=null){
            AppState.serverId=gatewayLoginData.deviceID;
            AppState.gatewayType = gatewayLoginData.gatewayType;
            if(!TextUtils.isEmpty(gatewayLoginData.ip)){
                LogUtils.log("----------tcp connect----");
                AppState.loggedIn = false;
                connectGateway();
            }else {
                AppState.loggedIn = true;
            }

        }
        loadGatewayList();
        if (hasSelectedGateway) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void g() {
        a(R.id.btn_add_gateway, this);

        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppState.loggedIn=true;
                AppState.serverId=gatewayList.get(position).gatewayCode;
                for(GatewayResponse.GatewayItem gatewayItem:AppState.gatewayList){
                    if(gatewayItem.gatewayCode.equals(AppState.serverId)){
                        AppState.gatewayStatus=gatewayItem.status;
                    }
                }
                for(UdpDeviceData deviceData:GatewaySearcher.foundGateways){
                    if(deviceData.deviceID.equals(gatewayList.get(position).gatewayCode)){

                        AppState.loggedIn=false;
                        deviceData.name=gatewayList.get(position).gatewayName;
                        deviceData.gatewayType=gatewayList.get(position).gatewayType;
                        UoozApp.commonHelper.putObject("gatewayLoginData", deviceData);
                        break;
                    }
                }
                if(AppState.loggedIn){
                    UdpDeviceData deviceData =new UdpDeviceData();
                    deviceData.deviceID=gatewayList.get(position).gatewayCode;
                    deviceData.name=gatewayList.get(position).gatewayName;
                    deviceData.gatewayType=gatewayList.get(position).gatewayType;
                    UoozApp.commonHelper.putObject("gatewayLoginData", deviceData);
                }

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    private void loadGateways() {
        GatewaySearcher.getInstance().restartSearch();

        String password = "YOUR_GATEWAY_KEY";

        String ciphertext=AesUtils.encryptWithKey(String.valueOf(System.currentTimeMillis()*1000),loginData.content.userInfo.id,"",AesUtils.Algorithm.AES, AesUtils.Mode.ECB);
        String gsonGateway = CommandBuilder.buildSearchCommand(password, ciphertext);
        LogUtils.d("-------gsonGateway-------",gsonGateway);
        GatewaySearcher.getInstance().send(gsonGateway);

        handler.sendEmptyMessage(1);
    }

    private void connectGateway() {
        if (GatewayConnection.getInstance().isConnected()) {
            GatewayConnection.getInstance().reconnect(loginData.content.userInfo.id);
        } else {
            GatewayConnection.getInstance().connect(loginData.content.userInfo.id);
        }
    }

    private void initDrawer() {
        drawerLayout = a(R.id.drawerLayout);
        drawerListView = a(R.id.lv_home_leftDrawerListView);
    }

    private void loadGatewayList() {
        gatewayList = new ArrayList<>();
        presenter.getGateway(loginData.content.userInfo.id);
    }

    private void checkGatewaySelection() {
        hasSelectedGateway = SpUtils.getBoolean(UoozApp.appContext, "isSelectGateWay", false);
        if (!hasSelectedGateway) {
            b(GatewayActivity.class);
        }
    }

    private void initViewPager() {
        viewPager = a(R.id.viewpager);
        viewPager.setNoScroll(true);
        tabTitles = new String[]{
                getString(R.string.home_queue),
                getString(R.string.main_area),
                getString(R.string.home_robot),
                getString(R.string.home_orders)
        };
        fragments = new ArrayList<>();
        HomeDrawerFragment fragment = new HomeDrawerFragment();
        CircumstanceSubFragment fragment1 = new CircumstanceSubFragment();
        MyFragment fragment2 = new MyFragment();
        AreaFragment areaFragment=new AreaFragment();
        fragments.add(fragment);
        fragments.add(areaFragment);
        fragments.add(fragment1);
        fragments.add(fragment2);

        viewPager.setAdapter(new TabFragmentAdapter(fragments, tabTitles, getSupportFragmentManager(), this));
        viewPager.setCurrentItem(0);

        bottomNav.setupWithViewPager(viewPager);

        bottomNav.setCurrentItem(0);
    }

    private void initBottomNav() {
        bottomNav = a(R.id.bnve);

        bottomNav.a(false);
        bottomNav.b(false);
        bottomNav.c(false);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public void showExitDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_exit_dialog_tip)).setCancelable(true).setIcon(R.drawable.logo)
                .setPositiveButton(getString(R.string.app_exit_dialog_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityStack.getInstance().finishAll();
                        MainActivity.super.finish();
                        System.exit(0);
                        System.gc();//手动释放内存
                    }
                })
                .setNegativeButton(getString(R.string.queue_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_gateway) {
            b(GatewayActivity.class);
        }
    }


    @Override
    public void a(String resultJson, String methodTag) {
        LogUtils.d("--------网关---", resultJson);
        BaseResponse response = JsonUtils.fromJson(resultJson, BaseResponse.class);
        if (40101 == response.status) {
            MqttManager.getInstance().disconnect();
            LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.getAsObject("loginData");
            loginData.isFirstLogin = false;
            UoozApp.commonHelper.putObject("loginData", loginData);

            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        if (!response.success) {
            a(response.message);

            if ("996".equals(response.code)) {
                loginData.isFirstLogin = false;
                UoozApp.commonHelper.putObject("loginData", loginData);

                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            return;
        }
        switch (methodTag) {
            case "getGateway"://获取网关列表
                GatewayResponse gateways = JsonUtils.fromJson(resultJson, GatewayResponse.class);
                if (gateways.content == null || gateways.content.size() == 0) {

                    Intent intent = new Intent(getApplicationContext(), GatewayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                gatewayList = gateways.content;
                AppState.gatewayList=gateways.content;
                handler.sendEmptyMessage(0);
                break;
            case "unbindGateway"://解绑
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.getGateway(loginData.content.userInfo.id);
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String methodTag) {

        a(e.getMessage());
    }
}
