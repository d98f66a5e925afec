/*
 * Lists alarm records fetched from the server in a swipeable list with pull-to-refresh and
 * load-more. It has two tabs, untreated and processed, a handle action and a delete action on each
 * row, and a button that sends a gateway alarm-cancel request. The request object built in f holds
 * the page number, page size, user, group and company fields, plus meta.label for handled state.
 * It is kept in request and reused by the tab clicks, refresh and load-more, which all skip their
 * work while it is still null. Every server reply arrives in a(String, String), keyed by apiName.
 * List replies fill warningList, edit replies remove the row at selectedPosition, and after each
 * change the whole list is handed to the adapter again. alarmStatus remembers the current tab and
 * decides both whether handling is allowed and which label a refresh asks for.
 */
package cn.com.garsatec.electricity.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.adapter.AlarmAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceRecordResponse;
import cn.com.garsatec.electricity.model.LoginResponse;
import cn.com.garsatec.electricity.model.SceneDetailResponse;
import cn.com.garsatec.electricity.protocol.DeviceRecord;
import cn.com.garsatec.electricity.protocol.DeviceRecord.RecordDetail;
import cn.com.garsatec.electricity.protocol.DeviceRecord.RecordMeta;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.king.base.BaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.DensityUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeWarningActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
    /**
     * Held so onDestroy can remove the exact listener instance that initAlarmCallback registered
     * with CallbackRegistry.
     */
    private CallbackRegistry.ResultListener callbackListener;

    private AlarmAdapter adapter;
    private SwipeMenuListView listView;
    /**
     * Copied into request.status on every list request, so each page asks for 25 records.
     */
    private int pageSize = 25;
    /**
     * Page number copied into request.id: refresh resets it to 1 and each load-more adds 1 before
     * sending.
     */
    private int pageNo = 1;
    private String pageSizeText = "10";
    private ElectricityApi presenter;
    /**
     * Last parsed list reply; load-more compares the size of warningList against its content.total
     * to decide when to stop loading.
     */
    private DeviceRecordResponse warningResponse;
    /**
     * 0 makes the next list response replace warningList. Refresh and load-more set it to 1, so
     * later responses are appended, and switching tabs sets it back to 0.
     */
    private int refreshState;
    /**
     * Rows in display order; swipe-menu positions and item-click positions index straight into
     * this list.
     */
    private List<DeviceRecordResponse.DeviceRecord> warningList = new ArrayList<>();
    /**
     * Row index of the last edit request, removed from warningList only when that request's
     * success reply arrives.
     */
    private int selectedPosition;
    /**
     * Stays null when f finds no login data; refresh, load-more and both tab clicks check for null
     * and then send nothing.
     */
    private DeviceRecord request;
    private LoginResponse loginData;
    /**
     * 0 for the untreated tab and 1 for the processed tab; set by onClick and read by the swipe
     * handler and both refresh handlers.
     */
    private int alarmStatus;

    @Override
    public void e() {
        setContentView(R.layout.activity_safe_warning);
        initTitleBar();
        initListView();
        initRefresh();
        adapter = new AlarmAdapter(getApplicationContext(), warningList);
        listView.setAdapter(adapter);
    }

    /**
     * Registers the alarm callback and creates ElectricityApi with this activity as its reply
     * listener, so replies come back to a(String, String). When login data exists, it builds the
     * first-page request for untreated alarms and sends it; without login data, request stays
     * null.
     */
    @Override
    public void f() {
        initAlarmCallback();

        presenter = new ElectricityApi(this, this);
        loginData = (LoginResponse) UoozApp.commonHelper.getObject("loginData");
        if (loginData == null) {
            return;
        }

        request = new DeviceRecord();
        // Field use in this request: id carries the page number, status the page size and
        // description the user id.
        request.id = pageNo;
        request.status = pageSize;
        request.description = AppState.userId;
        RecordDetail detail = new RecordDetail();
        // Only users whose type is "0" send their group id and company code; for any other type
        // those detail fields stay unset.
        if ("0".equals(loginData.content.userInfo.type)) {
            // Concatenating with an empty string turns groupId into a String.
            detail.deviceCode = "" + loginData.content.userInfo.groupId;
            detail.label = loginData.content.userInfo.companyCode;
        }

        detail.note = AppState.userId;
        request.detail = detail;
        List<String> options = new ArrayList<>();
        options.add(AppState.userId);
        request.detail.options = options;
        RecordMeta meta = new RecordMeta();
        // label "0" asks for untreated records, which the tab clicks switch between "0" and "1".
        // remark stays "0" for list queries, while delete sends remark "1".
        meta.label = "0";
        meta.remark = "0";
        request.meta = meta;

        String params = JsonUtils.toJson(request);
        presenter.getSafeWarningData(false, params);
    }

    @Override
    public void g() {
        a(R.id.tv_rightButton, this);
        a(R.id.tv_untreated, this);
        a(R.id.tv_processed, this);
    }

    /**
     * 设置侧滑
     */
    private void initListView() {
        listView = a(R.id.lv_safeWarn);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Each row gets two 90dp buttons in a fixed order, grey "处理" (handle) and red "删除"
            // (delete). That order gives the index values 0 and 1 seen in onMenuItemClick.
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.a(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                // set item width
                openItem.c(DensityUtils.dp2px(
                        getApplicationContext(), 90.0F));
                // set item title
                openItem.setTitle("处理");
                // set item title fontsize
                openItem.a(18);
                // set item title font color
                openItem.b(Color.WHITE);
                // add to menu
                menu.a(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.a(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.c(DensityUtils.dp2px(
                        getApplicationContext(), 90.0F));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.a(18);
                // set item title font color
                deleteItem.b(Color.WHITE);
                // add to menu
                menu.a(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        SceneDetailResponse.SceneAction item = new SceneDetailResponse.SceneAction();
                        switch (index) {
                            case 0:
                                //传送服务器
                                if (1 == alarmStatus) {
                                    a("已经处理，无需再次处理");
                                } else {
                                    final EditText editText = new EditText(SafeWarningActivity.this);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SafeWarningActivity.this);
                                    builder.setTitle("报警处理").setView(editText);
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A blank or whitespace-only note sends nothing, and
                                            // the dialog just closes.
                                            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                                                RecordMeta meta = new RecordMeta();
                                                // label "1" marks the record handled, and the
                                                // trimmed note goes along as handleNote. The row
                                                // disappears only when the edit reply reports
                                                // success.
                                                meta.recordId = warningList.get(position).id;
                                                meta.handleNote = editText.getText().toString().trim();
                                                meta.label = "1";
                                                meta.userId = AppState.userId;
                                                String params = JsonUtils.toJson(meta);
                                                presenter.editSafeWarningDataApi(false, params);
                                                // Recorded at send time because the reply arrives
                                                // later and must know which row to drop.
                                                selectedPosition = position;
                                            }
                                        }
                                    }).show();
                                }
                                break;
                            case 1:
                                //传送服务器
                                RecordMeta meta = new RecordMeta();
                                meta.recordId = warningList.get(position).id;
                                meta.remark = "1";
                                meta.userId = AppState.userId;
                                String params = JsonUtils.toJson(meta);
                                presenter.editSafeWarningDataApi(false, params);
                                selectedPosition = position;
                                break;
                        }
                        // false : close the menu; true : not close the menu
                        return false;
                    }
                });

        // set SwipeListener
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void a(int position) {
                // swipe start
            }

            @Override
            public void b(int position) {
                // swipe end
            }
        });

        // set MenuStateChangeListener
        listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void a(int position) {
            }

            @Override
            public void b(int position) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(SafeWarningActivity.this, AlarmMessageDetailActivity.class);
                // The whole record object is put into the intent under "safeWarninglists" for
                // AlarmMessageDetailActivity to read.
                intent.putExtra("safeWarninglists", warningList.get(position));
                startActivity(intent);
            }
        });

    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        TextView backView = a(R.id.iv_leftButton);
        //左边点击事件
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleView = a(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("报警信息");

        a(R.id.iv_rightButton).setVisibility(View.GONE);

        TextView cancelView = a(R.id.tv_rightButton);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setText("取消警报");

    }

    /**
     * Both handlers wait 2000 ms through postDelayed, then rebuild the detail and meta from
     * loginData and alarmStatus, so the reloaded page keeps the current tab.
     */
    private void initRefresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //更新警报列表
                        if (request == null) {
                            refreshlayout.y();
                            return;
                        }
                        // The list is cleared before the request goes out, and refreshState 1
                        // makes the reply append. For example, in the processed tab, a pull clears
                        // the rows, asks for page 1 with label "1", and the reply's rows fill the
                        // now-empty list.
                        warningList.clear();
                        pageNo = 1;
                        request.id = pageNo;
                        request.status = pageSize;
                        request.description = AppState.userId;
                        RecordDetail detail = new RecordDetail();
                        // loginData cannot be null here, because request is only built after f has
                        // checked it.
                        if ("0".equals(loginData.content.userInfo.type)) {
                            detail.deviceCode = "" + loginData.content.userInfo.groupId;
                            detail.label = loginData.content.userInfo.companyCode;
                        }

                        detail.note = AppState.userId;
                        request.detail = detail;
                        List<String> options = new ArrayList<>();
                        options.add(AppState.userId);
                        request.detail.options = options;
                        RecordMeta meta = new RecordMeta();
                        if (1 == alarmStatus) {
                            meta.label = "1";
                        } else {
                            meta.label = "0";
                        }

                        meta.remark = "0";
                        request.meta = meta;

                        String params = JsonUtils.toJson(request);
                        presenter.getSafeWarningData(false, params);
                        refreshState = 1;

                        refreshlayout.y();
                        refreshlayout.g(false);//打开加载
                    }
                }, 2000);
            }
        });
        refreshLayout.b(new com.scwang.smartrefresh.layout.c.a_2() {
            @Override
            public void a(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (request == null) {
                            refreshlayout.x();
                            return;
                        }
                        // The page number rises before sending: the first load-more asks for page
                        // 2, the next for page 3.
                        pageNo++;
                        request.id = pageNo;
                        request.status = pageSize;
                        request.description = AppState.userId;
                        RecordDetail detail = new RecordDetail();
                        if ("0".equals(loginData.content.userInfo.type)) {
                            detail.deviceCode = "" + loginData.content.userInfo.groupId;
                            detail.label = loginData.content.userInfo.companyCode;
                        }

                        detail.note = AppState.userId;
                        request.detail = detail;
                        List<String> options = new ArrayList<>();
                        options.add(AppState.userId);
                        request.detail.options = options;
                        RecordMeta meta = new RecordMeta();
                        if (1 == alarmStatus) {
                            meta.label = "1";
                        } else {
                            meta.label = "0";
                        }

                        meta.remark = "0";
                        request.meta = meta;

                        String params = JsonUtils.toJson(request);
                        presenter.getSafeWarningData(false, params);
                        refreshState = 1;
                        refreshlayout.x();
                        //数据全部加载完毕
                        if (warningResponse != null && warningList.size() >= warningResponse.content.total) {
                            Toast.makeText(getApplication(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                            refreshlayout.g(true);//将不会再次触发加载更多事件
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * 监听主机警报声取消的回应
     */
    private void initAlarmCallback() {
        // Only callback code 10 is parsed. Its JSON must carry a "cmd" string, and only
        // "alarm-cancelResp" triggers the message "主机警报声取消成功". A missing cmd key throws
        // JSONException, which is printed and otherwise ignored.
        CallbackRegistry.setListener(callbackListener = new CallbackRegistry.ResultListener() {
            @Override
            public void onResult(int callbackCode, String json) {
                switch (callbackCode) {
                    case 10:

                        try {
                            JSONObject obj = new JSONObject(json);
                            String cmd = obj.getString("cmd");
                            if (StringUtils.isEmpty(cmd))
                                return;
                            switch (cmd) {
                                case "alarm-cancelResp":
                                    a("主机警报声取消成功");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rightButton:
                //取消警报
                presenter.simGatewayAlarmCancel();
                break;
            case R.id.tv_processed:
                // alarmStatus is set before the null check, so the chosen tab is remembered even
                // when no request can be sent. refreshState 0 makes the reply replace the current
                // rows.
                alarmStatus = 1;
                if (request == null) {
                    break;
                }
                refreshState = 0;
                // Only the meta labels change; the rest of request, including its current page
                // number, is sent as it stands.
                request.meta.label = "1";
                request.meta.remark = "0";
                String params = JsonUtils.toJson(request);
                presenter.getSafeWarningData(false, params);
                break;
            case R.id.tv_untreated:
                alarmStatus = 0;
                if (request == null) {
                    break;
                }
                refreshState = 0;
                request.meta.label = "0";
                request.meta.remark = "0";
                String params1 = JsonUtils.toJson(request);
                presenter.getSafeWarningData(false, params1);
                break;
        }
    }

    @Override
    public void a(String json, String apiName) {
        LogUtils.d("-----------", json);
        BaseResponse response = JsonUtils.fromJson(json, BaseResponse.class);
        if (response.success) {
            switch (apiName) {
                case "deleteSafeWarningData":
                    warningList.remove(selectedPosition);
                    adapter.clearData();
                    adapter.setData(warningList);
                    break;
                case "editSafeWarningDataApi":
                    // The edited row is removed locally rather than reloaded, and the adapter is
                    // cleared and given the shortened list.
                    warningList.remove(selectedPosition);
                    adapter.clearData();
                    adapter.setData(warningList);
                    break;
                case "getSafeWarningData":
                    warningResponse = JsonUtils.fromJson(json, DeviceRecordResponse.class);
                    if (null != warningResponse) {
                        // Only the first load and tab switches, not pull or load-more, replace the list.
                        if (refreshState == 0) {
                            warningList.clear();
                        }
                        // Every record in content.list is added after any existing rows, so with
                        // refreshState 1 the pages accumulate in request order.
                        for (DeviceRecordResponse.DeviceRecord content : warningResponse.content.list) {
                            warningList.add(content);
                        }

                        adapter.clearData();
                        adapter.setData(warningList);
                    }
                    break;
            }
        } else {
            // On failure the adapter is cleared but warningList keeps its rows, so the next
            // successful change shows them again.
            a(response.message);
            adapter.clearData();
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String apiName) {
        a(e.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance registered in initAlarmCallback.
        CallbackRegistry.removeListener(callbackListener);
    }
}
