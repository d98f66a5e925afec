/*
 * Counts down on a CountDownTimer, showing the prefix plus the seconds left while the button is
 * disabled. cancelCountDown is the single place that stops the timer and restores the saved text
 * and enabled state, and onFinish goes through it too.
 */
package soldatra.com.common_lib.android.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮：计时中不可点击，显示"前缀+剩余秒数"，结束或取消后恢复原文字
 */
public class CountDownTimerButton extends Button {
    private String startText = "";
    private CharSequence normalText;
    private CountDownTimer timer;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartCountDownText(String text) {
        startText = text;
    }

    public void startCountDown(long total, long step) {
        // Stops and restores any running countdown first. getText then reads the original text,
        // not a countdown label.
        cancelCountDown();
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(total, step) {
            @Override
            public void onTick(long left) {
                // Rounds up to whole seconds: 2500 ms left shows 3s, 1 ms shows 1s.
                setText(startText + (left + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                cancelCountDown();
            }
        }.start();
    }

    public void cancelCountDown() {
        if (timer == null) {
            // Returning when idle keeps a call before any countdown from setting the text to a
            // null normalText.
            return;
        }
        timer.cancel();
        timer = null;
        setText(normalText);
        setEnabled(true);
    }
}
