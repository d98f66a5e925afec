/*
 * Lets the user rename a gateway and reassign its building and floor, then submits the change as
 * JSON. f() reads the gateway, floor and login data from the launching Intent and the shared
 * helper, and for a hand-added gateway it asks ElectricityApi for an edit-permission check. Both
 * the title-bar text button and the location row open BuildLocationActivity, and its result
 * overwrites the build and floor fields. The confirm button validates the inputs, builds a
 * GatewayEditRequest and sends it. Server replies come back through a(String, String), which
 * branches on the request name to open ActivationCodeActivity, notify CallbackRegistry or close
 * the screen.
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.protocol.GatewayEditRequest;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class GatewayEditActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    /**
     * Gateway identity from the launching Intent. gatewayId goes into the request unchanged and is
     * forwarded to ActivationCodeActivity; gatewayName only pre-fills the input.
     */
    private String gatewayId, gatewayName;
    private EditText gatewayNameInput;
    private TextView gatewayIdText, locationText;

    /**
     * Built in f() from this activity, which implements the callback interface whose two a(...)
     * overrides below handle replies and errors.
     */
    private ElectricityApi gatewayPresenter;
    private LoginResponse loginData;
    /**
     * Location sent with the edit. floorId and floorName start from the Intent, but buildId and
     * buildName stay null until a location is picked, and those nulls go into the request as they
     * are.
     */
    public String buildId, buildName, floorId, floorName;

    @Override
    public void e() {
        setContentView(R.layout.activity_gateway_edit);
        initTitleBar();
        gatewayNameInput = a(R.id.et_gateway_name);
        gatewayIdText = a(R.id.tv_gateway_id);
        locationText = a(R.id.tv_gateway_location);
    }

    @Override
    public void f() {
        gatewayPresenter = new ElectricityApi(this, this);

        // Stored login object whose userInfo type and company fields decide the company part of
        // the request in onClick.
        loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
        gatewayName = getIntent().getStringExtra("gatewayName");
        gatewayId = getIntent().getStringExtra("gatewayID");
        floorId = getIntent().getStringExtra("floorId");
        floorName = getIntent().getStringExtra("floorName");
        // Any non-empty handAdd extra marks a manually added gateway, which triggers the
        // permission check below; an absent or empty extra skips it.
        String handAdd = getIntent().getStringExtra("handAdd");
        // Leaves the location view untouched when no floor name was passed.
        if (!TextUtils.isEmpty(floorName)) {
            locationText.setText(floorName);
        }
        gatewayNameInput.setText(gatewayName);
        gatewayIdText.setText(gatewayId);
        if (!TextUtils.isEmpty(handAdd)) {//如果是手动添加网关，编辑界面需要检查网关权限
            gatewayPresenter.isEditPermissionData(false, gatewayId);
        }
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
        title.setText(R.string.gateway_edit);
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);

        // The text button in the title bar offers the same location picker as the location row.
        TextView rightTextButton = a(R.id.tv_rightButton);
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText("定位");
        rightTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatewayEditActivity.this, BuildLocationActivity.class);
                // Uses the same request code as the location row, so onActivityResult treats both
                // alike.
                startActivityForResult(intent, BaseActivity.j_2);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code n_2 for request j_2 is applied. The location text becomes building and
        // floor joined by a hyphen, so "B1" and "F2" give "B1-F2".
        if (resultCode == BaseActivity.n_2 && requestCode == BaseActivity.j_2) {
            buildName = intent.getStringExtra("buildName");
            buildId = intent.getStringExtra("buildId");
            floorName = intent.getStringExtra("floorName");
            floorId = intent.getStringExtra("floorId");
            locationText.setText(buildName + "-" + floorName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gatewaySure:
                // Shadows the field: the trimmed input is what gets sent, while the field keeps
                // the name passed in.
                String gatewayName = gatewayNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(gatewayName) && "".equals(gatewayName)) {
                    a("网关名称不能为空");
                    return;
                }
                // The location view must show something, either the passed floor name or a picked
                // location.
                if (TextUtils.isEmpty(locationText.getText().toString().trim())) {
                    a("所属区域不能为空");
                    return;
                }

                GatewayEditRequest request = new GatewayEditRequest();
                // Type "0" is a company account and must have both a company code and a company
                // name; any other type sends empty company fields.
                if ("0".equals(loginData.content.userInfo.type)) {//企业账号
                    if (TextUtils.isEmpty(loginData.content.userInfo.companyCode) ||
                            TextUtils.isEmpty(loginData.content.userInfo.companyName)) {
                        a("该账号是企业账号,需要绑定公司.");
                        return;
                    }
                    request.companyCode = loginData.content.userInfo.companyCode;
                    request.companyName = loginData.content.userInfo.companyName;
                } else {
                    request.companyCode = "";
                    request.companyName = "";
                }
                request.buildId = buildId;
                request.buildName = buildName;
                request.floorId = floorId;
                request.floorName = floorName;

                request.gatewayId = gatewayId;
                request.gatewayName = gatewayName;
                // Session values come from AppState, not from the login object.
                request.userName = AppState.username;
                // The type must be a numeric string here, because Integer.parseInt throws
                // NumberFormatException otherwise.
                request.userType = Integer.parseInt(loginData.content.userInfo.type);
                request.userId = AppState.userId;
                request.token = AppState.token;

                String json = JsonUtils.toJson(request);
                Log.w("GatewayEditActivity", "onClick: edit" + json);
                gatewayPresenter.editGateway(json);
                break;
            case R.id.tv_gateway_location:
                Intent intent = new Intent(this, BuildLocationActivity.class);
                startActivityForResult(intent, BaseActivity.j_2);
                break;
        }
    }

    /**
     * Branches first on the success flag, then on the request name in url, then on the response
     * code.
     */
    @Override
    public void a(String json, String url) {
        LogUtils.debug("GatewayEditActivity", json);
        BaseResponse baseResponse = JsonUtils.fromJson(json, BaseResponse.class);
        // On failure the message always goes to a(String) first. For isEditPermissionData, any
        // code other than "20000" then opens ActivationCodeActivity with the gateway id and the
        // error code.
        if (!baseResponse.success) {
            a(baseResponse.message);
            switch (url) {
                case "isEditPermissionData"://是否有编辑权限
                    switch (baseResponse.code) {
                        case "20000":
                            break;
                        default:
                            a(baseResponse.message);
                            Intent modifySuccess = new Intent(getApplicationContext(), ActivationCodeActivity.class);
                            modifySuccess.putExtra("gatewayID", this.gatewayId);
                            modifySuccess.putExtra("errCode", baseResponse.code);
                            startActivityForResult(modifySuccess, BaseActivity.k_2);
                            break;
                    }
                    break;
                // For a failed addAndModifyGateway, only codes "20001" and "20003" lead to
                // ActivationCodeActivity; other codes stop after the message.
                case "addAndModifyGateway"://添加
                    LogUtils.print("---添加网关成功--------");
                    switch (baseResponse.code) {
                        case "20001":
                            Intent modifySuccess = new Intent(getApplicationContext(), ActivationCodeActivity.class);
                            modifySuccess.putExtra("gatewayID", gatewayId);
                            modifySuccess.putExtra("errCode", baseResponse.code);
                            startActivityForResult(modifySuccess, BaseActivity.k_2);
                            break;
                        case "20003":
                            Intent intent = new Intent(getApplicationContext(), ActivationCodeActivity.class);
                            intent.putExtra("gatewayID", gatewayId);
                            intent.putExtra("errCode", baseResponse.code);
                            startActivityForResult(intent, BaseActivity.k_2);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        } else {
            switch (url) {
                case "addAndModifyGateway"://添加
                    LogUtils.print("---添加网关成功--------");
                    // Notifies whichever listener is registered, with code 1000, before closing.
                    if (CallbackRegistry.listener != null) {
                        CallbackRegistry.listener.onResult(1000, "");
                    }
                    finish();
                    break;
                case "isEditPermissionData"://是否有编辑权限
                    // A successful permission check still opens ActivationCodeActivity when the
                    // code is "20001" or "200"; other codes leave the screen as it is.
                    switch (baseResponse.code) {
                        case "20001":
                        case "200":
                            Intent modifySuccess = new Intent(getApplicationContext(), ActivationCodeActivity.class);
                            modifySuccess.putExtra("gatewayID", this.gatewayId);
                            modifySuccess.putExtra("errCode", baseResponse.code);
                            startActivityForResult(modifySuccess, BaseActivity.k_2);
                            break;
                    }
                    break;
                case "editGateway"://编辑
                    a(baseResponse.message);
                    // Result code n_2 tells the caller that the edit went through.
                    setResult(BaseActivity.n_2);
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String url) {
        a(e.getMessage());
    }
}
