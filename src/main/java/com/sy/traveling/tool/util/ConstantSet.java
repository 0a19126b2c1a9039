/*
 * Holds the app's server endpoints and local storage paths as static strings. Most endpoints are
 * formed once, when the class initializes, by appending a path to one of three base prefixes, and
 * only BASE_URL of those is public. Many of them end in "?", "=" or "/", so callers append a query
 * value or id directly. The storage paths are read from the external storage directory when the
 * class loads. Of those paths, only GET_SAVE_NETWORK_IMAGE_URL ends with a separator, so a file
 * name can follow it directly.
 */
package com.sy.traveling.tool.util;

import android.os.Environment;

import java.io.File;

// 常量整理
public class ConstantSet {

	/**
	 * Private and per-instance, unlike the static constants below, so it can only be reached
	 * through a ConstantSet object inside this class.
	 */
	private String registerId = "YOUR_REGISTER_ID";

	// 基础网址的分支
	public static final String BASE_URL = "https://api.travelsite.example/";
	// 活动的分支
	private static final String ACTIVE_BASE_URL = "http://active.travelsite.example/";
	// 关于我们的分支
	private static final String BASE_URL_ABOUT_US = "https://m.travelsite.example/";

	// 应用商店的下载地址
	public static final String APP_STORE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.sy.traveling";

	/**
	 * ==================活动分享的地址
	 * =======================================================
	 */
	// 文章分享的地址
	public static final String SHARE_ARTICLE_URL = ACTIVE_BASE_URL
			+ "NewsShare/getNewsShareInfo/";
	// 记录城市的分享的地址
	public static final String CITY_SHARE_URL = "http://m.travelsite.example/mobile/destination-city.html?cityid=";
	// 分享主题
	public static final String SITE_SHARE_URL = "http://m.travelsite.example/mobile/Station2.html?siteid=";
	/**
	 * ====================注册登录================================================================
	 */

	// 注册用的验证码接口
	public static final String REGISTER_CODE_URL = BASE_URL
			+ "member/Mrsmsvcode";
	// 注册接口
	public static final String REGISTER_URLK = BASE_URL + "member/Register";
	// 注册成功后绑定用户的手机号(wap端用户)
	public static final String CREATE_USER_PHONE_NUM_URL = BASE_URL
			+ "member/Bindsmsvcode?mobile=";
	// 注册成功后创建新用户
	public static final String CREATE_USER_URL = BASE_URL
			+ "member/BindMobileorPwd";
	// 绑定第三方登录信息给自己的服务端
	public static final String THIRD_BOUND_URL = BASE_URL
			+ "PublicInterFace/BindThirdLogin";
	// 忘记密码的验证码接口
	public static final String RESET_AUTHO_CODE_URL = BASE_URL
			+ "member/FMrsmsvcode";
	// 重置密码的接口
	public static final String RESET_PWD_URL = BASE_URL
			+ "member/MforgetPwd";
	/**
	 * ===================修改用户的信息以及用户的相关内容========================================================
	 */
	// 登陆成功后-记录并更改用户的设备号
	public static final String GET_DEVICE_MESSAGE_URL = BASE_URL
			+ "PublicInterFace/PostDevice";
	// 登录的接口
	public static final String LOGIN_URL = BASE_URL + "member/MLogin";
	// 三方登录的接口
	public static final String THIRD_LOGIN_URL = BASE_URL + "member/ThirdLogin";
	// 修改用户信息提交用户信息给服务器端
	public static final String ALTER_USER_MESSAGE_URL = BASE_URL
			+ "member/MsaveUserInfor?";
	// 修改用户的头像
	public static final String ALTER_USER_ICON_URL = BASE_URL
			+ "member/UploadUserImg";
	// 支付密码设置
	public static final String ZF_PWD_URL = BASE_URL
			+ "PublicInterFace/PostPayPassWord";
	// 此用户的相关消息
	public static final String USER_URL = ACTIVE_BASE_URL
			+ "Interface/UserCenterInterface/PostUserAccount";

	/**
	 * =================频道与内容==========================================
	 * 
	 */
	// 加载广告数据
	public static final String AD_URL = BASE_URL
			+ "ad/Ad_List?ad_location=";
	// 加载频道列表
	public static final String CHANNEL_URLPATH = BASE_URL
			+ "Channel/getRecommend";
	// 频道的接口(加载第二页后的接口数据)
	public static final String CHANNEL_LIST_URL_SECOND = BASE_URL
			+ "Channel/TestGetList";
	// 加载推荐频道列表数据的接口
	public static final String RECOM_CHANNEL_LIST_URL_LOAD = BASE_URL
			+ "re/TestGetPageReList";
	// 推荐频道加载更多的接口
	public static final String RECOM_CHANNEL_LIST_URL_SECOND = BASE_URL
			+ "re/testgetloadrelist";
	// 活动的接口
	public static final String ACTIVITY_URL = BASE_URL + "re/AndroidOpenActive";
	// 直播的接口
	public static final String LIVE_URL = ACTIVE_BASE_URL
			+ "interface/LiveInterface/LiveList?page=1";
	// 活动广场列表页面
	public static final String SQUARE_ACTIVE_URL = ACTIVE_BASE_URL
			+ "interface/ActivityInterface/ActivitySquare?page=1";
	// 获取城市相关详情情况
	public static final String CITY_URL = BASE_URL
			+ "CityList/getcityinfo/";
	// 主打城市的相关内容
	public static final String CITY_URLs = BASE_URL
			+ "CityList/ReMagCityList";
	// 获取城市下拉列表相关内容
	public static final String CITY_DESTICAL_URL = BASE_URL
			+ "cityList/Re_citylist?id=";

	// 加载城市文章列表分页加载文章列表数据
	public static final String CITY_ARTICAL_URL = BASE_URL
			+ "CityList/SearchPaArticle";
	// 加载城市详情文章列表数据
	public static final String CHANNEL_CITY_PATH = BASE_URL
			+ "citylist/SearchPaArticle?keyword=";

	// 加载站点文章列表数据
	public static final String SEARCH_SITE_URL = BASE_URL
			+ "SearchAjax/SearchArticleSite?keyword=";
	// 在搜索页的内容没有结果时调取的搜索接口
	public static final String NO_REAULT_SERACH_URL = BASE_URL
			+ "SearchAjax/SearchPaArticle?keyword=";
	// 加载站点的频道列表
	public static final String SITE_CAHNNEL_URL = BASE_URL
			+ "site/GetSiteChannelId?industry=";
	// 加载站点的文章列表
	public static final String SITE_ARTIAL_URLPATH = BASE_URL
			+ "site/GetPaSiteId";
	// 加载站点的log列表
	public static final String SITE_LOG_URLPATH = BASE_URL
			+ "site/GetListId";
	// 加载站点的列表数据
	public static final String SITE_URLPATH = BASE_URL
			+ "site/getRecommend";
	// search
	public static final String SEARCH_URL = BASE_URL
			+ "SearchAjax/searchresult?keyword=";
	// 城市频道的频道列表
	public static final String CITY_TYPE_URLPATH = BASE_URL
			+ "cityList/RainRowList";
	// 评论的接口
	public static final String COMMENT_URL = BASE_URL
			+ "comment/GetIdCount?";
	// 添加评论的接口
	public static final String ADD_COMMENT_URL = BASE_URL
			+ "comment/InsertComment?";

	/**
	 * ======================收藏功能=====================================================
	 * */
	// 查收集合
	public static final String COLLECT_URL = BASE_URL
			+ "collect/SelCollect?member_id=";
	// 添加收集
	public static final String COLLECT_ARTIVAL = BASE_URL
			+ "collect/InsertCollect";
	// 根据收集id删除
	public static final String COLLECT_DELETE_UEL = BASE_URL
			+ "collect/DelIdCollect?id=";

	// 用户订阅与取消订阅站点
	// 订阅
	public static final String SUB_URL = BASE_URL
			+ "site/AddVip_sub_site?";
	// 检测此相站点是否订阅
	public static final String CHECK_SUB_URL = BASE_URL
			+ "site/GetVip_sub_site?";
	// 查看此站点订阅列表
	public static final String SHOW_SUB_URL = BASE_URL
			+ "site/GetSub_siteListId?";
	// 取消订阅站点
	public static final String CANCLE_SUB_URL = BASE_URL
			+ "site/DelVip_sub_site?id=";

	/**
	 * ======================关于我们===========================================
	 * */
	// 帮助与反馈界面
	public static final String HELP_URL = BASE_URL_ABOUT_US
			+ "mobile/feedback.html?authcode=";
	// 使用规则
	public static final String USE_URL = BASE_URL_ABOUT_US
			+ "mobile/rules.html";
	// 团队介绍
	public static final String JOIN_US_URL = BASE_URL_ABOUT_US
			+ "mobile/about-new.html";
	// 关于我们
	public static final String ABOUT_US_URL = BASE_URL_ABOUT_US
			+ "mobile/about.html";

	/**
	 * =======================公用的接口======================================================
	 * */
	// 红包的接口
	public static final String RED_PAPER_URL = ACTIVE_BASE_URL
			+ "interface/RedPackInterface/RedPack";
	// 签到接口
	public static final String INTEGRAL_URL = ACTIVE_BASE_URL
			+ "interface/IntegralInterface/CreateIntegral";
	// 留言的接口
	public static final String LEAVE_MESSAGE_URL = ACTIVE_BASE_URL
			+ "interface/MessageInterface/Message?uid=";

	/**
	 * ==========================文件夹的地址=================================================
	 * */
	// user头像的路径
	public static final String GET_SAVE_USER_ICON_URL = android.os.Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "UserIcon"
			+ File.separator
			+ "user_icon.png";
	// 存储上传用户的头像
	public static final String SAVE_USER_ICON_URL = android.os.Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "UserIcon";

	// 网络图片保存到本地的存储路径
	public static final String SAVE_NETWORK_IMAGE_URL = android.os.Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "netImage";

	// 网络图片从本地的存储路径
	public static final String GET_SAVE_NETWORK_IMAGE_URL = android.os.Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "netImage" + File.separator;

}
