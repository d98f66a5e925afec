/*
 * Inflates a fixed empty-state layout into this RelativeLayout and keeps its message TextView so
 * that callers can replace the message.
 */
package soldatra.com.common_lib.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import soldatra.com.common_lib.R;

/**
 * 空视图，布局见{@link R.layout#infalte_empty_view}
 * <p>
 */
public class EmptyView extends RelativeLayout {

    private View contentView;
    private TextView emptyValueView;

    public EmptyView(Context context) {
        super(context);
        inflateView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    private void inflateView() {
        // With attach set to true, the inflater adds the layout to this view and returns this
        // view. The lookup below therefore searches the inflated children.
        contentView = LayoutInflater.from(getContext()).inflate
                (R.layout.infalte_empty_view, this, true);
        emptyValueView = (TextView) contentView.findViewById(R.id.empty_value);
    }

    public void setEmptyValue(String value) {
        // Null or empty input leaves the layout's own text in place.
        if (!TextUtils.isEmpty(value)) {
            emptyValueView.setText(value);
        }
    }
}
