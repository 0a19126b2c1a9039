/*
 * Runs a two-step screen that binds a phone number and password to the user id stored in the
 * "myInfo" preferences. The first step shows the nickname, and the next button swaps to the second
 * step, where the user asks for an SMS code and then submits. Each request runs on its own worker
 * thread and posts the raw response to the handler: what=2 for the code request and what=1 for the
 * bind. The handler parses the status on the thread that created it. On a successful bind it saves
 * the phone field and opens SetMyInfoActivity.
 */
package com.sy.traveling.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.util.TimeCount;

public class CreateAcountActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText etName;
	private EditText etAuthcode;
	private EditText etPhone;
	private EditText etPwd;

	private LinearLayout firstStep;
	private LinearLayout secondStep;

	private Button nextStep;
	private Button btnFinish;
	private Button btnAuthcode;
	private TimeCount timeCount;

	private SharedPreferences save;
	private SharedPreferences.Editor edit;

	private String authCode;
	private String phone;
	private String name;
	private String code;
	private String pwd;
	private int userId;
	private String yzmStatus;
	private String nickName;
	private int createStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_acount);
		setActionBar("", "创建账号");
		initUI();
		authCode = etAuthcode.getText().toString();
		Log.d("authCode", authCode);
	}

	private void initUI() {
		firstStep = (LinearLayout) findViewById(R.id.layout_create_user_first);
		secondStep = (LinearLayout) findViewById(R.id.layout_create_user_second);
		etName = (EditText) findViewById(R.id.et_create_user_name);
		etPhone = (EditText) findViewById(R.id.et_create_user_phone);
		etAuthcode = (EditText) findViewById(R.id.et_create_user_yzm);
		etPwd = (EditText) findViewById(R.id.et_create_user_pwd);
		nextStep = (Button) findViewById(R.id.btn_create_next);
		btnFinish = (Button) findViewById(R.id.btn_create_finish);
		btnAuthcode = (Button) findViewById(R.id.btn_create_get_yzm);
		// The timer gets a 60000 ms span, a 1000 ms interval and the code button, and is started
		// only after the phone number passes verifyMobileNum.
		timeCount = new TimeCount(60000, 1000, btnAuthcode);

		save = getSharedPreferences("myInfo", MODE_PRIVATE);
		edit = save.edit();
		// 获取设置手机号的昵称
		name = getIntent().getStringExtra("name");
		// The intent extra "name" takes precedence; otherwise the saved "userName" is used, and it
		// falls back to an empty string when absent.
		if (name != null) {
			etName.setText(name);
		} else {
			name = save.getString("userName", "");
			etName.setText(name);
		}
		// 绑定监听器
		nextStep.setOnClickListener(this);
		btnAuthcode.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		// 设置验证码监听器
		etAuthcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				authCode = etAuthcode.getText().toString();
				// Only an exact length of 6 calls setFocusable(true); other lengths change
				// nothing, and nothing here turns focusability back off.
				if (authCode.length() == 6) {
					btnFinish.setFocusable(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 下一步
		case R.id.btn_create_next:
			// Moving to the second step only swaps visibility; no first-step input is checked
			// here.
			firstStep.setVisibility(View.GONE);
			secondStep.setVisibility(View.VISIBLE);
			break;
		// 获取验证码
		case R.id.btn_create_get_yzm:
			phone = etPhone.getText().toString();

			boolean matches = CommonUtil.verifyMobileNum(phone);
			if (matches) {
				// The timer starts before the request is sent, so it runs even when the request
				// yields null and no message is posted.
				timeCount.start();
				Log.d("phone", phone);
				getAuthCodeStatus(phone);
			} else {
				Toast.makeText(this, "请确保输入的手机号正确", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_create_finish:
			// The id comes from preferences and is -1 when none was saved; it is sent unchanged.
			userId = save.getInt("userId", -1);
			Log.d("userId", "" + userId);
			phone = etPhone.getText().toString();
			Log.d("phone", phone);
			pwd = etPwd.getText().toString();
			authCode = etAuthcode.getText().toString();
			Log.d("pwd", authCode);
			// The values are passed as final parameters, so the worker thread uses the values read
			// at click time rather than the mutable fields.
			getCreateStatus(userId, phone, pwd, authCode);
			btnAuthcode.setFocusable(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取登录的绑定手机的验证码
	 * 
	 * @param phone
	 *            输入的手机号
	 */
	private void getAuthCodeStatus(final String phone) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message mes = new Message();
				// Uri.encode escapes the phone so that characters such as "&" or "+" cannot split
				// or alter the query string.
				String url = "http://api.travel-app.example/member/Bindsmsvcode?mobile="
						+ Uri.encode(phone);
				String result = HttpManager.getUrlContent(url);
				Log.d("url获取验证码", url);
				// A null result posts no message, so the user gets no feedback for a failed
				// request.
				if (result != null) {
					mes.obj = result;
					mes.what = 2;
					handle.sendMessage(mes);
				}
			}
		}).start();
	}

	/**
	 * 获取创建账号的结果
	 * 
	 * @param id
	 *            用户id
	 * @param phone
	 *            手机号
	 * @param pwd
	 *            新密码
	 * @param authcode
	 *            验证码
	 */
	private void getCreateStatus(final int id, final String phone,
			final String pwd, final String authcode) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message mes = new Message();
				String url = "https://api.travel-app.example/member/BindMobileorPwd"
						+ "?userid=" + id
						+ "&mobile=" + Uri.encode(phone) + "&password="
						+ Uri.encode(pwd) + "&bindverifycode=" + Uri.encode(authcode);
				String result = HttpManager.getUrlContent(url);
				if (result != null) {
					mes.obj = result;
					mes.what = 1;
					handle.sendMessage(mes);
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 解析获取的数据
	 */
	private Handler handle = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// toasts and navigation here run on the UI thread.
		public void handleMessage(Message mes) {
			switch (mes.what) {
			// 获取验证码
			case 2:
				yzmStatus = MyInfoParserJson.getStatus(mes.obj.toString());
				// The code-request status is only logged; the UI does not change for either
				// outcome.
				if (yzmStatus.equalsIgnoreCase("ok")) {
					Log.d("yzmStatus", "" + yzmStatus);
				} else {
					Log.d("yzmStatus", "no");
				}

				break;
			// 创建账号结果
			case 1:
				String status = MyInfoParserJson.getStatus(mes.obj.toString());
				Log.d("zxxrc", "" + createStatus);
				Log.d("绑定结果", "" + status);
				// Status "1" means success, "-9" means a wrong code and "0" means the bind failed;
				// any other value shows nothing.
				if (status.equals("1")) {
					Log.d("绑定结果", "" + status);
					Toast.makeText(CreateAcountActivity.this, "绑定手机号成功",
							Toast.LENGTH_SHORT).show();
					// Saves the phone field, which was last set from etPhone on the finish click,
					// and commit writes it synchronously before navigating.
					edit.putString("phone", phone);
					edit.commit();
					Intent intent = new Intent(CreateAcountActivity.this,
							SetMyInfoActivity.class);
					startActivity(intent);
					// Finishing removes this screen, so going back from SetMyInfoActivity does not
					// return here.
					finish();
				} else if (status.equals("-9")) {
					Toast.makeText(CreateAcountActivity.this, "验证码输入错误",
							Toast.LENGTH_SHORT).show();
				} else if (status.equals("0")) {
					Toast.makeText(CreateAcountActivity.this, "绑定手机号不成功",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};

	};
}
