/*
 * Signs a user in by account and password or through QQ, WeChat or Sina Weibo via ShareSDK, and
 * stores the returned profile in the "myInfo" preferences. Password login runs its request on a
 * worker thread and posts the JSON to the handle handler, which parses it, saves the profile to
 * preferences and the local database, and calls loginReason. Third-party results go through
 * onComplete, onCancel and onError, which post what-codes 1 to 4 that this activity's
 * handleMessage handles. loginReason reads the "longinReason" extra to choose between closing at
 * once and, on a first login from the profile screen, downloading the avatar and offering phone
 * binding.
 */
package com.sy.traveling.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.sy.traveling.R;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.db.DBMyinfoUtil;
import com.sy.traveling.entity.MyInfo;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.BitmapUtil;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.util.ConstantSet;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

	private EditText et_admin;
	private EditText et_pwd;
	private TextView forgetPwd;
	private TextView register;
	private Button loginBtn;
	/**
	 * Built on the main looper with this activity as callback, so third-party results reach
	 * handleMessage; it is separate from the handle field, which handles password login and avatar
	 * messages.
	 */
	private Handler handler = null;
	private MyInfo info;
	private ImageView qqIcon;
	private ImageView weChatIcon;
	private ImageView sinaIcon;
	private String deviceId;
	private String thirdLoginUrl = null;
	private AlertDialog.Builder builder = null;
	private AlertDialog dialog = null;
	private boolean loginFirst = true;
	/**
	 * Both login paths write the profile through edit and read flags back through save, so initUI
	 * must run before any login result arrives.
	 */
	private SharedPreferences save;
	private SharedPreferences.Editor edit;
	private boolean thirdFirstLogin = false;
	private String userAccount, unionid = "";
	private Bitmap bitmap = null;
	private String account, pwd;
	private String userPwd;
	private DBMyinfoUtil db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// ShareSDK is started before any platform is fetched in onClick and stopped again in
		// onDestroy.
		ShareSDK.initSDK(this);
		setActionBar("", "登录");
		handler = new Handler(Looper.getMainLooper(), this);
		// 初始化控件
		initUI();
		// The button listener is set after initUI because loginBtn is only found there.
		loginBtn.setOnClickListener(this);
	}

	private void initUI() {

		et_admin = (EditText) this.findViewById(R.id.et_login_user);
		et_pwd = (EditText) this.findViewById(R.id.et_login_pwd);
		forgetPwd = (TextView) this.findViewById(R.id.tv_login_forget_pwd);
		register = (TextView) this.findViewById(R.id.tv_login_register);
		loginBtn = (Button) this.findViewById(R.id.btn_login);
		db = new DBMyinfoUtil(this);
		qqIcon = (ImageView) this.findViewById(R.id.image_other_login_qq);
		weChatIcon = (ImageView) this.findViewById(R.id.image_other_login_wx);
		sinaIcon = (ImageView) this.findViewById(R.id.image_other_login_sina);
		forgetPwd.setOnClickListener(this);
		register.setOnClickListener(this);
		SharedPreferences code = getSharedPreferences("PhoneKey", Activity.MODE_PRIVATE);
		// With no stored "code" the device id is the empty string, and the login URLs then carry
		// an empty device_id.
		deviceId = code.getString("code", "");
		qqIcon.setOnClickListener(this);
		weChatIcon.setOnClickListener(this);
		sinaIcon.setOnClickListener(this);
		save = getSharedPreferences("myInfo", Activity.MODE_PRIVATE);
		edit = save.edit();
		userAccount = save.getString("", userAccount);
		userPwd = save.getString("", userPwd);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登录注册
		case R.id.tv_login_register:
			Intent intentRegister = new Intent(this, RegisterActivity.class);
			this.startActivity(intentRegister);
			// Registering closes this screen, while the forgot-password branch below keeps it on
			// the back stack.
			finish();
			break;
		// 登录忘记密码
		case R.id.tv_login_forget_pwd:
			Intent intent = new Intent(this, ResetPwdActivity.class);
			// The extra resetPwd=1 is passed so ResetPwdActivity is opened in its reset mode.
			intent.putExtra("resetPwd", 1);
			this.startActivity(intent);
			break;
		// 登陆
		case R.id.btn_login:
			account = et_admin.getText().toString();
			pwd = et_pwd.getText().toString();
			// The request only starts once CommonUtil accepts the typed account and password.
			if (CommonUtil.verfyLoginMessage(this, account, pwd)) {
				isSuccuss(account, pwd);
			}
			break;

		// QQ登录
		case R.id.image_other_login_qq:
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.SSOSetting(false);
			// The listener is set before showUser so the outcome comes back to onComplete,
			// onCancel or onError here; the Wechat and Sina branches repeat the same three steps.
			qq.setPlatformActionListener(this);
			qq.showUser(null);

			break;
		// 微信登录
		case R.id.image_other_login_wx:
			Platform we = ShareSDK.getPlatform(Wechat.NAME);
			we.SSOSetting(false);
			we.setPlatformActionListener(this);
			we.showUser(null);
			break;
		// 新浪登录
		case R.id.image_other_login_sina:
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			sina.SSOSetting(false);
			sina.setPlatformActionListener(this);
			sina.showUser(null);
			break;
		}
	}

	// 请求登录接口，结果交给 handle 解析

	public void isSuccuss(final String account, final String pwd) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message mes = new Message();
				// Account and password are URL-encoded but deviceId is appended as it is; the
				// debug log on the next line leaves the password out.
				String url = "https://api.trip-service.example/member/MLogin" + "?account=" + CommonUtil.getEncode(account) + "&password=" + CommonUtil.getEncode(pwd) + "&device_id=" + deviceId;
				Log.d("url登录", "https://api.trip-service.example/member/MLogin" + "?account=" + account + "&device_id=" + deviceId);
				String jsonData = HttpManager.getUrlContent(url);
				// On a null response no message is posted, so the screen shows no result for that
				// attempt.
				if (jsonData != null) {

					mes.obj = jsonData;
					mes.what = 1;
					handle.sendMessage(mes);

				}
			}
		}).start();

	}

	/**
	 * A Handler created without a looper, while the activity is constructed, and it takes what 1
	 * for the password-login JSON and what 2 for a downloaded avatar bitmap.
	 */
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message mes) {
			switch (mes.what) {
			case 1:
				info = MyInfoParserJson.getLoginInfo(mes.obj.toString());

				// The status string picks the toast: "ok" saves the profile, "error" and
				// "PasswordError" have their own toasts, and any other value is shown as an
				// unknown account.
				if (info.getIsSuccess().equals("ok")) {
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					db.indertData(info);

					edit.putBoolean("isLogin", true);
					edit.putInt("userId", info.getId());
					edit.putString("userName", info.getNickName());
					// The phone entry gets the typed account, not a value from the server reply.
					edit.putString("phone", account);
					edit.putString("imageUrl", info.getImage());
					Log.d("imageUrl", info.getImage());
					edit.putString("realName", info.getRealName());
					edit.putString("job", info.getJob());
					edit.putString("email", info.getEmail());
					edit.putString("city", info.getCity());
					edit.putString("sex", info.getSex());
					edit.putString("unionid", info.getUnionid());
					Log.d("unionid", info.getUnionid() + "测试");
					edit.commit();
					// The first-login flag defaults to true, so a missing key counts as a first
					// login.
					loginFirst = save.getBoolean("isLoginFirst", true);
					loginReason(loginFirst, false);
				} else if (info.getIsSuccess().equals("error")) {
					Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
				} else if (info.getIsSuccess().equals("PasswordError")) {
					Toast.makeText(LoginActivity.this, "密码为空", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(LoginActivity.this, "账号不存在", Toast.LENGTH_SHORT).show();
				}

				break;
			case 2:
				bitmap = (Bitmap) mes.obj;
				if (bitmap != null) {
					// The bitmap is made round and written as user_icon.png under
					// ConstantSet.SAVE_USER_ICON_URL, replacing any earlier file of that name.
					Bitmap rounBitmap = BitmapUtil.toRoundBitmap(bitmap);
					String path = ConstantSet.SAVE_USER_ICON_URL;
					String fileName = "user_icon.png";
					BitmapUtil.SavaImage(rounBitmap, path, fileName);
					Log.d("bitmap", bitmap.toString());
				}
				break;
			}
		}

	};

	@Override
	public void onCancel(Platform platform, int arg1) {
		Message msg = new Message();
		msg.what = 3;
		// arg1 and arg2 carry the action code, but handleMessage reads only what, so 3 only
		// selects the cancel toast.
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
		Message msg = new Message();
		/* 昵称 */
		String nickName = platform.getDb().getUserName();
		/* 头像 */
		String imageUrl = platform.getDb().getUserIcon();
		/* openId */
		String openId = platform.getDb().getUserId();

		Log.d("nickName", nickName);
		Log.d("imageUrl", imageUrl);
		Log.d("openId", openId);

		if (platform.getName().equals(SinaWeibo.NAME)) {
			// Each platform sends the same ThirdLogin query with a different usertype, and only
			// the WeChat branch adds unionid, which stays "" for the other two.
			thirdLoginUrl = "https://api.trip-service.example/member/ThirdLogin" + "?openid=" + CommonUtil.getEncode(openId) + "&imgurl=" + CommonUtil.getEncode(imageUrl) + "&nickName=" + CommonUtil.getEncode(nickName) + "&usertype=" + "Weibo" + "&device_id=" + deviceId;
		} else if (platform.getName().equals(Wechat.NAME)) {
			unionid = platform.getDb().get("unionid");
			thirdLoginUrl = "https://api.trip-service.example/member/ThirdLogin" + "?openid=" + CommonUtil.getEncode(openId) + "&unionid=" + unionid + "&imgurl=" + CommonUtil.getEncode(imageUrl) + "&nickName=" + CommonUtil.getEncode(nickName) + "&usertype=" + "WeChat" + "&device_id=" + deviceId;
		} else if (platform.getName().equals(QQ.NAME)) {
			thirdLoginUrl = "https://api.trip-service.example/member/ThirdLogin" + "?openid=" + CommonUtil.getEncode(openId) + "&imgurl=" + CommonUtil.getEncode(imageUrl) + "&nickName=" + CommonUtil.getEncode(nickName) + "&usertype=" + "QQ" + "&device_id=" + deviceId;
		}
		Log.d("thirdLoginUrl", thirdLoginUrl);
		String jsonData = null;
		// The HTTP call is made inside this callback itself, and a null reply is reported as what
		// 2, a failed login.
		jsonData = HttpManager.getUrlContent(thirdLoginUrl);
		if (jsonData == null) {
			msg.what = 2;
			handler.sendMessage(msg);
			return;
		}
		Log.d("jsonData", jsonData);
		MyInfo thirdInfo = MyInfoParserJson.getLoginInfo(jsonData);

		// Only an "ok" reply saves the profile; the stored phone comes from the server, so
		// bundPhone later sees whether one is linked.
		if (thirdInfo.getIsSuccess().equals("ok")) {
			msg.what = 1;
			msg.obj = nickName;
			edit.putBoolean("isLogin", true);
			edit.putInt("userId", thirdInfo.getId());
			edit.putString("userName", thirdInfo.getNickName());
			edit.putString("imageUrl", thirdInfo.getImage());
			Log.d("imageUrl", thirdInfo.getImage());
			edit.putString("realName", thirdInfo.getRealName());
			edit.putString("job", thirdInfo.getJob());
			edit.putString("email", thirdInfo.getEmail());
			edit.putString("city", thirdInfo.getCity());
			edit.putString("sex", thirdInfo.getSex());
			edit.putString("phone", thirdInfo.getPhone());
			Log.d("phone", thirdInfo.getPhone());
			edit.putString("unionid", unionid);
			edit.commit();
		} else {
			msg.what = 2;
		}

		// what 1 leads handleMessage to loginReason with the third-party first-login flag;
		// nickName in obj is not read there.
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 4;
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			thirdFirstLogin = save.getBoolean("isThirdFirstLogin", true);
			loginReason(thirdFirstLogin, true);
			break;
		case 2:
			Toast.makeText(LoginActivity.this, "登录不成功 ", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(LoginActivity.this, "取消\u00b7\u00b7\u00b7\u00b7", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(LoginActivity.this, "失败\u00b7\u00b7\u00b7\u00b7", Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false also lets the Handler run its own handleMessage after this one.
		return false;
	}

	private void loginReason(boolean loginFirst, boolean isThirdLogin) {

		// The extra key is spelled "longinReason", and callers must use this exact spelling.
		String reason = getIntent().getStringExtra("longinReason");

		// A null reason or one of the two article reasons just closes the screen; a value not
		// listed here leaves the activity open.
		if (reason == null || reason.equals("collectArtical") || reason.equals("commentArtical")) {
			finish();
		} else if (reason.equals("myInfoLogin")) {
			if (loginFirst) {
				// A first third-party login clears isThirdFirstLogin, saves the avatar and moves
				// to phone binding, while a first password login disables the button and finishes.
				if (isThirdLogin) {
					edit.putBoolean("isThirdFirstLogin", false);
					edit.commit();
					String path = save.getString("imageUrl", "");
					saveIcon(path);
					bundPhone();

				} else {
					edit.putBoolean("loginFirst", false);
					edit.commit();
					String path = save.getString("imageUrl", "");
					saveIcon(path);
					loginBtn.setClickable(false);
					finish();
				}
			} else {
				finish();
			}
		}

	}

	private void bundPhone() {
		String phoneNum = save.getString("phone", "");

		// A non-empty stored phone means nothing needs binding, so the screen just closes.
		if (phoneNum.length() > 0) {
			finish();
		} else {
			builder = new AlertDialog.Builder(this);
			builder.setTitle("是否绑定手机号");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Agreeing to bind opens CreateAcountActivity and closes this screen;
					// cancelling only closes it.
					Intent intent = new Intent(LoginActivity.this, CreateAcountActivity.class);
					startActivity(intent);
					finish();
				}
			});
			builder.show();
		}

	}

	private void saveIcon(String path) {
		Log.d("IconPath", path);
		// The download is skipped only when the URL splits into exactly two parts around "&gp="
		// with "0.jpg" after it, as in "a?x=1&gp=0.jpg"; a path without "&gp=" yields one part and
		// is downloaded.
		String[] array = path.split("&gp=");
		if (array.length == 2) {
			if (!array[1].equals("0.jpg")) {
				asyncGetPicture(path);
			}
		} else {
			asyncGetPicture(path);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);

		if (builder != null) {
			dialog = builder.show();
			dialog.dismiss();
		}

		// The database helper opened in initUI is closed here.
		if (db != null) {
			db.closeDb();
		}
	}

	private void asyncGetPicture(final String path) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null bitmap posts nothing, so no icon file is written for a failed download.
				Bitmap bitmap = BitmapUtil.getHttpBitmap(path);
				if (bitmap != null) {
					Message mes = new Message();
					mes.obj = bitmap;
					mes.what = 2;
					handle.sendMessage(mes);
				}
			}
		}).start();

	}

}
