/*
 * Hosts a CaptureFragment built on the fragment_qr layout and routes a scanned result according to
 * the extras this screen was started with. If "areaNameId" is set, the result opens
 * ElecAddDetailActivity as "elecCode". Otherwise, if "gatewayCode" is set, it opens
 * GatewayEditActivity as "gatewayID". With neither extra, the text goes back to the caller as
 * result_type 1. Each of these branches finishes the screen. The callback's other method returns
 * result_type 2 with an empty string. The title-bar right button opens ElecAddQRResultActivity,
 * and the light button alternates calls to a_2.a(true) and a_2.a(false).
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;

import com.king.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

public class QRActivity extends BaseActivity {

    private CaptureFragment captureFragment;

    /**
     * This is static, but it is reset when this screen is created, since the flash starts off. It
     * only tracks toggles made here.
     */
    public static boolean isFlashOn = false;

    /**
     * Filled from extras in f() and read by scanCallback and the add button, so they must be set
     * before a result arrives.
     */
    private String areaId;

    private String areaName;

    private String gatewayCode;

    @Override
    public void e() {
        setContentView(R.layout.activity_qr);
        initTitleBar();
        isFlashOn = false;
        initFlashToggle();

        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        com.uuzuche.lib_zxing.activity.a_2.a(captureFragment, R.layout.fragment_qr);

        // scanCallback is a field initialised during construction, so it is non-null here even
        // though it is declared further down.
        captureFragment.a(scanCallback);

        // replace puts the fragment into fl_my_container and removes any fragment already there.
        // commit is asynchronous, so the fragment is not yet attached when e() returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    public void f() {
        Intent intent = getIntent();
        areaId = intent.getStringExtra("areaNameId");
        areaName = intent.getStringExtra("areaName");
        gatewayCode = intent.getStringExtra("gatewayCode");
    }

    com.uuzuche.lib_zxing.activity.a_2.a_3 scanCallback = new com.uuzuche.lib_zxing.activity.a_2.a_3() {
        @Override
        public void a(Bitmap bitmap, String result) {
            // 直接添加设备资产
            if(!TextUtils.isEmpty(areaId)) {
                Intent intent = new Intent(getApplicationContext(), ElecAddDetailActivity.class);
                intent.putExtra("areaNameId", areaId);
                intent.putExtra("areaName", areaName);
                intent.putExtra("elecCode", result);
                startActivity(intent);

                finish();
            } else if(!TextUtils.isEmpty(gatewayCode)) {
                Intent intent = new Intent(getApplicationContext(), GatewayEditActivity.class);
                // The scanned text becomes the gateway id, sent with an empty gateway name and the
                // "handAdd" marker.
                intent.putExtra("gatewayName", "");
                intent.putExtra("handAdd", "handAdd");
                intent.putExtra("gatewayID", result);
                startActivity(intent);

                finish();
            } else {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                // result_type 1 marks a scanned result. This is the branch for callers that pass
                // neither extra.
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", result);
                resultIntent.putExtras(bundle);
                setResult(RESULT_OK, resultIntent);

                finish();
            }
        }

        @Override
        public void a() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // result_type 2 also comes back as RESULT_OK, so callers have to check result_type
            // rather than the result code.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);

            finish();
        }
    };

    @Override
    public void g() {

    }

    private void initTitleBar() {
        TextView back = a(R.id.iv_leftButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("添加设备");

        a(R.id.tv_leftButton).setVisibility(View.GONE);
        ImageButton rightIcon = a(R.id.iv_rightButton);
        rightIcon.setImageResource(R.drawable.icon_add);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches start ElecAddQRResultActivity with the same two extras;
                // gatewayCode is not forwarded.
                if(TextUtils.isEmpty(gatewayCode)) {
                    Intent intent = new Intent(getApplicationContext(), ElecAddQRResultActivity.class);
                    intent.putExtra("areaNameId", areaId);
                    intent.putExtra("areaName", areaName);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ElecAddQRResultActivity.class);
                    intent.putExtra("areaNameId", areaId);
                    intent.putExtra("areaName", areaName);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void initFlashToggle() {
        ImageView flashToggle = (ImageView) findViewById(R.id.iv_qr_light);
        flashToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag decides whether true or false is sent next, and it flips after each
                // tap.
                if(!isFlashOn) {
                    com.uuzuche.lib_zxing.activity.a_2.a(true);
                    isFlashOn = true;
                } else {
                    com.uuzuche.lib_zxing.activity.a_2.a(false);
                    isFlashOn = false;
                }
            }
        });
    }

}
