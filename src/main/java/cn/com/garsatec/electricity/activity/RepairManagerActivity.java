/*
 * Hosts three fragments, my repair orders, to-do and history, in a NoScrollViewpager and switches
 * between them from a segmented radio group. The order in which fragments are added fixes page
 * indices 0, 1 and 2, and the checked-change listener maps each button to one of those indices.
 * Reordering the list therefore means changing that mapping too.
 */
package cn.com.garsatec.electricity.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.MyFragmentPagerAdapter;
import cn.com.garsatec.electricity.fragment.HistoryFragment;
import cn.com.garsatec.electricity.fragment.MyRepairOrderFragment;
import cn.com.garsatec.electricity.fragment.TodoFragment;
import soldatra.com.common_lib.android.view.NoScrollViewpager;

import com.king.base.BaseActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class RepairManagerActivity extends BaseActivity {

    private NoScrollViewpager viewPager;

    private MyFragmentPagerAdapter pagerAdapter;

    /**
     * The list position of each fragment is its page index in the pager.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private SegmentedGroup segmentedGroup;

    @Override
    public void e() {
        setContentView(R.layout.activity_repair_manager);
        initTitleBar();
        viewPager = (NoScrollViewpager) findViewById(R.id.view_pager);
        fragments.add(new MyRepairOrderFragment());
        fragments.add(new TodoFragment());
        fragments.add(new HistoryFragment());
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps both other pages alive whichever page is shown, so
        // switching never rebuilds a fragment.
        viewPager.setOffscreenPageLimit(2);
        segmentedGroup = (SegmentedGroup) findViewById(R.id.segmented_group);
        // Marks the first segment so the checked button matches page 0 set above.
        segmentedGroup.check(R.id.btn_my_order);
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not listed leave the current page unchanged.
                switch (checkedId) {
                    case R.id.btn_my_order:
                        // Passing false jumps straight to the page without a scroll animation.
                        viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.btn_todo:
                        viewPager.setCurrentItem(1, false);
                        break;
                    case R.id.btn_history:
                        viewPager.setCurrentItem(2, false);
                        break;
                }
            }
        });
    }

    private void initTitleBar() {
        TextView leftButton = a(R.id.iv_leftButton);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleView = a(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("维修管理");
    }

}
