// Stand-in for Android-PickerView's OptionsPickerView.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.List;

public class OptionsPickerView extends a_2 {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(context, listener);
        }
    }

    private OptionsPickerView(Context context, OnOptionsSelectListener l) {
        super(context, l::onOptionsSelect);
    }

    public void setPicker(List<?> options1, List<?> options2, List<?> options3) {
        a(options1, options2, options3);
    }

    public void show() {
        e();
    }
}
