/*
 * Shows a message list under a title bar whose left button closes the screen. e() inflates the
 * layout, sets up the title bar and finds the list view; f() then fills that list with three
 * default PlaceholderModel entries through MessageAdapter, so it depends on e() having run first.
 */
package cn.com.garsatec.electricity.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.MessageAdapter;
import cn.com.garsatec.electricity.model.PlaceholderModel;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */
public class MessageActivity extends BaseActivity {
    private ListView listView;
    private List<PlaceholderModel> messages;
    private MessageAdapter adapter;

    @Override
    public void e() {
        setContentView(R.layout.activity_message);
        initTitleBar();
        listView = a(R.id.lv_message);
    }

    @Override
    public void f() {
        loadMessages();
    }

    @Override
    public void g() {

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The left button finishes the activity, the title is set to "消息", and the other two bar
        // buttons are hidden.
        TextView leftButton = a(R.id.iv_leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("消息");
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    /**
     * 加载消息列表
     */
    private void loadMessages() {
        // The list is rebuilt on each call with a fixed count of three new PlaceholderModel
        // objects, and a new adapter replaces any earlier one.
        messages = new ArrayList<>();
        PlaceholderModel model = null;
        for (int i = 0; i < 3; i++) {
            model = new PlaceholderModel();
            messages.add(model);
        }
        adapter = new MessageAdapter(getApplicationContext(), messages);
        listView.setAdapter(adapter);
    }
}
