// Stand-in for the liangmutian mypicker list picker (shortened name): a dialog with one wheel over the given strings.
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public interface b_2 {
        /** Confirmed: the chosen string and its index. */
        void a(String item, int position);

        /** Cancel tapped; the caller dismisses. */
        void a();
    }

    public static class a_3 {
        private final Context context;
        private final List<String> items = new ArrayList<>();
        private b_2 listener;

        public a_3(Context context) {
            this.context = context;
        }

        public a_3 a(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
            return this;
        }

        public a_3 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public Dialog a() {
            final NumberPicker p = wheel(context, 0, Math.max(0, items.size() - 1), 0);
            if (!items.isEmpty()) p.setDisplayedValues(items.toArray(new String[0]));
            final Dialog[] d = new Dialog[1];
            d[0] = dialog(context, new NumberPicker[]{p}, () -> {
                if (!items.isEmpty()) listener.a(items.get(p.getValue()), p.getValue());
                d[0].dismiss();
            }, () -> listener.a());
            return d[0];
        }
    }

    static NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    /** A bottom dialog: cancel and confirm buttons over the wheels side by side. */
    static Dialog dialog(Context context, NumberPicker[] wheels, final Runnable ok, final Runnable cancel) {
        Dialog d = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context), row = new LinearLayout(context);
        Button no = new Button(context), yes = new Button(context);
        no.setText("取消");
        no.setOnClickListener(v -> cancel.run());
        yes.setText("确定");
        yes.setOnClickListener(v -> ok.run());
        bar.addView(no, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(yes, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        for (NumberPicker w : wheels) row.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        root.addView(row);
        d.setContentView(root);
        d.getWindow().setGravity(Gravity.BOTTOM);
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return d;
    }
}
