/*
 * Signs up a new account by phone number and password. A get-code click checks the phone and the
 * password length, makes a code on the device with RandomUtil and keeps it in the code field, then
 * sends phone and code to the server on a worker thread. A register click compares the typed code
 * with that field and, if they match, sends the phone and the encoded password. Worker threads
 * only fetch and post a Message to handle, which runs on the main thread and turns the reply into
 * a toast. On success it also saves the account and password and opens the login screen.
 */
package com.sy.traveling.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.util.RandomUtil;
import com.sy.traveling.util.TimeCount;

/**
 * 用户注册页面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last code made by a get-code click; null until then, so a register click before any request
     * always fails the code check because a typed string never equals null.
     */
    private String code = null;
    /**
     * Editor of the private myInfo preferences, written only in the handler's success case.
     */
    private SharedPreferences.Editor edit;
    private SharedPreferences save;
    /**
     * Status of the last register reply, parsed inside the handler.
     */
    private String registerStatus;
    /**
     * Code-request status, already parsed on the worker thread before it arrives here.
     */
    private String yzmStatus;
    private Button gainAuthCode;
    private Button btnRegister;
    private EditText edit_account;
    private EditText edit_pwd;
    private EditText edit_authCode;
    /**
     * account and pwd are overwritten on every get-code and register click, so the handler saves
     * whatever they held at the latest click.
     */
    private String account;
    private String pwd;
    private TimeCount timeCount;
    private String authCode;
    private TextView userProtocol;/*注册协议*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setActionBar("", "注册");
        initUI();
        gainAuthCode.setOnClickListener(this);
        // Each register click reads the field again before comparing, so the value read here at
        // creation does not reach the check.
        authCode = edit_authCode.getText().toString();
    }

    /**
     * 组件初始化
     */
    private void initUI() {
        userProtocol = (TextView) findViewById(R.id.tv_protocol);
        edit_account = (EditText) findViewById(R.id.et_register_user);
        edit_pwd = (EditText) findViewById(R.id.et_register_pwd);
        edit_authCode = (EditText) findViewById(R.id.et_register_yzm);
        btnRegister = (Button) findViewById(R.id.btn_register);
        gainAuthCode = (Button) findViewById(R.id.btn_register_get_yzm);
        save = getSharedPreferences("myInfo", MODE_PRIVATE);
        edit = save.edit();
        // TimeCount gets 60000, 1000 and the get-code button; onClick starts it only after both
        // the phone and password checks pass.
        timeCount = new TimeCount(60000, 1000, gainAuthCode);
        userProtocol.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        edit_authCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Reaching six characters makes the register button focusable; nothing here turns
                // focusability off again when the text gets shorter.
                if (edit_authCode.getText().toString().length() == 6) {
                    btnRegister.setFocusable(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // All three buttons share this listener; get-code is wired in onCreate, the other two in
        // initUI.
        switch (v.getId()) {
            case R.id.tv_protocol:/*点击跳转到注册协议界面*/
                String url = "https://m.travel-app.example/mobile/rules.html";//注册协议链接
                String title = "云帆出行服务条款";//文章标题
                Intent intent = new Intent(RegisterActivity.this, ShowOtherWebActivity.class);/*跳转到注册协议界面*/
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                // ShowOtherWebActivity receives the page through the url, title and flag extras.
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.btn_register_get_yzm:/*点击获取验证码*/
                account = edit_account.getText().toString();

                pwd = edit_pwd.getText().toString();
                /*验证输入的手机号是否正确*/
                boolean yesornoNum = CommonUtil.verifyMobileNum(account);/*如果手机号格式不正确的话*/
                // The phone is checked first, then the password length; e.g. a valid phone with a
                // five-character password gets the length toast, and no code is made or sent.
                if (!yesornoNum) {
                    Toast.makeText(this, "请确保输入的手机号正确", Toast.LENGTH_SHORT).show();
                } else {/*如果密码小于六位*/
                    if (pwd.length() < 6) {
                        Toast.makeText(this, "密码不小于6位", Toast.LENGTH_SHORT).show();
                    } else {
                        // TimeCount starts before the request thread, so it runs even when the
                        // request later gets no answer.
                        timeCount.start();
                        account = edit_account.getText().toString();
                        // The code is made on the device; the same value goes into the request URL
                        // and is what the register click compares against.
                        code = RandomUtil.creatCode();
                        /*获取验证码的状态*/
                        getAuthCodeStatus(account, code);
                    }
                }
                break;
            case R.id.btn_register:
                account = edit_account.getText().toString();
                pwd = edit_pwd.getText().toString();
                authCode = edit_authCode.getText().toString();/*获取输入的验证码*/
                /*验证手机号和密码的合法性*/
                boolean verficationPass = CommonUtil.verfyLoginMessage(
                        RegisterActivity.this, account, pwd);
                // When verfyLoginMessage returns false, nothing further happens in this method.
                if (verficationPass) {
                    // authCode is a non-null String from the EditText, so a null code makes equals
                    // return false and shows the error toast.
                    if (!authCode.equals(code)) {/*验证码和发送的验证码不一致*/
                        Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                    } else {
                        /*获取注册的状态*/
                        getRegisterStatus(account, pwd);
                    }
                }
                break;
        }
    }

    /*获取验证码的状态*/
    private void getAuthCodeStatus(final String phone, final String
            authCode) {
        // The network call runs off the main thread; its result reaches the UI only through
        // handle.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message mes = new Message();
                // Phone and code share one parameter joined by '@'; e.g. phone 13800000000 and
                // code 123456 give code=13800000000@123456&Isios=0.
                String url = "https://api.travel-app.example/member/Mrsmsvcode?code=" + phone + "@" + authCode
                        + "&Isios=0";
                String jsonData = HttpManager.getUrlContent(url);
                // When HttpManager returns null, no message is posted, so the screen shows nothing
                // for a failed request.
                if (jsonData != null) {
                    // Parsed here on the worker thread, unlike the register reply, which the
                    // handler parses.
                    mes.obj = MyInfoParserJson.getStatus(jsonData);
                    mes.what = 2;
                    handle.sendMessage(mes);
                }
            }
        }).start();
    }

    /*获取注册状态*/
    private void getRegisterStatus(final String phone, final String customerPwd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message mes = new Message();

                // Unlike the code request, the password passes through CommonUtil.getEncode before
                // it joins the query.
                String url = "https://api.travel-app.example/member/Register?code=" + phone + "@" + CommonUtil.getEncode(customerPwd)
                        + "&Isios=0";
                String jsonData = HttpManager.getUrlContent(url);
                if (jsonData != null) {
                    // The raw JSON is posted unchanged; what 1 tells the handler to parse it as a
                    // register reply.
                    mes.obj = jsonData;
                    mes.what = 1;
                    handle.sendMessage(mes);
                }
            }
        }).start();
    }

    /**
     * Created as an activity field on the main thread, so the no-argument Handler uses the main
     * looper and may show toasts and start activities. what 1 carries the raw register JSON, what
     * 2 a parsed code-request status.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message mes) {
            switch (mes.what) {
                case 1:/**注册结果*/
                    registerStatus = MyInfoParserJson.getStatus(mes.obj.toString());
                    Log.d("zxxrc", registerStatus);
                    // Matching is case-sensitive, and a status not listed below shows no message
                    // at all.
                    if (registerStatus.equals("ok")) {/*注册成功*/
                        Toast.makeText(RegisterActivity.this, "注册成功,请登录...", Toast.LENGTH_SHORT).show();/*保存用户的信息*/
                        // Stores the account and the password as typed under account and password
                        // in myInfo; commit writes synchronously before the login screen opens.
                        edit.putString("account", account);/*将注册的账户和密码保存*/
                        edit.putString("password", pwd);/*保存相关的登录信息*/
                        edit.commit();
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);/*跳转到登陆页面进行登录*/
                        startActivity(intent);
                        finish();
                    } else if (registerStatus.equals("PNumOrPwdError")) {
                        Toast.makeText(RegisterActivity.this, "手机号或者密码不正确", Toast.LENGTH_SHORT).show();
                    } else if (registerStatus.equals("PhineNumError")) {
                        Toast.makeText(RegisterActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    } else if (registerStatus.equals("RegisterFail")) {
                        Toast.makeText(RegisterActivity.this, "注册失败状态", Toast.LENGTH_SHORT).show();
                    } else if (registerStatus.equals("hasregister")) {
                        Toast.makeText(RegisterActivity.this, "用户已存在", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RegisterActivity.this,
                                LoginActivity.class);/*用户已经存在登录页面*/
                        startActivity(intent);
                        finish();
                    }
                    break;/**获取验证码的状态*/
                case 2:
                    yzmStatus = mes.obj.toString();
                    Log.d("yzmStatus", yzmStatus);
                    break;
            }
        }
    };
}
