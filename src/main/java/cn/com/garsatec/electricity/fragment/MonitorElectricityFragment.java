/*
 * Shows the real-time electricity monitoring screen: a tab strip over a lazy view pager of metric
 * pages for one selected area, a date label, and a title that opens an area chooser dialog. On
 * setup it asks ElectricityApi for monitor data for the shown date. The JSON answer arrives in
 * a(String, String), is stored in the shared AppState.areaResponse, may be narrowed to the user's
 * group, and then triggers handler message 0. The first such message builds the area lists and all
 * six pages; later area or date changes set needRefresh so the next message 0 re-shows the current
 * page instead of rebuilding.
 */
package cn.com.garsatec.electricity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.activity.LoginActivity;
import cn.com.garsatec.electricity.activity.MainActivityElectricity;
import cn.com.garsatec.electricity.adapter.TreeViewAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.AreaResponse;
import cn.com.garsatec.electricity.model.AreaResponse.AreaInfo;
import cn.com.garsatec.electricity.model.Area;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.helper.MqttManager;

import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import soldatra.com.common_lib.android.view.LazyViewPager;
import soldatra.com.common_lib.common.utils.DateUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.DensityUtils;
import soldatra.com.common_lib.common.utils.TimeUtils;

/**
 * 实时监测页面
 * */
public class MonitorElectricityFragment extends BaseFragment implements View.OnClickListener, a_2 {
    private TabLayout tabLayout;
    private LazyViewPager viewPager;
    /**
     * Pages of the pager. Empty until the first successful monitor response, which makes the
     * handler fill it exactly once.
     */
    List<Fragment> fragments;
    /**
     * Tab titles paired by index with fragments: two are added during setup and four more when the
     * pages are built, giving six titles for six pages.
     */
    List<String> titles;
    FragmentAdapter pagerAdapter;
    ListView treeView;
    private TextView dateText;
    private ElectricityApi presenter;
    /**
     * Read once when the fragment is created. filterAreaRooms relies on it being present.
     */
    private LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.getAsObject("loginData");
    Dialog dialog;
    private TextView titleText;

    /**
     * Both lists are rebuilt together in initAreaList with one entry per area, so a dialog row
     * position indexes roomList directly.
     */
    private ArrayList<Area> areaList;
    private ArrayList<Area> roomList;
    /**
     * Set when the area or date changes, and cleared by the handler after it refreshes the visible
     * page.
     */
    private boolean needRefresh;
    /**
     * Updated by the page-change listener so the handler knows which page to refresh.
     */
    private int currentPage;

    /**
     * Serves pages and titles straight from the outer lists, so notifyDataSetChanged must follow
     * any change to them.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return titles.get(pos);
        }
    }

    /**
     * A Handler created without a Looper uses the creating thread's queue, so messages run later
     * on that thread rather than inline in the sender.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // An empty page list means the pages were never built. This branch sets up the
                    // area lists and the default area first, so every page is created with a
                    // current area.
                    if (fragments.size() < 1) {
                        initAreaList();
                        fragments.clear();
                        // Each page receives the same response and area at creation time, so a new
                        // area reaches existing pages only through the refresh branch below.
                        fragments.add(LoadFragment.newInstance(AppState.areaResponse, AppState.currentArea, false));
                        fragments.add(PowerFragment.newInstance(AppState.areaResponse, AppState.currentArea));
                        titles.add("负载率");
                        fragments.add(LoadRateFragment.newInstance(AppState.areaResponse, AppState.currentArea));
                        titles.add("电压");
                        fragments.add(VoltageFragment.newInstance(AppState.areaResponse, AppState.currentArea));
                        titles.add("电流");
                        fragments.add(CurrentFragment.newInstance(AppState.areaResponse, AppState.currentArea));
                        titles.add("谐波");
                        fragments.add(THDFragment.newInstance(AppState.areaResponse, AppState.currentArea));
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        // Pages already exist. Without needRefresh, a repeated response leaves the
                        // pager untouched.
                        if (needRefresh) {
                            needRefresh = false;
                            // Marking the current page visible again lets that page reload with
                            // the new AppState values before the adapter is told to redraw.
                            fragments.get(currentPage).setUserVisibleHint(true);
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    // Message 1 only asks the selected area to refresh itself, and does nothing
                    // before an area is chosen.
                    if (AppState.currentArea != null)
                        AppState.currentArea.refresh();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public int a() {
        return R.layout.fragment_monitor_container_electricity;
    }


    @Override
    public void e() {
        initTitleBar();
        tabLayout = a(R.id.tabMetricItem);
        viewPager = a(R.id.vpRunning);
        dateText = a(R.id.tvSelectDate);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("负荷");
        titles.add("功率因数");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new FragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        dateText.setText(TimeUtils.format(new Date(), "yyyy-MM-dd"));
    }

    @Override
    public void f() {
        titles = new ArrayList<>();
        titles.add("负荷");
        titles.add("功率因数");
        presenter = new ElectricityApi(this, (BaseActivity) getActivity());
        presenter.getMonitorOnline(dateText.getText().toString().trim(), false);
    }

    @Override
    public void g() {
        dateText.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is kept; scroll callbacks are ignored.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared date-changed flag each time this screen comes back to the front. The
        // date picker callback sets it again.
        AppState.dateChanged = false;
    }

    private void initTitleBar() {
        final ImageView imageLeft = a(R.id.iv_left);
        ImageView imageRight = a(R.id.iv_right);
        titleText = a(R.id.tv_title);
        imageLeft.setOnClickListener(this);
        titleText.setOnClickListener(this);
        imageRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //侧滑菜单
            case R.id.iv_left:
                // Assumes the host activity is MainActivityElectricity. The left icon toggles its
                // drawer open or closed.
                MainActivityElectricity homeActivity = (MainActivityElectricity) getActivity();
                if (homeActivity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    homeActivity.drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    homeActivity.drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.iv_right:
                break;
            case R.id.tv_title:
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogV = inflater.inflate(R.layout.dialog_electricity_head, null);
                dialog = new Dialog(g, R.style.loading_dialog);//一个view的对话框
                dialog.setContentView(dialogV);
                dialog.setCanceledOnTouchOutside(true);
                //调整dialog背景大小
                Window window = dialog.getWindow();
                WindowManager.LayoutParams param = window.getAttributes();
                param.width = k();
                param.gravity = Gravity.BOTTOM;
                int px = DensityUtils.dp2px(getActivity(), 0f);
                param.height = m() - px;
                window.setAttributes(param);
                dialog.show();
                // The tree is filled from the lists made in initAreaList, so it stays empty until
                // the first monitor response.
                treeView = dialogV.findViewById(R.id.treeview);
                TreeViewAdapter treeAdapter = new TreeViewAdapter(areaList, roomList, inflater);
                treeView.setAdapter(treeAdapter);
                treeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (dialog != null) {
                            // Choosing the area already selected only closes the dialog, without
                            // sending a message or refreshing.
                            if (AppState.currentArea != roomList.get(position)) {
                                AppState.currentArea = roomList.get(position);
                                titleText.setText(roomList.get(position).getName());
                                // The message is only queued, so needRefresh, set on the next
                                // line, is already true when case 0 runs and takes the refresh
                                // branch.
                                handler.sendEmptyMessage(0);
                                needRefresh = true;
                            }
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.tvSelectDate:
                cn.qqtheme.framework.b.a_2 picker = new cn.qqtheme.framework.b.a_2(getActivity());
                picker.c(true);
                picker.a(null, null, "日");
                picker.b(10,0);
                picker.b(true);
                picker.a(cn.qqtheme.framework.d.a_2.a(getActivity(), 10.0f));
                picker.c(2018, 5, 1);
                picker.d(Integer.parseInt(DateUtils.getYear()), Integer.parseInt(DateUtils.getMonth()), Integer.parseInt(DateUtils.getDay()));
                // Starts the picker on the date already shown. For example, "2019-03-07" gives
                // 2019, 3 and 7, and an empty label falls back to today.
                String dateString = dateText.getText().toString();
                if (!TextUtils.isEmpty(dateString)) {
                    picker.e(Integer.parseInt(DateUtils.formatDate(dateString, "yyyy")), Integer.parseInt(DateUtils.formatDate(dateString, "MM")),
                            Integer.parseInt(DateUtils.formatDate(dateString, "dd")));
                } else {
                    picker.e(Integer.parseInt(DateUtils.getYear()), Integer.parseInt(DateUtils.getMonth()), Integer.parseInt(DateUtils.getDay()));
                }
                picker.a(false);
                // On confirm, the new date is shown, a new request is sent, and the flag is
                // raised. The response then reaches handler case 0 with needRefresh set and
                // refreshes the current page.
                picker.a(new cn.qqtheme.framework.b.a_2.c_2() {
                    @Override
                    public void a(String year, String month, String day) {
                        dateText.setText(year + "-" + month + "-" + day);
                        needRefresh = true;
                        presenter.getMonitorOnline(dateText.getText().toString().trim(), false);
                        AppState.dateChanged = true;
                    }
                });
                picker.m();
                break;
        }
    }

    private void initAreaList() {
        // Two parallel lists are built from the same data, one Area per AreaInfo with its position
        // as index. For three areas, both lists get indexes 0, 1 and 2.
        areaList = new ArrayList<>();
        roomList = new ArrayList<>();
        int index = 0;
        for (AreaInfo Area : AppState.areaResponse.content.areaRoomList) {
            areaList.add(new Area(Area.name, 0, index, -1, false, false));
            roomList.add(new Area(Area.name, 0, index, -1, false, false));
            index++;
        }
        // The first area becomes the default selection. This needs a non-empty list, which the
        // response handler checks before sending message 0.
        titleText.setText(roomList.get(0).getName());
        AppState.currentArea = roomList.get(0);
    }

    @Override
    public void a(String jsonData, String methodName) {
        LogUtils.d("--------->" + methodName + "----", jsonData);
        BaseResponse baseResponse = JsonUtils.fromJson(jsonData, BaseResponse.class);
        // Status 40101 disconnects MQTT, marks the stored login as not first-time, and restarts at
        // LoginActivity in a fresh task.
        if (40101 == baseResponse.status) {
            MqttManager.getInstance().disconnect();
            //返回登录页
            LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.getAsObject("loginData");
            loginData.isFirstLogin = false;
            UoozApp.commonHelper.put("loginData", loginData);
            Intent i = new Intent(getContext(), LoginActivity.class);
            //删除其它页面
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            d();
        }
        // A failed response only shows its message, and the area data is left as it was.
        if (!baseResponse.success) {
            a(baseResponse.message);
        } else {
            int result = -1;
            // The hash case only narrows the search, and the equals check confirms the name.
            // result stays -1 for every other method name.
            switch (methodName.hashCode()) {
                case 584003735:
                    if (methodName.equals("getMonitorOnline")) {
                        result = 0;
                    }
                    break;
                default:
                    break;
            }
            switch (result) {
                case 0:
                    AppState.areaResponse = JsonUtils.fromJson(jsonData, AreaResponse.class);
                    // Pages are built only for a non-empty area list. An empty answer keeps the
                    // old state and sends no message.
                    if (AppState.areaResponse != null && AppState.areaResponse.content.areaRoomList.size() > 0) {
                        filterAreaRooms();
                        handler.sendEmptyMessage(0);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 exception, String method) {
        a(exception.getMessage());
    }

    private void filterAreaRooms() {
        // Narrows the shared response only when the user's group is flagged as mismatched.
        if (loginData.content.userInfo.isGroupMismatch()) {
            List<AreaInfo> temp = new ArrayList<>();
            for (AreaInfo areaInfo : AppState.areaResponse.content.areaRoomList) {
                // The shared list is replaced by temp on each match, so it ends up holding only
                // areas named like the user's group. If nothing matches, the list is left
                // unchanged and stays non-empty for initAreaList.
                if (areaInfo.name.equals(loginData.content.userInfo.group.name)) {
                    temp.add(areaInfo);
                    AppState.areaResponse.content.areaRoomList = temp;
                }
            }
        }
    }
}
