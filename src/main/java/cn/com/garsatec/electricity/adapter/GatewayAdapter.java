/*
 * Builds the gateway management list and passes row actions to a Handler supplied by the caller.
 * Each row shows a gateway label and has delete and manage views. A tap on either posts a Message
 * whose arg1 is the row position and whose what is 2 for delete or 1 for manage.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.GatewayResponse;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class GatewayAdapter extends c_2<GatewayResponse.GatewayItem>{
	private Handler handler;
	public GatewayAdapter(Context context, List<GatewayResponse.GatewayItem> data,Handler handler) {
		super(context, R.layout.activity_gateway_item, data);
		this.handler=handler;
	}

	@Override
	public void a(b_2 holder, GatewayResponse.GatewayItem t, final int position) {
		// For items with isUdpData set and no gatewayName, the label falls back to udpData.ip.
		// Other items always show gatewayName, even when it is empty.
		if (t.isUdpData){
			if (!TextUtils.isEmpty(t.gatewayName)){
				holder.a(R.id.tv_message_type,t.gatewayName);
			}else{
				holder.a(R.id.tv_message_type,t.udpData.ip);
			}
		}else{
			holder.a(R.id.tv_message_type, t.gatewayName);
		}
		// position is captured when the row is bound, so a tap reports the index the item had at
		// that bind, and the handler must be non-null by then.
		holder.a(R.id.tv_gateway_delete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = handler.obtainMessage();
				message.arg1 = position;
				message.what = 2;
				handler.sendMessage(message);
			}
		});
		holder.a(R.id.tv_gateway_manager, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = handler.obtainMessage();
				message.arg1 = position;
				message.what = 1;
				handler.sendMessage(message);

			}
		});
	}

}
