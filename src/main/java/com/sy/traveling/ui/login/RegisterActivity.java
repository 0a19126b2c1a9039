/*
 * Collects a phone number, password and SMS code for a new account, checks them on the device, and
 * sends the registration to the server on a worker thread. Every click goes through onClick, which
 * first copies the three inputs into the moblie, pwd and yzm_text fields. The register branch then
 * calls getRegisterStatus, whose thread posts the raw JSON to the handle Handler. The handler runs
 * on the main thread and parses the status. On success it stores the phone number and password in
 * the myInfo preferences and opens LoginActivity.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.HPrefenceHelp;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.widget.CountDownButton;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    AutoCompleteTextView tv_mobile;  //用户输入的手机号
    AutoCompleteTextView tv_yzm;//用户输入的验证码
    EditText et_pwd;//用户输入的密码
    Button register;//注册按钮
    CountDownButton register_sms;//验证码获取按钮
    TextView userknow_text;//用户须知展示按钮
    CheckBox checkBox;//用户须知 同意按钮
    /**
     * These three are refreshed from the input views at the start of every click, so the handler
     * later saves whatever was typed at the most recent click.
     */
    String moblie = "";//获取手机号string类
    String pwd = "";//获取密码string类
    String yzm_text = "";//获取验证码String类
    /**
     * Both point at the myInfo preferences; the handler writes account and password through edit
     * after a successful registration.
     */
    private SharedPreferences save;//SharedPreferences对象来对保存的缓存数据进行操作
    private SharedPreferences.Editor edit;	//SharedPreferences对象来对保存的缓存数据进行操作
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setActionBar("", "注册帐号");  //加载顶部标题
        save = getSharedPreferences("myInfo", MODE_PRIVATE);
        edit = save.edit();
        // Runs after setContentView because findViewById only finds the views once the layout is
        // inflated.
        initialUI();	//加载UI控件事件监听绑定
    }
//注册请求,以及返回状态码的处理
    private void getRegisterStatus(final String moblie, final String pwd) {
        // The network call runs off the main thread, and its result comes back only through
        // handle, since views must not be touched from this thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message mes = new Message();
                // Phone and password are joined by @ in the code parameter; for example
                // 13800000000 and abc123 give code=13800000000@abc123&Isios=0.
                String url = "https://api.travelapp.example/member/Register?code="
                        + moblie + "@" + pwd + "&Isios=0";
                String jsonData = HttpManager.getUrlContent(url);
                // A null response posts nothing, so the screen shows no message and stays as it
                // was.
                if (jsonData != null) {
                    mes.obj = jsonData;
                    mes.what = 1;
                    handle.sendMessage(mes);
                }
            }
        }).start();
    }
//初始化UI空间编辑
    public void initialUI() {
        tv_mobile = (AutoCompleteTextView) findViewById(R.id.register_moblie); //获取手机号
        tv_yzm = (AutoCompleteTextView) findViewById(R.id.register_sms);//获取验证码
        et_pwd = (EditText) findViewById(R.id.register_password);//获取密码
        userknow_text = (TextView) findViewById(R.id.register_agress);//用户须知按钮
        checkBox = (CheckBox) findViewById(R.id.cb_register_agress);//中选框
        register = (Button) findViewById(R.id.btn_register);//注册按钮
        register_sms = (CountDownButton) findViewById(R.id.btn_register_sms);//验证码获取按钮

        // All three clickable views share this activity as listener, and onClick tells them apart
        // by view id.
        register.setOnClickListener(this);//注册按钮 点击监听事件
        register_sms.setOnClickListener(this);//验证码获取按钮 点击监听事件
        userknow_text.setOnClickListener(this);//用户须知按钮 点击监听事件
    }
//对返回状态的请求编辑
    private Handler handle = new Handler() {
        public void handleMessage(Message mes) {
            switch (mes.what) {
                case 1:
                    // Only what=1 is ever sent, carrying the raw JSON, so the status string is
                    // extracted here rather than on the worker thread.
                    String registerStatus = MyInfoParserJson.getStatus(mes.obj.toString());
                    Log.d("zxxrc", registerStatus);	
                    // Statuses are compared case-sensitively, and a status that matches none of
                    // the branches shows nothing.
                    if (registerStatus.equals("ok")) {
                        Toast.makeText(RegisterActivity.this, "注册成功,请登录...", Toast.LENGTH_SHORT).show();
                        // Uses the fields rather than the request parameters, so this saves the
                        // text captured by the most recent click.
                        edit.putString("account", moblie);
                        edit.putString("password", pwd);
                        // commit writes synchronously, so the account and password are stored
                        // before this activity finishes.
                        edit.commit();
                        Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
                        //FLAG_ACTIVITY_CLEAR_TOP表示，当要开启的Activity在一个任务栈中已经存在，则开启该Activity时不创建该Activity而使用任务栈中原来的实例，但是
                        //该Activity上层的栈都会被销毁，即上层的Activity被清空。
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        RegisterActivity.this.finish();
                    } else if (registerStatus.equals("PNumOrPwdError")) {
                        Toast.makeText(RegisterActivity.this, "手机号或者密码不正确", Toast.LENGTH_SHORT).show();
                    } else if (registerStatus.equals("PhineNumError")) {
                        Toast.makeText(RegisterActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    } else if (registerStatus.equals("RegisterFail")) {
                        Toast.makeText(RegisterActivity.this, "注册失败状态", Toast.LENGTH_SHORT).show();
                    }else if (registerStatus.equals("hasregister")) {
                        Toast.makeText(RegisterActivity.this, "用户已存在", Toast.LENGTH_SHORT).show();
                        // This activity is not finished here; if LoginActivity already sits below
                        // it in the task, CLEAR_TOP removes it anyway, otherwise it stays on the
                        // back stack.
                        Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
                        //FLAG_ACTIVITY_CLEAR_TOP表示，当要开启的Activity在一个任务栈中已经存在，则开启该Activity时不创建该Activity而使用任务栈中原来的实例
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
            }
        }
    };

    //控件点击事件统一处理方法定义
    @Override
    public void onClick(View v) {
        // Inputs are read on every click, even for the terms link, so the fields always match the
        // views at the time of the last click.
        moblie = tv_mobile.getText().toString();
        pwd = et_pwd.getText().toString();
        yzm_text = tv_yzm.getText().toString();
        // The expected SMS code is the string stored under yzm_code in the yzm_code preferences,
        // with an empty default when nothing is stored.
        SharedPreferences yzm_save =  getSharedPreferences("yzm_code", MODE_PRIVATE);
        String code = yzm_save.getString("yzm_code", "");
        switch (v.getId()) {
            case R.id.register_agress://展示用户须知

                String url="https://m.travelapp.example/mobile/rules.html";
                String title="示例旅行服务条款";
                Intent intent = new Intent(this, ShowOtherWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                // ShowOtherWebActivity receives the page address, its title and flag 1 as extras.
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.btn_register_sms://发送验证码申请，不保证登录手机号正确性；
                if (moblie.equals("")) {
                    Toast.makeText(getBaseContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown button sends the code request itself, and the phone format is
                    // not checked before this call.
                    register_sms.netCode(moblie,getBaseContext());
                }
                break;

            case R.id.btn_register://注册申请
                // Checks run in a fixed order and stop at the first failure, so only one toast
                // appears: empty fields, then phone and password format, then the SMS code, then
                // the terms checkbox.
                if (TextUtils.isEmpty(moblie)) {
                    Toast.makeText(getBaseContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(getBaseContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(yzm_text)) {
                    Toast.makeText(getBaseContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!HPrefenceHelp.verifyMobileNum(moblie)) {
                    Toast.makeText(getBaseContext(), "请确保手机号输入正确", Toast.LENGTH_SHORT).show();
                } else if (!HPrefenceHelp.verifyPassword(pwd)) {
                    Toast.makeText(getBaseContext(), "请确保密码不小于6位，不包含除字母，数字以外的其他字符", Toast.LENGTH_SHORT).show();
                } else if (!yzm_text.equals(code)) {
                    Toast.makeText(getBaseContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                } else if (!checkBox.isChecked()) {
                    Toast.makeText(getBaseContext(), "请阅读示例旅行服务条款", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when every check passed; the outcome arrives later through
                    // handle.
                    getRegisterStatus(moblie, pwd);
                }
                default:
                    break;
        }
    }
}
