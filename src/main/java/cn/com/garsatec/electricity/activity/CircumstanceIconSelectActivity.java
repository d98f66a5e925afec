/*
 * Lets the user pick one of twelve scene icons from a three-column grid and returns the chosen
 * position as the string extra "iconPosition" before finishing. e builds the title bar and the
 * grid layout, f fills the twelve items and attaches the adapter, and g registers listeners on
 * that adapter. g therefore needs f to have run first. Tapping an icon returns at once, while the
 * right title button returns whatever selectedPosition currently holds.
 */
package cn.com.garsatec.electricity.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.adapter.CircumstanceIconAdapter;

import com.king.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CircumstanceIconSelectActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView iconList;
    private CircumstanceIconAdapter iconAdapter;
    private List<IconItem> iconItems;
    /**
     * Defaults to 0, so confirming without tapping an icon returns "0", the first icon.
     */
    private int selectedPosition;
    private int defaultPosition = -1;

    @Override
    public void e() {

        setContentView(R.layout.activity_circumstance_icon_select);

        initTitleBar();
        initRecyclerView();

    }

    @Override
    public void f() {

        initIconData();
    }

    @Override
    public void g() {

        a(R.id.tv_rightButton,this);

        iconAdapter.a(new com.king.base.adapter.a_2.a_3() {
            @Override
            public void a(View v, int p) {

                selectedPosition = p;
                returnSelectedIcon();
            }
        });
    }

    private void initIconData(){

        iconItems = new ArrayList<>();
        // Twelve empty items are created first, and their iconRes is then filled by index, so
        // positions 0 to 11 map to sceneicon_0 to sceneicon_11. The selected flag is never set
        // here.
        for (int i = 0;i < 12; i++) {

            IconItem item = new IconItem();
            iconItems.add(item);
        }

        iconItems.get(0).iconRes = R.drawable.sceneicon_0;
        iconItems.get(1).iconRes = R.drawable.sceneicon_1;
        iconItems.get(2).iconRes = R.drawable.sceneicon_2;
        iconItems.get(3).iconRes = R.drawable.sceneicon_3;
        iconItems.get(4).iconRes = R.drawable.sceneicon_4;
        iconItems.get(5).iconRes = R.drawable.sceneicon_5;
        iconItems.get(6).iconRes = R.drawable.sceneicon_6;
        iconItems.get(7).iconRes = R.drawable.sceneicon_7;
        iconItems.get(8).iconRes = R.drawable.sceneicon_8;
        iconItems.get(9).iconRes = R.drawable.sceneicon_9;
        iconItems.get(10).iconRes = R.drawable.sceneicon_10;
        iconItems.get(11).iconRes = R.drawable.sceneicon_11;


        iconAdapter = new CircumstanceIconAdapter(getApplicationContext(),iconItems);
        iconList.setAdapter(iconAdapter);

    }

    private void initRecyclerView(){

        iconList = a(R.id.rl_icon);
        GridLayoutManager gridManager = new GridLayoutManager(this,3);
        gridManager.setOrientation(GridLayoutManager.VERTICAL);
        iconList.setLayoutManager(gridManager);
    }

    /**
     * Both left views get a finish listener. The icon view from iv_leftButton is hidden, twice, so
     * only the text cancel button is visible.
     */
    private void initTitleBar() {

        TextView leftBtn = a(R.id.iv_leftButton);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();

            }
        });
        leftBtn.setVisibility(View.GONE);

        leftBtn = a(R.id.tv_leftButton);
        leftBtn.setText(R.string.cancel);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        leftBtn = a(R.id.iv_leftButton);
        leftBtn.setVisibility(View.GONE);

        TextView title = a(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.circumstance_icon_select);

        a(R.id.iv_rightButton).setVisibility(View.GONE);
        TextView rightButton = a(R.id.tv_rightButton);
        rightButton.setText(R.string.sure);

    }

    /**
     * The position is sent as a String, so the receiving screen must read "iconPosition" as a
     * string extra, not an int.
     */
    private void returnSelectedIcon(){

        Intent intent = new Intent();
        intent.putExtra("iconPosition",String.valueOf(selectedPosition));
        setResult(n_2,intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_rightButton:

                returnSelectedIcon();
                break;

        }
    }

    /**
     * Data for one grid cell handed to CircumstanceIconAdapter: iconRes is the drawable id shown
     * in that cell.
     */
    public class IconItem{

        public int iconRes;

        public boolean selected;
    }

}
