package cn.com.garsatec.electricity.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.UserAdapter;
import cn.com.garsatec.electricity.model.RepairListResponse;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the repair contacts passed in under the "users" extra and lets the user phone one. Tapping
 * a row opens a dialog with that contact's mobile number, and confirming it starts an ACTION_CALL
 * intent with a tel: URI.
 */
public class RepairContactActivity extends BaseActivity {

    private ListView listView;
    private UserAdapter adapter;
    private List<RepairListResponse.RepairUser> users;

    @Override
    public void e() {
        setContentView(R.layout.activity_repair_contact);
        initTitleBar();
        listView = a(R.id.lv_repair_contact);
    }

    @Override
    public void f() {
        // The extra must be an ArrayList of RepairUser; the adapter and the tap handler share this
        // list, so a row position indexes the same contact in both.
        users = (ArrayList<RepairListResponse.RepairUser>) getIntent().getSerializableExtra("users");
        adapter = new UserAdapter(this, R.layout.item_repair_contact, users);
        listView.setAdapter(adapter);
    }

    @Override
    public void g() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Final so the dialog's confirm listener, which runs later, can still read the
                // tapped contact.
                final RepairListResponse.RepairUser user = users.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(RepairContactActivity.this);
                builder.setTitle("打电话");
                builder.setMessage(user.getMobilePhone());
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission;
                    // this annotation only silences the lint check and grants nothing.
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent in = new Intent(Intent.ACTION_CALL);
                        in.setData(Uri.parse("tel:" + user.getMobilePhone()));
                        startActivity(in);
                    }
                });
                // An empty listener is enough because an AlertDialog button dismisses the dialog
                // by itself.
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
    }

    private void initTitleBar() {
        TextView leftButton = a(R.id.iv_leftButton);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleView = a(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("联系人");
        a(R.id.tv_leftButton).setVisibility(View.GONE);
        a(R.id.iv_rightButton).setVisibility(View.GONE);
    }

}
