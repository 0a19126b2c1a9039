/*
 * Shows the user's red-packet records and totals, and starts a withdrawal. getData posts JSON with
 * uid and a hashed token "cat" to the red-pack interface on a worker thread. The reply is parsed
 * with MyInfoParserJson into a UserKeyInfo and posted with what 1. When head is 1, the handler
 * fills the adapter and the total, count and cash views, and keeps totalMoney and linkUrl for
 * withdrawal. The withdraw button checks, in order, an amount over 20, login, a bound phone, a
 * unionid and isPay "1". Only when all pass does it open ShowOtherWebActivity with the link and
 * flag 2 and finish this screen.
 */
package com.sy.traveling.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.adapter.RedPaperRecordAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.entity.MessageInfo;
import com.sy.traveling.entity.RedPaperRecordInfo;
import com.sy.traveling.entity.UserKeyInfo;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPaperActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private RelativeLayout totalLayout;
	private RelativeLayout countLayout;
	private TextView moneyTotal;
	private TextView moneyCount;
	private TextView cash;
	private Button withCash;
	private ArrayList<MessageInfo> list;
	private int redPaketCount;
	/**
	 * Stays 0 until a successful reply arrives, so pressing withdraw earlier shows the under-20
	 * message.
	 */
	private double totalMoney;
	/**
	 * Null until loaded, and only read once every withdrawal check has passed.
	 */
	private String linkUrl;
	private  String minMoney;
	private SharedPreferences save;
	private int uid;
	private String cat;
	// 适配器
	private RedPaperRecordAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_paper);
		// 初始化UI
		initUI();
		// getData reads save, which initUI assigns, so it must follow initUI.
		getData();
		listView.setAdapter(adapter);
	}
	private void initUI() {
		setActionBar("", "我的红包");
		save = getSharedPreferences("myInfo", MODE_PRIVATE);
		listView = (ListView) findViewById(R.id.lv_red_paper_record);
		cash = (TextView) findViewById(R.id.tv_red_paper_with_cash);
		moneyTotal = (TextView) findViewById(R.id.tv_red_paper_total);
		moneyCount = (TextView) findViewById(R.id.tv_red_paper_count);
		totalLayout = (RelativeLayout) findViewById(R.id.relayout_red_paper_total);
		countLayout = (RelativeLayout) findViewById(R.id.relayout_red_paper_count);
		withCash = (Button) findViewById(R.id.btn_red_paper_with_cash);
		//设置适配器
		adapter = new RedPaperRecordAdapter(this);
		
		// 设置监听
		withCash.setOnClickListener(this);
	}
	/**
	 * 获取数据
	 */
	private void getData() {
		// Falls back to 0 when no user id is stored.
		uid = save.getInt("userId", 0);
		Log.d("uid", ""+uid);
		// The token hashes the uid placed between two "pti" markers, with "MD5" as the algorithm
		// name. For uid 42 the input is "pti@42@pti".
		cat = CommonUtil.getHash3("pti" + "@" + uid + "@" + "pti", "MD5");
		Log.d("cat", cat);
		final String url = "http://active.host.example/interface/RedPackInterface/RedPack";
		Log.d("url,获取红包链接", url);
		// 设置提交json数据
		final JSONObject json = new JSONObject();
		// If a put fails, the exception is only printed and the thread still sends whatever json
		// holds.
		try {
			json.put("uid", uid);
			json.put("cat", cat);
			Log.d("json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Blocks on the network, hence the worker thread. A null reply posts nothing, so
				// the views keep their layout defaults.
				String jsonStr = HttpManager.submitPostData(url, json, "utf-8");
				if (jsonStr != null) {
					Log.d("jsonStr,获取红包接口数据", jsonStr);
					UserKeyInfo userKeyInfo = MyInfoParserJson.getRedPaperRecordData(jsonStr);
					if(userKeyInfo != null){
						Message mes = new Message();
						mes.obj = userKeyInfo;
						mes.what = 1;
						handler.sendMessage(mes);
					}
				}
				
			}
		}).start();
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				UserKeyInfo userKeyInfo = (UserKeyInfo) msg.obj;
				// hand and code are fields declared below the handler; they are set only when a
				// message arrives, long after construction.
				hand = userKeyInfo.getHead();
				code = userKeyInfo.getCode();
				Log.d("code,获取红包结果", code);
				Log.d("hand,获取红包结果", hand+"");
				// Only head 1 counts as success; any other value just logs the body.
				if (hand == 1) {
					RedPaperRecordInfo recordInfo = userKeyInfo.getRecordInfo();
					if (recordInfo != null) {
						list = recordInfo.getList();
						// The list from recordInfo must be non-null here, or toString throws
						// before the views are filled.
						Log.d("list,获取红包结果", list.toString());
						adapter.setDataTop(list, true);
						adapter.notifyDataSetChanged();
						redPaketCount = recordInfo.getRedPaketCount();
						Log.d("redPaketCount,获取红包结果", redPaketCount+"");
						totalMoney = recordInfo.getTotalMoney();
						Log.d("totalMoney,获取红包结果", totalMoney+"");
						linkUrl = recordInfo.getLinkUrl();
						Log.d("totalMoney,获取红包结果", totalMoney+"");
						minMoney = recordInfo.getMiniMoney();
						Log.d("minMoney,获取红包结果", minMoney+"");
						//给控件赋值
						moneyTotal.setText(String.valueOf(totalMoney));
						moneyCount.setText(String.valueOf(redPaketCount));
						// cash shows the same totalMoney as moneyTotal.
						cash.setText(String.valueOf(totalMoney));
						
					}
				} else {
					String body = userKeyInfo.getBody();
					Log.d("body,获取红包结果", body+"");
				}
				break;

			default:
				break;
			}
		};
	};
	private int hand;
	private String code;
	/**
	 * 提现操作
	 */
	private void getWithCashData() {
		// Defaults to true when the key is absent, unlike the other screens, which default isLogin
		// to false.
		boolean loginFlag = save.getBoolean("isLogin", true);
		String isPay = save.getString("isPay", "");
		String phone = save.getString("phone", "");
		String unionid = save.getString("unionid", "");
		// 先判断用户资金是否超过了最低限额
		if (totalMoney>20) {
			if (loginFlag) {
				if (phone.length() > 0) {
					if (unionid.length() > 0) {
						// isPay must be the string "1"; the "" default fails this check.
						if (isPay.equals("1")) {
							// 跳转至webview界面
							Intent intent = new Intent(RedPaperActivity.this,ShowOtherWebActivity.class);
							Log.d("红包url", linkUrl +"测试");
							intent.putExtra("url", linkUrl);
							intent.putExtra("title", "红包提现");
							// 2代表红包提现进入的标志
							intent.putExtra("flag", 2);
							startActivity(intent);
							// finish removes this screen, so going back from the web view does not
							// return here.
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

		default:
			break;
		}
		
	}
	private void showToast(String string) {
		Toast toast = Toast.makeText(RedPaperActivity.this, string, Toast.LENGTH_SHORT);
		// Centres the toast on screen instead of using its default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
	}
	
}
