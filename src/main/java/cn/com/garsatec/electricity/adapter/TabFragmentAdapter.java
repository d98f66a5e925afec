/*
 * Supplies pager fragments together with tab titles, and the titles array decides the page count.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 基于FragmentStatePagerAdapter的适配器，页面标题取自titles
 * FragmentPagerAdapter 与 FragmentStatePagerAdapter 的区别：
 * FragmentStatePagerAdapter每次切换Fragment会销毁上一个Fragment
 * FragmentPagerAdapter会缓存每个Fragment
 */

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<Fragment> fragments;
    /**
     * Sets both the page count and each tab label, so fragments needs at least titles.length
     * entries; for example, 3 titles with 2 fragments throws at getItem(2) when the list lookup
     * runs past its end.
     */
    private final String[] titles;

    public TabFragmentAdapter(List<Fragment> fragments, final String[] titles, FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
