/*
 * Collects a phone number and a permission level and submits them as a permission grant for the
 * gateway id passed in the intent. The permission row opens a dialog that writes the chosen label
 * into locationView and a code into permission. The confirm button checks both inputs and calls
 * addPermissionData, and a successful reply for that method closes the screen. Failed replies and
 * request errors pass their message to a(String).
 */
package cn.com.garsatec.electricity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class AuthorizationActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private TextView locationView;
    private EditText gatewayNameInput;
    /**
     * Code sent to the server: "0", "1" or "2" for the three level choices. It stays null until
     * one is picked.
     */
    private String permission;
    private String gatewayId;
    private ElectricityApi presenter;
    private LoginResponse loginData;

    @Override
    public void e() {
        //初始化布局
        setContentView(R.layout.activity_authorization);
        initTitleBar();
        gatewayNameInput = a(R.id.et_gateway_name);
        locationView = a(R.id.tv_gateway_location);
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this,this);
        loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
        // Read under the key "gatewayID" and passed unchanged as the gateway argument of
        // addPermissionData.
        gatewayId=getIntent().getStringExtra("gatewayID");
    }

    @Override
    public void g() {
        a(R.id.btn_gatewaySure,this);
        a(R.id.tv_gateway_location,this);
    }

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
        title.setText(R.string.gateway_edit);

        View textButton = a(R.id.tv_leftButton);
        textButton.setVisibility(View.GONE);

        View imageButton = a(R.id.iv_rightButton);
        imageButton.setVisibility(View.GONE);

    }
    private void showPermissionDialog(){
        //定义将要展示的String数据
        final String[] items=new String[]{"普通用户","管理员","超级管理员","取消"};
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("选择权限");//设置对话框标题
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items. For example, tapping the second entry gives which
                // 1, shows that label and sets permission to "1". The last entry clears the label
                // but leaves permission as it was.
                switch (which){
                    case 0:
                        permission="0";
                        locationView.setText(items[which]);
                        break;
                    case 1:
                        locationView.setText(items[which]);
                        permission="1";
                        break;
                    case 2:
                        locationView.setText(items[which]);
                        permission="2";
                        break;
                    case 3:
                        locationView.setText("");
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gateway_location:
                 showPermissionDialog();
                break;
            case R.id.btn_gatewaySure:
                String gatewayName = gatewayNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(gatewayName)) {
                    a("手机号不能为空");
                    return;
                }
                // The label, not permission, is what gets checked here. After choosing a level and
                // then the cancel entry the label is empty, so the submit stops here even though
                // permission still holds the earlier code.
                String location = locationView.getText().toString().trim();
                if (TextUtils.isEmpty(location)) {
                    a("权限不能为空");
                    return;
                }
                // The first argument is always false from this screen, and the phone number goes
                // in as the name argument.
                presenter.addPermissionData(false,gatewayId,gatewayName,permission);
                break;
        }
    }

    @Override
    public void a(String result, String method) {
        LogUtils.printWithTag("-----------", result);
        // Only the success flag and message are read. A successful reply for addPermissionData
        // finishes the activity, and other method names are ignored.
        BaseResponse response= JsonUtils.fromJson(result, BaseResponse.class);
        if (!response.success) {
            a(response.message);
        } else {
            switch (method){
                case "addPermissionData":
                    finish();
                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        a(e.getMessage());
    }
}
