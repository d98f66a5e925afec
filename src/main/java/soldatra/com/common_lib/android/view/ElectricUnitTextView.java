package soldatra.com.common_lib.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import soldatra.com.common_lib.R;

/**
 * 电量单位自适应文本显示控件
 * 依赖一个显示电量数值的TextView，数值达到1000000时换算为MWh，否则显示kWh
 */

public class ElectricUnitTextView extends AppCompatTextView {

    private TextView electricTextView;
    private int electricViewId;
    private boolean updating;
    private boolean watching;


    public ElectricUnitTextView(Context context) {
        super(context);
    }

    public ElectricUnitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElectricUnitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public TextView getElectricTextView() {
        return electricTextView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The source view is looked up once on attach, by id from the root view, and only when the
        // id is positive and no view is set yet. The text watcher is added once, on the first
        // attach that has a source view, whether looked up or set through the setter.
        if (!watching) {
            if (electricViewId > 0 && electricTextView == null) {
                electricTextView = (TextView) getRootView().findViewById(electricViewId);
            }
            if (electricTextView != null) {
                watching = true;
                electricTextView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        String str = charSequence.toString();
                        if (!updating) {
                            try {
                                // Non-numeric or empty text throws here and falls back to kWh.
                                float value = Float.valueOf(str);
                                if (value >= 1000000) {
                                    // The rewrite re-enters this listener with the divided value
                                    // (2500000 becomes 2500); the updating flag makes it skip that.
                                    updating = true;
                                    try {
                                        electricTextView.setText("" + ((Math.round(value / 1000f))));
                                    } finally {
                                        updating = false;
                                    }
                                    ElectricUnitTextView.this.setText("MWh");
                                } else {
                                    ElectricUnitTextView.this.setText("kWh");
                                }
                            } catch (Exception e) {
                                ElectricUnitTextView.this.setText("kWh");
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        }
    }

    /**
     * A view set here makes onAttachedToWindow skip its lookup; the text watcher is added to it on
     * attach.
     */
    public void setElectricTextView(TextView electricTextView) {
        this.electricTextView = electricTextView;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ElectricUnitTextView);
        electricViewId = ta.getResourceId(R.styleable.ElectricUnitTextView_electricViewId, 0);
        ta.recycle();
    }
}
