/*
 * Lets the user edit a nickname. The current name arrives as the "nickname" intent extra and is
 * prefilled into the input. On confirm, the userInfo from the stored "loginData" is edited and
 * sent with updateUserInfo. The reply handler a(String, String) saves loginData and returns the
 * new name to the caller only when the server reports success under the sub-tag "updateUserInfo".
 * f() reads nickNameInput, so e() must have run first.
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class NickNameActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private ElectricityApi electricityApi;
    private EditText nickNameInput;
    private String newNickName;
    private String nickName;
    /**
     * Login record read from UoozApp.commonHelper under "loginData". Its content.userInfo is
     * edited in place and serialized as the update payload.
     */
    private LoginResponse loginData;

    @Override
    public void e() {
        setContentView(R.layout.activity_nickname);
        initTitleBar();
        nickNameInput = a(R.id.et_nick_name);

    }

    @Override
    public void f() {
        electricityApi = new ElectricityApi(this, this);
        loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
        nickName = getIntent().getStringExtra("nickname");
        nickNameInput.setText(nickName);
    }

    @Override
    public void g() {
        a(R.id.btn_gatewaySure, this);
        a(R.id.tv_gateway_location, this);
    }

    private void initTitleBar() {
        a(R.id.iv_leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("修改昵称");
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gatewaySure) {
            // The input is trimmed, so input of only spaces counts as empty and is rejected below.
            newNickName = nickNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(newNickName)) {
                a("昵称不能为空");
                return;
            }
            // An unchanged name, after trimming, closes the screen without sending a request or
            // setting a result intent.
            if(nickName.equals(newNickName)){
                finish();
                return;
            }
            // The new name is written into loginData before the call because the whole userInfo
            // object is serialized as the payload. This same modified object is what gets saved
            // back on success.
            loginData.content.userInfo.name = newNickName;
            electricityApi.updateUserInfo(Integer.valueOf(loginData.content.userInfo.id), JsonUtils.toJson(loginData.content.userInfo));
        }
    }


    @Override
    public void a(String response, String subTag) {
        LogUtils.d("-----------", response);
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        // A failed BaseResponse shows its message and leaves the screen open, so the stored
        // "loginData" is not rewritten.
        if (!baseResponse.success) {
            a(baseResponse.message);
        } else {
            switch (subTag) {
                case "updateUserInfo":
                    LogUtils.print("---修改昵称成功--------");
                    // Saving loginData and putting the new name under "nickname" lets the caller
                    // update its display without reloading.
                    UoozApp.commonHelper.putObject("loginData", loginData);
                    Intent intent = new Intent();
                    intent.putExtra("nickname", newNickName);
                    setResult(n_2, intent);
                    finish();
                    break;
            }
        }

    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String subTag) {
        // A request error only shows the exception message, and the screen stays open for another
        // try.
        a(e.getMessage());
    }


}
