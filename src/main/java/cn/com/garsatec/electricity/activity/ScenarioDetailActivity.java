/*
 * Shows a screen titled 设备管理 (device management) with a back button that finishes the activity.
 * Its lv_scenario list is filled through ScenarioAdapter with three newly created BlankModel
 * objects. The list view is looked up together with the title bar, and the adapter is attached
 * afterwards in initList.
 */
package cn.com.garsatec.electricity.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.ScenarioAdapter;
import cn.com.garsatec.electricity.model.BlankModel;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ScenarioDetailActivity extends BaseActivity {

	private ScenarioAdapter adapter;
	private ListView listView;
	private List<BlankModel> items;

	@Override
	public void e() {
		setContentView(R.layout.activity_scenario_detail);
		initTitleBar();
		// initList dereferences listView, so this assignment must already have run when initList
		// is called.
		listView = a(R.id.lv_scenario);
	}

	@Override
	public void f() {
		initList();
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		TextView backView = a(R.id.iv_leftButton);
		//左边点击事件
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleView = a(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("设备管理");

		a(R.id.tv_leftButton).setVisibility(View.GONE);
		a(R.id.iv_rightButton).setVisibility(View.GONE);
	}

	/**
	 * 初始化列表
	 */
	private void initList(){
		items = new ArrayList<>();
		// Exactly three items, each a default BlankModel with no fields set.
		for(int i = 0; i < 3; i++){
			BlankModel model = new BlankModel();
			items.add(model);
		}

		adapter = new ScenarioAdapter(getApplicationContext(), items);
		listView.setAdapter(adapter);
	}

	@Override
	public void g() {

	}
}
