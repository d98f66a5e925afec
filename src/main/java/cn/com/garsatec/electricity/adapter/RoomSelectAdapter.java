/*
 * Lists zones for room selection, one elec_room_select_room_item row per ZoneDevices entry. Only
 * the zone's name is written to the row, in tv_elec_room.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

/**
 * 房间选择适配器
 */
public class RoomSelectAdapter extends c_2<DeviceStatusResponse2.ZoneDevices> {

    public RoomSelectAdapter(Context context, List<DeviceStatusResponse2.ZoneDevices> data) {
        super(context, R.layout.elec_room_select_room_item, data);
    }

    @Override
    public void a(b_2 holder, DeviceStatusResponse2.ZoneDevices zoneDevices, int position) {
        holder.a(R.id.tv_elec_room, zoneDevices.zoneName);

    }
}
