/*
 * Runs a two-step phone-binding screen. The first step shows a user name, taken from the launching
 * intent's "name" extra or else from the stored "userName", and its next button swaps in the
 * second step. There the user types a mobile number, password and SMS code. The go button sends
 * these with the stored userId to the bind endpoint on a worker thread, and the main-thread handle
 * reads the returned status. On status "1" the phone is saved to the "myInfo" preferences and the
 * profile-setup screen replaces this one.
 */
package com.sy.traveling.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.ui.fragment.myinfo.set.SetMyInfoActivity;
import com.sy.traveling.widget.CountDownButton;

public class CreateAcountActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout firstStep, secondStep;
	AutoCompleteTextView tv_mobile, tv_sms;
	EditText ed_user_name, et_pwd;
	Button btn_second, btn_first;
	CountDownButton btn_second_sms;

	private String name;

	/**
	 * Same "myInfo" preferences file that the login screen fills; userId is read from it and phone
	 * is written back to it.
	 */
	private SharedPreferences save;
	private SharedPreferences.Editor edit;

	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_acount);
		setActionBar("", "创建账号");

		save = getSharedPreferences("myInfo", MODE_PRIVATE);
		edit = save.edit();

		initialUI();
		// The intent extra wins; the stored userName, or "" when it is absent, is only the
		// fallback.
		name = getIntent().getStringExtra("name");
		if (name != null) {
			ed_user_name.setText(name);
		} else {
			name = save.getString("userName", "");
			ed_user_name.setText(name);
		}
	}

	/**
	 * Snapshots of the three inputs, refreshed on every click, so the success branch saves the
	 * number that was typed at the last click.
	 */
	String moblie = "";
	String pwd = "";
	String yzm_text = "";

	/**
	 * Created on the activity's main thread, so it runs on the main looper and may touch views and
	 * start activities with the worker's result.
	 */
	private Handler handle = new Handler() {

		public void handleMessage(Message mes) {
			switch (mes.what) {
			case 1:
				// 解析
				String status = MyInfoParserJson.getStatus(mes.obj.toString());
				Log.d("绑定结果", status + "");
				// Statuses other than "1", "-9" and "0" fall through with no toast.
				if (status.equals("1")) {
					Log.d("绑定结果", status + "");
					Toast.makeText(CreateAcountActivity.this, "绑定手机号成功", Toast.LENGTH_SHORT)
							.show();
					edit.putString("phone", moblie);
					edit.commit();
					Intent intent = new Intent(CreateAcountActivity.this,
							SetMyInfoActivity.class);
					startActivity(intent);
					finish();
				} else if (status.equals("-9")) {
					Toast.makeText(CreateAcountActivity.this, "验证码输入错误", Toast.LENGTH_SHORT)
							.show();
				} else if (status.equals("0")) {
					Toast.makeText(CreateAcountActivity.this, "绑定手机号不成功", Toast.LENGTH_SHORT)
							.show();
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Each text value is URL-encoded with CommonUtil.getEncode and the numeric id is appended as
	 * is; when HttpManager returns null no message is posted, so the screen stays unchanged.
	 */
	private void getCreateStatus(final int id, final String phone,
			final String pwd, final String authcode) {
		new Thread(new Runnable() {

			public void run() {
				Message mes = new Message();
				String url = "https://api.trip-service.example/member/BindMobileorPwd?userid="
						+ id
						+ "&mobile="
						+ CommonUtil.getEncode(phone)
						+ "&password="
						+ CommonUtil.getEncode(pwd)
						+ "&bindverifycode=" + CommonUtil.getEncode(authcode);
				String jsonData = HttpManager.getUrlContent(url);
				if (jsonData != null) {
					mes.obj = jsonData;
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

	public void initialUI() {
		firstStep = (LinearLayout) findViewById(R.id.layout_create_user_first);
		secondStep = (LinearLayout) findViewById(R.id.layout_create_user_second);
		tv_mobile = (AutoCompleteTextView) findViewById(R.id.create_user_second_moblie);
		et_pwd = (EditText) findViewById(R.id.create_user_second_password);
		tv_sms = (AutoCompleteTextView) findViewById(R.id.create_user_second_sms);
		btn_second_sms = (CountDownButton) findViewById(R.id.btn_create_user_second_sms);
		btn_second = (Button) findViewById(R.id.btn_create_go);
		ed_user_name = (EditText) findViewById(R.id.et_create_user_name);
		btn_first = (Button) findViewById(R.id.btn_create_next);
		btn_second_sms.setOnClickListener(this);
		btn_second.setOnClickListener(this);
		btn_first.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		moblie = tv_mobile.getText().toString();
		pwd = et_pwd.getText().toString();
		yzm_text = tv_sms.getText().toString();

		// The stored code is only logged here; the code sent to the server is the typed yzm_text.
		String code = getSharedPreferences("yzm_code", MODE_PRIVATE).getString("yzm_code", "");
		Log.d("asdfghjkl", code);

		switch (view.getId()) {

		case R.id.btn_create_next:

			firstStep.setVisibility(View.GONE);
			secondStep.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_create_user_second_sms:
			// Hands the typed number, which may be empty, straight to the countdown button's
			// netCodecreate.
			btn_second_sms.netCodecreate(moblie, getBaseContext());
			break;
		case R.id.btn_create_go:
			// Defaults to -1 when no login has stored an id, and that value is still sent.
			userId = save.getInt("userId", -1);
			Log.d("userId", userId + "");
			Log.d("phone", moblie);
			Log.d("sms", code);
			getCreateStatus(userId, moblie, pwd, yzm_text);
			btn_second_sms.setFocusable(true);
		}

	}
}
