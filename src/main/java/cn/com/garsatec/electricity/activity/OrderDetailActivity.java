/*
 * Shows one work order as three swipeable tabs, built from a TabLayout bound to a ViewPager. e()
 * inflates the layout and finds both views, and f() must run after it. f() creates the three
 * fragments, wraps them with the titles in OrderPagerAdapter and links the tabs to the pager.
 * Nothing is passed to the fragments here; AppState.currentOrder is only logged.
 */
package cn.com.garsatec.electricity.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.fragment.OrderInfoFragment;
import cn.com.garsatec.electricity.fragment.RepairRecordFragment;
import cn.com.garsatec.electricity.fragment.SignInInfoFragment;
import cn.com.garsatec.electricity.protocol2.AppState;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.LogUtils;

public class OrderDetailActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles are matched to fragments by index, so this array must stay the same length and order
     * as the fragments added in f().
     */
    private String[] tabTitles = new String[]{"工单详情", "签到信息", "抢修记录"};
    /**
     * Filled in f(). Adding a page means adding both a fragment here and a title in tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private OrderPagerAdapter pagerAdapter;

    @Override
    public void e() {
        setContentView(R.layout.activity_order_detail);
        initTitleBar();
        tabLayout = (TabLayout) findViewById(R.id.order_info_activity_tabs);
        viewPager = (ViewPager) findViewById(R.id.order_info_activity_viewpager);
    }

    private void initTitleBar() {
        a(R.id.iv_leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("工单详情");
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    @Override
    public void f() {
        LogUtils.print(AppState.currentOrder);
        fragments.add(new OrderInfoFragment());
        fragments.add(new SignInInfoFragment());
        fragments.add(new RepairRecordFragment());
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page within range of any other, so all three
        // fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager creates one tab per page using getPageTitle, so the tab labels come
        // from tabTitles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void g() {

    }

    /**
     * Serves prebuilt fragment instances by position. getItem returns the same instance each time
     * a given position is requested.
     */
    class OrderPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles;
        private List<Fragment> fragments;

        public OrderPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position comes from the pager and is below getCount(); an index past the end of
            // titles would throw.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
