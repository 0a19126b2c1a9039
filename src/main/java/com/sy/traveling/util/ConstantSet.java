/*
 * Constant storage paths and server endpoint URLs used across the app, kept as static fields.
 * Paths under the external storage directory are computed once when the class is initialised; the
 * string URLs are compile-time constants, so other classes get them inlined and must be rebuilt
 * after a change. Many endpoints end in "=", "?" or "/" and expect the caller to append a
 * parameter value or query pairs, while the live and square lists carry a fixed page=1. Two
 * prefixes, ACTIVE_BASE_URL and BASE_URL, are joined to relative paths; the other URLs are written
 * out in full.
 */
package com.sy.traveling.util;

import android.os.Environment;

import java.io.File;

/**
 * Fields are read statically as ConstantSet.NAME; no methods are defined.
 */
public class ConstantSet {
	/**
	 * 获取存储到本地的用户图片资源的路径
	 */
	public static final String GET_SAVE_USER_ICON_URL =Environment.getExternalStorageDirectory()
            .getAbsolutePath()+File.separator+"UserIcon"+File.separator+"user_icon.png";//获取图片的路径
	
	/**
	 * 保存用户头像在本地的路径
	 */
	public static final String SAVE_USER_ICON_URL = Environment.getExternalStorageDirectory().getPath()+File.separator+"UserIcon";
	
	/**
	 * Directory for saved network images with no trailing separator, like SAVE_USER_ICON_URL, so a
	 * file name needs File.separator in between.
	 */
	public static final String SAVE_NETWORK_IMAGE_URL = Environment.getExternalStorageDirectory().getPath()+File.separator+"netImage";
	/**
	 * Same folder with the separator already appended, so callers add only the file name.
	 */
	public static final String GET_SAVE_NETWORK_IMAGE_URL =Environment.getExternalStorageDirectory()
            .getAbsolutePath()+File.separator+"netImage"+File.separator;//获取图片的路径

	/**
	 * Ends with "/", so joined paths start without one. The constants built from it come after it
	 * because a constant initializer can't refer forward.
	 */
	private static final String ACTIVE_BASE_URL = "http://active.travelsite.example/";
	/**
	 * 直播列表链接
	 */
	public static final String LIVE_URL = ACTIVE_BASE_URL+"interface/LiveInterface/LiveList?page=1";
	/**
	 * 留言接口链接
	 */
	public static final String LEAVE_MESSAGE_URL = ACTIVE_BASE_URL+"interface/MessageInterface/Message?uid=";
	/**
	 * 积分信息的接口
	 */
	public static final String INTEGRAL_URL = ACTIVE_BASE_URL+"interface/IntegralInterface/CreateIntegral";
	/**
	 * 红包链接接口
	 */
	public static final String RED_PAPER_URL = ACTIVE_BASE_URL+"interface/RedPackInterface/RedPack";
	/**
	 * 活动广场列表链接
	 */
	public static final String SQUARE_ACTIVE_URL = ACTIVE_BASE_URL+"interface/ActivityInterface/ActivitySquare?page=1";
	/**
	 * 分享文章的基本URL
	 */
	public static final String SHARE_ARTICLE_URL = ACTIVE_BASE_URL+"NewsShare/getNewsShareInfo/";
	
	/**
	 * 用户中心
	 */
	public static final String USER_URL = ACTIVE_BASE_URL+"Interface/UserCenterInterface/PostUserAccount";
	





	
	
	/**
	 * 应用商店下载地址
	 */
	public static final String  APP_STORE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.sy.traveling";
	
	
	/**
	 * 基本的URL接口
	 */
	public static final String BASE_URL = "https://api.travelsite.example/";
	
	
	/**
	 * 获取绑定手机号的短信验证码
	 */
	public static final String CREATE_USER_PHONE_NUM_URL = BASE_URL+"member/Bindsmsvcode?mobile=";
	/**
	 * 创建用户的URL
	 */
	public static final String CREATE_USER_URL = BASE_URL+"member/BindMobileorPwd";
	
	/**
	 * 热门景区/国家的URL
	 */
	public static final String SITE_URLPATH = BASE_URL+"site/getRecommend";// s_id
	
	/**
	 * 景区行业标签的URL
	 */
	public static final String SITE_LOG_URLPATH = BASE_URL+"site/GetListId";//p_id
	
	/**
	 * 景区的详情文章的URL
	 */
	public static final String SITE_ARTIAL_URLPATH = BASE_URL+"site/GetPaSiteId";//pointSiteId
	
	
	/**
	 * 获取广告列表的URL
	 */
	public static final String AD_URL = BASE_URL+"ad/Ad_List?ad_location=";
	/**
	 * 发现的tag排列的URL
	 */
	public static final String CITY_TYPE_URLPATH =BASE_URL+"cityList/RainRowList";//getid
	
	/**
	 * 城市行业标签的URL
	 */
	public static final String CITY_URLs = BASE_URL+"CityList/ReMagCityList";//m_id
	
	/**
	 * 得到城市详情文章的URL
	 */
	public static final String CITY_ARTICAL_URL = BASE_URL+"CityList/SearchPaArticle";
	
	/**
	 * 添加评论的URL
	 */
	public static final String ADD_COMMENT_URL = BASE_URL+"comment/InsertComment?";
	
	/**
	 * 获取评论数的URL
	 */
	public static final String COMMENT_URL = BASE_URL+"comment/GetIdCount?";
	
	
	/**
	 * 服务条款
	 */
	public static final String USE_URL = "https://m.travelsite.example/mobile/rules.html";
	
	/**
	 * 帮助与反馈
	 */
	public static final String HELP_URL = "https://m.travelsite.example/mobile/feedback.html?authcode=";
	
	/**
	 * 添加收藏文章的URL
	 */
	public static final String COLLECT_ARTIVAL = BASE_URL+"collect/InsertCollect";
	
	/**
	 * 得到收藏列表的URL
	 */
	public static final String COLLECT_URL = BASE_URL+"collect/SelCollect?member_id=";
	
	/**
	 * 删除收藏的URL
	 */
	public static final String COLLECT_DELETE_UEL = BASE_URL+"collect/DelIdCollect?id=";
	
	
	/**
	 * 获取设备的相关信息的URL
	 */
	public static final String GET_DEVICE_MESSAGE_URL = BASE_URL+"PublicInterFace/PostDevice";
	
	
	/**
	 * 关注的URL
	 */
	public static final String SUB_URL = BASE_URL+"site/AddVip_sub_site?";//site_id Vip_phone 
	/**
	 * 检查关注列表的URL
	 */
	public static final String CHECK_SUB_URL = BASE_URL+"site/GetVip_sub_site?";
	/**
	 * 显示关注列表的URL
	 */
	public static final String SHOW_SUB_URL = BASE_URL+"site/GetSub_siteListId?";//Vip_phone
	/**
	 * 取消关注的URL
	 */
	public static final String CANCLE_SUB_URL = BASE_URL+"site/DelVip_sub_site?id=";
	
	/**
	 * 注册的URL
	 */
	public static final String REGISTER_URLK = BASE_URL+"member/Register";
	
	/**
	 * 注册的验证码的URL
	 */
	public static final String REGISTER_CODE_URL = BASE_URL+"member/Mrsmsvcode";
	
	
	/**
	 * 登录的URL
	 */
	public static final String LOGIN_URL = BASE_URL+"member/MLogin";

	
	
	
	/**
	 * 到发现频道的URL
	 */
	public static final String CHANNEL_URLPATH = BASE_URL+"Channel/getRecommend";//getid
	/**
	 * 根据tag得到的城市信息的URL
	 */
	public static final String CITY_URL = BASE_URL+"CityList/getcityinfo/";//getid sttime edtime
	/**
	 * 得到城市详情的URL
	 */
	public static final String CITY_DESTICAL_URL = BASE_URL+"cityList/Re_citylist?id=";//arcid
	
	/**
	 * 列表城市，没有结果的时候进行搜索
	 */
	public static final String CHANNEL_CITY_PATH = BASE_URL+"citylist/SearchPaArticle?keyword=";//keyword
	/**
	 * 对搜索的内容进行加载，可以控制加载的数据的大小
	 */
	public static final String RECOM_CHANNEL_LIST_URL_SECOND = BASE_URL+"re/testgetloadrelist";//key size index 
	
	/**
	 * 搜索结果列表界面不同计数的文章
	 */
	public static final String CHANNEL_LIST_URL_SECOND = BASE_URL+"Channel/TestGetList";//key size index 
	/**
	 * 将搜索到的结果进行加载并且可以控制加载的数据的大小
	 */
	public static final String RECOM_CHANNEL_LIST_URL_LOAD = BASE_URL+"re/TestGetPageReList";//key  size index 
	
	/**
	 * 列表爆料，没有结果的时候进行搜索
	 */
	public static final String SITE_CAHNNEL_URL = BASE_URL+"site/GetSiteChannelId?industry=";//industry keyword 
	
	/**
	 * 城市爆料，没有结果的时候进行搜索
	 */
	public static final String NO_REAULT_SERACH_URL = BASE_URL+"SearchAjax/SearchPaArticle?keyword=";//keyword
	/**
	 * 搜索景点列表
	 */
	public static final String SEARCH_SITE_URL = BASE_URL+"SearchAjax/SearchArticleSite?keyword=";//keyword
	
	/**
	 * 搜索结果的URL
	 */
	public static final String SEARCH_URL = BASE_URL+"SearchAjax/searchresult?keyword=";//keyword
	
	/**
	 * 修改个人信息
	 */
	public static final String ALTER_USER_MESSAGE_URL = "http://api.travelsite.example/member/MsaveUserInfor?";
	
	/**
	 * 修改用户头像
	 */
	public static final String ALTER_USER_ICON_URL = "http://api.travelsite.example/member/UploadUserImg";
	
	/**
	 * 重置用户密码的URL
	 */
	public static final String RESET_PWD_URL = "https://api.travelsite.example/member/MforgetPwd";
	/**
	 * 重置用户密码的验证码URL
	 */
	public static final String RESET_AUTHO_CODE_URL = "http://api.travelsite.example/member/FMrsmsvcode";
	
	/**
	 * 添加zfb密码的URL
	 */
	public static final String ZF_PWD_URL = "https://api.travelsite.example/PublicInterFace/PostPayPassWord";
	/**
	 * 第三方登录的URL
	 */
	public static final String THIRD_LOGIN_URL = "https://api.travelsite.example/member/ThirdLogin";
	
	
	/**
	 * A complete static page opened as is, with nothing appended.
	 */
	public static final String ABOUT_US_URL = "https://m.travelsite.example/mobile/about.html";
	/**
	 * Also complete; the only difference from ABOUT_US_URL is the page name.
	 */
	public static final String JOIN_US_URL = "https://m.travelsite.example/mobile/about-new.html";
	private static final String BASE_URL_ABOUT_US ="https://m.travelsite.example/";
	/**
	 * City share page; the city id is appended directly after "cityid=".
	 */
	public static final String CITY_SHARE_URL = "http://m.travelsite.example/mobile/destination-city.html?cityid=";
	/**
	 * Site share page; the site id goes after "siteid=", as with CITY_SHARE_URL.
	 */
	public static final String SITE_SHARE_URL = "http://m.travelsite.example/mobile/Station2.html?siteid=";
	/**
	 * Has no trailing "?" or "=", unlike the query-style endpoints, so nothing is appended to it
	 * directly.
	 */
	public static final String THIRD_BOUND_URL = "http://api.travelsite.example/PublicInterFace/BindThirdLogin";
	/**
	 * Also has no query part, so callers use it unchanged.
	 */
	public static final String ACTIVITY_URL = "http://api.travelsite.example/re/AndroidOpenActive";

	private String registerId = "YOUR_REGISTER_ID";

}
