/*
 * Shows the login screen, pre-fills the username and password saved by the last successful login,
 * and sends the credentials to the server. login() checks both fields, AES-encrypts them into a
 * JSON body and passes it to ElectricityApi. The result comes back through a(String, String). On
 * success that callback copies the user's id, phone, name, company and token into the static
 * AppState, saves the password through PasswordCipher and the whole response under "loginData",
 * then opens MainActivityElectricity. Request errors arrive in the second a() overload.
 */
package cn.com.garsatec.electricity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.helper.PasswordCipher;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.AesUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    /**
     * Created in f() with this activity as both context and callback, so its responses land in the
     * a() overrides below.
     */
    private ElectricityApi presenter;
    private EditText usernameInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPwdView,registerView;
    /**
     * Trimmed copies of the inputs, taken in login(); on success the stored password is read again
     * from the field, untrimmed.
     */
    private String username;
    private String password;

    @Override
    public void e() {
        setContentView(R.layout.activity_login);

        initTitleBar();
        initViews();
    }
    private void initTitleBar(){
        TextView leftButton=a(R.id.iv_leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        leftButton.setVisibility(View.GONE);
        TextView tvTitle=a(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.login_title);
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this, this);

        LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.getAsObject("loginData");
        if(loginData!=null){
            usernameInput.setText(loginData.content.userInfo.username);
        }

        String password = UoozApp.commonHelper.getAsString("PASSWORD");
        if (!TextUtils.isEmpty(password)) {
            passwordInput.setText(PasswordCipher.decrypt(password));
        }
    }

    @Override
    public void g() {
        a(R.id.btn_login, this);
    }

    private void initViews() {
        setTitle("登陆");

        usernameInput = a(R.id.et_username);
        passwordInput = a(R.id.et_pwd);
        loginButton = a(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c(MainActivity.class);
            }
        });

        forgetPwdView = a(R.id.tv_forget_pwd);
        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b(ForgetActivity.class);
            }
        });
        registerView = a(R.id.tv_register);
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b(RegisterActivity.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            login();
        }
    }

    private void login() {
        username = usernameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // Input that is empty after trimming, such as a username of only spaces, shows a message
        // and sends nothing.
        if (TextUtils.isEmpty(username)) {
            a("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            a("密码不能为空");
            return;
        }

        Login login = new Login();
        // If AesUtils.encrypt throws, the stack trace is printed and that field stays null, but
        // the JSON is still built and sent.
        try {
            login.username = AesUtils.encrypt(username);
            login.password = AesUtils.encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(login);
        presenter.login(json);
    }

    @Override
    public void a(String resultJson, String methodTag) {
        // Only responses tagged "login" are handled; any other tag is ignored.
        if ("login".equals(methodTag)) {
            LoginResponse loginData = JsonUtils.fromJson(resultJson, LoginResponse.class);
            if (!loginData.success) {
                a(loginData.message);
            } else {
                // Kept in static AppState so other screens can read the session. MainActivity
                // later re-reads id and companyId from the saved "loginData".
                AppState.userId=loginData.content.userInfo.id;
                AppState.mobile=loginData.content.userInfo.mobilePhone;
                AppState.username=loginData.content.userInfo.username;
                AppState.companyId=loginData.content.userInfo.companyId;
                AppState.token = loginData.token;
                // Encrypted with PasswordCipher rather than AesUtils, because f() decodes
                // "PASSWORD" with PasswordCipher.decrypt.
                String password= PasswordCipher.encrypt(passwordInput.getText().toString());
                UoozApp.commonHelper.putString("PASSWORD",password);
                UoozApp.commonHelper.putObject("loginData", loginData);

                c(MainActivityElectricity.class);
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String methodTag) {
        a(e.getMessage());
    }


    /**
     * Holds the two AES-encrypted strings that JsonUtils serializes into the login request body.
     */
    class Login {
        private String password;
        private String username;
    }
}
