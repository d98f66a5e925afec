/*
 * Shows the home load summary. f() reads the stored login data and requests distribution data, and
 * a(String, String) parses the reply tagged "getDistribution" into powerData. collectAreaRooms()
 * then fills areaRooms and the transformer and device totals, limiting them to the user's group
 * area when isGroupMismatch() is true, and publishes the list to AppState.areaList. All view work
 * runs through the handler: message 0 writes the three counts and posts message 1, which wraps
 * powerData in a HomeLoadFragment and shows it as the pager's page. e() must have run before a
 * reply arrives, because the handler uses the views and lists it creates.
 */
package cn.com.garsatec.electricity.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.AreaResponse2;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.android.view.LazyViewPager;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * 首页电负荷模块
 */
public class HomeElectricityFragment extends BaseFragment implements View.OnClickListener, a_2 {
    private LazyViewPager viewPager;
    private TabLayout tabLayout;
    private HomeLoadFragment loadFragment;

    List<String> tabTitles;
    private List<Fragment> fragments;
    private TextView substationText;
    private TextView transformerText;
    private TextView deviceText;
    /**
     * Holds the areas counted from the last reply. The same list object is assigned to
     * AppState.areaList, so clearing or refilling it here also changes what AppState sees.
     */
    public List<AreaResponse2.AreaInfo> areaRooms = new ArrayList<>();
    /**
     * The totals are rebuilt from zero on each successful reply. For example, two areas with 3 and
     * 1 transformers, each transformer holding 2 devices, give 4 transformers and 8 devices.
     */
    private int transformerCount;
    private int deviceCount;
    private AreaResponse2 powerData;
    private LoginResponse loginData;

    @Override
    public int a() {
        return R.layout.fragment_main;
    }

    ElectricityApi api;
    @Override
    public void g() {
    }

    @Override
    public void e() {
        viewPager = a(R.id.home_viewpager);
        tabLayout = a(R.id.tl_home_table);
        substationText = a(R.id.tvSubStation);
        transformerText = a(R.id.tvTransform);
        deviceText = a(R.id.tvMonitor);
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        // There is one title for the one page that message 1 adds, and FragmentAdapter looks
        // titles up by the same index as fragments.
        tabTitles.add("用电负荷");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void f() {
        loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
        api = new ElectricityApi(this, (BaseActivity) getActivity());
        api.getDistribution(AppState.ELEC_TYPE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Created with no Looper argument, so its messages run on the thread whose Looper was current
     * when this fragment was constructed. The reply handler only posts message 0 and leaves every
     * view change to this code.
     */
    @SuppressLint("HandlerLeak") Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    substationText.setText(String.valueOf(areaRooms.size()));
                    transformerText.setText("" + transformerCount);
                    deviceText.setText(String.valueOf(deviceCount));
                    handler.sendEmptyMessage(1);
                    break;
                case 1:
                    loadFragment = HomeLoadFragment.newInstance(powerData);
                    fragments.add(loadFragment);
                    pagerAdapter = new FragmentAdapter(getChildFragmentManager());
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                    break;
            }
        }
    };
    FragmentAdapter pagerAdapter;

    @Override
    public void a(String result, String what) {
        LogUtils.d("------method--->"+what+"----",result);
        BaseResponse base = JsonUtils.fromJson(result, BaseResponse.class);
        // An unsuccessful reply hands its message to a(String) and returns before powerData or the
        // counts change.
        if (!base.success) {
            a(base.message);
            return;
        }
        switch (what) {
            case "getDistribution":
                powerData = JsonUtils.fromJson(result, AreaResponse2.class);
                if (powerData != null){
                    transformerCount = 0;
                    deviceCount = 0;
                    // Clearing first keeps a repeated reply from adding the same areas twice.
                    areaRooms.clear();
                    collectAreaRooms();
                    AppState.areaList = areaRooms;
                }
                handler.sendEmptyMessage(0);
                break;
        }
    }

    /**
     * Walks powerData.content.areaRoom once. When isGroupMismatch() is true, it keeps only the
     * first area whose name equals the user's group name, replaces the response's area list with
     * that one-item list and stops, so the load page sees only that area. Otherwise it keeps every
     * area. Each kept area adds its transformer count and the device count of each of its
     * transformers. The for-each iterator still runs over the original list, so reassigning the
     * field inside the loop does not disturb it.
     */
    private void collectAreaRooms() {
        for (AreaResponse2.AreaInfo areaRoom : powerData.content.areaRoom) {
            // a user bound to a group only sees the area of that group
            if (loginData.content.userInfo.isGroupMismatch()){
                if (areaRoom.name.equals(loginData.content.userInfo.group.name)){
                    areaRooms.add(areaRoom);
                    transformerCount += areaRoom.transformerList.size();
                    for (AreaResponse2.TransformerInfo t_info : areaRoom.transformerList) {
                        deviceCount += t_info.deviceList.size();
                    }
                    powerData.content.areaRoom=areaRooms;
                    break;
                }
            }else {
                areaRooms.add(areaRoom);
                transformerCount += areaRoom.transformerList.size();
                for (AreaResponse2.TransformerInfo t_info : areaRoom.transformerList) {
                    deviceCount += t_info.deviceList.size();
                }
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String what) {
        a(e.getMessage());
    }

    public class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            return fragments.get(postion);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }
}
