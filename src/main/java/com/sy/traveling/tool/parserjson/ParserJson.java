/*
 * Converts server JSON into bean lists for channels, ads, destination categories, articles,
 * subscribed sites, personal messages and live events. It also has one helper that fetches a
 * subscription result on a background thread and posts it to a Handler. Some methods take a raw
 * response string, while the article, site and live parsers take an already extracted JSONArray.
 * The article and live parsers add to a list the caller supplies, so one list can build up over
 * several calls. Failure handling differs by method: some return null on a JSONException, others
 * return whatever was parsed before the error.
 */
package com.sy.traveling.tool.parserjson;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.bean.ChannelInfo;
import com.sy.traveling.bean.DestinateTypeInfo;
import com.sy.traveling.bean.LiveInfo;
import com.sy.traveling.bean.MessageInfo;
import com.sy.traveling.bean.SiteInfo;
import com.sy.traveling.bean.UserKeyInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析网络返回的json数据类
 * 
 */
public class ParserJson {

	/**
	 * 获取频道列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<ChannelInfo> getChannel(String json) {
		ArrayList<ChannelInfo> list = new ArrayList<ChannelInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("Channel_List");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonval = jsonArray.getJSONObject(i);
				ChannelInfo info = new ChannelInfo();
				info.setId(jsonval.getInt("id"));
				info.setTitle(jsonval.getString("title"));
				info.setPage_size(jsonval.getInt("page_size"));
				info.setTitleEnglish(jsonval.getString("name"));
				// Every parsed channel starts with flag 0.
				info.setFlag(0);
				list.add(info);

			}


		} catch (JSONException e) {
			e.printStackTrace();
			// On any JSON error the caller gets null rather than a partial list, so the result
			// must be null-checked.
			list = null;
		}
		return list;

	}

	//解析广告信息
	public static ArticalListShowInfo getAdInfo(String jsonStr){
		ArticalListShowInfo info = new ArticalListShowInfo();
		try {
			JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("adLocationList");
			// Only the first ad in "adLocationList" is used; an empty array throws here and the
			// method returns null.
			JSONObject jso = jsonArray.getJSONObject(0);
			info.setTitle(jso.getString("customername"));
			info.setApp_image(jso.getString("adimg_url"));
			info.setLinkUrl(jso.getString("Link_url"));
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	//解析广告信息
	public static ArrayList<ArticalListShowInfo> getAdData(String jsonStr){
		// Parses every ad in "adLocationList", in order. Any error discards the whole list and
		// returns null.
		ArrayList<ArticalListShowInfo> mList = new ArrayList<ArticalListShowInfo>();
		try {
			JSONArray array = new JSONObject(jsonStr).getJSONArray("adLocationList");
			for(int i =0 ;i<array.length() ;i ++){
				ArticalListShowInfo info = new ArticalListShowInfo();
				JSONObject jso = array.getJSONObject(i);
				jso.getString("adimg_url");
				info.setTitle(jso.getString("customername"));
				info.setApp_image(jso.getString("adimg_url"));
				info.setLinkUrl(jso.getString("Link_url"));
				mList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mList = null;
		}
		return mList;
	}

	//解析目的地分类信息
	public static ArrayList<DestinateTypeInfo> getCityDetailData(String jsonStr){
       // On a JSON error this returns the entries parsed so far, never null; an empty
       // "rainRowList" yields an empty list.
       ArrayList<DestinateTypeInfo> mList = new ArrayList<DestinateTypeInfo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray array = jsonObject.getJSONArray("rainRowList");
			for(int i = 0;i<array.length();i++){
				JSONObject jso = array.getJSONObject(i);
				DestinateTypeInfo info = new DestinateTypeInfo();
				info.setAreaName(jso.getString("areaName"));
				info.setGuideType(jso.getInt("guideType"));
				info.setId(jso.getInt("id"));
				mList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}



	public static ArrayList<ArticalListShowInfo> getArticalList(String json) {
		ArrayList<ArticalListShowInfo> articalList = new ArrayList<ArticalListShowInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("collectList");
			for (int i = 0; i < jsonArray.length(); i++) {
				ArticalListShowInfo info = new ArticalListShowInfo();

				JSONObject jso = jsonArray.getJSONObject(i);

				info.setArticalId(jso.getInt("article_id"));
				info.setChannelId(jso.getInt("channel_id"));
				info.setArticalId(jso.getInt("id"));
				info.setApp_image(jso.getString("img_url"));
				info.setLinkUrl(jso.getString("link_url"));
				Log.d("zxx",jso.getString("link_url"));
				info.setMemberId(jso.getInt("member_id"));
				info.setTitle(jso.getString("article_title"));
				// Keeps only the text before the first "T", so an addtime written as date, "T",
				// time is reduced to its date part.
				info.setUpdate_time(jso.getString("addtime").split("T")[0]);

				articalList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return articalList;
	}

	/**
	 * Adds one entry per array item to articalList and returns that same list, stamping keyId on
	 * every entry. On a JSON error the items added so far stay, and the remaining items are
	 * skipped.
	 */
	public static ArrayList<ArticalListShowInfo> getRecommentArtical(ArrayList<ArticalListShowInfo> articalList,
	 JSONArray jsonArray, int keyId) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				ArticalListShowInfo info = new ArticalListShowInfo();
				JSONObject jso = jsonArray.getJSONObject(i);
				info.setKeyId(keyId);
				info.setApp_image(jso.getString("Appimg_url"));
				info.setArticalId(jso.getInt("id"));
				info.setSource(jso.getString("source"));
				info.setCategoryId(jso.getInt("category_id"));
				info.setTitle(jso.getString("title").trim());
				// update_time is split at "T": the date part [0] and the time part [1] are passed
				// to CommonUtil.getTimeDifference, and its result is stored as the update text.
				String updateTime[] = jso.getString("update_time").split("T");
				info.setUpdate_time(CommonUtil.getTimeDifference(updateTime[0], updateTime[1]));
				info.setLinkUrl(jso.getString("link_url"));
				Log.d("zxx",jso.getString("link_url"));
				info.setChannelId(jso.getInt("oldid"));
				info.setSourceUrl(jso.getString("groupids_view"));
				info.setSiteId(jso.getInt("site_id"));
				Log.d("jsonSiteId",""+jso.getInt("site_id"));

				info.setIs_top(jso.getInt("is_top"));
				articalList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return articalList;
	}

	/**
	 * Like getRecommentArtical, but it reads no is_top and trims the source text.
	 */
	public static ArrayList<ArticalListShowInfo> getArtical(ArrayList<ArticalListShowInfo> articalList,
			JSONArray jsonArray,int keyId) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				ArticalListShowInfo info = new ArticalListShowInfo();
				JSONObject jso = jsonArray.getJSONObject(i);
				info.setKeyId(keyId);
				info.setApp_image(jso.getString("Appimg_url"));
				info.setArticalId(jso.getInt("id"));
				info.setCategoryId(jso.getInt("category_id"));
				info.setSource(jso.getString("source").trim());
				info.setTitle(jso.getString("title").trim());
				String updateTime[] = jso.getString("update_time").split("T");
				info.setUpdate_time(CommonUtil.getTimeDifference(updateTime[0], updateTime[1]));
				info.setLinkUrl(jso.getString("link_url"));
				info.setChannelId(jso.getInt("oldid"));
				info.setSourceUrl(jso.getString("groupids_view"));
				info.setSiteId(jso.getInt("site_id"));

				articalList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return articalList;
	}

	/**
	 * Same parsing as the keyId overload, but it leaves the entries' keyId unset.
	 */
	public static ArrayList<ArticalListShowInfo> getArtical(ArrayList<ArticalListShowInfo> articalList,
			JSONArray jsonArray) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				ArticalListShowInfo info = new ArticalListShowInfo();
				JSONObject jso = jsonArray.getJSONObject(i);
				info.setApp_image(jso.getString("Appimg_url"));
				info.setArticalId(jso.getInt("id"));
				info.setCategoryId(jso.getInt("category_id"));
				info.setSource(jso.getString("source").trim());
				info.setTitle(jso.getString("title").trim());
				String updateTime[] = jso.getString("update_time").split("T");
				info.setUpdate_time(CommonUtil.getTimeDifference(updateTime[0], updateTime[1]));
				info.setLinkUrl(jso.getString("link_url"));
				info.setChannelId(jso.getInt("oldid"));
				info.setSourceUrl(jso.getString("groupids_view"));
				info.setSiteId(jso.getInt("site_id"));
				articalList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return articalList;
	}

	/**
	 * 获取用户订阅情况
	 */
	public static void getSubscribedMessage(final Handler handle ,final String url, final int flag){
		// The fetch and parse run on a new thread, and the result comes back only through the
		// handle.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message mes = new Message();
				String str = HttpManager.getUrlContent(url);
				int result = MyInfoParserJson.getCommentResult(str);
				// obj carries the boxed int read from the "Result" key, or 0 if the reply could
				// not be parsed. what is set to flag, so one Handler can tell several such
				// requests apart.
				mes.obj = result;
				mes.what = flag;
				handle.sendMessage(mes);
			}
		}).start();
	}

	//解析用户已订阅的站点
	public static ArrayList<SiteInfo> getSubedData(ArrayList<SiteInfo> mList ,JSONArray jsonArray){
		try {
			// A fresh list replaces the argument, so the returned list holds only this array's
			// sites and the caller's list is left unchanged.
			mList = new ArrayList<SiteInfo>();
			for(int i = 0;i<jsonArray.length();i++){
				JSONObject jso = jsonArray.getJSONObject(i);
				SiteInfo info = new SiteInfo();
				info.setId(jso.getInt("id"));
				info.setUid(jso.getInt("uid"));
				info.setSideId(jso.getInt("site_id"));
				info.setImageUrl(jso.getString("site_img"));
				info.setSummary(jso.getString("summary"));
				info.setTitle(jso.getString("site_title"));
				info.setFanCount(jso.getInt("fans_count"));

				mList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	//解析个人消息
	public static UserKeyInfo getMessage(String jsonStr){
		UserKeyInfo keyInfo = new UserKeyInfo();
		try {
			JSONObject jso = new JSONObject(jsonStr);
			keyInfo.setHead(jso.getInt("Head"));
			keyInfo.setCode(jso.getString("Code"));

			// When Head is 1, Body is an array of messages. For any other Head, the bean's body
			// field is filled from the "Code" string.
			if(keyInfo.getHead()==1){
				ArrayList<MessageInfo> mesList = new ArrayList<MessageInfo>();
				JSONArray array = jso.getJSONArray("Body");
				for(int i = 0;i<array.length();i++){
					MessageInfo info = new MessageInfo();
					JSONObject json = array.getJSONObject(i);
					info.setTitle(json.getString("messageName"));
					info.setContent(json.getString("messageContent"));
					info.setDate(json.getString("createDate"));
					mesList.add(info);
				}
				keyInfo.setList(mesList);
			}else{
				keyInfo.setBody(jso.getString("Code"));
				Log.d("body",keyInfo.getBody());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On any JSON error the whole result becomes null, so the caller must check it before
			// reading Head or the list.
			keyInfo = null;
		}
		return keyInfo;
	}

	//解析直播数据
	public static ArrayList<LiveInfo> getLiveData(ArrayList<LiveInfo> mList,JSONArray array ){
       // The try sits inside the loop, so a bad entry is skipped and later ones are still parsed.
       // For example, with three entries where only the second lacks "url", two LiveInfo objects
       // are appended.
       for(int i = 0;i<array.length();i++){
		   try {
			   LiveInfo info = new LiveInfo();
			   JSONObject json = array.getJSONObject(i);
			   info.setBeginData(json.getString("beginDate"));
			   info.setEndData(json.getString("endDate"));
			   info.setState(json.getString("isVideo"));
			   info.setSum(json.getInt("sNum"));
			   info.setImageUrl(json.getString("themePic"));
			   info.setLinkUrl(json.getString("url"));
			   info.setName(json.getString("name"));
			   mList.add(info);
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }
	   }
		return mList;
	}
}
