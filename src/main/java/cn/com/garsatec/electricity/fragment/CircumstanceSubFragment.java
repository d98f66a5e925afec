/*
 * Lists the scenes of the gateway named by AppState.serverId and offers adding, editing and
 * deleting them. f() requests sceneData for that id; a(result, method) stores the parsed list in
 * scenes, AppState.sceneList and commonHelper, then posts message 0 so the handler rebuilds the
 * adapter. Tapping a row passes its modID to MessageBuilder.buildDealMod. The swipe menu either
 * opens AddCircumstanceActivity for editing or sends a delMod command, and the add button opens
 * AddCircumstanceActivity for a new scene. A successful delete reply, or a BaseActivity.n_2 result
 * from AddCircumstanceActivity, triggers a fresh sceneData request instead of changing the list
 * locally.
 */
package cn.com.garsatec.electricity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.activity.AddCircumstanceActivity;
import cn.com.garsatec.electricity.adapter.CircumstanceListAdapter;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;
import cn.com.garsatec.electricity.model.SceneDetailResponse;
import cn.com.garsatec.electricity.protocol.ControlRequest;
import cn.com.garsatec.electricity.protocol2.AppState;
import cn.com.garsatec.electricity.protocol2.MessageBuilder;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.king.base.BaseActivity;
import com.king.base.BaseFragment;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldatra.com.common_lib.common.utils.DensityUtils;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CircumstanceSubFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CircumstanceSubFragment extends BaseFragment implements View.OnClickListener,a_2 {

    /**
     * Bundle keys shared by newInstance, which writes them, and e(), which reads them.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in e(); CircumstanceFragment passes null for both.
     */
    private String firstParam;
    private String secondParam;

    public CircumstanceSubFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param firstParam  Parameter 1.
     * @param secondParam Parameter 2.
     * @return A new instance of fragment CircumstanceSubFragment.
     */
    public static CircumstanceSubFragment newInstance(String firstParam, String secondParam) {
        CircumstanceSubFragment fragment = new CircumstanceSubFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, firstParam);
        args.putString(ARG_PARAM2, secondParam);
        fragment.setArguments(args);
        return fragment;
    }

    private SwipeMenuListView circumstanceList;

    private CircumstanceListAdapter adapter;
    private ElectricityApi presenter;

    /**
     * Null until the first successful sceneData reply. Row clicks and menu actions index it by
     * list position, which matches the rows because the adapter is built from this same list.
     */
    private List<SceneDetailResponse.SceneEntry> scenes;

    /**
     * An anonymous Handler subclass bound to the constructing thread's looper; message 0 rebuilds
     * the adapter from the current scenes.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                adapter = new CircumstanceListAdapter(getContext(), scenes);
                circumstanceList.setAdapter(adapter);
            }
        }
    };

    @Override
    public void e() {
        // Arguments may be absent, in which case both params stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
        initTitleBar();
        initListView();


    }

    @Override
    public void f() {
        presenter = new ElectricityApi(this, (BaseActivity) getActivity());
        // Without a selected gateway no request is made, a prompt is passed to a(String) instead,
        // and the list stays empty.
        if (!TextUtils.isEmpty(AppState.serverId)) {
            presenter.sceneData(AppState.serverId, true);
        } else {
            a("请添加或者选择网关");
        }
    }

    @Override
    public void g() {
        circumstanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes scenes directly, so this requires the list to have been loaded.
                MessageBuilder.buildDealMod(scenes.get(position).modID, handler, presenter);
            }
        });
        // Registers this fragment for the add button; onClick handles iv_rightButton.
        a(R.id.iv_rightButton,this);
    }

    private void initListView() {
        circumstanceList = a(R.id.lv_circumstance);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // The order items are added sets the menu index: 0 is edit and 1 is delete, which
                // onMenuItemClick switches on. Each item is 90 dp wide, converted to pixels.
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getContext());
                item1.a(new ColorDrawable(Color.rgb(
                        0xC9, 0xC9, 0xCE)));
                item1.c(DensityUtils.dp2px(getContext(), 90));
                item1.setTitle("编辑");
                item1.a(18);
                item1.b(Color.WHITE);
                menu.a(item1);

                SwipeMenuItem item2 = new SwipeMenuItem(
                        getContext());
                item2.a(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                item2.c(DensityUtils.dp2px(getContext(), 90));
                item2.setTitle("删除");
                item2.a(18);
                item2.b(Color.WHITE);
                menu.a(item2);
            }
        };
        circumstanceList.setMenuCreator(creator);
        circumstanceList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            // These objects are shared across every delete; each delete overwrites all of their
            // fields before serialising.
            ControlRequest request = new ControlRequest();
            ControlRequest.ControlEntity entity = new ControlRequest.ControlEntity();
            ControlRequest.ControlUser user = new ControlRequest.ControlUser();

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                switch (index) {
                    case 0:
                        Intent intent = new Intent(getContext(), AddCircumstanceActivity.class);
                        // sceneType "1" marks an edit, and "0" a new scene in onClick. The scene
                        // is passed as Serializable, so the cast needs SceneEntry to implement it.
                        intent.putExtra("sceneType", "1");
                        intent.putExtra("sceneDt", (Serializable) scenes.get(position));
                        startActivityForResult(intent,BaseActivity.j_2);
                        break;
                    case 1:
                        // Builds a delMod command addressed to the current gateway for the chosen
                        // scene's modID, tagged with the current user id.
                        entity.toID = AppState.serverId;
                        entity.toType = "device";
                        entity.fromType = "device";
                        entity.fromID = "device";
                        entity.cmd = "delMod";
                        entity.modID = scenes.get(position).modID;
                        request.entity = entity;
                        user.userId = AppState.userId;
                        request.user = user;
                        String param = JsonUtils.toJson(request);
                        // The reply comes back to a(result, method) as "delSceneApi".
                        presenter.delSceneApi(param);
                        break;
                }
                return false;
            }
        });

        circumstanceList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void a(int position) {
            }

            @Override
            public void b(int position) {
            }
        });

        circumstanceList.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void a(int position) {
            }

            @Override
            public void b(int position) {
            }
        });
    }

    private void initTitleBar(){
        TextView leftButton = a(R.id.iv_leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d();
            }
        });

        leftButton.setVisibility(View.GONE);

        TextView titleButton = a(R.id.tv_title);
        titleButton.setVisibility(View.VISIBLE);
        titleButton.setText(R.string.home_robot);
        a(R.id.tv_leftButton).setVisibility(View.GONE);

        ImageButton rightButton = a(R.id.iv_rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.icon_add);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending message 0 so the handler does not rebuild the adapter after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int a() {
        return R.layout.fragment_circumstance_sub;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_rightButton:
                Intent intent=new Intent(getContext(),AddCircumstanceActivity.class);
                intent.putExtra("sceneType","0");
                startActivityForResult(intent,BaseActivity.j_2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when both codes match; any other result leaves it as it was.
        if (requestCode == BaseActivity.j_2 && resultCode == BaseActivity.n_2) {
            presenter.sceneData(AppState.serverId, false);
        }
    }

    @Override
    public void a(String result, String method) {
        LogUtils.log("----method------->" + method + "----result------>" + result);
        BaseResponse base = JsonUtils.fromJson(result, BaseResponse.class);
        // Any unsuccessful reply stops here, and its message is passed to a(String).
        if (!base.success) {
            a(base.message);
            return;
        }
        switch (method) {
            case "sceneData":
                SceneDetailResponse data = JsonUtils.fromJson(result, SceneDetailResponse.class);
                if (null != data) {
                    scenes = data.content != null ? data.content
                            : new ArrayList<SceneDetailResponse.SceneEntry>();
                    // Null content is taken as an empty list, so the old rows are cleared.
                    if (null != scenes) {
                        handler.sendEmptyMessage(0);
                        // The same list object is shared with AppState.sceneList and stored under
                        // "scene"; the Serializable cast needs the list to be serializable, which
                        // the ArrayList fallback is.
                        AppState.sceneList = scenes;
                        UoozApp.commonHelper.put("scene", (Serializable) scenes);
                    }
                }
                break;
            case "dealModApi":
                // The reply to buildDealMod's request only has its message passed to a(String).
                a(base.message);
                break;
            case "delSceneApi":
                // After a successful delete, the whole list is fetched again rather than the row
                // being removed locally.
                presenter.sceneData(AppState.serverId, false);
                break;
        }
    }

    @Override
    public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
        // Failures from every request are handled the same way, by passing the message to
        // a(String).
        a(e.getMessage());
    }
}
