/*
 * Lists users who hold permissions and lets the owner add users by phone number and open per-user
 * host or device authorization. f() starts getPermissionData; its reply appends the results to
 * permissionList and posts message 0 so refreshHandler attaches a new UserPermissionAdapter.
 * Adding a user goes through showAddDialog, which validates the number and calls mobileUserInfo;
 * that reply appends a new AuthUserItem to the same list. Tapping a row opens showActionDialog,
 * which hands the chosen item to the next screen.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.UserPermissionAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.LoginResult;
import cn.com.garsatec.electricity.model.UserAuthResponse;

import com.king.base.BaseActivity;

import e.d_2;
import e.j;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

public class PermissonManagerActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    private ElectricityApi electricityApi;
    private ListView permissionListView;
    /**
     * Shared by both replies and the row dialog. Row positions in the list view index into it.
     */
    private List<UserAuthResponse.AuthUserItem> permissionList = new ArrayList<>();
    UserPermissionAdapter permissionAdapter;

    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                permissionAdapter = new UserPermissionAdapter(getApplicationContext(), permissionList);
                permissionListView.setAdapter(permissionAdapter);
            }
        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_permision_manager);
        initTitleBar();
        initListView();
    }

    @Override
    public void f() {
        electricityApi = new ElectricityApi(this, this);
        // The reply handler's "getPermissionData" case fills permissionList from this request.
        electricityApi.getPermissionData(false);
        d_2.a(new d_2.a_2<Integer>() {
            @Override
            public void a(j<? super Integer> subscriber) {
                subscriber.a(1);
            }
        });
    }

    @Override
    public void g() {
        a(R.id.iv_rightButton, this);
        permissionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is passed on so the dialog acts on permissionList.get(position).
                showActionDialog(position);
            }
        });

    }

    private void initListView() {
        permissionListView = a(R.id.listView);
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
        title.setText("权限管理");
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
        TextView rightButton = a(R.id.tv_rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("增加授权");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
    }

    private void showAddDialog() {
        final EditText input = new EditText(this);
        // setMaxEms limits the field's width in ems, not how many characters can be typed.
        input.setMaxEms(11);
        new AlertDialog.Builder(this)
                .setTitle("授权手机号") .setView(input) .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        // The text is not trimmed, so input of only spaces skips this message and
                        // is rejected by the phone-number check instead.
                        if (text.equals("")) {
                            Toast.makeText(getApplicationContext(), "授权内容不能为空！" + text, Toast.LENGTH_LONG).show();
                        } else {
                            if (!StringUtils.isPhoneNumber(text)) {
                                Toast.makeText(getApplicationContext(), "请输入正确的手机号码" + text, Toast.LENGTH_LONG).show();
                            }
                            else {
                                // Only a number accepted by StringUtils.isPhoneNumber is sent. The
                                // looked-up user is added to the list in the "mobileUserInfo"
                                // reply.
                                electricityApi.mobileUserInfo(text);
                            }
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void showActionDialog(final int position) {
        final String[] items = new String[]{"授权主机", "授权设备", "取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent1 = new Intent(PermissonManagerActivity.this, AnthorizedRouteActivity.class);
                        // The cast needs the AuthUserItem to be Serializable at run time, or it
                        // throws ClassCastException.
                        intent1.putExtra("permissonList", (Serializable) permissionList.get(position));
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(PermissonManagerActivity.this, DeviceAnthorizedActivity.class);
                        intent2.putExtra("permissonList", (Serializable) permissionList.get(position));
                        startActivity(intent2);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any queued refresh so the adapter is not set after the activity is destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_rightButton) {
            b(AuthorizationActivity.class);
        }
    }

    @Override
    public void a(String response, String subTag) {
        LogUtils.d("-----------", response);
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        if (!baseResponse.success) {
            a(baseResponse.message);
        } else {
            switch (subTag) {
                case "getPermissionData":
                    UserAuthResponse authUserResponse = JsonUtils.fromJson(response, UserAuthResponse.class);
                    if (authUserResponse != null) {
                        // Results are appended to whatever permissionList already holds rather
                        // than replacing it.
                        for (UserAuthResponse.AuthUserItem authUserItem : authUserResponse.content.result) {
                            permissionList.add(authUserItem);
                        }
                        // The adapter is built through refreshHandler rather than directly here.
                        refreshHandler.sendEmptyMessage(0);
                    }
                    break;
                case "mobileUserInfo":
                    LoginResult loginResult = JsonUtils.fromJson(response, LoginResult.class);
                    // Builds a row from the looked-up user: username goes to userName, name to
                    // phone and id to userId.
                    UserAuthResponse.AuthUserItem authUserItem = new UserAuthResponse.AuthUserItem();
                    authUserItem.userName = loginResult.content.username;
                    authUserItem.phone = loginResult.content.name;
                    authUserItem.userId = loginResult.content.id;
                    permissionList.add(authUserItem);
                    // Before the initial list has loaded there is no adapter. The added item then
                    // stays only in permissionList and appears when the getPermissionData reply
                    // builds the adapter.
                    if (permissionAdapter != null) {
                        permissionAdapter.notifyDataSetChanged();
                        permissionAdapter.setData(permissionList);
                    }
                    break;

            }
        }

    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String subTag) {
        // Request errors only show the message, and permissionList is left as it was.
        a(e.getMessage());
    }
}
