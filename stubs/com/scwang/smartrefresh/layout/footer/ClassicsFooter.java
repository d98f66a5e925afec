// Stand-in for SmartRefreshLayout's ClassicsFooter: a line of text, set by the layout, telling the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.d_2;
import com.scwang.smartrefresh.layout.b.c_2;

public class ClassicsFooter extends TextView implements d_2 {
    public c_2 spinnerStyle = c_2.Translate;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** [setSpinnerStyle] */
    public ClassicsFooter a(c_2 style) {
        spinnerStyle = style;
        return this;
    }
}
