/*
 * Lets the user pick a time and a set of weekdays for a scene timer and returns them to the
 * calling screen as an activity result. e() caches the views, f() prefills them from the "sceneDt"
 * and "tvTime" extras, and g() routes taps on the time row, the confirm button and the seven day
 * labels to onClick. The shared weekMask string is the only record of the chosen days, and each
 * day tap flips both a label's selected state and one mask character. Confirm returns the mask
 * under "weekTime" and the time under "dateTime", or empty strings for both when the timer
 * checkbox is off.
 */
package cn.com.garsatec.electricity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.SceneDetailResponse;

import com.example.liangmutian.mypicker.i;
import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

/**
 * 添加定时
 */
public class AddTimesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built on the first tap of the time row and reused afterwards, so its single callback always
     * writes to timeView.
     */
    private Dialog timePickerDialog;
    private TextView sundayView, mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView, timeView;
    /**
     * Its checked state decides on confirm whether the time and mask are checked and returned or
     * both extras are sent empty; f() ticks it when the incoming scene already has a time.
     */
    private CheckBox timeIconBox;
    /**
     * Scene passed in under "sceneDt"; only its first timing entry is read, and it stays null when
     * the extra is absent.
     */
    private SceneDetailResponse.SceneEntry sceneData;
    /**
     * Seven characters, index 0 for Sunday through 6 for Saturday, '1' meaning the day is
     * selected. The toggles rebuild it with substring(..., 7), so it needs at least seven
     * characters; a shorter frequency loaded in f() makes the next day tap throw
     * StringIndexOutOfBoundsException.
     */
    private String weekMask = "0000000";

    /**
     * Sets the layout, runs the title-bar set-up and caches the time, checkbox and day views that
     * f(), syncWeekDays and onClick read.
     */
    @Override
    public void e() {
        setContentView(R.layout.activity_add_times);
        initTitleBar();
        timeView = a(R.id.tv_time);
        sundayView = a(R.id.tv_sunday);
        mondayView = a(R.id.tv_monday);
        tuesdayView = a(R.id.tv_tuesday);
        wednesdayView = a(R.id.tv_wednesday);
        thursdayView = a(R.id.tv_thursday);
        fridayView = a(R.id.tv_friday);
        saturdayView = a(R.id.tv_saturday);
        timeIconBox = a(R.id.cb_time_icon);
    }

    /**
     * Prefill order matters: the "tvTime" extra is shown first and is replaced only when the first
     * timing entry has a non-empty time, which also ticks the checkbox. With no timing entries the
     * mask stays "0000000" and no day is selected.
     */
    @Override
    public void f() {
        sceneData = (SceneDetailResponse.SceneEntry) getIntent().getSerializableExtra("sceneDt");
        timeView.setText(getIntent().getStringExtra("tvTime"));
        if (sceneData != null && sceneData.timing != null && sceneData.timing.size() > 0) {
            if (!StringUtils.isEmpty(sceneData.timing.get(0).times)) {
                timeView.setText(sceneData.timing.get(0).times);
                timeIconBox.setChecked(true);
            }
            if (!StringUtils.isEmpty(sceneData.timing.get(0).frequency)) {
                // The stored frequency is taken as is, so it must use the same seven-character
                // Sunday-first layout as weekMask.
                weekMask = sceneData.timing.get(0).frequency;
            }
            syncWeekDays();
        }
    }

    /**
     * Every registered view reports to onClick, which tells them apart by id; a view left out here
     * would never change weekMask.
     */
    @Override
    public void g() {
        a(R.id.cl_time, this);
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
        // The image back button is hidden; the text cancel button finishes without calling
        // setResult, and the right text button becomes the confirm button handled in onClick.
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
     * The callback writes the two picked numbers as co_ordinate[0] + ":" + co_ordinate[1] without
     * zero padding, so {8, 5} shows "8:5", and that text is what confirm returns.
     */
    private void showTimePicker() {
        if (timePickerDialog == null) {
            timePickerDialog = new i.a_2(this).a(new i.b_2() {
                @Override
                public void a(int[] co_ordinate) {
                    timeView.setText(co_ordinate[0] + ":" + co_ordinate[1]);
                }
            }).a();
        }
        timePickerDialog.show();
    }

    /**
     * Only turns labels on for '1' positions and never clears one. An empty mask is skipped, but a
     * non-empty mask shorter than seven characters throws on charAt.
     */
    private void syncWeekDays() {
        if (!StringUtils.isEmpty(weekMask)) {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_time:
                showTimePicker();
                break;
            case R.id.tv_rightButton:
                // With the timer enabled, an empty time or an all-zero mask stops here with a
                // message and the activity stays open; only a passing check sets the result and
                // finishes.
                if (timeIconBox.isChecked()) {
                    if (TextUtils.isEmpty(timeView.getText().toString())) {
                        a("时间不能为空");
                        return;
                    }
                    if ("0000000".equals(weekMask)) {
                        a("请选择日期");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("weekTime", weekMask);
                    intent.putExtra("dateTime", timeView.getText().toString().trim());
                    setResult(BaseActivity.n_2, intent);
                } else {
                    // With the box unchecked nothing is checked and both extras are empty strings,
                    // so the caller receives blank values rather than the displayed time.
                    Intent intent = new Intent();
                    intent.putExtra("weekTime", "");
                    intent.putExtra("dateTime", "");
                    setResult(BaseActivity.n_2, intent);
                }
                finish();
                break;
            // Each day case flips its label and rewrites one mask character. Friday is index 5:
            // "0100000" becomes "01000" + "1" + "0" = "0100010". The cases are not in weekday
            // order, so match them by index: Sunday 0, Monday 1, Tuesday 2, Wednesday 3, Thursday
            // 4, Friday 5, Saturday 6.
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
            // Saturday is the last index, so only the six-character prefix is kept before the new
            // flag.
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
