/*
 * Popup that covers 80% of the screen width and 75% of its height and shows a web page from the
 * given url, with a close image whose click goes to an OnDelectButtonClickListener. The page runs
 * with JavaScript enabled and a bridge object named demo. When a page finishes loading, the client
 * calls the page's OpenRedPack function. The bridge's clickOnAndroid opens ActiveShowActivity with
 * the string it receives plus the device id appended. Every navigation stays inside this WebView,
 * and the bridge is kept only for urls with the same scheme, host and port as the starting url.
 */
package com.sy.traveling.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sy.traveling.R;
import com.sy.traveling.activity.ActiveShowActivity;
import com.sy.traveling.manager.MobileManager;

public class MyPopupWindow extends PopupWindow{
	
	
	private Activity context;
	
	public LinearLayout showLayout;
	
	private OnDelectButtonClickListener listener;
	
	//关闭图标
	private ImageView imageDelect;
	
	private WebView webView;
	
	private String url;
	
	
	//初始化函数
	public MyPopupWindow(Activity context,String url){
		this.context = context;
		this.url = url;
		LayoutInflater inflater = (LayoutInflater)  context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.show_red_paper, null);
		setContentView(view);
		
		//初始化控件
		showLayout = (LinearLayout) view.findViewById(R.id.show_red_paper);
		imageDelect = (ImageView) view.findViewById(R.id.active_image);
		imageDelect.setOnClickListener(new View.OnClickListener() {

			// Passes the close tap to the registered listener, which has to be set through
			// setOnDelectButtonClickListener before this image is pressed.
			@Override
			public void onClick(View v) {
				//图片删除事件
				listener.onDelectButtonClick(v);
			}
		});
		webView = (WebView) view.findViewById(R.id.load_red_paper);
		//对控件进行相应的初始化
		setWebView(url);
		popuUI();
	}
	
	//设置删除图标点击监听器
	public interface OnDelectButtonClickListener{
		void onDelectButtonClick(View view);
	}
	
	public void setOnDelectButtonClickListener(OnDelectButtonClickListener listener){
		this.listener = listener;

	}
	
	
	private void setWebView(String url){
		webView.loadUrl(url);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy when one exists, even an expired one, and
		// goes to the network only otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//添加webView的JS交互接口
		webView.addJavascriptInterface(new jsInterface(), "demo");
		webView.setWebChromeClient(new WebChromeClient());
		// The custom client decides on each navigation whether the bridge stays, and calls
		// OpenRedPack when each page finishes.
		webView.setWebViewClient(new myWebViewClient());
		
	}
	
	//对视图进行设置
	private void popuUI(){
		int height = context.getWindowManager().getDefaultDisplay().getHeight();
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		//设置popuWindow的属性
		height = (int)(height*0.75);
		// For example, a 1080x1920 screen gives an 864x1440 window.
		width = (int)(width*0.80);
		setHeight(height);
		setWidth(width);
		//外部不可点击
		setFocusable(true);
		setOutsideTouchable(false);
        update();
		
		
		
	}
	
	class myWebViewClient extends WebViewClient {
		 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The bridge is added again or removed before each load, so only pages from the
			// starting url's origin can call clickOnAndroid.
			if(isSameOrigin(url)){
				view.addJavascriptInterface(new jsInterface(), "demo");
			}else {
				view.removeJavascriptInterface("demo");
			}
			// Loading the url here and returning true keeps every navigation inside this WebView
			// instead of passing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// This runs after every finished page, including later navigations, and calls the
			// page's OpenRedPack function through a javascript: url.
			super.onPageFinished(view, url);
			//页面加载完成后模拟点击页面
			view.loadUrl("javascript:OpenRedPack()");
		}
		}
	
	//判断链接是否与初始页面同源
	private boolean isSameOrigin(String target){
		// A missing start url or target counts as a different origin, so the bridge is removed.
		if(url == null || target == null){
			return false;
		}
		Uri base = Uri.parse(url);
		Uri other = Uri.parse(target);
		// Scheme and host are compared ignoring case, and ports must be equal. Uri.getPort returns
		// -1 when no port is written, so a url with no port and one with its default port written
		// out count as different.
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(other.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(other.getHost())
				&& base.getPort() == other.getPort();
	}
	
	class jsInterface{
		@JavascriptInterface
		public void clickOnAndroid(String result){
			// Called from page script as demo.clickOnAndroid, on a WebView background thread
			// rather than the UI thread. The result string becomes the prefix of the activity url,
			// with the device id appended.
			MobileManager mobileManager = MobileManager.getPhoneManager(context);
			MobileManager.DeviceManager manager = mobileManager.getDeviceManager();
			String activeUrl = result+manager.getDevceId();
			Log.d("webId",manager.getDevceId());
			Log.d("web",activeUrl);
			//发送活动布局
			Intent intent = new Intent(context,ActiveShowActivity.class);
			intent.putExtra("url", activeUrl);
			context.startActivity(intent);
		}
	}
	
	
}
