/*
 * Lists scenes for the linkage screen, one ganged_list_item row per SceneData, showing only the
 * scene's autoName.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.SceneResponse;

import com.a.a.b_2;
import com.a.a.c_2;

import java.util.List;

/**
 * 联动界面
 */
public class  GangedListAdapter extends c_2<SceneResponse.SceneData> {

    public GangedListAdapter(Context context, List<SceneResponse.SceneData> data) {
        super(context, R.layout.ganged_list_item, data);
    }

    @Override
    public void a(b_2 holder, SceneResponse.SceneData sceneData, int position) {
        holder.a(R.id.tv_circumstance_at_work, sceneData.autoName);
    }
}
