package soldatra.com.common_lib.common.utils;

import java.math.BigDecimal;

public class NumberUtils {
    /** The number in s, or def when s is empty or not a number. */
    public static float parseFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
    public static float toFloat(String s, float def) { return parseFloat(s, def); }
    /** a / b rounded half-up to scale digits. */
    public static double divideRounded(double a, double b, int scale) throws IllegalAccessException {
        if (scale < 0) throw new IllegalAccessException("scale < 0");
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
