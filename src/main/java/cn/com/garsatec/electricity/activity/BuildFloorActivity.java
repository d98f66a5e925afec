/*
 * Last step of the area, building and floor picker. Lists the floors of the building passed as
 * "floorData". On a tap it returns the chosen floor, together with the building name and id, to
 * the activity that started it, then finishes. BuildingActivity starts it for a result and
 * forwards these four extras upward.
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.FloorAdapter;
import cn.com.garsatec.electricity.model.FloorListResponse;

import com.king.base.BaseActivity;

import java.util.List;

public class BuildFloorActivity extends BaseActivity {

    private ListView floorListView;
    private List<FloorListResponse.FloorItem> floors;
    private FloorListResponse.BuildingItem buildFloorInfo;
    private String buildName;
    private String buildId;
    @Override
    public void e() {
        setContentView(R.layout.activity_build_floor);
        // The extras are read before initTitleBar() because the title is taken from
        // buildFloorInfo. The title step tolerates null, but f() reads floorList from it without a
        // check.
        buildFloorInfo=(FloorListResponse.BuildingItem) getIntent().getSerializableExtra("floorData");
        buildName=getIntent().getStringExtra("buildName");
        buildId=getIntent().getStringExtra("buildId");
        initTitleBar();
        floorListView=a(R.id.lv_build_floor);
    }

    @Override
    public void f() {
        floors = buildFloorInfo.floorList;
        FloorAdapter adapter = new FloorAdapter(getApplicationContext(),floors);
        floorListView.setAdapter(adapter);

    }

    @Override
    public void g() {
        floorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These result keys match what BuildingActivity.onActivityResult reads. That
                // method only acts on result code n_2, so a different code would be ignored there.
                Intent intent=new Intent();
                intent.putExtra("floorName", floors.get(position).floorName);
                intent.putExtra("floorId", floors.get(position).floorId);
                intent.putExtra("buildName", buildName);
                intent.putExtra("buildId", buildId);
                setResult(n_2,intent);
                finish();

            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {

        TextView iconBack = a(R.id.iv_leftButton);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        // Without the extra the title text is left unset.
        if (buildFloorInfo!=null){
            title.setText(buildFloorInfo.buildingName);
        }

        View textButton = a(R.id.tv_leftButton);
        textButton.setVisibility(View.GONE);

        View imageButton = a(R.id.iv_rightButton);
        imageButton.setVisibility(View.GONE);

    }
}
