/*
 * Lets a logged-in user view and edit their profile and avatar. The form fields are filled from
 * the "myInfo" SharedPreferences. Edits are sent as an encoded GET query on a background thread,
 * and the Handler writes them back to preferences only when the server answers "Ok". Changing the
 * avatar chains several startActivityForResult calls (gallery or camera, then a crop request), and
 * onActivityResult routes each result by its request code. The cropped image is rounded, saved to
 * disk and uploaded. The same preferences file supplies userId and the phone check for the
 * pay-password screen, and logging out clears it and deletes the saved icon.
 */
package com.sy.traveling.ui.login;

import android.content.Context;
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
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;
import com.sy.traveling.R;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.HPrefenceHelp;
import com.sy.traveling.tool.api.OnPressListener;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.util.BitmapUtil;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.tool.util.ConstantSet;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.widget.CellLeftRightEdit;
import com.sy.traveling.widget.CellLeftRightView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ManagerMyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes also match the item indices of the avatar dialog, so item 0 opens the
     * gallery and item 1 the camera; reordering the items array there would break that match.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static, and set before the camera starts, so onActivityResult can find the file the camera
     * wrote to; cutImage later overwrites it with whatever Uri is being cropped.
     */
    protected static Uri tempUri;

    AlertDialog.Builder builderIcon = null;
    AlertDialog dialogIcon = null;

    AlertDialog.Builder builderSave = null;
    AlertDialog dialogSave = null;

    /**
     * Snapshot of the form values. asyncSave fills it on the UI thread before the worker starts,
     * and the Handler reads it again to write preferences after a successful save.
     */
    String realName = "";
    String nickName = "";
    String sex = "";
    String job = "";
    String city = "";
    String email = "";

    /**
     * Server user id read from preferences; it is 0 when none is stored, and that 0 is still sent
     * in both requests.
     */
    private int userId = 0;

    private SharedPreferences save;
    private SharedPreferences.Editor edit;

    /**
     * Becomes true once the title-bar save text is tapped, whatever the save's outcome; the back
     * listener then finishes without asking.
     */
    private boolean saveFlag = false;
    private boolean alterFlag = false;

    private Bitmap mBitmap;

    private boolean flag = false;

    private CellLeftRightEdit ed_name, ed_username, ed_job, ed_email;
    private CellLeftRightView ed_city, ed_sex, ed_changePwd, ed_changePayPwd;
    private ImageView iv_Icon;
    private Button backLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_my_info);
        setActionBar("保存", "编辑信息");

        // 所有信息存放 在save文件中
        save = getSharedPreferences("myInfo", Context.MODE_PRIVATE);
        edit = save.edit();

        flag = save.getBoolean("isLogin", false);
        userId = save.getInt("userId", 0);


        // Must run after save is set, because initialUI reads preferences to fill the fields.
        initialUI();
    }

    /**
     * Checks the email first; if it is invalid, only a toast is shown and nothing is sent.
     * Otherwise it copies every cell into the fields, encodes each value with
     * CommonUtil.getEncode, and posts the parsed status to the handler with what = 1.
     */
    private void asyncSave() {
        if (HPrefenceHelp.verifyEmail(ed_email.getValue().toString().trim())) {
            // 读取控件上当前填写的内容
            realName = ed_name.getValue().toString().trim();
            nickName = ed_username.getValue().toString().trim();
            sex = ed_sex.getValue().toString().trim();
            job = ed_job.getValue().toString().trim();
            city = ed_city.getValue().toString().trim();
            email = ed_email.getValue().toString().trim();
            // The network call runs off the main thread. The UI is touched only later through the
            // Handler, which was created during construction and so runs on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    String url = "http://api.travel-app.example/member/MsaveUserInfor?" + "userid=" + userId
                            + "&nickname=" + CommonUtil.getEncode(nickName) + "&Sex=" + CommonUtil.getEncode(sex) + "&job=" + CommonUtil.getEncode(job)
                            + "&city=" + CommonUtil.getEncode(city) + "&Email=" + CommonUtil.getEncode(email) + "&Realname=" + CommonUtil.getEncode(realName);
                    String jsonData = HttpManager.getUrlContent(url);
                    // The response is reduced to a status string, which the Handler compares with
                    // "Ok".
                    String result = MyInfoParserJson.getStatus(jsonData);
                    msg.obj = result;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }).start();
        } else {
            Toast.makeText(getBaseContext(), "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only what == 1. Preferences change only on "Ok", so after a failed save the stored
     * profile stays as before while the form still shows the edits. Any other result, "Error"
     * included, shows the same failure toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    String result = msg.obj.toString();
                    Log.d("result", result);
                    if (result.equals("Ok")) {

                        edit.putString("userName", nickName);
                        edit.putString("realName", realName);
                        edit.putString("job", job);
                        edit.putString("email", email);
                        edit.putString("city", city);
                        edit.putString("sex", sex);
                        // commit writes synchronously. The keys match those that initialUI reads,
                        // so the next time the screen opens it shows the saved values.
                        edit.commit();

                        Toast.makeText(ManagerMyInfoActivity.this, "信息修改成功", Toast.LENGTH_SHORT).show();
                    } else if (result.equals("Error")) {
                        Toast.makeText(ManagerMyInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ManagerMyInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case CHOOSE_PICTURE:

                cutImage(data.getData());

                break;

            case TAKE_PICTURE:

                cutImage(tempUri);
                break;

            case CROP_SMALL_PICTURE:

                if (data != null) {
                    setImageToView(data);
                }
                break;
        }
    }

    //如果编辑信息但没有编辑，点击退出，弹出下面对话框
    private void isSave() {
        builderSave = new AlertDialog.Builder(ManagerMyInfoActivity.this);
        builderSave.setTitle("是否保存修改");
        builderSave.setNegativeButton("退出编辑", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builderSave.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                asyncSave();
            }
        });
        builderSave.show();
        AlertDialog alertDialog = builderSave.create();
        alertDialog.show();
        // getButton returns the dialog's buttons only after show(), so the colors are set
        // afterwards.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
    }

    //修改头像的弹出框
    protected void showChoosePicDialog() {

        builderIcon = new AlertDialog.Builder(ManagerMyInfoActivity.this);
        builderIcon.setTitle("修改头像");
        String[] items = {"选择本地照片", "拍照"};
        builderIcon.setNegativeButton("取消", null);
        builderIcon.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE:
                        //选择照片的意图
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.setType("image/*");
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                    case TAKE_PICTURE:
                        //拍照的意图
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);

                        // The camera writes its full-size image to this fixed file in external
                        // storage, and each new shot replaces the last one.
                        tempUri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "temp_image.jpg"));
                        //将拍照的结果保存到SD卡中
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                }
            }
        });
        AlertDialog alertDialog = builderIcon.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
    }

    /*
     * 裁剪图片代码
     */
    protected void cutImage(Uri uri) {
        if (uri == null)
            Log.i("uri", "The uri is not exist.");
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /*
     * 将处理过的图片显示在头像上
     */
    protected void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            mBitmap = extras.getParcelable("data");
            Bitmap roundBitmap = BitmapUtil.toRoundBitmap(mBitmap);
            iv_Icon.setImageBitmap(roundBitmap);
            String path = ConstantSet.SAVE_USER_ICON_URL;
            String fileName = "user_icon.png";
            BitmapUtil.SavaImage(roundBitmap, path, fileName);
            Log.d("path", path);
            Log.d("mBitmap", "" + mBitmap);
            asyncPostIcon();
        }
    }


    //文件上传
    private void asyncPostIcon() {
        new Thread(new Runnable() {//启动新线程来处理耗时的I/O操作
            @Override
            public void run() {
                String url = "http://api.travel-app.example/member/UploadUserImg";

                Map<String, String> params = new HashMap<String, String>();
                params.put("Userid", String.valueOf(userId));
                Map<String, File> fileMap = new HashMap<String, File>();
                //调用保存在SD卡的图片
                String path = ConstantSet.GET_SAVE_USER_ICON_URL;
                //将地址转化为文件
                File file = new File(path);
                if (file.exists()) {
                    fileMap.put("file", file);
                    HttpManager.post(url, params, fileMap);
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        if (builderIcon != null) {
            dialogIcon = builderIcon.show();
            dialogIcon.dismiss();
        }
        if (builderSave != null) {
            dialogSave = builderSave.show();
            dialogSave.dismiss();
        }
        // The unrounded crop is recycled only if one was produced and has not already been
        // recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            System.gc();
        }
        super.onDestroy();
    }

    /**
     * On confirm it deletes the cached avatar file and clears the whole myInfo file, including
     * isLogin and userId, before finishing. Cancel does nothing.
     */
    private void isCnanel() {
        Log.d("isCnanel_start", "开始执行");
        AlertDialog.Builder builder = new AlertDialog.Builder(ManagerMyInfoActivity.this);
        builder.setTitle("确定要退出此账号？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String path = ConstantSet.GET_SAVE_USER_ICON_URL;
                //将地址转化为文件
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                flag = false;
                edit.clear();
                edit.commit();
                finish();
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
    }

    @Override
    public void onClick(View view) {
        // One intent to ResetPwdActivity is built up front and used only by the two password rows,
        // which pass resetPwd 2 for the login password and 3 for the pay password.
        Intent intent = new Intent(ManagerMyInfoActivity.this, ResetPwdActivity.class);
        switch (view.getId()) {
            case R.id.manager_icon:
                alterFlag = true;
                showChoosePicDialog();
                break;
            case R.id.manager_city:
                chooseCity();
                break;
            case R.id.manager_sex:
                chooseSex();
                break;
            case R.id.manager_changePwd:
                intent.putExtra("resetPwd", 2);
                startActivity(intent);
                break;
            case R.id.manager_changePayPwd:
                // The pay-password row opens only if a non-empty "phone" is stored; an empty or
                // missing value shows a toast instead.
                String phone = getSharedPreferences("myInfo", Context.MODE_PRIVATE).getString("phone", "");
                if (phone.length() > 0) {
                    intent.putExtra("resetPwd", 3);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_back_login:
                Log.d("backLogin_start", "开始执行");
                isCnanel();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a three-level province, city and district wheel. A pick of province A, city B and
     * district C writes "A-B-C" to the city cell, or "A-B" when no district comes back. Only the
     * cell changes; the value reaches the server on the next asyncSave.
     */
    private void chooseCity() {
        CityConfig cityConfig = new CityConfig.Builder(this)
                .title("选择地区")
                .textSize(18)
                .titleTextColor("#ff181c20")
                .textColor("#ff181c20")
                .confirTextColor("#ff181c20")
                .cancelTextColor("#ff181c20")
                .visibleItemsCount(5)
                .provinceCyclic(true)
                .cityCyclic(true)
                .showBackground(true)
                .districtCyclic(true)
                .itemPadding(5)
                .setCityInfoType(CityConfig.CityInfoType.BASE)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示省市县三级
                .build();

        CityPickerView cityPicker = new CityPickerView(cityConfig);
        cityPicker.show();//弹出选择器

        //添加选择监听
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                if (district != null) {
                    ed_city.setValue(province.toString() + "-" + city.toString() + "-" + district.toString());
                } else {
                    ed_city.setValue(province.toString() + "-" + city.toString());
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Item 0 is pre-checked. Tapping an item writes its text into the sex cell and closes the
     * dialog; nothing is saved until asyncSave runs.
     */
    public void chooseSex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ManagerMyInfoActivity.this);
        builder.setTitle("请选择性别");
        final String sex[] = {"男", "女"};
        builder.setSingleChoiceItems(sex, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ed_sex.setValue(sex[which]);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.ch_dialog_color));
    }

    /**
     * Finds the views, fills them from preferences with "" as the default, loads the avatar from
     * disk or falls back to the bundled icon, and wires the click and title-bar listeners.
     */
    public void initialUI() {

        //找到需要使用的View并获取ID
        iv_Icon = (ImageView) findViewById(R.id.manager_icon);
        ed_name = (CellLeftRightEdit) findViewById(R.id.manager_name);
        ed_username = (CellLeftRightEdit) findViewById(R.id.manager_username);
        ed_city = (CellLeftRightView) findViewById(R.id.manager_city);
        ed_sex = (CellLeftRightView) findViewById(R.id.manager_sex);
        ed_job = (CellLeftRightEdit) findViewById(R.id.manager_job);
        ed_email = (CellLeftRightEdit) findViewById(R.id.manager_email);
        ed_changePwd = (CellLeftRightView) findViewById(R.id.manager_changePwd);
        ed_changePayPwd = (CellLeftRightView) findViewById(R.id.manager_changePayPwd);
        backLogin = (Button) findViewById(R.id.btn_back_login);

        // asyncSave replaces these fields before any request uses them.
        realName = ed_username.getValue().toString().trim();
        nickName = ed_sex.getValue().toString().trim();
        sex = ed_sex.getValue().toString().trim();
        job = ed_job.getValue().toString().trim();
        city = ed_city.getValue().toString().trim();
        email = ed_email.getValue().toString().trim();

        //使用数值设置活动的控件上的内容，显示的内容从登陆的储存文件中获取
        ed_name.setValue(save.getString("realName", ""));
        ed_username.setValue(save.getString("userName", ""));
        ed_city.setValue(save.getString("city", ""));
        ed_sex.setValue(save.getString("sex", ""));
        ed_job.setValue(save.getString("job", ""));
        ed_email.setValue(save.getString("email", ""));

        //从SD卡中获取图片
        if (BitmapUtil.getDiskBitmap(ConstantSet.GET_SAVE_USER_ICON_URL) != null) {
            Log.d("BitmapUtil", "" + ConstantSet.GET_SAVE_USER_ICON_URL);
            Bitmap bitmap = BitmapUtil.getDiskBitmap(ConstantSet.GET_SAVE_USER_ICON_URL);
            //圆形化显示出来
            Bitmap round = BitmapUtil.toRoundBitmap(bitmap);
            //给imageVIew赋予圆形头像
            iv_Icon.setImageBitmap(round);
        } else {
            Log.d("userIcon", "user_picture");
            iv_Icon.setImageResource(R.mipmap.user_icon);
        }


        // Only these views get click handling; the name, username, job and email cells are edited
        // in place.
        ed_sex.setOnClickListener(this);
        ed_city.setOnClickListener(this);
        ed_changePwd.setOnClickListener(this);
        ed_changePayPwd.setOnClickListener(this);
        iv_Icon.setOnClickListener(this);
        backLogin.setOnClickListener(this);

        //上标题栏返回键的点击事件
        actionBar.setOnBackPressListener(new OnPressListener() {
            @Override
            public void onPress(View view) {
                // Back finishes directly only after save has been tapped at least once; otherwise
                // the save prompt appears.
                if (saveFlag == true) {
                    finish();
                } else {
                    isSave();
                }
            }
        });

        //标题栏上文字“保存”的点击事件
        actionBar.setOnTextPressListener(new OnPressListener() {
            @Override
            public void onPress(View view) {
                asyncSave();
                // Set after asyncSave returns, even when it rejected the email or the request
                // later fails, so from then on back exits without prompting.
                saveFlag = true;
            }
        });
    }

}
