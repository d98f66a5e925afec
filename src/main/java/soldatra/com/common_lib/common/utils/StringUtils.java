/*
 * Checks text: null-or-blank detection and an 11-digit mobile number pattern.
 */
package soldatra.com.common_lib.common.utils;

public class StringUtils {
    /**
     * Whitespace-only text counts as empty, so " " gives true.
     */
    public static boolean isEmpty(CharSequence s) { return s == null || s.toString().trim().length() == 0; }
    /** Mainland mobile: 11 digits starting with 1[3-9]. */
    public static boolean isMobileNumber(String s) { return s != null && s.matches("1[3-9]\\d{9}"); }
    /**
     * Uses the mobile pattern, so any other number format gives false.
     */
    public static boolean isPhoneNumber(String s) { return isMobileNumber(s); }
}
