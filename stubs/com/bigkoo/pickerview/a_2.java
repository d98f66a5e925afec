// Stand-in for Android-PickerView's OptionsPickerView (shortened name): a bottom dialog with one wheel per given list.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class a_2 {
    /** Confirmed with the selected index of each wheel (0 where there is none). */
    public interface b_2 {
        void a(int options1, int options2, int options3, View v);
    }

    public static class a_3 {
        private final Context context;
        private final b_2 listener;

        public a_3(Context context, b_2 listener) {
            this.context = context;
            this.listener = listener;
        }

        public a_2 a() {
            return new a_2(context, listener);
        }
    }

    private final Dialog dialog;
    private final LinearLayout wheels;
    private final NumberPicker[] pickers = new NumberPicker[3];

    a_2(Context context, final b_2 listener) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            listener.a(selected(0), selected(1), selected(2), v);
            dialog.dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels = new LinearLayout(context);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Sets the wheels; a null or empty list has none. */
    public void a(List<?> options1, List<?> options2, List<?> options3) {
        wheels.removeAllViews();
        List<?>[] lists = {options1, options2, options3};
        for (int k = 0; k < 3; k++) {
            pickers[k] = null;
            if (lists[k] == null || lists[k].isEmpty()) continue;
            String[] values = new String[lists[k].size()];
            for (int i = 0; i < values.length; i++) values[i] = String.valueOf(lists[k].get(i));
            NumberPicker p = new NumberPicker(dialog.getContext());
            p.setMinValue(0);
            p.setMaxValue(values.length - 1);
            p.setDisplayedValues(values);
            p.setWrapSelectorWheel(false);
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            pickers[k] = p;
        }
    }

    public void e() {
        dialog.show();
    }

    private int selected(int k) {
        return pickers[k] == null ? 0 : pickers[k].getValue();
    }
}
