/*
 * Uses the given view as content of a Dialog with the given style. The window is resized only when
 * both width and height are positive, so one zero or negative value keeps the style's size for
 * both.
 */
package soldatra.com.common_lib.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义布局的对话框，宽高为0时用样式的大小
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        if (width > 0 && height > 0) {
            getWindow().setLayout(width, height);
        }
    }
}
