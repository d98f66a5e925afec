/*
 * Shows a switch-status screen whose back button closes the activity. It builds an ElectricityApi
 * with itself as both context and result callback. Each result is parsed as a BaseResponse, and a
 * failure message or an error's message is passed to a(String); a successful "elecControl" result
 * triggers no further action.
 */
package cn.com.garsatec.electricity.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class SwitchStatusActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private ElectricityApi presenter;

    @Override
    public void e() {
        setContentView(R.layout.activity_switch_status);
        bindBackButton();
    }

    @Override
    public void f() {
        // The activity is passed twice, as the context and as the listener whose two a methods
        // receive results and errors.
        presenter = new ElectricityApi(this, this);
    }

    @Override
    public void g() {

    }

    /**
     * 绑定返回按钮事件
     */
    private void bindBackButton() {
        TextView backButton = a(R.id.iv_leftButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }


    }

    @Override
    public void a(String result, String api) {
        LogUtils.d("-----------", result);
        // An unsuccessful response shows its message, and the api name is only consulted on
        // success.
        BaseResponse resBase = JsonUtils.fromJson(result, BaseResponse.class);
        if (!resBase.success) {
            a(resBase.message);

        } else {
            switch (api) {
                case "elecControl":
                    break;
            }

        }

    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String api) {
        a(e.getMessage());
    }
}
