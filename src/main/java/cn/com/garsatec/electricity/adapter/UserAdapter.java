/*
 * Lists repair users in a row layout chosen by the caller. Through chained calls, holder receives
 * each user's name, user type and mobile phone for tvName, tvUserType and tvPhone.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.RepairListResponse;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class UserAdapter extends c_2<RepairListResponse.RepairUser> {

    public UserAdapter(Context context, int layoutId, List<RepairListResponse.RepairUser> data) {
        super(context, layoutId, data);
    }

    @Override
    public void a(b_2 holder, RepairListResponse.RepairUser user, int position) {
        holder.a(R.id.tvName, user.getName())
                .a(R.id.tvUserType, user.getUserType())
                .a(R.id.tvPhone, user.getMobilePhone());
    }
}
