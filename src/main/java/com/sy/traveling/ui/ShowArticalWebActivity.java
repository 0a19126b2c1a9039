/*
 * Shows one article, passed in the launching Intent as an ArticalListShowInfo, in a WebView and
 * wraps it with share, collect, comment, text-size, read-later and site-subscription actions.
 * onCreate reads preferences and the Intent, chooses the action bar layout, binds views, and only
 * then loads the article. Network calls run on plain threads and post Messages to the handle
 * Handler, whose what codes 1 to 4 carry collect results, subscribe results, the subscription
 * check and site info. Image taps inside the page reach the JsInterface bridge, which downloads
 * the image and opens a viewer through its own Handler (code 5).
 */
package com.sy.traveling.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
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

import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.HPrefenceHelp;
import com.sy.traveling.tool.api.OnPopuPressListener;
import com.sy.traveling.tool.api.OnPressListener;
import com.sy.traveling.tool.db.DBMyReaderUtil;
import com.sy.traveling.tool.db.DBMyinfoUtil;
import com.sy.traveling.tool.getcolor.ColorManager;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.util.BitmapUtil;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.tool.util.ConstantSet;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.ui.login.LoginActivity;
import com.sy.traveling.widget.MyInfoPopuWindow;
import com.sy.traveling.wxapi.MyShare;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *文章展示页面
 *
 */

public class ShowArticalWebActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	ProgressBar bar;
	
	
	private Button commentBut;
	private ImageView collect;
	private ImageView drop;
	private ImageView share;
	
	private ArticalListShowInfo info;
	private ArrayList<ArticalListShowInfo> list=null;
	
	private DBMyReaderUtil readDb;
	private DBMyinfoUtil myinfoDb;
	
	private SharedPreferences save;

	private SharedPreferences saveSize;
	private SharedPreferences saveDevice;

	private SharedPreferences.Editor edit;

	/**
	 * Replaced in initData by the stored id, or -1 when none is stored; -1 makes both subscription
	 * URLs send only the device id.
	 */
	private int userId=0;
	
	
	WebSettings settings;
	/**
	 * Index into the five text-size choices, 0 smallest to 4 largest; starts at 2, the normal
	 * size, so the dialog preselects it.
	 */
	int currentSize = 2;
	int choiceSize = 0;

	MyInfoPopuWindow popu=null;
	
	private AlertDialog.Builder builderTextSize = null;
	private AlertDialog dialog = null;

	private  boolean loginFlag=false;
	private String url=null;


	String codeId=null;


	/**
	 * True when collecting starts from the star button and false when it starts from the popup
	 * menu; only the true case swaps the star icon after a successful collect.
	 */
	private boolean collectFlag=false;
	
	
	private int collectResult=-1;
	WindowManager.LayoutParams layoutParams;
	/**
	 * Taken from the "notiFlag" extra; when true, the bar shows a fixed title and the
	 * site-subscription UI is never set up.
	 */
	private boolean notificationFlag=false;
	
	

	private int siteId;
	private String siteLogoUrl;
	private String siteName;
	private Bitmap netImage;
	private String subscriedUrl;
	
	/**
	 * Gates the image handler: the viewer opens only while this is true, and opening it sets it
	 * back to false.
	 */
	private boolean pictureFlag=true;
	private String urlSub=null;

	private String from="";




	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_artical_web);
		  //初始化ShareSDK
		ShareSDK.initSDK(this); 
		Log.d("魔窗测试，文章详情页", "start");
		// Must run first: choiceWhichUi and initUI both read info, userId and codeId, which it
		// sets.
		initData();
		if(!notificationFlag){
			setActionBar("", "");			
			choiceWhichUi();
			
		}else{
			setActionBar("", "每日推送");
			
		}
		// Must precede initWebView, which uses the webView it finds and loads the url it reads
		// from info.
		initUI();
		initWebView();
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// 允许从网络上加载图片
		webView.getSettings().setBlockNetworkImage(false);
		//设置支持javascript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setLongClickable(true);
		// Forces software rendering for this WebView only.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 软件渲染
		
		webView.loadUrl(url);

		
		//自动加载图片
		webView.getSettings().setLoadsImagesAutomatically(true);
		//默认缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		//添加js
		webView.addJavascriptInterface(new JsInterface(), "imagelistner");
		// Kept so the text-size dialog can change the size of the page already loaded.
		settings = webView.getSettings();
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewClient(){

			// The url parameter shadows the field, so the article's own address is read as
			// ShowArticalWebActivity.this.url. A link on the article's host loads here; a link on
			// another host, or one with no host, opens ShowOtherWebActivity with flag 1. Example:
			// on an article at a.com/x, a link to a.com/y stays, b.com/z leaves. Returning true in
			// both branches stops the WebView from navigating by itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 只在文章所在站点内跳转；其他站点的链接用ShowOtherWebActivity打开，不让它们调用imagelistner
				String host = Uri.parse(url).getHost();
				if (host != null && host.equals(Uri.parse(ShowArticalWebActivity.this.url).getHost())) {
					view.loadUrl(url);
				} else {
					Intent intent = new Intent(ShowArticalWebActivity.this, ShowOtherWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "");
					intent.putExtra("flag", 1);
					startActivity(intent);
				}
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				
				super.onLoadResource(view, url);
			}

			// Runs after every finished page, including same-host navigations, so each new
			// document gets the image click script again.
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				
				super.onPageFinished(view, url);
				//添加js
				addImageClickListner();
				
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				view.getSettings().setJavaScriptEnabled(true);
				
				super.onPageStarted(view, url, favicon);
			}
			
		});
		
		//设置webchromeclient类
		WebChromeClient webChromClient = new WebChromeClient(){
			
			// The bar is only ever hidden, so once a load reaches 100 it stays gone for any later
			// page in this activity.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				bar.setProgress(newProgress);
				if(newProgress>=100){
					bar.setVisibility(View.GONE);
				}
			}
			
		};
		webView.setWebChromeClient(webChromClient);
	}

	/**
	 * Precondition: the launching Intent must carry an "info" extra, since initUI and
	 * choiceWhichUi dereference it without a check.
	 */
	private void initData() {
		saveDevice = getSharedPreferences("PhoneKey", Context.MODE_PRIVATE);
		save = getSharedPreferences("myInfo", Context.MODE_PRIVATE);
		userId=save.getInt("userId", -1);
		loginFlag=save.getBoolean("isLogin", false);
		Log.d("userId", userId+"");
		saveSize = getSharedPreferences("setTextSzie",
				Context.MODE_PRIVATE);
		edit = save.edit();
		
		codeId=saveDevice.getString("code","");
		Log.d("codeId", codeId);
		Intent intent=getIntent();
		info=(ArticalListShowInfo) intent.getSerializableExtra("info");
		notificationFlag=intent.getBooleanExtra("notiFlag", false);
		Log.d("notificationFlag", "" + notificationFlag);
	}

	private void initUI() {
		webView=(WebView) findViewById(R.id.web_show_artical);
		bar = (ProgressBar) findViewById(R.id.pgb_news);
		//设置系统主题颜色
		ClipDrawable cd=new ClipDrawable(new ColorDrawable(new ColorManager(getBaseContext()).getChangeColors()), Gravity.LEFT, ClipDrawable.HORIZONTAL);
		bar.setProgressDrawable(cd);
		cd.setLevel(100);
		bar.setProgressDrawable(cd);
		bar.setProgress(R.drawable.progress);
		
		drop=(ImageView) findViewById(R.id.image_artical_drop);
		share=(ImageView) findViewById(R.id.image_artical_share);
		collect=(ImageView) findViewById(R.id.image_artical_star);
		commentBut=(Button) findViewById(R.id.btn_artical_comment);
		
		readDb=new DBMyReaderUtil(ShowArticalWebActivity.this);
		myinfoDb=new DBMyinfoUtil(ShowArticalWebActivity.this);
		url=info.getLinkUrl();
		// The menu is built once and reused on every drop-down tap.
		popu=new MyInfoPopuWindow(ShowArticalWebActivity.this, notificationFlag);
		
		drop.setOnClickListener(this);
		share.setOnClickListener(this);
		collect.setOnClickListener(this);
		commentBut.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//下拉
		case R.id.image_artical_drop:	
			showPopu(v);
			break;
		//分享
		case R.id.image_artical_share:			
			Log.d("shareImage",info.getApp_image());	
			MyShare share=new MyShare(ShowArticalWebActivity.this);
			share.setFlag(1);
			Log.d("shareImage",info.getApp_image());
			// The share object gets the same notification flag this screen was opened with.
			if(notificationFlag){
				share.setNotifiFlag(true);				
			}else{
				share.setNotifiFlag(false);
				
			}
			
			share.setCategoryId(info.getCategoryId());
			share.setTitle(info.getTitle());
			share.setImageUrl(info.getApp_image());
			Log.d("shareImage",info.getApp_image());
			// The share link is built from the channel id, not from the article's own link.
			String titleUrl="http://active.travelnews.example/NewsShare/getNewsShareInfo/" + info.getChannelId();
			Log.d("titleUrl", titleUrl);
			share.setTitleUrl("http://active.travelnews.example/NewsShare/getNewsShareInfo/" + info.getChannelId());
			share.share();
				
			
			break;
		//收藏
		case R.id.image_artical_star:			
			// Setting this before collectArtical lets the handler swap the star icon on success.
			collectFlag=true;	
			collectArtical();
			break;
		//评论
		case R.id.btn_artical_comment:
			// Login is re-read on each tap, so a login finished in LoginActivity meanwhile is seen
			// without restarting this screen.
			loginFlag=save.getBoolean("isLogin",false);
			if(!loginFlag){
				Toast.makeText(ShowArticalWebActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
				firstLogin();				
			}else{					
				Intent intent=new Intent(ShowArticalWebActivity.this,CommentActivity.class);
				intent.putExtra("info", info);
				startActivity(intent);								
			}
			break;
		}
		
		
	}
	//显示下拉菜单
	private void showPopu(View v){
		// Dims the window to 0.3 alpha while the menu is open; cancel restores it to 1.
		CommonUtil.setBackgroundAlpha(this, 0.3f);
		popu.showAsDropDown(v,-300,-670);
		// Listeners are reattached on each opening, replacing the previous set.
		popu.setOnPressListener(new OnPopuPressListener() {
			
			@Override
			public void onSourcePress(View view) {
				Intent intent=new Intent(ShowArticalWebActivity.this,ShowOtherWebActivity.class);
				intent.putExtra("url", info.getSourceUrl());
				intent.putExtra("title",info.getTitle());
				intent.putExtra("flag", 1);
				startActivity(intent);
				cancel(popu);
				
			}
			
			@Override
			public void onTextPress(View view) {
				//设置字体大小
				showChooseDialog();
				cancel(popu);
				
			}
			
			@Override
			public void onCollectPress(View view) {
				// False here so a menu collect leaves the star icon as it is.
				collectFlag=false;
				
				collectArtical();
				cancel(popu);
			}
			
			@Override
			public void onReadPress(View view) {
				// Inserts the article into the read-later table; the list read back is only
				// logged.
				readDb.insertData(info);
				list=readDb.selectData();
				
				if(list==null){
					Log.d("readDb", "null");
				}else{
					Log.d("readDb", "notnull");
					
				}
				cancel(popu);
			}
		});
		// However the popup gets dismissed, this routes through cancel so the dimmed background is
		// restored.
		popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				cancel(popu);
				
			}
		});
		popu.myLayout.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns false so the back key still reaches the normal handling after the menu
				// closes.
				if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_BACK){
					cancel(popu);
				}
				return false;
			}
		});

	}
	
	private void cancel(MyInfoPopuWindow popu){
		popu.dismiss();
		CommonUtil.setBackgroundAlpha(ShowArticalWebActivity.this, 1f);
	}
	
	
	
	// 获取收藏结果信息
	private void getCollectResult(final String imageUrl, final String linkUrl, final String title, final int articalId, final int memberId, final int channelId){
		
		// Builds the query from raw values and encodes the whole URL with CommonUtil.encodeUrl
		// before the request. The parsed int goes to handle as what 1, where 1 means collected, 0
		// already collected and anything else failed.
		new Thread((new Runnable() {
			

			@Override
			public void run() {
				Message mes=new Message();				
				Log.d("channelId", ""+channelId);
				String url="http://api.travelnews.example/collect/InsertCollect?img_url=" + imageUrl + 
						"&article_title=" + title + "&link_url=" + linkUrl + "&member_id=" + memberId + 
						"&article_id=" + articalId + "&channel_id=" + channelId;
				Log.d("collectUrl", url);
				String jsonData=HttpManager.getUrlContent(CommonUtil.encodeUrl(url));
				int result =MyInfoParserJson.getCollectResult(jsonData);
				mes.obj=result;
				Log.d("Collectmes.obj", ""+ result);
				mes.what=1;
				handle.sendMessage(mes);
			}
		})).start();
	}
	
	

	
	/**
	 * Created while the activity is constructed on the main thread, so its handleMessage runs
	 * there and may touch views and the action bar.
	 */
	private Handler handle=new Handler(){
		public void handleMessage(Message mes) {
			switch (mes.what){
			case 1:
				collectResult=(Integer) mes.obj;
				Log.d("Collectresult", "" + collectResult);
				if(collectResult==1){
					Log.d("Collectresult", "" + collectResult);
					Toast.makeText(ShowArticalWebActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();	
					if(collectFlag){
						collect.setImageResource(R.mipmap.artical_collect_select);
						
					}
				}else if(collectResult==0){
					Toast.makeText(ShowArticalWebActivity.this, "已收藏", Toast.LENGTH_SHORT).show();	

				}else{
					Toast.makeText(ShowArticalWebActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();	

				}
				break;
			// Result of asyncSubscribeSite: 1 switches the bar to subscribed and makes its check
			// button open SiteDetailActivity, 2 means already subscribed, anything else is a
			// failure.
			case 2:
				int siteSubResult=(Integer)mes.obj;
				if(siteSubResult==1){
					Toast.makeText(ShowArticalWebActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
					actionBar.isSued(siteSubResult);
					actionBar.setOnCheckPressListener(new OnPressListener() {
						
						@Override
						public void onPress(View view) {
							
							Intent intent=new Intent(ShowArticalWebActivity.this,SiteDetailActivity.class);
							intent.putExtra("site", siteId);
							intent.putExtra("big_Img", "nulll");
							intent.putExtra("imageUrl", siteLogoUrl);
							intent.putExtra("title", siteName);
							startActivity(intent);
						}
					});


				}else if(siteSubResult==2){
					Toast.makeText(ShowArticalWebActivity.this, "已订阅", Toast.LENGTH_SHORT).show();

				}else{
					Toast.makeText(ShowArticalWebActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();

				}
				break;
			// Result of asyncIsSubscribe, handed to isSubcribe to set up the bar.
			case 3:
				
				int checkSubResult=(Integer)mes.obj;
				
				isSubcribe(checkSubResult);

				break;
			// From getSiteMessage: element 0 is the logo URL and 1 the site name. Both fields stay
			// null until this arrives, and SiteDetailActivity receives whatever they hold when the
			// check button is pressed.
			case 4:
				String[] array=(String[]) mes.obj;
				siteLogoUrl=array[0];
				Log.d("handleSite", siteLogoUrl);
				siteName=array[1];
				Log.d("handleSite", siteName);
				actionBar.setImageUrl(siteLogoUrl, ShowArticalWebActivity.this);
				actionBar.setSiteTitle(siteName);
				
				break;
			default:break;
			}
		};
	};
	
	
	//修改字体大小的对话框
	
	private void showChooseDialog(){
		builderTextSize = new AlertDialog.Builder(ShowArticalWebActivity.this);
		dialog = builderTextSize.create();
		final String items[] = { "超小号字体", 
				"小号字体", 
				"正常字体", 
				"大号字体",
				"超大号字体" };
		builderTextSize.setTitle("修改字体大小");
		// Radio taps only record the index; nothing changes until the confirm button.
		builderTextSize.setSingleChoiceItems(items, currentSize,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				currentSize = which;
			}
		});
		builderTextSize.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						choiceSize = currentSize;
						// Maps the index to a WebSettings size, e.g. choosing "大号字体" at index 3
						// applies LARGER.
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
		// Cancel just closes the dialog; the page keeps its current size.
		builderTextSize.setNegativeButton("取消", null);
		//采用对话框的形式
		builderTextSize.show();

	}
	
	
	/**
	 * A non-zero site id starts two threads, one for site info and one for the subscription state;
	 * their messages, 4 and 3, may arrive in either order. Zero shows the search-style bar
	 * instead.
	 */
	private void choiceWhichUi(){
		siteId=info.getSiteId();
		Log.d("siteId", ""+siteId);
		if(siteId!=0){
			
			actionBar.shiftToArticleTopWithSub();
			String siteInfoUrl="http://api.travelnews.example/site/GetListId?id="+siteId;
			getSiteMessage(siteInfoUrl);		
			asyncIsSubscribe(siteId,userId,codeId);
		}else if(siteId==0){
			actionBar.shiftToArticalTopWithSearch(ShowArticalWebActivity.this);
			
			
			
			
		}
	}
	
	private void asyncSubscribeSite(final int siteId,final int userId ,final String codeId ){
		
		// Example: userId 42 and siteId 7 give uid=42&site_id=7 plus the device id; userId -1
		// drops the uid part.
		if(userId==-1){
			urlSub = "http://api.travelnews.example/site/AddVip_sub_site?site_id="
					+ siteId
					+ "&device_id="
					+ codeId;
		}else{
			urlSub = "http://api.travelnews.example/site/AddVip_sub_site?uid="
					+ userId
					+ "&site_id="
					+ siteId
					+ "&device_id="
					+ codeId;
		}
		
		// The thread reads urlSub, the field set just above, and posts the parsed int as what 2.
		new Thread((new Runnable() {
			
			
			@Override
			public void run() {
				Message mes=new Message();
				String jsonData=HttpManager.getUrlContent(urlSub);
				int result=MyInfoParserJson.getCommentResult(jsonData);
				
				mes.obj=result;
				mes.what=2;
				handle.sendMessage(mes);
			}
		})).start();
	}
	private void asyncIsSubscribe(final int siteId,final int userId ,final String codeId ){
		Log.d("是否订阅测试", "start");
		// Same URL rule as asyncSubscribeSite; the parsed int is posted as what 3.
		if(userId==-1){
			subscriedUrl = "http://api.travelnews.example/site/GetVip_sub_site?site_id="
					+ siteId
					+ "&device_id="
					+ codeId;
		}else{
			subscriedUrl = "http://api.travelnews.example/site/GetVip_sub_site?uid="
					+ userId
					+ "&site_id="
					+ siteId
					+ "&device_id="
					+ codeId;
		}
		
		
		new Thread((new Runnable() {
			
			
			@Override
			public void run() {
				Message mes=new Message();
				String jsonData=HttpManager.getUrlContent(subscriedUrl);
				int result=MyInfoParserJson.getCommentResult(jsonData);
				
				mes.obj=result;
				mes.what=3;
				handle.sendMessage(mes);
			}
		})).start();
	}
	
	/**
	 * Result 1 means already subscribed, so the check button opens the site details. Any other
	 * value installs a subscribe action that reads siteId, userId and codeId from the fields when
	 * pressed.
	 */
	private void isSubcribe(int result){
		
		actionBar.isSued(result);
		if(result==1){
			
			actionBar.setOnCheckPressListener(new OnPressListener() {
				
				@Override
				public void onPress(View view) {
					
					Intent intent=new Intent(ShowArticalWebActivity.this,SiteDetailActivity.class);
					Log.d("siteLogoUrl", ""+siteLogoUrl);
					Log.d("siteName", ""+siteName);
					intent.putExtra("site", siteId);
					intent.putExtra("big_Img", "nulll");
					intent.putExtra("imageUrl", siteLogoUrl);
					intent.putExtra("title", siteName);
					startActivity(intent);
				}
			});
			
		}else{
			
			actionBar.setOnSubPressListener(new OnPressListener() {
				
				@Override
				public void onPress(View view) {
					asyncSubscribeSite(siteId,userId,codeId);
					
				}
			});
		}
		
	}
	
	
	
	
	private  void getSiteMessage(final String url){
		new Thread((new Runnable() {
			

			@Override
			public void run() {
				Message mes=new Message();
				String jsonData=HttpManager.getUrlContent(url);

				try {
					// Uses only the first entry of "siteIdList": "wxtx_name" as the logo URL and
					// "title" as the name.
					JSONObject jso=new JSONObject(jsonData).getJSONArray("siteIdList").getJSONObject(0);
					String siteLogoUrl=jso.getString("wxtx_name");
					String siteName=jso.getString("title");
					Log.d("siteLogoUrl", siteLogoUrl);
					Log.d("siteName", siteName);
					mes.what=4;
					String[] siteArray = new String[2];
					siteArray[0]=siteLogoUrl;
					siteArray[1]=siteName;
					mes.obj=siteArray;
					handle.sendMessage(mes);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		})).start();
	}
	
	//登录模块
		private void firstLogin() {
			
			// Does not wait for a result; the user taps comment or collect again afterwards, and
			// both re-read the login state.
			Intent intent=new Intent(ShowArticalWebActivity.this,LoginActivity.class);
			startActivity(intent);
			
		}

		private void collectArtical(){
			// Login state and user id are re-read here so a login done after this screen opened is
			// used.
			loginFlag=save.getBoolean("isLogin",false);
			userId=save.getInt("userId", -1);
			Log.d("userId", ""+userId);
			Intent intent=getIntent();
			// A missing "from" extra becomes "". "" posts a collect request, "CollectActivity"
			// only warns about a repeat, and any other value does nothing.
			if(intent.getStringExtra("from")!=null){
				from=intent.getStringExtra("from");
			}else{
				from="";
			}
			if(!loginFlag){
				Toast.makeText(ShowArticalWebActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
				firstLogin();				
			}else if(from.equals("")){
				getCollectResult(info.getApp_image(), info.getLinkUrl(), info.getTitle(), 
						info.getArticalId(), userId, info.getChannelId());							
			}else if(from.equals("CollectActivity")){
				Toast.makeText(ShowArticalWebActivity.this, "请勿重复收藏", Toast.LENGTH_SHORT).show();
			}					
		}
		
		//js通信专用
		
		
		private void   addImageClickListner() {
			// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
			webView.loadUrl("javascript:(function(){"+

					"var objs = document.getElementsByTagName(\"img\"); " +

					"var flag=1;"+
					"for(var i=0;i<objs.length;i++)  " +

					"{"+
					"if(flag==1){"+
					"    objs[i].onclick=function()  "+

					"    {  "+

					"        window.imagelistner.showImage(this.src,i);  "+
					"flag==0"+

					"    }  "+"}"+
					"}"+

					"})()");


		}
		
		/**
		 * Registered as "imagelistner"; WebView calls its showImage from a background thread, so
		 * the download and the viewer launch are handed off to the main-thread handler below.
		 * Because the injected script's loop uses var i, each click handler reads i after the loop
		 * has ended and passes the image count as the position.
		 */
		class JsInterface{
			String netImageName=null;
			ArrayList<String> list=new ArrayList<String>();

			int urlPosition=0;
			
			/**
			 * A tap at the position stored in urlPosition re-arms pictureFlag; other positions
			 * fetch without re-arming and become the new stored position. Example: the first tap
			 * at 4 fetches with pictureFlag still true and opens; the next tap at 4 sets it true
			 * again and opens.
			 */
			@JavascriptInterface
			public void showImage(String url,int position){
				
				Log.d("图片position", ""+position);
				if(position==urlPosition){
					pictureFlag=true;
					getHttpImage(url);
				}else{
					getHttpImage(url);
					urlPosition=position;
				}		   
			}
			

				/**
				 * Posts what 5 even when the download yields null; the handler ignores null
				 * bitmaps.
				 */
				private void getHttpImage(final String url){
					new Thread((new Runnable() {
						
						

						@Override
						public void run() {
							Log.d("获取网络图片imageUrl", url);
							Message mes=new Message();
							Bitmap bitmap=BitmapUtil.getHttpBitmap(url);
							mes.obj=bitmap;
							mes.what=5;
							handler.sendMessage(mes);
						}
					})).start();
				}
			/**
			 * Saves the bitmap under a time-based .png name in ConstantSet.SAVE_NETWORK_IMAGE_URL
			 * and passes only that name to ShowWebImageActivity.
			 */
			private Handler handler = new Handler() {
				public void handleMessage(Message mes) {
					switch (mes.what) {
					case 5:
						Log.d("pictureFlag1", ""+pictureFlag);
						if(pictureFlag && mes.obj != null){
							pictureFlag=false;
							netImage=(Bitmap) mes.obj;
							String path=ConstantSet.SAVE_NETWORK_IMAGE_URL;
							netImageName=HPrefenceHelp.getSystemTime()+".png";
							BitmapUtil.SavaImage(netImage, path, netImageName);
							Log.d("img", netImageName);
							Log.d("pictureFlag1", ""+pictureFlag);
							Log.d("pictureFlag2", ""+pictureFlag);
							Intent intent=new Intent(ShowArticalWebActivity.this,ShowWebImageActivity.class);
							intent.putExtra("imageName",netImageName);
							startActivity(intent);
						}
						
						break;

					default:
						break;
					}
				};
			};

		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			ShareSDK.stopSDK(this);
			if(dialog!=null){
				dialog.dismiss();
			}
			if(popu!=null){
				popu.dismiss();
			}
			
		
			
			// Removes the WebView from its parent before stopping and destroying it.
			ViewParent parent = webView.getParent();
		    if (parent != null) {
		        ((ViewGroup) parent).removeView(webView);
		    }

		    webView.stopLoading();
		    webView.getSettings().setJavaScriptEnabled(false);
		    webView.clearHistory();
		    webView.clearView();
		    webView.removeAllViews();

		    try {
		    	// Any Throwable from destroy is only logged, so finishing the activity continues.
		    	webView.destroy();
		    } catch (Throwable ex) {
		    	Log.d("webView内存泄漏问题","fail");
		    }
			
		}
}
