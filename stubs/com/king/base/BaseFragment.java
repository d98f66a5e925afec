// Stand-in for KingBase's BaseFragment: inflates a() into i_3, then e()/f()/g(); lookups, toasts, starts.
package com.king.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Inflates the layout from a() into i_3, then runs the e(), f() and g() hooks. a() returns
 * getRootViewId(), which is 0 unless a subclass overrides it. View lookups and click setup go
 * through i_3, and permission requests go through the hosting BaseActivity.
 */
public class BaseFragment extends Fragment {

    protected View i_3;
    protected Context g;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        g = getContext();
        i_3 = inflater.inflate(a(), container, false);
        e();
        f();
        g();
        return i_3;
    }

    public int a() {
        return getRootViewId();
    }

    public int getRootViewId() {
        return 0;
    }

    public void e() {
        initUI();
    }

    public void f() {
        initData();
    }

    public void g() {
        addListeners();
    }

    public void initUI() {
    }

    public void initData() {
    }

    public void addListeners() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T a(int id) {
        return (T) i_3.findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return a(id);
    }

    public void a(int id, View.OnClickListener listener) {
        i_3.findViewById(id).setOnClickListener(listener);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        a(id, listener);
    }

    public void a(CharSequence text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        a(text);
    }

    public void a(BaseActivity.a_2 callback, int rationaleRes, String... permissions) {
        ((BaseActivity) getActivity()).a(callback, rationaleRes, permissions);
    }

    public void b(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    public void startActivity(Class<?> cls) {
        b(cls);
    }

    public Intent c() {
        return getActivity().getIntent();
    }

    public void d() {
        getActivity().finish();
    }

    public void finish() {
        d();
    }

    public int k() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int m() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
