/*
 * Hosts the app's main screen: five tab fragments switched through a FragmentTabAdapter bound to a
 * radio group, plus a deep-link router and a floating view set up in onCreate. On first use, shown
 * by the "save" flag in the "PhoneKey" preferences, it reads the device ID once READ_PHONE_STATE
 * is granted. It then posts that ID and other device details as JSON on a worker thread. The reply
 * reaches the main thread through `handler`, which stores the returned code and clears the flag. A
 * second Handler, `handle`, shows a dimmed popup for an ActiveInfo message, and a double back
 * press exits the app.
 */
package com.sy.traveling.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sy.traveling.R;
import com.sy.traveling.adapter.FragmentTabAdapter;
import com.sy.traveling.application.MyApplication;
import com.sy.traveling.db.DBChannelUtil;
import com.sy.traveling.entity.ActiveInfo;
import com.sy.traveling.entity.ChannelInfo;
import com.sy.traveling.entity.UserKeyInfo;
import com.sy.traveling.fragment.DestinationFragmentOld;
import com.sy.traveling.fragment.HomePagerFragment;
import com.sy.traveling.fragment.MyInfoFragment;
import com.sy.traveling.fragment.SiteFragment;
import com.sy.traveling.fragment.VideoFragment;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.manager.MobileManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.view.MyPopupWindow;
import com.zxinsight.MLink;
import com.zxinsight.MWFloatView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose preference fields are assigned in initUI, so they are null until onCreate has
 * called it; both Handlers are created with the activity and run on the main thread.
 */
public class MainActivity extends FragmentActivity {
	public RadioButton btn0;
	public RadioButton btn2;
	private RadioGroup rgs;
	public FragmentTabAdapter tabAdapter;
	/**
	 * The index of each fragment in this list is its tab index, in the order initUI adds them: 0
	 * home, 1 destination, 2 site, 3 video, 4 my info.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public String hello = "hello ";
	private String city;
	/**
	 * 本地城市信息
	 */
	private String localCityInfo;

	SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private DBChannelUtil db;
	private SharedPreferences save;
	private SharedPreferences.Editor edit;
	private SharedPreferences paperSave;
	private SharedPreferences.Editor paperEdit;
	/**
	 * Copy of the "save" preference, which defaults to true and is written false only after the
	 * server accepts the device registration.
	 */
	boolean isFirst = true;
	/**
	 * Request code sent with the permission request and checked again in
	 * onRequestPermissionsResult.
	 */
	private int REQUEST_PHONE_STATE = 1;
	private String diviceId;
	private MyPopupWindow popuWindow;
	private ActiveInfo activeInfo;
	/**
	 * Message what == 1 carries an ActiveInfo in obj; a popup is shown only when its getIsOpen()
	 * is 1, and any other value is ignored.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(android.os.Message mes) {
			if (mes.what == 1) {
				activeInfo = (ActiveInfo) mes.obj;
				if (activeInfo.getIsOpen() == 1) {
					// A new, unattached copy of the main layout, used only as the parent view
					// passed to showAtLocation.
					View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_main, null);
					popuWindow = new MyPopupWindow(MainActivity.this, activeInfo.getUrl());
					WindowManager manager = MainActivity.this.getWindowManager();
					Display display = manager.getDefaultDisplay();// 为获取屏幕宽、高
					// The offsets are fractions of the screen size: on a 1080x1920 display, xPos =
					// (int) 86.4 = 86 and yPos = (int) 384.0 = 384.
					int xPos = (int) ((display.getWidth()) * 0.08);
					int yPos = (int) ((display.getHeight()) * 0.2); // 设置背景颜色变暗
					// Dims the activity to 30% while the popup is open; cancelPopu puts it back to
					// 1.
					CommonUtil.setBackgroundAlpha(MainActivity.this, 0.3f);
					popuWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, xPos, yPos);
					popuWindow.showLayout.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							// Closes on the back key's ACTION_DOWN only, but returns false, so the
							// key event is not consumed here.
							if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
								cancelPopu(popuWindow);
							}
							return false;
						}

					});
					popuWindow.setOnDelectButtonClickListener(new MyPopupWindow.OnDelectButtonClickListener() {
						@Override
						public void onDelectButtonClick(View v) {
							cancelPopu(popuWindow);
						}
					});
					// The dismiss listener also goes through cancelPopu, so the dimming is undone
					// however the popup closes.
					popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							cancelPopu(popuWindow);
						}
					});
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs deferred deep-link routing, then shows a floating view titled with the name from
		// getPreAppName; onDestroy dismisses it.
		MLink.getInstance(this).deferredRouter();
		Log.d("魔窗测试mainActivity", "testStart");
		floatView = new MWFloatView(this);
		floatView.setTitle(MLink.getInstance(this).getPreAppName());
		floatView.show();
		db = new DBChannelUtil(this);
		// Must come before the next read, because initUI is what assigns `save`.
		initUI();
		//应用是否第一次使用
		isFirst = save.getBoolean("save", true);
		Log.d("是否是第一次使用", "" + isFirst);
		// Registration runs on every launch until a successful reply clears the flag, so a refused
		// permission or a failed request is retried next time.
		if (isFirst) {
			getPhoneMessage();
		}
		openFlag = true;
		Log.d("openFlag", "" + openFlag);
		if (openFlag) {
		}
	}

	/**
	 * 开启延迟加载线程
	 */
	private void delay() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(10);
					Message mes = new Message();
					mes.what = 2;
					handler.sendMessage(mes);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 界面UI初始化
	 */
	private void initUI() {
		// "PhoneKey" holds the registration code and the first-use flag that onCreate and
		// `handler` read and write through `save` and `edit`.
		save = getSharedPreferences("PhoneKey", MODE_PRIVATE);
		edit = save.edit();
		paperSave = getSharedPreferences("RedPaper", MODE_PRIVATE);
		paperEdit = paperSave.edit();
		btn0 = (RadioButton) findViewById(R.id.rb_sy);
		btn2 = (RadioButton) findViewById(R.id.rb_site);
		btn0.setChecked(true);

		fragments.add(new HomePagerFragment());
		fragments.add(new DestinationFragmentOld());
		fragments.add(new SiteFragment());
		fragments.add(new VideoFragment());
		fragments.add(new MyInfoFragment());
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);

		// The adapter receives the fragment list, the container id and the radio group, and from
		// then on handles swapping fragments when the checked button changes.
		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				System.out.println("Extra---- " + index + " checked!!! ");
			}
		});

	}

	/**
	 * Restores full window opacity before dismissing, undoing the 0.3 dim set when the popup was
	 * shown.
	 */
	private void cancelPopu(MyPopupWindow popu) {
		CommonUtil.setBackgroundAlpha(MainActivity.this, 1f);
		popu.dismiss();
	}

	/**
	 * 开启验证是否有红包线程
	 */
	private void loadRedPaper() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://api.tour-guide.example/re/AndroidOpenActive";
				String jsonData = HttpManager.getUrlContent(url);
				if (jsonData != null) {
					ActiveInfo activeInfo = MyInfoParserJson.getActiveInfo(jsonData);
					if (activeInfo != null) {
						Message mes = new Message();
						mes.obj = activeInfo;
						mes.what = 1;
						handle.sendMessage(mes);
					}
				} else {
					Log.d("jsonData", "请确保网络连接");
				}
			}
		}).start();
	}

	/**
	 * what == 1 carries the server's reply string posted by getData's worker thread; parsing and
	 * preference writes happen here on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			//读取手机信息返回信息
			if (msg.what == 1) {
				String result = msg.obj.toString();
				Log.d("result", result);
				UserKeyInfo info = MyInfoParserJson.getCode(result);
				int head = info.getHead();
				String body = info.getBody();
				String code = info.getCode();
				Log.d("Handler", "start");
				Log.d("head", "" + head);
				Log.d("body", "" + body);
				Log.d("code", "" + code);
				// head == 1 means success: the code is saved and "save" is set false, so the next
				// onCreate skips getPhoneMessage; commit writes synchronously.
				if (head == 1) {
					Log.d("获取用户设备信息", body);
					edit.putString("code", code);
					edit.putBoolean("save", false);
					edit.commit();

				} else {
					Log.d("获取用户设备信息", "失败");

				}
			} else if (msg.what == 2) {
			}
		}
	};

	private void initCity() {
		city = ((MyApplication) getApplication()).cityName;
		Log.d("city_end_get", "" + city);
		if (city != null) {
			city = city.substring(0, city.length() - 1);
			Log.d("city", city);
			ChannelInfo cityInfo = new ChannelInfo(0, city, city, 10, 1);
			Log.d("city", "" + city);
			Gson gson = new Gson();
			String info = gson.toJson(cityInfo);
			sharedPreferences = getApplicationContext().getSharedPreferences("HomePager", MODE_PRIVATE);
			localCityInfo = sharedPreferences.getString("cityInfo", "");
			Log.d("localCityInfo", localCityInfo + "测试地理位置");
			if (!localCityInfo.equals("")) {
				ChannelInfo localChannelInfo = gson.fromJson(localCityInfo, ChannelInfo.class);
				//更新数据库
				if (!localChannelInfo.getTitle().equals(cityInfo.getTitle())) {
					db.updateData(city, new String[] { localCityInfo });
					editor = sharedPreferences.edit();
					editor.putString("cityInfo", info);
					editor.commit();
				}
			} else {
				db.updateData(city, new String[] { localCityInfo });
				editor = sharedPreferences.edit();
				editor.putString("cityInfo", info);
				editor.commit();
			}
		}
	}
	/**
	 * Without the permission it only asks for it, and the work continues in
	 * onRequestPermissionsResult; with it, it reads the device ID and registers at once.
	 */
	private void getPhoneMessage() {
		//读取手机信息
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_PHONE_STATE);
		} else {
			//获取手机设备信息
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			getData(deviceId);
		}
	}

	/**
	 * Gathers device name, version, SDK version and system type from MobileManager and sends them
	 * with the ID; only a non-null reply is forwarded to `handler`, so a null result leaves the
	 * first-use flag true.
	 */
	private void getData(String diviceId) {
		MobileManager mobileManager = MobileManager.getPhoneManager(this);
		MobileManager.DeviceManager deviceManager = mobileManager.getDeviceManager();
		String name = deviceManager.getDeviceName();
		String systemname = deviceManager.getDeviceVersion();
		String systemversion = deviceManager.getDeviceSdkVersion();
		String systemtype = deviceManager.getSystemType();
		// Declared final because the worker Runnable below captures it.
		final JSONObject json = new JSONObject();
		try {
			json.put("number", diviceId);
			json.put("name", name);
			json.put("systemname", systemname);
			// Sent as 0 in every registration.
			json.put("member_id", 0);
			json.put("systemversion", systemversion);
			json.put("systemtype", systemtype);
			Log.d("json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The POST runs off the main thread, and its result returns through `handler` instead of
		// touching preferences from the worker.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String urlpath = "http://api.tour-guide.example/PublicInterFace/PostDevice";
				String result = HttpManager.submitPostData(urlpath, json, "utf-8");
				if (result != null) {
					Message msg = new Message();
					msg.obj = result;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// Proceeds only for this request code with exactly one granted result; a denial does
		// nothing, so the permission is requested again on the next launch.
		if (requestCode == REQUEST_PHONE_STATE && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			//获取手机设备信息
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			getData(deviceId);
		}
	}
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; 0 at start, so the
	 * first press always shows the toast.
	 */
	private long time = 0;
	MWFloatView floatView;
	/**
	 * Set true at the end of onCreate and reset to false in onStart, onRestart and onResume.
	 */
	boolean openFlag;

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("mainActivity", "onStart");
		openFlag = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (popuWindow != null) {
			popuWindow.dismiss();
		}
		finish();
		Log.d("mainActivity", "onDestroy");
		floatView.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		openFlag = false;
		Log.d("mainActivity", "onResume");
	}

	@Override
	protected void onPause() {
		Log.d("mainActivity", "onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		openFlag = false;
		Log.d("mainActivity", "onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("mainActivity", "onStop");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press resets the window alpha to 1, clearing dimming left by the popup.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = 1.0f;
		getWindow().setAttributes(layoutParams);
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time T shows the toast and stores T; a second press at T+1500
			// exits through finish and System.exit(0), while one at T+2500 shows the toast again
			// and stores the new time.
			if (System.currentTimeMillis() - this.time > 2000L) {
				Toast.makeText(this, "再按一次，退出程序", Toast.LENGTH_SHORT).show();
				this.time = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// The back key is consumed in both branches, so the default handling never closes the
			// activity; every other key goes to super.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
