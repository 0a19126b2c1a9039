/*
 * Entry screen that shows a splash and then an ad before the main screen. On first launch it only
 * stores the isSave flag and opens LeaderActivity. On later launches a 1.5 s fade plays, then the
 * ad layout replaces it: the channel table is refilled if the app version changed, the local ad is
 * scaled to screen width, a network ad is fetched on a worker thread and handed to the UI thread
 * through the handler, and a countdown starts. jumpFlag is shared by every navigation path so that
 * the countdown's end does not start a second screen once a tap or link has already navigated.
 */
package com.sy.traveling.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.db.DBChannelUtil;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.entity.ChannelInfo;
import com.sy.traveling.manager.DataManager;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.ParserJson;
import com.sy.traveling.util.BitmapUtil;
import com.sy.traveling.view.CountDownView;
import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.mlink.MLinkCallback;
import com.zxinsight.mlink.MLinkIntentBuilder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActivity extends BaseActivity {

	/**
	 * Default preferences holding the isSave first-launch flag and the versionCode value read by
	 * loadChannel.
	 */
	private SharedPreferences save;
	private SharedPreferences.Editor editor;
	boolean isSave = false;
	private DBChannelUtil db;
	private ImageView nativeAd, netAd;
	Bitmap image = null, bit = null;
	CountDownView jump;
	Display display;
	WindowManager manager;
	int width;
	/**
	 * Set to true by every path that has already started the next screen; countDownFinished reads
	 * it to decide between a plain finish and routing.
	 */
	private boolean jumpFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		save = PreferenceManager.getDefaultSharedPreferences(this);
		editor = save.edit();
		isSave = save.getBoolean("isSave", false);
		// Later launches: the ad views exist only after the fade ends and activity_ad is set, so
		// every findViewById for them happens inside onAnimationEnd.
		if (isSave) {
			setContentView(R.layout.login);
			ImageView login = (ImageView) findViewById(R.id.login);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(1500);// 设置动画持续时间
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					setContentView(R.layout.activity_ad);
					loadChannel();
					manager = getWindowManager();
					display = manager.getDefaultDisplay();
					// Screen width in pixels, passed to zoomImg so the local ad fills the display
					// width.
					width = display.getWidth();
					netAd = (ImageView) findViewById(R.id.image_net_ad);
					jump = (CountDownView) findViewById(R.id.btn_jump);
					nativeAd = (ImageView) findViewById(R.id.image_native_ad);
					jump.startCountDown();
					// Assumes the layout gives nativeAd a BitmapDrawable; the bitmap is scaled to
					// the screen width. Only the scaled copy is recycled in onDestroy: image is the
					// resource's cached bitmap, shared by its other drawables.
					image = ((BitmapDrawable) nativeAd.getDrawable()).getBitmap();
					bit = BitmapUtil.zoomImg(image, width);
					nativeAd.setImageBitmap(bit);
					getAd();
					jump.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Marks the navigation as done so the countdown callback only finishes
							// instead of routing again.
							jumpFlag = true;
							Intent intent = new Intent(AdActivity.this, MainActivity.class);
							startActivity(intent);
							Log.d("adActivity", "finish()");
							finish();
						}
					});
					jump.setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {
						@Override
						public void countDownFinished() {
							if (jumpFlag) {
								finish();
							} else {
								// When the countdown ends without a tap, intentMW opens the deep
								// link's page or MainActivity.
								initMW();
								intentMW();
								jump.setVisibility(View.GONE);
								finish();
							}
						}
					});
				}
			});
			login.setAnimation(alphaAnimation);
		} else {
			isSave = save.getBoolean("isSave", false);
			// commit writes synchronously, so the next launch reads true and takes the splash
			// path.
			editor.putBoolean("isSave", true);
			editor.commit();
			Intent intent = new Intent(AdActivity.this, LeaderActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs on the UI
	 * thread; message what 1 carries the ArticalListShowInfo posted by getAd.
	 */
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				final ArticalListShowInfo info = (ArticalListShowInfo) msg.obj;
				String imageUrl = info.getApp_image();
				Log.d("imageUrl", imageUrl);
				// RGB_565 stores two bytes per pixel instead of four, and fit() scales the image
				// to netAd's measured size.
				Picasso.with(AdActivity.this).load(imageUrl).config(Bitmap.Config.RGB_565).fit().into(netAd);
				String url = info.getLinkUrl();
				Log.d("url", url);
				// Tapping the network ad opens its link with flag 0 and sets jumpFlag so the
				// countdown end will not route as well.
				netAd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpFlag = true;
						Intent intent = new Intent(AdActivity.this, ShowOtherWebActivity.class);
						intent.putExtra("url", info.getLinkUrl());
						intent.putExtra("title", info.getTitle());
						intent.putExtra("flag", 0);
						startActivity(intent);
						finish();
					}
				});
			}
		};
	};

	private void getAd() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; a null response or unparseable ad sends no message, so
				// the local ad simply stays.
				String adPath = "http://api.tourinfo.example/ad/Ad_List?ad_location=1";
				String jsonData = HttpManager.getUrlContent(adPath);
				if (null != jsonData) {
					ArticalListShowInfo info = ParserJson.getAdInfo(jsonData);
					if (null != info) {
						Message mes = new Message();
						mes.obj = info;
						mes.what = 1;
						handle.sendMessage(mes);
					}
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The comparison covers a zoomImg result that is the drawable's own bitmap, which must not
		// be recycled.
		if (null != bit && bit != image) {
			bit.recycle();
		}
		// jump stays null on the first-launch path or when the activity ends before the fade
		// finishes.
		if (null != jump) {
			jump.stopAnimator();
		}
		Log.d("adActivity", "onDestroy");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush is resumed and paused in step with this activity's own onResume and onPause.
		JPushInterface.onResume(this);
		String registerId = JPushInterface.getRegistrationID(getApplicationContext());
		Log.d("registerId", registerId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		String registerId = JPushInterface.getRegistrationID(getApplicationContext());
		Log.d("registerId", registerId);
	}

	/**
	 * 异步获取初始数据库中的数据
	 */
	private void asyncInitChannelData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The DB helper is built on the worker thread; the channel list from DataManager
				// is written to it there.
				db = new DBChannelUtil(AdActivity.this);
				ArrayList<ChannelInfo> list = DataManager.getChannelData();
				db.insertData(list);
			}
		}).start();
	}

	/**
	 * 读取数据
	 */
	private void loadChannel() {
		// -1 when nothing is stored; any mismatch with the installed versionCode triggers a
		// background refill of the channel table.
		int code = save.getInt("versionCode", -1);
		try {
			int version = getPackageManager().getPackageInfo("com.sy.traveling", 0).versionCode;
			// 判断版本号
			if (code != version) {
				asyncInitChannelData();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void initMW() {
		Log.d("魔窗注册测试", "initMW");
		// MW能力embedding-Step1,初始化SDK
		final MWConfiguration config = new MWConfiguration(this);
		config.setDebugModel(true).setPageTrackWithFragment(true).setSharePlatform(0);
		MagicWindowSDK.initSDK(config);
		register(this);
	}

	private void intentMW() {
		// Intent data means the app was opened through a link URI; router hands it to the
		// callbacks registered in register().
		if (null != getIntent().getData()) {
			jumpFlag = true;
			// MW能力embedding-Step3,用SDK帮我们跳转的Intent打开相应的界面
			MLink.getInstance(this).router(this, getIntent().getData());
			finish();
		} else {
			// Without link data, the code calls checkYYB and then goes straight to MainActivity.
			MLink.getInstance(this).checkYYB();
			// 正常处理
			jumpFlag = true;
			gotoHome();
		}
		finish();
	}

	// 跳转到主页
	private void gotoHome() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 注册默认Activity，和一个自定义Activity
	 */
	private void register(Context context) {
		Log.d("魔窗test", "start");
		// MW能力embedding-Step2，注册默认点击
		MLink.getInstance(context).registerDefault(new MLinkCallback() {
			@Override
			public void execute(Map<String, String> parmas, Uri uri, Context context) {
				Log.d("魔窗测试", "回调到默认界面");
				jumpFlag = true;
				// 使用SDK帮助我们跳转到默认的Activity
				MLinkIntentBuilder.buildIntent(parmas, context, MainActivity.class);
				finish();
			}
		});

		// 自定义注册点击
		MLink.getInstance(context).register("detailWebViewJsonKey", new MLinkCallback() {
			@Override
			public void execute(Map<String, String> parmas, Uri magicUri, Context context) {
				Log.d("魔窗测试", "回调到指定界面");
				Log.d("map", parmas.toString());
				ArticalListShowInfo info = new ArticalListShowInfo();
				Intent intent = new Intent(context, ShowArticalWebActivity.class);
				// NEW_TASK is needed because the callback's context may not be an Activity;
				// CLEAR_TOP drops activities above an existing ShowArticalWebActivity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (parmas != null) {
					// param is URL-encoded JSON; if any of the listed keys is missing, getString
					// or getInt throws JSONException, which is only logged, and no navigation
					// happens.
					String param = URLDecoder.decode(parmas.get("param"));
					Log.d("param", param);
					try {
						JSONObject json = new JSONObject(param);
						info.setLinkUrl(json.getString("url"));
						info.setApp_image(json.getString("imageUrl"));
						info.setTitle(json.getString("title").trim());
						info.setCategoryId(json.getInt("category"));
						info.setArticalId(json.getInt("articleId"));
						info.setChannelId(json.getInt("pushID"));
						info.setSourceUrl(json.getString("Groupids_View"));
						info.setSiteId(json.getInt("site_id"));
						intent.putExtra("info", info);
						intent.putExtra("notiFlag", false);
						jumpFlag = true;
						context.startActivity(intent);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Scans each value that opens with :" and replaces inner quotes not followed by ',' or '}'
	 * with ”, so the value runs to its real closing quote. Example: {"t":"a"b"} becomes
	 * {"t":"a”b"}, because the quote after a is followed by b while the quote after b is followed
	 * by }.
	 */
	private static String jsonString(String s) {
		char[] temp = s.toCharArray();
		int n = temp.length;
		for (int i = 0; i < n; i++) {
			if (temp[i] == ':' && temp[i + 1] == '"') {
				for (int j = i + 2; j < n; j++) {
					if (temp[j] == '"') {
						if (!(temp[j + 1] == ',' || temp[j + 1] == '}')) {
							temp[j] = '”';
						} else if (temp[j + 1] == ',' || temp[j + 1] == '}') {
							break;
						}
					}
				}
			}
		}
		return new String(temp);
	}
}
