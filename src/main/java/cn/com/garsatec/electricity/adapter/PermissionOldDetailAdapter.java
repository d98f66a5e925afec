/*
 * Lists HistoryAuthUser entries in the same permission_detail_item rows as the AuthUserInfo list,
 * handing holder oldNickName for tv_device and oldmobile for tv_room.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.UserAuthResponse;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class PermissionOldDetailAdapter extends c_2<UserAuthResponse.HistoryAuthUser> {
    public PermissionOldDetailAdapter(Context context, List<UserAuthResponse.HistoryAuthUser> data) {
        super(context, R.layout.permission_detail_item, data);
    }

    @Override
    public void a(b_2 holder, UserAuthResponse.HistoryAuthUser item, int position) {
        holder.a(R.id.tv_device, item.oldNickName);
        holder.a(R.id.tv_room, item.oldmobile);
    }
}
