/*
 * Hands a list of EmptyResponse items and the activity_device_manager_item row layout to the c_2
 * base class.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import com.a.a.b_2;
import com.a.a.c_2;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.EmptyResponse;

import java.util.List;

/**
 * 设备管理适配器
 */
public class DeviceManagerAdapter extends c_2<EmptyResponse> {

    public DeviceManagerAdapter(Context context, List<EmptyResponse> list) {
        super(context,R.layout.activity_device_manager_item,list);
    }

    @Override
    public void a(b_2 holder, EmptyResponse emptyResponse, int i) {
    }
}
