/*
 * About screen with a fixed title bar. e() inflates the layout and sets up the title bar, and f()
 * reads the status bar height. The left title button closes the screen, the right one is hidden,
 * and the title shows fixed text.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.StatusBarUtils;

/**
 * 基础说明:关于
 **/

public class AboutActivity extends BaseActivity {

    private int statusBarHeight;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    break;
            }

        }
    };

    @Override
    public void e() {
        setContentView(R.layout.activity_about);
        initTitleBar();
    }

    @Override
    public void f() {
        initData();
    }

    @Override
    public void g() {

    }
    private void initTitleBar(){
        // The left title button only finishes this activity, returning to whatever screen launched
        // it.
        TextView tvLeftButton = a(R.id.iv_leftButton);
        tvLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the back button and the title are shown on this screen.
        a(R.id.iv_rightButton).setVisibility(View.GONE);
        TextView tvTitle = a(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("关于我们");
    }
    public void initData() {
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        afterInit();
    }


    private void afterInit() {
    }

}
