/*
 * Binds each authorized user item by passing its userName and phone, paired with two view ids, to
 * the holder for the layout_user_permision_list row.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.UserAuthResponse;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

/**
 * 授权用户列表Adapter
 */
public class UserPermissionAdapter extends c_2<UserAuthResponse.AuthUserItem> {
    /**
     * Gives the superclass the row layout id along with the data list.
     */
    public UserPermissionAdapter(Context context, List<UserAuthResponse.AuthUserItem> datas) {
        super(context, R.layout.layout_user_permision_list, datas);
    }

    @Override
    public void a(b_2 holder, UserAuthResponse.AuthUserItem item, int position) {
        // Called once per row with that row's item and position.
        holder.a(R.id.tv_user_name, item.userName);
        holder.a(R.id.tv_user_phone, item.phone);
    }
}
