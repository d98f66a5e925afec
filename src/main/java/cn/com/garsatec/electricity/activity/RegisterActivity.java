/*
 * Collects a mobile number, a verification code and a password, checks them locally, and submits
 * them through ElectricityApi, whose replies arrive in the two a(...) callbacks along with a
 * method name. Requesting a code first validates the mobile format, sends checkCode, and starts a
 * 60-second countdown on the code button. A checkCode failure, whether a reply or an error,
 * cancels that countdown so the user can ask again. A successful register reply closes the screen,
 * and any failure's message is passed to a(String).
 */
package cn.com.garsatec.electricity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.android.view.CountDownTimerButton;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

public class RegisterActivity extends BaseActivity implements
        View.OnClickListener, com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private Button loginButton;
    private CountDownTimerButton countDownButton;
    private EditText mobileEdit;
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    /**
     * Created in f(); every method that calls it relies on f() having run first, since the field
     * is null until then.
     */
    private ElectricityApi presenter;

    @Override
    public void e() {
        setContentView(R.layout.activity_register);
        initTitleBar();
        initCountDownButton();
        initViews();
    }

    private void initViews() {
        mobileEdit = a(R.id.et_mobile);
        verifyCodeEdit = a(R.id.et_ver_code);
        passwordEdit = a(R.id.et_pwd);
        loginButton = a(R.id.btn_login);
    }

    private void initTitleBar() {
        TextView leftButton = a(R.id.iv_leftButton);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        leftButton.setVisibility(View.VISIBLE);

        TextView titleView = a(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.btn_registe);
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    private void initCountDownButton() {
        countDownButton = a(R.id.btn_get_ver);
    }

    @Override
    public void f() {
        // The activity is passed twice, so it both hosts the requests and receives their result
        // and error callbacks.
        presenter = new ElectricityApi(this,this);
    }

    /**
     * An empty mobile number is rejected before the format check, so each case gets its own
     * message, and neither case sends a request or starts the countdown.
     */
    private void sendVerifyCode() {
        String mobile = mobileEdit.getText().toString().trim();
        if(TextUtils.isEmpty(mobile)) {
            a("手机号码不能为空");
            return;
        } else if(!StringUtils.isMobileNumber(mobile)) {
            a("请输入正确的手机号码");
            return;
        }
        presenter.checkCode(mobile);
        // The countdown starts as soon as the request is issued, not when it succeeds: 60000 ms in
        // 1000 ms ticks gives sixty one-second steps.
        countDownButton.setStartCountDownText("倒计时");
        countDownButton.startCountDown(60000L, 1000L);
    }

    @Override
    public void g() {
        a(R.id.btn_login,this);
        a(R.id.btn_get_ver,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                register();
                break;
            case R.id.btn_get_ver:
                sendVerifyCode();

                break;
        }
    }

    /**
     * Fields are checked in the order mobile, code, password, so only the first empty one is
     * reported; unlike sendVerifyCode, the mobile format is not checked here.
     */
    private void register() {
        String mobile = mobileEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if(TextUtils.isEmpty(mobile)) {
            a("手机号码不能为空");
            return;
        } else if(TextUtils.isEmpty(verifyCode)) {
            a("验证码不能为空");
            return;
        } else if(TextUtils.isEmpty(password)) {
            a("密码不能为空");
            return;
        }
        // The payload is filled field by field and turned into a JSON string, with type always set
        // to 2.
        RegisterRequest bean = new RegisterRequest();
        bean.mobile = mobile;
        bean.password = password;
        bean.verifyCode = verifyCode;
        bean.type = 2;
        String data = JsonUtils.toJson(bean);
        presenter.register(data);
    }
    @Override
    public void a(String resulte, String method) {
        if("register".equals(method)) {
            BaseResponse response = JsonUtils.fromJson(resulte, BaseResponse.class);
            if(!response.success) {
                a(response.message);
            } else {
                finish();
            }
        } else if("checkCode".equals(method)) {
            BaseResponse response = JsonUtils.fromJson(resulte, BaseResponse.class);
            if(!response.success) {
                a(response.message);
                countDownButton.cancelCountDown();
            }
        }
        LogUtils.d("-----resulte-------",resulte);
        LogUtils.d("-----method-------",method);
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        a(e.getMessage());
        if("checkCode".equals(method)) {
            countDownButton.cancelCountDown();
        }
    }

    class RegisterRequest {
     private String mobile;
     private String verifyCode;
     private String password;
     private int type;
    }
}
