/*
 * Shows the signed-in user's collected articles in a list where each row can be swiped to delete
 * it. onCreate reads the user id from the "myInfo" preferences and fetches the collection on a
 * worker thread. The main-thread handler receives the parsed list as message 1 and builds the
 * adapter from it. A swipe delete removes the row locally at once and sends the server request on
 * another thread, whose result returns as message 2 and shows a toast. The click listeners read
 * the list and adapter fields that the handler fills in.
 */
package com.sy.traveling.ui.fragment.myinfo.collect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.db.DBMyinfoUtil;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.parserjson.ParserJson;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.common.BaseActivity;

import java.util.ArrayList;

/**
 * 我的收藏界面
 * @ClassName: MyCollectActivity  
 *
 */
public class MyCollectActivity extends BaseActivity{
	private LinearLayout preLayout;
	private ArrayList<ArticalListShowInfo> list;
	private SwipeMenuListView listView;
	private MyCollectAdapter adapter;
	private DBMyinfoUtil db;
	private SwipeMenuCreator creator;
	private SharedPreferences save;
	
	/**
	 * The handler is created with the activity, so it runs on the main thread. what 1 carries the
	 * fetched ArrayList and what 2 carries the Integer result of a delete.
	 */
	private Handler handle=new Handler(){
		public void handleMessage(Message mes){
			switch (mes.what) {
			case 1:
				list=(ArrayList<ArticalListShowInfo>) mes.obj;
				adapter=new MyCollectAdapter(list,getBaseContext());
				listView.setAdapter(adapter);
				// The empty view is set together with the adapter, so preLayout shows when the
				// server returns an empty collection.
				listView.setEmptyView(preLayout);
				break;
			case 2:
				int result=(Integer) mes.obj;
				// Both 0 and 1 count as success, and any other value is reported as a failure. The
				// adapter is refreshed in both branches because the row was already removed before
				// the request finished.
				if(result==1||result==0){
					adapter.notifyDataSetChanged();
					Toast.makeText(getBaseContext(), "删除成功", Toast.LENGTH_SHORT).show();
				}
				else{
					adapter.notifyDataSetChanged();
					Toast.makeText(getBaseContext(), "删除失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		setActionBar("", "我的收藏");
		initialUI();
		// If no id is stored this falls back to 0, and the request is still sent with member_id=0.
		// save is assigned in initialUI, so that call has to come first.
		showCollectArtical(save.getInt("userId", 0));
		
		createButton();
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The item is read before it is removed so its article id is still available. The
				// row disappears whatever the server answers. Returning false lets the swipe menu
				// close.
				ArticalListShowInfo item=list.get(position);
				delete(item.getArticalId());
				list.remove(position);
				adapter.notifyDataSetChanged();
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArticalListShowInfo info=adapter.getItem(position);
				Intent intent=new Intent(getBaseContext(),ShowArticalWebActivity.class);
				intent.putExtra("info", info);
				intent.putExtra("from", "CollectActivity");
				startActivity(intent);
			}
		});
	}
	 
	public void createButton(){
		creator=new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem=new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F,0x25)));
				openItem.setWidth(dp2px(90));
				openItem.setTitle("删除");
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		listView.setMenuCreator(creator);
	}
	
	/**
	 * 删除收藏文章
	 */
	private void delete(final int articalId){
		// The network call runs off the main thread, and its result is handed back through handle.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message mes=new Message();
				String url="http://api.travelapp.example/collect/DelIdCollect?id="+articalId;
				int result=MyInfoParserJson.getCollectResult(HttpManager.getUrlContent(url));
				mes.obj=result;
				mes.what=2;
				handle.sendMessage(mes);
			}
		}).start();
	}
	
	/**
	 * 初始化布局
	 */
	private void initialUI(){
		listView=(SwipeMenuListView) findViewById(R.id.lv_my_collect);
		save = getSharedPreferences("myInfo", MODE_PRIVATE);
		db=new DBMyinfoUtil(MyCollectActivity.this);
		preLayout=(LinearLayout) findViewById(R.id.layout_pre_collect);
	}
	
	private void showCollectArtical(final int userId){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url="http://api.travelapp.example/collect/SelCollect?member_id="+userId;
				String jsonData=HttpManager.getUrlContent(url);
				// If the fetch or the parse yields null, no message is sent, so the adapter is
				// never set and list stays null.
				if(jsonData!=null){
					ArrayList<ArticalListShowInfo> collectList=ParserJson.getArticalList(jsonData);
					if(collectList!=null){
						Message mes=new Message();
						mes.obj=collectList;
						mes.what=1;
						handle.sendMessage(mes);
					}
				}
			}
		}).start();
	}
	
	/**
	 * applyDimension returns a float and the cast truncates it; at density 2.0, dp2px(90) gives
	 * 180 px.
	 */
	private int dp2px(int dp){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// db is opened in initialUI and released here.
		if(db!=null)
			db.closeDb();
	}
	
}
