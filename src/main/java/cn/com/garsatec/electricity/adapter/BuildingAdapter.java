/*
 * Lists BuildingItem entries in the same build_list_item layout the area and floor lists use;
 * convert writes buildingName into tv_build_name, overwriting the text of a reused row.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.FloorListResponse.BuildingItem;
import com.common.adapter.BaseListAdapter;
import com.common.adapter.ListViewHolder;

import java.util.List;

public class BuildingAdapter extends BaseListAdapter<BuildingItem>{
	
	public BuildingAdapter(Context context, List<BuildingItem> datas) {
		super(context, R.layout.build_list_item, datas);
	}
	
	@Override
	public void convert(ListViewHolder helper, BuildingItem item, int position) {
		helper.setText(R.id.tv_build_name, item.buildingName);
	}

}
