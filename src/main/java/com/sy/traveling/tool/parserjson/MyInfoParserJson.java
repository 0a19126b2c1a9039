/*
 * Turns JSON replies about the current user into bean objects: login details, status codes,
 * activity settings, collect and comment results, verification-code replies, the user profile and
 * red-packet records. Each method is static and stands alone, parsing its own string with
 * org.json. None of them throws: a JSONException is printed and whatever was filled in before the
 * failing key is returned. Several replies share a Head/Body/Code shape, where Head equal to 1
 * means Body holds structured data and any other Head means Body is a plain string.
 */
package com.sy.traveling.tool.parserjson;

import com.sy.traveling.bean.ActiveInfo;
import com.sy.traveling.bean.MessageInfo;
import com.sy.traveling.bean.MyInfo;
import com.sy.traveling.bean.RedPaperRecordInfo;
import com.sy.traveling.bean.UserInfo;
import com.sy.traveling.bean.UserKeyInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析与我个人相关的接口数据
 */

public class MyInfoParserJson {

	//获取用户登录的信息
	public static MyInfo getLoginInfo(String jsonStr){
		// The bean is returned even when parsing fails, so status and user fields may be unset.
		MyInfo info = new MyInfo();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			info.setStatus(jsonObject.getString("status"));

			// Only the first element of the "userinfo" array is read, and any further entries are
			// ignored.
			JSONArray jsonArray = jsonObject.getJSONArray("userinfo");
			JSONObject jso = jsonArray.getJSONObject(0);

			// This writes into the first element of the MyInfo's own userinfo list, so that
			// element must already exist before parsing starts.
			info.getUserinfo().get(0).setCity(jso.getString("City"));
			info.getUserinfo().get(0).setEmail(jso.getString("email"));
			info.getUserinfo().get(0).setId(jso.getInt("id"));
			info.getUserinfo().get(0).setImg(jso.getString("img"));
			info.getUserinfo().get(0).setJob(jso.getString("job"));
			info.getUserinfo().get(0).setNickname(jso.getString("nickname"));
			info.getUserinfo().get(0).setProvince(jso.getString("Province"));
			info.getUserinfo().get(0).setRealname(jso.getString("realname"));
			info.getUserinfo().get(0).setSex(jso.getString("sex"));
			info.getUserinfo().get(0).setUnionid(jso.getString("unionid"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	//解析用户状态码
	public static String getStatus(String jsonStr){
		// Stays null when the string is not JSON or has no "status" key.
		String status = null;
		try {
			status = new JSONObject(jsonStr).getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	//解析活动信息
	public static ActiveInfo getActiveInfo(String jsonStr){
		ActiveInfo info = new ActiveInfo();
		try {
			JSONObject jso = new JSONObject(jsonStr);
			info.setIsOpen(jso.getInt("isopen"));
			info.setUrl(jso.getString("activeurl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	//解析用户收藏信息
	public static int getCollectResult(String jsonStr){
		// Zero is also the fallback when parsing fails, so a real result of 0 and a bad reply look
		// the same to the caller.
		int result = 0;
		try {
			result = new JSONObject(jsonStr).getInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
       return result;
	}
	//解析用户评论
    public static int getCommentResult(String jsonStr){
		int result =0;
		try {
			// The key here is the capitalised "Result", unlike "result" in getCollectResult.
			// ParserJson.getSubscribedMessage reuses this parser for its reply.
			result = new JSONObject(jsonStr).getInt("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	//解析获取用户验证码
	public static UserKeyInfo getCode(String jsonStr){
		UserKeyInfo info = new UserKeyInfo();
		try {
			JSONObject jso = new JSONObject(jsonStr);
			info.setHead(jso.getInt("Head"));
			info.setBody(jso.getString("Body"));
			info.setCode(jso.getString("Code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
   //解析提交用户登录信息
	public static UserKeyInfo getPostData(String jsonStr){
		// Same shape as getCode, but only Head and Body are read.
		UserKeyInfo info = new UserKeyInfo();
		try {
			JSONObject jso = new JSONObject(jsonStr);
			info.setHead(jso.getInt("Head"));
			info.setBody(jso.getString("Body"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	//解析用户信息
	public static UserKeyInfo getUserData(String jsonStr){
		UserKeyInfo info = new UserKeyInfo();
		try {
			JSONObject jso = new JSONObject(jsonStr);
			info.setHead(jso.getInt("Head"));
			// When Head is 1, Body is an object holding profile fields; for any other Head, Body
			// is read as a plain message string.
			if(info.getHead() == 1){
				JSONObject json = jso.getJSONObject("Body");
				UserInfo userInfo = new UserInfo();
				userInfo.setId(json.getInt("Id"));
				userInfo.setAliPayNo(json.getString("AliPayNo"));
				userInfo.setIntegral(json.getInt("Integral"));
				userInfo.setMessageCount(json.getInt("MessageCount"));
				userInfo.setMoney(json.getString("Money"));
				userInfo.setIntegralUrl(json.getString("IntegralUrl"));
				userInfo.setRedPacketUrl(json.getString("RedPacketUrl"));
				userInfo.setIsPay(json.getString("IsPay"));
				userInfo.setUid(json.getInt("UId"));
				userInfo.setWxOPenid(json.getString("WxOpenId"));

				info.setUserInfo(userInfo);
			}else{
				info.setBody(jso.getString("Body"));
			}

			// Code is read last, so if any Body key is missing, Code stays unset.
			info.setCode(jso.getString("Code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Parses the red-packet record reply into a RedPaperRecordInfo, which holds the totals plus
	 * one MessageInfo per "clist" entry, and attaches it to the returned UserKeyInfo.
	 */
	public static UserKeyInfo getRedPaperRecordData(String jsonStr){
		UserKeyInfo info = new UserKeyInfo();
		ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
		RedPaperRecordInfo recordInfo= new RedPaperRecordInfo();
		try {
			JSONObject jso = new JSONObject(jsonStr);
			info.setHead(jso.getInt("Head"));
			if(info.getHead() == 1){
				JSONObject json = jso.getJSONObject("Body");
				recordInfo.setLinkUrl(json.getString("getCachLink"));
				recordInfo.setMiniMoney(json.getString("minMoney"));
				recordInfo.setTotalMoney(json.getDouble("totalMoney"));
				recordInfo.setRedPaketCount(json.getInt("redPaketCount"));
				JSONArray array = json.getJSONArray("clist");
				// Each "clist" entry becomes one MessageInfo, and money is read as a double.
				for(int i = 0;i< array.length();i++){
					JSONObject  jsonObject = array.getJSONObject(i);
					MessageInfo messageInfo = new MessageInfo();
					messageInfo.setDate(jsonObject.getString("createDate"));
					messageInfo.setThemeName(jsonObject.getString("themeName"));
					messageInfo.setMoney(jsonObject.getDouble("money"));
					messageInfo.setRedPacketType(jsonObject.getString("RedPacketType"));
					list.add(messageInfo);
				}
				recordInfo.setList(list);
			}else{
				info.setBody(jso.getString("Body"));
			}

			// The record is attached in both branches, so when Head is not 1 the caller still gets
			// an empty record and must check Head first.
			info.setRecordInfo(recordInfo);
			info.setCode(jso.getString("Code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
