/*
 * Shows the logged-in user's profile, read from the "myInfo" SharedPreferences, as an eight-row
 * list. Six text rows can be edited through a dialog, the avatar can be changed through the
 * gallery or the camera followed by a crop, and the user can log out. Confirmed edits are held in
 * per-field flags and strings until the action bar's text button or the exit prompt runs asyncSave
 * on a background thread. Its status string comes back through the Handler, which writes only the
 * flagged fields back to preferences when the status is "Ok". The avatar flow chains three
 * startActivityForResult calls (pick or capture, then crop, then setImageToView), and initUI must
 * run before initData because initData reads the preferences object that initUI opens.
 */
package com.sy.traveling.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.sy.traveling.R;
import com.sy.traveling.adapter.ManagerInfoAdapter;
import com.sy.traveling.api.OnPressListener;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.entity.MyTaskInfo;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.BitmapUtil;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.util.ConstantSet;
import com.sy.traveling.view.DialogWithEdit;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManagerMyInfoActivity extends BaseActivity
{
    private Bitmap mBitmap;
    /**
     * Rows in the fixed order built by initData: indexes 0 to 5 are the editable fields handled by
     * the switch in dialogAlter, and 6 and 7 are the two password rows handled directly by the
     * click listener.
     */
    private ArrayList<MyTaskInfo> list = new ArrayList<MyTaskInfo>();
    private ImageView userIcon;
    private ManagerInfoAdapter adapter;
    private ListView listView;
    private Button backLogin;
    /**
     * Item of the most recently clicked editable row; it is replaced on each click and handed to
     * dialogAlter.
     */
    MyTaskInfo info = null;
    int index = 0;

    DialogWithEdit dialogEdit;
    private String name;
    private String realName;
    private String nickName;
    private String city;
    private String sex;
    private String job;
    private String email;

    /**
     * Stays 0 when preferences hold no "userId"; sent as "userid" by asyncSave and as "Userid" by
     * asyncPostIcon.
     */
    private int userId = 0;
    private SharedPreferences save;
    /**
     * Shared editor for the "myInfo" file; the Handler and the logout dialog stage values on it,
     * and they persist only when commit runs.
     */
    private SharedPreferences.Editor edit;

    /* 用来标识请求照相功能的activity */
    protected static final int TAKE_PICTURE = 1;
    /* 用来标识请求gallery的activity */
    protected static final int CHOOSE_PICTURE = 0;
    /* 用来标识修改是否进行保存的标记 */
    private boolean saveFlag = false;
    /**
     * saveFlag is set as soon as the save button starts a request, before the server answers, so a
     * later back press finishes without asking.
     */
    private boolean alterFlag = false;

    AlertDialog.Builder builderIcon = null;// 动态修改头像提示框
    AlertDialog dialogIcon = null;
    AlertDialog.Builder builderSave = null;// 保存时的提示框
    AlertDialog dialogSave = null;

    /* 请求识别码 */
    private static final int CROP_SMALL_PICTURE = 2;

    /* 拍照临时文件名称 */
    private static final String IMAGE_FILE_NAME = "temp_image.jpg";

    /* 相册照片获取 */
    protected static Uri tempUri;

    // 保存修改信息的标识
    private boolean realNameFlag = false;
    private boolean nickNameFlag = false;
    private boolean emailFlag = false;
    private boolean cityFlag = false;
    private boolean sexFlag = false;
    private boolean jobFlag = false;
    /**
     * Values sent by asyncSave; initData seeds them with the raw stored strings, so every request
     * also carries the unedited fields, including any stored literal "null".
     */
    private String realNameStr;
    private String nickNameStr;
    private String emailStr;
    private String cityStr;
    private String sexStr;
    private String jobStr;

    /**
     * Mirrors the stored "isLogin" value; isCnanel offers logout only while it is true, and the
     * logout confirmation resets it.
     */
    private boolean flag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters here: initUI creates the adapter and opens the preferences, initData fills
        // list from those preferences, and the rows are added to the adapter before it is attached
        // to the ListView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_my_info);
        ShareSDK.initSDK(this);
        setActionBar("保存", "编辑信息");
        initUI();
        initData();
        adapter.addDatas(list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long index)
            {
                // Positions 6 and 7 are the password rows appended last by initData; both open
                // ResetPwdActivity and differ only in the "resetPwd" mode extra (2 or 3).
                if (position == 6)
                {
                    Intent intent = new Intent(ManagerMyInfoActivity.this, ResetPwdActivity.class);
                    intent.putExtra("resetPwd", 2);
                    startActivity(intent);
                } else if (position == 7)
                {
                    // The payment-password row requires a bound phone: an empty stored "phone",
                    // which is also what logout writes, shows a toast instead of opening the
                    // screen.
                    SharedPreferences save = getSharedPreferences("myInfo", Activity.MODE_PRIVATE);
                    String phone = save.getString("phone", "");
                    if (phone.length() > 0)
                    {
                        Intent intent = new Intent(ManagerMyInfoActivity.this, ResetPwdActivity.class);
                        intent.putExtra("resetPwd", 3);
                        startActivity(intent);
                    } else
                    {
                        Toast.makeText(ManagerMyInfoActivity.this, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    // Rows 0 to 5 open the edit dialog on the adapter's own item, so the edit
                    // changes that item in place.
                    info = (MyTaskInfo) adapter.getAdapterData().get(position);
                    dialogAlter(position, info);
                    adapter.notifyDataSetChanged();
                    alterFlag = true;
                }
            }
        });
    }

    private void initUI()
    {
        userIcon = (ImageView) findViewById(R.id.image_manager_info_icon);
        listView = (ListView) findViewById(R.id.lv_manager_info);
        adapter = new ManagerInfoAdapter(this);
        backLogin = (Button) findViewById(R.id.btn_back_login);
        // Uses the cached avatar file when BitmapUtil can load it from disk, rounding it for
        // display; otherwise the default drawable is shown.
        if (BitmapUtil.getDiskBitmap(ConstantSet.GET_SAVE_USER_ICON_URL) != null)
        {
            Log.d("BitmapUtil", ""+ConstantSet.GET_SAVE_USER_ICON_URL);
            Bitmap bitmap = BitmapUtil.getDiskBitmap(ConstantSet.GET_SAVE_USER_ICON_URL);
            Bitmap round = BitmapUtil.toRoundBitmap(bitmap);
            userIcon.setImageBitmap(round);
        } else
        {
            Log.d("userIcon", "user_picture");
            userIcon.setImageResource(R.drawable.user_icon);
        }

        // The preferences and editor are opened here rather than in initData, which depends on
        // them.
        save = getSharedPreferences("myInfo", Activity.MODE_PRIVATE);
        edit = save.edit();
        flag = save.getBoolean("isLogin", false);
        userId = save.getInt("userId", 0);


        userIcon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                alterFlag = true;
                showChoosePicDialog();
            }
        });

        actionBar.setOnBackPressListener(new OnPressListener()
        {

            @Override
            public void onPress(View view)
            {
                // With no confirmed edit, or after the save button was pressed, back simply
                // finishes; otherwise isSave asks whether to save or discard.
                if (realNameFlag || nickNameFlag || emailFlag || cityFlag || sexFlag || jobFlag)
                {
                    if (saveFlag)
                    {
                        finish();
                    } else
                    {
                        isSave();
                    }
                } else
                {
                    finish();
                }

            }
        });

        actionBar.setOnTextPressListener(new OnPressListener()
        {

            @Override
            public void onPress(View view)
            {
                // The save button does nothing until at least one field was confirmed, and
                // saveFlag is set right after the thread starts, whatever the result.
                if (realNameFlag || nickNameFlag || emailFlag || cityFlag || sexFlag || jobFlag)
                {
                    asyncSave();
                    saveFlag = true;
                }
            }
        });

        backLogin.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Log.d("backLogin_start", "开始执行");
                isCnanel();
            }
        });
    }

    private void initData()
    {
        // Each row reads its own key; note that the nickname row is filled from the "userName"
        // key, which the Handler also writes when the nickname changes.
        realName = save.getString("realName", "");
        realNameStr = realName;
        nickName = save.getString("userName", "");
        nickNameStr = nickName;
        city = save.getString("city", "");
        cityStr = city;
        sex = save.getString("sex", "");
        sexStr = sex;
        job = save.getString("job", "");
        jobStr = job;
        email = save.getString("email", "");
        emailStr = email;
        // A stored literal "null" is shown as an empty row; only the display value is replaced,
        // not the matching *Str field.
        if (realName.equals("null") || realName == null)
        {
            realName = "";
        }
        if (nickName.equals("null") || nickName == null)
        {
            nickName = "";
        }
        if (city.equals("null") || city == null)
        {
            city = "";
        }
        if (sex.equals("null") || sex == null)
        {
            sex = "";
        }
        if (job.equals("null") || job == null)
        {
            job = "";
        }
        if (email.equals("null") || email == null)
        {
            email = "";
        }

        // The order of these adds defines the positions used by the click listener and by
        // dialogAlter's switch, so inserting a row shifts both.
        MyTaskInfo info = new MyTaskInfo("姓名", realName);
        list.add(info);
        info = new MyTaskInfo("昵称", nickName);
        list.add(info);
        info = new MyTaskInfo("城市", city);
        list.add(info);
        info = new MyTaskInfo("性别", sex);
        list.add(info);
        info = new MyTaskInfo("职业", job);
        list.add(info);
        info = new MyTaskInfo("邮箱", email);
        list.add(info);
        info = new MyTaskInfo("修改密码", "");
        list.add(info);
        info = new MyTaskInfo("支付密码", "");
        list.add(info);

    }

    /**
     * Dims the activity window to alpha 0.3 while the dialog is open; each of the three close
     * paths (confirm, cancel, back key) sets alpha back to 1.
     */
    private void dialogAlter(final int position, final MyTaskInfo info)
    {
        dialogEdit = new DialogWithEdit(this, R.style.dialogWidthEdit);
        final EditText editName = dialogEdit.editText;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        dialogEdit.show();
        dialogEdit.setOnPositiveClickListener("确定", new DialogWithEdit.OnPositiveClickListener()
        {

            @Override
            public void onPositiveCkick()
            {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                String last = editName.getText().toString();
                // Empty input changes nothing and sets no flag, so the save button stays inactive;
                // the dialog is dismissed either way.
                if (last.length() != 0)
                {
                    switch (position)
                    {
                        case 0:
                            realNameFlag = true;
                            realNameStr = last;
                            info.setCategory(realNameStr);
                            // setCategory has already changed the shared item; list.set stores the
                            // same object back, and notifyDataSetChanged redraws the row.
                            list.set(position, info);
                            adapter.notifyDataSetChanged();
                            break;
                        case 1:
                            nickNameFlag = true;
                            nickNameStr = last;
                            info.setCategory(nickNameStr);
                            list.set(position, info);
                            adapter.notifyDataSetChanged();
                            break;
                        case 2:
                            cityFlag = true;
                            cityStr = last;
                            info.setCategory(cityStr);
                            list.set(position, info);
                            adapter.notifyDataSetChanged();
                            break;
                        case 3:
                            sexFlag = true;
                            sexStr = last;
                            info.setCategory(sexStr);
                            list.set(position, info);
                            adapter.notifyDataSetChanged();
                            break;
                        case 4:
                            jobFlag = true;
                            jobStr = last;
                            info.setCategory(jobStr);
                            list.set(position, info);
                            adapter.notifyDataSetChanged();
                            break;
                        case 5:
                            if (CommonUtil.verifyEmail(last))
                            {
                                emailFlag = true;
                                emailStr = last;
                                info.setCategory(emailStr);
                                list.set(position, info);
                                adapter.notifyDataSetChanged();
                            } else
                            {
                                Toast.makeText(ManagerMyInfoActivity.this, "邮箱格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        default:
                            break;
                    }
                }
                dialogEdit.dismiss();
            }
        });
        dialogEdit.setOnNegativeClickListener("取消", new DialogWithEdit.OnNegativeClickListener()
        {
            @Override
            public void onNegativeClick()
            {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                dialogEdit.dismiss();
            }
        });
        dialogEdit.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Dismisses and restores alpha on the back key's down event; returning false still
                // lets the dialog run its default key handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dialogEdit.dismiss();
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
                return false;
            }
        });
    }

    // app在回调时会去执行onActivityResult()方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled pick or crop leaves the current
        // avatar in place.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // The gallery returns the chosen content Uri in the result intent.
                case CHOOSE_PICTURE:
                    cutImage(data.getData()); // 裁剪图片
                    break;
                // The camera writes to the file passed as EXTRA_OUTPUT, so its location is taken
                // from tempUri set before the camera was launched rather than from data.
                case TAKE_PICTURE:
                    cutImage(tempUri); // 裁剪图片
                    break;
                // The crop result carries the bitmap itself, because cutImage asks for
                // return-data.
                case CROP_SMALL_PICTURE:
                    if (data != null)
                    {
                        setImageToView(data); // 让刚才选择裁剪得到的图片显示在界面上
                    }
                    break;
            }
        }
    }

    /**
     * 提示选择，相机或相册或取消
     */
    protected void showChoosePicDialog()
    {
        builderIcon = new AlertDialog.Builder(this);
        builderIcon.setTitle("修改头像");
        // Item indexes match the request constants (0 gallery, 1 camera), so the chosen index can
        // be switched on directly.
        String[] items =
                {"选择本地照片", "拍照"};
        builderIcon.setNegativeButton("取消", null);
        builderIcon.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case CHOOSE_PICTURE: // 选择本地照片
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.setType("image/*");
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                    case TAKE_PICTURE: // 拍照
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture target sits in the external storage root under a fixed name,
                        // so each new photo overwrites the previous one.
                        tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
                        // 指定照片保存路径（SD卡），temp_image.jpg为一个临时文件，每次拍照后这个图片都会被替换
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                }
            }
        });
        builderIcon.show();
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    protected void cutImage(Uri uri)
    {
        if (uri == null)
        {
            Log.i("uri", "The uri is not exist.");
        }
        // tempUri is overwritten with the crop source, which for a gallery pick is the gallery
        // Uri.
        tempUri = uri;
        // Asks the system crop action for a 1:1 selection scaled to 150 by 150 pixels and returned
        // inline as the "data" extra, which setImageToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    protected void setImageToView(Intent picdata)
    {
        // When the result has no extras, nothing is displayed, saved or uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null)
        {
            mBitmap = extras.getParcelable("data");
            Bitmap roundBitmap = BitmapUtil.toRoundBitmap(mBitmap);
            userIcon.setImageBitmap(roundBitmap);
            // /存储到本地
            String path = ConstantSet.SAVE_USER_ICON_URL;
            String fileName = "user_icon.png";
            BitmapUtil.SavaImage(roundBitmap, path, fileName);
            Log.d("path", path);
            Log.d("mBitmap", "" + mBitmap);
            // 提交服务器更新
            asyncPostIcon();
        }
    }

    /**
     * "Exit editing" discards unsaved edits; "Save" starts asyncSave but neither finishes the
     * activity nor sets saveFlag, so the user stays on the screen.
     */
    private void isSave()
    {
        builderSave = new AlertDialog.Builder(this);
        builderSave.setTitle("是否保存修改");
        builderSave.setNegativeButton("退出编辑", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });
        builderSave.setPositiveButton("保存", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                asyncSave();
            }
        });
        builderSave.show();
    }

    // 对查询参数进行URL编码
    private static String encode(String value)
    {
        // String.valueOf turns a null value into the text "null" before encoding; UTF-8 is always
        // supported, so the catch branch returns the raw value only in theory. Example: "上海 A"
        // encodes to "%E4%B8%8A%E6%B5%B7+A".
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            return String.valueOf(value);
        }
    }

    private void asyncSave()
    {

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                Message msg = new Message();
                // All six fields are sent on every save, edited or not; userId is an int and is
                // appended without encoding.
                String url = "http://api.travel.example/member/MsaveUserInfor?" + "userid=" + userId + "&nickname=" + encode(nickNameStr) + "&Sex=" + encode(sexStr) + "&job=" + encode(jobStr) + "&city="
                        + encode(cityStr) + "&Email=" + encode(emailStr) + "&Realname=" + encode(realNameStr);
                String jsonData = HttpManager.getUrlContent(url);
                // A null response yields a null status, which the Handler turns into "null" and
                // reports as a failed save.
                String result = jsonData != null ? MyInfoParserJson.getStatus(jsonData) : null;
                msg.obj = result;
                msg.what = 1;
                // The result is posted to the Handler so the toast and the preference writes run
                // on the main thread.
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void asyncPostIcon()
    {

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // Runs on its own thread right after the avatar is saved; its response is not read
                // and the user gets no success or failure message.
                String url = "http://api.travel.example/member/UploadUserImg";
                Map<String, String> params = new HashMap<String, String>();
                // 上传对应用户信息
                params.put("Userid", String.valueOf(userId));
                Map<String, File> fileMap = new HashMap<String, File>();
                String path = ConstantSet.GET_SAVE_USER_ICON_URL;
                File file = new File(path);
                // The upload is attempted only when the cached avatar file exists at
                // GET_SAVE_USER_ICON_URL, the same path initUI and logout use.
                if (file.exists())
                {
                    fileMap.put("file", file);
                    HttpManager.post(url, params, fileMap);
                }
            }
        }).start();
    }

    /**
     * Created with the field initializers on the main thread, so handleMessage runs on the main
     * looper; asyncSave posts what=1 to it.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // String.valueOf makes a null status safe to log and compare.
                    String result = String.valueOf(msg.obj);
                    Log.d("result", result);
                    if (result.equals("Ok"))
                    {
                        Toast.makeText(ManagerMyInfoActivity.this, "信息修改成功", Toast.LENGTH_SHORT).show();
                        // Only the fields confirmed in this session are written; the flags are
                        // never cleared, so a later save writes them again.
                        if (realNameFlag)
                        {
                            edit.putString("realName", realNameStr);
                        }
                        if (nickNameFlag)
                        {
                            edit.putString("userName", nickNameStr);
                        }
                        if (cityFlag)
                        {
                            edit.putString("city", cityStr);
                        }
                        if (jobFlag)
                        {
                            edit.putString("job", jobStr);
                        }
                        if (sexFlag)
                        {
                            edit.putString("sex", sexStr);
                        }
                        if (emailFlag)
                        {
                            edit.putString("email", emailStr);
                        }
                        edit.commit();
                    } else if (result.equals("Error"))
                    {
                        Toast.makeText(ManagerMyInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        Toast.makeText(ManagerMyInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }

                default:
                    break;
            }
        }
    };


    @Override
    protected void onDestroy()
    {
        // For each prompt builder that was used, show creates a new dialog from it and dismisses
        // it at once before the activity goes away.
        if (builderIcon != null)
        {
            dialogIcon = builderIcon.show();
            dialogIcon.dismiss();
        }
        if (builderSave != null)
        {
            dialogSave = builderSave.show();
            dialogSave.dismiss();
        }
        // mBitmap is the square crop result; it is recycled only if it has not been recycled
        // already.
        if (mBitmap != null)
        {
            if (!mBitmap.isRecycled())
            {
                mBitmap.recycle();
                System.gc();
            }

        }
        super.onDestroy();
    }

    // 注销账号
    private void isCnanel()
    {
        // The confirmation dialog is always built but shown only while flag says the user is
        // logged in; otherwise a toast explains that logout is not possible.
        Log.d("isCnanel_start", "开始执行");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定要退出此账号？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // Confirming logout deletes the cached avatar, clears phone, isLogin, date, isPay
                // and unionid, commits, and finishes; userId and the profile text keys stay in
                // preferences.
                String path = ConstantSet.GET_SAVE_USER_ICON_URL;
                File file = new File(path);
                if (file.exists())
                {
                    file.delete();// 退出账号时，删除保存的图片
                }
                flag = false;
                edit.putString("phone", "");
                edit.putBoolean("isLogin", false);
                edit.putString("date", "");
                edit.putString("isPay", "");
                edit.putString("unionid", "");
                edit.commit();
                finish();
            }
        });
        builder.setNegativeButton("取消", null);
        if (flag)
        {
            builder.show();
        } else
        {
            Toast.makeText(this, "尚未登录，无法注销", Toast.LENGTH_SHORT).show();
        }

    }

}
