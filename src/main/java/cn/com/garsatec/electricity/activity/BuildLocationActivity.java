/*
 * Finds the user's position and offers the matching areas as the first step of choosing an area,
 * building and floor. Once the permission callback fires, startLocation() registers
 * locationListener with the app's shared DataManager. Each accepted fix stores the coordinates and
 * posts message 0, which sends them to baiduLocation. That reply refills areaList and posts
 * message 1 to bind it to the list. Picking an area opens BuildingActivity for a result, and the
 * building and floor that come back are passed on as this activity's own result.
 */
package cn.com.garsatec.electricity.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.adapter.BuildAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.FloorListResponse;
import cn.com.garsatec.electricity.service.location.DataManager;

import com.baidu.location.BDLocation;
import com.baidu.location.b_2;
import com.king.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class BuildLocationActivity extends BaseActivity implements com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private DataManager locationHelper;
    private ElectricityApi presenter;
    private List<FloorListResponse.AreaItem> areaList;
    private double latitude;//纬度
    private double longitude;//经度
    private ListView areaListView;
    private String selectedAreaName;
    private String selectedAreaId;
    /**
     * Both the network request and the adapter binding run on the looper of the thread that
     * created the activity. Message 0 means a new position and message 1 means a filled area list.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Longitude is passed before latitude. A fix at longitude 116.4 and latitude
                    // 39.9 is sent as "116.4" then "39.9", with false as the third argument.
                    presenter.baiduLocation(String.valueOf(longitude), String.valueOf(latitude), false);
                    break;
                case 1:
                    BuildAdapter adapter = new BuildAdapter(getApplicationContext(), areaList);
                    areaListView.setAdapter(adapter);
                    break;
            }
        }
    };

    //获取经纬度信息
    private b_2 locationListener = new b_2() {

        @Override
        public void a(BDLocation bdLocation) {
            if (bdLocation != null) {
                // Fixes for which l() returns 167 are dropped without updating the coordinates or
                // sending a request.
                if (bdLocation.l() == 167) {
                    return;
                }
                latitude = bdLocation.f();
                longitude = bdLocation.g();
                LogUtils.print("--------------lontitude---------" + longitude);
                LogUtils.print("--------------latitude---------" + latitude);
                LogUtils.print("--------------address---------" + bdLocation.o());
                // A request goes out for every accepted fix, so while the location service keeps
                // reporting, the area list is reloaded each time.
                handler.sendEmptyMessage(0);
            }
        }


        @Override
        public void a(String s, int i) {

        }
    };


    @Override
    public void e() {
        setContentView(R.layout.activity_build_location);
        initTitleBar();
        areaListView = a(R.id.lv_build_select);

    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this, this);
        areaList = new ArrayList<>();
        // startLocation() runs only from this callback, which is passed together with the
        // location, storage and phone-state permissions. Until it fires, locationHelper stays
        // null.
        a(new a_2() {
            @Override
            public void a() {
                startLocation();
            }
        }, R.string.cameraPermission, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }


    @Override
    public void g() {
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedAreaName = areaList.get(position).name;
                selectedAreaId = areaList.get(position).areaId;
                Intent intent = new Intent(getApplicationContext(), BuildingActivity.class);
                intent.putExtra("buildData", (Serializable) areaList.get(position));
                startActivityForResult(intent, j_2);
            }
        });

    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {

        TextView iconBack = a(R.id.iv_leftButton);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("所属街道");

        View textButton = a(R.id.tv_leftButton);
        textButton.setVisibility(View.GONE);

        View imageButton = a(R.id.iv_rightButton);
        imageButton.setVisibility(View.GONE);

    }


    //启动定位
    private void startLocation() {
        locationHelper = ((UoozApp) getApplication()).dataManager;
        locationHelper.registerListener(locationListener);
        // The "from" extra picks the option set. A missing extra or 0 gives the default option and
        // 1 gives the alternate. Any other value starts location without setting an option here.
        int from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            locationHelper.setLocationOption(locationHelper.getDefaultLocationOption());
        } else if (from == 1) {
            locationHelper.setLocationOption(locationHelper.getAlternateLocationOption());
        }
        locationHelper.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first so that no request or adapter binding runs after
        // destruction. The listener is unregistered and location stopped only if startLocation()
        // ever ran.
        handler.removeCallbacksAndMessages(null);
        if (locationHelper != null) {
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: j_2 is the request code used when opening BuildingActivity, and
        // n_2 is the result code that activity sets. The four building and floor extras are copied
        // into a fresh intent and returned under the same result code.
        if (resultCode == n_2 && requestCode == j_2) {
            String buildName = data.getStringExtra("buildName");
            String buildId = data.getStringExtra("buildId");
            String floorName = data.getStringExtra("floorName");
            String floorId = data.getStringExtra("floorId");
            Intent intent = new Intent();
            intent.putExtra("buildName", buildName);
            intent.putExtra("buildId", buildId);
            intent.putExtra("floorName", floorName);
            intent.putExtra("floorId", floorId);
            setResult(n_2, intent);
            finish();
        }

    }

    @Override
    public void a(String result, String mehtod) {
        LogUtils.printWithTag("--method-->" + mehtod + "---result---->", result);
        // A failed reply passes its message to a(String). On success the full text is parsed again
        // as FloorListResponse.
        BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
        if (!response.success) {
            a(response.message);
        } else {
            switch (mehtod) {
                case "baiduLocation":
                    FloorListResponse listResponse = JsonUtils.fromJson(result, FloorListResponse.class);
                    if (listResponse != null) {
                        // The list is cleared before refilling, so each new position replaces the
                        // earlier areas. An empty result passes a notice to a(String) instead of
                        // binding.
                        areaList.clear();
                        for (FloorListResponse.AreaItem item : listResponse.content) {
                            areaList.add(item);
                        }
                        if (areaList != null && areaList.size() > 0) {
                            handler.sendEmptyMessage(1);
                        } else {
                            a("没有区域数据");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        a(e.getMessage());
    }
}
