/*
 * A pull-to-refresh list page that shows one of four kinds of content, picked by the "flag"
 * argument: channel articles (0), keyword search results (1), subscribed sites (2) or live streams
 * (3), each with its own adapter bound in setAdapter. In onCreate, article modes first show rows
 * cached by DBNewsUtil for the channel and go to the network only when the cache is empty. Each
 * request handler parses the response into the shared lists, pushes them to the adapter, stores
 * article rows and ends the refresh animation. pageIndex is shared by every mode; pull-up raises
 * it and failure handlers lower it again. For the recommendation channel, lastId and startId are
 * kept in SharedPreferences and sent with its requests.
 */
package com.sy.traveling.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.videoplayer.list.MediaPlayerManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.traveling.R;
import com.sy.traveling.activity.MainActivity;
import com.sy.traveling.activity.ShowArticalWebActivity;
import com.sy.traveling.activity.ShowLiveActivity;
import com.sy.traveling.activity.ShowOtherWebActivity;
import com.sy.traveling.activity.SiteDetailActivity;
import com.sy.traveling.adapter.ArticalDetailAdapter;
import com.sy.traveling.adapter.ChannelTravelAdapter;
import com.sy.traveling.adapter.LiveAdapter;
import com.sy.traveling.base.BaseFragment;
import com.sy.traveling.db.DBNewsUtil;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.entity.LiveInfo;
import com.sy.traveling.entity.SiteInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;
import com.sy.traveling.parserjson.ParserJson;
import com.sy.traveling.util.PullRefreshStyleUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is for the int constructor; every setting the fragment acts on is read from
 * the arguments bundle in onCreate.
 */
@SuppressLint("ValidFragment")
public class HomePagerChildFragment extends BaseFragment {
	private final static String TAG = "HomePagerChildFragment";
	/**
	 * A single list view serves all four modes; every success and failure handler calls
	 * onRefreshComplete on it.
	 */
	private PullToRefreshListView listView;
	private int newsType = 0;
	/**
	 * Shared by flag 0 and flag 1, which both show article items.
	 */
	private ArticalDetailAdapter articalAdapter;

	private ChannelTravelAdapter subAdapter;
   private LiveAdapter liveAdapter;
	/**
	 * Starts at 1. Pull-up raises it before sending a request; failure handlers lower it only
	 * while it is above 1, so 3 goes back to 2 and 1 stays 1.
	 */
	private int pageIndex = 1;
	/**
	 * 频道的id
	 */
	private int channel_id = 0;
	/**
	 * Read from the "page" argument and sent as pageSize in channel and pull-up URLs; keyword
	 * search uses a fixed 20.
	 */
	private int pageSize = 0;
	/**
	 * 0 channel, 1 keyword, 2 subscriptions, 3 live. Any other value binds no adapter and makes
	 * refresh, tap and resume handling do nothing.
	 */
	private int flag = 0;
	
	/** 关键字 */
	private String keyWord = null;
	private String url = null;
	
	/**
	 * Running total of channel articles across pages. Pull-down clears it, and the scroll listener
	 * reads it to find video items.
	 */
	private ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
	/**
	 * What keyword mode hands to the article adapter.
	 */
	private ArrayList<ArticalListShowInfo> cityList = new ArrayList<ArticalListShowInfo>();
	private ArrayList<SiteInfo> subList = new ArrayList<SiteInfo>();
	private ArrayList<LiveInfo> liveList = new ArrayList<LiveInfo>();

	/**
	 * Placeholder layout, used as the list's empty view in subscription mode.
	 */
	private LinearLayout layout;
	private LinearLayout moreSubLayout;
	private TextView addSub;
	/**
	 * Root view is inflated once and kept, so a recreated view hierarchy reuses it.
	 */
	private View view = null;
	/**
	 * Appended to channel and keyword URLs only; the pull-up, subscription and live URLs go
	 * without it.
	 */
	private String version = "&v=3";

	private ArrayList<ArticalListShowInfo> dbList = null;
	private ArrayList<ArticalListShowInfo> dbCityList = null;
	private DBNewsUtil newsDb;

	/**
	 * Holds only the items parsed from the latest response. It is cleared before each article
	 * request and written to the database on success, while list keeps accumulating.
	 */
	private ArrayList<ArticalListShowInfo> listTemp = new ArrayList<ArticalListShowInfo>();
	/**
	 * Private preference file holding lastId and startId, so both survive restarts.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Defaults to "0"; getAndSetLastId updates it and saves it. Recommendation requests send it as
	 * lastid.
	 */
	private String lastId;
	/**
	 * The field is read once in onCreate, but the success handlers check the stored value. The
	 * first successful load writes "1", so the next onCreate reads startId=1 instead of 0.
	 */
	private String startId;
	/**
	 * "networkInfo" preferences: isdbData is set true when cached rows are shown and false
	 * whenever an article request starts.
	 */
	private SharedPreferences save;
	private Editor edit;

	public HomePagerChildFragment(int newsType) {
		this.newsType = newsType;
	}

	public HomePagerChildFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("smzq", "onAttach: title : " + keyWord);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("smzq", "onCreate: title : " + keyWord);
		Log.d("getActivity()", getActivity() + "");
		// 初始化频道页面数据
		Bundle bundle = getArguments();
		// The bundle must be present; a fragment created without arguments throws here. Missing
		// int keys read as 0.
		Log.d("bundle", bundle.toString());
		channel_id = bundle.getInt("key");
		pageSize = bundle.getInt("page");
		flag = bundle.getInt("flag");
		// The key name "keyworld" must match what the creating code puts in the bundle.
		keyWord = bundle.getString("keyworld");

		// 初始化各个数据适配器
		articalAdapter = new ArticalDetailAdapter(getActivity());
		subAdapter = new ChannelTravelAdapter(getActivity());
		liveAdapter=new LiveAdapter(getActivity());
		// Preferences are read before firstLoadData, because the first request URL uses lastId and
		// startId.
		sharedPreferences = getContext().getSharedPreferences("HomePagerChildFragment",Context.MODE_PRIVATE);
		lastId = sharedPreferences.getString("lastId","0");
		startId = sharedPreferences.getString("startId", "0");
		Log.i(TAG, "onCreate: ++++++++++++++++lastId:" + lastId);

		// 标志位，是否需要更新数据库
		save = getActivity().getSharedPreferences("networkInfo", Context.MODE_PRIVATE);
		// The editor must exist before firstLoadData, since getChannelList and getCityList write
		// isdbData through it.
		edit = save.edit();

		// 在数据库中查询数据
		newsDb = new DBNewsUtil(getActivity());
		// 如果数据库中有数据则赋值

		firstLoadData();
	}

	// 首次加载函数，
	private void firstLoadData() {
		// Cached rows win. For example, 12 stored rows for channel 3 go straight to the adapter
		// and no request is sent. Flags 2 and 3 get nothing here; they load in onResume.
		dbList = newsDb.selectData(channel_id);
		Log.d("dbList.size", "" + dbList.size());
		for (int i = 0; i < dbList.size(); i++) {
			Log.d("dbList" + i, dbList.get(i).toString());
		}
		if (dbList.size() > 0) {
			edit.putBoolean("isdbData", true);
			edit.commit();
			articalAdapter.setDataTop(dbList, true);
		} else {
			if (flag == 0) {
				getChannelList(channel_id, pageIndex, pageSize);
				newsDb.insertData(listTemp);
				Log.d("dbList", dbList.toString());
			} else if (flag == 1) {
				getCityList(keyWord, pageIndex);

			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("smzq", "onActivityCreated: title : " + keyWord);
		// Views are looked up here from the root returned by onCreateView; PullRefreshStyleUtil
		// and setAdapter need listView set first.
		listView = (PullToRefreshListView) getView().findViewById(R.id.channel_artical_pull_refresh_list);
		layout = (LinearLayout) getView().findViewById(R.id.layout_pre_load_sub);
		moreSubLayout = (LinearLayout) getView().findViewById(R.id.layout_pre_more_sub);
		addSub = (TextView) getView().findViewById(R.id.tv_more_sub);
		PullRefreshStyleUtil.pullInit(listView);
		setAdapter();
		// 更新ListView的加载数据方式
		refreshListView(listView);

		// 点击单条新闻到详情页面
		ShowArtical(listView);
		moreSubLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host must be a MainActivity, or this cast throws. The click moves the
				// checked button from btn0 to btn2 and selects tab index 2.
				MainActivity activity = (MainActivity) getActivity();
				activity.btn0.setChecked(false);
				activity.btn2.setChecked(true);
				activity.tabAdapter.check(2);
			}
		});
		addSub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity activity = (MainActivity) getActivity();
				activity.btn0.setChecked(false);
				activity.btn2.setChecked(true);
				activity.tabAdapter.check(2);
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		Log.i("smzq", "onCreateView: title : " + keyWord);
		if (view == null) {
			view = inflater.inflate(R.layout.home_pager_fragment_item, container, false);
		}
		// A view can have only one parent, so the reused root is detached from its previous
		// container before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 发送请求获取各个频道的列表数据
	 * 
	 * @param id
	 *            频道的id
	 * @param pageIndex
	 *            页数
	 * @param pageSize
	 *            每页限制条数
	 */
	private void getChannelList(final int id, int pageIndex, int pageSize) {
		// 发送异步请求
		AsyncHttpClient client = new AsyncHttpClient();
		// Cleared so the database insert after this response holds only the new items.
		listTemp.clear();
		edit.putBoolean("isdbData", false);
		edit.commit();
		String url = null;
		// Channel 1 uses the recommendation endpoint with lastid and startid. Other channels use
		// the channel_id endpoint, and only in flag 0.
		if (id == 1) {
			url = "http://api.journeyhub.example/re/testgetloadrelist?page=" + pageIndex + "&pageSize=" + pageSize + "&lastid="
					+ lastId+"&startid="+startId+version;
			Log.d("推荐页url", url);
		} else {
			if (flag == 0) {
				url = "http://api.journeyhub.example/Channel/TestGetList?channel_id=" + id + "&page=" + pageIndex
						+ "&pageSize=" + pageSize + version;
				Log.d("其他栏目url", url);
			}
		}

		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// listView刷新重置状态
				listView.onRefreshComplete();
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200) {
					try {
						Log.d("getChannelList", "getChannelList");
						JSONArray array;
						// Recommendations come in "reList" and other channels in "paList". Each
						// array is parsed twice: into list for display and into listTemp for
						// storage.
						if (id == 1) {
							array = response.getJSONArray("reList");
							list = ParserJson.getRecommentArtical(list, array, id);
							listTemp = ParserJson.getRecommentArtical(listTemp, array, id);
						} else {
							array = response.getJSONArray("paList");
							list = ParserJson.getArtical(list, array, id);
							listTemp = ParserJson.getArtical(listTemp, array, id);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even after a JSONException, showing whatever list already holds.
					articalAdapter.setDataTop(list, true);
					articalAdapter.notifyDataSetChanged();

					newsDb.insertData(listTemp);
					// Re-reads the cache so dbList reflects the rows just inserted.
					dbList = newsDb.selectData(channel_id);
					Log.d("listTemp.size", "" + listTemp.size());
					for (int i = 0; i < list.size(); i++) {
						Log.d("list" + i, list.get(i).toString());
					}

					// Only the first successful load on a device (stored startId still "0") takes
					// lastId from the new list and flips startId to "1"; later loads skip this
					// block.
					if (sharedPreferences.getString("startId", "0").equals("0")) {
						getAndSetLastId();
						Editor editor = sharedPreferences.edit();
						editor.putString("startId", "1");
						editor.commit();
					}

				} else {
					Log.d("jsonStatus", "" + statusCode);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.d("zxx", "获取数据失败...");
				// 加载失败：结束刷新，退回上拉时加的页码
				listView.onRefreshComplete();
				// Rolls back the page number that pull-up added, so the same page is asked for on
				// the next try.
				if (HomePagerChildFragment.this.pageIndex > 1) {
					HomePagerChildFragment.this.pageIndex--;
				}
			}
		});
	}

	/**
	 * 加载下一页数据
	 */
	private void pullUpToLoadData(final int id, int pageIndex, int pageSize) {

		// 发送异步请求
		AsyncHttpClient client = new AsyncHttpClient();
		listTemp.clear();
		// A separate next-page endpoint that sends lastid but no startid and no version suffix.
		String url = "http://api.journeyhub.example/re/TestGetPageReList?page=" + pageIndex + "&pageSize=" + pageSize
				+ "&lastid=" + lastId;
		Log.d("上拉url", url);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// listView刷新重置状态
				listView.onRefreshComplete();
				super.onSuccess(statusCode, headers, response);
				try {
					Log.d("getChannelList", "getChannelList");
					// Only channel 1 is parsed. An empty reList makes getJSONObject(0) throw, the
					// catch absorbs it, and nothing is parsed or stored for that page.
					if (id == 1) {

						JSONArray array = response.getJSONArray("reList");
						Log.i(TAG, "onSuccess: response" + array.getJSONObject(0).toString());
						list = ParserJson.getArtical(list, array, id);
						listTemp = ParserJson.getArtical(listTemp, array, id);
						newsDb.insertData(listTemp);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				articalAdapter.setDataTop(list, true);
				articalAdapter.notifyDataSetChanged();

				// Flips startId like getChannelList does, but leaves lastId unchanged.
				if (sharedPreferences.getString("startId", "0").equals("0")) {
					Editor editor = sharedPreferences.edit();
					editor.putString("startId", "1");
					editor.commit();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.d("zxx", "获取数据失败...");
				// 加载失败：结束刷新，退回上拉时加的页码
				listView.onRefreshComplete();
				if (HomePagerChildFragment.this.pageIndex > 1) {
					HomePagerChildFragment.this.pageIndex--;
				}
			}
		});
	}

	// 发送请求根据关键字获取数据
	private void getCityList(String keyword, int pageIndex) {
		AsyncHttpClient client = new AsyncHttpClient();
		listTemp.clear();
		edit.putBoolean("isdbData", false);
		edit.commit();
		// The keyword is percent-encoded as UTF-8 so spaces and non-ASCII characters survive in
		// the query.
		String url = "http://api.journeyhub.example/citylist/SearchPaArticle?keyword=" + encodeQueryValue(keyword) + "&page=" + pageIndex
				+ "&pageSize=20" + version;
		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// listView刷新重置状态
				listView.onRefreshComplete();
				super.onSuccess(statusCode, headers, response);
				try {
					Log.i(TAG, "onSuccess: city:" + response.toString());
					JSONArray array = response.getJSONArray("paList");
					// cityList takes the parser result built on list, and pull-down clears list in
					// keyword mode before this request.
					cityList = ParserJson.getArtical(list, array);
					listTemp = ParserJson.getArtical(listTemp, array);
					Log.i(TAG, "onSuccess: array : " + array.length());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i(TAG, "onSuccess: cityList : " + cityList.size());
				articalAdapter.setDataTop(cityList, true);
				articalAdapter.notifyDataSetChanged();
				newsDb.insertData(listTemp);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.d("zxx", "获取数据失败...");
				// 加载失败：结束刷新，退回上拉时加的页码
				listView.onRefreshComplete();
				if (HomePagerChildFragment.this.pageIndex > 1) {
					HomePagerChildFragment.this.pageIndex--;
				}
			}
		});

	}

	/**
	 * A null value is returned as null, which string concatenation then writes as "null".
	 */
	private String encodeQueryValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java runtime must support, so this branch is not reached in
			// practice.
			throw new IllegalStateException(e);
		}
	}

	private void getTravelData() {
		// 发送异步请求
		AsyncHttpClient client = new AsyncHttpClient();
		Log.d("subList.size", "" + subList.size());
		// Emptied so the parser starts from nothing on every reload rather than adding duplicates.
		subList.clear();
		Log.d("subList.size", "" + subList.size());
		int userId = getActivity().getSharedPreferences("myInfo", Context.MODE_PRIVATE).getInt("userId", -1);
		String codeId = getActivity().getSharedPreferences("PhoneKey", Context.MODE_PRIVATE).getString("code", "");
		String urlPath;
		// A userId of -1 means no stored user, so only device_id is sent; otherwise uid and
		// device_id are both sent.
		if (userId == -1) {
			urlPath = "http://api.journeyhub.example/site/GetSub_siteListId?device_id=" + codeId;
		} else {
			urlPath = "http://api.journeyhub.example/site/GetSub_siteListId?uid=" + userId + "&device_id=" + codeId;
		}
		Log.d("urlPath", urlPath);
		client.get(urlPath, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// listView刷新重置状态
				listView.onRefreshComplete();
				super.onSuccess(statusCode, headers, response);
				try {
					
						JSONArray array = response.getJSONArray("sub_siteIdList");
						subList = ParserJson.getSubedData(subList, array);
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// addSub is shown only when at least one subscription came back; the preload
				// layout is hidden in both cases.
				if (subList.size() == 0) {
					addSub.setVisibility(View.GONE);
					layout.setVisibility(View.INVISIBLE);
				} else {
					addSub.setVisibility(View.VISIBLE);
					layout.setVisibility(View.INVISIBLE);
				}
				subAdapter.setDataTop(subList, true);
				subAdapter.notifyDataSetChanged();
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.d("zxx", "获取数据失败...");
				// 加载失败：结束刷新
				listView.onRefreshComplete();
			}
		});

	}
	
	//直播数据
	
	private void getLiveData() {
		// 发送异步请求
		AsyncHttpClient client = new AsyncHttpClient();
		String urlPath;
	
			// Uses the current pageIndex field, so pull-up (which raised it) asks for the next
			// page.
			urlPath = "http://active.journeyhub.example/interface/LiveInterface/LiveList?page=" + pageIndex;
			// 上拉加载下一页时保留已有的直播，第1页从空列表开始
			if (pageIndex == 1) {
				liveList.clear();
			}
		 
		client.get(urlPath, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// listView刷新重置状态
				listView.onRefreshComplete();
				super.onSuccess(statusCode, headers, response);
				try {
						// Body is parsed only when Head equals 1. Any other value leaves liveList
						// as it was before the request (emptied for page 1).
						int hand=response.getInt("Head");
						String code=response.getString("Code");
						Log.d("hand直播结果",hand+"直播结果");
						Log.d("code直播结果",code+"直播结果");
					if(hand==1){
						JSONArray array = response.getJSONArray("Body");
						Log.d("array直播结果",array.toString());
						//存放json中获取的实体类数据
						liveList = ParserJson.getLiveData(liveList, array);
						liveAdapter.setDataTop(liveList, true);
						liveAdapter.notifyDataSetChanged();
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.d("zxx", "获取数据失败...");
				// 加载失败：结束刷新，退回上拉时加的页码
				listView.onRefreshComplete();
				// There is no parameter here, so this updates the field directly, with the same
				// rollback as the other handlers.
				if (pageIndex > 1) {
					pageIndex--;
				}
			}
		});

	}
	
	

	private void refreshListView(PullToRefreshListView listView) {
		// 下拉刷新和上拉加载
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		Log.d("refreshListView", "refreshListView");
		// 设置监听器
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				Log.d("refreshListView", "onPullDownToRefresh");

				// 判断当前展示哪个页面：0顶部栏目；1关键字栏目；2我的关注；3直播
				if (flag == 0) {
					// For the recommendation channel, cached rows are dropped and lastId is taken
					// from the current list. This must happen before list.clear, because
					// getAndSetLastId reads list.
					if (channel_id == 1) {
						newsDb.deleteAll(channel_id);
						getAndSetLastId();
						list.clear();
						pageIndex = 1;
						getChannelList(channel_id, pageIndex, pageSize);
					} else {
						// Other channels drop their cache and restart from page 1 without touching
						// lastId.
						newsDb.deleteAll(channel_id);
						list.clear();
						pageIndex = 1;
						getChannelList(channel_id, pageIndex, pageSize);
						Log.d("listTemp.size", "" + listTemp.size());

					}
				} else if (flag == 1) {
					list.clear();
					pageIndex = 1;
					getCityList(keyWord, pageIndex);

				} else if (flag == 2) {
						// Subscriptions are reloaded in full; the list has no pages.
						subAdapter.notifyDataSetChanged();
						getTravelData();
				    	subAdapter.notifyDataSetChanged();
				
				}else if (flag == 3) {
					liveList.clear();                                                        
					pageIndex = 1;
					getLiveData();	
				}
				listView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载加载下一页(加载更多)
				// 判断当前展示哪个页面：0顶部栏目；1关键字栏目；2我的关注；3直播
				pageIndex++;
				if (flag == 0) {
					if (channel_id == 1) {
						pullUpToLoadData(channel_id, pageIndex, pageSize);
					} else {
						getChannelList(channel_id, pageIndex, pageSize);
						Log.d("adapterSize", "" + articalAdapter.getData().size());
						Log.d("listSize", "" + list.size());
					}
				} else if (flag == 1) {
					getCityList(keyWord, pageIndex);
				} else if (flag == 2) {
						getTravelData();
						subAdapter.notifyDataSetChanged();
					
				}else if (flag == 3) {
					getLiveData();	
				}
			}

		});

		// 设置数据滑动监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (list.size() > 0) {
					// 可见项中没有视频(分类8)时停止播放
					boolean hasVideoFlag = false;
					// Checks every visible position that list holds. For example, firstVisibleItem
					// 3 with 4 visible items checks 3 through 6, stopping earlier if list is
					// shorter.
					for (int i = firstVisibleItem; i <= (firstVisibleItem + visibleItemCount - 1) && i < list.size(); i++) {
						if (list.get(i).getCategoryId() == 8) {
							hasVideoFlag = true;
						}
					}
					if (!hasVideoFlag) {
						// Any player started from an earlier row is stopped once no video row is
						// on screen.
						MediaPlayerManager.getsInstance(getContext()).stopPlayer("");
					}
				}
			}
		});
	}

	/**
	 * 点击单条新闻跳转到详情
	 * 
	 * @param listView
	 */
	private void ShowArtical(PullToRefreshListView listView) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long index) {
				// Without subtracting the header count, every tap would open the item below the
				// one touched.
				position -= ((ListView) parent).getHeaderViewsCount();   //下拉刷新的头部占第0行
				// 判断当前展示哪个页面：0顶部栏目；1关键字栏目；2我的关注；3直播
				if (flag == 0) {
					if (channel_id == 1) {
						ArticalListShowInfo info = articalAdapter.getData().get(position);
						turnToPager(info);
					} else {
						ArticalListShowInfo info = articalAdapter.getData().get(position);
						// Outside the recommendation channel, category 8 items do not open a
						// detail page; on channel 1 every item does.
						if (info.getCategoryId() != 8) {
							turnToPager(info);
						}
					}
				} else if (flag == 1) {
					ArticalListShowInfo info = articalAdapter.getData().get(position);
					turnToPager(info);
				} else if (flag == 2) {
						// Opens the site detail screen with the site id under the "site" key.
						SiteInfo subInfo = subAdapter.getData().get(position);
						int siteId=subInfo.getSideId();
						Intent intent = new Intent(getActivity(), SiteDetailActivity.class);
						// 发送数据
						intent.putExtra("site", siteId);
						startActivity(intent);
				}else if (flag == 3) {
					// Passes the stream's name and link, plus flag 1, to the live screen.
					LiveInfo liveInfo = liveAdapter.getData().get(position);
					Intent intent = new Intent(getActivity(), ShowLiveActivity.class);
					// 发送数据
					intent.putExtra("flag", 1);
					intent.putExtra("title", liveInfo.getName());
					intent.putExtra("url", liveInfo.getLinkUrl());
					startActivity(intent);
				}				
			}
		});

	}

	/**
	 * 加载adapter
	 */
	public void setAdapter() {
		if (flag == 0) {
			Log.i("myTest", "===============flag:0");
			Log.d("channel_id", "" + channel_id);
			listView.setAdapter(articalAdapter);
		} else if (flag == 1) {
			Log.i("myTest", "===============flag:1");

			listView.setAdapter(articalAdapter);
		} else if (flag == 2) {
				// 没有数据时显示预加载布局
				listView.setEmptyView(layout);
				listView.setAdapter(subAdapter);
		}else if (flag == 3) {
			Log.i("myTest", "===============flag:3");		
			listView.setAdapter(liveAdapter);
		}
		
	}

	// 获取并设置lastId
	private void getAndSetLastId() {
		// Picks the first item that is not pinned (is_top 0) and has category 1. If there is none,
		// the old lastId is kept and saved again.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIs_top() == 0 && list.get(i).getCategoryId() == 1) {
				Log.i(TAG, "onPullDownToRefresh: =============" + list.get(i).getArticalId());
				lastId = list.get(i).getArticalId() + "";
				break;
			}
		}
		Editor editor = sharedPreferences.edit();
		editor.putString("lastId", lastId);
		editor.commit();
	}

	private void turnToPager(ArticalListShowInfo info) {
		// 判断分类ID 如果是9的话 用外部网页展示
		if (info.getCategoryId() == 9) {
			Intent intent = new Intent(getActivity(), ShowOtherWebActivity.class);
			intent.putExtra("url", info.getSourceUrl());
			intent.putExtra("title", info.getTitle());
			intent.putExtra("flag", false);
			getActivity().startActivity(intent);
		} else {
			// The whole info object is passed as an extra, so ArticalListShowInfo must stay
			// Serializable or Parcelable.
			Intent intent = new Intent(getActivity(), ShowArticalWebActivity.class);
			intent.putExtra("info", info);
			Log.d("fragmentSiteID", "" + info.getSiteId());
			intent.putExtra("notiFlag", false);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		Log.d("HPCF", "onResume");
		Log.i("smzq", "onResume: title : " + keyWord);
		super.onResume();
		// Subscriptions are reloaded on each resume. Live mode resets to page 1, so getLiveData
		// empties liveList and fetches from the start.
		if (flag == 2) {
		  getTravelData();
            subAdapter.notifyDataSetChanged();
		} else if (flag == 3) {
			pageIndex = 1;
			getLiveData();			
			liveAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * This and the remaining lifecycle overrides only log and call the superclass.
	 */
	@Override
	public void onStart() {
		Log.d("HPCF", "onStart");
		Log.i("smzq", "onStart: title : " + keyWord);
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("smzq", "onDestroy: title : " + keyWord);
		Log.d("HPCF", "onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("smzq", "onDetach: title : " + keyWord);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("smzq", "onDestroyView: title : " + keyWord);
		Log.d("HPCF", "onDestroyView");
	}

	@Override
	public void onStop() {
		Log.d("HPCF", "onStop");
		Log.i("smzq", "onStop: title : " + keyWord);
		super.onStop();
	}
	
}
