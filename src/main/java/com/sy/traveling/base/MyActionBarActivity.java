/*
 * Base activity for screens that use the custom action bar view. It removes the window title and
 * can make the status bar transparent. It wires the bar's back control to close the screen, opens
 * other activities by class, and reads the device ID behind a runtime READ_PHONE_STATE check. A
 * subclass must assign actionBar before onResume, because onResume dereferences it. deviceId is
 * filled either directly in getPhoneManager, when the permission is already held, or later in
 * onRequestPermissionsResult once the user grants it.
 */
package com.sy.traveling.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sy.traveling.api.OnPressListener;
import com.sy.traveling.view.MyActionBarView;

/**
 * 
 * 包含自定义ActionBar的Activity
 *
 */
public class MyActionBarActivity extends Activity{
	
	protected MyActionBarView actionBar;
	/**
	 * Stays null until the phone-state permission is held and getPhoneManager or the permission
	 * callback reads it.
	 */
	protected String deviceId;
	/**
	 * Request code that onRequestPermissionsResult matches to tell this request apart from any
	 * others.
	 */
	private int REQUEST_PHONE_STATE=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is added, so subclasses should call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
	}
	/**
	 * 设置顶部状态栏透明
	 */
	@SuppressLint("NewApi")
	protected void managerStataBar(){
		// API 21 and up lays content out behind the status bar and paints the bar transparent. API
		// 19 to 20 falls back to the translucent-status flag, and older versions keep the default
		// bar.
		if (Build.VERSION.SDK_INT >= 21) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} // 4.4
		else if (Build.VERSION.SDK_INT >= 19) {
			WindowManager.LayoutParams localLayoutParams = getWindow()
					.getAttributes();
			// ORs the flag into the existing flags so the window's other flags stay set.
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on each resume; pressing the bar's back control finishes this activity.
		actionBar.setOnBackPressListener(new OnPressListener() {// 自定义actionBar点击实现
					@Override
					public void onPress(View view) {
						finish();
					}
				});
	}
	
	public void openActivity(Class<?> pClass){//打开新页面
		Intent intent=new Intent(this, pClass);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {//销毁
		super.onDestroy();
		finish();
	}
	
	/**
	 * 获取设备IMEI值
	 */
	protected void getPhoneManager(){

		//6.0权限请求
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {

			// The result arrives later in onRequestPermissionsResult, so deviceId is still null
			// when this method returns.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
		}else{
			TelephonyManager tm=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		//6.0权限请求回应
		if(requestCode==REQUEST_PHONE_STATE){
			// A denied or cancelled request, which can give an empty grantResults, leaves deviceId
			// unchanged.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			}
		}
	}
	
}
