/*
 * Pages through a list of fragments supplied by the caller, one page for each list entry in list
 * order.
 */
package cn.com.garsatec.electricity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 实现FragmentPagerAdapter的适配器
 * FragmentPagerAdapter 与 FragmentStatePagerAdapter 的区别：
 * FragmentStatePagerAdapter每次切换Fragment会销毁上一个Fragment
 * FragmentPagerAdapter会缓存每个Fragment
 */

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as the passed reference, so the page count follows later changes to the caller's list.
     */
    private List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * 得到每个选项对应的Fragment
     */
    @Override
    public Fragment getItem(int position) {
        // position must lie between 0 and size minus 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
