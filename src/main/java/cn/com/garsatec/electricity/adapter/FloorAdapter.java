/*
 * Lists FloorItem entries with the shared build_list_item layout; convert sets floorName as the
 * row's tv_build_name text, replacing the previous text of a reused row.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.FloorListResponse.FloorItem;
import com.common.adapter.BaseListAdapter;
import com.common.adapter.ListViewHolder;

import java.util.List;

public class FloorAdapter extends BaseListAdapter<FloorItem>{
	
	public FloorAdapter(Context context, List<FloorItem> datas) {
		super(context, R.layout.build_list_item, datas);
	}
	
	@Override
	public void convert(ListViewHolder helper, FloorItem floor, int position) {
		helper.setText(R.id.tv_build_name, floor.floorName);
	}

}
