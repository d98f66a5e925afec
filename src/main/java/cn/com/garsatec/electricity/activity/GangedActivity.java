/*
 * Lists the linkage entries of AppState.serverId in a swipe-menu list and lets the user add, edit
 * or delete them. f() requests the list through getAutoData, and the reply arrives in a(String,
 * String). A successful parse is stored in autoData and signalled to the handler, which builds a
 * GangedListAdapter over autoData.content. Each row's swipe menu offers edit at index 0, which
 * opens JointControlActivity with the row's entry, and delete at index 1, which sends a serialized
 * delAuto command; the plus button opens JointControlActivity with no entry. A successful delete
 * or a returning editor with result n_2 reloads the list.
 */
package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.GangedListAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.SceneResponse;
import cn.com.garsatec.electricity.model.SceneResponse.SceneData;
import cn.com.garsatec.electricity.model.SceneResponse.SceneUser;
import cn.com.garsatec.electricity.model.SceneResponse.SceneRequest;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.d_2;
import com.king.base.BaseActivity;

import soldatra.com.common_lib.common.utils.DensityUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

public class GangedActivity extends BaseActivity implements View.OnClickListener,
		com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
	private SwipeMenuListView listView;
	private ElectricityApi api;
	private GangedListAdapter adapter;
	/**
	 * Last parsed getAutoData reply; swipe-menu positions index straight into autoData.content, so
	 * it has to match the list the adapter was built from.
	 */
	private SceneResponse autoData;

	@Override
	public void e() {
		setContentView(R.layout.activity_ganged);
		initTitleBar();
		initListView();
	}

	@Override
	public void f() {
		api = new ElectricityApi(this, this);
		api.getAutoData(AppState.serverId, true);
	}

	@Override
	public void g() {
		a(R.id.iv_rightButton, this);
	}

	private void initTitleBar() {
		TextView back = a(R.id.iv_leftButton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GangedActivity.this.finish();
			}
		});

		TextView title = a(R.id.tv_title);
		title.setVisibility(View.VISIBLE);
		title.setText("联动管理");
		a(R.id.tv_leftButton).setVisibility(View.GONE);
		ImageButton plus = a(R.id.iv_rightButton);
		plus.setVisibility(View.VISIBLE);
		plus.setImageResource(R.drawable.icon_add);

	}

	private void initListView() {
		listView = a(R.id.lv_circumstance);

		// Each row gets two items added in this order, grey edit then red delete, both 90 dp wide;
		// that order fixes the index values the click listener switches on.
		com.baoyz.swipemenulistview.c_2 creator = new com.baoyz.swipemenulistview.c_2() {
			@Override
			public void a(com.baoyz.swipemenulistview.a_2 menu) {
				d_2 editItem = new d_2(getApplicationContext());
				editItem.a(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
				editItem.c(DensityUtils.dp2px(getApplicationContext(), 90));
				editItem.a("编辑");
				editItem.a(18);
				editItem.b(Color.WHITE);
				menu.a(editItem);

				d_2 deleteItem = new d_2(getApplicationContext());
				deleteItem.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.c(DensityUtils.dp2px(getApplicationContext(), 90));
				deleteItem.a("删除");
				deleteItem.a(18);
				deleteItem.b(Color.WHITE);
				menu.a(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.a_2() {
			@Override
			public boolean a(int position, com.baoyz.swipemenulistview.a_2 menu, int index) {
				// Created on every click but only filled and sent in the delete case.
				SceneRequest sw = new SceneRequest();
				switch (index) {
					case 0:
						Intent i = new Intent(getApplicationContext(), JointControlActivity.class);
						// The row's entry goes along as gangedData with gangedType "1"; the add
						// button sends "0" and no entry.
						i.putExtra("gangedType", "1");
						i.putExtra("gangedData", autoData.content.get(position));
						startActivityForResult(i, j_2);
						break;
					case 1:
						// The delete command targets the server, names the current user as sender,
						// and carries the row's autoID and AppState.cmdId. MessageBuilder
						// serializes the wrapped request before gangedDelApi sends it, and the
						// list is reloaded when the reply succeeds.
						SceneData sd = new SceneData();
						sd.toID = AppState.serverId;
						sd.autoID = autoData.content.get(position).autoID;
						sd.fromID = AppState.userId;
						sd.cmdID = AppState.cmdId;
						sd.cmd = "delAuto";
						sw.entity = sd;
						SceneUser user = new SceneUser();
						user.userId = AppState.userId;
						sw.user = user;
						api.gangedDelApi(MessageBuilder.serializeMessage(sw));
						break;
				}
				return false;
			}
		});
		listView.setOnSwipeListener(new SwipeMenuListView.c_2() {
			@Override
			public void a(int position) {

			}

			@Override
			public void b(int position) {

			}
		});
		listView.setOnMenuStateChangeListener(new SwipeMenuListView.b_2() {
			@Override
			public void a(int position) {
			}

			@Override
			public void b(int position) {

			}
		});

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					adapter = new GangedListAdapter(getApplicationContext(), autoData.content);
					listView.setAdapter(adapter);
					break;
				default:
					break;

			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending message 0 so no adapter is built for a destroyed screen.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Add and edit both start JointControlActivity with request code j_2; returning with n_2
		// reloads the list with false as the second argument.
		if (requestCode == j_2 && resultCode == n_2) {
			api.getAutoData(AppState.serverId, false);
		} else if (requestCode == k_2) {
			if (resultCode == n_2) {

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_rightButton:
				Intent i = new Intent(getApplicationContext(), JointControlActivity.class);
				i.putExtra("gangedType", "0");
				startActivityForResult(i, j_2);
				break;
		}

	}

	@Override
	public void a(String resulte, String method) {
		LogUtils.d("----method-->" + method + "--resulte--->", resulte);
		// Each reply is first checked as a BaseResponse; a failure's message goes to a and nothing
		// else runs for that method.
		BaseResponse br = JsonUtils.fromJson(resulte, BaseResponse.class);
		if (!br.success) {
			a(br.message);
			return;
		} else {
			switch (method) {
				case "getAutoData":
					autoData = JsonUtils.fromJson(resulte, SceneResponse.class);
					if (autoData != null) {
						handler.sendEmptyMessage(0);
						return;
					}
					// no data parsed: request the list again
				case "gangedDelApi":
				// Successful delete and send replies refresh the whole list rather than changing
				// autoData locally.
				case "gangedSendData":
					api.getAutoData(AppState.serverId, false);
					break;
			}
		}
	}

	@Override
	public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
		a(e.getMessage());
	}
}
