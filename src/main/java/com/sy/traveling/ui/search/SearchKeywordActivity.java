/*
 * Shows the articles that match a keyword passed in the launching Intent, loaded ten per page into
 * a ListView nested in a pull-to-refresh ScrollView, and shows or changes the subscription state
 * of the site given by the Intent's id. initUI reads the extras and the stored user data, then
 * starts the first page load. whichUI then asks the server whether that site is already
 * subscribed. Article pages load through AsyncHttpClient callbacks that append to the shared list.
 * Subscription requests run on plain threads and report back through the handle Handler with what
 * codes 1 and 2.
 */
package com.sy.traveling.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.util.BitmapUtil;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.tool.util.ListScrollUtil;
import com.sy.traveling.tool.util.PullRefreshStyleUtil;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.common.BaseActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索关键字的频道界面
 */
public class SearchKeywordActivity extends BaseActivity{
	private PullToRefreshScrollView scroll;
	private ListView listView;
	private ChannelDetailAdapter adapter;
	private String keyword; //关键字
	/**
	 * Read from the "id" extra, or -1 when it is absent, and sent as site_id in both subscription
	 * URLs.
	 */
	private int id;// 频道Id(site_id)
	private TextView subText,nameText; //订阅文本
	/**
	 * Holds every article loaded since the last pull-down; each page response appends to it, and
	 * the adapter is handed the whole list.
	 */
	private ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
	/**
	 * Page number of the most recent request: it starts at 1, each pull-up increments it and a
	 * pull-down resets it to 1.
	 */
	private int pageIndex=1;//页面索引
	private String urlSub=null;
	private String subscriedUrl;//订阅的Url
	private String url; //接口地址
	private ImageView subIcon,shareIcon,search_keyword_tops;  //订阅图标
	/**
	 * Stays -1 when no userId is stored; whichUI and subscribe then leave out the uid parameter.
	 */
	private int userId;
	/**
	 * Sent as device_id in the subscription URLs, with an empty default when nothing is stored.
	 */
	private String codeId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_keyword);
		setActionBar("","");
		initUI();
		PullRefreshStyleUtil.pullInit(scroll);
		// Must run after initUI, because the status-check URL is built from the id, userId and
		// codeId that initUI loads.
		whichUI();
		scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down starts over; clearing first keeps page 1 from being appended after
				// the pages already shown.
				list.clear();
				pageIndex=1;
				url="http://api.travelapp.example/SearchAjax/SearchPaArticle?keyword="+keyword+"&page="+pageIndex+"&pageSize=10";
				getArtical(url);
				// getArtical only starts the request, so the indicator closes while the response
				// is still pending, and the list changes later in the callback.
				scroll.onRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-up requests the next page; for example, after the first load and two
				// pull-ups pageIndex is 3, and that page's items are appended to the list.
				pageIndex++;
				url="http://api.travelapp.example/SearchAjax/SearchPaArticle?keyword="+keyword+"&page="+pageIndex+"&pageSize=10";
				getArtical(url);
				adapter.notifyDataSetChanged();
				scroll.onRefreshComplete();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's data, which the onSuccess callback fills from
				// list.
				ArticalListShowInfo info = adapter.getItem(position);
				Intent intent = new Intent(SearchKeywordActivity.this, ShowArticalWebActivity.class);
				intent.putExtra("info", info);
				startActivity(intent);
			}
		});
	}
	/**
	 * 初始化界面
	 */
	private void initUI() {
		scroll = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_search);
		listView=(ListView) findViewById(R.id.search_artical_pull_refresh_list);
		search_keyword_tops=(ImageView) findViewById(R.id.search_keyword_top);
		subIcon = (ImageView) findViewById(R.id.image_search_detail_sub);
		shareIcon=(ImageView) findViewById(R.id.image_search_detail_share);
		nameText=(TextView) findViewById(R.id.tv_search_detail_name);
		subText = (TextView) findViewById(R.id.tv_search_detail_subs);

		// The adapter must exist before getArtical is called, because the response callback writes
		// into it.
		adapter = new ChannelDetailAdapter(SearchKeywordActivity.this);
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyWorld");
        // When the big_Img extra equals the literal "nulll", the site_bg resource is used; any
        // other value is turned into a bitmap by BitmapUtil.stringtoBitmap.
        if (  intent.getStringExtra("big_Img").equals("nulll")){
			search_keyword_tops.setBackgroundResource(R.mipmap.site_bg);
		}else{
			search_keyword_tops.setImageBitmap(BitmapUtil.stringtoBitmap(intent.getStringExtra("big_Img")));
		}
		id=intent.getIntExtra("id",-1);
		nameText.setText(keyword);
		actionBar.setTitle(keyword);
		Log.d("keyword",keyword);
		SharedPreferences sps = getSharedPreferences("myInfo", Context.MODE_PRIVATE);
		// -1 is the default when no user is stored, and it selects the URLs without a uid.
		userId=sps.getInt("userId", -1);
		SharedPreferences spse = getSharedPreferences("PhoneKey", Context.MODE_PRIVATE);
		codeId = spse.getString("code", "");
		// The first request uses pageIndex 1, the field's starting value.
		url = "http://api.travelapp.example/SearchAjax/SearchPaArticle?keyword=" + keyword + "&page=" + pageIndex + "&pageSize=10";
		getArtical(url);
		listView.setAdapter(adapter);
	}
	/**
	 * 获取文章
	 */
	private void getArtical(String url){
		// A new client is made for each call; JsonHttpResponseHandler passes the parsed JSON
		// object to onSuccess, or the error to onFailure.
		AsyncHttpClient client=new AsyncHttpClient();
		Log.d("url", url);
		client.get(url, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
                 // Only a 200 status is parsed and pushed to the adapter; any other success code
                 // leaves the list and the screen unchanged.
                 if(statusCode==200){
					try {
						// Each element of the paList array becomes one ArticalListShowInfo
						// appended to the shared list.
						JSONArray array=response.getJSONArray("paList");
						for (int i = 0; i <array.length() ; i++) {
							JSONObject jso=array.getJSONObject(i);
							ArticalListShowInfo info=new ArticalListShowInfo();
							info.setApp_image(jso.getString("Appimg_url"));
							info.setArticalId(jso.getInt("id"));
							info.setCategoryId(jso.getInt("category_id"));
							info.setSource(jso.getString("source").trim());
							info.setTitle(jso.getString("title").trim());
							// update_time is split on "T" into its date part and time part, and
							// CommonUtil.getTimeDifference turns the pair into the displayed text.
							String[] timeArray=jso.getString("update_time").split("T");
							info.setUpdate_time(CommonUtil.getTimeDifference(timeArray[0],timeArray[1]));
							info.setLinkUrl(jso.getString("link_url"));
							info.setChannelId(jso.getInt("oldid"));
							info.setSiteId(jso.getInt("site_id"));
							list.add(info);
						}

					} catch (JSONException e) {
						// A JSONException ends the loop early, but the items parsed before it stay
						// in list and are still shown below.
						e.printStackTrace();
					}
					// The whole accumulated list is passed, not just the new page.
					adapter.setDataTop(list,true);//网络获取文章
					adapter.notifyDataSetChanged();//刷新
					 ListScrollUtil.setListViewHeightBasedOnChildren(listView); //解决ScrollView嵌套listView的问题
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failure is only logged; the list and the adapter keep their contents.
				Log.d("zxx", "获取数据失败....");
			}
		});
	}
	/**
	 * 判断订阅和是否验证登录
	 */
	private void whichUI() {
		// Without a stored user the site is checked by device_id alone; with one, uid is added as
		// well.
		if(userId==-1) {
			subscriedUrl = "http://api.travelapp.example/site/GetVip_sub_site?site_id=" + id + "&device_id=" + codeId;
		}else{
			subscriedUrl="http://api.travelapp.example/site/GetVip_sub_site?uid="+userId+"&site_id="+id+"&device_id="+codeId;
		}
		// HttpManager.getUrlContent returns the body synchronously, so it runs on a worker thread,
		// and the result goes to the main-thread Handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonData = HttpManager.getUrlContent(subscriedUrl);
				// A null body sends no message, so the subscribe views stay as the layout defines
				// them.
				if(jsonData!=null){
					int result = MyInfoParserJson.getCommentResult(jsonData);
					Message mes = new Message();
					mes.obj = result;
					// what 1 marks a status check; handleMessage treats result 1 as already
					// subscribed.
					mes.what = 1;
					handle.sendMessage(mes);
				}
			}
		}).start();
	}
	/**
	 * 订阅
	 */
	private void subscribe() {
		// Chooses the parameters the same way as whichUI, but calls the add-subscription endpoint.
		if(userId==-1) {
			urlSub = "http://api.travelapp.example/site/AddVip_sub_site?site_id=" + id + "&device_id=" + codeId;
		}else {
			urlSub = "http://api.travelapp.example/site/AddVip_sub_site?uid=" + userId + "&site_id=" + id + "&device_id=" + codeId;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonData = HttpManager.getUrlContent(urlSub);
				if (jsonData != null) {
					int result = MyInfoParserJson.getCommentResult(jsonData);
					Message mes = new Message();
					mes.obj = result;
					// what 2 marks the reply to a subscribe request.
					mes.what = 2;
					handle.sendMessage(mes);
				}
			}
		}).start();
	}
	/**
	 * 消息
	 */
	Handler handle = new Handler(){
		// Holds the last result received; each case overwrites it before reading it.
		int result =0;
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				/**
				 * 是否订阅
				 */
				result=(Integer) msg.obj;
				if(result==1){
					subIcon.setVisibility(View.GONE);
					subText.setText("已订阅");
				}else {
					subIcon.setVisibility(View.VISIBLE);
					subText.setText("订阅");
					// The click listener is attached only when the site is not subscribed; after a
					// successful reply the icon is hidden instead.
					subIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							subscribe();
						}
					});
				}
				break;
			case 2:
				result=(Integer) msg.obj;
				// Results 1 and 2 both show the site as subscribed and differ only in the toast;
				// any other value restores the subscribe button.
				if(result==1){
					subIcon.setVisibility(View.GONE);
					subText.setText("已订阅");
					Toast.makeText(SearchKeywordActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
				}else if(result==2){
					subIcon.setVisibility(View.GONE);
					subText.setText("已订阅");
					Toast.makeText(SearchKeywordActivity.this, "已订阅", Toast.LENGTH_SHORT).show();
				}else{
					subIcon.setVisibility(View.VISIBLE);
					subText.setText("订阅");
					Toast.makeText(SearchKeywordActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
}
