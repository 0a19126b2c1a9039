/*
 * Custom title bar that inflates include_menu_top into itself and switches between several header
 * layouts: a plain bar with back, title and right text or icon; a fragment header with a drop
 * button; a search bar; and an article header with a site logo, site title and a subscribe or
 * check sign. Callers pick a layout with the shiftTo methods, fill it with the setters and
 * register OnPressListener callbacks. A single onClick routes each press to the matching listener
 * by view id. The back area and the right text get the click handler in the constructor. The right
 * icon, drop area and subscribe and check signs get it only when their setter or shift method
 * runs.
 */
package com.sy.traveling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.api.OnPressListener;
import com.sy.traveling.util.CircleImageTransformation;

public class MyActionBarView extends LinearLayout implements View.OnClickListener{
	
	private Context context;
	
	//监听器
	private OnPressListener backListener;
	private OnPressListener rightIconListener;
	private OnPressListener dropListener;
	private OnPressListener textListener;
	private OnPressListener subListener;
	private OnPressListener checkListener;
	
	//根布局
	private LinearLayout content;
	
	//头部布局控件
	private TextView title;
	
	
	
	//右部布局
	private LinearLayout layoutRigt;
	private TextView textRight;
	private ImageView rightImage;

	//右上方的旋转按钮
	private LinearLayout contentChange;
	
	//左部布局
	private LinearLayout layoutLeft;
	private ImageView leftImage;
	
	//Fragemnt的title变动
	private LinearLayout fragmentLayout;
	private LinearLayout drop;
	
	//加入搜索栏目
	private LinearLayout searchLayout;
	
	//加入文章的订阅图标及相应的title
	private LinearLayout topSubLayout;
	private ImageView siteLogo;
	private TextView siteTitle;
	
	//订阅按钮
	private RelativeLayout subLayout;
	private View subView;
	
	//订阅按钮
	private View searchView;
	private RelativeLayout checkLayout;
	
	public MyActionBarView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		// Inflating with this as the root attaches the layout's views as children, so the
		// findViewById calls below search this view's own children.
		LayoutInflater.from(context).inflate(R.layout.include_menu_top, this);
		title = (TextView) findViewById(R.id.tv_menu_center);
		textRight = (TextView) findViewById(R.id.tv_top_right);
		
		leftImage = (ImageView) findViewById(R.id.image_left);
		
		rightImage = (ImageView) findViewById(R.id.image_action_right);
		layoutLeft = (LinearLayout) findViewById(R.id.layout_back);
		layoutRigt = (LinearLayout) findViewById(R.id.layout_right);
		
		//根布局
		contentChange = (LinearLayout) findViewById(R.id.layout_top_title_bar_change);
		content = (LinearLayout) findViewById(R.id.layout_top_title_bar_content);
		// Only these two views get the shared click handler here; the other clickable parts are
		// wired later.
		layoutLeft.setOnClickListener(this);
		textRight.setOnClickListener(this);
		
		//Fragment 的title更改
		fragmentLayout = (LinearLayout) findViewById(R.id.layout_fragment_title_top_bar);
		drop = (LinearLayout) findViewById(R.id.layout_drop);
		//搜索栏
		searchLayout = (LinearLayout) findViewById(R.id.layout_article_top_search);
		//文章界面中
		topSubLayout = (LinearLayout) findViewById(R.id.layout_article_sub_title_top_bar);
		siteLogo = (ImageView) findViewById(R.id.image_article_site_logo);
		siteTitle = (TextView) findViewById(R.id.tv_article_web_site_title);
		subLayout = (RelativeLayout) findViewById(R.id.relayout_sub_sign);
		checkLayout = (RelativeLayout) findViewById(R.id.relayout_check_sign);
	}
	
	
	//点击事件监听
	@Override
	public void onClick(View v){
		// Ids not listed, such as the title, fall through to default and do nothing.
		switch (v.getId()){
		case R.id.relayout_sub_sign:
			subListener.onPress(v);
			break;
		case R.id.relayout_check_sign:
			checkListener.onPress(v);
			break;
		case R.id.layout_drop:
			dropListener.onPress(v);
			break;
		case R.id.layout_back:
			backListener.onPress(v);
			break;
		case R.id.tv_top_right:
			textListener.onPress(v);
			break;
		case R.id.image_action_right:
			rightIconListener.onPress(v);
			break;
		default:
			break;
		}
	}
	
	//--------------------------给事件监听器初始化--------------------------
	//设置返回点击
	public void setOnBackPressListener(OnPressListener listener){
		this.backListener = listener;
	}
	
	//设置箭头点击
	public void setOnRightIconPressListener(OnPressListener listener){
		this.rightIconListener = listener;
		// The right icon is wired to onClick only here, so taps on it reach no listener until this
		// setter runs.
		rightImage.setOnClickListener(this);
	}
	
	//设置更换界面点击
	public void setOnDropPressListener(OnPressListener listener){
		this.dropListener = listener;
	}
	
	//设置文本点击事件
	public void setOnTextPressListener(OnPressListener listener){
		this.textListener = listener;
	}
	
	//设置订阅标志
	public void setOnSubPressListener(OnPressListener listener){
		this.subListener = listener;
	}
	
	//设置已读标志
	public void setOnCheckPressListener(OnPressListener listener){
		this.checkListener = listener;
	}
	 
	

	//--------------------------给控件初始化----------------------------------
	public void setTitle(String text){
		// A null text hides the title with INVISIBLE, which keeps its space in the row. A later
		// non-null text sets the text but does not make the title visible again.
		if(text!=null){
			title.setText(text);
		}else{
			title.setVisibility(View.INVISIBLE);
		}
	}

	public void setImageLeft(int res){
		// -1 means no image; any other value is used as a drawable resource id.
		if(res != -1){
			leftImage.setImageResource(res);
		}else {
			leftImage.setVisibility(View.INVISIBLE);
		}
	}

	public void setTextRight(String text){
		if(text!=null){
			textRight.setText(text);
		}else {
			textRight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Both branches remove the right text with GONE, so after this call the icon and the text
	 * never show together; with -1, both are hidden.
	 */
	public void setIamgeRight(int res){
		if(res != -1){
			textRight.setVisibility(View.GONE);
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setImageResource(res);
		}else {
			rightImage.setVisibility(View.INVISIBLE);
			textRight.setVisibility(View.GONE);
		}
	}

	//部件全部显示
	public void setTitleBar(int lId,String rightText,String text){
		//设置左端显示
		if (lId == -1) {
			// Applies the same -1 and null rules as setImageLeft, setTextRight and setTitle in one
			// call; neither branch makes a hidden view visible again.
			leftImage.setVisibility(View.INVISIBLE);
		}else {
			leftImage.setImageResource(lId);;
		}
		//对右端控件进行设置
		if(rightText == null){
			textRight.setVisibility(View.INVISIBLE);
		}else {
			textRight.setText(rightText);
		}
		//最中间的文字进行设置
		if(text == null){
			title.setVisibility(View.INVISIBLE);
		}else {
			title.setText(text);
		}
	}

	/**
	 * Unlike setIamgeRight, the icon branch does not set rightImage VISIBLE, so the icon appears
	 * only if it was already visible; the right text is removed in both branches.
	 */
	public void setTitleBar(int lId,String text,int rId){
		//设置左端显示
		if (lId == -1) {
			leftImage.setVisibility(View.INVISIBLE);
		}else {
			leftImage.setImageResource(lId);
		}

		//对右端控件进行设置
		if(rId != -1){
			rightImage.setImageResource(rId);;
			textRight.setVisibility(View.GONE);
		}else {
			rightImage.setVisibility(View.INVISIBLE);
			textRight.setVisibility(View.GONE);
		}
		//最中间的文字进行设置
		if(text == null){
			title.setVisibility(View.INVISIBLE);
		}else {
			title.setText(text);
		}
	}
	
	//设置网站的图标和文字
	public void setImageUrl(String url,Context context){
		// String.valueOf logs the word null for a null url instead of throwing.
		Log.d("actionBarUrlTest",String.valueOf(url));
		if(url!=null){
			// The logo is cut to a circle by CircleImageTransformation and scaled by fit to
			// siteLogo's bounds; a null url leaves the current logo in place.
			Picasso.with(context)
			.load(url)
			.transform(new CircleImageTransformation())
			.fit()
			.into(siteLogo);
		}
	
	}
	
	public void setSiteTitle(String text){
		Log.d("actionBartextTest",String.valueOf(text));
		if(text != null){
			siteTitle.setText(text);
		}
	}
	
	//----------------------------Fragment显示界面的控制-------------------------------{
	//显示fragment首订阅栏
	public void shiftToFragmentTopUI(){
		// Hides the plain bar and shows the fragment header; the drop button keeps whatever
		// visibility it had.
		content.setVisibility(View.GONE);
		fragmentLayout.setVisibility(View.VISIBLE);

	}
	
	//显示站点top栏
	public void shiftToSiteTop(){
		content.setVisibility(View.GONE);
		fragmentLayout.setVisibility(View.VISIBLE);
		drop.setVisibility(View.VISIBLE);
		// The drop area is wired to onClick only from here, so its presses reach dropListener only
		// after this call.
		drop.setOnClickListener(this);
	}
	
	//显示订阅发现页
	public void shiftToSubFind(){
		content.setVisibility(View.VISIBLE);
		fragmentLayout.setVisibility(View.GONE);
		// The empty right text is not null, so the right text view is set to "" and stays visible
		// instead of being hidden.
		this.setTitleBar(R.drawable.btn_left_back_sc, "", "订阅发现");
	}
	
	//文章界面显示搜索栏
	public void shiftToArticalTopWithSearch(Context context){
		// The context parameter is not read; the method only removes the title and right text and
		// shows the search layout.
		this.title.setVisibility(View.GONE);
		this.textRight.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
		
	}

	//文章界面显示站点布局
	public void shiftToArticleTopWithSub(){
		Log.d("testShowLogoInfo","start");
		this.title.setVisibility(View.GONE);
		this.textRight.setVisibility(View.GONE);
		topSubLayout.setVisibility(View.VISIBLE);	
		// Unlike the search variant, this also removes the whole right area.
		layoutRigt.setVisibility(View.GONE);

	}

	//是否订阅
	public void isSued(int result){
	 	Log.d("是否订阅布局测试","resultstart");
		// 0 shows the subscribe sign and wires it to subListener. 1 shows the check sign and wires
		// it to checkListener. Any other value changes nothing.
		if(result == 0){
			subLayout.setVisibility(View.VISIBLE);
			checkLayout.setVisibility(View.GONE);
			subLayout.setOnClickListener(this);
		}else if(result == 1){
			subLayout.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			checkLayout.setOnClickListener(this);
		}
	}
	
	/**
	 * Removes the title and right text without showing any other layout.
	 */
	public void cancelOther(){
		this.title.setVisibility(View.GONE);
		this.textRight.setVisibility(View.GONE);
	}


}
