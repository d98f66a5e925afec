/*
 * Lets the user set a security level for each electric device passed in under the "safeElecData"
 * extra, then send the changed devices in one message. Tapping a row opens a picker of the four
 * level names; the chosen index is written into that device's safeLevel as a string, and the
 * device is recorded in selectedDevices. The confirm text button builds a message from only the
 * recorded devices with MessageBuilder.buildSetAlertEle and sends it through ElectricityApi. A
 * successful safeModifySendData reply sets a result and closes the screen.
 */
package cn.com.garsatec.electricity.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.VideoDeviceModifyAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.ZoneListResponse;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class SafeElecSetActivity extends BaseActivity implements View.OnClickListener,
        com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {

    private ListView listView;
    private VideoDeviceModifyAdapter adapter;
    private ElectricityApi presenter;
    private OptionsPickerView pickerView;
    private List<ZoneListResponse.ElectricDevice> safeElecList;
    /**
     * Holds only the devices whose level the user has picked; this list, not the whole one, is
     * what gets sent.
     */
    private List<ZoneListResponse.ElectricDevice> selectedDevices = new ArrayList<>();
    /**
     * A name's index in this list is the level value stored on a device, from 0 for "无" up to 3
     * for the last entry.
     */
    private List<String> safeLevelNames = new ArrayList<>();
    private int selectedLevel;
    private TextView titleView;

    @Override
    public void e() {
        setContentView(R.layout.activity_safe_elec_set);
        initTitleBar();
        listView = a(R.id.lv_safeModify);
        safeLevelNames.add("无");
        safeLevelNames.add("在家安防");
        safeLevelNames.add("外出布防");
        safeLevelNames.add("在家和外出布防");
    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this,this);
        // If the extra is absent no adapter is set, so the list shows no rows and the picker can
        // never open.
        safeElecList = (List<ZoneListResponse.ElectricDevice>) getIntent().getSerializableExtra("safeElecData");
        if (safeElecList != null) {
            adapter = new VideoDeviceModifyAdapter(getApplicationContext(), safeElecList, safeLevelNames);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void g() {
        a(R.id.tv_rightButton,this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSafeLevelPicker(position);
            }
        });
    }

    /**
     * position is final so the picker's listener, which runs after this method returns, still
     * refers to the tapped row.
     */
    private void showSafeLevelPicker(final int position) {
        pickerView = new OptionsPickerView.Builder(SafeElecSetActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                selectedLevel = options1;
                // Picking the third name, for example, gives options1 = 2 and stores "2"; the
                // level is changed on the shared list item itself, so the adapter shows it after
                // notifyDataSetChanged.
                safeElecList.get(position).safeLevel = String.valueOf(options1);
                // Each pick appends the row once; picking the same row again keeps a single entry.
                if (!selectedDevices.contains(safeElecList.get(position))) {
                    selectedDevices.add(safeElecList.get(position));
                }
                adapter.notifyDataSetChanged();
            }
        }).build();
        // Only the first column is filled; the other two are null, so option2 and options3 are
        // ignored.
        pickerView.setPicker(safeLevelNames, null, null);
        pickerView.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightButton:
                // Nothing is sent until at least one level has been picked; otherwise a message is
                // passed to a(String).
                if(selectedDevices.size() > 0) {
                    presenter.safeModifySendData(MessageBuilder.buildSetAlertEle(selectedDevices));
                } else {
                    a("没有选择设备");
                }
                break;
        }
    }

    /**
     * Swaps the back arrow for a text cancel button on the left and shows a confirm text button on
     * the right, whose click g() routes to onClick.
     */
    private void initTitleBar() {
        final TextView leftButton = a(R.id.iv_leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        leftButton.setVisibility(View.GONE);
        TextView cancelView = a(R.id.tv_leftButton);
        cancelView.setText(R.string.cancel);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        leftButton.setVisibility(View.GONE);
        titleView = a(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("安防电器设置");
        a(R.id.iv_rightButton).setVisibility(View.GONE);

        TextView sureView = a(R.id.tv_rightButton);
        sureView.setVisibility(View.VISIBLE);
        sureView.setText(R.string.sure);
    }

    @Override
    public void a(String result, String method) {
        LogUtils.d("-----------",result);
        // Every reply is parsed as BaseResponse before the method name is checked, so a failure
        // reports its message for any method, while a success only acts for safeModifySendData.
        BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
        if(!response.success) {
            a(response.message);
        } else {
            switch (method) {
                case "safeModifySendData":
                    setResult(n_2);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        // Errors only report their message; the picked levels and selectedDevices are kept, so
        // pressing confirm again resends the same devices.
        a(e.getMessage());
    }
}
