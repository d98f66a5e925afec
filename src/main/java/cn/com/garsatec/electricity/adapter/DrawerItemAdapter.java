/*
 * Builds drawer menu rows of fragment_home_drawer_list_item_ele from
 * MainActivityElectricity.MenuItem entries, writing each item's label to tv_content and its icon
 * to iv1.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.activity.MainActivityElectricity;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class DrawerItemAdapter extends c_2<MainActivityElectricity.MenuItem> {
	private Context context;
	public DrawerItemAdapter(Context context , List<MainActivityElectricity.MenuItem> data) {
		super(context, R.layout.fragment_home_drawer_list_item_ele, data);
		this.context = context;
	}

	@Override
	public void a(b_2 holder, final MainActivityElectricity.MenuItem t, final int position) {
		holder.a(R.id.tv_content, t.label);
		// t.icon is treated as a drawable resource id and is resolved through the stored context
		// on every bind.
		holder.a(R.id.iv1, ContextCompat.getDrawable(context,t.icon));
	}

}
