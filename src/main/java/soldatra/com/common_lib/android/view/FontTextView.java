/*
 * Sets an icon font, loaded from the asset iconfont.ttf, as the typeface for each instance,
 * whichever constructor creates it.
 */
package soldatra.com.common_lib.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * iconfont ttf 字体使用
 */

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context) {
        super(context);
        applyFont(context);

    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // A new Typeface is loaded from assets for every instance. The file must be present under
        // that exact name in the app's assets.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        setTypeface(iconfont);
    }
}
