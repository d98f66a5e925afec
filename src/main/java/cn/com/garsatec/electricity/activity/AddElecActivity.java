/*
 * Sets the layout and keeps the ListView, then f() builds ten default DeviceStatusResponse2
 * objects into devices in a loop, and g() attaches a row click listener to the view.
 */
package cn.com.garsatec.electricity.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddElecActivity extends BaseActivity{

    private ListView deviceList;
    private List<DeviceStatusResponse2> devices;

    @Override
    public void e() {
        setContentView(R.layout.activity_add_elec);
        deviceList = a(R.id.lv_elec);
    }

    @Override
    public void f() {
        devices = new ArrayList<>();
        // Each entry is a freshly built object with nothing assigned, so all ten start with the
        // same default field values.
        for (int i = 0; i < 10; i++) {
            DeviceStatusResponse2 deviceStatus = new DeviceStatusResponse2();
            devices.add(deviceStatus);
        }
    }

    @Override
    public void g() {
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
}
