/*
 * Builds drawer list rows for gateway items, one fragment_home_drawer_list_item row per
 * GatewayItem. Each row shows the gateway name, and appends 当前主机 ("current host") when the item's
 * gatewayCode equals AppState.serverId.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.model.GatewayResponse;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class DrawerGatewayAdapter extends c_2<GatewayResponse.GatewayItem>{


	public DrawerGatewayAdapter(Context context, List<GatewayResponse.GatewayItem> data) {
		super(context, R.layout.fragment_home_drawer_list_item, data);
	}

	@Override
	public void a(b_2 holder, GatewayResponse.GatewayItem t, int position) {

        // The emptiness check runs first, so a null or empty serverId never marks any row. Because
        // equals is called on serverId, an item with a null gatewayCode is simply not marked.
        if (!TextUtils.isEmpty(AppState.serverId) && AppState.serverId.equals(t.gatewayCode)){
            holder.a(R.id.tv_gateway_name, t.gatewayName+"(当前主机)");
        }else{
            holder.a(R.id.tv_gateway_name, t.gatewayName);
        }

	}

}
