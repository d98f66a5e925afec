/*
 * Sets up the home screen header. e() finds the list and head image, and g() registers this
 * fragment as click listener on the head image and the add button. onClick passes
 * SetActivity.class to b() only for the add button. f() fills items with three empty
 * SimpleResponse objects.
 */
package cn.com.garsatec.electricity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.activity.SetActivity;
import cn.com.garsatec.electricity.model.SimpleResponse;

import com.king.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private ListView homeList;
    private List<SimpleResponse> items;
    private ImageView headImage;

    @Override
    public int a() {
        return R.layout.fragment_home;
    }

    @Override
    public void g() {
        // headImage is set in e(), so e() must run before g().
        headImage.setOnClickListener(this);
        a(R.id.iv_home_add, this);
    }

    @Override
    public void e() {
        homeList = a(R.id.lv_home);
        headImage = a(R.id.iv_home_head);
    }

    @Override
    public void f() {
        items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SimpleResponse resp = new SimpleResponse();
            items.add(resp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_add:
                b(SetActivity.class);
                break;
        }
    }

}
