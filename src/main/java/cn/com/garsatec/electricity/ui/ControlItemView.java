/*
 * A list-row view that inflates a layout holding a check box, a label and an icon, and lets
 * callers set each through setChecked, setText and setImage. The label starts from a required
 * title attribute, and the row keeps every touch for itself.
 */
package cn.com.garsatec.electricity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;

/**
 * description: 控制详情列表项布局
 */
public class ControlItemView extends RelativeLayout{
     private CheckBox checkBox;
     private TextView label;
     private ImageView icon;
     private String title;



    public ControlItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        title = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "title");
        // The raw value of a string-resource reference reads as "@" followed by the decimal id, so
        // the part after "@" is parsed as that id; title must be given as such a reference.
        label.setText(context.getString(Integer.parseInt(title.split("@")[1])));
    }

    /**
     * 初始化View
     */
    public void initViews(Context context) {
        View.inflate(context, R.layout.control_details_list_item, this);
        checkBox = findViewById(R.id.cb_list);
        label = findViewById(R.id.tv_control_details_list_item);
        icon = findViewById(R.id.iv_control_details_list_item);
    }

    /**
     * 设置CheckBox是否选中
     *
     * @param isChecked CheckBox是否选中
     */
    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setImage(int imageViewId) {
        icon.setImageResource(imageViewId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps touches away from the check box, so its state changes
        // only through setChecked.
        return true;
    }
}
