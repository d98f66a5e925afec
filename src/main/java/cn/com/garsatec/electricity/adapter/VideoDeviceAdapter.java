/*
 * Binds each electric device into a fragment_video_device_item row, with `eleName` in tv_device
 * and `roomName` in tv_room; CommonListAdapter handles inflation and recycling and calls convert
 * for each row.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.ZoneListResponse;

import com.base.adapter.CommonListAdapter;
import com.base.adapter.CommonViewHolder;

import java.util.List;

public class VideoDeviceAdapter extends CommonListAdapter<ZoneListResponse.ElectricDevice> {

    public VideoDeviceAdapter(Context context, List<ZoneListResponse.ElectricDevice> mDatas) {
        super(context, R.layout.fragment_video_device_item, mDatas);
    }

    @Override
    public void convert(CommonViewHolder helper, ZoneListResponse.ElectricDevice item, int position) {

        helper.setText(R.id.tv_device, item.eleName);
        helper.setText(R.id.tv_room, item.roomName);
    }


}
