/*
 * Shows a three-row list of about-entries and the installed version name; tapping a row opens a
 * fixed web page in ShowOtherWebActivity, titled with that row's text and passed flag 1. initUI
 * builds the adapter and list view, initListData fills the rows, and only then is the data handed
 * to the adapter and the adapter bound.
 */
package com.sy.traveling.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.adapter.MySetAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.entity.MyTaskInfo;

import java.util.ArrayList;

public class AboutUsActivity extends BaseActivity {

	private ArrayList<MyTaskInfo> list = new ArrayList<MyTaskInfo>();
	private MySetAdapter adapter;
	private ListView listView;
	private String versionCode;
	private String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setActionBar("", "关于凤凰旅讯");
		// initUI creates adapter and listView, so it must run before the addDatas and setAdapter
		// calls below or both would be null.
		initUI();
		initListData();
		adapter.addDatas(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> partent, View view, int position, long index) {
				// Positions follow the order rows are added in initListData: 0 and 1 get their own
				// pages, and every other position (here only 2, the contact row) gets the third
				// page.
				if (position == 0) {
					url = "https://m.tourinfo.example/mobile/about.html";
				} else if (position == 1) {
					url = "https://m.tourinfo.example/mobile/rules.html";
				} else {
					url = "https://m.tourinfo.example/mobile/about-new.html";
				}
				// The title is the row's category text read back from the adapter at the same
				// position, so list order and URL choice must stay aligned.
				String title = ((MyTaskInfo) adapter.getAdapterData().get(position)).getCategory();
				Log.d("title", title);
				Intent intent = new Intent(AboutUsActivity.this, ShowOtherWebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		});
	}

	// 初始化控件
	private void initUI() {
		listView = (ListView) findViewById(R.id.lv_about_us);
		TextView version = (TextView) findViewById(R.id.tv_vesion);
		adapter = new MySetAdapter(this);
		ImageView imageLeft = (ImageView) findViewById(R.id.image_left);
		try {
			// If the package lookup fails, versionCode is still null and the fallback below shows
			// the text "null".
			versionCode = getPackageManager().getPackageInfo("com.sy.traveling", 0).versionName;
			version.setText(versionCode);// 设置当前版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version.setText(String.valueOf(versionCode));// 设置当前版本号
		}

		imageLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化listview数据
	private void initListData() {
		list.add(new MyTaskInfo("关于凤凰旅讯"));
		list.add(new MyTaskInfo("安装使用协议"));
		list.add(new MyTaskInfo("合作联系"));
	}
}
