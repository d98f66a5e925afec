/*
 * Adapts a list of DeviceRequest items to the control_details_list_item row layout by handing
 * context, layout and list to the c_2 base, and keeps the ClientApi given at construction in
 * callback.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import com.a.a.b_2;
import com.a.a.c_2;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.DeviceRequest;
import cn.com.garsatec.uooz_tcp.client.ClientApi;

import java.util.List;

public class ControlDetailsAdapter2 extends c_2<DeviceRequest> {

    private ClientApi callback;

    public ControlDetailsAdapter2(Context context,
            List<DeviceRequest> list, ClientApi callback){
        super(context,R.layout.control_details_list_item,list);
        this.callback = callback;
    }

    @Override
    public void a(b_2 holder, final DeviceRequest entry, int position) {
    }
}
