/*
 * Gives every screen a shared base. On creation it reads the signed-in user id and a stored device
 * code from preferences, and derives the uid and cat strings from them. Subclasses call one of the
 * setActionBar variants after setting their layout, so the lookups by view id can find the views.
 * managerStataBar lets content draw under a transparent or translucent status bar. getPhoneManager
 * reads the phone's device id either at once or after the READ_PHONE_STATE permission callback
 * arrives.
 */
package com.sy.traveling.ui.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.tool.HPrefenceHelp;
import com.sy.traveling.tool.api.OnPressListener;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.widget.MyActionBarView;

public class BaseActivity extends AppCompatActivity {
    /**
     * Text form of userId, so it is "-1" when no user id has been stored.
     */
    protected String uid;
    /**
     * Derived in onCreate from userId: for user 42 the string "pti@42@pti" is passed to
     * CommonUtil.getHash3 together with "MD5".
     */
    protected String cat;
    /**
     * Read from the "myInfo" preferences; -1 means no user id has been saved there.
     */
    protected int userId;
    protected String device;
    protected MyActionBarView actionBar;
    private TextView tv_menu;
    private ImageView imageRight;
    private ImageView imageLeft;
    private LinearLayout layout;
    /**
     * Request code that onRequestPermissionsResult compares against, to pick out the phone-state
     * request from any others.
     */
    private int REQUEST_PHONE_STATE = 1;
    /**
     * Stays null until getPhoneManager or the permission callback reads the id.
     */
    protected String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any content view is set, because window features cannot be requested
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both values come from private preference files; missing keys give -1 and an empty
        // string.
        userId = getSharedPreferences("myInfo",MODE_PRIVATE).getInt("userId",-1);
        device = getSharedPreferences("PhoneKey",MODE_PRIVATE).getString("code","");
        uid = String.valueOf(userId);
        Log.d("uid",uid);
        cat = CommonUtil.getHash3("pti@"+userId+"@pti","MD5");

    }
    /**
     * On API 21 and up, the layout extends under a fully transparent status bar. On 19 and 20, the
     * translucent-status flag is OR-ed into the existing flags so the other flags are kept. Below
     * 19 nothing changes.
     */
    @SuppressLint("NewApi")
    protected void managerStataBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    /**
     * Makes the layout_back view close the screen; the current layout must contain that id, or
     * findViewById returns null.
     */
    private void goBack() {
        layout = (LinearLayout) findViewById(R.id.layout_back);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets content extend under the status bar, so the bar is pushed down by
     * HPrefenceHelp.marginTopLength to clear it. The bar's parent must be a LinearLayout for the
     * cast of its layout params to work.
     */
    protected void setActionBar(String rightText,String title) {
        actionBar = (MyActionBarView) findViewById(R.id.view_title_bar_top);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) this.actionBar.getLayoutParams();
        param.setMargins(0, HPrefenceHelp.marginTopLength(this), 0, 0);
        this.actionBar.setLayoutParams(param);
        this.actionBar.setTextRight(rightText);
        this.actionBar.setTitle(title);
        actionBar.setOnBackPressListener(new OnPressListener() {
            @Override
            public void onPress(View view) {
                finish();
            }
        });
    }

    /**
     * Lighter variant that sets only the title, the right image resource and the back action,
     * without the no-limits flag or the top margin.
     */
    protected void setActionBar(String title, int right) {
        actionBar = (MyActionBarView) findViewById(R.id.view_title_bar_top);
        actionBar.setTitle(title);
        actionBar.setIamgeRight(right);
        actionBar.setOnBackPressListener(new OnPressListener() {
            @Override
            public void onPress(View view) {
                finish();
            }
        });
    }

    //通用方法
    protected void setActionBar(int left, int right, String text) {
        // Works on plain views in the screen's own layout rather than on MyActionBarView. Passing
        // -1 for either image, or null for the text, hides that view with INVISIBLE, which keeps
        // its space so the other views do not shift.
        imageLeft = (ImageView) findViewById(R.id.image_left);
        imageRight = (ImageView) findViewById(R.id.image_action_right);
        tv_menu = (TextView) findViewById(R.id.tv_menu_center);
        if (left == -1) {
            imageLeft.setVisibility(View.INVISIBLE);
        } else {
            imageLeft.setImageResource(left);
        }
        if (right == -1) {
            imageRight.setVisibility(View.INVISIBLE);
        } else {
            imageRight.setImageResource(right);
        }
        if (text == null) {
            tv_menu.setVisibility(View.INVISIBLE);
        } else {
            tv_menu.setText(text);
        }
    }

    //打开Activity
    public void openActivity(Class<?> cls) {
        // Starts cls with an explicit intent that carries no extras.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }


    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * 获取手机状态
     */
    protected void getPhoneManager() {
        // When the permission is missing, only the request is sent and deviceId stays unset; the
        // read happens later in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
    }

    /*来自ActivityCompat.OnRequestPermissionsResultCallback*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the id only when this request returns exactly one result and that result is
        // granted; a denial leaves deviceId null.
        if (requestCode == REQUEST_PHONE_STATE) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
        }
    }
}
