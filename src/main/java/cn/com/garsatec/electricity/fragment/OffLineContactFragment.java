/*
 * Supplies only the offline-contact layout resource; the other three overrides are empty, so
 * nothing is looked up, loaded or listened to here.
 */
package cn.com.garsatec.electricity.fragment;

import cn.com.garsatec.electricity.R;

import com.king.base.BaseFragment;

public class OffLineContactFragment extends BaseFragment {
    @Override
    public int a() {
        return R.layout.fragment_offline_contact;
    }

    @Override
    public void e() {

    }

    @Override
    public void f() {
    }

    @Override
    public void g() {

    }
}
