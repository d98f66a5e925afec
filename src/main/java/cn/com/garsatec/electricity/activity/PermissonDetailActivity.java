/*
 * Manages who is authorized on one gateway, using the UserAuthResponse.AuthUserChange passed as
 * the "GatewayPermissionData" extra. Two tabs share one SwipeMenuListView: the current-permission
 * tab offers revoking a user, and the history tab offers re-granting or deleting a past entry.
 * Switching tabs rebuilds both the swipe menu and the adapter. Each swipe action sends one
 * ElectricityApi request and records the row in selectedPosition. The reply handler a(String,
 * String) then moves or removes that entry in the local lists and refreshes the matching adapter,
 * while requestPending limits this to one request in flight.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.PermissionNewDetailAdapter;
import cn.com.garsatec.electricity.adapter.PermissionOldDetailAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.SceneDetailResponse;
import cn.com.garsatec.electricity.model.UserAuthResponse;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.DisplayUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class PermissonDetailActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private ElectricityApi electricityApi;
    /**
     * Holds both lists: authUserList for the current tab and historyAuthUserList for the history
     * tab. Reply handling edits these lists directly, and the adapters are rebuilt from them.
     */
    private UserAuthResponse.AuthUserChange gatewayPermission;
    private SwipeMenuListView permissionListView;
    private RadioGroup tabGroup;
    private RadioButton permissionTab;
    private RadioButton historyTab;
    /**
     * Row index of the last swipe action. The reply handler reads it to find the row the server
     * acted on. Swipe actions are ignored while a request is pending, so it is not overwritten
     * before the reply arrives.
     */
    private int selectedPosition;
    /**
     * Set when a swipe action sends a request and cleared at the start of both reply paths,
     * success or error, so a failed call still unlocks the menus.
     */
    private boolean requestPending;
    /**
     * Adapters for the two tabs. Each is recreated from its list whenever its tab is selected.
     */
    private PermissionOldDetailAdapter historyAdapter;
    private PermissionNewDetailAdapter permissionAdapter;

    private ImageButton addButton;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_permision_detail);
        initTitleBar();
        permissionListView = a(R.id.lv_permission_detail);
        // The current-permission tab is shown first, so its swipe menu is installed at start-up.
        initPermissionMenu();

        tabGroup = a(R.id.rg_permission);
        permissionTab = a(R.id.rb_permission);
        historyTab = a(R.id.rb_history);
        permissionTab.setBackgroundResource(R.color.gray_8f);
    }

    @Override
    public void f() {
        // Only the value "0" shows the add button. A missing extra compares false and hides it.
        if ("0".equals(getIntent().getStringExtra("myPermisson"))) {
            // addButton is assigned in initTitleBar, which e() calls, so this relies on e() having
            // run first.
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        electricityApi = new ElectricityApi(this, this);
        gatewayPermission = (UserAuthResponse.AuthUserChange) getIntent().getSerializableExtra("GatewayPermissionData");
        // Without the extra, no adapter is set and the list stays empty.
        if (gatewayPermission != null) {
            permissionAdapter = new PermissionNewDetailAdapter(getApplicationContext(), gatewayPermission.authUserList);
            permissionListView.setAdapter(permissionAdapter);

            // The history adapter is built now but attached only when the history tab is chosen.
            historyAdapter = new PermissionOldDetailAdapter(getApplicationContext(), gatewayPermission.historyAuthUserList);

        }

    }

    @Override
    public void g() {
        a(R.id.iv_rightButton, this);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch installs the matching swipe menu before attaching a freshly built
                // adapter, so menu indexes always match the list being shown.
                switch (checkedId) {
                    case R.id.rb_permission:
                        initPermissionMenu();
                        permissionTab.setBackgroundResource(R.color.gray_8f);
                        historyTab.setBackgroundResource(R.color.white);

                        permissionAdapter = new PermissionNewDetailAdapter(getApplicationContext(), gatewayPermission.authUserList);
                        permissionListView.setAdapter(permissionAdapter);
                        break;

                    case R.id.rb_history:
                        initHistoryMenu();
                        permissionTab.setBackgroundResource(R.color.white);
                        historyTab.setBackgroundResource(R.color.gray_8f);

                        historyAdapter = new PermissionOldDetailAdapter(getApplicationContext(), gatewayPermission.historyAuthUserList);
                        permissionListView.setAdapter(historyAdapter);

                        break;
                }
            }
        });


    }

    /**
     * Installs a one-item revoke menu for the current-permission list. It replaces any creator and
     * click listener set earlier by initHistoryMenu.
     */
    private void initPermissionMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 创建一个按钮
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.a(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 设置宽度
                openItem.c(DisplayUtils.dp2px(getApplicationContext(),
                        90f));
                // 标题文字
                openItem.setTitle("取消授权");

                // 字体大小
                openItem.a(18);
                // 字体颜色
                openItem.b(Color.WHITE);

                menu.addMenuItem(openItem);

            }
        };
        //设置Listview的创建事件
        permissionListView.setMenuCreator(creator);
        //Listview菜单项的点击事件
        permissionListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu
                                     menu, int index) {
                SceneDetailResponse.SceneAction sceneItem = new SceneDetailResponse.SceneAction();
                sceneItem = null;
                // Index 0 is the only item. The swipe is ignored while another request is pending.
                switch (index) {
                    case 0:
                        if (requestPending) {
                            break;
                        }
                        requestPending = true;
                        selectedPosition = position;
                        // Revokes the user at this row, passing the user's authUser and nowRole.
                        // The row moves to history only after a successful reply.
                        electricityApi.deletePermissionData(false, gatewayPermission.gatewayCode, gatewayPermission.authUserList.get(position).authUser, gatewayPermission.authUserList.get(position).nowRole);
                        LogUtils.print("---------取消授权--------");
                        break;
                }
                return false;
            }
        });


        permissionListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void a(int position) {

            }

            @Override
            public void b(int position) {
            }
        });

        permissionListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void a(int position) {

            }

            @Override
            public void b(int position) {

            }
        });

    }

    /**
     * Installs the two-item menu for the history list: index 0 re-grants and index 1 deletes the
     * entry.
     */
    private void initHistoryMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 创建一个按钮
                // 重新授权
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.a(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                // 设置宽度
                openItem.c(DisplayUtils.dp2px(getApplicationContext(),
                        90f));
                // 标题文字
                openItem.setTitle("重新授权");

                // 字体大小
                openItem.a(18);
                // 字体颜色
                openItem.b(Color.WHITE);

                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.a(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.c(DisplayUtils.dp2px(getApplicationContext(),
                        90f));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.a(18);
                // set item title font color
                deleteItem.b(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        //设置Listview的创建事件
        permissionListView.setMenuCreator(creator);
        //Listview菜单项的点击事件
        permissionListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu
                                     menu, int index) {
                SceneDetailResponse.SceneAction sceneItem = new SceneDetailResponse.SceneAction();
                sceneItem = null;
                // Here the lock and selectedPosition are set before the switch, so both menu
                // indexes share them.
                if (requestPending) {
                    return false;
                }
                requestPending = true;
                selectedPosition = position;
                switch (index) {
                    case 0:
                        // Re-granting sends the old mobile and old role. Example: with history [A,
                        // B, C], tapping index 0 on row 1 sends B's oldmobile and oldRole. After
                        // success, B is appended to authUserList and history becomes [A, C].
                        electricityApi.addPermissionData(false, gatewayPermission.gatewayCode, gatewayPermission.historyAuthUserList.get(position).oldmobile, gatewayPermission.historyAuthUserList.get(position).oldRole);
                        break;
                    case 1:
                        // Deleting a history entry sends historyAuthUser and oldRole. The row is
                        // removed locally only after a successful reply.
                        electricityApi.deletePermissionHistoryData(false, gatewayPermission.gatewayCode, gatewayPermission.historyAuthUserList.get(position).historyAuthUser, gatewayPermission.historyAuthUserList.get(position).oldRole);
                        break;
                }
                return false;
            }
        });


        permissionListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void a(int position) {

            }

            @Override
            public void b(int position) {

            }
        });

        permissionListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void a(int position) {

            }

            @Override
            public void b(int position) {

            }
        });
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
        // Kept as a field so f() can show or hide it based on the "myPermisson" extra.
        addButton = a(R.id.iv_rightButton);
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.icon_add);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued messages so nothing posted to the handler runs after the activity is
        // destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_rightButton) {
            // Opens authorization for a new user on this gateway, passing gatewayCode as
            // "gatewayID".
            Intent intent = new Intent(getApplicationContext(), AuthorizationActivity.class);
            intent.putExtra("gatewayID", gatewayPermission.gatewayCode);
            startActivity(intent);
        }
    }


    @Override
    public void a(String response, String subTag) {
        requestPending = false;
        LogUtils.d("-----------", response);
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        if (!baseResponse.success) {
            a(baseResponse.message);
        } else {
            switch (subTag) {
                case "addPermissionData":
                    UserAuthResponse.AuthUserInfo newAuthItem = new UserAuthResponse.AuthUserInfo();
                    // Builds a current-permission entry from the history row the swipe targeted.
                    // Fields map historyAuthUser to authUser, oldNickName to newNickName, oldRole
                    // to nowRole and oldmobile to mobile.
                    newAuthItem.authUser = gatewayPermission.historyAuthUserList.get(selectedPosition).historyAuthUser;
                    newAuthItem.newNickName = gatewayPermission.historyAuthUserList.get(selectedPosition).oldNickName;
                    newAuthItem.nowRole = gatewayPermission.historyAuthUserList.get(selectedPosition).oldRole;
                    newAuthItem.mobile = gatewayPermission.historyAuthUserList.get(selectedPosition).oldmobile;

                    gatewayPermission.authUserList.add(newAuthItem);
                    gatewayPermission.historyAuthUserList.remove(selectedPosition);
                    // Only the history adapter is refreshed. The permission tab shows the added
                    // entry when its adapter is rebuilt on a tab switch.
                    historyAdapter.clearData();
                    historyAdapter.addData(gatewayPermission.historyAuthUserList);

                    break;
                case "deletePermissionData":
                    UserAuthResponse.HistoryAuthUser oldAuth = new UserAuthResponse.HistoryAuthUser();
                    // Mirror of the addPermissionData case: the revoked user becomes a history
                    // entry and is removed from authUserList.
                    oldAuth.historyAuthUser = gatewayPermission.authUserList.get(selectedPosition).authUser;
                    oldAuth.oldmobile = gatewayPermission.authUserList.get(selectedPosition).mobile;
                    oldAuth.oldNickName = gatewayPermission.authUserList.get(selectedPosition).newNickName;
                    oldAuth.oldRole = gatewayPermission.authUserList.get(selectedPosition).nowRole;

                    gatewayPermission.historyAuthUserList.add(oldAuth);
                    gatewayPermission.authUserList.remove(selectedPosition);
                    // The adapter is cleared and refilled from authUserList so its rows match the
                    // updated model.
                    permissionAdapter.clearData();
                    permissionAdapter.addData(gatewayPermission.authUserList);
                    break;
                case "deletePermissionHistoryData":
                    // A deleted history entry is dropped outright and kept in neither list.
                    gatewayPermission.historyAuthUserList.remove(selectedPosition);
                    historyAdapter.clearData();
                    historyAdapter.addData(gatewayPermission.historyAuthUserList);
                    break;
            }
        }

    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String subTag) {
        requestPending = false;
        // The error path only shows the message. The lists are untouched, so the row stays where
        // it was.
        a(e.getMessage());
    }
}
