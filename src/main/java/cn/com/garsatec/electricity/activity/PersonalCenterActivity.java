/*
 * Shows the signed-in user's account details as a read-only list, under a title bar whose left
 * control calls finish(). e() sets the layout and assigns listView. f() builds four rows from the
 * LoginResponse that UoozApp.commonHelper returns for "loginData" and attaches them to listView
 * through an adapter, so it depends on listView being assigned first. When that lookup returns
 * null, no adapter is set and the list stays empty.
 */
package cn.com.garsatec.electricity.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.UoozApp;
import cn.com.garsatec.electricity.model.LoginResponse;

import com.a.a.b_2;
import com.a.a.c_2;
import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterActivity extends BaseActivity {
    private ListView listView;
    /**
     * Rows for the adapter; f() allocates a fresh list each time it runs.
     */
    private List<ListItem> items;

    @Override
    public void e() {
        setContentView(R.layout.activity_personal_center);
        initTitleBar();

        initListView();
    }

    @Override
    public void f() {
        items = new ArrayList<ListItem>();

        LoginResponse loginData = (LoginResponse) UoozApp.commonHelper.c("loginData");

        if (null != loginData) {
            // The rows are added in display order: login account, display name, mobile phone,
            // company. Every value comes from loginData.content.userInfo.
            ListItem loginAccount = new ListItem(R.drawable.login_account, "登录账号", loginData.content.userInfo.username);
            items.add(loginAccount);
            ListItem nickname = new ListItem(R.drawable.user_nickname, "用户名称", loginData.content.userInfo.name);
            items.add(nickname);
            ListItem phone = new ListItem(R.drawable.user_phone, "移动电话", loginData.content.userInfo.mobilePhone);
            items.add(phone);
            ListItem companyName = new ListItem(R.drawable.company_name, "所属公司", loginData.content.userInfo.companyName);
            items.add(companyName);

            // The adapter gets the row layout and the items list. For each position the override
            // passes the row's drawable and its two strings to holder.a, keyed by the view ids in
            // that layout.
            listView.setAdapter(new c_2<ListItem>(g_3, R.layout.personal_centet_list_item, items) {
                @Override
                public void a(b_2 holder, ListItem model, int position) {
                    // The icon is stored as a resource id and is turned into a Drawable only when
                    // its row is bound.
                    holder.a(R.id.iv_icon, ContextCompat.getDrawable(PersonalCenterActivity.this.g_3, model.iconRes));
                    holder.a(R.id.tv_title, model.title);
                    holder.a(R.id.tv_subtitle, model.subtitle);
                }
            });
        }
    }

    @Override
    public void g() {

    }

    private void initTitleBar() {
        TextView backIcon = a(R.id.iv_leftButton);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("个人中心");

        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

    private void initListView() {
        listView = a(R.id.list_view);
    }

    /**
     * One row: a drawable resource id, a label and a value. It is a non-static inner class, so
     * each instance keeps a reference to the enclosing activity.
     */
    public class ListItem {
        public Integer iconRes;
        public String title;
        public String subtitle;

        public ListItem(Integer iconRes, String title, String subtitle) {
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}
