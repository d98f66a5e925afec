/*
 * Lets the user pick a start time, an end time and a set of weekdays for a linkage scene and
 * returns them as an activity result. f() prefills the start time and weekMask from the first
 * timing entry of the "sceneDt" extra, and onClick handles the two time rows, the confirm button
 * and the seven day labels. weekMask uses the same seven-character Sunday-first layout as in
 * AddTimesActivity, with each day tap flipping one label and one character. Confirm always checks
 * its input and returns "weekTime" plus a "start-end" string under "dateTime".
 */
package cn.com.garsatec.electricity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.SceneDetailResponse;

import com.example.liangmutian.mypicker.i;
import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.TimeUtils;

/**
 * 添加联动场景定时
 */
public class AddTimesGangedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by a new dialog on every picker request, so it only holds the most recently opened
     * one.
     */
    private Dialog timePickerDialog;
    /**
     * startTimeView can be prefilled from the scene; endTimeView is never set in f(), only by the
     * picker.
     */
    private TextView sundayView, mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView, startTimeView, endTimeView;
    private SceneDetailResponse.SceneAction sceneData;
    /**
     * Index 0 is Sunday and 6 Saturday; the toggles and syncWeekDays need at least seven
     * characters.
     */
    private String weekMask = "0000000";

    @Override
    public void e() {
        setContentView(R.layout.activity_add_times_ganged);
        initTitleBar();
        startTimeView = a(R.id.tv_time);
        endTimeView = a(R.id.tv_time_end);
        sundayView = a(R.id.tv_sunday);
        mondayView = a(R.id.tv_monday);
        tuesdayView = a(R.id.tv_tuesday);
        wednesdayView = a(R.id.tv_wednesday);
        thursdayView = a(R.id.tv_thursday);
        fridayView = a(R.id.tv_friday);
        saturdayView = a(R.id.tv_saturday);
    }

    /**
     * When "sceneDt" is present, timing must be non-null with at least one entry and its frequency
     * non-null and at least seven characters long; there is no emptiness check as in
     * AddTimesActivity, so any of these missing throws here or in syncWeekDays. Only the start
     * time is restored.
     */
    @Override
    public void f() {
        sceneData = (SceneDetailResponse.SceneAction) getIntent().getSerializableExtra("sceneDt");
        if (sceneData != null) {
            startTimeView.setText(sceneData.timing.get(0).times);
            weekMask = sceneData.timing.get(0).frequency;
            syncWeekDays();
        }
    }

    /**
     * Both time rows and all day labels report to onClick, which tells them apart by id.
     */
    @Override
    public void g() {
        a(R.id.cl_time, this);
        a(R.id.cl_time_end, this);
        a(R.id.tv_rightButton, this);
        a(R.id.tv_sunday, this);
        a(R.id.tv_monday, this);
        a(R.id.tv_tuesday, this);
        a(R.id.tv_wednesday, this);
        a(R.id.tv_thursday, this);
        a(R.id.tv_friday, this);
        a(R.id.tv_saturday, this);
    }

    //初始化标题栏
    private void initTitleBar() {
        // Same title set-up as AddTimesActivity: the image back button is hidden, cancel finishes
        // without a result, and the right text button is the confirm handled in onClick.
        TextView iv_leftButton = a(R.id.iv_leftButton);
        iv_leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_leftButton.setVisibility(View.GONE);
        TextView tv_leftButton = a(R.id.tv_leftButton);
        tv_leftButton.setText(R.string.cancel);
        tv_leftButton.setVisibility(View.VISIBLE);
        tv_leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_leftButton.setVisibility(View.GONE);
        TextView tv_title = a(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("添加定时");
        a(R.id.iv_rightButton).setVisibility(View.GONE);
        TextView tv_rightButton = a(R.id.tv_rightButton);
        tv_rightButton.setVisibility(View.VISIBLE);
        tv_rightButton.setText(R.string.sure);
    }

    /**
     * A fresh dialog is built on each call because the callback captures position: 0 writes to
     * startTimeView, any other value to endTimeView. Reusing the first dialog would keep sending
     * picks to the view it was first built for. Picked values are joined as co_ordinate[0] + ":" +
     * co_ordinate[1], so {17, 30} gives "17:30".
     */
    private void showTimePicker(final int position) {
        timePickerDialog = new i.a_2(this).a(new i.b_2() {
            @Override
            public void a(int[] co_ordinate) {
                if (position == 0)
                    startTimeView.setText(co_ordinate[0] + ":" + co_ordinate[1]);
                else
                    endTimeView.setText(co_ordinate[0] + ":" + co_ordinate[1]);
            }
        }).a();
        timePickerDialog.show();
    }

    /**
     * Only selects labels whose position holds '1' and never clears one; unlike AddTimesActivity
     * it has no empty check, so a null or short mask throws.
     */
    private void syncWeekDays() {
        if ('1' == weekMask.charAt(0)) {// 0是周日
            sundayView.setSelected(true);
        }
        if ('1' == weekMask.charAt(1)) {
            mondayView.setSelected(true);
        }
        if ('1' == weekMask.charAt(2)) {
            tuesdayView.setSelected(true);
        }
        if ('1' == weekMask.charAt(3)) {
            wednesdayView.setSelected(true);
        }
        if ('1' == weekMask.charAt(4)) {
            thursdayView.setSelected(true);
        }
        if ('1' == weekMask.charAt(5)) {
            fridayView.setSelected(true);
        }
        if ('1' == weekMask.charAt(6)) {// 6是周六
            saturdayView.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_time:
                showTimePicker(0);
                break;
            case R.id.cl_time_end:
                showTimePicker(1);
                break;
            case R.id.tv_rightButton:
                // Confirming continues only when both time views are filled in.
                if (TextUtils.isEmpty(startTimeView.getText().toString()) || TextUtils.isEmpty(endTimeView.getText().toString())) {
                    a("时间不能为空");
                    return;
                }
                // An all-zero mask means no day is selected, for example after every chosen day
                // was tapped off again.
                if ("0000000".equals(weekMask)) {
                    a("请选择日期");
                    return;
                }
                // Only a return value of 1 from TimeUtils.compareTime(start, end) is accepted; any
                // other value shows the ordering message and keeps the activity open without a
                // result.
                if (TimeUtils.compareTime(startTimeView.getText().toString(), endTimeView.getText().toString()) == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("weekTime", weekMask);
                    // The two trimmed times are joined with a hyphen, so "8:5" and "17:30" are
                    // returned as "8:5-17:30".
                    intent.putExtra("dateTime", startTimeView.getText().toString().trim() + "-" + endTimeView.getText().toString().trim());
                    setResult(BaseActivity.n_2, intent);
                } else {
                    a("开始时间必须小于结束时间");
                    return;
                }
                finish();
                break;
            // Each day case flips its label and one mask character at that day's index. Friday is
            // 5: "0000001" becomes "00000" + "1" + "1" = "0000011".
            case R.id.tv_friday:
                if (fridayView.isSelected()) {
                    fridayView.setSelected(false);
                    weekMask = weekMask.substring(0, 5) + "0" + weekMask.substring(6, 7);
                } else {
                    fridayView.setSelected(true);
                    weekMask = weekMask.substring(0, 5) + "1" + weekMask.substring(6, 7);
                }
                LogUtils.log("-----------weekMask-------" + weekMask);
                break;
            // Saturday is the last index, so the first six characters are kept and the new flag
            // appended.
            case R.id.tv_saturday:
                if (saturdayView.isSelected()) {
                    saturdayView.setSelected(false);
                    weekMask = weekMask.substring(0, 6) + "0";
                } else {
                    saturdayView.setSelected(true);
                    weekMask = weekMask.substring(0, 6) + "1";
                }
                LogUtils.log("-----------weekMask-------" + weekMask);
                break;
            case R.id.tv_sunday:
                if (sundayView.isSelected()) {
                    sundayView.setSelected(false);
                    weekMask = "0" + weekMask.substring(1, 7);
                } else {
                    sundayView.setSelected(true);
                    weekMask = "1" + weekMask.substring(1, 7);
                }
                LogUtils.log("-----------weekMask-------" + weekMask);
                break;
            case R.id.tv_thursday:
                if (thursdayView.isSelected()) {
                    thursdayView.setSelected(false);
                    weekMask = weekMask.substring(0, 4) + "0" + weekMask.substring(5, 7);
                } else {
                    thursdayView.setSelected(true);
                    weekMask = weekMask.substring(0, 4) + "1" + weekMask.substring(5, 7);
                }
                LogUtils.log("-----------weekMask-------" + weekMask);
                break;
            // Tuesday is index 2: "1000000" becomes "10" + "1" + "0000" = "1010000".
            case R.id.tv_tuesday:
                if (tuesdayView.isSelected()) {
                    tuesdayView.setSelected(false);
                    weekMask = weekMask.substring(0, 2) + "0" + weekMask.substring(3, 7);
                } else {
                    tuesdayView.setSelected(true);
                    weekMask = weekMask.substring(0, 2) + "1" + weekMask.substring(3, 7);
                }
                LogUtils.log("-----------weekMask-------" + weekMask);
                break;
            case R.id.tv_wednesday:
                if (wednesdayView.isSelected()) {
                    wednesdayView.setSelected(false);
                    weekMask = weekMask.substring(0, 3) + "0" + weekMask.substring(4, 7);
                } else {
                    wednesdayView.setSelected(true);
                    weekMask = weekMask.substring(0, 3) + "1" + weekMask.substring(4, 7);
                }
                LogUtils.log("-----------weekMask-------" + weekMask);
                break;
            case R.id.tv_monday:
                if (mondayView.isSelected()) {
                    mondayView.setSelected(false);
                    weekMask = weekMask.substring(0, 1) + "0" + weekMask.substring(2, 7);
                } else {
                    mondayView.setSelected(true);
                    weekMask = weekMask.substring(0, 1) + "1" + weekMask.substring(2, 7);
                }
                LogUtils.log("-----------weekMask-------" + weekMask);
                break;
            default:
                break;
        }
    }
}
