/*
 * Shows two platform DatePickers and an OK button, built in code. min and max bound both pickers
 * and are checked again in confirm(). All public methods take months 1-12 and turn them into
 * Calendar's 0-11 at each boundary. On a valid range the dialog closes and the listener gets six
 * strings.
 */
package cn.com.garsatec.electricity.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

/**
 * 日期区间选择对话框：开始日期和结束日期都在 min 与 max 之间，且开始不晚于结束。月份 1-12。
 */
public class DatePickerDialog extends Dialog {
    /**
     * Starts at a fixed early date set in the constructor; setMinDate replaces it.
     */
    private final Calendar min = Calendar.getInstance();
    /**
     * Until setMaxDate is called, this is the moment the dialog was made, not midnight. A range
     * ending today is still accepted, because confirm compares midnight values.
     */
    private final Calendar max = Calendar.getInstance();
    private final DatePicker startPicker;
    private final DatePicker endPicker;
    private OnDateSetListener listener;

    public interface OnDateSetListener {
        void onDateSet(String yearStart, String monthStart, String dayStart, String yearEnd, String monthEnd, String dayEnd);
    }

    public DatePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        // clear() drops the time of day, so later comparisons with midnight values work by date
        // only. The pickers themselves get no minimum until setMinDate.
        min.clear();
        min.set(1900, 0, 1);
        TextView startLabel = new TextView(context);
        startLabel.setText("开始日期");
        TextView endLabel = new TextView(context);
        endLabel.setText("结束日期");
        startPicker = new DatePicker(context);
        endPicker = new DatePicker(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> confirm());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(startLabel);
        layout.addView(startPicker);
        layout.addView(endLabel);
        layout.addView(endPicker);
        layout.addView(ok);
        setContentView(layout);
    }

    /**
     * Month is 1-12. The same bound goes to both pickers so neither can scroll past it.
     */
    public void setMinDate(int year, int month, int day) {
        set(min, year, month, day);
        startPicker.setMinDate(min.getTimeInMillis());
        endPicker.setMinDate(min.getTimeInMillis());
    }

    public void setMaxDate(int year, int month, int day) {
        set(max, year, month, day);
        startPicker.setMaxDate(max.getTimeInMillis());
        endPicker.setMaxDate(max.getTimeInMillis());
    }

    /** Unit labels (year, month, day, hour, minute): the platform pickers show none. */
    public void setLabels(String year, String month, String day, String hour, String minute) {
    }

    public void setSelectedRange(int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        // Converts 1-12 months to the pickers' 0-11.
        startPicker.updateDate(yearStart, monthStart - 1, dayStart);
        endPicker.updateDate(yearEnd, monthEnd - 1, dayEnd);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    /** Hands the range on, or refuses one that leaves [min, max] or ends before it starts. */
    private void confirm() {
        // Both ends are rebuilt at midnight through set(). A range starting on min's day or ending
        // on max's day therefore passes the checks.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        set(start, startPicker.getYear(), startPicker.getMonth() + 1, startPicker.getDayOfMonth());
        set(end, endPicker.getYear(), endPicker.getMonth() + 1, endPicker.getDayOfMonth());
        // The bound check comes before the order check, so a range that is both out of bounds and
        // reversed shows only the bound message. In each refusal the dialog stays open.
        if (start.before(min) || end.after(max)) {
            Toast.makeText(getContext(), "日期超出可选范围", Toast.LENGTH_SHORT).show();
        } else if (start.after(end)) {
            Toast.makeText(getContext(), "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is closed before the listener runs, so the listener may open another
            // dialog.
            dismiss();
            if (listener != null) {
                listener.onDateSet(text(start, Calendar.YEAR), text(start, Calendar.MONTH), text(start, Calendar.DAY_OF_MONTH),
                        text(end, Calendar.YEAR), text(end, Calendar.MONTH), text(end, Calendar.DAY_OF_MONTH));
            }
        }
    }

    private static void set(Calendar c, int year, int month, int day) {
        // clear() zeroes every field, including time of day, so only the date counts when
        // comparing.
        c.clear();
        c.set(year, month - 1, day);
    }

    private static String text(Calendar c, int field) {
        // Month gets +1 back to 1-12. Year stays unpadded, while month and day are two digits:
        // month field 2 gives "03", day 7 gives "07".
        int value = c.get(field) + (field == Calendar.MONTH ? 1 : 0);
        return field == Calendar.YEAR ? String.valueOf(value) : String.format("%02d", value);
    }
}
