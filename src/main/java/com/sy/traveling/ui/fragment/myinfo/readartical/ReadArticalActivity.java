/*
 * Shows the articles saved for later reading from DBMyReaderUtil in a SwipeMenuListView. onCreate
 * must run initialUI before createButton and the listeners, because both need the list view and
 * adapter it creates. Swiping a row reveals a delete button that removes the article from the
 * database and from the shared list; tapping a row opens it in ShowArticalWebActivity. The
 * database helper stays open while the screen is alive and is closed in onDestroy.
 */
package com.sy.traveling.ui.fragment.myinfo.readartical;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.tool.db.DBMyReaderUtil;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.common.BaseActivity;

import java.util.ArrayList;

/**
 * @description: 我的待读
 */
public class ReadArticalActivity extends BaseActivity {
    private SwipeMenuListView listView;
    private SwipeMenuCreator creator;
    private DBMyReaderUtil db;
    private MyReadArticalAdapter adapter;
    private LinearLayout preLayout;
    /**
     * Filled from the database in initialUI. The adapter holds this same object, so removing an
     * entry here changes what the list displays.
     */
    private ArrayList<ArticalListShowInfo> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_artical);
        setActionBar("", "我的待读");
        initialUI();
        createButton();
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row position matches the index in list because the adapter reads this same
                // list in the same order.
                Integer id = new Integer(list.get(position).getArticalId());
                String whereClause = "artical_id=?";
                String[] whereArgs = {String.valueOf(id)};
                // The database row is deleted first, matched on artical_id. The in-memory removal
                // and refresh that follow keep the screen in step with storage.
                db.deleteData(whereClause, whereArgs);
                list.remove(position);
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at this position is the same object stored in list.
                ArticalListShowInfo info = adapter.getItem(position);
                Intent in = new Intent(getBaseContext(), ShowArticalWebActivity.class);
                in.putExtra("info", info);
                startActivity(in);
            }
        });
    }

    public void createButton() {
        // The creator adds one item per row: a red button 90 dp wide titled 删除 (delete) in white
        // text of size 15. Because it is the only item, the delete listener does not check the
        // menu index.
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(15);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    /**
     * Converts density-independent pixels to pixels using the screen density; at a density of 2.0,
     * dp2px(90) returns 180.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initialUI() {
        listView = (SwipeMenuListView) findViewById(R.id.lv_my_read);
        db = new DBMyReaderUtil(this);
        preLayout = (LinearLayout) findViewById(R.id.layout_pre_read);
        // preLayout takes the list's place whenever the adapter reports zero rows, including after
        // the last article is deleted.
        listView.setEmptyView(preLayout);
        list = db.selectData();
        adapter = new MyReadArticalAdapter(list, this);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database is closed only when the adapter exists, which is the case once initialUI
        // has finished.
        if (adapter != null) {
            if (db != null) {
                db.closeDb();
            }
        }
    }
}
