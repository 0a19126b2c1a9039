/*
 * Runs a live site search: each non-empty edit of the input box builds a search URL from the
 * encoded text and starts an asynchronous GET. The response's searchList array is parsed into
 * SiteInfo rows for a SearchAdapter shown in listView. The fields keyWord and url hold the latest
 * text and request, and a response is used only if it was made for that url. While the box is
 * empty, the category hint panel is shown instead of the list. Tapping a row opens a keyword, city
 * or site screen chosen from the row's category id.
 */
package com.sy.traveling.ui.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sy.traveling.R;
import com.sy.traveling.bean.SiteInfo;
import com.sy.traveling.tool.HPrefenceHelp;
import com.sy.traveling.tool.db.DBKeywordUtil;
import com.sy.traveling.tool.util.JudgeNetworkAvailable;
import com.sy.traveling.ui.SiteDetailActivity;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.ui.fragment.destination.CityDetailActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*站点的搜索*/
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled by each successful response and handed to siteAdapter; it is cleared at the start of
	 * every request.
	 */
	private ArrayList<SiteInfo> siteList = new ArrayList<SiteInfo>();

	private ArrayAdapter adapter;
	private LinearLayout layout, layout_top;

	// 数据库相关
	private DBKeywordUtil db;
	private ArrayList<String> keyList;
	private LinearLayout clear;

	private SearchAdapter siteAdapter;

	// layout1
	private ImageView searchArtical;
	// layout2
	private ImageView searchVedio;
	// layout3
	private ImageView searchSite;
	// layout4
	private ImageView searchDestinate;

	private LinearLayout leftBack;
	private TextView textSearch;
	private ImageView deleteIcon;

	private EditText input;
	// 站点显示列表
	private ListView listView;

	/**
	 * url holds the last request built by the text watcher, and onSuccess compares against it to
	 * drop late answers.
	 */
	String keyWord = null, url = null;
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initialUI();
		// Lets the window extend past the screen edges, so the top bar is pushed down by the
		// margin from HPrefenceHelp.marginTopLength. The params object is changed in place before
		// the first layout pass, so no setLayoutParams call is needed.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout_top.getLayoutParams();
		param.setMargins(0, HPrefenceHelp.marginTopLength(this), 0, 0);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Returning false leaves the editor action to the default handling; searching is
				// driven only by the text watcher.
				return false;
			}
		});
		// For each edit the callbacks run in the order before, on, after. Rows are cleared and the
		// hint is shown first; a non-empty text then hides the hint and starts a request, and an
		// empty text ends with the hint visible and the list gone.
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 输入搜索数据...进行搜索
				if (!"".equals(s.toString())) {

					deleteIcon.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);

					layout.setVisibility(View.GONE);
					keyWord = input.getText().toString();

					if (keyWord.length() == 0) {
						siteList.clear();
					}

					// Uri.encode percent-encodes the keyword, e.g. "a b" becomes "a%20b", so
					// spaces and non-ASCII text form a valid query.
					url = "http://api.travelapp.example/SearchAjax/searchresult?keyword=" + Uri.encode(keyWord);
					// Without a network a toast is shown, yet the same request is still queued on
					// the UI thread and the adapter is set, so the list stays empty unless that
					// request succeeds.
					if (JudgeNetworkAvailable.isNetworkAvailable(SearchActivity.this)) {
						asyncSearchSiteList(url);
						listView.setAdapter(siteAdapter);
						listView.setFilterText(keyWord);

					} else {
						Toast.makeText(SearchActivity.this, "请连接网络...", Toast.LENGTH_SHORT).show();
						SearchActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								asyncSearchSiteList(url);
								listView.setAdapter(siteAdapter);
							}

						});

					}
				} else {
					deleteIcon.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				siteAdapter.getAdapterData().clear();
				layout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

				keyWord = input.getText().toString();
				if (keyWord.length() == 0) {
					siteAdapter.getAdapterData().clear();
					layout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);

				}

			}
		});

		/* 按类别跳转至关键词、城市或站点详情 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SiteInfo info = siteAdapter.getItem(position);
				Intent intent = null;
				switch (info.getCategroyId()) {
				case 0:

					intent = new Intent(SearchActivity.this, SearchKeywordActivity.class);
					// keyWord here is the text last typed, not the tapped row's title.
					intent.putExtra("keyWorld", keyWord);
					intent.putExtra("id", info.getId());
					intent.putExtra("big_Img", "nulll");

					break;

				case 2:

					intent = new Intent(SearchActivity.this, CityDetailActivity.class);
					intent.putExtra("city", info.getId());
					intent.putExtra("name", info.getTitle());
					intent.putExtra("big_Img", "null");
					break;
				case 3:

					intent = new Intent(SearchActivity.this, SiteDetailActivity.class);
					intent.putExtra("site", info.getId());
					intent.putExtra("big_Img", "nulll");
					break;
				default:
					break;
				}
				// Categories other than 0, 2 and 3 leave intent null, so the tap does nothing.
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}

	private void initialUI() {
		listView = (ListView) findViewById(R.id.lv_site);
		layout = (LinearLayout) findViewById(R.id.search_kind_hint);
		layout_top = (LinearLayout) findViewById(R.id.search_tops);

		searchArtical = (ImageView) findViewById(R.id.image_search_warn_artical);
		searchVedio = (ImageView) findViewById(R.id.image_search_warn_vedio);
		searchSite = (ImageView) findViewById(R.id.image_search_warn_zd);
		searchDestinate = (ImageView) findViewById(R.id.image_search_warn_mdd);

		leftBack = (LinearLayout) findViewById(R.id.layout_search_back);
		textSearch = (TextView) findViewById(R.id.tv_search_site_right);
		deleteIcon = (ImageView) findViewById(R.id.image_search_delete);
		input = (EditText) findViewById(R.id.search_input);

		clear = (LinearLayout) findViewById(R.id.layout_clear_data);

		db = new DBKeywordUtil(this);

		siteAdapter = new SearchAdapter(SearchActivity.this);

		leftBack.setOnClickListener(this);
		textSearch.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//返回按钮
		case R.id.layout_search_back:
			finish();
			break;
			// 删除文本框数据，恢复至初始状态
		case R.id.image_search_delete:
		case R.id.tv_search_site_right:
			// Setting empty text fires the text watcher, whose afterTextChanged also clears the
			// rows and hides the list.
			input.setText("");
			siteAdapter.getAdapterData().clear();
			layout.setVisibility(View.VISIBLE);
			break;
		case R.id.image_search_warn_artical:
			// Only sets flag; the case falls through to default's break.
			flag = 1;
		default:
			break;
		}

	}

	/**
	 * Each call makes a new client and clears siteList at once, so several quick keystrokes can
	 * have overlapping requests; only the answer for the latest url is shown, in place of the rows
	 * before.
	 */
	private void asyncSearchSiteList(final String urlPath) {
		AsyncHttpClient client = new AsyncHttpClient();
		siteList.clear();
		client.get(urlPath, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Stale answers are dropped: after typing "ab" then "abc", a late reply for the
				// "ab" URL no longer equals url and is ignored.
				if (statusCode == 200 && urlPath.equals(url)) {
					try {
						JSONArray array = response.getJSONArray("searchList");

						// A missing key or a value of the wrong type throws JSONException and
						// stops the loop. Rows parsed before it are kept and still passed to the
						// adapter below.
						for (int i = 0; i < array.length(); i++) {

							JSONObject jso = array.getJSONObject(i);

							SiteInfo info = new SiteInfo();
							info.setId(jso.getInt("id"));
							info.setSiteLogo(jso.getString("img_url"));
							info.setTitle(jso.getString("title"));
							info.setCategroyId(jso.getInt("categroy_id"));
							info.setFanCount(jso.getInt("fans_count"));
							siteList.add(info);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					siteAdapter.setDataTop(siteList, true);
					siteAdapter.updateAdapter();

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed request only logs, and the list keeps its current rows.
				Log.d("zxx", "获取数据失败....");
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the hint panel when the activity comes back, such as after returning from a detail
		// screen.
		if (input.getText().toString() != null) {
			layout.setVisibility(View.GONE);
		}

	}
}
