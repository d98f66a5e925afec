/*
 * Lets the user add a new appliance or edit an existing one on a form whose layout depends on the
 * appliance type code held in elecType. When an optionType extra is present, the type comes from
 * the intent and setupLayoutForType builds the form at once. Otherwise, if an elecCode extra is
 * present, elecTypeByElecCode asks the server for the type, and a(String, String) passes the reply
 * through handler, which then builds the form; with neither extra, no layout is set.
 * setupLayoutForType inflates the layout, binds the views, then calls fillViews to copy intent
 * extras into them and bindClickListeners to wire the room picker. submitElec joins the name
 * fields with commas and calls addElec or editElecApi, and the reply again arrives in a(String,
 * String), which notifies CallbackRegistry.listener and closes the screen on success.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.adapter.RoomSelectAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.callback.CallbackRegistry;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.ResultResponse;
import cn.com.garsatec.electricity.model.DeviceDetailResponse;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

/**
 * 添加或编辑电器
 * <p>
 */

public class ElecAddDetailActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private View ll_gateway_name1;
    private View ll_gateway_name2;
    private View ll_gateway_name3;
    private TextView tv_air_open;
    private TextView tv_elec_room;
    /**
     * et_gateway_name and et_elec_code are looked up after every layout, but et_gateway_name1 to
     * et_gateway_name3 are bound only by the layouts that have them, so for other types they stay
     * null or keep views from an earlier layout.
     */
    private EditText et_gateway_name, et_elec_code, et_gateway_name1, et_gateway_name2, et_gateway_name3;
    private ElectricityApi electricityApiserver;
    /**
     * Area ID sent with add and edit; it starts from the intent extra and is replaced when a room
     * is picked in showRoomSelectDialog.
     */
    private String areaNameId;
    private String elecName;
    private String elecType;
    private String elecId;
    /**
     * Any non-empty value makes e() build the form from intent extras and locks the code field;
     * only "1" switches submitElec to editElecApi and the title to edit.
     */
    private String optionType;
    private String areaName;
    private String gatewayName;
    private String gatewayName1, gatewayName2, gatewayName3;
    // 提交时使用的电器名称，多个名称以逗号拼接
    private String submitName;
    private TextView tv_title;
    /**
     * Usage-type entry last matched or picked, set in onActivityResult and setupLayoutForType.
     */
    private ResultResponse.ResultItem ResultItem;
    /**
     * Usage-type value sent with every add or edit; submitElec and onClick clear it to "" for
     * types that do not use it, and only types 4, 11 and 24 keep a picked value.
     */
    private String eleUseType;

    @Override
    public void e() {
        electricityApiserver = new ElectricityApi(this, this);
        this.elecCode = getIntent().getStringExtra("elecCode");
        optionType = getIntent().getStringExtra("optionType");//optionType 为 "1" 时编辑电器
        // The usage-type list cached under "airType" is copied into AppState.resultList so that
        // onActivityResult and setupLayoutForType can turn values into labels; if nothing is
        // cached, whatever AppState.resultList already held stays.
        ResultResponse ResultResponse = (ResultResponse) UoozApp.commonHelper.getObject("airType");
        if (ResultResponse != null) {
            AppState.resultList = ResultResponse.content.result;
        }
        // With optionType set, the type and usage type come straight from the caller, so the form
        // is built here without a server call.
        if (!TextUtils.isEmpty(optionType)) {
            elecType = getIntent().getStringExtra("electricType");
            eleUseType = getIntent().getStringExtra("eleUseType");
            setupLayoutForType();

        } else {
            // In add mode the type is unknown until the server replies to elecTypeByElecCode; the
            // form is built later through handler, and an empty elecCode means no request is sent.
            if (!TextUtils.isEmpty(elecCode)) {
                electricityApiserver.elecTypeByElecCode(elecCode);
            }
        }

    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 0 so setupLayoutForType cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        LogUtils.log("------click---------------");
        switch (v.getId()) {
            case R.id.tv_elec_room://选择房间
                showRoomSelectDialog();
                break;
            case R.id.btn_code:
                finish();
                break;
            case R.id.btn_elec_sure:

                submitElec();


                break;
            case R.id.tv_air_open://选择用电类型
                // Only types 4, 11 and 24 open the usage-type picker; for any other type a tap
                // just resets the label to 插座 and clears eleUseType.
                switch (elecType) {
                    case "4":
                    case "11":
                    case "24":

                        openElecTypeSelect();
                        break;
                    default:
                        tv_air_open.setText("插座");
                        eleUseType = "";
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned electricType is a position in AppState.resultList, default 0. The item's
        // value is what gets submitted, and its label is what is shown.
        if (requestCode == k_2 && resultCode == n_2) {
            int type = data.getIntExtra("electricType", 0);
            // A missing or empty list falls back to the 插座 label with an empty usage type,
            // whatever position came back.
            if (AppState.resultList != null && AppState.resultList.size() > 0) {
                ResultItem = AppState.resultList.get(type);
                eleUseType = ResultItem.value;
                tv_air_open.setText(ResultItem.label);
            } else {
                eleUseType = "";
                tv_air_open.setText("插座");
            }

        }
    }

    @Override
    public void a(String response, String method) {
        LogUtils.logWithTag("-------elec add--method" + method + "-->", response);
        // Every reply is parsed first as BaseResponse only for its success flag and message; the
        // method name given with the reply picks the branch.
        BaseResponse baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        if (!baseResponse.success) {
            a(baseResponse.message);
            // On failure the message is shown and the screen stays open for add and edit so the
            // user can retry; a failed type lookup closes it, since without a type there is no
            // form to show.
            switch (method) {
                case "addElec":

                    break;
                case "editElecApi":

                    break;
                case "elecTypeByElecCode":
                    finish();
                    break;
            }
        } else {
            switch (method) {
                // A new appliance reports (0, "0") to the shared listener and RESULT_OK to the
                // caller before closing.
                case "addElec":
                    if (CallbackRegistry.listener != null) {
                        CallbackRegistry.listener.onResult(0, "0");
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                // An edit reports (1, "1") to the listener and closes without setting a result
                // code.
                case "editElecApi":
                    if (CallbackRegistry.listener != null) {
                        CallbackRegistry.listener.onResult(1, "1");
                    }
                    finish();
                    break;
                case "elecTypeByElecCode":
                    // The same reply is parsed a second time as DeviceDetailResponse to read
                    // content.deviceType, which becomes elecType.
                    DeviceDetailResponse detailResponse =
                            JsonUtils.fromJson(response, DeviceDetailResponse.class);
                    if (detailResponse != null) {
                        elecType = detailResponse.content.deviceType;
                        // The form is built from handler's message rather than directly here;
                        // handler was made with the no-argument constructor while the activity was
                        // constructed, so the message is handled on that thread's looper.
                        handler.sendEmptyMessage(0);
                    }
                    break;
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setupLayoutForType();
                    break;
            }

        }

    };
    /**
     * Code scanned or typed on the previous screen; in add mode it drives the type lookup, and it
     * is written into the code field.
     */
    private String elecCode;


    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        // Request failures only show the error message; the screen stays in its current state.
        a(e.getMessage());
    }

    private void bindClickListeners() {
        tv_elec_room.setOnClickListener(this);
    }

    /**
     * Reads the remaining extras and copies them into the views just bound by setupLayoutForType,
     * so it must run after them. Names are split on the comma that submitElec joins them with, one
     * part per field.
     */
    private void fillViews() {

        elecId = getIntent().getStringExtra("elecId");
        elecName = getIntent().getStringExtra("elecName");
        areaName = getIntent().getStringExtra("areaName");
        areaNameId = getIntent().getStringExtra("areaNameId");

        // elecCode is written both before and after the edit-mode branch, so when both are present
        // the field ends up with elecCode rather than elecId.
        if (!TextUtils.isEmpty(elecCode)) {
            et_elec_code.setText(elecCode);
        }
        if ("1".equals(optionType)) {
            et_elec_code.setText(elecId);
            // Runs after setupTitleBar has set the add title, so edit mode overwrites it.
            tv_title.setText("编辑电器");
        }
        if (!TextUtils.isEmpty(elecCode)) {
            et_elec_code.setText(elecCode);
        }
        // A name fills the fields only when it has more parts than the type's extra fields: for
        // type "2", "A,B,C" puts A, B and C in three fields, while "A,B" splits into 2 parts,
        // fails names.length > 2, and leaves all fields empty.
        switch (elecType) {
            case "1":
                if (!TextUtils.isEmpty(elecName)) {
                    String[] names = elecName.split(",");
                    if (names.length > 1) {
                        et_gateway_name.setText(names[0]);
                        et_gateway_name1.setText(names[1]);
                    }
                }

                break;
            case "2":
                if (!TextUtils.isEmpty(elecName)) {
                    String[] names = elecName.split(",");
                    if (names.length > 2) {
                        et_gateway_name.setText(names[0]);
                        et_gateway_name1.setText(names[1]);
                        et_gateway_name2.setText(names[2]);
                    }
                }

                break;
            case "3":
                if (!TextUtils.isEmpty(elecName)) {
                    String[] names = elecName.split(",");
                    if (names.length > 3) {
                        et_gateway_name.setText(names[0]);
                        et_gateway_name1.setText(names[1]);
                        et_gateway_name2.setText(names[2]);
                        et_gateway_name3.setText(names[3]);
                    }
                }

                break;
            default:
                if (!TextUtils.isEmpty(elecName)) {
                    // Single-name layouts that lack et_gateway_name, such as those for types 4, 11
                    // and 24 where submitElec reads et_gateway_name1, get the whole name in
                    // et_gateway_name1 instead.
                    if (et_gateway_name == null) {
                        et_gateway_name1.setText(elecName);
                    } else {
                        et_gateway_name.setText(elecName);
                    }

                }

                break;
        }
        tv_elec_room.setText(areaName);
    }


    /**
     * Replaces the whole content view for the current elecType, so each view field is looked up
     * again here and anything bound to an earlier layout is discarded. Types 1, 2, 3 and 6 show
     * two, three or four name fields, types 4, 11 and 24 one name field plus the usage-type label,
     * and any other type the default layout.
     */
    private void setupLayoutForType() {
        switch (elecType) {
            case "1":
                setContentView(R.layout.activity_elec_add_detail_two);
                // Types 1 to 3 hide the ll_air_open1 row but still bind tv_air_open; tapping it
                // for these types only resets the label in onClick.
                a(R.id.ll_air_open1).setVisibility(View.GONE);
                ll_gateway_name1 = a(R.id.ll_gateway_name1);

                et_gateway_name1 = a(R.id.et_gateway_name1);
                tv_air_open = a(R.id.tv_air_open);
                tv_air_open.setOnClickListener(this);
                break;
            case "2":
                setContentView(R.layout.activity_elec_add_detail_three);
                a(R.id.ll_air_open1).setVisibility(View.GONE);
                ll_gateway_name1 = a(R.id.ll_gateway_name1);
                ll_gateway_name2 = a(R.id.ll_gateway_name2);

                et_gateway_name1 = a(R.id.et_gateway_name1);
                et_gateway_name2 = a(R.id.et_gateway_name2);
                tv_air_open = a(R.id.tv_air_open);
                tv_air_open.setOnClickListener(this);
                break;
            case "3":
                setContentView(R.layout.activity_elec_add_detail_four);
                a(R.id.ll_air_open1).setVisibility(View.GONE);
                ll_gateway_name1 = a(R.id.ll_gateway_name1);
                ll_gateway_name2 = a(R.id.ll_gateway_name2);
                ll_gateway_name3 = a(R.id.ll_gateway_name3);

                et_gateway_name1 = a(R.id.et_gateway_name1);
                et_gateway_name2 = a(R.id.et_gateway_name2);
                et_gateway_name3 = a(R.id.et_gateway_name3);
                tv_air_open = a(R.id.tv_air_open);
                tv_air_open.setOnClickListener(this);
                break;
            case "4":

                setContentView(R.layout.activity_elec_add_detail_one);
                ll_gateway_name1 = a(R.id.ll_gateway_name1);
                et_gateway_name1 = a(R.id.et_gateway_name1);
                tv_air_open = a(R.id.tv_air_open);
                tv_air_open.setOnClickListener(this);

                // Restores the label of the list entry whose value equals eleUseType; if several
                // entries share that value the last one wins, and with no match the layout's own
                // text stays.
                if (!TextUtils.isEmpty(elecType) && AppState.resultList != null && AppState.resultList.size() > 0) {
                    for (ResultResponse.ResultItem resultItem : AppState.resultList) {
                        if (!StringUtils.isEmpty(resultItem.value) && !StringUtils.isEmpty(eleUseType)) {
                            if (eleUseType.equals(resultItem.value)) {
                                ResultItem = resultItem;
                                tv_air_open.setText(resultItem.label);
                            }
                        }
                    }
                }

                break;
            case "6":
                // Type 6 has four name fields and no usage-type label, so tv_air_open is not bound
                // for it.
                setContentView(R.layout.activity_elec_add_detail_wenshiqi);
                ll_gateway_name1 = a(R.id.ll_gateway_name1);
                ll_gateway_name2 = a(R.id.ll_gateway_name2);
                ll_gateway_name3 = a(R.id.ll_gateway_name3);

                et_gateway_name1 = a(R.id.et_gateway_name1);
                et_gateway_name2 = a(R.id.et_gateway_name2);
                et_gateway_name3 = a(R.id.et_gateway_name3);

                break;
            case "11":

                setContentView(R.layout.activity_elec_add_detail_one);
                ll_gateway_name1 = a(R.id.ll_gateway_name1);
                et_gateway_name1 = a(R.id.et_gateway_name1);
                tv_air_open = a(R.id.tv_air_open);
                tv_air_open.setOnClickListener(this);

                // Same label restore as type 4, skipped when eleUseType is null.
                if (!TextUtils.isEmpty(elecType) && AppState.resultList != null && AppState.resultList.size() > 0) {

                    for (final ResultResponse.ResultItem resultItem : AppState.resultList) {
                        if (eleUseType != null && eleUseType.equals(resultItem.value)) {
                            ResultItem = resultItem;
                            tv_air_open.setText(resultItem.label);

                        }
                    }
                }
                break;
            case "24":

                setContentView(R.layout.activity_elec_add_detail_one);
                ll_gateway_name1 = a(R.id.ll_gateway_name1);
                et_gateway_name1 = a(R.id.et_gateway_name1);
                tv_air_open = a(R.id.tv_air_open);
                tv_air_open.setOnClickListener(this);

                if (!TextUtils.isEmpty(elecType) && AppState.resultList != null && AppState.resultList.size() > 0) {
                    for (ResultResponse.ResultItem resultItem : AppState.resultList) {
                        if (eleUseType != null && eleUseType.equals(resultItem.value)) {
                            ResultItem = resultItem;
                            tv_air_open.setText(resultItem.label);
                        }
                    }
                }
                break;

            default:

                // Any type not listed above gets the default layout with one name field and the
                // usage-type row hidden.
                setContentView(R.layout.activity_elec_add_detail_default);
                findViewById(R.id.ll_air_open1).setVisibility(View.GONE);
                break;
        }
        // These views exist in every layout, so they are bound once after the switch; fillViews
        // needs et_elec_code, tv_elec_room and tv_title in place.
        setupTitleBar();
        tv_elec_room = a(R.id.tv_elec_room);
        et_gateway_name = a(R.id.et_gateway_name);
        et_elec_code = a(R.id.et_elec_code);
        // The appliance code cannot be changed once the form was opened from an existing
        // appliance.
        if (!TextUtils.isEmpty(optionType)) {
            et_elec_code.setFocusable(false);
            et_elec_code.setFocusableInTouchMode(false);
        }
        fillViews();
        bindClickListeners();
    }

    /**
     * The left image button closes the screen, and the right text button submits through the same
     * submitElec as btn_elec_sure.
     */
    private void setupTitleBar() {
        TextView tv_leftButton = a(R.id.iv_leftButton);
        tv_leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = a(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.area_add_elec);

        a(R.id.tv_leftButton).setVisibility(View.GONE);

        ImageButton tv_rightButton = a(R.id.iv_rightButton);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
        TextView tv_right_TextButton = a(R.id.tv_rightButton);
        tv_right_TextButton.setVisibility(View.VISIBLE);
        tv_right_TextButton.setText(R.string.sure);
        tv_right_TextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitElec();
            }
        });
    }

    /**
     * The clicked position indexes AppState.zoneDevicesList, the same list given to the adapter, so the
     * two must stay in step while the dialog is open.
     */
    private void showRoomSelectDialog() {
        if (AppState.zoneDevicesList == null) {
            a("无房间数据");
            return;
        }
        final Dialog dialog = new Dialog(ElecAddDetailActivity.this);
        View view = View.inflate(getApplicationContext(),
                R.layout.elec_room_select_room, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_elec_room_select);
        listView.setAdapter(new RoomSelectAdapter(getApplicationContext(), AppState.zoneDevicesList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                tv_elec_room.setText(AppState.zoneDevicesList.get(i).zoneName);
                // Only the zone ID is submitted; the zone name is shown in tv_elec_room, which the
                // default-type edit check compares against areaName.
                areaNameId = AppState.zoneDevicesList.get(i).zoneID;

                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 选择电器类别
     */
    private void openElecTypeSelect() {
        // The current type is passed so the picker can offer entries for it; the chosen position
        // returns to onActivityResult under request code k_2.
        Intent intent = new Intent(getApplicationContext(), ElecAddActivity.class);
        intent.putExtra("eleType", elecType);
        startActivityForResult(intent, k_2);
    }

    /**
     * Reads the name fields for the current type, checks the per-type required inputs, and sends
     * either editElecApi (optionType "1") or addElec; add always needs a non-empty appliance code.
     * Multi-name types join their fields in order, for example "Hall", "Bed", "Kitchen", "Bath"
     * for type 3 become "Hall,Bed,Kitchen,Bath", the format fillViews splits again.
     */
    private void submitElec() {
        switch (elecType) {
            case "1":
                gatewayName = et_gateway_name.getText().toString().trim();
                gatewayName1 = et_gateway_name1.getText().toString().trim();
                // Empty fields still take part in the join, so a blank second field gives "Hall,"
                // for type 1.
                this.submitName = gatewayName + "," + gatewayName1;
                this.eleUseType = "";
                if ("1".equals(optionType)) {
                    electricityApiserver.editElecApi(AppState.userId,
                            et_elec_code.getText().toString().trim(), AppState.gatewayId,
                            areaNameId, this.submitName, elecType, eleUseType);
                } else {
                    if (TextUtils.isEmpty(et_elec_code.getText()
                            .toString())) {
                        a("电器码为空，请对码");
                        return;
                    }
                    electricityApiserver.addElec(AppState.userId,
                            et_elec_code.getText().toString().trim(), AppState.gatewayId,
                            areaNameId, this.submitName, elecType, eleUseType);
                }

                break;
            case "2":
                gatewayName = et_gateway_name.getText().toString().trim();
                gatewayName1 = et_gateway_name1.getText().toString().trim();
                gatewayName2 = et_gateway_name2.getText().toString().trim();
                this.eleUseType = "";
                submitName = gatewayName + "," + gatewayName1 + "," + gatewayName2;
                if ("1".equals(optionType)) {
                    electricityApiserver.editElecApi(AppState.userId,
                            et_elec_code.getText().toString().trim(), AppState.gatewayId,
                            areaNameId, this.submitName, elecType, eleUseType);
                } else {
                    if (TextUtils.isEmpty(et_elec_code.getText()
                            .toString())) {
                        a("电器码为空，请对码");
                        return;
                    }
                    electricityApiserver.addElec(AppState.userId,
                            et_elec_code.getText().toString().trim(), AppState.gatewayId,
                            areaNameId, this.submitName, elecType, eleUseType);
                }

                break;
            case "3":
                gatewayName = et_gateway_name.getText().toString().trim();
                gatewayName1 = et_gateway_name1.getText().toString().trim();
                gatewayName2 = et_gateway_name2.getText().toString().trim();
                gatewayName3 = et_gateway_name3.getText().toString().trim();
                this.eleUseType = "";
                this.submitName = gatewayName + "," + gatewayName1 + "," + gatewayName2 + "," + gatewayName3;

                if ("1".equals(optionType)) {
                    electricityApiserver.editElecApi(AppState.userId,
                            et_elec_code.getText().toString().trim(), AppState.gatewayId,
                            areaNameId, this.submitName, elecType, eleUseType);
                } else {
                    if (TextUtils.isEmpty(et_elec_code.getText()
                            .toString())) {
                        a("电器码为空，请对码");
                        return;
                    }
                    electricityApiserver.addElec(AppState.userId,
                            et_elec_code.getText().toString().trim(), AppState.gatewayId,
                            areaNameId, this.submitName, elecType, eleUseType);
                }

                break;
            case "4":
                // Single-name types read et_gateway_name1 and keep eleUseType from the picker
                // instead of clearing it.
                this.submitName = et_gateway_name1.getText().toString().trim();

                if ("1".equals(optionType)) {
                    electricityApiserver.editElecApi(AppState.userId, et_elec_code.getText().toString().trim(),
                            AppState.gatewayId, areaNameId, submitName, elecType, eleUseType);
                } else {
                    if (TextUtils.isEmpty(et_elec_code.getText()
                            .toString())) {
                        a("电器码为空，请对码");
                        return;
                    }
                    // The check reads the shown label, not eleUseType, so the 插座 fallback label
                    // passes even though eleUseType is then "".
                    if ((TextUtils.isEmpty(tv_air_open.getText().toString()))) {

                        a("用电类型不能为空");
                        return;
                    }
                    electricityApiserver.addElec(AppState.userId,
                            et_elec_code.getText().toString().trim(), AppState.gatewayId,
                            areaNameId, this.submitName, elecType, eleUseType);
                }

                break;
            case "6":
                gatewayName = et_gateway_name.getText().toString().trim();
                gatewayName1 = et_gateway_name1.getText().toString().trim();
                gatewayName2 = et_gateway_name2.getText().toString().trim();
                gatewayName3 = et_gateway_name3.getText().toString().trim();
                this.eleUseType = "";

                // Type 6 requires all four names, checked in field order, so only the first empty
                // one is reported.
                if (TextUtils.isEmpty(gatewayName)) {
                    a("温度名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(gatewayName1)) {
                    a("湿度名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(gatewayName2)) {
                    a("人体感应名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(gatewayName3)) {
                    a("光照度名称不能为空");
                    return;
                }

                this.submitName = gatewayName + "," + gatewayName1 + "," + gatewayName2 + "," + gatewayName3;

                if ("1".equals(optionType)) {
                    electricityApiserver.editElecApi(AppState.userId, et_elec_code.getText().toString().trim(),
                            AppState.gatewayId, areaNameId, submitName, elecType, eleUseType);
                } else {
                    if (TextUtils.isEmpty(et_elec_code.getText()
                            .toString())) {
                        a("电器码为空，请对码");
                        return;
                    }
                    electricityApiserver.addElec(AppState.userId, et_elec_code.getText().toString().trim(),
                            AppState.gatewayId, areaNameId, submitName, elecType, eleUseType);
                }

                break;
            case "11":
            case "24":

                this.submitName = et_gateway_name1.getText().toString().trim();

                if ("1".equals(optionType)) {
                    // Types 11 and 24 need a usage-type label in edit mode too, unlike type 4,
                    // which checks it only when adding.
                    if (TextUtils.isEmpty(tv_air_open.getText().toString())) {
                        a("请选择用电类型");
                        return;
                    }
                    electricityApiserver.editElecApi(AppState.userId, et_elec_code.getText().toString().trim(),
                            AppState.gatewayId, areaNameId, submitName, elecType, eleUseType);
                } else {
                    if (TextUtils.isEmpty(et_elec_code.getText()
                            .toString())) {
                        a("电器码为空，请对码");
                        return;
                    }
                    if ((TextUtils.isEmpty(tv_air_open.getText().toString()))) {

                        a("用电类型不能为空");
                        return;
                    }
                    electricityApiserver.addElec(AppState.userId,
                            et_elec_code.getText().toString().trim(), AppState.gatewayId,
                            areaNameId, this.submitName, elecType, eleUseType);
                }

                break;
            default:
                gatewayName = et_gateway_name.getText().toString().trim();

                this.eleUseType = "";
                if ("1".equals(optionType)) {
                    // Editing a default-type appliance is skipped when the code, room label and
                    // name all equal the values passed in the intent.
                    if (elecId.equals(et_elec_code.getText().toString().trim())
                            && areaName.equals(tv_elec_room.getText().toString().trim())
                            && elecName.equals(gatewayName)) {
                        a("电器内容没有改变");
                        return;
                    }
                    electricityApiserver.editElecApi(AppState.userId,
                            et_elec_code.getText().toString().trim(), AppState.gatewayId,
                            areaNameId, gatewayName, elecType, eleUseType);

                } else {

                    if (TextUtils.isEmpty(et_elec_code.getText()
                            .toString())) {
                        a("电器码为空，请对码");
                        return;
                    }
                    electricityApiserver.addElec(AppState.userId,
                            et_elec_code.getText().toString().trim(), AppState.gatewayId,
                            areaNameId, gatewayName, elecType, eleUseType);
                }
                break;
        }


    }


}
