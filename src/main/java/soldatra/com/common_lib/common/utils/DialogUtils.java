/*
 * Exposes LoadingDialogUtils' static show and dismiss under another class name.
 */
package soldatra.com.common_lib.common.utils;

public class DialogUtils extends LoadingDialogUtils {
}
