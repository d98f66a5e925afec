/*
 * Fills each fragment_circumstnce_list_item row from a SceneDetailResponse.SceneEntry. The entry's
 * modName goes with the tv_circumstance_at_work id, and its photo string picks one of twelve
 * bundled scene drawables for iv_circumstance_at_work. The photo value is matched by exact name
 * against sceneicon_0 through sceneicon_11, so the stored strings and the drawable resource names
 * must agree character for character.
 */
package cn.com.garsatec.electricity.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.a.a.b_2;
import com.a.a.c_2;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.model.SceneDetailResponse;

import java.util.List;

public class CircumstanceListAdapter extends c_2<SceneDetailResponse.SceneEntry> {

    public CircumstanceListAdapter(Context context, List<SceneDetailResponse.SceneEntry>
            data) {
        super(context, R.layout.fragment_circumstnce_list_item, data);
    }

    @Override
    public void a(b_2 holder, final SceneDetailResponse.SceneEntry entry,
            int position) {

        holder.a(R.id.tv_circumstance_at_work, entry.modName);
        // TextUtils.isEmpty covers both null and "", so either one skips the icon step and leaves
        // the icon view as it already was.
        if (!TextUtils.isEmpty(entry.photo)) {
            //显示图标
            switch (entry.photo) {
                case "sceneicon_0":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_0);
                    break;
                case "sceneicon_1":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_1);
                    break;
                case "sceneicon_2":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_2);
                    break;
                case "sceneicon_3":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_3);
                    break;
                case "sceneicon_4":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_4);
                    break;
                case "sceneicon_5":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_5);
                    break;
                case "sceneicon_6":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_6);
                    break;
                case "sceneicon_7":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_7);
                    break;
                case "sceneicon_8":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_8);
                    break;
                case "sceneicon_9":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_9);
                    break;
                case "sceneicon_10":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_10);
                    break;
                case "sceneicon_11":
                    holder.a(R.id.iv_circumstance_at_work, R.drawable.sceneicon_11);
                    break;
            }
        }
    }
}
