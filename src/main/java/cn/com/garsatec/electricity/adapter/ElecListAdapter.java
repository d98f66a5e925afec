/*
 * Lists ResultResponse.ResultItem entries with the activity_elec_list_item row layout, passing
 * each entry's label with the tv_elec_Name id to the holder.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import com.a.a.b_2;
import com.a.a.c_2;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.ResultResponse;

import java.util.List;

public class ElecListAdapter extends c_2<ResultResponse.ResultItem> {

    public ElecListAdapter(Context context, List<ResultResponse.ResultItem>
            data) {
        super(context,R.layout.activity_elec_list_item, data);
    }

    @Override
    public void a(b_2 holder, final ResultResponse.ResultItem entry, int 
            position) {
        holder.a(R.id.tv_elec_Name, entry.label);
    }

}
