/*
 * Screen where the user types or scans an activation code for a gateway and submits it to the
 * server. f() creates the ElectricityApi, passing this activity as both context and the result
 * listener it implements, and reads the gateway id and error code from the launching intent. The
 * right title button asks for camera and storage permission, then opens QRActivity for a result; a
 * returned non-empty code fills the input field. The confirm button sends the trimmed code with
 * user details from AppState, and the response callback closes the screen with a result only on
 * success with code 20000.
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.helper.TaskRunner;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * 基础说明:激活码激活页面
 **/

public class ActivationCodeActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private ElectricityApi presenter;
    private EditText gatewayNameInput;
    private String gatewayId;
    private String errCode;
    private String scannedCode;
    @Override
    public void e() {
        setContentView(R.layout.activity_activation_code);
        initTitleBar();

        gatewayNameInput = a(R.id.et_gateway_name);

    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this,this);
        // The gateway id comes from the launching intent under key gatewayID and is sent unchanged
        // with the activation request.
        gatewayId = getIntent().getStringExtra("gatewayID");
        errCode = getIntent().getStringExtra("errCode");
    }

    @Override
    public void g() {

        a(R.id.iv_rightButton,this);
        a(R.id.btn_gatewaySure,this);
        a(R.id.tv_gateway_location,this);
    }
    private void initTitleBar(){
        TextView tvLeftButton = a(R.id.iv_leftButton);
        tvLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = a(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("获取权限");
        a(R.id.tv_leftButton).setVisibility(View.GONE);

        ImageButton tvRightButton = a(R.id.iv_rightButton);
        tvRightButton.setImageResource(R.drawable.icon_add);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the j_2 request code, used when QRActivity is started below, are
        // handled here.
        if (requestCode == j_2) {
            if (resultCode == RESULT_OK) {
                scannedCode =data.getStringExtra("result_string");
                LogUtils.log("-------------code----"+scannedCode);
                if(!TextUtils.isEmpty(scannedCode)){
                    // The scanned code is written to the input field on the main thread.
                    TaskRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            gatewayNameInput.setText(scannedCode);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
          switch (v.getId()){
              case R.id.iv_rightButton:
                  a(new BaseActivity.a_2() {
                      @Override
                      public void a() {
                          Intent intent = new Intent(getApplicationContext(), QRActivity.class);
                          // Uses the same j_2 request code that onActivityResult checks for.
                          startActivityForResult(intent, BaseActivity.j_2);
                      }
                  }, R.string.cameraPermission, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
                  break;
              case R.id.btn_gatewaySure:
                  String gatewayName = gatewayNameInput.getText().toString().trim();
                  // Empty or whitespace-only input shows a message and sends no request.
                  if (TextUtils.isEmpty(gatewayName)) {
                      a("激活码不能为空");
                      return;
                  }
                  // Uses the mobile number as the state id, falling back to the username when no
                  // mobile is stored.
                  String stateId = AppState.mobile ==null ?AppState.username:AppState.mobile;
                  presenter.activationCodData(false, AppState.username,stateId,AppState.userId,gatewayId,gatewayName);

                  break;
          }


    }


    @Override
    public void a(String result, String tag) {
        LogUtils.logWithTag("-----------",result);
        BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
        // Any unsuccessful response shows the server message, whatever the tag.
        if (!response.success) {
            a(response.message);
        } else {
            switch (tag) {

                case "activationCodData":
                    // The code is compared as a string, so only the exact value 20000 sets n_2 as
                    // the result and closes the screen; anything else shows a retry message.
                    if("20000".equals(response.code)){
                        setResult(n_2);
                        finish();
                    }else{
                        a("激活失败提示请重新激活");
                    }
                    break;

            }

        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String tag) {
        // Request failures only show the error message and leave the screen open.
        a(e.getMessage());
    }

}
