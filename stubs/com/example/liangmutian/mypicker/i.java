// Stand-in for the liangmutian mypicker time picker (shortened name): a dialog with hour and minute wheels.
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

public class i {
    public interface b_2 {
        /** Confirmed: {hour, minute}. */
        void a(int[] time);
    }

    public static class a_2 {
        private final Context context;
        private b_2 listener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public Dialog a() {
            Calendar now = Calendar.getInstance();
            final NumberPicker h = com.example.liangmutian.mypicker.a_2.wheel(context, 0, 23, now.get(Calendar.HOUR_OF_DAY));
            final NumberPicker m = com.example.liangmutian.mypicker.a_2.wheel(context, 0, 59, now.get(Calendar.MINUTE));
            NumberPicker.Formatter twoDigits = v -> String.format("%02d", v);
            h.setFormatter(twoDigits);
            m.setFormatter(twoDigits);
            final Dialog[] d = new Dialog[1];
            d[0] = com.example.liangmutian.mypicker.a_2.dialog(context, new NumberPicker[]{h, m}, () -> {
                listener.a(new int[]{h.getValue(), m.getValue()});
                d[0].dismiss();
            }, () -> d[0].dismiss());
            return d[0];
        }
    }
}
