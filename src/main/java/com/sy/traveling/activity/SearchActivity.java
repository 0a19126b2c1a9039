/*
 * Search screen that sends a network query on each edit of the input and lists the matches. The
 * TextWatcher builds a query url from the current text, stores it in the shared url field and
 * calls asyncSearchSiteList. That method's handler parses the JSON searchList into siteList and
 * hands it to SearchAdapter only while its own url still equals the field. beforeTextChanged and
 * afterTextChanged empty the adapter rows and show the category hint layout; onTextChanged swaps
 * back to the list when text remains. Tapping a row opens a detail screen chosen by the row's
 * category id, passing the keyword or ids as extras.
 */
package com.sy.traveling.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.adapter.SearchAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.db.DBKeywordUtil;
import com.sy.traveling.entity.SiteInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;
import com.sy.traveling.util.JudgeNetworkAvailable;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private int flag = 0;
    
    private TextView textSearch;
    private EditText input;
    private ListView listView;
    private ImageView searchArtical;
    private ImageView searchSite;
    private ImageView searchDestinate;
    private ImageView searchVedio;
    /**
     * Current input text, refreshed on text changes and forwarded to SearchKeywordActivity as the
     * "keyWorld" extra.
     */
    String keyWord = null;
    boolean isLoadMore = false;
    private SearchAdapter siteAdapter;
    /**
     * Shared result buffer: cleared when each request starts and again when an accepted response
     * arrives, then refilled from that response before being given to the adapter.
     */
    private ArrayList<SiteInfo> siteList = new ArrayList<SiteInfo>();
    private LinearLayout layout;
    private LinearLayout leftBack;
    private long lastUpdateTime = System.currentTimeMillis();
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always exceed the 2 s window.
     */
    private long time = 0L;
    private ImageView deleteIcon;

    
    private TextView tv_sx;

    private LinearLayout clear;
    
    private ArrayAdapter adapter;
    private ArrayList<String> keyList;
    private DBKeywordUtil db;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initUI();}
    /**
     * Url of the most recent search; asyncSearchSiteList compares each response's url with this
     * field when the response arrives.
     */
    String url = null;
    private int pageIndex = 1;
    private ProgressBar movieinfobar = null;
    
    
    /**
     * Must run after setContentView so that every findViewById call finds the views of
     * activity_search.
     */
    private void initUI()
    {
        listView = (ListView)findViewById(R.id.lv_site);
        
        layout=(LinearLayout)findViewById(R.id.search_kind_hint);
        searchArtical=(ImageView)findViewById(R.id.image_search_warn_artical);
        searchVedio=(ImageView)findViewById(R.id.image_search_warn_vedio);
        searchSite=(ImageView)findViewById(R.id.image_search_warn_zd);
        searchDestinate=(ImageView)findViewById(R.id.image_search_warn_mdd);
        

        
        leftBack=(LinearLayout)findViewById(R.id.layout_search_back);
        textSearch=(TextView)findViewById(R.id.tv_search_site_right);
        deleteIcon=(ImageView)findViewById(R.id.image_search_delete);
        input=(EditText)findViewById(R.id.search_input);
        clear=(LinearLayout) findViewById(R.id.layout_clear_data);
        db=new DBKeywordUtil(this);
        
        // Created before the TextWatcher is attached, because beforeTextChanged dereferences it on
        // the very first edit.
        siteAdapter =new SearchAdapter(this);
        
        
        // Back closes the screen; the delete icon and the right-hand search text both reset the
        // input through onClick.
        leftBack.setOnClickListener(this);
        textSearch.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);

        
        
        input.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
           
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event)
            {
                // Returning false leaves the keyboard action to default handling, so the IME
                // search key starts no extra query here.
                return false;
            }
        });
        
        
        input.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Non-empty text shows the delete icon and result list, hides the category hint,
                // and searches for the whole current text.
                if (!("".equals(s.toString())))
                {
                    deleteIcon.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    keyWord = input.getText().toString();
                    if (keyWord.length() == 0)
                    {
                        siteList.clear();
                    }
                    // The keyword is URL-encoded so spaces, '&' and non-ASCII text survive in the
                    // query string.
                    url= "http://api.wanderguide.example/SearchAjax/searchresult?keyword="+Uri.encode(keyWord);
                    if (JudgeNetworkAvailable.isNetworkAvailable(SearchActivity.this))
                    {
                        // Every keystroke sends its own request and nothing cancels the earlier
                        // ones; asyncSearchSiteList shows only the response for the latest url.
                        asyncSearchSiteList(url);
                        // Re-setting the adapter on every change makes the list rebind from the
                        // adapter's current rows; setFilterText hands the keyword to the list's
                        // text filter.
                        listView.setAdapter(siteAdapter);
                        listView.setFilterText(keyWord);
                    }
                    else
                    {
                        // onTextChanged already runs on the UI thread, so runOnUiThread executes
                        // this runnable at once, after the toast is queued.
                        Toast.makeText(SearchActivity.this, "请连接网络...", Toast.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                asyncSearchSiteList(url);
                                listView.setAdapter(siteAdapter);
                            }
                        });
                    }
                }
                else
                {
                    // Empty text hides the delete icon and list; afterTextChanged then brings back
                    // the hint layout.
                    deleteIcon.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
                // Runs before every edit, so the rows are emptied and the hint shown first;
                // onTextChanged then switches back to the list if text remains.
                siteAdapter.getAdapterData().clear();
                layout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            
            @Override
            public void afterTextChanged(Editable arg0)
            {
                // For empty text this repeats the reset, so the hint stays visible after
                // onTextChanged has hidden the list.
                keyWord = input.getText().toString();
                if (keyWord.length() == 0)
                {
                    siteAdapter.getAdapterData().clear();
                    layout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row is read from siteAdapter itself, so it matches the rows most recently
                // appended by an accepted response.
                SiteInfo info = (SiteInfo)siteAdapter.getItem(position);
                Intent intent = null;
                
                // Example: category 2 opens CityDetailActivity with city=id and name=title;
                // category 0 sends the typed keyword under "keyWorld", the key
                // SearchKeywordActivity reads back.
                switch (info.getCategroyId()) {
                case 0:
                    intent = new Intent(SearchActivity.this,SearchKeywordActivity.class);
                    intent.putExtra("keyWorld", keyWord);
                    intent.putExtra("id", info.getId());
                    break;
                case 2:
                    intent = new Intent(SearchActivity.this,CityDetailActivity.class);
                    intent.putExtra("city", info.getId());
                    intent.putExtra("name", info.getTitle());
                    break;
                case 3:
                    intent = new Intent(SearchActivity.this,SiteDetailActivity.class);
                    intent.putExtra("site", info.getId());
                    
                    break;
                default:
                    break;
                }
                // other categories have no detail screen
                if (intent != null)
                {
                    startActivity(intent);
                }
            }
        });
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_search_back:
                finish();
                break;
            // Both views share one case: setText("") fires the TextWatcher, which hides the list,
            // and the explicit clear and hint display repeat that reset.
            case R.id.image_search_delete:case R.id.tv_search_site_right:
                input.setText("");
                siteAdapter.getAdapterData().clear();
                layout.setVisibility(View.VISIBLE);
                break;
            case R.id.image_search_warn_artical:
                flag = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Starts one GET for url; the parameter is final so the callback can compare it with the url
     * field at the time the response arrives.
     */
    private void asyncSearchSiteList(final String url)
    {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // A response is shown only while its url is still the latest one; it refills the shared
        // list and replaces the adapter's rows, so late or repeated responses add nothing stale.
        siteList.clear();
        System.currentTimeMillis();
        asyncHttpClient.get(url, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                // Results are shown only on HTTP 200, and only for the latest keyword.
                if (statusCode == 200 && url.equals(SearchActivity.this.url))
                {
                    siteList.clear();
                    try
                    {
                        // A missing searchList key or a malformed entry throws JSONException;
                        // entries parsed before the bad one stay in siteList and are still handed
                        // to the adapter below.
                        JSONArray jsonArray = response.getJSONArray("searchList");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jso = jsonArray.getJSONObject(i);
                            SiteInfo site = new SiteInfo();
                            site.setId(jso.getInt("id"));
                            site.setSiteLogo(jso.getString("img_url"));
                            site.setTitle(jso.getString("title"));
                            site.setCategroyId(jso.getInt("categroy_id"));
                            site.setFanCount(jso.getInt("fans_count"));
                            siteList.add(site);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    siteAdapter.appendData(siteList, true);
                    siteAdapter.updateAdapter();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse)
            {
                // Failures are only logged; the rows and visibility set by the TextWatcher stay as
                // they are.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败....");
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The first press only shows the "press again" toast; a second press within 2 s
            // finishes and ends the whole process, not just this screen.
            if (System.currentTimeMillis() - time > 2000)
            {
                Toast.makeText(SearchActivity.this,
                        "\u518d\u6309\u4e00\u6b21\uff0c\u9000\u51fa\u7a0b\u5e8f",
                        Toast.LENGTH_SHORT).show();
                time = System.currentTimeMillis();
            }
            else
            {
                this.finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default finish does not run on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    /**
     * Shows the stored keyword history with its clear button when any entry exists, otherwise
     * hides the button and shows the category hint.
     */
    private void getKeywordData(){

        keyList=db.getAllData();
        if(keyList.size()>0){
            clear.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            listView.setAdapter(adapter);
            clear.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Deletes the stored keywords from the database; the rows already bound to the
                    // list are not reloaded here.
                    db.delete();
                }
            });
        }
        else{
            clear.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    
}
    
    /**
     * With results present, hides both the history clear button and the hint layout; with no
     * results it leaves visibility unchanged.
     */
    private void whichUI(){
        if(siteList.size()>0){
            clear.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        }
        
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    
    }
}
