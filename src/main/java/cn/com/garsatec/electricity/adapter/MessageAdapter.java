package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.MessageItem;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class MessageAdapter extends c_2<MessageItem>{


	public MessageAdapter(Context context, List<MessageItem> data) {
		super(context, R.layout.activity_message_item, data);
	}

	/**
	 * This override reads no field of MessageItem.
	 */
	@Override
	public void a(b_2 holder, MessageItem t, int position) {

	}

}
