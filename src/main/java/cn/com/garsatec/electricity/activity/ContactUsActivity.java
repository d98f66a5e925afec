/*
 * Contact screen with two fixed pages, an online and an offline contact fragment, held in a
 * NoScrollViewpager and switched by a two-button segmented control. e builds the title bar and the
 * pager, and it checks the online button to match page 0. g maps each button to a page index. Page
 * changes in the other direction are only logged, and f does nothing.
 */
package cn.com.garsatec.electricity.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.fragment.OffLineContactFragment;
import cn.com.garsatec.electricity.fragment.OnLineContactFragment;
import soldatra.com.common_lib.android.view.NoScrollViewpager;

import com.king.base.BaseActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends BaseActivity {

    private NoScrollViewpager viewPager;
    /**
     * List order is page order: index 0 is the online fragment and index 1 the offline one. The
     * button cases in g rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private SegmentedGroup segmentedGroup;

    @Override
    public void e() {

        setContentView(R.layout.activity_contact_us);
        initTitleBar();
        initPager();
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.btn_on_line:

                        // The false argument switches to the page at once, with no smooth-scroll
                        // animation.
                        viewPager.setCurrentItem(0, false);
                        break;

                    case R.id.btn_off_line:

                        viewPager.setCurrentItem(1, false);
                        break;
                }
            }
        });

        // Only logs the selected index. It never checks a segmented button, so page changes that
        // do not come from the buttons leave the buttons showing the old page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

                Log.d("ContactUsActivity", "onPageSelected: " + i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initTitleBar(){

        TextView leftBtn = a(R.id.iv_leftButton);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("联系我们");

        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);

    }

    /**
     * The adapter serves the fragments list directly, so getCount is 2 and getItem(i) is
     * fragments.get(i). With an offscreen limit of 1 and only two pages, ViewPager keeps both
     * pages alive.
     */
    private void initPager() {

        viewPager = findViewById(R.id.view_pager);
        fragments.add(new OnLineContactFragment());
        fragments.add(new OffLineContactFragment());
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }

        };

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);
        segmentedGroup = findViewById(R.id.segmented_group);
        segmentedGroup.check(R.id.btn_on_line);
    }

}
