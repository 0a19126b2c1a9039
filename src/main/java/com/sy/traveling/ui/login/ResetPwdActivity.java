/*
 * Resets a login password or a payment password, chosen by the resetPwd integer in the launching
 * Intent. Types 1 and 2 send the phone and new password to the reset endpoint, while type 3 posts
 * a JSON body with the payment password. onClick copies all four inputs into fields, validates
 * them and starts one of two worker threads. Each thread posts its result to the handle Handler on
 * the main thread. A what=1 message carries an already parsed status string, and a what=3 message
 * carries the raw POST response.
 */
package com.sy.traveling.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.bean.UserKeyInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.HPrefenceHelp;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.widget.CountDownButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码界面
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
	AutoCompleteTextView tv_mobile;//用户输入的手机
	AutoCompleteTextView tv_yzm_code;//用户输入的验证码
	EditText et_pwd,et_pwd_argin;//用户输入的密码,用户再次输入的密码
	Button btn_reset;
	CountDownButton btn_yzm;//验证码获取按钮
	private SharedPreferences save;//SharedPreferences对象来对保存的缓存数据进行操作
	private SharedPreferences.Editor edit;//SharedPreferences对象来对保存的缓存数据进行操作

	private String top_title = "";//顶部标题
	/**
	 * Read once in onCreate and set to -1 when the extra is missing; any value other than 1, 2 or
	 * 3 gives an empty title and makes the reset button send no request.
	 */
	private int resetPwdType = 0;//重置密码类型
	
	String moblie = "";//获取手机号string类
	String pwd = "";//获取密码string类
	String pwd_argin = "";//获取再次设置的密码string类
	String yzm_text = "";//获取验证码String类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		resetPwdType = getIntent().getIntExtra("resetPwd", -1); //加载顶部标题
		if(resetPwdType==1){
			top_title = "忘记密码";
		}else if(resetPwdType==2){
			top_title = "修改密码";  
		}else if(resetPwdType==3){
			top_title = "修改支付密码";
		}else {
			top_title = "";
		}		
		setActionBar("", top_title);
		save = getSharedPreferences("myInfo", MODE_PRIVATE);
		edit = save.edit();
		initialUI();	//加载UI控件事件监听绑定
	}
	/**
	 * Unlike registration, the status is parsed on the worker thread, so the Message carries only
	 * the status string; a null response or a null status posts nothing.
	 */
	private void getRestPwdStatus(final String phone, final String pwd) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message mes = new Message();
				// Uses the same phone@password pairing in the code parameter as registration.
				String url = "https://api.travelapp.example/member/MforgetPwd?code=" + phone + "@" + pwd + "&Isios=0";
				String jsonData = HttpManager.getUrlContent(url);
				if (jsonData != null) {
					String result = MyInfoParserJson.getStatus(jsonData);
					if (result != null) {
						mes.obj = result;
						mes.what = 1;
						handle.sendMessage(mes);
					}
				}
			}
		}).start();
	}
	
	//支付密码重置请求
	private void getZFData(final String uid,final String cat,final String pwd){
		// The body is built on the calling thread. device must hold a decimal integer string,
		// because Integer.valueOf throws NumberFormatException and only JSONException is caught.
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("device_id",Integer.valueOf(device));
			json.put("cat", cat);
			json.put("paypassword", pwd);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://api.travelapp.example/PublicInterFace/PostPayPassWord";
				// Sends the JSON as UTF-8 and passes the raw response to the handler as what=3; a
				// null response sends nothing.
				String jsonStr = HttpManager.submitPostData(url, json, "utf-8");
				if(jsonStr!=null){
					Message mes = new Message();
					mes.obj = jsonStr;
					mes.what = 3;
					handle.sendMessage(mes);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// All four inputs are read before the switch, so the handler later saves the pwd_argin
		// captured at the last click.
		moblie = tv_mobile.getText().toString();
		pwd = et_pwd.getText().toString();
		pwd_argin = et_pwd_argin.getText().toString();
		yzm_text = tv_yzm_code.getText().toString();
	
		SharedPreferences yzm_save =  getSharedPreferences("yzm_code", MODE_PRIVATE);
		String code = yzm_save.getString("yzm_code", "");
		switch (v.getId()) {
		case R.id.btn_forget_sms://点击发送验证码按钮
			if(moblie.equals("")){
				Toast.makeText(getBaseContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			}else {
				btn_yzm.netCodepwd(moblie,getBaseContext());
			}
			break;

		case R.id.btn_forget://点击重置密码按钮，并进行验证
			// Validation stops at the first failing check, and the repeated password is compared
			// only after the format and SMS code checks pass.
			if (TextUtils.isEmpty(moblie)) {
				Toast.makeText(getBaseContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(getBaseContext(), "请输入密码", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(yzm_text)) {
				Toast.makeText(getBaseContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			} 
			else if (!HPrefenceHelp.verifyMobileNum(moblie)) {
				Toast.makeText(getBaseContext(), "请确保手机号输入正确", Toast.LENGTH_SHORT).show();
			} else if (!HPrefenceHelp.verifyPassword(pwd)) {
				Toast.makeText(getBaseContext(), "请确保密码不小于6位，不包含除字母，数字以外的其他字符",
						Toast.LENGTH_SHORT).show();
			} else if (!yzm_text.equals(code)) {
				Toast.makeText(getBaseContext(), "验证码错误", Toast.LENGTH_SHORT).show();
			}else if(!pwd_argin.equals(pwd)){
				Toast.makeText(getBaseContext(), "两次密码输入不一致，请重新设置密码...",
						Toast.LENGTH_SHORT).show();
			}
			else{
				// pwd_argin equals pwd at this point, so sending either gives the same value; type
				// 3 takes the payment path, and any other type sends nothing.
				if(resetPwdType==1||resetPwdType==2){
					if (!yzm_text.equals(code)) {
						Toast.makeText(getBaseContext(), "验证码错误", Toast.LENGTH_SHORT).show();
					}else{
					getRestPwdStatus(moblie, pwd_argin);
					}
				}else if(resetPwdType==3){
					getZFData(uid, cat,pwd_argin);
				}
				
			}
		default:
			break;
		}
	}
//UI初始化
	public void initialUI() {
		// Must run after setContentView in onCreate, because onClick reads these views on every
		// click.
		tv_mobile = (AutoCompleteTextView) findViewById(R.id.forget_moblie);
		tv_yzm_code = (AutoCompleteTextView) findViewById(R.id.forget_sms);
		et_pwd = (EditText) findViewById(R.id.forget_password);
		et_pwd_argin = (EditText) findViewById(R.id.forget_password_argin);
		btn_yzm = (CountDownButton) findViewById(R.id.btn_forget_sms);
		btn_reset = (Button) findViewById(R.id.btn_forget);
		btn_yzm.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
	}

	/**
	 * Built during construction on the main thread, so it is bound to the main Looper and may
	 * touch views.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message mes) {
			switch (mes.what) {
			case 1:
				String resetPwdStatus = mes.obj.toString();
				Log.d("resetPwdStatus", resetPwdStatus);
				// Matched ignoring case, so Ok, OK and ok all count as success; any status not
				// listed below shows the generic failure toast.
				if (resetPwdStatus.equalsIgnoreCase("Ok")) {
					Toast.makeText(ResetPwdActivity.this, "密码重置成功，请重新登录...",
							Toast.LENGTH_SHORT).show();
					// Overwrites the password stored in myInfo, the same key that registration
					// writes.
					edit.putString("password",pwd_argin);
					edit.commit();
					if(resetPwdType==1){//直接关闭本界面
						finish();
					}else if(resetPwdType==2){//跳转到个人管理界面并关闭当前界面
						Intent intent = new Intent(ResetPwdActivity.this,
								ManagerMyInfoActivity.class);
						startActivity(intent);
						ResetPwdActivity.this.finish();
					}else if(resetPwdType==3){

					}
				} else if (resetPwdStatus.equalsIgnoreCase("PNumOrPwdError")) {//显示结果处理
					Toast.makeText(ResetPwdActivity.this, "手机号或者密码不正确",
							Toast.LENGTH_SHORT).show();
				} else if (resetPwdStatus.equalsIgnoreCase("PhineNumError")) {//显示结果处理
					Toast.makeText(ResetPwdActivity.this, "手机号格式错误",
							Toast.LENGTH_SHORT).show();
				} else if (resetPwdStatus.equalsIgnoreCase("Unrecorded")) {
					Toast.makeText(ResetPwdActivity.this, "用户不存在",
							Toast.LENGTH_SHORT).show();
				} else {//显示结果处理
					Toast.makeText(ResetPwdActivity.this, "操作失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
				
			// A head of 1 means success and closes the screen, while any other head shows the body
			// text from the server response.
			case 3 : 
				String result = mes.obj.toString();
				UserKeyInfo userkeyinfo = MyInfoParserJson.getPostData(result);
				int head = userkeyinfo.getHead();
				String body = userkeyinfo.getBody();
				Log.d("body", body);
				Log.d("head",head+"s");
				if(head ==1){
					Toast.makeText(ResetPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					ResetPwdActivity.this.finish();
				}else{				
					Toast.makeText(ResetPwdActivity.this,body, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
}
