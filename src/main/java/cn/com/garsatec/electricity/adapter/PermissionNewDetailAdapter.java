/*
 * Lists AuthUserInfo entries in permission_detail_item rows, handing holder each entry's
 * newNickName for tv_device and mobile for tv_room; PermissionOldDetailAdapter uses the same
 * layout for history entries.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.UserAuthResponse;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class PermissionNewDetailAdapter extends c_2<UserAuthResponse.AuthUserInfo> {
    public PermissionNewDetailAdapter(Context context, List<UserAuthResponse.AuthUserInfo> data) {
        super(context, R.layout.permission_detail_item, data);
    }

    @Override
    public void a(b_2 holder, UserAuthResponse.AuthUserInfo item, int position) {
        holder.a(R.id.tv_device, item.newNickName);
        holder.a(R.id.tv_room, item.mobile);
    }
}
