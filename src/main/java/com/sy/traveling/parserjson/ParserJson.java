/*
 * Turns JSON text from the travel server into entity objects for the app's lists and screens. Some
 * parsers take a whole response string and read one named top-level array (or the Head/Code/Body
 * envelope). The others append to a list the caller passes in, from a JSONArray the caller has
 * already extracted, and return that same list. Two methods fetch a URL on a new thread and post
 * the parsed result to a Handler, using the caller's flag as Message.what. A malformed response
 * gives null from some parsers and a partly filled list from others, as noted on each.
 */
package com.sy.traveling.parserjson;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.entity.ChannelInfo;
import com.sy.traveling.entity.DestinateTypeInfo;
import com.sy.traveling.entity.LiveInfo;
import com.sy.traveling.entity.MessageInfo;
import com.sy.traveling.entity.SiteInfo;
import com.sy.traveling.entity.UserKeyInfo;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJson {
	/**
	 * Reads the "Channel_List" array and builds one ChannelInfo per element; the "name" field
	 * becomes the English title.
	 */
	public static ArrayList<ChannelInfo> getChannel(String jsonStr) {
		ArrayList<ChannelInfo> list = new ArrayList<ChannelInfo>();
		JSONObject jso;
		JSONArray array;
		try {
			jso = new JSONObject(jsonStr);
			array = jso.getJSONArray("Channel_List");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonval = array.getJSONObject(i);
				ChannelInfo info = new ChannelInfo();
				info.setId(jsonval.getInt("id"));
				info.setTitle(jsonval.getString("title"));
				info.setPage_size(jsonval.getInt("page_size"));
				info.setTitleEnglish(jsonval.getString("name"));
				// Every channel parsed here starts with flag 0.
				info.setFlag(0);
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing key or wrong type discards the channels already parsed, so callers must
			// handle null rather than an empty list.
			list = null;
		}
		return list;
	}
	/**
	 * Only the first advertisement in "adLocationList" is read; an empty array throws at
	 * getJSONObject(0), so the result is null.
	 */
	public static ArticalListShowInfo getAdInfo(String jsonStr){
		ArticalListShowInfo info = new ArticalListShowInfo();
		JSONObject jso;
		JSONArray array;
		try {
			jso = new JSONObject(jsonStr);
			array = jso.getJSONArray("adLocationList");
			JSONObject json = array.getJSONObject(0);
			info.setTitle(json.getString("customername"));
			info.setApp_image(json.getString("adimg_url"));
			info.setLinkUrl(json.getString("Link_url"));
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	/**
	 * Same fields as getAdInfo but for every element; on a JSONException the whole list becomes
	 * null.
	 */
	public static ArrayList<ArticalListShowInfo> getAdData(String jsonStr) {
		ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
		JSONObject jso;
		JSONArray array;
		try {
			jso = new JSONObject(jsonStr);
			array = jso.getJSONArray("adLocationList");
			for (int i = 0; i < array.length(); i++) {
				ArticalListShowInfo info = new ArticalListShowInfo();
				JSONObject json = array.getJSONObject(i);
				String url = json.getString("adimg_url");
					info.setTitle(json.getString("customername"));
					info.setApp_image(json.getString("adimg_url"));
					info.setLinkUrl(json.getString("Link_url"));
					list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	/**
	 * Parses the "rainRowList" array; on a JSONException it returns the entries built before the
	 * failing element instead of null.
	 */
	public static ArrayList<DestinateTypeInfo> getCityDetailData(
			String jsonStr) {
		ArrayList<DestinateTypeInfo> list = new ArrayList<DestinateTypeInfo>();
		JSONArray array;
		try {
			JSONObject jso = new JSONObject(jsonStr);
			array = jso.getJSONArray("rainRowList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				DestinateTypeInfo info = new DestinateTypeInfo();
				info.setAreaName(json.getString("areaName"));
				info.setGuideType(json.getInt("guideType"));
				info.setId(json.getInt("id"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses "collectList". On failure it keeps the entries already added, as getCityDetailData
	 * does.
	 */
	public static ArrayList<ArticalListShowInfo> getArticalList(String jsonStr) {
		ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
		JSONArray array;
		try {
			JSONObject jso = new JSONObject(jsonStr);
			array = jso.getJSONArray("collectList");
			for (int i = 0; i < array.length(); i++) {
				ArticalListShowInfo info = new ArticalListShowInfo();
				JSONObject json = array.getJSONObject(i);
				info.setArticalId(json.getInt("article_id"));
				info.setChannelId(json.getInt("channel_id"));
				info.setArticalId(json.getInt("id"));
				info.setApp_image(json.getString("img_url"));
				info.setLinkUrl(json.getString("link_url"));
				Log.d("zxx", json.getString("link_url"));
				info.setMemberId(json.getInt("member_id"));
				info.setTitle(json.getString("article_title"));
				// Keeps only the text before the first "T", so a value shaped like "dateTtime"
				// stores just "date".
				String[] time = json.getString("addtime").split("T");
				info.setUpdate_time(time[0]);
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Appends to the caller's list, tagging each entry with the given key id, and returns that
	 * same list. A JSONException stops the loop but keeps the entries added before it.
	 */
	public static ArrayList<ArticalListShowInfo> getRecommentArtical(
			ArrayList<ArticalListShowInfo> list, JSONArray array, int id) {
		try {
			for (int i = 0; i < array.length(); i++) {
				ArticalListShowInfo info = new ArticalListShowInfo();
				JSONObject jso = array.getJSONObject(i);
				info.setKeyId(id);
				info.setApp_image(jso.getString("Appimg_url"));
				info.setArticalId(jso.getInt("id"));
				info.setSource(jso.getString("source"));
				info.setCategoryId(jso.getInt("category_id"));
				info.setTitle(jso.getString("title").trim());
				// time[1] needs update_time to contain a "T"; the date and time halves are passed
				// separately to CommonUtil.getTimeDifference, and its result is stored as the
				// update time.
				String[] time = jso.getString("update_time").split("T");
				info.setUpdate_time(CommonUtil.getTimeDifference(time[0], time[1]));
				info.setLinkUrl(jso.getString("link_url"));
				Log.d("zxx", jso.getString("link_url"));
				// The channel id is taken from the "oldid" field, not from a field named for the
				// channel.
				info.setChannelId(jso.getInt("oldid"));
				info.setSourceUrl(jso.getString("groupids_view"));
				info.setSiteId(jso.getInt("site_id"));
				Log.d("jsonSiteId", jso.getInt("site_id") + "");

				info.setIs_top(jso.getInt("is_top"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same mapping as getRecommentArtical, except that source is trimmed and is_top is not read.
	 */
	public static ArrayList<ArticalListShowInfo> getArtical(
			ArrayList<ArticalListShowInfo> list, JSONArray array, int id) {
		try {
			for (int i = 0; i < array.length(); i++) {
				ArticalListShowInfo info = new ArticalListShowInfo();
				JSONObject jso = array.getJSONObject(i);
				info.setKeyId(id);
				info.setApp_image(jso.getString("Appimg_url"));
				info.setArticalId(jso.getInt("id"));
				info.setCategoryId(jso.getInt("category_id"));
				info.setSource(jso.getString("source").trim());
				info.setTitle(jso.getString("title").trim());
				String[] time = jso.getString("update_time").split("T");
				info.setUpdate_time(CommonUtil.getTimeDifference(time[0], time[1]));
				
				info.setLinkUrl(jso.getString("link_url"));
				info.setChannelId(jso.getInt("oldid"));
				info.setSourceUrl(jso.getString("groupids_view"));
				info.setSiteId(jso.getInt("site_id"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Same as the key-id overload, but no key id is set on the entries.
	 */
	public static ArrayList<ArticalListShowInfo> getArtical(
			ArrayList<ArticalListShowInfo> list, JSONArray array) {
		try {
			for (int i = 0; i < array.length(); i++) {
				ArticalListShowInfo info = new ArticalListShowInfo();
				JSONObject jso = array.getJSONObject(i);
				info.setApp_image(jso.getString("Appimg_url"));
				info.setArticalId(jso.getInt("id"));
				info.setCategoryId(jso.getInt("category_id"));
				info.setSource(jso.getString("source").trim());
				info.setTitle(jso.getString("title").trim());
				String[] time = jso.getString("update_time").split("T");
				info.setUpdate_time(CommonUtil.getTimeDifference(time[0], time[1]));
				info.setLinkUrl(jso.getString("link_url"));
				info.setChannelId(jso.getInt("oldid"));
				info.setSourceUrl(jso.getString("groupids_view"));
				info.setSiteId(jso.getInt("site_id"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Runs the request on a new thread so that the network call stays off the caller's thread. The
	 * handler receives one message with what = flag and the parsed integer in obj.
	 */
	public static void getSubscribedMessage(final Handler handle,
			final String url, final int flag) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message mes = new Message();
				String jsonData = HttpManager.getUrlContent(url);

				int result = MyInfoParserJson.getCommentResult(jsonData);
				// The int is autoboxed to an Integer, so receivers must cast obj to Integer.
				mes.obj = result;
				mes.what = flag;
				// Handler.sendMessage queues the message on the handler's own looper thread, where
				// the caller's handleMessage reads it.
				handle.sendMessage(mes);
			}
		}).start();

	}
	public static ArrayList<SiteInfo> getSubedData(ArrayList<SiteInfo> list,
			JSONArray array) {
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jso = array.getJSONObject(i);
				SiteInfo info = new SiteInfo();
				info.setId(jso.getInt("id"));
				info.setUid(jso.getInt("uid"));
				info.setSideId(jso.getInt("site_id"));
				info.setImageUrl(jso.getString("site_img"));
				info.setSummary(jso.getString("summary"));
				info.setTitle(jso.getString("site_title"));
				info.setFanCount(jso.getInt("fans_count"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Parses the Head/Code/Body envelope. Head 1 means Body is an array of messages; any other
	 * Head copies Code into the body text. A JSONException returns null.
	 */
	public static UserKeyInfo getMessage(String jsonStr) {
		UserKeyInfo keyInfo = new UserKeyInfo();

		try {
			JSONObject jso = new JSONObject(jsonStr);
			keyInfo.setHead(jso.getInt("Head"));
			keyInfo.setCode(jso.getString("Code"));
			// For example, Head 1 with an empty Body array gives an empty message list, not null.
			if (keyInfo.getHead() == 1) {
				ArrayList<MessageInfo> mesList = new ArrayList<MessageInfo>();
				JSONArray array = jso.getJSONArray("Body");
				for (int i = 0; i < array.length(); i++) {
					MessageInfo info = new MessageInfo();
					JSONObject json = array.getJSONObject(i);
					info.setTitle(json.getString("messageName"));
					info.setContent(json.getString("messageContent"));
					info.setDate(json.getString("createDate"));
					mesList.add(info);
				}
				keyInfo.setList(mesList);
			} else {
				// On this branch, getBody() holds the same string as getCode().
				keyInfo.setBody(jso.getString("Code"));
				Log.d("body", keyInfo.getBody());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			keyInfo = null;
		}
		return keyInfo;
	}

	/**
	 * Fetches and parses on a new thread. A message is sent only when content arrives and
	 * getMessage succeeds, so in every other case the handler hears nothing.
	 */
	public static void getLeaveMessage(final Handler handle, final String url,
			final int flag) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message mes = new Message();
				String jsonData = HttpManager.getUrlContent(url);
				// Null content is only logged, and no message is sent.
				if (jsonData != null) {
					UserKeyInfo result = getMessage(jsonData);
					if (result != null) {
						mes.obj = result;
						mes.what = flag;
						handle.sendMessage(mes);
					}
				} else {
					Log.d("result请求结果", "返回数据为空");
				}
			}
		}).start();

	}

	/**
	 * The try sits inside the loop, so a bad element is skipped and the later elements are still
	 * appended to the caller's list.
	 */
	public static ArrayList<LiveInfo> getLiveData(ArrayList<LiveInfo> list,
			JSONArray array) {

		for (int i = 0; i < array.length(); i++) {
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
				list.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}


}
