/*
 * Screen for creating or editing a scene: its name, icon, time rules and the devices it drives. In
 * f() the sceneType extra picks the mode, and in edit mode the passed scene fills in the name, the
 * first time and the icon. Three child screens are started for results, and onActivityResult
 * stores the chosen icon index, appends a time rule to timings, or replaces devices. The confirm
 * button merges all of this into sceneEntity, wraps it in a ControlRequest with the user id,
 * serializes it to JSON and hands it to the presenter. The two a(...) callbacks then either finish
 * with result n_2 or pass the error text to a(String).
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.SceneDetailResponse;
import cn.com.garsatec.electricity.protocol.ControlRequest;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class AddCircumstanceActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private ImageView iconView; // 自定义图标
    private EditText nameEdit; // 情景名称
    private TextView timeView; // 添加时间任务

    /**
     * Index text such as "3", set from the stored photo in edit mode or from the icon picker, and
     * read by showIcon().
     */
    private String iconIndex; // 图标索引
    /**
     * Stays null until showIcon() runs, so a scene saved without picking or loading an icon is
     * sent with a null photo.
     */
    private String iconName; // 图标名称
    /**
     * Shown in timeView and passed to AddTimesActivity as tvTime when editing. It holds only the
     * latest time, not every rule.
     */
    private String timeText = ""; // 时间
    /**
     * Devices picked in AddTaskActivity. Each result replaces the whole list, and it is empty
     * until the first pick.
     */
    private List<DeviceStatusResponse2.DeviceStatusInfo> devices = new ArrayList<>();

    /**
     * 0: 新增，1：编辑
     */
    private String sceneType; // 0: 新增，1：编辑
    private ElectricityApi presenter;
    /**
     * Scene passed in as sceneDt. It is set only in edit mode, and on save it supplies modID, the
     * stored devices and the stored timings.
     */
    private SceneDetailResponse.SceneEntry scene;
    /**
     * Collects every time rule returned by AddTimesActivity while this screen lives. On save it is
     * also filled with a placeholder or the stored rules, so a second confirm tap after a failed
     * request reuses those entries instead of adding them again.
     */
    private List<ControlRequest.TimingRule> timings = new ArrayList<>(); // 新添加的定时
    /**
     * Created once per screen and refilled on each confirm tap, so fields set on an earlier tap
     * stay unless a later tap overwrites them.
     */
    private ControlRequest.ControlEntity sceneEntity; // 情景实体

    /**
     * Sets the layout and stores the three views returned for their ids, which f() and the click
     * handler fill in later.
     */
    @Override
    public void e() {
        setContentView(R.layout.activity_add_circumstance);
        initTitleBar(); // 初始化标题栏
        iconView = a(R.id.iv_cs_icon);
        nameEdit = a(R.id.tv_cs_name);
        timeView = a(R.id.tv_time);
    }

    /**
     * Any sceneType other than "0", including a missing extra, takes the edit branch. That branch
     * needs a sceneDt extra whose timing list has at least one entry.
     */
    @Override
    public void f() {
        presenter = new ElectricityApi(this, this);

        sceneType = getIntent().getStringExtra("sceneType");
        sceneEntity = new ControlRequest.ControlEntity();
        if (!"0".equals(sceneType)) { // 编辑
            scene = (SceneDetailResponse.SceneEntry) getIntent().getSerializableExtra("sceneDt");
            timeText = scene.timing.get(0).times; // 编辑的情况，只显示一个时间

            timeView.setText(timeText);

            if (!TextUtils.isEmpty(scene.photo)) {
                // Takes the second underscore-separated part, so a stored photo of sceneicon_3
                // gives index 3, the same form that showIcon() builds.
                iconIndex = scene.photo.split("_")[1];
                showIcon();
            }

            nameEdit.setText(scene.modName);
        }
    }

    @Override
    public void g() {
        // Only these four views get this activity as their listener. The cancel text has its own
        // listener, set in initTitleBar().
        a(R.id.tv_rightButton, this); // 标题栏右按钮
        a(R.id.ll_head, this); // 自定义图标
        a(R.id.ll_time_task, this); // 添加时间任务
        a(R.id.cl_exec_task, this); // 选择执行任务
    }

    /**
     * Hides the back icon and shows a cancel text that closes the screen without calling
     * setResult. It also sets the title and turns the right-hand button into a confirm text, whose
     * click is wired in g().
     */
    private void initTitleBar() {
        TextView mLeftTextView = a(R.id.iv_leftButton);
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLeftTextView.setVisibility(View.GONE);

        TextView mCancelTextView = a(R.id.tv_leftButton);
        mCancelTextView.setText(R.string.cancel);
        mCancelTextView.setVisibility(View.VISIBLE);
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLeftTextView.setVisibility(View.GONE);

        TextView mTextView = a(R.id.tv_title);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.add_circumstance_title);

        a(R.id.iv_rightButton).setVisibility(View.GONE);
        TextView mRightTextView = a(R.id.tv_rightButton);
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(R.string.sure);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_rightButton: // 标题栏右按钮
                // The name is trimmed first, so a name made only of spaces counts as empty and
                // stops the save.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    a("情景名称不能为空");
                    return;
                }

                sceneEntity.photo = iconName;
                sceneEntity.modName = name;
                sceneEntity.fromType = "server";
                sceneEntity.fromID = "server";
                sceneEntity.toType = "device";
                // The target is the current server id and the sender is the current user id, both
                // read from AppState when the button is tapped.
                sceneEntity.toID = AppState.serverId;
                sceneEntity.fromID = AppState.userId;
                if ("0".equals(sceneType)) { // 新增
                    sceneEntity.modID = "";
                    sceneEntity.cmd = "addMod";

                    // A new scene needs at least one device. Edit mode skips this check and falls
                    // back to the stored parameterList.
                    if (devices.size() < 1) {
                        a("请选择执行的设备");
                        return;
                    }

                    // When adding, this placeholder guarantees the timing list is non-empty, so
                    // the fallback below that reads scene.timing is only reached when editing.
                    if (timings.size() == 0) {
                        ControlRequest.TimingRule timing = new ControlRequest.TimingRule();
                        timing.frequency = "";
                        timing.times = "";
                        timings.add(timing);
                    }

                } else { // 编辑
                    sceneEntity.modID = scene.modID;
                    sceneEntity.cmd = "modifyMod";
                    // The stored devices are kept by default, and the next step replaces them only
                    // when the user has picked devices again.
                    sceneEntity.parameterList = scene.parameterList;
                }

                if (devices != null && devices.size() > 0) {
                    sceneEntity.parameterList = devices;
                }

                // Rules added in this session, or the add-mode placeholder, take precedence. In
                // edit mode the stored rules are then left out of the request rather than merged.
                if (timings != null && timings.size() > 0) { // 已添加过时间
                    sceneEntity.timing = timings;
                } else { // 没有添加过
                    // Only the edit path reaches here, with no new time added. All stored
                    // rules are re-sent so the request always carries the scene's timings.
                    for (int i = 0; i < scene.timing.size(); i++) {
                        ControlRequest.TimingRule timing = new ControlRequest.TimingRule();
                        timing.frequency = scene.timing.get(i).frequency;
                        timing.times = scene.timing.get(i).times;
                        timings.add(timing);
                    }

                    sceneEntity.timing = timings;
                }
                sceneEntity.delayTime = "0";

                // The request carries the entity plus a user block holding the same user id that
                // is used as fromID.
                ControlRequest mControlDt = new ControlRequest();
                mControlDt.entity = sceneEntity;

                ControlRequest.ControlUser mControlUser = new ControlRequest.ControlUser();
                mControlUser.userId = AppState.userId;
                mControlDt.user = mControlUser;

                // Serialized once here. The mode string then picks which presenter call receives
                // it.
                String reqJson = JsonUtils.toJson(mControlDt);
                if (sceneType.equals("0")) { // 新增情景，调用发送接口
                    presenter.sceneSendData(reqJson);
                } else { // 编辑情景，调用编辑接口
                    presenter.editSceneApi(reqJson);
                }
                break;
            case R.id.ll_head: // 自定义图标
                // The picker's answer is matched against j_2 in onActivityResult, where its
                // iconPosition extra is read.
                intent = new Intent(this, CircumstanceIconSelectActivity.class);
                startActivityForResult(intent, j_2);
                break;
            case R.id.ll_time_task: // 添加时间任务
                intent = new Intent(this, AddTimesActivity.class);
                // Only in edit mode does the time picker receive the scene and the current time
                // text.
                if ("1".equals(sceneType)) { // 编辑
                    intent.putExtra("sceneDt", scene); // 传情景对像
                    intent.putExtra("tvTime", timeText);
                }

                startActivityForResult(intent, k_2);
                break;
            case R.id.cl_exec_task: // 选择执行任务
                intent = new Intent(this, AddTaskActivity.class);

                // In edit mode a fresh pick is passed back as deviceDt. Before any pick, the
                // stored scene is sent instead as sceneDt.
                if ("1".equals(sceneType)) { // 编辑
                    if (devices != null && devices.size() > 0) { // 有数据
                        intent.putExtra("deviceDt", (Serializable) devices);
                    } else { // 初始数据
                        intent.putExtra("sceneDt", scene);
                    }
                } else { // 新增
                    if (devices != null) {
                        intent.putExtra("deviceDt", (Serializable) devices);
                    }
                }

                startActivityForResult(intent, l_2);
                break;
            default:
                break;
        }
    }

    /**
     * Maps indexes "0" to "11" to their drawables, for example "5" shows sceneicon_5. Any other
     * index leaves the current image unchanged.
     */
    private void showIcon() {
        switch (iconIndex) {
            case "0":
                iconView.setImageResource(R.drawable.sceneicon_0);
                break;
            case "1":
                iconView.setImageResource(R.drawable.sceneicon_1);
                break;
            case "2":
                iconView.setImageResource(R.drawable.sceneicon_2);
                break;
            case "3":
                iconView.setImageResource(R.drawable.sceneicon_3);
                break;
            case "4":
                iconView.setImageResource(R.drawable.sceneicon_4);
                break;
            case "5":
                iconView.setImageResource(R.drawable.sceneicon_5);
                break;
            case "6":
                iconView.setImageResource(R.drawable.sceneicon_6);
                break;
            case "7":
                iconView.setImageResource(R.drawable.sceneicon_7);
                break;
            case "8":
                iconView.setImageResource(R.drawable.sceneicon_8);
                break;
            case "9":
                iconView.setImageResource(R.drawable.sceneicon_9);
                break;
            case "10":
                iconView.setImageResource(R.drawable.sceneicon_10);
                break;
            case "11":
                iconView.setImageResource(R.drawable.sceneicon_11);
                break;
            default: // 默认图标
                break;
        }

        // Set after the switch for every index, so this name is what the save sends as photo even
        // when no drawable matched.
        iconName = "sceneicon_" + iconIndex; // 设置情景图标名称
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch requires the matching request code and result code n_2. Any other result
        // code leaves the state unchanged.
        if (requestCode == j_2 && resultCode == n_2) { // 自定义图标
            iconIndex = data.getStringExtra("iconPosition");
            showIcon();
        } else if (requestCode == k_2 && resultCode == n_2) { // 添加时间任务
            String dateTime, weekTime;
            ControlRequest.TimingRule timing;

            // Each returned time adds a new rule, so picking twice in one session sends two rules,
            // while the label shows only the last time.
            weekTime = data.getStringExtra("weekTime"); // 选择星期几
            dateTime = data.getStringExtra("dateTime"); // 选择的时间

            timing = new ControlRequest.TimingRule();
            timing.frequency = weekTime;
            timing.times = dateTime;
            timings.add(timing);

            timeText = timing.times;
            timeView.setText(timeText);
            LogUtils.print("-------weekTime------" + weekTime);
            LogUtils.print("-------dateTime------" + dateTime);
        } else if (requestCode == l_2 && resultCode == n_2) { // 选择执行任务
            // The returned list replaces the previous selection as a whole rather than being
            // merged with it.
            devices = (List<DeviceStatusResponse2.DeviceStatusInfo>) data.getSerializableExtra("deviceDatas");
        }
    }

    /**
     * Every reply is parsed as a BaseResponse. On failure the server message goes to a(String) and
     * the screen stays open, so the user can tap confirm again.
     */
    @Override
    public void a(String result, String methodName) {
        LogUtils.debug("-----------", result);
        BaseResponse baseDt = JsonUtils.fromJson(result, BaseResponse.class);
        if (!baseDt.success) {
            a(baseDt.message);
        } else { // 发送操作成功
            // Both names match the presenter calls made in onClick. Each success sets result n_2
            // and closes the screen, and any other name is ignored.
            switch (methodName) {
                case "sceneSendData":
                    setResult(n_2);
                    finish();
                    break;
                case "editSceneApi":
                    setResult(n_2);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Errors pass only their message to a(String), which keeps the screen and everything entered.
     */
    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String methodName) {
        a(e.getMessage());
    }
}
