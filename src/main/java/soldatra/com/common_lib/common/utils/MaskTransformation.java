/*
 * Changes only how a text view displays its text, not the stored text: with upperCase set, each a
 * to z is shown as its capital, and otherwise nothing is replaced.
 */
package soldatra.com.common_lib.common.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as upper case when upperCase is set.
 */
public class MaskTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean upperCase;

    public MaskTransformation(boolean upperCase) { this.upperCase = upperCase; }

    /**
     * The two arrays pair by index, so LOWER and UPPER must keep the same order and length, and
     * empty arrays mean no replacement.
     */
    @Override
    protected char[] getOriginal() { return upperCase ? LOWER : new char[0]; }

    @Override
    protected char[] getReplacement() { return upperCase ? UPPER : new char[0]; }
}
