/*
 * Resets a password in two steps on one screen. Step one checks the phone, makes a code on the
 * device with RandomUtil, keeps it in code and sends it with the phone; typing the same code and
 * pressing next swaps the first layout for the second. Step two checks the new password twice.
 * Then, by the resetPwd intent extra, it either sends the phone and encoded password over GET
 * (types 1 and 2) or posts a JSON body for a pay password (type 3). Worker threads post Messages
 * to handle, which turns the replies into toasts and navigation on the main thread.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.entity.UserKeyInfo;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.util.RandomUtil;
import com.sy.traveling.util.TimeCount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 *
 */

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private String Phone;
    /**
     * Code from the last get-code click; null before one, so next cannot pass until a code has
     * been requested.
     */
    private String code;
    private Button btnNext;
    private Button btnConfirm;
    private SharedPreferences.Editor edit;
    private SharedPreferences save;
    private String resetPwdStatus;
    private Button btnYzm;
    private String yzmStatus;
    /**
     * New password read at confirm; the handler saves this field after a successful reset, so a
     * later confirm click before the reply would change what gets saved.
     */
    private String resetPwd;
    /**
     * Set from the resetPwd extra: 1 and 2 reset the login password and 3 sets a pay password. The
     * default -1, or any other value, makes confirm do nothing after validation.
     */
    private int resetPwdType = 0;
    private String phoneNum;
    private String authCode;
    private EditText et_phone;
    private EditText et_yzm;
    private EditText et_resetPwd;
    private TimeCount timeCount;
    private LinearLayout firstStep;
    private LinearLayout secondStep;
    private EditText et_pwdAgain;
    private String writePwdAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        setActionBar("", "修改密码");
        initUI();
    }

    /**
     * 组件初始化
     */
    private void initUI() {
        /*第一步初始化*/
        firstStep = (LinearLayout) findViewById(R.id.layout_reset_pwd_first);
        et_phone = (EditText) findViewById(R.id.et_reset_phone);
        et_yzm = (EditText) findViewById(R.id.et_reset_yzm);
        btnNext = (Button) findViewById(R.id.btn_reset_next);
        btnYzm = (Button) findViewById(R.id.btn_get_yzm);
        /*第二步初始化*/
        et_resetPwd = (EditText) findViewById(R.id.et_new_pwd);
        et_pwdAgain = (EditText) findViewById(R.id.et_new_pwd_again);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        secondStep = (LinearLayout) findViewById(R.id.layout_reset_pwd_second);
        // TimeCount gets 60000, 1000 and the code button, and is started on each accepted code
        // request.
        timeCount = new TimeCount(60000, 1000, btnYzm);
        // getIntExtra returns -1 when the caller passed no resetPwd extra.
        resetPwdType = getIntent().getIntExtra("resetPwd", -1);/*重置密码的类型*/
        save = getSharedPreferences("myInfo", MODE_PRIVATE);/*保存相关信息*/
        edit = save.edit();

        btnYzm.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        et_yzm.addTextChangedListener(new TextWatcher() {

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
                // Same six-character rule as registration; it only ever turns on the next button's
                // focusability.
                if (et_yzm.getText().toString().length() == 6) {
                    btnNext.setFocusable(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_yzm:/*获取验证码*/
                phoneNum = et_phone.getText().toString();
                boolean yesornoNum = CommonUtil.verifyMobileNum(phoneNum);
                if (!yesornoNum) {
                    Toast.makeText(this, "请确保输入的手机号正确", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the phone is checked before a code is sent, since the new password
                    // belongs to the second step.
                    timeCount.start();/*创建用户相关的授权码*/
                    // Each request makes a new code and replaces the old one, so only the latest
                    // code passes next.
                    code = RandomUtil.creatCode();/*获取电话号码*/
                    phoneNum = et_phone.getText().toString();
                    getAuthCodeStatus(phoneNum, code);
                }
                break;
            case R.id.btn_reset_next:/*点击下一步*/
                authCode = et_yzm.getText().toString();/*获取输入的验证码*/
                // Before any request code is null, and equals on the typed string returns false,
                // so the error toast shows.
                if (!authCode.equals(code)) {/*验证码和前面的验证码不一致*/
                    Toast.makeText(this, "验证码输入错误...", Toast.LENGTH_SHORT).show();
                } else {
                    // Only visibility changes; et_phone keeps its text, and confirm reads it
                    // again.
                    firstStep.setVisibility(View.GONE);/*隐藏第一步*/
                    secondStep.setVisibility(View.VISIBLE);/*显示第二步*/
                }
                break;
            case R.id.btn_confirm:/*修改密码*/
                resetPwd = et_resetPwd.getText().toString();
                writePwdAgain = et_pwdAgain.getText().toString();
                phoneNum = et_phone.getText().toString();
                // Checks run in order: length, then match, then verfyLoginMessage; e.g. "abc12"
                // fails on length before the two fields are compared.
                if (resetPwd.length() < 6) {
                    Toast.makeText(this, "请确保密码不小于6位", Toast.LENGTH_SHORT).show();
                } else if (!resetPwd.equals(writePwdAgain)) {
                    Toast.makeText(this, "两次密码输入不一致，请重新设置密码...", Toast.LENGTH_SHORT).show();
                } else {
                    boolean verficationPass = CommonUtil.verfyLoginMessage(
                            this, phoneNum, resetPwd);/*验证合法之后重置密码*/
                    if (verficationPass) {
                        // Types 1 and 2 come back to handle as what 1; type 3 comes back as what
                        // 3.
                        if (resetPwdType == 1 || resetPwdType == 2) {
                            getRestPwdStatus(phoneNum, resetPwd);
                        } else if (resetPwdType == 3) {
                            getZFData(device, uid, cat, resetPwd);
                        }
                    }
                }
                break;
        }
    }

    // 修改密码时获取验证码
    private void getAuthCodeStatus(final String phone, final String
            authCode) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message mes = new Message();
                // A different endpoint from registration, but phone and code use the same
                // phone@code format in one parameter.
                String url = "https://api.travel-app.example/member/FMrsmsvcode?code=" + phone + "@"
                        + authCode + "&Isios=0";
                String jsonData = HttpManager.getUrlContent(url);
                if (jsonData != null) {
                    // Posted raw; unlike registration, this reply is parsed in the handler's case
                    // 2.
                    mes.obj = jsonData;
                    mes.what = 2;
                    handle.sendMessage(mes);
                }
            }
        }).start();
    }

    /*重置密码*/
    private void getRestPwdStatus(final String phone, final String
            customerPwd) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message mes = new Message();
                String result = "";
                String url = "https://api.travel-app.example/member/MforgetPwd?code=" + phone + "@" + CommonUtil.getEncode(customerPwd)
                        + "&Isios=0";
                String jsonData = HttpManager.getUrlContent(url);
                if (jsonData != null) {
                    // Parsed on the worker thread; a null reply or a null status posts nothing, so
                    // the screen stays silent.
                    result = MyInfoParserJson.getStatus(jsonData);
                    if (result != null) {
                        mes.obj = result;
                        mes.what = 1;
                        handle.sendMessage(mes);
                    }
                }
            }
        }).start();

    }

    private void getZFData(final String deviceId, final String uid, final
    String cat, String pwd) {
        /*用户数据相关的提交*/
        JSONObject json = new JSONObject();
        // The JSON is built on the calling thread before the worker starts, and the Runnable
        // captures it. device_id goes through Integer.valueOf, which throws NumberFormatException
        // on non-numeric text; the catch below handles only JSONException.
        try {
            json.put("uid", uid);
            json.put("device_id", Integer.valueOf(device));
            json.put("cat", cat);
            json.put("paypassword", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String baseUrl = "https://api.travel-app.example/PublicInterFace/PostPayPassWord";
                // Posts the JSON as UTF-8; a null result posts no message.
                String result = HttpManager.submitPostData(baseUrl, json,
                        "utf-8");
                if (result != null) {
                    /*结果有效时发送消息*/
                    Message mes = new Message();
                    mes.obj = result;
                    mes.what = 3;
                    handle.sendMessage(mes);
                }
            }
        }).start();
    }

    /**
     * Main-thread handler: what 1 carries a reset status that is already parsed, what 2 the raw
     * code-request JSON, and what 3 the raw pay-password reply.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message mes) {
            switch (mes.what) {
                case 1:/*重置密码*/
                    resetPwdStatus = mes.obj.toString();
                    Log.d("resetPwdStatus", resetPwdStatus);
                    // The comparison ignores case, so "OK" and "ok" both count; any status not
                    // listed gets the generic failure toast.
                    if (resetPwdStatus.equalsIgnoreCase("Ok")) {
                        Toast.makeText(ResetPwdActivity.this, "密码重置成功，请重新登录...", Toast.LENGTH_SHORT).show();
                        // Only the password entry in myInfo changes; the saved account is left as
                        // it was.
                        edit.putString("password", resetPwd);
                        edit.commit();
                        // Type 1 just closes this screen and returns to its caller; type 2 opens
                        // ManagerMyInfoActivity first.
                        if (resetPwdType == 1) {/*结束当前页面*/
                            finish();
                        } else if (resetPwdType == 2) {
                            Intent intent = new Intent(ResetPwdActivity.this,
                                    ManagerMyInfoActivity.class);/*跳转到用户个人信息页面*/
                            startActivity(intent);
                            finish();

                        } else if (resetPwdType == 3) {

                        }
                    } else if (resetPwdStatus.equalsIgnoreCase("PNumOrPwdError")) {
                        Toast.makeText(ResetPwdActivity.this, "手机号或者密码不正确", Toast.LENGTH_SHORT).show();
                    } else if (resetPwdStatus.equalsIgnoreCase("PhineNumError")) {
                        Toast.makeText(ResetPwdActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    } else if (resetPwdStatus.equalsIgnoreCase("Unrecorded")) {
                        Toast.makeText(ResetPwdActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ResetPwdActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:/*获取验证码的状态*/
                    yzmStatus = MyInfoParserJson.getStatus(mes.obj.toString());
                    Log.d("yzmStatus", yzmStatus);
                    break;
                case 3:/*设置支付密码时处理数据*/
                    String result = mes.obj.toString();
                    // getPostData splits the reply into a numeric head and a text body.
                    UserKeyInfo info = MyInfoParserJson.getPostData(result);
                    int head = info.getHead();
                    String body = info.getBody();
                    Log.d("body", body);
                    Log.d("head", head + "s");
                    // A head of 1 means success and closes the screen; any other head shows the
                    // server's body text as the toast.
                    if (head == 1) {
                        Toast.makeText(ResetPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ResetPwdActivity.this, body, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
