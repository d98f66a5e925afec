/*
 * Shows load figures for the areas in a serialized AreaResponse2 passed in through newInstance().
 * f() reads it back, fills the summary views from the first area, and builds an outer pager with
 * one tab and page per area that has at least one transformer. instantiateItem() then fills each
 * page's inner pager with one view per transformer, showing its capacity, sample time, load-rate
 * state and monthly demand. Selecting a tab refills the summary from the area at that tab's index.
 * e() must run before f() and g(), and f() must run before any tab is selected, because the
 * listener uses the format and areaRooms that f() sets.
 */
package cn.com.garsatec.electricity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.AreaResponse2;

import com.king.base.BaseFragment;
import com.king.base.a.a_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.android.view.CustomHorizontalProgresWithNum;
import soldatra.com.common_lib.android.view.LazyViewPager;

public class HomeLoadFragment extends BaseFragment {
    private FragmentAdapter adapter;
    List<String> titles;
    List<View> pageViews;
    private int currentPage;
    private LazyViewPager substationPager;
    private TabLayout substationTabs;
    private TextView maxMonthLoadView;
    private TextView realTimeLoadView;
    private TextView powerFactorView;
    private TextView capacityView;
    private TextView maxMonthTimeView;
    private AreaResponse2 powerData;
    /**
     * Kept in step with titles and pageViews: all three get an entry in the same branch, so a tab
     * position indexes the same area in each.
     */
    public List<AreaResponse2.AreaInfo> areaRooms;
    /**
     * "#.00" always prints two decimals and no leading zero. For example, 1234.5 becomes "1234.50"
     * and 0.5 becomes ".50".
     */
    private DecimalFormat format;

    @Override
    public int a() {
        return R.layout.fragment_home_load;
    }

    /**
     * The data travels as a Serializable argument under ARG_PARAM1, and f() reads it back with the
     * same key.
     */
    public static HomeLoadFragment newInstance(AreaResponse2 powerData) {
        HomeLoadFragment fragment = new HomeLoadFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, powerData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void g() {
        // Each handler reads the area at tab.getPosition() in areaRooms, so the summary follows
        // the chosen tab. Areas without transformers have no tab and are never shown through this
        // listener.
        substationTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                maxMonthLoadView.setText(format.format(Double.valueOf(areaRooms.get(tab.getPosition()).monthMaxLoad)));
                maxMonthTimeView.setText(areaRooms.get(tab.getPosition()).time);
                realTimeLoadView.setText(format.format(areaRooms.get(tab.getPosition()).currentKw));
                if (!TextUtils.isEmpty(areaRooms.get(tab.getPosition()).factor)) {

                    // A power factor longer than four characters is cut to its first four, so
                    // "0.98765" shows as "0.98". An empty or null factor shows "0".
                    if (areaRooms.get(tab.getPosition()).factor.length() > 4) {
                        powerFactorView.setText(areaRooms.get(tab.getPosition()).factor.substring(0, 4));
                    } else {
                        powerFactorView.setText(areaRooms.get(tab.getPosition()).factor);
                    }
                } else {
                    powerFactorView.setText("0");
                }
                capacityView.setText(format.format(areaRooms.get(tab.getPosition()).designKw));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void e() {
        maxMonthLoadView = a(R.id.tvMaxMonthLoad);
        realTimeLoadView = a(R.id.tvRealTimeLoad);
        powerFactorView = a(R.id.tvPowerFactor);
        capacityView = a(R.id.tvCapacity);
        maxMonthTimeView = a(R.id.tvMaxMonthLoadTime);
        substationPager = a(R.id.vpSubStation);
        substationTabs = a(R.id.tabSubStation);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void f() {
        // Created before any view is filled, because both this summary and the tab listener format
        // through it.
        format = new DecimalFormat("#.00");
        if (getArguments() != null) {
            powerData = (AreaResponse2) getArguments().getSerializable(ARG_PARAM1);
            // The summary starts from index 0 of the full area list, before any filtering by
            // transformers.
            if (powerData != null && powerData.content.areaRoom.size() > 0) {
                maxMonthLoadView.setText(format.format(Double.valueOf(powerData.content.areaRoom.get(0).monthMaxLoad)));
                maxMonthTimeView.setText(powerData.content.areaRoom.get(0).time);
                realTimeLoadView.setText(format.format(powerData.content.areaRoom.get(0).currentKw));
                if (!TextUtils.isEmpty(powerData.content.areaRoom.get(0).factor)) {
                    // Here a factor of four or more characters is cut to four, so "0.987" shows as
                    // "0.98" while "0.9" stays as is.
                    if (powerData.content.areaRoom.get(0).factor.length() > 3) {
                        powerFactorView.setText(powerData.content.areaRoom.get(0).factor.substring(0, 4));
                    } else {
                        powerFactorView.setText(powerData.content.areaRoom.get(0).factor);
                    }
                } else {
                    powerFactorView.setText("0");
                }
                capacityView.setText(format.format(powerData.content.areaRoom.get(0).designKw));
                titles = new ArrayList<>();
                pageViews = new ArrayList<>();
                areaRooms = new ArrayList<>();
                for (int i = 0; i < powerData.content.areaRoom.size(); i++) {
                    // Areas with an empty transformer list get no title, page or areaRooms entry.
                    if (powerData.content.areaRoom.get(i).transformerList.size() > 0) {
                        titles.add(powerData.content.areaRoom.get(i).name);
                        areaRooms.add(powerData.content.areaRoom.get(i));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        // Each page is inflated with no parent, and its inner pager is filled
                        // later in instantiateItem().
                        View pageview = LayoutInflater.from(getActivity()).inflate(R.layout.inflate_distribution_viewpager, null);
                        pageview.setLayoutParams(params);
                        pageViews.add(pageview);
                    }
                }
                // Scrollable mode lets many area tabs share one row.
                substationTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                adapter = new FragmentAdapter();
                substationPager.setAdapter(adapter);
                substationTabs.setupWithViewPager(substationPager);
            }
        }
    }

    /**
     * Serves the prebuilt page views by position, adding them to and removing them from the
     * container as they come and go. Each returned object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    public class FragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inner transformer views are rebuilt from areaRooms on every call, including when
            // a page comes back into range.
            container.addView(pageViews.get(position));
            currentPage = position;

            View obj = pageViews.get(position);
            a_2.c("-----------position1------" + position);
            ViewPager viewPager = (ViewPager) obj.findViewById(R.id.view_pager_distribution);

            List<View> roomViews = new ArrayList<>();
            for (int j = 0; j < areaRooms.get(position).transformerList.size(); j++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                View roomView = LayoutInflater.from(getActivity()).inflate(R.layout.distribution_room_layout, null);
                roomView.setLayoutParams(params);
                roomViews.add(roomView);

                CustomHorizontalProgresWithNum bar = (CustomHorizontalProgresWithNum) roomView.findViewById(R.id.progressBar);
                TextView monitor = (TextView) roomView.findViewById(R.id.tvMonitor);
                monitor.setText(areaRooms.get(position).transformerList.get(j).name);

                TextView capacity = (TextView) roomView.findViewById(R.id.tvCapacity);
                capacity.setText(String.valueOf(areaRooms.get(position).transformerList.get(j).designKw));

                TextView time = (TextView) roomView.findViewById(R.id.tvTime);
                String sampleTime = areaRooms.get(position).transformerList.get(j).sampleTime;
                // With no sample time, the view keeps the text from its layout.
                if (!TextUtils.isEmpty(sampleTime)) {
                    time.setText(sampleTime);
                }
                TextView state = (TextView) roomView.findViewById(R.id.tvFZLState);
                // The load rate is current power as a percent of design power. For example, 450
                // current against 500 design gives 90, shown as "重载" with the bar at 90. The bands
                // are: below 30 "轻载", 30 up to 80 "正常", 80 up to 100 "重载", and 100 or more "过载".
                double rate = (areaRooms.get(position).transformerList.get(j).currentKw * 100) / (areaRooms.get(position).transformerList.get(j).designKw);
                if (rate < 30) {
                    state.setText("轻载");
                } else if (30 <= rate && rate < 80) {
                    state.setText("正常");
                } else if (80 <= rate && rate < 100) {
                    state.setText("重载");
                } else if (100 <= rate) {
                    state.setText("过载");
                }
                // The cast drops the fraction, so 79.9 sets the bar to 79.
                bar.setProgress((int) rate);
                TextView demand = (TextView) roomView.findViewById(R.id.tvDemand);
                String rateStr = areaRooms.get(position).transformerList.get(j).getMaxDemandForMonth();
                // An empty or null monthly demand shows "--".
                if (TextUtils.isEmpty(rateStr)) {
                    demand.setText("--");
                } else {
                    demand.setText(rateStr);
                }
            }
            viewPager.setAdapter(new FragmentChildAdapter(roomViews));
            return obj;
        }
    }

    /**
     * Shows one transformer view per page from a list built by the caller. As in the outer
     * adapter, each page object is its own view.
     */
    public class FragmentChildAdapter extends PagerAdapter {
        List<View> pages;

        public FragmentChildAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View obj = pages.get(position);
            container.addView(obj);
            return obj;
        }
    }

    private static final String ARG_PARAM1 = "param1";

    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @SuppressLint("WrongViewCast")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            }
        }
    };

}
