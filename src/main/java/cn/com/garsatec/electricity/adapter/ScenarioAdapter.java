/*
 * Builds activity_scenario_list_item rows for BlankModel items; a() sets nothing, so each row
 * shows the layout exactly as inflated.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.BlankModel;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

public class ScenarioAdapter extends c_2<BlankModel> {
    public ScenarioAdapter(Context context, List<BlankModel> data) {
        super(context, R.layout.activity_scenario_list_item, data);
    }

    @Override
    public void a(b_2 holder, BlankModel item, int position) {

    }
}
