/*
 * Fragment that only inflates R.layout.fragment_evaluate_info; its UI, listener and data hooks are
 * all empty, so the layout is shown as-is.
 */
package cn.com.garsatec.electricity.fragment;

import cn.com.garsatec.electricity.R;

import com.king.base.BaseFragment;

public class EvaluateInfoFragment extends BaseFragment {

    public EvaluateInfoFragment() {
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_evaluate_info;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void addListeners() {
    }

    @Override
    public void initData() {

    }
}
