/*
 * Shared base for the app's activities. onCreate hides the title bar and loads the saved user id
 * and device code from preferences, then derives the uid string and the cat hash from the id.
 * Subclasses call a setActionBar variant after setContentView, since those methods look views up
 * in the loaded layout. They may also call managerStataBar to draw under the status bar.
 * getPhoneManager fills deviceId either at once or, after a permission prompt, in
 * onRequestPermissionsResult.
 */
package com.sy.traveling.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.api.OnPressListener;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.view.MyActionBarView;

public class BaseActivity extends Activity {
    /**
     * -1 when no user id has been saved under "myInfo".
     */
    protected int userId;
    protected String device, deviceId,uid,cat;//设备号
    private TextView tv_menu;
    private ImageView imageLeft, imageRight;
    private LinearLayout layout;
    protected MyActionBarView actionBar;
    /**
     * Request code that onRequestPermissionsResult matches to pick out the phone-state prompt's
     * answer.
     */
    private int REQUEST_PHONE_STATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is set, so subclasses must call
        // super.onCreate ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedPreferences sharedP = getSharedPreferences("myInfo", MODE_PRIVATE);
        userId = sharedP.getInt("userId", -1);
        SharedPreferences sp = getSharedPreferences("PhoneKey", MODE_PRIVATE);
        device = sp.getString("code", "");
        // With no saved user this gives "-1", and that id still goes into the hash below.
        uid=String.valueOf(userId);
        Log.d("uid",uid);
        // cat comes from CommonUtil.getHash3 over the user id wrapped in fixed text, with "MD5"
        // passed as the algorithm name.
        cat=CommonUtil.getHash3("pti@"+userId+"@pti","MD5");
        Log.d("cat",cat);
    }

    @SuppressLint("NewApi")
    protected void managerStataBar() {
        // On API 21 and up, layout flags let content extend behind a stable status bar that is
        // made transparent. On API 19-20 the translucent status flag is OR'd into the window's
        // existing flags. Older versions are left unchanged.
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

    private void goBack() {
        layout = (LinearLayout) findViewById(R.id.layout_back);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void setActionBar(String textRight, String center) {
        actionBar = (MyActionBarView) findViewById(R.id.view_title_bar_top);
        actionBar.setTextRight(textRight);
        actionBar.setTitle(center);
        actionBar.setOnBackPressListener(new OnPressListener() {
            @Override
            public void onPress(View view) {
                finish();
            }
        });
    }

    protected void setActionBar(String text, int rightImage) {
        actionBar = (MyActionBarView) findViewById(R.id.view_title_bar_top);
        actionBar.setTitle(text);
        actionBar.setIamgeRight(rightImage);
        actionBar.setOnBackPressListener(new OnPressListener() {
            @Override
            public void onPress(View view) {
                finish();
            }
        });
    }

    /**
     * Passing -1 for either icon, or null for the text, hides that element as INVISIBLE so it
     * keeps its space; for example, (-1, icon, null) shows only the right image.
     */
    protected void setActionBar(int left, int right, String text) {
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



    public void openActivity(Class<?> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    protected void getPhoneManager() {
        // Without the permission, deviceId is not filled until the user answers the prompt, so
        // callers may read it before it is set.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a single, granted result for this request code fills deviceId; a denial leaves it
        // unset.
        if (requestCode == REQUEST_PHONE_STATE && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
    }
}
