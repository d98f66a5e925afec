package soldatra.com.common_lib.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};

    /** Reformats a date written as yyyy-MM-dd[ HH:mm[:ss]] (or yyyy-MM) with the given pattern. */
    public static String formatDate(String date, String pattern) {
        for (String p : PATTERNS) {
            try {
                return TimeUtils.format(new SimpleDateFormat(p, Locale.getDefault()).parse(date), pattern);
            } catch (ParseException ignored) {
            }
        }
        return date;
    }

    public static String getCurrentDate(String pattern) { return TimeUtils.format(new Date(), pattern); }

    /** The first day of the month of a yyyy-MM-dd date. */
    public static String getStartDate(String date) { return formatDate(date, "yyyy-MM") + "-01"; }

    public static String getYear() { return getCurrentDate("yyyy"); }
    public static String getMonth() { return getCurrentDate("MM"); }
    public static String getDay() { return getCurrentDate("dd"); }
}
