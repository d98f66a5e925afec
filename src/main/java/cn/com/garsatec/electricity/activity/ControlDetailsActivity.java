/*
 * Shows one floor's room images in a paged gallery with a dot indicator, plus a list of three
 * placeholder devices whose adapter is given a TCP connection. f opens that connection to
 * NetConfig.serverAddress and NetConfig.serverPort, decodes each incoming byte chunk into
 * receivedData and prints it, and onDestroy closes the connection. A tap on any list row passes
 * ElectricityChartActivity.class to b, whichever row was tapped.
 */
package cn.com.garsatec.electricity.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.ControlDetailsAdapter2;
import cn.com.garsatec.electricity.model.DeviceRequest;
import cn.com.garsatec.electricity.protocol2.NetConfig;
import cn.com.garsatec.electricity.ui.viewpagerindicator.CirclePageIndicator;
import cn.com.garsatec.uooz_tcp.TcpCallback;
import cn.com.garsatec.uooz_tcp.TcpManager;
import cn.com.garsatec.uooz_tcp.client.ClientApi;
import cn.com.garsatec.uooz_tcp.client.Session;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.LogUtils;

public class ControlDetailsActivity extends BaseActivity{

    private ListView deviceList;
    private List<DeviceRequest> deviceItems;
    private ControlDetailsAdapter2 deviceAdapter;
    /**
     * Four entries, all the same drawable. The array length sets the number of gallery pages.
     */
    private int[] roomIcons = new int[]{R.drawable.control_details_room_icon,R.drawable.control_details_room_icon,
            R.drawable.control_details_room_icon,R.drawable.control_details_room_icon};
    private ViewPager roomPager;
    private GalleryPagerAdapter galleryAdapter;
    private CirclePageIndicator pageIndicator;

    private ClientApi tcpConnection;
    /**
     * Holds only the latest decoded chunk; each onData call overwrites it.
     */
    private String receivedData;

    @Override
    public void e() {

        setContentView(R.layout.activity_control_details);

        initTitleBar();

        initRoomGallery();

        deviceList = a(R.id.lv_control_details);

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
        title.setText("1F");
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);

    }

    @Override
    public void f() {

        // This call must stay before initDeviceList, because the adapter is built with
        // tcpConnection and would otherwise get null.
        tcpConnection = TcpManager.getInstance().connect(NetConfig.serverAddress, NetConfig.serverPort, new TcpCallback() {

            @Override
            public void onConnected(Session session) {
            }

            @Override
            public void onDisconnected(Session session) {
            }

            @Override
            public void onData(Session session, byte[] data) {



                // new String(data, "utf-8") declares UnsupportedEncodingException. If it fails,
                // the catch decodes with the platform default charset instead.
                try {

                    receivedData = new String(data,"utf-8");

                } catch (Exception e) {

                    receivedData = new String(data);

                }

                System.out.println("receivedData------------------>"+receivedData);
            }
        });

        initDeviceList();
    }

    /**
     * Closes the connection opened in f, so it relies on f having assigned tcpConnection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tcpConnection.close();
    }

    @Override
    public void g() {

        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.log("---------click-----------");
                b(ElectricityChartActivity.class);
            }
        });

    }

    /**
     * Builds three DeviceRequest placeholders, each holding one default DeviceParameter, so the
     * list shows three rows.
     */
    private void initDeviceList() {

        deviceItems = new ArrayList<>();
        for (int i = 0; i < 3; i++) {

            DeviceRequest deviceRequest = new DeviceRequest();
            deviceRequest.parameterList.add(new DeviceRequest.DeviceParameter());
            deviceItems.add(deviceRequest);
        }

        deviceAdapter = new ControlDetailsAdapter2(getApplicationContext(),deviceItems,tcpConnection);
        deviceList.setAdapter(deviceAdapter);

    }

    /**
     * The indicator is bound to the pager through setViewPager. The page listener is set on the
     * indicator, not the pager, and all three callbacks are empty.
     */
    private void initRoomGallery(){

        pageIndicator = a(R.id.control_details_indicator);
        pageIndicator.setVisibility(View.VISIBLE);

        roomPager = a(R.id.vp_room);
        roomPager.setVisibility(View.VISIBLE);

        galleryAdapter = new GalleryPagerAdapter();
        roomPager.setAdapter(galleryAdapter);
        pageIndicator.setViewPager(roomPager);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates a new ImageView for each page, and destroyItem removes it again. Because
     * instantiateItem returns the view itself, isViewFromObject can simply compare the two by
     * identity.
     */
    public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return roomIcons.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){

            ImageView image = new ImageView(ControlDetailsActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(roomIcons[position]);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }

}
