// Stand-in for KingBase's BaseActivity: e()/f()/g() set-up, view lookup, toasts, starts, permissions.
package com.king.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Sets g_3, then runs e(), f() and g() from onCreate, each forwarding to an empty hook that
 * subclasses override. Also offers view lookup, short toasts, one non-cancelable dialog closed by
 * j() and again in onDestroy, and activity starts. A permission request keeps one pending callback
 * and rationale resource; the callback runs only if no result comes back refused, and a refusal
 * toasts the rationale instead.
 */
public class BaseActivity extends RxAppCompatActivity {

    public static final int j_2 = 0x101;
    public static final int k_2 = 0x102;
    public static final int l_2 = 0x103;
    public static final int n_2 = RESULT_OK;
    private static final int PERMISSION_REQUEST = 0x201;

    protected Context g_3;
    private Dialog dialog;
    private a_2 granted;
    private int rationale;

    public interface a_2 {
        void a();
    }

    public interface PermissionCallback {
        void onGranted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g_3 = this;
        e();
        f();
        g();
    }

    public void e() {
        initView();
    }

    public void f() {
        initData();
    }

    public void g() {
        initListeners();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T a(int id) {
        return (T) findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void a(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    public void a(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        a(text);
    }

    public void b(int resId) {
        a(getString(resId));
    }

    /** Shows a dialog holding the given view until j() is called. */
    public void a(View content) {
        j();
        dialog = new Dialog(this);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void j() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void b(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void c(Class<?> cls) {
        b(cls);
        finish();
    }

    /** Runs callback once every permission is granted; a refusal toasts the rationale string. */
    public void a(a_2 callback, int rationaleRes, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = callback;
                rationale = rationaleRes;
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                return;
            }
        }
        callback.a();
    }

    public void requestPermission(final PermissionCallback callback, int rationaleRes, String... permissions) {
        a(new a_2() {
            @Override
            public void a() {
                callback.onGranted();
            }
        }, rationaleRes, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || granted == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                b(rationale);
                granted = null;
                return;
            }
        }
        a_2 callback = granted;
        granted = null;
        callback.a();
    }

    @Override
    protected void onDestroy() {
        j();
        super.onDestroy();
    }
}
