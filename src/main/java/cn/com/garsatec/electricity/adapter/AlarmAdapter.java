/*
 * Shows alarm records in rows of fragment_alarm_item. Each record gives holder two strings:
 * "<areaName>中的<deviceName>" (the device within its area) for tv_device, and its dateTime for
 * tv_room.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.DeviceRecordResponse;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class AlarmAdapter extends c_2<DeviceRecordResponse.DeviceRecord> {

    public AlarmAdapter(Context context, List<DeviceRecordResponse.DeviceRecord> datas) {
        super(context, R.layout.fragment_alarm_item, datas);
    }

    @Override
    public void a(b_2 holder, DeviceRecordResponse.DeviceRecord item, int position) {
        holder.a(R.id.tv_device, item.areaName + "中的" + item.deviceName);
        holder.a(R.id.tv_room, item.dateTime);
    }

}
