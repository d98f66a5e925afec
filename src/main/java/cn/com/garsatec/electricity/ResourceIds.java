package cn.com.garsatec.electricity;

/**
 * Attribute sets the custom views read by index.
 */
public final class ResourceIds {

    public static final class StyleableAttrs {
        /** 0 read by neither bar, 1 strokeWidth, 2 segmentCount, 3 arcColor, 4 segmentGap, 5 text, 6 textColor, 7 labelSize */
        public static final int[] CustomTempControlBar = R.styleable.CustomTempControlBar;
    }
}
