/*
 * Signs a user in either with an account and password or through QQ, WeChat or Sina Weibo via
 * ShareSDK, then stores the returned profile in the "myInfo" preferences. Password login validates
 * the input, calls the login endpoint on a worker thread and hands the JSON to the handle field on
 * the main thread. Platform login makes its server call inside the ShareSDK onComplete callback
 * and reports through the handler field to handleMessage. Both paths end in loginReason, which on
 * a first login clears the matching flag and downloads the avatar through saveIcon and
 * asyncGetPicture, and which may ask a platform user to bind a phone. ShareSDK is initialised in
 * onCreate before any platform button can be used.
 */
package com.sy.traveling.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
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

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.sy.traveling.R;
import com.sy.traveling.bean.MyInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.HPrefenceHelp;
import com.sy.traveling.tool.util.BitmapUtil;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.tool.util.ConstantSet;
import com.sy.traveling.ui.common.BaseActivity;

import java.util.HashMap;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    private EditText et_pwd;
    private AutoCompleteTextView et_admin;
    private TextView forgetPwd, register;
    private Button loginBtn;
    private ImageView qqIcon, weChatIcon, sinaIcon;
    private SharedPreferences.Editor edit;
    /**
     * Bound to the main looper with this activity as its callback, so the what codes 1 and 2
     * posted from onComplete are handled in handleMessage on the main thread.
     */
    private Handler handler = null;
    private SharedPreferences save;
    private String deviceId;
    /**
     * Last downloaded avatar, set only when handle case 2 receives one.
     */
    private Bitmap bitmap = null;
    /**
     * Filled only by a WeChat login; other platforms store whatever it holds, which is "" unless
     * an earlier WeChat login in this activity set it.
     */
    private String unionid = "";
    private String thirdLoginUrl = null;
    /**
     * Cached copies of the isLoginFirst and isThirdFirstLogin flags, which read as true until
     * loginReason clears them.
     */
    private boolean loginFirst = true;
    private boolean thirdFirstLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 一定要先申请使用第三方平台
        ShareSDK.initSDK(this);
        setActionBar("", "登录");
        handler = new Handler(Looper.getMainLooper(), this);
        initialUI();
        save = getSharedPreferences("myInfo", MODE_PRIVATE);
        edit = save.edit();
        // Read from the "PhoneKey" file; when that key is unset, the empty string is sent as
        // device_id in every login request.
        deviceId = (getSharedPreferences("PhoneKey", MODE_PRIVATE)).getString("code", "");

    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast, so with both
     * fields empty only the name message shows. Returns true only for a non-empty password and a
     * name that HPrefenceHelp accepts as a mobile number or an email address.
     */
    public boolean login(String login_name, String login_pwd) {
        if (TextUtils.isEmpty(login_name)) {
            Toast.makeText(getBaseContext(), R.string.login_name_null, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(login_pwd)) {
            Toast.makeText(getBaseContext(), R.string.login_pwd_null, Toast.LENGTH_SHORT).show();
        } else if (HPrefenceHelp.verifyMobileNum(login_name) || HPrefenceHelp.verifyEmail(login_name)) {
            return true;
        } else {
            // 用户名输入不合法
            Toast.makeText(getBaseContext(), R.string.login_name_error, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 初始化UI.
     */
    public void initialUI() {
        et_admin = (AutoCompleteTextView) this.findViewById(R.id.login_username);
        et_pwd = (EditText) this.findViewById(R.id.login_password);
        forgetPwd = (TextView) this.findViewById(R.id.login_forget);
        register = (TextView) this.findViewById(R.id.login_register);
        loginBtn = (Button) this.findViewById(R.id.btn_login);
        qqIcon = (ImageView) this.findViewById(R.id.image_other_login_qq);
        weChatIcon = (ImageView) this.findViewById(R.id.image_other_login_wx);
        sinaIcon = (ImageView) this.findViewById(R.id.image_other_login_sina);
        forgetPwd.setOnClickListener(this);
        register.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weChatIcon.setOnClickListener(this);
        sinaIcon.setOnClickListener(this);
    }

    /**
     * Register and forgot-password open other screens, the latter with resetPwd set to 1. The
     * platform icons start ShareSDK authorisation with SSO turned off and this activity as
     * listener, so the result arrives in onComplete, onCancel or onError.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register:
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivity(intentRegister);
                break;
            case R.id.login_forget:
                Intent intent = new Intent(this, ResetPwdActivity.class);
                intent.putExtra("resetPwd", 1);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // A failed validation leaves the switch without any network call.
                if (!login(et_admin.getText().toString(), et_pwd.getText().toString())) {
                    break;
                }
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Message mes = new Message();
                        // Account and password are URL-encoded, while deviceId is appended as
                        // stored.
                        String url = "https://api.trip-service.example/member/MLogin?account=" + CommonUtil.getEncode(et_admin.getText().toString())
                                + "&password=" + CommonUtil.getEncode(et_pwd.getText().toString()) + "&device_id=" + deviceId;
                        String jsonData = HttpManager.getUrlContent(url);
                        // On a null response nothing is posted, so no toast appears.
                        if (jsonData != null) {
                            mes.obj = jsonData;
                            mes.what = 1;
                            handle.sendMessage(mes);
                        }
                    }
                }).start();

                break;

            case R.id.image_other_login_qq:
                Platform loginQQ = ShareSDK.getPlatform(QQ.NAME);
                loginQQ.SSOSetting(false);
                loginQQ.setPlatformActionListener(this);
                loginQQ.showUser(null);
                break;

            case R.id.image_other_login_wx:
                Platform loginWechat = ShareSDK.getPlatform(Wechat.NAME);
                loginWechat.SSOSetting(false);
                loginWechat.setPlatformActionListener(this);
                loginWechat.showUser(null);
                break;

            case R.id.image_other_login_sina:
                Platform loginSina = ShareSDK.getPlatform(SinaWeibo.NAME);
                loginSina.SSOSetting(false);
                loginSina.setPlatformActionListener(this);
                loginSina.showUser(null);
                break;
        }

    }

    /**
     * The field initialiser runs on the main thread, so this handler shares the main looper; what
     * 1 carries the login JSON and what 2 carries a downloaded avatar bitmap.
     */
    private Handler handle = new Handler() {

        public void handleMessage(Message mes) {
            Gson gson = new Gson();
            MyInfo myInfo;
            switch (mes.what) {
                case 1:
                    // 解析
                    System.out.println(mes.obj.toString());
                    myInfo = gson.fromJson(mes.obj.toString(), MyInfo.class);
                    // Status mapping: "ok" stores the profile, "error" and "PasswordError" get
                    // their own toasts, and any other value is reported as a missing account.
                    if (myInfo.getStatus().equals("ok")) {
                        edit.putBoolean("isLogin", true);
                        // Only the first entry of the userinfo list is stored; phone and password
                        // keep what was typed, so phone can hold an email address.
                        edit.putInt("userId", myInfo.getUserinfo().get(0).getId());
                        edit.putString("userName", myInfo.getUserinfo().get(0).getNickname().toString());
                        edit.putString("phone", et_admin.getText().toString());
                        edit.putString("password", et_pwd.getText().toString());
                        edit.putString("imageUrl", myInfo.getUserinfo().get(0).getImg().toString());
                        edit.putString("realName", myInfo.getUserinfo().get(0).getRealname().toString());
                        edit.putString("job", myInfo.getUserinfo().get(0).getJob().toString());
                        edit.putString("email", myInfo.getUserinfo().get(0).getEmail().toString());
                        edit.putString("city", myInfo.getUserinfo().get(0).getCity().toString());
                        edit.putString("sex", myInfo.getUserinfo().get(0).getSex().toString());
                        edit.putString("unionid", myInfo.getUserinfo().get(0).getUnionid().toString());
                        edit.commit();
                        // The flag defaults to true, so the first successful password login on a
                        // device takes the first-login branch of loginReason.
                        loginFirst = save.getBoolean("isLoginFirst", true);
                        loginReason(loginFirst, false);
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    } else if (myInfo.getStatus().equals("error")) {
                        Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                    } else if (myInfo.getStatus().equals("PasswordError")) {
                        Toast.makeText(LoginActivity.this, "密码为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "账号不存在", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Rounds the image with BitmapUtil and writes it as user_icon.png under
                    // ConstantSet.SAVE_USER_ICON_URL, so each download overwrites the previous
                    // file; a null bitmap is skipped.
                    bitmap = (Bitmap) mes.obj;
                    Bitmap roundBitmap = null;
                    String fileName = "user_icon.png";
                    String dirPath = ConstantSet.SAVE_USER_ICON_URL;
                    if (bitmap != null) {
                        roundBitmap = BitmapUtil.toRoundBitmap(bitmap);
                        BitmapUtil.SavaImage(roundBitmap, dirPath, fileName);
                        Log.d("bitmap", bitmap.toString());
                    }
                    break;

            }
        }
    };

    /**
     * Reads the nickname, icon URL and user id from the platform's local store and builds the
     * ThirdLogin request with a usertype of Weibo, WeChat or QQ; only WeChat also sends its
     * unionid. The HTTP call runs on whatever thread delivers this callback, and its reply decides
     * the message posted to handler: what 1 after the profile is stored, what 2 otherwise.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        String nickName = platform.getDb().getUserName();
        String imageUrl = platform.getDb().getUserIcon();
        String openId = platform.getDb().getUserId();
        Log.d("nickName", nickName);
        Log.d("imageUrl", imageUrl);
        Log.d("openId", openId);

        if (platform.getName().equals(SinaWeibo.NAME)) {
            thirdLoginUrl = "https://api.trip-service.example/member/ThirdLogin?openid=" + openId + "&imgurl=" + imageUrl + "&usertype=" + "Weibo" + "&device_id=" + deviceId;
            Log.d("ShareSDK", "onComplete ---->  登录成功" + platform.getDb().exportData());

        } else if (platform.getName().equals(Wechat.NAME)) {

            unionid = platform.getDb().get("unionid");
            thirdLoginUrl = "https://api.trip-service.example/member/ThirdLogin?openid=" + openId + "&unionid=" + unionid + "&imgurl=" + imageUrl + "&usertype=" + "WeChat" + "&device_id=" + deviceId;
            Log.d("ShareSDK", "onComplete ---->  登录成功" + platform.getDb().exportData());
            Log.d("WeChat>>>>>>", thirdLoginUrl);

        } else if (platform.getName().equals(QQ.NAME)) {
            thirdLoginUrl = "https://api.trip-service.example/member/ThirdLogin?openid=" + openId + "&imgurl=" + imageUrl + "&usertype=" + "QQ" + "&device_id=" + deviceId;
            Log.d("ShareSDK", "onComplete ---->  登录成功" + platform.getDb().exportData());
        }
        Log.d("thirdLoginUrl", thirdLoginUrl);
        String jsonData = HttpManager.getUrlContent(thirdLoginUrl);
        Log.d("jsonData", "" + jsonData);

        Gson gson = new Gson();
        // Gson returns null for a null string, so a failed request lands in the what 2 branch
        // instead of throwing here.
        MyInfo thirdInfo = gson.fromJson(jsonData, MyInfo.class);
        if (thirdInfo != null && thirdInfo.getStatus().equals("ok")) {

            msg.what = 1;
            // The nickname rides along in obj, but handleMessage does not read it.
            msg.obj = nickName;
            edit.putBoolean("isLogin", true);
            edit.putInt("userId", thirdInfo.getUserinfo().get(0).getId());
            edit.putString("userName", thirdInfo.getUserinfo().get(0).getNickname());
            edit.putString("imageUrl", thirdInfo.getUserinfo().get(0).getImg());
            edit.putString("realName", thirdInfo.getUserinfo().get(0).getRealname());
            edit.putString("job", thirdInfo.getUserinfo().get(0).getJob());
            edit.putString("email", thirdInfo.getUserinfo().get(0).getEmail());
            edit.putString("city", thirdInfo.getUserinfo().get(0).getCity());
            edit.putString("sex", thirdInfo.getUserinfo().get(0).getSex());
            // Unlike password login, phone comes from the server's mobile field, and putString
            // with a null value removes the key, so a missing mobile reads back as "" and later
            // makes bundPhone show its dialog.
            edit.putString("phone", thirdInfo.getUserinfo().get(0).getMobile());
            edit.putString("unionid", unionid);
            edit.commit();

        } else {
            msg.what = 2;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        Log.d("ShareSDK", "onCancel ---->  登录取消");
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        Log.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
        Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
        Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {
            case 1:
                // 成功
                thirdFirstLogin = save.getBoolean("isThirdFirstLogin", true);
                loginReason(thirdFirstLogin, true);

                Toast.makeText(this, "登录成功 ", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // 失败
                Toast.makeText(this, "登录不成功 ", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // 取消
                Toast.makeText(this, "取消·····", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // 失败
                Toast.makeText(this, "失败·····", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    /**
     * The parameter loginFirst shadows the field of the same name. On a first login the matching
     * flag is cleared and committed before the avatar stored under imageUrl is fetched; password
     * logins then disable the button and close, and platform logins go to bundPhone. Repeat logins
     * just close, without fetching the avatar again.
     */
    private void loginReason(boolean loginFirst, boolean isThirdLogin) {
        if (loginFirst == true) {
            if (isThirdLogin == true) {
                edit.putBoolean("isThirdFirstLogin", false);
                edit.commit();
                String imgUrl = save.getString("imageUrl", "");
                saveIcon(imgUrl);
                bundPhone();
            } else {
                edit.putBoolean("isLoginFirst", false);
                edit.commit();
                String imgUrl = save.getString("imageUrl", "");
                saveIcon(imgUrl);
                loginBtn.setClickable(false);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * A non-empty stored phone closes the screen. Otherwise a dialog offers CreateAcountActivity:
     * its confirm button opens that screen while leaving this one open, and its cancel button
     * closes both the dialog and this screen.
     */
    private void bundPhone() {
        String phoneNum = save.getString("phone", "");
        if (phoneNum.length() > 0) {
            finish();
        } else {
            AlertDialog.Builder builderDialog = new AlertDialog.Builder(LoginActivity.this);
            builderDialog.setTitle("警告");
            builderDialog.setMessage("是否绑定手机号？");
            builderDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getBaseContext(), CreateAcountActivity.class);
                    startActivity(intent);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            final AlertDialog alertDialog = builderDialog.create();
            alertDialog.show();
            // Button colours are set only after show(), because the dialog's buttons do not exist
            // until it is shown.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
        }
    }

    /**
     * Splits the URL on "&gp=" and skips the download only when there are exactly two parts and
     * the second is "0.jpg". For "x&gp=0.jpg" nothing happens, while "x.png" gives one part and is
     * fetched. A trailing "&gp=" also leaves one part, because split drops trailing empty strings,
     * so that URL is fetched too.
     */
    private void saveIcon(String path) {
        // 头像图片
        Log.d("IconPath", path);
        String[] parts = path.split("&gp=");
        if (parts.length == 2) {
            if (parts[1].equals("0.jpg")) {

            } else {
                asyncGetPicture(path);
            }
        } else {
            asyncGetPicture(path);
        }
    }

    /**
     * Fetches on a worker thread and posts only a non-null bitmap, as handle what 2, so a failed
     * download produces no message.
     */
    private void asyncGetPicture(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap pictrueBitmap = BitmapUtil.getHttpBitmap(path);
                if (pictrueBitmap != null) {
                    Message message = new Message();
                    message.obj = pictrueBitmap;
                    message.what = 2;
                    handle.sendMessage(message);
                }
            }
        }).start();

    }

}
