/*
 * Lists devices in rows of task_device_item, handing holder each device's eleName, roomName and
 * deviceStatus for tv_device, tv_room and tv_device_status. The status is shown as the raw string
 * from the model.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class DeviceAdapter extends c_2<DeviceStatusResponse2.DeviceStatusInfo> {

    public DeviceAdapter(Context context, List<DeviceStatusResponse2.DeviceStatusInfo> data) {
        super(context, R.layout.task_device_item, data);
    }

    @Override
    public void a(b_2 holder, DeviceStatusResponse2.DeviceStatusInfo item, int position) {
        holder.a(R.id.tv_device, item.eleName);
        holder.a(R.id.tv_room, item.roomName);
        holder.a(R.id.tv_device_status, item.deviceStatus);
    }
}
