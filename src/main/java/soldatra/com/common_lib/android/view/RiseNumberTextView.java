package soldatra.com.common_lib.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for a total that is set as text (setText(String)).
 */
public class RiseNumberTextView extends TextView {

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
