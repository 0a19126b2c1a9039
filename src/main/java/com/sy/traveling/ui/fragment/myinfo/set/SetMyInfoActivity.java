/*
 * Runs the settings screen for push, image display, cache clearing, phone and WeChat binding,
 * sharing, feedback and about pages. initialUI binds the views and loads two SharedPreferences
 * files, "myInfo" for the phone and unionid and "networkInfo" for the picture switch, then starts
 * a background cache-size count. Cache sizing, cache cleaning and the share image file each run on
 * their own worker thread and post view changes back with runOnUiThread. WeChat binding goes from
 * a click through ShareSDK's showUser to onComplete, which posts the profile to the server on a
 * thread; the reply is handled by the handle field, while cancel and error go through
 * handleMessage.
 */
package com.sy.traveling.ui.fragment.myinfo.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.sy.traveling.R;
import com.sy.traveling.bean.UserKeyInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.manager.DataCleanManager;
import com.sy.traveling.tool.manager.FormatUnit;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.ui.login.CreateAcountActivity;
import com.sy.traveling.wxapi.MyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
  * app设置的功能界面
 */
public class SetMyInfoActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * The leading slash acts as the path separator when this name is appended to a directory path
     * in initImagePath.
     */
    private static final String FILE_NAME = "/share_pic.jpg";
    private ToggleButton switchBtn;//推送开关
    private LinearLayout boundWX;//绑定微信
    private LinearLayout layoutClear;//清空缓存
    private LinearLayout boundPhone;//绑定手机
    private LinearLayout layoutColor;//颜色设置
    private LinearLayout layout_good;//好评推荐
    private LinearLayout layout_friend;//好友推荐
    private LinearLayout layout_help;//帮助反馈
    private LinearLayout layout_about;//关于凤凰：
    private ToggleButton showPicture;//是否显示图片开关
    private TextView phoneNum;//手机号
    private TextView wxBound;//微信号
    private TextView rubbishSize;//缓存数量
    /**
     * Holds the "showPicture" flag; edit is its editor and is committed on each toggle change.
     */
    private SharedPreferences save;//存储分享的文本等开关信息
    private SharedPreferences.Editor edit;
    /**
     * Holds "phone" and "unionid", which initialUI reads and handle writes after a successful
     * bind.
     */
    private SharedPreferences infoSave;//存储个人信息
    private SharedPreferences.Editor infoEdit;


    /**
     * Its size is counted in getAndSetCacheSize and its contents are removed in cleanPicture,
     * together with systemCacheFile.
     */
    private File imageDownLoadCacheFile = new File(Environment.getExternalStorageDirectory().getPath() +
            File.separator + "NetImage" + File.separator + "files");//下载图片路径
    private File systemCacheFile = new File(Environment.getDataDirectory() + File.separator + "data" + File.separator + "com.sy.traveling" + File.separator + "cache");//缓存路径
    /**
     * Written on a worker thread in getAndSetCacheSize and summed there before formatting.
     */
    long imageDownloadFileSize = 0;
    long systemCacheFileSize = 0;

    /**
     * Bound to the main looper with this activity as the callback, so messages sent to it reach
     * handleMessage on the UI thread.
     */
    private Handler handler = null;//分享
    //   分享
    private String text = "凤凰旅讯，为你私人定制的旅游咨询客户端";
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.sy.traveling";
    /**
     * Static and filled by the thread in initImagePath, so it stays null until that thread assigns
     * it and is set back to null on any failure there.
     */
    public static String TEST_IMAGE = null;//图片路径

    private String phone = null;//手机号
    /**
     * Read once in initialUI; both the literal string "null" and the empty string count as not
     * bound.
     */
    private String wxBoundSign;//是否绑定的标志
    /**
     * Set in onComplete from the WeChat profile and saved to "myInfo" by handle when the server
     * accepts the bind.
     */
    private String unionid;//微信id

    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_my_info);
        ShareSDK.initSDK(this);
        //设置标题
        setActionBar("", "设置");

        ShareSDK.initSDK(this);
        handler = new Handler(Looper.getMainLooper(), this);
        initImagePath();

        // The switch fields are null until initialUI binds them, so it must run before the
        // listeners below are attached; initialUI also sets both switches' checked state before
        // any listener exists, so restoring the saved state does not resume or stop push or
        // rewrite the preference.
        initialUI();//初始化控件
        // The checked state mirrors JPush's state, as initialUI checks it only when isPushStopped
        // returns false.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //恢复镜像推送服务
                    JPushInterface.resumePush(getApplicationContext());
                } else {//关闭镜像推送服务
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
        showPicture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored flag is the inverse of the switch: checking it saves
                // showPicture=false, and on the next visit getBoolean returns false, so initialUI
                // calls setChecked(true) again. With no saved value the default true leaves the
                // switch unchecked.
                if (isChecked) {
                    edit.putBoolean("showPicture", false);
                } else {
                    edit.putBoolean("showPicture", true);
                }
                // commit writes synchronously, so the read on the next line already sees the new
                // value.
                edit.commit();
                Log.d("showPicture", "" + save.getBoolean("showPicture", true));
            }
        });
    }

    /**
     * 打开帮助与反馈的H5页面
     */
    private void openFeedback(String deviceId) {
        Intent intent = new Intent(this, ShowOtherWebActivity.class);
        String url = "https://m.travel-app.example/mobile/feedback.html?authcode=" + deviceId + "&apptype=android";
        intent.putExtra("url", url);
        intent.putExtra("flag", 1);
        intent.putExtra("title", "帮助与反馈");
        startActivity(intent);
    }

    /*
     * 清理 Caches etc.目录下的文件，netImages etc.下的文件
     */
    private void cleanPicture() {
        // Cleans both cache folders on a worker thread, then asks getAndSetCacheSize to recount.
        // That method starts its own thread, so the toast below can appear before the size text is
        // refreshed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataCleanManager.cleanFiles(systemCacheFile.getPath());
                DataCleanManager.cleanCustomCache(imageDownLoadCacheFile.getPath());
                //重新设置缓存大小
                getAndSetCacheSize();
                //弹出提示框
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SetMyInfoActivity.this, "缓存已清空", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }


    /**
     * Asks for confirmation before cleaning. onClick has already disabled layoutClear; "取消" and a
     * back-press cancel re-enable it directly, and "确定" leaves it disabled until cleanPicture's
     * recount re-enables it in getAndSetCacheSize.
     */
    private void isClean() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告");
        builder.setMessage("是否清除缓存");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        rubbishSize.setText("清理中...");
                        cleanPicture();
                    }

                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        layoutClear.setEnabled(true);
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        layoutClear.setEnabled(true);
                    }
                });
        AlertDialog alertDialog = builder.create();
        // getButton returns the dialog's buttons only after show() has built them, so the text
        // colors are set after this call.
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getResources().getColor(com.sy.traveling.R.color.ch_dialog_color));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                getResources().getColor(com.sy.traveling.R.color.ch_dialog_color));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;

    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ShareSDK session opened in onCreate is released with the screen, so a WeChat
        // authorization that stops the screen can still report back.
        ShareSDK.stopSDK(this);
    }

    /**
     * 初始化图片路径
     */
    private void initImagePath() {

        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses external storage when it is mounted and present; otherwise the file
                    // goes into the app's internal files directory.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
                        TEST_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + FILE_NAME;
                    } else {
                        TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath()
                                + FILE_NAME;
                    }
                    File file = new File(TEST_IMAGE);
                    // A file left by an earlier run is reused as is; the logo is compressed into
                    // it only when it is missing, at JPEG quality 100.
                    if (!file.exists()) {
                        file.createNewFile();
                        Bitmap pic = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.logo_ra);
                        FileOutputStream fos = new FileOutputStream(file);
                        pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    TEST_IMAGE = null;
                }

            }
        }.start();
    }

    /**
     * 获得缓存大小并设置控件的显示值
     */
    private void getAndSetCacheSize() {
        // Counts both folders off the UI thread, sums the two byte counts and formats the total
        // with FormatUnit; the text update and re-enabling of the clear row happen back on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                imageDownloadFileSize = DataCleanManager.getFileSize(imageDownLoadCacheFile);
                systemCacheFileSize = DataCleanManager.getFileSize(systemCacheFile);
                final String cacheSize = FormatUnit.getFileSize(imageDownloadFileSize + systemCacheFileSize);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact formatted string "0B" shows the empty-cache message; any
                        // other formatted total is shown as is.
                        if (cacheSize.equals("0B")) {
                            rubbishSize.setText("没有缓存哦");
                        } else {
                            rubbishSize.setText(cacheSize);
                        }
                        layoutClear.setEnabled(true);
                    }
                });
            }
        }).start();
    }


    @Override
    public void onCancel(Platform platform, int action) {
        // Goes through UIHandler with this activity as the callback; what 3 reaches the "取消" toast
        // in handleMessage, while arg1, arg2 and obj are not read there.
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onComplete(final Platform platform, int action,
                           HashMap<String, Object> res) {
        // Reads nickname, icon, openId and unionid from the platform's stored profile, builds the
        // bind request from them and from uid, device and cat, and posts it on a worker thread. A
        // non-null reply goes to handle with what 1; a null reply sends nothing.
        Message msg = new Message();
        final String nickName = platform.getDb().getUserName();
        final String imageUrl = platform.getDb().getUserIcon();
        String openId = platform.getDb().getUserId();
        Log.d("openId", openId);
        Log.d("imageUrl", imageUrl);
        Log.d("nickName", nickName);
        unionid = platform.getDb().get("unionid");
        Log.d("unionid", unionid);
        final JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            // device is sent as a number, so it has to be a decimal integer string for
            // Integer.valueOf to parse.
            json.put("device_id", Integer.valueOf(device));
            json.put("cat", cat);
            json.put("usertype", "WeChat");
            json.put("openId", openId);
            json.put("unionid", unionid);
            json.put("nickName", nickName);
            json.put("imgurl", imageUrl);
            Log.d("json", json.toString());
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String url = "https://api.travel-app.example/PublicInterFace/BindThirdLogin";
                    Log.d("url", url);
                    String result = HttpManager.submitPostData(url, json, "utf-8");
                    if (result != null) {
                        Message mes = new Message();
                        mes.obj = result;
                        mes.what = 1;
                        handle.sendMessage(mes);

                    }
                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This message keeps what 0, which matches no case in handleMessage, so no toast follows
        // from it.
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Reported as what 4, which handleMessage shows as the "失败" toast; the Throwable rides
        // along in obj but is not read there.
        t.printStackTrace();
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(this, "成功 ", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "不成功 ", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3:
                Toast.makeText(this, "取消····", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 4:
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    /*
	 绑定微信的回调，得到了ID，判断是否回调成功
	 */
    Handler handle = new Handler() {
        public void handleMessage(Message mes) {
            String result = mes.obj.toString();
            if (result != null) {
                // A reply that parses to a UserKeyInfo with head 1 counts as a successful bind:
                // unionid is saved and the label changes. Any other head shows the server's body
                // text as the toast.
                UserKeyInfo info = MyInfoParserJson.getPostData(result);
                if (info != null) {
                    String body = info.getBody();
                    int head = info.getHead();
                    Log.d("body", body);
                    Log.d("head", "" + head);
                    if (head == 1) {
                        infoEdit.putString("unionid", unionid);
                        infoEdit.commit();
                        Toast.makeText(SetMyInfoActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        wxBound.setText("已绑定");
                    } else {
                        Toast.makeText(SetMyInfoActivity.this, body, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /*
        初始化控件
     */
    public void initialUI() {
        switchBtn = (ToggleButton) findViewById(R.id.tg_btn_set_ts);
        layoutClear = (LinearLayout) findViewById(R.id.layout_set_clear);
        layoutColor = (LinearLayout) findViewById(R.id.layout_set_color);
        rubbishSize = (TextView) findViewById(R.id.tv_set_rabbish_size);
        boundPhone = (LinearLayout) findViewById(R.id.layout_set_bound_phone);
        showPicture = (ToggleButton) findViewById(R.id.tg_btn_set_show_picture);
        phoneNum = (TextView) findViewById(R.id.tv_bound_phone);
        wxBound = (TextView) findViewById(R.id.tv_bound_wx);
        boundWX = (LinearLayout) findViewById(R.id.layout_set_bound_wx);
        layout_good = (LinearLayout) findViewById(R.id.set_good);
        layout_friend = (LinearLayout) findViewById(R.id.set_friend);
        layout_help = (LinearLayout) findViewById(R.id.set_help);
        layout_about = (LinearLayout) findViewById(R.id.set_about);

        // Both editors are created here, once, and reused by the toggle listener and by handle.
        infoSave = getSharedPreferences("myInfo", MODE_PRIVATE);
        infoEdit = infoSave.edit();
        save = getSharedPreferences("networkInfo", MODE_PRIVATE);
        edit = save.edit();
        // Both reads default to the empty string, so a first run shows neither a phone number nor
        // "已绑定".
        wxBoundSign = infoSave.getString("unionid", "");
        phone = infoSave.getString("phone", "");
        if (phone.length() != 0) {
            phoneNum.setText(phone);
        }
        if (!wxBoundSign.equals("null") && !wxBoundSign.equals("")) {
            wxBound.setText("已绑定");
            Log.d("unionid", "" + unionid);

        }
        rubbishSize.setText("计算中...");
        // The clear row stays disabled while the first count runs; getAndSetCacheSize enables it
        // when the size text is set.
        layoutClear.setEnabled(false);
        getAndSetCacheSize();

        switchBtn.setText("");
        switchBtn.setTextOff("");
        switchBtn.setTextOn("");
        // Empty on and off texts leave only the switch graphic; the checked state is the inverse
        // of isPushStopped.
        switchBtn.setChecked(!JPushInterface.isPushStopped(getApplicationContext()));
        showPicture.setText("");
        showPicture.setTextOff("");
        showPicture.setTextOn("");
        // Inverted as in the listener: a saved showPicture=true gives an unchecked switch.
        showPicture.setChecked(!save.getBoolean("showPicture", true));
        Log.d("showPicture", "" + save.getBoolean("showPicture", true));

        layoutClear.setOnClickListener(this);
        boundPhone.setOnClickListener(this);
        boundWX.setOnClickListener(this);
        layoutColor.setOnClickListener(this);
        layout_good.setOnClickListener(this);
        layout_friend.setOnClickListener(this);
        layout_help.setOnClickListener(this);
        layout_about.setOnClickListener(this);
    }


    /*
    选择点击的不同位置进入不同的界面。
     */
    @Override
    public void onClick(View v) {
        Intent i;
        Intent intent;
        // Each row id opens its own page or action; ids not listed here do nothing.
        switch (v.getId()) {

            case R.id.set_good:
                intent = new Intent(this, ShowOtherWebActivity.class);
                String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.sy.traveling";
                intent.putExtra("url", url);
                intent.putExtra("flag", 1);
                intent.putExtra("title", "好评");
                startActivity(intent);
                break;
            case R.id.set_friend:
                MyShare share = new MyShare(this);
                share.setFlag(0);
                share.setTitle(text);
                share.setTitleUrl(shareUrl);
                share.setImageUrl(SetMyInfoActivity.TEST_IMAGE);
                share.share();
                break;
            case R.id.set_help:
                getPhoneManager();
                // deviceId is filled by getPhoneManager; when it stays null the feedback page is
                // not opened and the toast asks for phone-state permission instead.
                if (deviceId != null) {
                    openFeedback(deviceId);
                } else {
                    Toast.makeText(this, "请允许读取手机状态", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.set_about:
                openActivity(AboutUsActivity.class);
                break;
            case R.id.layout_set_bound_phone:
                // With a stored phone only a toast appears; otherwise account creation opens and
                // this screen finishes, so a later visit reads fresh preferences in initialUI.
                if (phone.length() > 0) {
                    Log.d("phoneNum", phone);
                    Toast.makeText(this, "你已绑定手机号", Toast.LENGTH_SHORT).show();
                } else {
                    openActivity(CreateAcountActivity.class);
                    finish();
                }

                break;
            case R.id.layout_set_bound_wx:
          /*
            if没绑定微信使用SHARESDK获取微信信息
           */
                if (wxBoundSign.equals("null") || wxBoundSign.equals("")) {
                    if (phone.length() > 0) {
                        Platform wxPlatform = ShareSDK.getPlatform(Wechat.NAME);
                        wxPlatform.SSOSetting(false);
                        wxPlatform.setPlatformActionListener(this);
                        // showUser(null) starts WeChat authorization for the current user; the
                        // outcome comes back through onComplete, onError or onCancel on this
                        // activity, which is the listener set above.
                        wxPlatform.showUser(null);
                    } else {
                        Toast.makeText(this, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("unionid", "" + unionid);
                    Toast.makeText(this, "你已绑定微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_set_clear:
                // Disabling the row before showing the dialog keeps repeated taps from opening a
                // second confirmation or starting a second clean.
                layoutClear.setEnabled(false);
                isClean();//清除缓存
                break;
            case R.id.layout_set_color:
                i = new Intent(getBaseContext(), ColorActivity.class);
                startActivity(i);
                break;
        }
    }
}
