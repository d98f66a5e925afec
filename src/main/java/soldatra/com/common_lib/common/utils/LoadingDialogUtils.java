/*
 * Keeps at most one ProgressDialog in a static field: show closes any earlier dialog before
 * opening a new one.
 */
package soldatra.com.common_lib.common.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time.
 */
public class LoadingDialogUtils {
    private static ProgressDialog dialog;

    public static void show(Context context, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Cleared even when the dialog was not showing, so no stale dialog stays referenced.
        dialog = null;
    }
}
