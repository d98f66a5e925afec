/*
 * Lists electric devices in the same way as the plain device list, and adds each device's safety
 * label, looked up in `safeConfigs` by its `safeLevel` code.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.ZoneListResponse;

import com.base.adapter.CommonListAdapter;
import com.base.adapter.CommonViewHolder;

import java.util.List;

public class VideoDeviceModifyAdapter extends CommonListAdapter<ZoneListResponse.ElectricDevice> {


    /**
     * Labels indexed by safety level. Codes "3" and "4" both read index 3, so the list needs at
     * least four entries.
     */
    private List<String> safeConfigs;


    public VideoDeviceModifyAdapter(Context context, List<ZoneListResponse.ElectricDevice> mDatas, List<String> safeConfigs) {
        super(context, R.layout.fragment_video_device_modify_item, mDatas);
        this.safeConfigs = safeConfigs;
    }

    @Override
    public void convert(CommonViewHolder helper, ZoneListResponse.ElectricDevice item, int position) {

        helper.setText(R.id.tv_device, item.eleName);
        helper.setText(R.id.tv_room, item.roomName);

        // levels "3" and "4" share the same label
        switch (item.safeLevel){
            // A code outside "0" to "4" sets no label, so a recycled row keeps the previous
            // device's text. A null `safeLevel` makes the switch throw NullPointerException.
            case "0":
                helper.setText(R.id.tv_safe_config, safeConfigs.get(0));
                break;
            case "1":
                helper.setText(R.id.tv_safe_config, safeConfigs.get(1));
                break;
            case "2":
                helper.setText(R.id.tv_safe_config, safeConfigs.get(2));
                break;
            case "3":
                helper.setText(R.id.tv_safe_config, safeConfigs.get(3));
                break;
            case "4":
                helper.setText(R.id.tv_safe_config, safeConfigs.get(3));
                break;
        }


    }

}
