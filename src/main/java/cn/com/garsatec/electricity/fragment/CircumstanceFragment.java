/*
 * Hosts a tabbed pager. e() stores the ViewPager and TabLayout, then f() fills the pager with one
 * CircumstanceSubFragment per title, each built with null arguments, and links the tabs to it. f()
 * therefore depends on e() having run.
 */
package cn.com.garsatec.electricity.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.TabFragmentAdapter;

import com.king.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CircumstanceFragment extends BaseFragment {

    /**
     * Public, so code outside the fragment can reach the pager.
     */
    public ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    private String[] titles;

    @Override
    public int a() {
        return R.layout.fragment_circumstance;
    }

    @Override
    public void e() {
        initViews();
    }

    @Override
    public void f() {
        setupViewPager();
    }

    @Override
    public void g() {

    }

    private void initViews() {
        viewPager = a(R.id.viewpager);
        tabLayout = a(R.id.tablayout);
    }

    private void setupViewPager() {
        fragments = new ArrayList<Fragment>();
        titles = new String[]{getString(R.string.circumstance_title1), getString(R.string.circumstance_title1)};
        // Pages and tabs are paired by index, so two titles give two sub-fragments.
        for (int i = 0; i < titles.length; i++) {
            fragments.add(CircumstanceSubFragment.newInstance(null,null));
        }
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titles, getChildFragmentManager(), getContext()));
        tabLayout.setupWithViewPager(viewPager);
    }

}
