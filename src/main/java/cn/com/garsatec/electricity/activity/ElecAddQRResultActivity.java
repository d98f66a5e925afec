/*
 * Screen for typing a device code by hand instead of scanning it. On confirm the code is trimmed
 * and upper-cased, then handed on: if the caller supplied an areaNameId it goes to
 * ElecAddDetailActivity as elecCode together with the area extras, otherwise to
 * GatewayEditActivity as gatewayID with handAdd set. This screen closes after either hand-off.
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.MaskTransformation;

/**
 * 二维码扫描结果操作的逻辑代码
 * <p>
 */

public class ElecAddQRResultActivity extends BaseActivity implements View.OnClickListener {

    private EditText elecCode;
    private String areaNameId;
    private String areaName;

    @Override
    public void e() {
        setContentView(R.layout.activity_elec_add_qrresult);
        setupTitleBar();
        elecCode = a(R.id.et_elec_code);
        elecCode.setTransformationMethod(new MaskTransformation(true));

    }

    @Override
    public void f() {
        // areaNameId decides where the entered code goes in onClick; an empty or missing value
        // routes it to gateway setup.
        areaNameId = getIntent().getStringExtra("areaNameId");
        areaName = getIntent().getStringExtra("areaName");
    }

    @Override
    public void g() {
        a( R.id.btn_elec_sure, this);
        a( R.id.tv_elec_room, this);
    }

    private void setupTitleBar() {
        TextView tv_leftButton = a(R.id.iv_leftButton);
        tv_leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = a(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("手动输入");

        a(R.id.tv_leftButton).setVisibility(View.GONE);

        ImageButton tv_rightButton = a(R.id.iv_rightButton);
        tv_rightButton.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        LogUtils.log("------click---------------");
        switch (v.getId()) {

            case R.id.btn_code:
                finish();

                break;
            case R.id.btn_elec_sure:
                String elecCodeStr = elecCode.getText().toString().trim();
                if (TextUtils.isEmpty(elecCodeStr)) {
                    a("请输入设备编号");

                    return;
                } else {
                    // Case is normalised before hand-off, so "ab12cd" is passed on as "AB12CD".
                    elecCodeStr = elecCodeStr.toUpperCase();
                    LogUtils.logWithTag("------elecCode---------------", elecCodeStr);
                    // With an area the code is treated as an appliance in that area; without one
                    // it is treated as a new gateway with an empty name.
                    if (!TextUtils.isEmpty(areaNameId)) {
                        Intent intent = new Intent(getApplicationContext(), ElecAddDetailActivity.class);
                        intent.putExtra("areaNameId", areaNameId);
                        intent.putExtra("areaName", areaName);
                        intent.putExtra("elecCode", elecCodeStr);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), GatewayEditActivity.class);
                        intent.putExtra("gatewayName", "");
                        intent.putExtra("handAdd", "handAdd");
                        intent.putExtra("gatewayID", elecCodeStr);
                        startActivity(intent);
                        finish();
                    }


                }

                break;
            // Room taps are accepted but do nothing on this screen.
            case R.id.tv_elec_room:

                break;
        }
    }

}
