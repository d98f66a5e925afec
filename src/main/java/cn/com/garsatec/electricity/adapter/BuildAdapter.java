/*
 * Shows each AreaItem as a build_list_item row; convert only writes the item's name into
 * tv_build_name, replacing whatever text the reused row held before.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.FloorListResponse.AreaItem;
import com.common.adapter.BaseListAdapter;
import com.common.adapter.ListViewHolder;

import java.util.List;

public class BuildAdapter extends BaseListAdapter<AreaItem>{
	
	public BuildAdapter(Context context, List<AreaItem> datas) {
		super(context, R.layout.build_list_item, datas);
	}
	
	@Override
	public void convert(ListViewHolder helper, AreaItem item, int position) {
		helper.setText(R.id.tv_build_name, item.name);
	}

}
