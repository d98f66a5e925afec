package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.FloorResponse;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class HomeGatewayAdapter extends c_2<FloorResponse.FloorInfo>{


	public HomeGatewayAdapter(Context context, List<FloorResponse.FloorInfo> data) {
		super(context, R.layout.fragment_home_gateway_list_item, data);
	}

	@Override
	public void a(b_2 holder, FloorResponse.FloorInfo t, int position) {
		holder.a(R.id.tv_home_real_battery, String.valueOf(t.realEnery));
		// Usage totals get a " KW•h" suffix, while realEnery is shown as a bare number.
		holder.a(R.id.tv_home_socket, t.plus+" KW\u2022h");
		holder.a(R.id.tv_home_air_condition, t.airCondition+" KW\u2022h");
		holder.a(R.id.tv_home_light_bulb, t.light+" KW\u2022h");

		// With a null floorName the level label falls back to gatewayName. Otherwise gatewayName is used
		// when the check on floorName passes, and floorName is used when it fails.
		if (t.floorName==null) { holder.a(R.id.tv_home_mansion_level, t.gatewayName); return; }
		if (com.king.base.a.b_2.a(t.floorName)){
			holder.a(R.id.tv_home_mansion_level, t.gatewayName);
		}else{
			holder.a(R.id.tv_home_mansion_level, t.floorName);
		}
	}

}
