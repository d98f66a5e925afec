/*
 * Supplies activity_message_item rows for PlaceholderModel entries. No view is set during binding,
 * so each row shows only what the layout itself defines.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.PlaceholderModel;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class MessageAdapter extends c_2<PlaceholderModel>{


	public MessageAdapter(Context context, List<PlaceholderModel> data) {
		super(context, R.layout.activity_message_item, data);
	}

	/**
	 * This override reads no field of PlaceholderModel.
	 */
	@Override
	public void a(b_2 holder, PlaceholderModel t, int position) {

	}

}
