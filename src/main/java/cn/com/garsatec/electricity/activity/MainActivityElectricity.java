/*
 * Runs the main electricity screen: a bottom navigation bar tied to a four-page pager that cannot
 * be swiped, a side drawer of menu rows, and a recurring gateway search. e() builds the views, f()
 * fills the drawer, copies the stored login data into AppState and creates an empty gateway list,
 * and g() wires the click handlers. f() and g() both use views that e() looked up, so e() must run
 * first. Server replies arrive in a(response, method), which sends the user back to login on
 * session errors and, for a "getGateway" reply, stores the gateways and starts the handler loop.
 * That loop calls loadGateways() ten seconds after each message 1, and loadGateways() sends
 * message 1 again, so a search command goes out about every ten seconds until onDestroy() clears
 * the handler.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.adapter.DrawerItemAdapter;
import cn.com.garsatec.electricity.adapter.TabFragmentAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.fragment.AnalysisElectricityFragment;
import cn.com.garsatec.electricity.fragment.HomeElectricityFragment;
import cn.com.garsatec.electricity.fragment.MonitorElectricityFragment;
import cn.com.garsatec.electricity.fragment.TrendElectricityFragment;
import cn.com.garsatec.electricity.helper.CommandBuilder;
import cn.com.garsatec.electricity.helper.GatewaySearcher;
import cn.com.garsatec.electricity.helper.MqttManager;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.GatewayResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.ui2.ActivityStack;

import com.bumptech.glide.Glide;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.android.view.NoScrollViewpager;
import soldatra.com.common_lib.common.utils.AesUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class MainActivityElectricity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    // 底部导航栏
    private BottomNavigationViewEx bottomNav;
    // ViewPager
    private NoScrollViewpager viewPager;
    /**
     * Pages in the order home, analysis, monitor, trend; index i pairs with tabTitles[i] and with
     * bottom navigation item i.
     */
    private List<Fragment> fragments;
    // Fragment标题
    private String[] tabTitles;
    //侧边栏
    public DrawerLayout drawerLayout;
    /**
     * Assigned in initDrawer(); f() sets its adapter and g() its item listener, so both need
     * initDrawer() to have run already.
     */
    private ListView drawerListView;
    private ImageView headerImage;
    private TextView userNameView;
    /**
     * Public and built in f() over menuItems, so other code can reach the same row list the drawer
     * shows.
     */
    public DrawerItemAdapter drawerAdapter;

    @Override
    public void e() {
        setContentView(R.layout.activity_main_drawer_electricity);
        headerImage = (ImageView) findViewById(R.id.img_user_headerimg);
        userNameView = (TextView) findViewById(R.id.tv_username);

        // initBottomNav() must come before initViewPager(), because initViewPager() calls
        // bottomNav.setupWithViewPager and would throw NullPointerException on an unset bottomNav.
        initBottomNav();
        initViewPager();
        initDrawer();
    }

    @Override
    public void f() {
        // Insertion order is the contract with onItemClick in g(): positions 0 to 3 there map to
        // these four rows in this order, so reordering here means reordering the switch cases too.
        menuItems = new ArrayList<>();
        MainActivityElectricity.MenuItem profileItem = new MainActivityElectricity.MenuItem(R.drawable.me_cell_profile, "个人中心");
        menuItems.add(profileItem);
        MainActivityElectricity.MenuItem repairItem = new MainActivityElectricity.MenuItem(R.drawable.me_cell_repair, "报修管理");
        menuItems.add(repairItem);
        MainActivityElectricity.MenuItem contactItem = new MainActivityElectricity.MenuItem(R.drawable.me_cell_tell_us, "联系我们");
        menuItems.add(contactItem);
        MainActivityElectricity.MenuItem settingItem = new MainActivityElectricity.MenuItem(R.drawable.me_cell_setting, "系统设置");
        menuItems.add(settingItem);

        drawerAdapter = new DrawerItemAdapter(getApplicationContext(), menuItems);
        drawerListView.setAdapter(drawerAdapter);

        // This activity is passed as the callback, so replies to requests made through presenter
        // come back through the a(response, method) overloads below.
        presenter = new ElectricityApi(this, this);

        // 读取用户信息
        loginData = (LoginResponse) UoozApp.commonHelper.get("loginData");
        AppState.userId = loginData.content.userInfo.id;
        AppState.companyId = loginData.content.userInfo.companyId;
        // AppState.mobile is only read here; this class never sets it.
        LogUtils.print("--------phoneId-------" + AppState.mobile);
        AppState.headImageUrl = loginData.content.userInfo.attr7;

        //初始化网关数据
        initGatewayList();
    }

    @Override
    public void g() {
        a(R.id.btn_add_gateway, this);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position, which follows the order the rows were added to menuItems
                // in f().
                switch (i) {
                    case 0:
                        b(PersonalCenterActivity.class);
                        break;
                    case 1:
                        b(RepairManagerActivity.class);
                        break;
                    case 2:
                        b(ContactUsActivity.class);
                        break;
                    case 3:
                        b(ProfileActivity.class);
                        break;
                }
            }
        });
    }

    //初始化数据
    private void initGatewayList() {
        gateways = new ArrayList<>();
    }

    // 发送网关搜索指令，并通过handler定时重复
    private void loadGateways() {
        // The searcher is restarted before each send, so every cycle starts a fresh search.
        GatewaySearcher.getInstance().restartSearch();
        // Milliseconds are multiplied by 1000, e.g. 1234 ms gives "1234000"; that string is
        // AES-encrypted in ECB mode with the user id as key and then built into the search
        // command.
        String ts = String.valueOf(System.currentTimeMillis() * 1000);
        String times = AesUtils.encrypt(ts, loginData.content.userInfo.id, "", AesUtils.Algorithm.AES, AesUtils.Mode.ECB);
        String command = CommandBuilder.buildSearchCommand("YOUR_GATEWAY_APP_KEY", times);
        LogUtils.log("-------gsonGateway-------", command);
        GatewaySearcher.getInstance().send(command);
        // Message 1 makes the handler call this method again ten seconds later, so each call
        // re-arms the next one.
        handler.sendEmptyMessage(1);
    }

    //初始化drawerLayout,ListView
    private void initDrawer() {
        drawerLayout = a(R.id.drawerLayout);
        drawerListView = a(R.id.lv_home_leftDrawerListView);
    }

    /**
     * 初始化 ViewPager
     */
    private void initViewPager() {
        viewPager = a(R.id.viewpager);
        // Swiping is turned off; pages change only through the bottom navigation bar linked below.
        viewPager.setNoScroll(true);
        tabTitles = new String[]{
                getString(R.string.home_queue),
                getString(R.string.main_area),
                getString(R.string.home_robot),
                getString(R.string.home_orders)
        };
        //初始化Fragment
        fragments = new ArrayList<>();
        HomeElectricityFragment homeFragment = new HomeElectricityFragment();
        AnalysisElectricityFragment areaFragment = new AnalysisElectricityFragment();
        MonitorElectricityFragment robotFragment = new MonitorElectricityFragment();
        TrendElectricityFragment ordersFragment = new TrendElectricityFragment();
        fragments.add(homeFragment);
        fragments.add(areaFragment);
        fragments.add(robotFragment);
        fragments.add(ordersFragment);

        // Titles and fragments go to the adapter in the same order, so index i on the pager shows
        // fragments[i] under tabTitles[i].
        viewPager.setAdapter(new TabFragmentAdapter(fragments, tabTitles, getSupportFragmentManager(), this));
        viewPager.setCurrentItem(0);

        // Links nav item selection to pager pages; bottomNav must already be set by
        // initBottomNav().
        bottomNav.setupWithViewPager(viewPager);
        bottomNav.setCurrentItem(0);
    }

    /**
     * 初始化 BottomNavigationView
     */
    private void initBottomNav() {
        bottomNav = a(R.id.bnve);
        bottomNav.a(false);
        bottomNav.b(false);
        bottomNav.c(false);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; it always shows the exit dialog.
        showExitDialog();
    }

    /**
     * 显示退出对话框
     */
    public void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.app_exit_dialog_tip))
                .setCancelable(true)
                .setIcon(R.drawable.logo)
                .setPositiveButton(getString(R.string.app_exit_dialog_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 关闭Activity
                        ActivityStack.getInstance().finishAll();
                        MainActivityElectricity.super.finish();
                        System.exit(0);//退出Java虚拟机
                        System.gc();//执行垃圾收集
                    }
                })
                .setNegativeButton(getString(R.string.queue_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private LoginResponse loginData;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ten-second loop: removing callbacks and messages with a null token drops both
        // queued message 1 entries and pending loadGateways runnables.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // The add-gateway button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btn_add_gateway:
                b(GatewayActivity.class);
                break;
        }
    }

    /**
     * 侧边栏数据
     */
    List<MenuItem> menuItems;
    private ElectricityApi presenter;
    public List<GatewayResponse.GatewayItem> gateways;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it uses that
     * thread's Looper, and both handleMessage and the posted runnables run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 开启定时器
                case 1:
                    // 10 * 1000 = 10000 ms delay before the next search.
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
    public void a(String response, String method) {
        LogUtils.log("--------网关---", response);
        // Every reply is first parsed as BaseResponse to read the common status, success, code and
        // message fields before the method-specific parse.
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        // Status 40101 disconnects MQTT, clears isFirstLogin in the stored login data and restarts
        // LoginActivity in a cleared task; there is no return, so the success check below still
        // runs on the same reply.
        if (40101 == baseResponse.status) {
            MqttManager.getInstance().disconnect();
            LoginResponse data = (LoginResponse) UoozApp.commonHelper.get("loginData");
            data.isFirstLogin = false;
            UoozApp.commonHelper.put("loginData", data);
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        if (!baseResponse.success) {
            a(baseResponse.message);
            // For code "996" the message is shown first, then the same login restart runs using
            // this activity's loginData field rather than a fresh read from the store.
            if ("996".equals(baseResponse.code)) {
                loginData.isFirstLogin = false;
                UoozApp.commonHelper.put("loginData", loginData);
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            switch (method) {
                case "getGateway":
                    GatewayResponse gatewayResponse = JsonUtils.fromJson(response, GatewayResponse.class);
                    // A null or empty list opens GatewayActivity in a cleared task and finishes;
                    // the lines after this block still run, so gateways may be set to null and the
                    // timer message is still sent.
                    if (gatewayResponse.content == null || gatewayResponse.content.size() == 0) {
                        Intent intent = new Intent(getApplicationContext(), GatewayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                    gateways = gatewayResponse.content;
                    // The same list is published to AppState.gatewayList, so code reading AppState
                    // sees what this activity holds.
                    AppState.gatewayList = gatewayResponse.content;
                    // Starts the ten-second search loop described at handleMessage.
                    handler.sendEmptyMessage(1);
                    break;
                case "unbindGateway":

                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loginData is null until f() has read it; the name falls back to username when empty, and
        // the avatar is loaded from the attr7 URL only when that is non-empty.
        if (loginData != null) {
            if (!TextUtils.isEmpty(loginData.content.userInfo.name)) {
                userNameView.setText(loginData.content.userInfo.name);
            } else {
                userNameView.setText(loginData.content.userInfo.username);
            }
            if (!TextUtils.isEmpty(loginData.content.userInfo.attr7)) {
                Glide.with(this).load(loginData.content.userInfo.attr7).into(headerImage);
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 exception, String method) {
        // Failed requests only surface the exception's message; no retry or navigation happens
        // here.
        a(exception.getMessage());
    }

    /**
     * Drawer row model holding a drawable resource id and a label; it is a non-static inner class,
     * so each instance keeps a reference to the activity.
     */
    public class MenuItem {
        public Integer icon;
        public String label;

        public MenuItem(Integer icon, String label) {
            this.icon = icon;
            this.label = label;
        }
    }
}
