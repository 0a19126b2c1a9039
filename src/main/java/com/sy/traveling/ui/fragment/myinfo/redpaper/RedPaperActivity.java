/*
 * Loads the user's red-packet records and totals from a remote endpoint and lets the user start a
 * cash withdrawal once several account conditions hold. onCreate runs initialUI first so the
 * preferences, views and adapter exist. getData then posts the user id and a hash of it on a
 * background thread. The parsed UserKeyInfo comes back through the main-thread handler, which
 * fills the record list, the total, count and withdrawable labels, and the stored link and minimum
 * amount. Tapping withdraw checks the total and the saved login, phone, WeChat and
 * payment-password state before opening the withdrawal page.
 */
package com.sy.traveling.ui.fragment.myinfo.redpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.bean.MessageInfo;
import com.sy.traveling.bean.RedPaperRecordInfo;
import com.sy.traveling.bean.UserKeyInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.common.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 我的红包
 */
public class RedPaperActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private Button withCash;
    private SharedPreferences save;
    private TextView cash;
    private TextView moneyTotal;
    private TextView moneyCount;
    private RedPaperRecordAdapter adapter;
    /**
     * head holds the result flag from the last response; a value of 1 means the record data is
     * present.
     */
    private int uid, head, redPaketCount;
    /**
     * Stays 0.0 until a successful response arrives, so pressing withdraw before then lands in the
     * below-20 branch.
     */
    private double totalMoney;
    private String cat, linkUrl, code, minMoney;
    private ArrayList<MessageInfo> list;
    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and handleMessage may touch views and the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    UserKeyInfo info = (UserKeyInfo) msg.obj;
                    head = info.getHead();
                    code = info.getCode();
                    Log.d("code,获取红包结果", code);
                    Log.d("hand,获取红包结果", head + "");
                    // Any other head value leaves the totals and list unchanged and only logs the
                    // body text.
                    if (head == 1) {
                        RedPaperRecordInfo recordInfo = info.getRecordInfo();
                        if (recordInfo != null) {
                            list = recordInfo.getList();
                            Log.d("list,获取红包结果", list.toString());
                            // The adapter was created in initialUI before the request started, so
                            // it exists here. It receives the new records and then redraws.
                            adapter.setDataTop(list, true);
                            adapter.notifyDataSetChanged();
                            redPaketCount = recordInfo.getRedPaketCount();
                            Log.d("redPaketCount,获取红包结果", redPaketCount + "");
                            totalMoney = recordInfo.getTotalMoney();
                            Log.d("totalMoney,获取红包结果", totalMoney + "");
                            linkUrl = recordInfo.getLinkUrl();
                            Log.d("totalMoney,获取红包结果", totalMoney + "");
                            minMoney = recordInfo.getMiniMoney();
                            Log.d("minMoney,获取红包结果", minMoney + "");
                            moneyTotal.setText(String.valueOf(totalMoney));
                            moneyCount.setText(String.valueOf(redPaketCount));
                            // The withdrawable label shows the same value as the total.
                            cash.setText(String.valueOf(totalMoney));
                        }
                    } else {
                        String body = info.getBody();
                        Log.d("body,获取红包结果", body + "");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_paper);
        setActionBar("", "我的红包");
        initialUI();
        getData();
        listView.setAdapter(adapter);
    }

    private void getData() {
        // Falls back to 0 when no userId has been saved.
        uid = save.getInt("userId", 0);
        Log.d("uid", uid + "");
        // For uid 42 the input is "pti@42@pti", passed to CommonUtil.getHash3 with "MD5". The
        // server receives both uid and the resulting cat.
        cat = CommonUtil.getHash3("pti@" + uid + "@pti", "MD5");
        Log.d("cat", cat);
        String url = "http://active.travel-host.example/interface/RedPackInterface/RedPack";
        Log.d("url,获取红包链接", url);
        // The object is final so the worker thread can read it. A JSONException only prints a
        // trace, and the request still goes out with whatever fields were already added.
        final JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("cat", cat);
            Log.d("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The HTTP call runs off the main thread because Android rejects network access there.
        // Results reach the UI only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://active.travel-host.example/interface/RedPackInterface/RedPack";
                String jsonStr = HttpManager.submitPostData(url, json, "utf-8");
                // If the reply is null or cannot be parsed, nothing is sent, so the screen keeps
                // its empty state with no notice to the user.
                if (jsonStr != null) {
                    Log.d("jsonStr,获取红包接口数据", jsonStr);
                    UserKeyInfo info = MyInfoParserJson.getRedPaperRecordData(jsonStr);
                    if (info != null) {
                        Message mes = new Message();
                        mes.obj = info;
                        mes.what = 1;
                        handler.sendMessage(mes);
                    }
                }
            }
        }).start();
    }

    private void getWithCashData() {
        // Defaults to true when isLogin was never written.
        boolean loginFlag = save.getBoolean("isLogin", true);
        String isPay = save.getString("isPay", "");
        String phone = save.getString("phone", "");
        String unionid = save.getString("unionid", "");
        // The check is strictly greater than 20: a total of exactly 20.0 shows the toast, while
        // 20.01 moves on to the login check.
        if (totalMoney > 20) {
            if (loginFlag) {
                if (phone.length() > 0) {
                    // A unionid stored as the literal text "null" counts as unbound, the same as
                    // an empty one.
                    if (unionid.length() > 0 && !unionid.equals("null")) {
                        // Only the exact string "1" marks the payment password as set.
                        if (isPay.equals("1")) {
                            Intent intent = new Intent(this, ShowOtherWebActivity.class);
                            Log.d("红包url", linkUrl + "测试");
                            intent.putExtra("url", linkUrl);
                            intent.putExtra("title", "红包提现");
                            intent.putExtra("flag", 2);
                            startActivity(intent);
                            // This screen is closed after the withdrawal page opens, so it is not
                            // on the back stack with its old totals.
                            finish();
                        } else {
                            showToast("请先设置支付密码");
                        }
                    } else {
                        showToast("请先绑定微信");
                    }
                } else {
                    showToast("请先绑定手机号");
                }
            } else {
                showToast("请先登录");
            }
        } else {
            showToast("提现金额小于20元，暂无法提现");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_red_paper_with_cash:
                getWithCashData();
                break;
        }
    }

    /**
     * Centres the short toast on screen instead of at its default bottom position.
     */
    private void showToast(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void initialUI() {
        save = getSharedPreferences("myInfo", Context.MODE_PRIVATE);
        listView = (ListView) findViewById(R.id.lv_red_paper_record);
        cash = (TextView) findViewById(R.id.tv_red_paper_with_cash);
        moneyTotal = (TextView) findViewById(R.id.tv_red_paper_total);
        moneyCount = (TextView) findViewById(R.id.tv_red_paper_count);
        withCash = (Button) findViewById(R.id.btn_red_paper_with_cash);
        adapter = new RedPaperRecordAdapter(this);
        // The activity itself handles the click, and onClick dispatches on the view id.
        withCash.setOnClickListener(this);
    }
}
