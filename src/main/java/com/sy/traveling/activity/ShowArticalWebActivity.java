/*
 * Shows one article, taken from the serialized ArticalListShowInfo passed in the launching Intent,
 * inside a WebView, and offers actions on it: share, collect, comment, change the text size, add
 * it to the reading list, open its source, and subscribe to its site. Each network call runs on a
 * new Thread and posts its result to the `handle` Handler, tagged with a `what` code from 1 to 4,
 * so all UI updates happen on the main thread. Image taps inside the page go through the injected
 * JsInterface, which downloads the image and opens a viewer from its own Handler. onCreate must
 * run initData first, then the action bar setup, then initUI and initWebView, because each step
 * reads fields the one before it sets.
 */
package com.sy.traveling.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.squareup.picasso.Transformation;
import com.sy.traveling.R;
import com.sy.traveling.api.OnPopuPressListener;
import com.sy.traveling.api.OnPressListener;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.db.DBMyReaderUtil;
import com.sy.traveling.db.DBMyinfoUtil;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.BitmapUtil;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.util.ConstantSet;
import com.sy.traveling.view.MyInfoPopuWindow;
import com.sy.traveling.wxapi.MyShare;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示文章详细信息的界面:可对文章进行收藏和转发到第三方
 * 
 */
@SuppressLint("JavascriptInterface")
public class ShowArticalWebActivity extends BaseActivity implements
		View.OnClickListener {
	ProgressBar bar;
	private WebView webView;
	private ArrayList<ArticalListShowInfo> list = null;
	private ImageView collect, drop, share;
	private Button commentBut;
	private int userId = 0;
	private SharedPreferences save;
	private SharedPreferences saveDevice;
	private SharedPreferences saveSize;
	private SharedPreferences.Editor edit;
	WebSettings settings;
	/**
	 * Index into the five text-size choices of showChooseDialog; the initial 2 selects the normal
	 * size.
	 */
	int currentSize = 2;
	int choiceSize = 0;
	MyInfoPopuWindow popu = null;
	private AlertDialog.Builder builderTextSize = null;
	private AlertDialog dialog = null;
	private boolean loginFlag = false;
	private ArticalListShowInfo info;
	private String url = null;
	String codeId = null;
	private boolean collectFlag = false;
	/**
	 * Holds the last collect response code from the server; it stays -1 until the first response
	 * reaches `handle`.
	 */
	private int collectResult = -1;
	private DBMyReaderUtil readDb;
	private DBMyinfoUtil myinfoDb;
	private String siteLogoUrl;
	private String siteName;
	private int siteId;
	private String subscriedUrl;
	private boolean notificationFlag = false;
	/**
	 * Gates the image viewer: the JsInterface handler opens ShowWebImageActivity only while this
	 * is true and then clears it.
	 */
	private boolean pictureFlag = true;
	private Bitmap netImage;
	WindowManager.LayoutParams layoutParams;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_artical_web);
		ShareSDK.initSDK(this);

		Log.d("魔窗测试，文章详情页", "start");
		// Must come before choiceWhichUi and initUI, because both read `info`, which is loaded
		// from the Intent here.
		initData();
		 
		// An article opened from a push notification gets a fixed title and no site header, so the
		// site lookup and subscription check are skipped.
		if (!notificationFlag) {
			setActionBar("", "");
			choiceWhichUi();
		} else {//如果从推送的通知栏进入
			setActionBar("", "每日推送");
		}
		initUI();
		// Runs after initUI, because that is where `webView` and `url` are assigned.
		initWebView();
	}

	//初始化webView
	private void initWebView() {
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setLongClickable(true);
		// Software layer rendering is set before the first load, so it applies to this page as
		// well.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.loadUrl(url);
		webView.getSettings().setLoadsImagesAutomatically(true);// 设置载入图片
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
 
		// The name "imagelistner" must match the `window.imagelistner` object used by the script
		// that addImageClickListner injects.
		webView.addJavascriptInterface(new JsInterface(), "imagelistner");

		settings = webView.getSettings();

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 只在文章所在站点内跳转；其他站点的链接用ShowOtherWebActivity打开，不让它们调用imagelistner
				String host = Uri.parse(url).getHost();
				// Compares hosts only. For example, a link to another path on the article's own
				// host loads in place, while a link to a different host, or one with no host at
				// all (null), opens in ShowOtherWebActivity.
				if (host != null && host.equals(Uri.parse(ShowArticalWebActivity.this.url).getHost())) {
					view.loadUrl(url);
				} else {
					Intent intent = new Intent(ShowArticalWebActivity.this,
							ShowOtherWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "");
					intent.putExtra("flag", 1);
					startActivity(intent);
				}
				// Returning true tells the WebView that navigation was handled here, so it never
				// loads the off-site URL itself.
				return true;
			}

			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				// The image click handlers can only be attached once the DOM exists, which is why
				// the script is injected after each page finishes loading.
				addImageClickListner();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageStarted(view, url, favicon);
			}
		});
		WebChromeClient client = new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				bar.setProgress(newProgress);
				// Progress is reported from 0 to 100; the bar is hidden once loading is complete
				// and is not shown again for later navigations.
				if (newProgress >= 100) {
					// bar设置Gone
					bar.setVisibility(View.GONE);
				}
			}
		};
		webView.setWebChromeClient(client);
	}

	private void initData() {
		saveDevice = this.getSharedPreferences("PhoneKey", MODE_PRIVATE);
		save = this.getSharedPreferences("myInfo", MODE_PRIVATE);
		// A missing userId falls back to 0, so the -1 branches in the subscribe methods are only
		// taken if -1 is stored explicitly.
		userId = save.getInt("userId", 0);
		loginFlag = save.getBoolean("isLogin", false);
		Log.d("userId", userId + "");
		saveSize = this.getSharedPreferences("setTextSzie", MODE_PRIVATE);

		edit = save.edit();
		// The device code is sent as `device_id` with every subscribe request; it falls back to an
		// empty string if none is stored.
		codeId = saveDevice.getString("code", "");
		Log.d("codeId", codeId);
		Intent intent = getIntent();
		this.info = (ArticalListShowInfo) intent
				.getSerializableExtra("info");
		// True only when the Intent says the article came from a notification; it changes the
		// action bar title, the popup and the share flag.
		notificationFlag = intent.getBooleanExtra("notiFlag", false);
		Log.d("notificationFlag", notificationFlag + "");

	}

	//初始化UI
	private void initUI() {
		webView = (WebView) findViewById(R.id.web_show_artical);
		bar = (ProgressBar) findViewById(R.id.pgb_news);
		drop = (ImageView) findViewById(R.id.image_artical_drop);
		share = (ImageView) findViewById(R.id.image_artical_share);
		collect = (ImageView) findViewById(R.id.image_artical_star);
		commentBut = (Button) findViewById(R.id.btn_artical_comment);
		readDb = new DBMyReaderUtil(this);
		myinfoDb = new DBMyinfoUtil(this);
		// `info` must not be null here: this line and the menu actions all read from it, and
		// initData takes it from the Intent extra without a check.
		url = this.info.getLinkUrl();
		System.out.println(this.url);
		// The popup receives the notification flag as well, so its contents can differ for
		// articles opened from a push.
		popu = new MyInfoPopuWindow(this,notificationFlag); 

		drop.setOnClickListener(this);
		share.setOnClickListener(this);
		collect.setOnClickListener(this);
		commentBut.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_artical_drop:
			this.showPopu(v);
			break;

		// Copies the article title, image, link and category into MyShare, together with whether
		// the article came from a notification, before sharing.
		case R.id.image_artical_share:
			// 分享代码
			Log.d("shareImage", this.info.getApp_image());
			MyShare share = new MyShare(this);
			share.setFlag(1);
			Log.d("shareImage", this.info.getApp_image());
			if (notificationFlag) {
				share.setNotifiFlag(true);
			} else {
				share.setNotifiFlag(false);
			}
			
			share.setCategoryId(this.info.getCategoryId());
			share.setTitle(this.info.getTitle());
			share.setImageUrl(this.info.getApp_image());
			Log.d("shareImage", this.info.getApp_image());
			String titleUrl = this.info.getLinkUrl();
			Log.d("titleUrl", titleUrl);
			share.setTitleUrl(this.info.getLinkUrl());
			share.share();

			break;

		case R.id.image_artical_star:
			// A tap on the star sets collectFlag, so the handler switches the star icon when the
			// collect succeeds; the popup's collect entry clears it instead.
			collectFlag = true;
			collectArtical();

			break;

		case R.id.btn_artical_comment:
			// Login state is read again from preferences because the user may have signed in
			// through LoginActivity since this screen opened.
			loginFlag = save.getBoolean("isLogin", false);
			if (!loginFlag) {
				Toast.makeText(ShowArticalWebActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
				// The reason string is passed to LoginActivity under the extra key "longinReason".
				this.firstLogin("commentArtical");
				
			} else {
				Intent intent = new Intent(ShowArticalWebActivity.this,
						CommentActivity.class);
				intent.putExtra("info", this.info);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	private void showPopu(View v) {
		// Dims the window to 30% alpha while the popup is open; cancel restores it to full
		// opacity.
		CommonUtil.setBackgroundAlpha(this, (float) 0.3);
		this.popu.showAsDropDown(v, -150, -20);
		// Listeners are registered again on every show, so each popup action acts on the current
		// `info`.
		this.popu.setOnPressListener(new OnPopuPressListener() {
			@Override
			public void onTextPress(View view) {
				showChooseDialog();
				cancel(ShowArticalWebActivity.this.popu);

			}

			@Override
			public void onReadPress(View view) {
				// Stores the article in the local reading-list database; the list read back
				// afterwards is only logged.
				readDb.insertData(info);
				list = readDb.selectData();
				if (list == null) {
					Log.d("readDb", "null");
				} else {
					Log.d("readDb", "notnull");
				}
				cancel(ShowArticalWebActivity.this.popu);
			}

			@Override
			public void onSourcePress(View view) {
				Intent intent = new Intent(ShowArticalWebActivity.this,
						ShowOtherWebActivity.class);
				intent.putExtra("url", info.getSourceUrl());
				intent.putExtra("title", info.getTitle());
				intent.putExtra("flag", 1);
				startActivity(intent);
				cancel(ShowArticalWebActivity.this.popu);

			}

			@Override
			public void onCollectPress(View view) {
				collectFlag = false;
				collectArtical();
				cancel(ShowArticalWebActivity.this.popu);

			}

		});
		popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
		 
			public void onDismiss() {
				cancel(ShowArticalWebActivity.this.popu);		 
			}
		});

		 
		
		popu.myLayout.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN  
			             && keyCode == KeyEvent.KEYCODE_BACK) {  
			        	//取消popuWindow时就可取反这个透明度,作用同setOnDismissListener
			            cancel(ShowArticalWebActivity.this.popu);  
			        }  
				// Returning false leaves the back key unconsumed, so the popup's normal dismissal
				// still happens after the alpha is restored.
				return false;
			}
		});
	}
	
	/**
	 * Shared close path for every popup exit: it dismisses the popup and sets the background alpha
	 * back to 1.
	 */
	private void cancel(MyInfoPopuWindow popu){
		popu.dismiss();
		CommonUtil.setBackgroundAlpha(this, (float) 1);
	}

	private void getCollectResult(final String imageUrl, final String linkUrl,
			final String title, final int articalId, final int memberId,
			final int channelId) {
		// Runs the request off the main thread; the parsed result goes to `handle` with what = 1,
		// where it is turned into a toast and the star icon.
		new Thread(new Runnable() {
			public void run() {
				Message mes = new Message();
				Log.d("channelId", "" + channelId);
				// The image URL, title and link are URL-encoded through CommonUtil.getEncode,
				// while the numeric ids are appended as they are.
				String url = "http://api.journeyhub.example/collect/InsertCollect?img_url="
						+ CommonUtil.getEncode(imageUrl)
						+ "&article_title="
						+ CommonUtil.getEncode(title)
						+ "&link_url="
						+ CommonUtil.getEncode(linkUrl)
						+ "&member_id="
						+ memberId
						+ "&article_id="
						+ articalId + "&channel_id=" + channelId;

				Log.d("collectUrl", url);

				String jsonData = HttpManager.getUrlContent(url);
				int result = MyInfoParserJson.getCollectResult(jsonData);
				mes.obj = result;
				Log.d("Collectmes.obj", result + "");
				mes.what = 1;
				handle.sendMessage(mes);
			}
		}).start();
	}

	/**
	 * A new builder and dialog are created on every call, so the dialog always opens with the last
	 * confirmed or tapped index preselected.
	 */
	private void showChooseDialog() {

		builderTextSize = new AlertDialog.Builder(ShowArticalWebActivity.this);

		dialog = builderTextSize.create();

		final String[] items = { "超小号字体", "小号字体", "正常字体", "大号字体", "超大号字体" };

		builderTextSize.setTitle("修改字体大小");

		builderTextSize.setSingleChoiceItems(items, currentSize,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Tapping a choice only records the index; the WebView text size changes
						// only when the positive button is pressed.
						currentSize = which;

					}
				});

		builderTextSize.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						choiceSize = currentSize;
						// Maps an index to a WebSettings.TextSize, for example index 3 to LARGER;
						// an index outside 0 to 4 changes nothing.
						switch (choiceSize) {
						case 0:
							settings.setTextSize(WebSettings.TextSize.SMALLEST);
							break;
						case 1:
							settings.setTextSize(WebSettings.TextSize.SMALLER);
							break;
						case 2:
							settings.setTextSize(WebSettings.TextSize.NORMAL);
							break;
						case 3:
							settings.setTextSize(WebSettings.TextSize.LARGER);
							break;
						case 4:
							settings.setTextSize(WebSettings.TextSize.LARGEST);
							break;
						}

						choiceSize = currentSize;

						dialog.dismiss();

					}
				});

		builderTextSize.setNegativeButton("取消", null);

		builderTextSize.show();

	}

	private void choiceWhichUi() {
		 
		siteId = this.info.getSiteId();
		Log.d("siteId", siteId + "");
		// A siteId of 0 means the article has no site, so the action bar shows search instead of
		// the site header and subscribe button.
		if (siteId != 0) {
			actionBar.shiftToArticleTopWithSub();
			String imageUrl = "http://api.journeyhub.example/site/GetListId?id=" + siteId;
			getSiteMessage(imageUrl);// 获得logo图片和站点名称
			// Runs at the same time as getSiteMessage; their results arrive separately as codes 4
			// and 3 and may come back in either order.
			asyncIsSubscribe(siteId, userId, codeId);// 是否订阅？

		} else if (siteId == 0) {
			actionBar.shiftToArticalTopWithSearch(this);
		}
	}
 
	private String urlSub = null;

	// 使用异步请求订阅站点
	private void asyncSubscribeSite(final int siteId, final int userId,
			final String codeId) {
		// With userId -1 the request identifies the subscriber only by device id; otherwise the
		// uid is sent along with it.
		if (userId == -1) {
			urlSub = "http://api.journeyhub.example/site/AddVip_sub_site?site_id=" + siteId
					+ "&device_id=" + codeId;
		} else {
			urlSub = "http://api.journeyhub.example/site/AddVip_sub_site?uid=" + userId + "&site_id=" + siteId
					+ "&device_id=" + codeId;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message mes = new Message();
				// Reads the `urlSub` field, not a local copy, so the URL used is whatever this
				// field holds when the thread runs.
				String jsonData = HttpManager.getUrlContent(urlSub);
				// The subscribe response is parsed with the comment-result parser; the handler
				// reads 1 as subscribed, 2 as already subscribed, and anything else as failure.
				int result = MyInfoParserJson.getCommentResult(jsonData);
				mes.obj = result;
				mes.what = 2;
				handle.sendMessage(mes);
			}
		}).start();
	}

	private void asyncIsSubscribe(final int siteId, final int userId,
			final String codeId) {
		Log.d("是否订阅测试", "start");
		if (userId == -1) {// 使用deviceId和siteId查询是否订阅
			subscriedUrl = "http://api.journeyhub.example/site/GetVip_sub_site?site_id=" + siteId
					+ "&device_id=" + codeId;

		} else {// 使用userId和siteId查询
			subscriedUrl = "http://api.journeyhub.example/site/GetVip_sub_site?uid=" + userId + "&site_id="
					+ siteId + "&device_id=" + codeId;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message mes = new Message();
				// The response goes to `handle` as code 3, and isSubcribe then picks the action
				// bar button.
				String jsonData = HttpManager.getUrlContent(subscriedUrl);
				int result = MyInfoParserJson.getCommentResult(jsonData);
				mes.obj = result;
				mes.what = 3;
				handle.sendMessage(mes);
			}
		}).start();
	}

	/**
	 * A result of 1 makes the header button open SiteDetailActivity with the site id, logo and
	 * name; any other value makes it send a subscribe request.
	 */
	private void isSubcribe(int result) {
		actionBar.isSued(result);
		if (result == 1) {// 如果已订阅
			actionBar.setOnCheckPressListener(new OnPressListener() {// 点击事件

						@Override
						public void onPress(View view) {
							Intent intent = new Intent(
									ShowArticalWebActivity.this,
									SiteDetailActivity.class);
							// siteLogoUrl and siteName are read when the button is pressed, so
							// they are only filled in if the site lookup (code 4) has arrived by
							// then.
							Log.d("siteLogoUrl", "" + siteLogoUrl);
							Log.d("siteName", "" + siteName);
							intent.putExtra("site", siteId);
							intent.putExtra("imageUrl", siteLogoUrl);
							intent.putExtra("title", siteName);
							startActivity(intent);

						}
					});
		} else { // 如果未订阅
			actionBar.setOnSubPressListener(new OnPressListener() {// 点击事件

						@Override
						public void onPress(View view) {
							asyncSubscribeSite(siteId, userId, codeId);

						}
					});
		}

	}

	/**
	 * 实现Picasso的Transformation接口，将图片裁剪为圆形
	 */
	private class CircleImageTransformation implements Transformation {
		private static final String KEY = "circleImageTransformation";

		@Override
		public Bitmap transform(Bitmap source) {
			// Takes the largest square that fits inside the image with 5 pixels trimmed. For a
			// 100x80 image, edge = min(95, 75) = 75, dx = (100-75)/2 = 12 and dy = (80-75)/2 = 2,
			// so the square is taken from the middle.
			int edge = Math.min(source.getWidth() - 5, source.getHeight() - 5);
			int dx = (source.getWidth() - edge) / 2;
			int dy = (source.getHeight() - edge) / 2;

			Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			Matrix matrix = new Matrix();
			// Shifting the shader by -dx, -dy moves the centered square to the origin of the new
			// bitmap, where the oval is drawn.
			matrix.setTranslate(-dx, -dy);
			shader.setLocalMatrix(matrix);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(shader);

			Bitmap circleBitmap = Bitmap.createBitmap(edge, edge,
					source.getConfig());
			Canvas canvas = new Canvas(circleBitmap);
			canvas.drawOval(new RectF(0, 0, edge, edge), paint);

			// The source bitmap is recycled here, as Picasso expects when a transformation returns
			// a new bitmap.
			source.recycle();
			return circleBitmap;
		}

		@Override
		public String key() {
			// Picasso uses this key to cache the transformed result; it is the same for every
			// instance.
			return KEY;
		}

	}

	private void getSiteMessage(final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message mes = new Message();
				String jsonData = HttpManager.getUrlContent(url);
				// A failed request returns without posting anything, so the site logo and name
				// simply stay unset.
				if (jsonData == null) {// 请求失败
					return;
				}

				JSONObject jso;
				try {
					// Only the first element of `siteIdList` is used; an empty array or a missing
					// field raises JSONException, which is only printed.
					jso = new JSONObject(jsonData).getJSONArray("siteIdList")
							.getJSONObject(0);
					String siteLogoUrl = jso.getString("wxtx_name");
					String siteName = jso.getString("title");
					Log.d("siteLogoUrl", siteLogoUrl);
					Log.d("siteName", siteName);
					mes.what = 4;
					String[] siteArray = { siteLogoUrl, siteName };
					mes.obj = siteArray;
					handle.sendMessage(mes);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	private void firstLogin(String loginType){
		Intent intent = new Intent(ShowArticalWebActivity.this,
				LoginActivity.class);
		intent.putExtra("longinReason", loginType);
		startActivity(intent);
	}
	
	private void collectArtical() {
		loginFlag = save.getBoolean("isLogin", false);
		// Reads userId again together with the login flag, so an account signed in after onCreate
		// is the one sent as member_id.
		userId = save.getInt("userId", 0);
		Log.d("userId", userId + "");
		if (loginFlag) {
			getCollectResult(info.getApp_image(), info.getLinkUrl(),
					info.getTitle(), info.getArticalId(), userId,
					info.getChannelId());

		} else {
			Toast.makeText(ShowArticalWebActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			this.firstLogin("collectArtical");
		}
	}

	private void articalCollected() {
		loginFlag = save.getBoolean("isLogin", false);
		userId = save.getInt("userId", 0);
		Log.d("userId", userId + "");
		if (loginFlag) {
			getCollectResult(info.getApp_image(), info.getLinkUrl(),
					info.getTitle(), info.getArticalId(), userId,
					info.getChannelId());
			// Both 1 (newly collected) and 0 (already collected) show the selected star; any other
			// value shows the plain one.
			if (collectResult == 1) {
				collect.setImageResource(R.drawable.artical_collect_select);

			} else if (collectResult == 0) {
				collect.setImageResource(R.drawable.artical_collect_select);

			} else {
				collect.setImageResource(R.drawable.artical_collect);

			}
		}
	}

	private void addImageClickListner() {

		// 解析js后，调用上边定义的JavaScriptInterface，调用其中的showImage函数，并将图片的实际地址当做参数传过去
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var flag=1;"
				+ "for(var i=0;i<objs.length;i++)  {"
				+ "if(flag==1){"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.showImage(this.src,i);  "
				+ "flag==0" + "    }" + "  }" + "}" + "})()");

	}

	protected void onDestroy() {
		super.onDestroy();
		
		// Stops the SDK that onCreate started with initSDK.
		ShareSDK.stopSDK(this);// 停止分享
		
		if (dialog != null) {
			dialog.dismiss();
		}
		if (popu != null) {
			popu.dismiss();
		}
		// The WebView is detached from its parent before it is destroyed.
		ViewParent parent = webView.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(webView);
		}

		webView.stopLoading();
		webView.getSettings().setJavaScriptEnabled(false);
		webView.clearHistory();
		webView.clearView();
		webView.removeAllViews();
		// destroy is wrapped so that any Throwable it raises is only logged and does not end the
		// teardown with an error.
		try {
			webView.destroy();
		} catch (Throwable e) {
			Log.d("webView内存泄漏问题", "fail");
		}
	}

 
	// 补充：js代码调用了imagelistner的showImage函数
	class JsInterface {
		String netImageName = null;
		ArrayList<String> list = new ArrayList<String>();
		/**
		 * Remembers the position of the last image tapped; together with pictureFlag it decides
		 * whether a download opens the viewer.
		 */
		int urlPosition = 0;

		@JavascriptInterface
		public void showImage(String url,int position) {
 			Log.d("图片position", "" + position);
			// Tapping the same position again resets pictureFlag, so the viewer opens again.
			// Tapping a new position only records it, and the viewer opens for that tap only if
			// pictureFlag is still true.
			if (position == urlPosition) {
				pictureFlag = true;
				getHttpImage(url);
			} else {
				getHttpImage(url);
				urlPosition = position;
			}
		}

		/**
		 * Created when JsInterface is constructed in initWebView on the main thread, so its
		 * messages are handled there even though showImage is called from the WebView's JavaScript
		 * thread.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mes) {
				switch (mes.what) {
				case 5:
					// A null bitmap means the download returned nothing, so no file is saved and
					// no viewer opens.
					if (mes.obj == null) {// 图片下载失败
						break;
					}
					String bitmapText = mes.obj.toString();
					Log.d("图片url", bitmapText);
					Log.d("pictureFlag1", "" + pictureFlag);
					if (pictureFlag) {
						pictureFlag = false;
						netImage = (Bitmap) mes.obj;
						String path = ConstantSet.SAVE_NETWORK_IMAGE_URL;
						// The file name comes from the current system time plus ".png", and it is
						// passed to ShowWebImageActivity as "imageName" so the viewer can find the
						// saved file.
						netImageName = CommonUtil.getSystemTime() + ".png";
						BitmapUtil.SavaImage(netImage, path, netImageName);
						Log.d("img", netImageName);
						Log.d("pictureFlag1", "" + pictureFlag);
						Log.d("pictureFlag2", "" + pictureFlag);
						Intent intent = new Intent(ShowArticalWebActivity.this,
								ShowWebImageActivity.class);
						intent.putExtra("imageName", netImageName);
						startActivity(intent);
					}
					break;
				}
			}

		};

		private void getHttpImage(final String url) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.d("获取网络图片imageUrl", url);
					Message mes = new Message();

					// Downloads on a new thread and always posts code 5, even when the bitmap is
					// null.
					Bitmap bitmap = BitmapUtil.getHttpBitmap(url);
					mes.obj = bitmap;
					mes.what = 5;
					handler.sendMessage(mes);

				}
			}).start();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		public void handleMessage(Message mes) {
			switch (mes.what) {
			case 1:
				// Code 1 carries the collect result: 1 means newly collected, 0 means already
				// collected, and anything else means failure.
				collectResult = (Integer) mes.obj;
				Log.d("Collectresult", "" + ShowArticalWebActivity.this.collectResult);
				if (collectResult == 1) {
					Log.d("Collectresult", "" + collectResult);
					Toast.makeText(ShowArticalWebActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					if (collectFlag) {
						collect.setImageResource(R.drawable.artical_collect_select);
					}
				} else if (collectResult == 0) {
					Toast.makeText(ShowArticalWebActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ShowArticalWebActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// 以下是订阅部分功能
			case 2:
				int siteSubResult = (Integer) mes.obj;
				if (siteSubResult == 1) {
					Toast.makeText(ShowArticalWebActivity.this, "订阅成功", Toast.LENGTH_SHORT)
							.show();
					// After a successful subscribe, the header switches to the subscribed state
					// and its button now opens the site detail page.
					actionBar.isSued(siteSubResult);
					actionBar.setOnCheckPressListener(new OnPressListener() {// 点击事件
								@Override
								public void onPress(View view) {
									Intent intent = new Intent(
											ShowArticalWebActivity.this,
											SiteDetailActivity.class);
									intent.putExtra("site", siteId);
									intent.putExtra("imageUrl", siteLogoUrl);
									intent.putExtra("title", siteName);
									startActivity(intent);

								}
							});
				} else if (siteSubResult == 2) {
					Toast.makeText(ShowArticalWebActivity.this, "已订阅", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ShowArticalWebActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				int checkSubResult = (Integer) mes.obj;
				isSubcribe(checkSubResult);
				break;
			case 4:// 获取siteLogoUrl和站点的siteName
				// Code 4 carries a two-element array, logo URL first and site name second, in the
				// order getSiteMessage builds it.
				String[] array = (String[]) mes.obj;
				siteLogoUrl = array[0];
				Log.d("handleSite", siteLogoUrl);
				siteName = array[1];
				Log.d("handleSite", siteName);
				actionBar.setImageUrl(siteLogoUrl,
						ShowArticalWebActivity.this);
				actionBar.setSiteTitle(siteName);
				break;
			}
		};
	};

}
