/*
 * Shows the sign-in page for the repair order in AppState.currentOrder, picking one of three views
 * from its numeric status: a locate-and-sign-in form, an empty notice, or sign-in details already
 * stored. For status 5 it starts the application's DataManager with a listener. The listener saves
 * the coordinates and address in fields and posts message 0 to the handler, which fills the views.
 * The sign-in button sends those fields through ElectricityApi. Replies come back through the two
 * a(...) callbacks, keyed by method name, and they post message 1 or 2 to the same handler.
 * refreshView runs from f() and again on each later visible hint, and onDestroy drops pending
 * messages and detaches the listener.
 */
package cn.com.garsatec.electricity.fragment;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.SignInResponse;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.service.location.DataManager;

import com.baidu.location.BDLocation;
import com.baidu.location.b_2;
import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.text.SimpleDateFormat;
import java.util.Date;

import soldatra.com.common_lib.android.log.Logger;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class SignInInfoFragment extends BaseFragment implements View.OnClickListener, a_2 {
   private TextView nameView;
   private TextView addressView;
   private TextView timeView;
   private Button locationButton;
   private Button signInButton;
   private ElectricityApi presenter;
   private SignInResponse signInInfo;
   private TextView emptyView;
   private LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.get("loginData");
   private RelativeLayout buttonsLayout;
    @Override
    public int a() {
        return R.layout.fragment_sign_in_info;
    }

    @Override
    public void e() {
        nameView = i_3.findViewById(R.id.tvUserName);
        addressView = i_3.findViewById(R.id.tvAdress);
        timeView = i_3.findViewById(R.id.tvTime);
        locationButton = i_3.findViewById(R.id.btn_location);
        signInButton = i_3.findViewById(R.id.btn_sigin);
        emptyView = i_3.findViewById(R.id.tvNothing);
        buttonsLayout = i_3.findViewById(R.id.rlBtns);
    }

    @Override
    public void f() {
        // The presenter must exist before refreshView, because status 7 and above calls
        // presenter.getSignInfo. setUserVisibleHint also treats a non-null presenter as the sign
        // that f() has run.
        presenter = new ElectricityApi(this, (BaseActivity) getActivity());
        refreshView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && presenter != null) {
            // Refreshes every time the page becomes visible after f() has run (f() refreshes the
            // first time itself), so a status changed elsewhere (e.g.
            // set to "7" after signing in) takes effect.
            Logger.error("SignInInfoFragment", "签到页面 setUserVisibleHint -->>> 签到信息:" +
                    ": onResume: " + AppState.currentOrder.getId() + "订单状态:" +
                    ": " + AppState.currentOrder.getOrderStatus());
            refreshView();
        }
    }

    private void refreshView() {
        // The status string is parsed with Integer.valueOf, so a non-numeric status throws
        // NumberFormatException. For example, "5" shows the form, "3" or "6" shows the empty
        // notice, and "7" or "9" fetches stored info; the empty branch leaves buttonsLayout as it
        // was.
        Integer orderState = Integer.valueOf(AppState.currentOrder.getOrderStatus());
        if (orderState == 5) {
            requestLocationPermission();
            buttonsLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else if (orderState < 7) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // status 7 and above: already signed in, load the stored sign-in info
            presenter.getSignInfo(AppState.currentOrder.getId());
        }
    }

    private void requestLocationPermission() {
        // Locating starts only from inside this callback, so startLocating runs only when a(...)
        // calls back.
        a(new BaseActivity.a_2() {
            @Override
            public void a() {
                startLocating();
            }
        }, R.string.cameraPermission, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    private DataManager locationService;

    private void startLocating() {
        locationService = ((UoozApp) com.wzgiceman.rxretrofitlibrary.retrofit_rx.a_2.a()).dataManager;
        locationService.addListener(locationListener);
        //获取activity传过来的参数
        int type = c().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setOption(locationService.getSingleOption());
        } else if (type == 1) {
            locationService.setOption(locationService.getContinuousOption());
        }
        locationService.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, so handleMessage does not touch views after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        // locationService stays null until startLocating has run at least once, so this guards a
        // page that never located.
        if (locationListener != null && locationService != null) {
            locationService.removeListener(locationListener);
            locationService.stop();
        }
    }

    @Override
    public void g() {
        locationButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
    }

    private Double longitude;
    private Double latitude;
    private String address;
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_location) {
            // Pressing the location button re-runs the whole locate path to get a fresh position.
            requestLocationPermission();
        } else if (i == R.id.btn_sigin) {
            // address, longitude and latitude are set only in locationListener, so signing in
            // needs at least one accepted location result; the address is checked first.
            if (TextUtils.isEmpty(address)) {
                a("签到地址不能为空");
            } else if (longitude == null || latitude == null) {
                a("未获取到经纬度，请重新定位");
            } else {
                // Sends the order id, repair order number, current status, the logged-in user's
                // id, and the located address and coordinates.
                presenter.orderSignIn(AppState.currentOrder.getId(), AppState.currentOrder.getRepairOrderNo(), AppState.currentOrder.getOrderStatus(), userLoginData.content.userInfo.id, address,
                        longitude.doubleValue(), latitude.doubleValue());
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        a(e.getMessage());
    }

    @Override
    public void a(String json, String method) {
        LogUtils.debug("-----------", json);
        BaseResponse response = JsonUtils.fromJson(json, BaseResponse.class);
        if (!response.success) {
            a(response.message);
        } else {
            switch (method) {
                case "orderSigin": {
                    handler.sendEmptyMessage(1);
                    break;
                }
                case "getSignInfo": {
                    signInInfo = JsonUtils.fromJson(json, SignInResponse.class);
                    // The status and repair person's name are taken from the local current order,
                    // not from the reply, before message 2 shows them.
                    signInInfo.content.orderstatus = AppState.currentOrder.getOrderStatus();
                    signInInfo.content.repairPersonName = AppState.currentOrder.getRepairPerson().getName();
                    handler.sendEmptyMessage(2);
                    break;
                }
            }
        }
    }

    private LoginResponse userLoginData = (LoginResponse) UoozApp.commonHelper.get("loginData");

    /**
     * Message codes are 0 for a location accepted by the listener, 1 for a successful sign-in and
     * 2 for stored sign-in info being ready.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Logger.error("SignInInfoFragment", "handleMessage: 定位成功");
                    nameView.setText(userLoginData.content.userInfo.name); //登录的时候返回的名字
                    addressView.setText(address);
                    // The time shown is the device clock at the moment message 0 is handled.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(System.currentTimeMillis());
                    timeView.setText(formatter.format(date));
                    a("定位成功");
                    break;
                case 1:
                    Logger.error("SignInInfoFragment", "handleMessage: 签到成功");
                    a("签到成功成功,快去维修吧.");
                    // Setting the status to "7" locally sends the next refreshView to the
                    // stored-info branch and hides the buttons now.
                    AppState.currentOrder.setOrderStatus("7");
                    buttonsLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    nameView.setText(signInInfo.content.repairPersonName);
                    addressView.setText(signInInfo.content.signinAddr);
                    timeView.setText(signInInfo.content.createDate);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private b_2 locationListener = new b_2() {
        @Override
        public void a(BDLocation location) {
            //定位结果回调
            Logger.error("SignInInfoFragment", "onReceiveLocation: "
                    + location.l());
            // Results that are null, or whose l() equals BDLocation.TypeServerError, are dropped,
            // so the fields keep their previous values.
            if (location != null && location.l() != BDLocation.TypeServerError) {
                latitude = location.f();
                longitude = location.g();
                Logger.error("SignInInfoFragment", "onReceiveLocation: " + String.valueOf(longitude));
                Logger.error("SignInInfoFragment", "onReceiveLocation: " + String.valueOf(latitude));
                Logger.error("SignInInfoFragment", "onReceiveLocation: " + location.o());
                address = location.o();
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void a(String s, int i) {

        }
    };
}
