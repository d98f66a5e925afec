// Stand-in for AndroidPicker's DatePicker (shortened name): a dialog picking one day within a range.
package cn.qqtheme.framework.b;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Shows the platform DatePicker in a plain Dialog with an OK button instead of AndroidPicker's
 * wheel views, so the label, padding, weight and wheel-reset settings do nothing; range and
 * selection dates take months 1 to 12.
 */
public class a_2 {
    /** [OnYearMonthDayPickListener] month and day are two digits */
    public interface c_2 {
        void a(String year, String month, String day);
    }

    private final Activity activity;
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance(), selected = Calendar.getInstance();
    private c_2 listener;
    private boolean cancelOutside;

    public a_2(Activity activity) {
        this.activity = activity;
        start.set(1900, 0, 1);
    }

    /** [setCanceledOnTouchOutside] */
    public void c(boolean cancel) {
        cancelOutside = cancel;
    }

    /** [setLabel] the platform picker shows no unit labels */
    public void a(String year, String month, String day) {
    }

    /** [setContentPadding] layout only */
    public void b(int left, int right) {
    }

    /** [setUseWeight] layout only */
    public void b(boolean weight) {
    }

    /** [setTopPadding] layout only */
    public void a(int px) {
    }

    /** [setResetWhileWheel] */
    public void a(boolean reset) {
    }

    /** [setRangeStart] month 1-12 */
    public void c(int year, int month, int day) {
        day(start, year, month, day);
    }

    /** [setRangeEnd] */
    public void d(int year, int month, int day) {
        day(end, year, month, day);
    }

    /** [setSelectedItem] */
    public void e(int year, int month, int day) {
        day(selected, year, month, day);
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** [show] OK hands the day on; a day outside the range is refused and the dialog stays. */
    public void m() {
        final Dialog dialog = new Dialog(activity);
        final DatePicker picker = new DatePicker(activity);
        picker.setMinDate(start.getTimeInMillis());
        picker.setMaxDate(end.getTimeInMillis());
        picker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            Calendar day = Calendar.getInstance();
            day(day, picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
            if (day.before(start) || day.after(end)) {
                Toast.makeText(activity, "日期超出可选范围", Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            if (listener != null) {
                listener.a(String.valueOf(picker.getYear()), String.format("%02d", picker.getMonth() + 1),
                        String.format("%02d", picker.getDayOfMonth()));
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        layout.addView(ok);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
    }

    private static void day(Calendar c, int year, int month, int day) {
        c.clear();
        c.set(year, month - 1, day);
    }
}
