/*
 * Middle step of the area, building and floor picker. Shows the buildings of the area passed as
 * "buildData", opens BuildFloorActivity for the tapped building, and relays the floor chosen there
 * back to its own caller. It reuses the floor screen's layout and list view id, so both screens
 * share one layout file.
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.BuildingAdapter;
import cn.com.garsatec.electricity.model.FloorListResponse;

import com.king.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class BuildingActivity extends BaseActivity {

    private ListView buildingListView;
    private List<FloorListResponse.BuildingItem> buildings;
    private FloorListResponse.AreaItem buildingInfo;
    @Override
    public void e() {
        setContentView(R.layout.activity_build_floor);
        // Read before initTitleBar(), which titles the screen with the area name when the extra is
        // present. f() reads buildingList from it without a null check.
        buildingInfo=(FloorListResponse.AreaItem) getIntent().getSerializableExtra("buildData");
        initTitleBar();
        buildingListView=a(R.id.lv_build_floor);
    }

    @Override
    public void f() {
        buildings = buildingInfo.buildingList;
        BuildingAdapter adapter = new BuildingAdapter(getApplicationContext(),buildings);
        buildingListView.setAdapter(adapter);

    }

    @Override
    public void g() {
        buildingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), BuildFloorActivity.class);
                // The building name and id travel apart from the whole building item because
                // BuildFloorActivity reads them with getStringExtra and echoes them back in its
                // result.
                intent.putExtra("buildName",(Serializable) buildings.get(position).buildingName);
                intent.putExtra("buildId",(Serializable) buildings.get(position).buildingId);
                intent.putExtra("floorData",(Serializable) buildings.get(position));
                startActivityForResult(intent, j_2);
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
       if (buildingInfo!=null){
           title.setText(buildingInfo.name);
       }

        View textButton = a(R.id.tv_leftButton);
        textButton.setVisibility(View.GONE);

        View imageButton = a(R.id.iv_rightButton);
        imageButton.setVisibility(View.GONE);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code n_2 for request j_2 is relayed, and any other result keeps this
        // screen open. The four extras are copied into a new intent so that the caller,
        // BuildLocationActivity, receives the same keys it reads.
        if (resultCode == n_2 && requestCode == j_2) {
            String buildName = data.getStringExtra("buildName");
            String buildId = data.getStringExtra("buildId");
            String floorName = data.getStringExtra("floorName");
            String floorId = data.getStringExtra("floorId");
            Intent intent = new Intent();
            intent.putExtra("buildName", buildName);
            intent.putExtra("buildId",buildId);
            intent.putExtra("floorName",floorName);
            intent.putExtra("floorId",floorId);
            setResult(n_2,intent);
            finish();
        }

    }
}
