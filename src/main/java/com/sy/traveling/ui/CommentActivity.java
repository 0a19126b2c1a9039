/*
 * Lists the comments for one article and lets the user post a new one. The article arrives as the
 * "info" intent extra. Its id fetches the first ten comments asynchronously, and its channel id
 * plus the login data from the "myInfo" preferences build the insert request. Posting runs on a
 * worker thread whose numeric result comes back through the handler, which on success appends the
 * comment locally instead of reloading the list.
 */
package com.sy.traveling.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.bean.CommentInfo;
import com.sy.traveling.bean.MyInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.db.DBMyinfoUtil;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.util.BitmapUtil;
import com.sy.traveling.tool.util.ConstantSet;
import com.sy.traveling.ui.common.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private ImageView imageLeft;
    private EditText editContent;
    private TextView textFb;
    private CommentAdapter adapter;
    /**
     * Rows shown by the adapter; both server comments and locally posted ones are appended here.
     */
    private ArrayList<CommentInfo> list = new ArrayList<>();
    private DBMyinfoUtil db;
    private ArticalListShowInfo info = null;
    private int articalId = 0;
    private int pageIndex = 0;
    private int channelId = 0;
    private int userId = 0;
    private int pageSize = 0;
    private MyInfo myInfo = null;
    private String content;
    private String addTime;
    private String userName;
    /**
     * The logged-in user's icon read from disk; null when not logged in, and recycled in
     * onDestroy.
     */
    private Bitmap bitmap;
    String addCommentUrl = null;
    private SharedPreferences save;
    private SharedPreferences.Editor edit;
    String urlPath = null;
    private int result = 0;
    private boolean loginFlag = false;
    private CommentInfo commentInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setActionBar("", "评论");
        initUI();
        // Always page 1 with ten comments per page. articalId is set by initUI, which must run
        // first.
        urlPath = "http://api.citytrip.example/comment/GetIdCount?article_id=" + articalId + "&page=1&pageSize=10";
        Log.d("urlPath", urlPath);
        showCommentList(urlPath);
        listView.setAdapter(adapter);
        textFb.setOnClickListener(this);
    }

    private void initUI() {
        imageLeft = (ImageView) findViewById(R.id.image_left);
        listView = (ListView) findViewById(R.id.lv_comment);
        editContent = (EditText) findViewById(R.id.et_comment);
        textFb = (TextView) findViewById(R.id.tv_comment_fb);
        save = getSharedPreferences("myInfo", MODE_PRIVATE);
        edit = save.edit();
        loginFlag = save.getBoolean("isLogin", false);
        adapter = new CommentAdapter(this);
        // The starting intent must carry this extra, since its ids are read right away.
        info = (ArticalListShowInfo) getIntent().getSerializableExtra("info");
        articalId = info.getArticalId();
        channelId = info.getChannelId();
        Log.d("articalId", "" + articalId);
        Log.d("channelId", "" + channelId);
        // Day-only timestamp taken once when the screen opens. It is used for the insert request
        // and for the locally added comment.
        addTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Log.d("addTime", "" + addTime);
        db = new DBMyinfoUtil(this);
        myInfo = db.selectData();
        // Without login, userName stays null and userId stays 0. The insert request then carries
        // user_name encoded as the text "null" and user_id 0.
        if (loginFlag) {
            userName = save.getString("userName", "");
            Log.d("userName", "" + userName);
            userId = save.getInt("userId", 0);
            Log.d("userId", "" + userId);
            bitmap = BitmapUtil.getDiskBitmap(ConstantSet.GET_SAVE_USER_ICON_URL);
        } else {
            Log.d("commentLogin", "请先登录");
        }
        imageLeft.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back returns to the article screen with the same info and closes this one.
            case R.id.image_left:
                Intent intent = new Intent(CommentActivity.this, ShowArticalWebActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_comment_fb:
                content = editContent.getText().toString().trim();
                Log.d("content", "" + content);
                // Empty input, including whitespace only after trimming, is rejected before any
                // request.
                if (content == null || content.equals("")) {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    addCommentUrl = "http://api.citytrip.example/comment/InsertComment?channel_id=" + channelId + "&article_id=" + articalId + "&user_id=" + userId +
                            "&user_name=" + encodeParam(userName) + "&content=" + encodeParam(content) + "&add_time=" + encodeParam(addTime);
                    addComment(addCommentUrl);
                    Log.d("addCommentUrl", addCommentUrl);
                    // The box is cleared as soon as the request thread starts; the content field
                    // keeps the text for the handler to use on success.
                    editContent.setText("");
                }
                break;

        }

    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private void showCommentList(final String url) {
        // 创建异步客户端
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    JSONArray jsonArray = response.getJSONArray("CommentList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommentInfo info = new CommentInfo();
                        JSONObject jso = jsonArray.getJSONObject(i);
                        // Keeps only the text before the first "T" of add_time, dropping the time
                        // part.
                        String addTime = jso.getString("add_time").split("T")[0];
                        info.setAddTime(addTime);
                        info.setContent(jso.getString("content"));
                        // Every row gets the logged-in user's icon, whoever wrote the comment.
                        info.setUserBitmap(bitmap);
                        info.setUserId(jso.getInt("user_id"));
                        info.setUserName(jso.getString("user_name"));
                        list.add(info);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSON error, so rows parsed before the error are still shown.
                adapter.setDataTop(list, true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");
            }
        });
    }

    private void addComment(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new Message per post; its what field carries the parsed result code to the
                // handler.
                Message mes = new Message();
                {
                    String jsonStr = HttpManager.getUrlContent(url);
                    Integer commentResult = MyInfoParserJson.getCommentResult(jsonStr);
                    mes.what = commentResult;
                    handle.sendMessage(mes);
                }
            }
        }).start();
    }

    /**
     * Bound to the main thread where the activity is created, so the list and adapter changes here
     * run on that thread.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message mes) {

            // Result 1 means success: the comment is built locally from the content, addTime,
            // bitmap and userName fields instead of being refetched. Any other code shows a
            // failure toast.
            if (mes.what == 1) {
                Log.d("mes.what", "" + mes.what);
                Log.d("commentResult", "success");
                CommentInfo comment = new CommentInfo();
                comment.setContent(content);
                comment.setAddTime(addTime);
                comment.setUserBitmap(bitmap);
                comment.setUserName(userName);
                list.add(comment);
                adapter.setDataTop(list, true);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(CommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();

            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the icon and the database helper together with the screen.
        if (bitmap!= null){
            bitmap.recycle();
        }
        if (db!= null){
            db.closeDb();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
